/*
 * Message-style callback holding three int values; TTSCommonPlayer calls run once its playback has
 * ended.
 */
package com.velvalia.ejttsplayer;

public interface PlayCallBack {
	public int run();
	public int getMessage();
	public int getWParam();
	public int getLParam();
	public int setMessage(int message);
	public int setWParam(int wParam);
	public int setLParam(int lParam);
}
