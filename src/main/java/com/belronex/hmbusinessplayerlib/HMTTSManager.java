/*
 * Wraps two TTS engines from the TTSPlayer library behind one process-wide instance: a normal
 * engine for general speech and an insert engine for navigation prompts. Each engine is bound to
 * its own LongInt handle, whose nValue goes with every call to it. Both engines are created and
 * tuned on the first getInstance call, so that call must supply the context and the library path
 * used by init. A normal utterance stops both engines first; when it completes, it notifies the
 * registered delegate and sends a completion broadcast. An insert utterance pauses normal speech
 * that is playing, and its completion callback resumes it, so navigation prompts interrupt rather
 * than cancel other speech.
 */
package com.belronex.hmbusinessplayerlib;

import android.content.Context;
import android.content.Intent;

import com.velvalia.ejtts.LongInt;
import com.velvalia.ejttsplayer.PlayCallBack;
import com.velvalia.ejttsplayer.TTSPlayer;

/**
 * Both engines get this object as their Mytts callback in init; endPlay below implements it.
 */
public class HMTTSManager implements TTSPlayer.Mytts {
    /**
     * Must be non-null on first creation: the completion callback broadcasts through it, and
     * unRegister does nothing without it.
     */
    private Context context = null;
    /**
     * mHandle goes to the normal engine's init and mHandleInsert to the insert engine's; each
     * nValue is then passed with every call to that same engine.
     */
    private LongInt mHandle = null,mHandleInsert= null;
    /**
     * Default only: the constructor overwrites it with the packageName argument before init reads
     * it.
     */
    private static String LIB_CNPACKAGE_PATH = "/data/data/com.belronex.niushoushan/lib/libCNPackage.so";
    /**
     * Holds one delegate; registering another replaces it.
     */
    private HMTTSManagerDelegate hmttsManagerDelegate;

    private static final String EVENT_TTS_COMPLETE_ACTION = "com.velvalia.action.OnTTSCompleteBroadcast";

    private static HMTTSManager instance;

    private static TTSPlayer ttsPlayer = null,ttsNaviPlayer = null;

    /**
     * 获取单例实例
     * @param context
     * @return
     */
    public static HMTTSManager getInstance(Context context,String packageName){
        // Arguments are used only when no instance exists yet; later calls, such as
        // getInstance(null, null), return the existing instance unchanged.
        if(null == instance)
            instance = new HMTTSManager(context,packageName);
        return instance;
    }


    /**
     * TTS播报代理
     */
    public interface HMTTSManagerDelegate{
        void hmTTSDidFinishPlaying(String filePath);
    }

    private HMTTSManager(Context context, String packageName) {
        this.context = context;
        // The packageName argument becomes the library path given to both engines' init, even when
        // it is null.
        LIB_CNPACKAGE_PATH = packageName;
        initTTS();
    }

    private void initTTS(){
        initPlayer();
        initInsertPlayer();
    }

    /**
     * 注册TTS播放委托
     */
    public void regisHmttsManagerDelegate(HMTTSManagerDelegate delegate){
        this.hmttsManagerDelegate = delegate;
    }

    /**
     * 解注册
     */
    public void unRegisHmttsManagerDelegate(){
        this.hmttsManagerDelegate = null;
    }

    private void initPlayer() {
        ttsPlayer = new TTSPlayer(context);
        mHandle = new LongInt();

        // init receives mHandle before any setParam call reads mHandle.nValue.
        ttsPlayer.init(LIB_CNPACKAGE_PATH, null, null, mHandle, this);
        // Speed, volume and pitch are set directly and again through setTTSParam with the same
        // values, leaving the engine at 4888, 4888 and -181.
        setVoiceSpeed(ttsPlayer, 4888, mHandle);
        setVoiceVolume(ttsPlayer, 4888, mHandle);
        setVoicePitch(ttsPlayer, -181, mHandle);

        setTTSParam(4888,4888,-181);

    }



    private void initInsertPlayer(){
        ttsNaviPlayer = new TTSPlayer(context);
        mHandleInsert = new LongInt();
        ttsNaviPlayer.init(LIB_CNPACKAGE_PATH, null, null, mHandleInsert, this);
        // The insert engine gets its own values, separate from the normal engine's;
        // setNaviTTSParam can change them later.
        setNaviTTSParam(7594,4887,-544);
    }

    /**
     * 设置导航语TTS参数
     */
    public void setNaviTTSParam(int speed,int volume,int pitch){
        setVoiceSpeed(ttsNaviPlayer, speed, mHandleInsert);
        setVoiceVolume(ttsNaviPlayer, volume, mHandleInsert);
        setVoicePitch(ttsNaviPlayer, pitch, mHandleInsert);
    }

    /**
     * Tunes the normal engine only, mirroring setNaviTTSParam; the helpers below use parameter ids
     * 1, 0 and 2 for speed, volume and pitch.
     */
    public void setTTSParam(int speed,int volume,int pitch){
        setVoiceSpeed(ttsPlayer, speed, mHandle);
        setVoiceVolume(ttsPlayer, volume, mHandle);
        setVoicePitch(ttsPlayer, pitch, mHandle);
    }

    private void nomalTTSplay(String text) {
        // Both engines are stopped, so a normal utterance also cancels any navigation insert in
        // progress.
        ttsStop();
        insertTTSStop();
        // Normal play reuses the engine and handle created by initPlayer, so values from
        // setTTSParam stay in effect across plays.
        ttsPlayer.play(ttsPlayer.TTS_PLAYER_PLAY_ASYNC, text,
                ttsPlayerCompleted(), mHandle.nValue);
    }

     /**
      * A new callback is built for each play; only run() does work, and the parameter accessors
      * return 0.
      */
     private PlayCallBack ttsPlayerCompleted(){
         PlayCallBack pcBack = new PlayCallBack() {
             @Override
             public int setWParam(int wParam) {
                 return 0;
             }

             @Override
             public int setMessage(int message) {
                 return 0;
             }

             @Override
             public int setLParam(int lParam) {
                 return 0;
             }

             @Override
             public int run() {
                 // The delegate gets a fixed message rather than the spoken text, so it cannot
                 // tell which utterance ended.
                 if(null != hmttsManagerDelegate){
                     hmttsManagerDelegate.hmTTSDidFinishPlaying("结束TTS播报");
                 }

                 // The broadcast goes out even with no delegate; context must be non-null here or
                 // sendBroadcast throws a NullPointerException.
                 Intent intent_completed = new Intent(EVENT_TTS_COMPLETE_ACTION);
                 context.sendBroadcast(intent_completed);
                 return 0;
             }

             @Override
             public int getWParam() {
                 return 0;
             }

             @Override
             public int getMessage() {
                 return 0;
             }

             @Override
             public int getLParam() {
                 return 0;
             }
         };

         return pcBack;
     }

    // 合成器状态：3 为正在播放，4 为已暂停
    private void nomalTTSStop() {
        if ((ttsPlayer != null
                && ttsPlayer.getSynthesizer().getStatus() == ttsPlayer.TTS_PLAYER_PLAYING) ||
                ttsPlayer.getSynthesizer().getStatus() == ttsPlayer.TTS_PLAYER_PAUSE) {
            // The callback is detached before the blocking stop, so the completion handler from
            // ttsPlayerCompleted is no longer on the player.
            ttsPlayer.player.setPlayCallBack(null);
            ttsPlayer.stop(TTSPlayer.TTS_PLAYER_STOP_BLOCK, mHandle.nValue);
        }
    }

    private void nomalTTSPause() {
        ttsPlayer.pause( mHandle.nValue);
    }

    private void nomalTTSResume() {
        ttsPlayer.resume( mHandle.nValue);
    }


    private void insertTTSPlay(String text){
        // An unfinished insert is stopped rather than queued, so a new navigation prompt replaces
        // it.
        insertTTSStop();
        // 暂停TTS播报
        if( ttsPlayer != null
                && ttsPlayer.getSynthesizer().getStatus() == ttsPlayer.TTS_PLAYER_PLAYING){
            // ttsPause also calls pause on the insert engine, which was just stopped.
            ttsPause();
        }
        ttsNaviPlayer.play(ttsNaviPlayer.TTS_PLAYER_PLAY_ASYNC, text,
                ttsNaviPlayerCompleted(), mHandleInsert.nValue);

    }

    private  PlayCallBack ttsNaviPlayerCompleted(){
        PlayCallBack pcBack = new PlayCallBack() {
            @Override
            public int setWParam(int wParam) {
                return 0;
            }

            @Override
            public int setMessage(int message) {
                return 0;
            }

            @Override
            public int setLParam(int lParam) {
                return 0;
            }

            @Override
            public int run() {
                // 恢复暂停TTS播报
                if( ttsPlayer != null
                        && ttsPlayer.getSynthesizer().getStatus() == ttsPlayer.TTS_PLAYER_PAUSE ){
                    ttsResume();
                }
                return 0;
            }

            @Override
            public int getWParam() {
                return 0;
            }

            @Override
            public int getMessage() {
                return 0;
            }

            @Override
            public int getLParam() {
                return 0;
            }
        };

        return pcBack;
    }

    /**
     * Each status check returns false when its engine is null.
     */
    private boolean isNomalTTSPaused(){
        return null != ttsPlayer ?
                ttsPlayer.getSynthesizer().getStatus() == ttsPlayer.TTS_PLAYER_PAUSE : false;
    }

    private boolean isInsertTTSPaused(){
        return null != ttsNaviPlayer ?
                ttsNaviPlayer.getSynthesizer().getStatus() == ttsNaviPlayer.TTS_PLAYER_PAUSE : false;

    }

    private boolean isNomalTTSPlaying(){
        return null != ttsPlayer ?
                ttsPlayer.getSynthesizer().getStatus() == ttsPlayer.TTS_PLAYER_PLAYING : false;
    }

    private boolean isInsertTTSPlaying(){
        return null != ttsNaviPlayer ?
                ttsNaviPlayer.getSynthesizer().getStatus() == ttsNaviPlayer.TTS_PLAYER_PLAYING : false;
    }

    private void insertTTSStop() {
        ttsNaviPlayer.stop(TTSPlayer.TTS_PLAYER_STOP_BLOCK, mHandleInsert.nValue);
    }

    private void insertTTSPause() {
        ttsNaviPlayer.pause( mHandleInsert.nValue);
    }

    private void insertTTSResume() {
        ttsNaviPlayer.resume( mHandleInsert.nValue);
    }

    public void unRegister() {
        // Without a context nothing is stopped; the delegate stays registered and the engines are
        // not released.
        if (context != null){
            insertTTSStop();
            ttsStop();
        }
    }

    @Override
    public void endPlay() {
        // Resumes normal speech that was left paused; while it is playing, nothing happens.
        if (ttsPlayer != null
                && ttsPlayer.getSynthesizer().getStatus() == ttsPlayer.TTS_PLAYER_PAUSE) {
            ttsResume();
        } else if(ttsPlayer != null
                && ttsPlayer.getSynthesizer().getStatus() == ttsPlayer.TTS_PLAYER_PLAYING){

        }
    }

    private void setVoiceSpeed(TTSPlayer ttsPlayer, int speed,
                               LongInt lHandle) {
        ttsPlayer.setParam(1, speed, lHandle.nValue);
    }

    private void setVoiceVolume(TTSPlayer ttsPlayer, int volume,
                                LongInt lHandle) {
        ttsPlayer.setParam(0, volume, lHandle.nValue);
    }

    /**
     * 设置语音高低
     *
     * @param ttsPlayer
     * @param pitch
     * @param lHandle
     */
    private void setVoicePitch(TTSPlayer ttsPlayer, int pitch,
                               LongInt lHandle) {
        ttsPlayer.setParam(2, pitch, lHandle.nValue);
    }

    /**
     * 普通播报，先停止当前播报再播放
     * @param ttsContent
     */
    public void ttsPlay(String ttsContent){
        if(null != ttsPlayer) {
            // Nothing is spoken when the normal engine is null; otherwise speech starts in async
            // mode.
            ttsStop();
            nomalTTSplay(ttsContent);
        }
    }

    /**
     * 添加播报队列，当前未实现
     * @param ttsContent
     */
    public void ttsAddPlay(String ttsContent){
    }

    /**
     * 插入导航播报，插入播放完成后会恢复被暂停的普通播报
     */
    public void ttsInsertPlay(String ttsContent){
        if (null != ttsNaviPlayer){
            insertTTSPlay(ttsContent);
        }
    }

    /**
     * 暂停播报
     */
    public void ttsPause(){
        // Pauses both engines, whichever one is speaking.
        nomalTTSPause();
        insertTTSPause();
    }

    /**
     * 恢复播放
     */
    public void ttsResume(){
        // At most one engine resumes, the insert engine first. For example, if both are paused,
        // the insert resumes, and normal speech waits until the insert's completion callback
        // resumes it.
        if(isInsertTTSPaused()){
            insertTTSResume();
        }else  if(isNomalTTSPaused()) {
            nomalTTSResume();
        }
    }

    /**
     * 结束播放
     */
    public void ttsStop(){
        // Neither engine is stopped unless both exist.
        if (!isTTSValid()){
            return;
        }
        nomalTTSStop();
        insertTTSStop();
    }


    /**
     * 是否正在播报
     *
     * @return
     */
    public boolean tsIsSpeaking(){
        // Paused speech does not count as speaking.
        return isInsertTTSPlaying() || isNomalTTSPlaying();
    }

    /**
     * TTS播放器是否可用
     *
     * @return
     */
    public boolean isTTSValid(){
        return null != ttsPlayer && null != ttsNaviPlayer;
    }

}
