package com.belronex.niushoushan.Niushoushan.Controller.CoreController.Manager.HMMediaPlayManager;

import com.belronex.niushoushan.Niushoushan.View.CustomViews.HMMusicPlayer.HMMusicPlayerState;

/**
 * 手动播报景点的代理
 *
 */

public interface HMMediaPlayManagerHandSpotListenner {

    /**
     * 播放状态
     */
    public void HMMediaPlayManagerPlayHandSpotState(HMMusicPlayerState newState);

    /**
     * 播放停止
     */
    public void HMMediaPlayManagerPlayHandSpotComplete();
}
