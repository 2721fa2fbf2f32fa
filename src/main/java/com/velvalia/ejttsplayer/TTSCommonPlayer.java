/*
 * Consumer thread that reads audio from an AudioBuffer in 1024-byte blocks and passes each to
 * write, polling the TTSPlayer's synthesizer status between blocks. Status 4 pauses, and status 5
 * marks the buffer complete and waits for it to drain. When the loop ends it calls stop, sets
 * status 1 and runs the PlayCallBack. play, write and stop do nothing here. run needs the
 * two-argument constructor, which sets the player and the data array.
 */
package com.velvalia.ejttsplayer;

import android.util.Log;

import java.util.Arrays;

public class TTSCommonPlayer implements Runnable{
	public int READ_SIZE = 1024;
	final String TAG = "TTSCommonPlayer";

	protected boolean active = true;
	protected AudioBuffer mAudioBuffer = null;
	protected PlayCallBack mPlayCallBack = null;

	protected byte[] data = null;

	protected TTSPlayer ttsplayer = null;

	public TTSCommonPlayer(AudioBuffer audiobuffer) {
		mAudioBuffer = audiobuffer;
		active = true;
	}

	public TTSCommonPlayer(AudioBuffer audiobuffer, TTSPlayer ttsplayer) {
		mAudioBuffer = audiobuffer;
		active = true;

		this.ttsplayer = ttsplayer;

		data = new byte[READ_SIZE];
	}

	public boolean getActive() {
		synchronized (this) {
			return active;
		}
	}

	/**
	 * Synchronized with getActive so another thread can end the loop; it is checked once per
	 * block, not during the drain wait.
	 */
	public int setActive(boolean active) {
		synchronized (this) {
			this.active = active;
		}
		return 0;
	}

	public int setPlayCallBack(PlayCallBack playcallback) {

		mPlayCallBack = playcallback;
		return 0;
	}

	public int init() {
		return 0;
	}

	protected int play() {
		return 0;
	}

	protected int write(byte[] audioData, int offsetInBytes, int sizeInBytes) {
		return 0;
	}

	public int stop() {
		return 0;
	}

	public void run() {
		int ret = 0;

		// 播放开始，状态置为 3
		ttsplayer.synthesizer.setStatus(3L, 0L);

		// Never changes, so each write gets the full 1024 bytes whatever read returned; the fill
		// keeps bytes that read did not overwrite at zero.
		int lastwrite = READ_SIZE;
		while (getActive()) {
			Arrays.fill(data, 0, data.length, (byte) 0);
			// 状态为 4 时等待
			while (true) {

				if (ttsplayer.synthesizer.getStatus() == 4) {
					
					try {
						Thread.sleep(300);
					} catch (InterruptedException e1) {
						e1.printStackTrace();
					}
			
				} else {
					break;
				}
			}

			if (ttsplayer.synthesizer.getStatus() != 5) {
				ret = mAudioBuffer.read(data, READ_SIZE);
				// 合成音直接经过缓存写入音频收集器
				ret = write(data, 0, lastwrite);
			}else{

				// 合成结束，播放缓存内音频
				mAudioBuffer.setComplete();
				while(true){
					
					ret = mAudioBuffer.read(data, READ_SIZE);
					// Any result other than 1 waits 200 ms and reads again.
					if (ret == 1) {
						// 播放完成，跳出循环
						setActive(false);
						Log.i(TAG, "run break");
						break;
					} else {
						try {
							Thread.sleep(200);
							Log.i(TAG, "sleep 200");
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
				break;
			}
		}
		
		stop();
		// 播放结束，状态置为 1
		ttsplayer.synthesizer.setStatus(1L, 0L);
		if (mPlayCallBack != null) {
			mPlayCallBack.run();
		}
	}
}
