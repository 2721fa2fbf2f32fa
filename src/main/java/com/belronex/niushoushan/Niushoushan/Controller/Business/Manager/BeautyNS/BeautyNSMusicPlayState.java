/*
 * Six playback states as a plain enum with no fields or methods.
 */
package com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.BeautyNS;

/**
 * 音乐播放状态：未播放、播放中、暂停、停止、切换/准备中、未知(出错)
 */
public enum BeautyNSMusicPlayState {
	STATE_NO_PLAY,
	STATE_PLAY,
	STATE_PAUSE,
	STATE_STOP,
	STATE_PRE,
	STATE_UNKNOWN
}
