package com.belronex.niushoushan.Niushoushan.Controller.CoreController.Manager.HMMediaPlayManager;

import com.belronex.niushoushan.Niushoushan.View.CustomViews.HMMusicPlayer.HMMusicPlayerErrorCode;
import com.belronex.niushoushan.Niushoushan.View.CustomViews.HMMusicPlayer.HMMusicPlayerState;

/**
 * 音频播放 Listenner
 *
 */

public interface HMMediaPlayManagerMusicListenner {

    /**
     * 播放总时长
     * @param totalTime--总时长
     */
    public void HMMediaPlayManagerPlayMusicTotalTime(double totalTime);


    /**
     * 播放进度
     * @param currentPosition--当前位置
     * @param totalTime--总时长
     */
    public void HMMediaPlayManagerPlayMusicProgress(double currentPosition,double totalTime);


    /**
     * 播放缓冲状态
     */
    public void HMMediaPlayManagerPlayMusicState(HMMusicPlayerState newState);

    /**
     * 播放停止
     */
    public void HMMediaPlayManagerPlayMusicComplete();


    /**
     * 播放错误
     */
    public void HMMediaPlayManagerPlayError(HMMusicPlayerErrorCode errorCode);


}
