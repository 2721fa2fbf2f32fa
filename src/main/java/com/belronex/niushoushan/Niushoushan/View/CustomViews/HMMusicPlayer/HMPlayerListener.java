package com.belronex.niushoushan.Niushoushan.View.CustomViews.HMMusicPlayer;

/**
 * 自定义播放器的代理
 */
public interface HMPlayerListener
{

    /**
     * 播放器状态改变的通知
     * 
     * @param state
     */
    public void HMPlayerStateChanged(HMMusicPlayerState state);

    /**
     * 播放器播放完成通知
     */
    public void HMPlayerPlayComplete();

    /**
     * 播放每秒传递一次播放进度
     * 
     * @param currentTime
     */
    public void HMPlayerCurrentProgress(int currentTime);

    /**
     * 播放失败 错误信息
     */
    public void playFailureWithErrorCode(HMMusicPlayerErrorCode errorCode);
}
