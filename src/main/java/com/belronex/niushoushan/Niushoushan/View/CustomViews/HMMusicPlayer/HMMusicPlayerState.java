/*
 * Six player states, running from initialized through loading, playing, pause and stop to the end
 * of the data.
 */
package com.belronex.niushoushan.Niushoushan.View.CustomViews.HMMusicPlayer;

/**
 * 播放器状态：已初始化、开始加载、播放中、暂停、停止、数据播放完毕
 */
public enum HMMusicPlayerState {
	AS_STATE_INITIALIZED,
	AS_STATE_STARTING_FILE_THREAD,
	AS_STATE_PLAYING,
	AS_STATE_PAUSE,
	AS_STATE_STOP,
	AS_STATE_DATA_EOF
}
