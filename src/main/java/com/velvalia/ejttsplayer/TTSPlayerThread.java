package com.velvalia.ejttsplayer;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * @file TTSPlayerThread
 * @brief thread for async play
 * */
class TTSPlayerThread extends Thread
{
	private final String TAG = "TTSPlayerThread";
	private TTSPlayer parent;
	private Context mContext;
	private TTSPlayer.Mytts tts = null;
	private static final String EVENT_TTS_COMPLETE_ACTION =  "com.velvalia.action.OnTTSCompleteBroadcast";
	
	/**
     * @fn TTSPlayerThread()
     * @brief constructor
     */
	public TTSPlayerThread()
	{
		
	}
	
	/**
     * @fn TTSPlayerThread(TTSPlayer player)
     * @brief constructor
     * @param[in] player player of ejtts object
     */
	public TTSPlayerThread(TTSPlayer player) {
		parent = player;
	}
	
	/**
     * @fn TTSPlayerThread(TTSPlayer player, Context context, Mytts mtts)
     * @brief constructor
     * @param[in] player player of ejtts object
     * @param[in] context context of home page
     * @param[in] mtts end-of-play callback
     */
	public TTSPlayerThread(TTSPlayer player, Context context, TTSPlayer.Mytts mtts) {
		parent = player;
		mContext = context;
		tts = mtts;
	}

	@Override
	/**
     * @fn run()
     * @brief thread run
     */
	public void run() {
		// Components come from the parent at start, so play() must have created the buffer and
		// player first.
		super.run();
		AndroidSynthesizer synthesizer = parent.getSynthesizer();
		AndroidPlayer player = parent.getPlayer();
		AudioBuffer mAudioBuffer = parent.getAudioBuffer();
		
		Thread thdSynth = new Thread(synthesizer);
		Thread thdPlayer = new Thread(player);

		// This follows the sync path: join synthesis, wait for the buffer to drain, deactivate the
		// player, then join its thread.
		player.play();
		player.setActive(true);
		
		/** synthesizer */
		thdSynth.start();
		
		/** player */
		thdPlayer.start();

		Log.i("TTSPlayer", "async join begin!");
		try {
			thdSynth.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		Log.i("TTSPlayer", "async join end!");
		
		//返回合成结束
		mAudioBuffer.waitForReadComplete();
		
		//返回播放结束
		Log.i("TTSPlayer", "read complete!");
		player.setActive(false);
		
		try {
			thdPlayer.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		
		if (mContext != null)
		{
		}	
		Log.i("TTSPlayer", "playThread complete!");
	}

	/**
     * @fn sendOnCompleteBroadcast()
     * @brief send complete broadcast function.
     */
	private void sendOnCompleteBroadcast() {
		Intent i = new Intent(EVENT_TTS_COMPLETE_ACTION);
		mContext.sendBroadcast(i);
		Log.i(TAG, "Send Broadcast: " + EVENT_TTS_COMPLETE_ACTION);
		// The broadcast is sent before endPlay; both need mContext to be non-null.
		if (this.tts != null) {
			this.tts.endPlay();
		}
	}

}
