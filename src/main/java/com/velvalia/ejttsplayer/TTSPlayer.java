package com.velvalia.ejttsplayer;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.velvalia.ejtts.ITTSProgressProc;
import com.velvalia.ejtts.LongInt;

/**
 * @file TTSPlayer
 * @brief tts phase function class
 * */
public class TTSPlayer {
	
	/**tag*/
	private final String TAG = "TTSPlayer";
	
	/**
	 * @brief parameter of play() 
	 * method in tts synth phase.
	 * @sa play()
	 * */
	/**play async mode*/
	public final int TTS_PLAYER_PLAY_ASYNC = 0;
	/**play sync mode*/
	public final int TTS_PLAYER_PLAY_SYNC = 1;
	
	/**
	 * @brief parameter of stop() 
	 * method in tts synth phase.
	 * @sa stop()
	 * */
	/**stop async mode*/
	public final int TTS_PLAYER_STOP_ASYNC = 0;
	/**STOP BLOCK MODE*/
	public final static int TTS_PLAYER_STOP_BLOCK = 1;

	/**
	 * @brief the status of playback.
	 * @sa getStatus()
	 * */
	public final int TTS_PLAYER_NOT_INIT = 0;
	/**
	 * The synthesizer reports these status values; play resumes on PAUSE first and refuses to
	 * start on PLAYING or STOPPING.
	 */
	public final int TTS_PLAYER_IDLE = 1;
	public final int TTS_PLAYER_SYNTHESIZING = 2;
	public final int TTS_PLAYER_PLAYING = 3;
	public final int TTS_PLAYER_PAUSE = 4;
	public final int TTS_PLAYER_STOPPING = 5;
	
	/**
	 * @brief tts error code
	 * */
	/**already init*/
	public final static int TTS_PLAYER_ERR_ALREADYINIT = 50;
	/**low memory*/
	public final static int TTS_PLAYER_ERR_MEMORY = 51;
	/**ttsplayer do nothing*/
	public final static int TTS_PLAYER_ERR_DONOTHING = 52;
	/**ttsplayer is playing, do something error*/
	public final static int TTS_PLAYER_ERR_PLAYING = 53;
	/**audio device error*/
	public final static int TTS_PLAYER_ERR_AUDIO_DEVICE = 54;

	/**hander of tts player instance*/
	private LongInt handle;

	/**audio buffer*/
	AudioBuffer mAudioBuffer = null;
	
	/**ejtts synthesizer instance*/
	AndroidSynthesizer synthesizer = null;
	
	/**ejtts player instance*/
	public AndroidPlayer player = null;
	
	/**end-of-play callback*/
	private Mytts ttsMytts = null;
	
	/**context*/
	private Context mContext = null;
	
	/**broadcast action*/
	private static final String EVENT_TTS_COMPLETE_ACTION =  "com.velvalia.action.OnTTSCompleteBroadcast";

	/**
	 * @fn TTSPlayer()
	 * @brief constructor
	 * */
	public TTSPlayer(){
		
	}
	
	/**
	 * @fn TTSPlayer(Context context)
	 * @brief constructor
	 * @param[in] context context, get context from homepage.
	 */
	public TTSPlayer(Context context){
		mContext = context;
	}
	
	/**
	 * @fn getSynthesizer()
	 * @brief get synthesizer instance
	 * @return return a instance.
	 */
	public AndroidSynthesizer getSynthesizer(){
		return synthesizer;
	}
	
	/**
	 * @fn getPlayer()
	 * @brief get player instance
	 * @return return a instance.
	 */
	public AndroidPlayer getPlayer(){
		return player;
	}
	
	/**get the ejtts handle.
	 * @fn getHandle()
	 * @brief get the ejtts handle.
	 * @return ejtts handle.
	 * */
	public LongInt getHandle(){
		return handle;
	}
	
	/**
	 * @fn getAudioBuffer()
	 * @brief get the audio buffer.
	 * @return this audio buffer instance.
	 * */
	public AudioBuffer getAudioBuffer(){
		
		return mAudioBuffer;
	}

	/**
	 * @fn init()
	 * @brief initial the tts function.
	 * @param[in] cnLibPath chinese library path.
	 * @param[in] enLibPath english library path.
	 * @param[in] dmLibPath domain library path.
	 * @param[in] handle ejtts handle.
	 * @param[in] parent mytts object. 
	 * @return error code, 0 on success
	 */
	public int init(String cnLibPath,String enLibPath,String dmLibPath,LongInt handle,Mytts parent){
		// Each call builds a new synthesizer, so calling init again replaces the previous one
		// without ending it.
		int nRet;
		ttsMytts = parent;
		synthesizer = new AndroidSynthesizer();
		nRet = synthesizer.init(cnLibPath, enLibPath, dmLibPath, handle);
		if (0 != nRet) {
			Log.e(TAG, "synthesizer.init = " + nRet);
		}else{
			// The handle is kept only when init returns 0, so after a failed init getHandle()
			// still returns null.
			this.handle = handle;
		}	
		return nRet;
	}

	/**
	 * @fn setProgressCB()
	 * @brief set the synthesis progress callback.
	 * @param[in] callBack progress callback.
	 * @param[in] handle ejtts handle.
	 * @return error code, 0 on success
	 */
	public int setProgressCB(ITTSProgressProc callBack, long handle){
		int nRet = 0;
		if (null == synthesizer) {
			Log.e(TAG, "setProgressCB = 5");
			// Returns 5 when no synthesizer exists, that is, before init or after end.
			nRet = 5;
		}else{
			synthesizer.setProgress(callBack, handle);
		}
		return nRet;
	}
	
	/**close and release resourcce of tts instance. 
	 * @fn end()
	 * @brief release resourcce of tts instance.
	 * @param ttsHandle ejtts handle.
	 * @return error code, 0 on success
	 * @sa init()
	 * */
	public int end(long ttsHandle){
		int nRet;
		if (null == synthesizer) {
			nRet = 5;
			return nRet;
		}
		/** Can't destroy the tts when it is playing */
		if (synthesizer.getStatus() == TTS_PLAYER_PLAYING) {
			nRet = TTS_PLAYER_ERR_PLAYING;
			return nRet;
		}
		
		// References are cleared below even when this reports an error, so every later call sees a
		// null synthesizer.
		nRet = synthesizer.end(ttsHandle);
		if (0 != nRet) {
			Log.e(TAG, "jtTTSEnd = " + nRet);
		}
		synthesizer = null;
		player = null;
		handle = null;
		return nRet;
	}

	/**
	 * @fn play()
	 * @brief play ttsText. the function is called after the function init() is called.
	 * @param[in] playMode playback mode. include synchronize and asynchronized.
	 * @param[in] ttsText tts text. 
	 * @param[in] pcb play callback.
	 * @param[in] handle ejtts handle.
	 * @return error code, 0 on success
	 * @sa init()
	 */
	public int play(final int playMode, String ttsText,final PlayCallBack pcb, long handle){
		int nRet = 0;
		LongInt pnStatus = new LongInt();

		/** If current status is paused, resume first */
		getStatus(pnStatus, handle);
		// pnStatus is read again after resume, so the checks below see the resumed status.
		if (pnStatus.nValue == TTS_PLAYER_PAUSE) {
			resume(handle);
			getStatus(pnStatus, handle);
		}
		/** Can't start play when it is playing */
		if (pnStatus.nValue == TTS_PLAYER_PLAYING) {
			nRet = TTS_PLAYER_ERR_PLAYING;
			return nRet;
		}
		if (pnStatus.nValue == TTS_PLAYER_STOPPING) {
			nRet = TTS_PLAYER_ERR_PLAYING;
			return nRet;
		}
	
		mAudioBuffer = new AudioBuffer();	
        // A new buffer of 16 * 1024 = 16384 is created on each play and shared by the synthesizer
        // and the player.
        mAudioBuffer.create(16 * 1024);
        mAudioBuffer.open();
	    
		// Without a synthesizer the new buffer is released and play returns 0 without playing
		// anything.
		if (null == synthesizer) {
			mAudioBuffer.close();
			mAudioBuffer.destroy();
			mAudioBuffer = null;
			return nRet;
		}
		/**set audio buffer*/
		synthesizer.setAudioBuffer(mAudioBuffer);
		/**set text callback*/
        synthesizer.setTextCB(new TextInputCB());
		// A new player is made on each call, reading from the same buffer the synthesizer writes
		// into.
		player = new AndroidPlayer(mAudioBuffer, this);
		player.init();
		player.setPlayCallBack(pcb);
				
		// Any playMode other than SYNC or ASYNC sets up the buffer and player, starts nothing, and
		// returns 0.
		if (TTS_PLAYER_PLAY_SYNC == playMode) {
			/**synth and play sync mode*/	
			synthesizer.setText(ttsText);
			Thread thdSynth = new Thread(synthesizer);
			// The status is set to playing before either thread starts.
			synthesizer.setStatus(TTS_PLAYER_PLAYING, handle);
			Thread thdPlayer = new Thread(player);
			player.setActive(true);
			player.play();
			
			/** synthesizer */
			thdSynth.start();
			
			/** player */
			thdPlayer.start();

			Log.i(TAG, "join begin!");
			try {
				// Synthesis is joined first, so all audio has been written before the wait for
				// reads below.
				thdSynth.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			Log.i(TAG, "join end!");
			
			// This waits until the player has read all buffered data, so it is not deactivated
			// while audio remains.
			mAudioBuffer.waitForReadComplete();

			Log.i(TAG, "read complete!");
			
			// The player is deactivated only after the buffer is drained, and its thread is joined
			// afterwards.
			player.setActive(false);
			
			try {
				thdPlayer.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			Log.i(TAG, "playThread complete!");
			player.stop();
			// The buffer is closed and released once playback is complete.
			mAudioBuffer.close();
			mAudioBuffer.destroy();
			mAudioBuffer = null;
			if (mContext != null) {
			
			}		
		}else if (TTS_PLAYER_PLAY_ASYNC == playMode) {
			/**synth and play async mode*/	
			synthesizer.setText(ttsText);
			// The thread gets the synthesizer, player and buffer through the getters, so they must
			// be set before start(); play returns right after starting it.
			TTSPlayerThread playerThread = new TTSPlayerThread(this, mContext, ttsMytts);
			Log.i(TAG, "start player thread");
			synthesizer.setStatus(TTS_PLAYER_PLAYING, handle);
			playerThread.start();
		}
			
		return nRet;
	}

	/**
	 * @fn playToFile()
	 * @brief synthesize the text and save it to a file.
	 * @param[in] ttsText tts text.
	 * @param[in] destFileName saved location, absolute or relative path.
	 * @param[in] handle ejtts handle.
	 * @return error code, 0 on success
	 * @sa init()
	 */
	public int playToFile(String ttsText,String destFileName, long handle){
		int nRet;
		// Null text returns 3. With no synthesizer this returns 0 without writing a file.
		if (ttsText == null) {
			nRet = 3;
		}else if (synthesizer == null) {
			nRet = 0;
		}else {
			/** To file */
			nRet = synthesizer.playToFile(ttsText, destFileName, handle);
		}
		return nRet;
	}

	/**stop playing music.
	 * @fn stop()
	 * @brief stop playing music.
	 * @param[in] stopMode ttsPlayer stop mode(synchronize or asynchronized)
	 * @param[in] handle ejtts handle.
	 * @return error code, 0 on success
	 * @sa init()
	 */
	public int stop(int stopMode, long handle){
		int nRet = 0;
		// Like resume, pause, getStatus, setParam and setBackAudio, this returns 0 and does
		// nothing when no synthesizer exists.
		if (null == synthesizer) {
			return nRet;
		}
		nRet = synthesizer.stop(stopMode, handle);
		return nRet;
	}

	/**continue playing music.
     * @fn resume()
     * @brief continue playing music.
     * @param[in] handle ejtts handle.
     * @return error code, 0 on success
     * @sa init()
     */
	public int resume(long handle){
		int nRet = 0;
		if (null == synthesizer) {
			return nRet;
		}
		nRet = synthesizer.resume(handle);
		return nRet;
	}

	/**pause playing music.
     * @fn pause()
     * @brief pause playing music.
     * @param[in] handle ejtts handle.
     * @return error code, 0 on success
     * @sa init()
     */
	public int pause(long handle){
		int nRet = 0;
		if (null == synthesizer) {
			return nRet;
		}
		
		nRet = synthesizer.pause(handle);
		return nRet;
	}
	
	/**get the real time ttsPlayer status.
     * @fn getStatus()
     * @brief get the real time ttsPlayer status.
     * @param[out] pnStatus ttsPlayer status(not init, idle, synthesizing, playing, pause and stopping).
     * @param[in] handle ejtts handle.
     * @return error code, 0 on success
     * @sa init()
     */
	public int getStatus(LongInt pnStatus, long handle){
		int nRet = 0;
		// With no synthesizer pnStatus is left unchanged.
		if (null == synthesizer) {
			return nRet;
		}
		nRet = synthesizer.getStatus(pnStatus, handle);
		return nRet;
	}

	
	/**set a synthesis parameter.
     * @fn setParam()
     * @brief set a synthesis parameter.
     * @param[in] nParamID paramter enum value.
     * @param[in] nParamValue parameter value.
     * @param[in] handle ejtts handle.
     * @return error code, 0 on success
     * @sa init()
     */
	public int setParam(int nParamID, long nParamValue, long handle){
		int nRet = 0;
		if (null == synthesizer) {
			return nRet;
		}

		nRet = synthesizer.setParam(nParamID, nParamValue, handle);
		return nRet;
	}
	
	/**
     * @fn setBackAudio()
     * @brief set the background audio.
     * @param[in] sBackAudioFilePath voice background filepath.
     * @param[in] handle ejtts handle.
     * @return error code, 0 on success
     * @sa init()
     */
	public int setBackAudio(String sBackAudioFilePath, long handle){
		int nRet = 0;
		if (null == synthesizer) {
			return nRet;
		}
		nRet = synthesizer.setBackAudio(sBackAudioFilePath, handle);
		return nRet;
	}
	
	/**
     * @fn getParam()
     * @brief get a synthesis parameter.
     * @param[in] nParamID paramter enum value.
     * @param[out] pnParamValue qurry parameter value.
     * @param[in] handle ejtts handle.
     * @return error code, 0 on success
     * @sa init()
     */
	public int getParam(int nParamID, LongInt pnParamValue, long handle){
		int nRet;
		
		// This needs a successful init first, because the synthesizer is used without a null
		// check.
		nRet = synthesizer.getParam(nParamID, pnParamValue, handle);
		return nRet;
		
	}
	
	/**
	 * @fn sendOnCompleteBroadcast()
	 * @brief Send complete broadcast. 
	 * */
	private void sendOnCompleteBroadcast() {
		// mContext must be non-null; it is null when the no-argument constructor was used.
		Intent i = new Intent(EVENT_TTS_COMPLETE_ACTION);
		mContext.sendBroadcast(i);
		Log.i(TAG, "Send Broadcast: " + EVENT_TTS_COMPLETE_ACTION);
	}

	/**
	 * @interface Mytts
	 * @brief callback for the end of playback.
	 * */
	public interface Mytts{
		public void endPlay();
	}

}
