/*
 * Defines the callbacks a music player manager uses to report back to its owner: play-state
 * changes, completion, periodic progress with the buffered percentage, total duration, and errors.
 * The implementer receives every report through this one listener, and each method is a one-way
 * notification with no return value.
 */
package com.belronex.niushoushan.Niushoushan.Controller.CoreController.Manager.HMMediaPlayManager.MusicPlayer;

import com.belronex.niushoushan.Niushoushan.View.CustomViews.HMMusicPlayer.HMMusicPlayerErrorCode;
import com.belronex.niushoushan.Niushoushan.View.CustomViews.HMMusicPlayer.HMMusicPlayerState;

public interface NSSMusicPlayerListenner {
    /**
     * 返回音乐播放状态
     *
     * @param playState
     */
    void musicPlayerPlayStateChange(HMMusicPlayerState playState);

    /**
     * 返回播放完毕的回调消息
     */
    void musicPlayerPlayComplete();

    /**
     * 音乐播放进度
     *
     * @param currentTime 当前播放时间（毫秒）
     * @param cacheTime   缓存百分比
     */
    void musicPlayerPlayProgress(double currentTime, double cacheTime);

    /**
     * 播放总时长
     *
     * @param totalTime
     */
    void musicPlayerPlayTotalTime(double totalTime);

    /**
     * 播放错误回调
     *
     * @param errorCode
     */
    void musicPlayerPlayError(HMMusicPlayerErrorCode errorCode);
}
