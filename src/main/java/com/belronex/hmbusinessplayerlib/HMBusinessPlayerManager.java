/*
 * Gates each playback request by the priority level carried in its content entity and forwards
 * accepted requests to a single HMSpeakServiceManager, while passing that manager's status
 * callbacks on to whichever delegates the app has registered. One process-wide instance is handed
 * out by sharedInstance. The service manager is built with this object as both its music and spot
 * delegate, so every callback it makes comes back through hmOnlineStreamerStatusChanged or
 * speakSpotFinish. Registering delegates replaces any earlier pair, and unregistering clears both,
 * so late callbacks are then dropped.
 */
package com.belronex.hmbusinessplayerlib;

import android.media.MediaPlayer;

public class HMBusinessPlayerManager implements HMSpeakServiceManager.HMSpeakMusicManagerDelegate, HMSpeakServiceManager.HMSpeakSpotManagerDelegate {

    private HMSpeakServiceManager speakServiceManager = null;
    /**
     * Created lazily by sharedInstance and never replaced, so every caller shares one service
     * manager and one pair of delegates.
     */
    private static HMBusinessPlayerManager businessPlayerManager = null;
    private PlayOnlineMusicStatusDelegate musicManagerDelegate = null;
    private PlaySpotStatusDelegate spotManagerDelegate = null;


    private HMBusinessPlayerManager() {
        // Passing this twice routes both online-music status changes and spot-finish events
        // through the overrides below.
        speakServiceManager = new HMSpeakServiceManager(this, this);
    }

    /**
     * Synchronized on the class so two threads racing on the first call cannot build two managers.
     */
    public static synchronized HMBusinessPlayerManager sharedInstance() {
        if (null == businessPlayerManager)
            businessPlayerManager = new HMBusinessPlayerManager();

        return businessPlayerManager;
    }


    /**
     * 注册在线音保代理
     *
     * @param playOnlineMusicStatusDelegate
     */
    public void regisHMBusinessPlayerManagerDelegate(PlayOnlineMusicStatusDelegate playOnlineMusicStatusDelegate, PlaySpotStatusDelegate playSpotDelegate) {
        // Either argument may be null, which silences only that kind of callback; a second call
        // overwrites both slots.
        musicManagerDelegate = playOnlineMusicStatusDelegate;
        spotManagerDelegate = playSpotDelegate;
    }


    /**
     * 撤销在线音保代理
     */
    public void unRegisHMBusinessPlayerManagerDelegate() {
        musicManagerDelegate = null;
        spotManagerDelegate = null;
    }


    /**
     * 播放在线音乐
     *
     * @param contentEntity
     */
    public void playWithOnlineMusic(HMSpeakContentEntity contentEntity) {
        // Only background-music content gets through; null or any other level returns silently
        // with no callback.
        if (null == contentEntity || contentEntity.getWaitPlayLevel() != HMSpeakContentEntity.PlayerLevel.PlayerLevel_Low_BgMusic)
            return;

        speakServiceManager.playWithOnLineAudioUrl(contentEntity);

    }


    /**
     * 播放在线音乐，并滑动到制定进度
     *
     * @param contentEntity
     * @param contentprogress
     */
    public void playWithOnlineMusicSlideTo(HMSpeakContentEntity contentEntity, int contentprogress) {
        if (null == contentEntity || contentEntity.getWaitPlayLevel() != HMSpeakContentEntity.PlayerLevel.PlayerLevel_Low_BgMusic)
            return;

        speakServiceManager.playWithOnLineAudioUrlSlideTo(contentEntity, contentprogress);
    }


    /**
     * 播放景点信息
     *
     * @param contentEntity
     */
    public void playWithSpotTourInfo(HMSpeakContentEntity contentEntity, HMSpeakContentEntity.PlayerType playerType) {
        // Only spot-level content is accepted, and playerType then picks local file, online URL or
        // TTS; a type with no matching case plays nothing.
        if (null == contentEntity || contentEntity.getWaitPlayLevel() != HMSpeakContentEntity.PlayerLevel.PlayerLevel_Nomal_Spot)
            return;

        switch (playerType) {
            case PLAY_LOCAL:
                speakServiceManager.playWithLocalAudioFile(contentEntity);
                break;
            case PLAY_ONLINE:
                speakServiceManager.playWithOnLineAudioUrl(contentEntity);
                break;
            case PLAY_TTS:
                speakServiceManager.playWithTTSContent(contentEntity);
                break;
        }
    }


    /**
     * 插播导航播报信息
     *
     * @param speakContentEntity
     */
    public void playWithNaviInfo(HMSpeakContentEntity speakContentEntity) {

        // Navigation prompts are accepted only at the high level and are always played from a
        // local file, never online or through TTS.
        if (null == speakContentEntity || speakContentEntity.getWaitPlayLevel() != HMSpeakContentEntity.PlayerLevel.PlayerLevel_High_Navigation)
            return;

        speakServiceManager.playWithLocalAudioFile(speakContentEntity);
    }


    /**
     * 暂停、继续播放
     */
    public void pauseResumeSpeaker() {
        speakServiceManager.pauseResumeSpeaker();
    }


    /**
     * 停止音保播放
     */
    public void stopSpeaker() {
        speakServiceManager.stopSpeaker();
    }


    @Override
    public void hmOnlineStreamerStatusChanged(HMSpeakContentEntity contentEntity, HMOnLineMusicManager.OnLineMusicPlayerStatus onLineMusicPlayerStatus, MediaPlayer mediaPlayer) {
        // The content entity is not passed on, so listeners see only the status and the
        // MediaPlayer.
        if (null != musicManagerDelegate)
            musicManagerDelegate.playOnlineMusicStatusChanged(onLineMusicPlayerStatus, mediaPlayer);
    }

    @Override
    public void speakSpotFinish(String finishMsg) {
        // The finish message reaches the listener unchanged.
        if (null != spotManagerDelegate)
            spotManagerDelegate.playSpotFinished(finishMsg);
    }


    public interface PlaySpotStatusDelegate {

        public void playSpotFinished(String msg);

    }

    public interface PlayOnlineMusicStatusDelegate {

        public void playOnlineMusicStatusChanged(HMOnLineMusicManager.OnLineMusicPlayerStatus onLineMusicPlayerStatus, MediaPlayer mediaPlayer);

    }

}
