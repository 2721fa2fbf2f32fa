/*
 * Callback interface for a music manager that adds playback events to BaseManager.RequestListener:
 * play and cache progress and total duration in milliseconds, track and play-mode changes,
 * failure, buffering, play and pause, and having no next or previous track.
 */
package com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.BeautyNS;

import com.belronex.hmandlib.util.HmNetwork.http.BaseManager;
import com.belronex.niushoushan.Niushoushan.Model.BeautyNS.BeautyNSMusicEntity;

public interface BeautyNSMusicListenner extends BaseManager.RequestListener{

	public void musicManagerCurrentMusicPlayProgressAndCacheProgress(int playMSecTime, int cacheMSecTime);

	public void musicEntityIsChange(BeautyNSMusicEntity music);
	
	public void musicManagerSwitchPlayModeTo(BeautyNSMusicPlayMode mode);

	public void musicManagerPlayFailture();

	public void musicManagerSwitchCurrentMusicAllTime(int msecTime);
	
	public void musicManagerBuffering();

	public void musicManagerPlay();
	public void musicManagerPause();
	
	public void musicManagerNoNext();
	public void musicManagerNoPre();

}
