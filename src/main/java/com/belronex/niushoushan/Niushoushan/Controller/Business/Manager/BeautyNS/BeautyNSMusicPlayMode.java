/*
 * Three constants with no fields or methods; code compares them by identity.
 */
package com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.BeautyNS;

/**
 * 音乐播放模式：顺序(列表)播放、随机播放、单曲循环
 */
public enum BeautyNSMusicPlayMode {
	MODE_TURN,
	MODE_RANDOM,
	MODE_REPEAT
}
