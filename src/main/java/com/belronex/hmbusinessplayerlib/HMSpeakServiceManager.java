/*
 * Arbitrates one audio output between three sources: local files, online streams and TTS speech.
 * Each play request first asks the local player whether navigation audio is running. If so,
 * lower-priority requests go to a first-in-first-out wait queue; otherwise the other sources are
 * stopped or paused and the new content starts. The local, TTS and online managers report back
 * through the delegate methods implemented here. Their end-of-playback callbacks either take one
 * entry from the queue or, when it is empty, restart background or spot audio held by the online
 * manager. Background-music stream status and spot completions are passed on to the two delegates
 * given at construction.
 */
package com.belronex.hmbusinessplayerlib;

import android.media.MediaPlayer;

import java.util.ArrayList;
import java.util.List;

public class HMSpeakServiceManager implements HMTTSManager.HMTTSManagerDelegate,
        HMLocalMusicPlayerManager.HMLocalAudioManagerDelegate, HMOnLineMusicManager.HMOnlineStreamerManagerDelegate {

    /**
     * 音频播放管理，代理接口
     */
    public interface HMSpeakMusicManagerDelegate {
       /**
        * Receives status changes only for entities at background-music level;
        * hmOnlineStreamerStatusChanged below filters the rest out.
        */
       void hmOnlineStreamerStatusChanged(HMSpeakContentEntity entity, HMOnLineMusicManager.OnLineMusicPlayerStatus status, MediaPlayer
                player);
    }

    public interface HMSpeakSpotManagerDelegate {
        /**
         * Receives a fixed message when a local spot clip ends, and the online player's own
         * fileType when an online spot ends.
         */
        void speakSpotFinish(String fileParam);
    }
    /**
     * 本地播放当前正在播报内容
     */
    private HMSpeakContentEntity currentContent;
    /**
     * 音频播放管理，代理接口
     */
    private HMSpeakMusicManagerDelegate musicManagerDelegate;
    /**
     * May be null; both spot-finish callbacks check it before use.
     */
    private HMSpeakSpotManagerDelegate spotManagerDelegate;
    // 用于用户等待播放队列，当当前有播报正在进行时，即将播报的内容放入当前数据队列中；
    private List<HMSpeakContentEntity> waitSpeakerQueue;

    /**
     * Written whenever a request starts playing; a queued request leaves it unchanged.
     */
    HMSpeakContentEntity.PlayerType currentPlayType;

    /**
     * Also reports whether navigation audio is playing, which gates each play request.
     */
    private HMLocalMusicPlayerManager localMusicPlayerManager;
    private HMOnLineMusicManager onLineMusicManager;

    /**
     * 播放器管理类初始化
     */
    public HMSpeakServiceManager(HMSpeakMusicManagerDelegate delegate,HMSpeakSpotManagerDelegate spotDelegate) {
        musicManagerDelegate = delegate;
        spotManagerDelegate = spotDelegate;
        // Entries are read from index 0 and appended at the end, so queued requests play in
        // arrival order.
        waitSpeakerQueue = new ArrayList<HMSpeakContentEntity>();
        currentPlayType = HMSpeakContentEntity.PlayerType.PLAY_ONLINE;
        // Both managers receive this object as their delegate, so their finish and status
        // callbacks land in the methods below.
        localMusicPlayerManager = new HMLocalMusicPlayerManager(this);
        onLineMusicManager = new HMOnLineMusicManager(this);
        // Expects HMTTSManager.getInstance to have been called earlier with a context and library
        // path, because the null arguments here are used only if the singleton does not exist yet.
        // Registration replaces any earlier TTS delegate, so the last manager built gets TTS
        // callbacks.
        HMTTSManager.getInstance(null, null).regisHmttsManagerDelegate(this);
    }

    /**
     * 传入即将播放在线一条内容
     * 1、本地导航播报进行中时，添加到等待播放队列
     * 2、否则停止本地播放和TTS播报，开始在线播放
     */
    public void playWithOnLineAudioUrl(HMSpeakContentEntity waitPlayEntity) {

        // A null entity or a null payload is logged and dropped, never queued.
        if (null == waitPlayEntity || null == waitPlayEntity.getWaitPlayFile() ) {
            System.err.println("传入在线播放参数无效");
            return;
        }

        // While navigation audio plays, the request waits until a finish callback takes it from
        // the queue.
        if (localMusicPlayerManager.isPlayingNavi()) {
            waitSpeakerQueue.add(waitPlayEntity);
        } else {
            currentPlayType = HMSpeakContentEntity.PlayerType.PLAY_ONLINE;
           // 停止所有播放
            localMusicPlayerManager.stop();
            HMTTSManager.getInstance(null, null).ttsStop();
            currentContent = waitPlayEntity;
            onLineMusicManager.speak(waitPlayEntity);
        }

    }

    /**
     * 播放在线音频，指定进度
     * @param waitPlayEntity
     * @param progress
     */
    public void playWithOnLineAudioUrlSlideTo(HMSpeakContentEntity waitPlayEntity, int progress){
        if (null == waitPlayEntity || null == waitPlayEntity.getWaitPlayFile() ) {
            System.err.println("传入在线播放参数无效");
            return;
        }

        // Unlike playWithOnLineAudioUrl, a request that arrives during navigation is discarded,
        // not queued, so its seek position is lost.
        if (!localMusicPlayerManager.isPlayingNavi()) {
            currentPlayType = HMSpeakContentEntity.PlayerType.PLAY_ONLINE;
            // 停止所有播放
            localMusicPlayerManager.stop();
            HMTTSManager.getInstance(null, null).ttsStop();
            currentContent = waitPlayEntity;
            onLineMusicManager.speakSlideTo(waitPlayEntity, progress);
        }
    }

    /**
     * 添加即将播放一条本地音频文件
     * 1、导航播报进行中且不是导航级别的内容，添加到等待播放队列
     * 2、在线背景音乐或景点正在播放时，先暂停在线播放
     */
    public void playWithLocalAudioFile(HMSpeakContentEntity waitPlayEntity) {
        if (null == waitPlayEntity || null == waitPlayEntity.getWaitPlayFile() ) {
            System.err.println("传入本地音频播放参数无效");
            return;
        }

        try {
            // Navigation-level content skips the queue even while navigation plays, and the stop()
            // below ends whatever the local player was playing.
            if (!(localMusicPlayerManager.isPlayingNavi()) || waitPlayEntity.getWaitPlayLevel() ==
                    HMSpeakContentEntity.PlayerLevel.PlayerLevel_High_Navigation) {
                // 是否是背景音乐
                boolean isAudioBgMusicType = onLineMusicManager.isAudioBgMusicType();
                // 是否是景点播放
                boolean isAudioSpotType = onLineMusicManager.isAudioSpotType();
                boolean isAudioPlaying = onLineMusicManager.isAudioPlaying();
                // Online audio is paused rather than stopped, and only when it is playing and is
                // of background or spot type; each type gets a different pauseSpeak argument.
                if (isAudioBgMusicType && isAudioPlaying) {
                    onLineMusicManager.pauseSpeak(true);
                } else if (isAudioSpotType && isAudioPlaying) {
                    onLineMusicManager.pauseSpeak(false);
                }
                localMusicPlayerManager.stop();
                // 结束播报TTS
                HMTTSManager.getInstance(null, null).ttsStop();
                currentContent = waitPlayEntity;
                localMusicPlayerManager.playWithLocalAudioFile(currentContent);
                // Set after playback starts, so an exception from playWithLocalAudioFile leaves
                // the previous type in place.
                currentPlayType = HMSpeakContentEntity.PlayerType.PLAY_LOCAL;
            } else {
                // 其他播报请求
                waitSpeakerQueue.add(waitPlayEntity);
            }

        } catch (Exception exc) {
            // The exception is only logged: the request is neither retried nor queued, and sources
            // already paused or stopped above stay that way.
            System.err.println("播放本地音频失败：" + exc.getMessage());
        }

    }

    /**
     * 添加即将播放一条TTS播报
     * 1、导航播报进行中且不是导航级别的内容，添加到等待播放队列
     * 2、在线背景音乐或景点正在播放时，先暂停在线播放
     */
    public void playWithTTSContent(HMSpeakContentEntity waitPlayEntity) {
        if (null == waitPlayEntity || null == waitPlayEntity.getWaitPlayFile() ) {
            System.err.println("传入TTS播放参数无效");
            return;
        }
        try {
            if (!(localMusicPlayerManager.isPlayingNavi()) || waitPlayEntity.getWaitPlayLevel() ==
                    HMSpeakContentEntity.PlayerLevel.PlayerLevel_High_Navigation) {

                // 是否是背景音乐
                boolean isAudioBgMusicType = onLineMusicManager.isAudioBgMusicType();
                // 是否是景点播放
                boolean isAudioSpotType = onLineMusicManager.isAudioSpotType();
                boolean isAudioPlaying = onLineMusicManager.isAudioPlaying();
                if (isAudioBgMusicType && isAudioPlaying) {
                    onLineMusicManager.pauseSpeak(true);
                } else if (isAudioSpotType && isAudioPlaying) {
                    onLineMusicManager.pauseSpeak(false);
                }

                // TTS is not stopped here because HMTTSManager.ttsPlay stops both TTS engines
                // before it speaks.
                localMusicPlayerManager.stop();
                currentContent = waitPlayEntity;
                HMTTSManager.getInstance(null, null).ttsPlay(currentContent.getWaitPlayFile());
                currentPlayType = HMSpeakContentEntity.PlayerType.PLAY_TTS;
            }else{
                // 其他播报请求
                waitSpeakerQueue.add(waitPlayEntity);
            }

        } catch (Exception exc) {
            System.err.println("播放TTS失败：" + exc.getMessage());
        }
    }

    /**
     * 暂停在线播报
     */
    public void pauseResumeSpeaker(){
        // Only calls pause on the online MediaPlayer; local and TTS playback are untouched.
        onLineMusicManager.getOnlinePlayer().pause();
    }

    /**
     * 结束播报
     */
    public void stopSpeaker(){
        // The wait queue is left as it is, so queued entries survive a stop.
        onLineMusicManager.stopSpeak();
        localMusicPlayerManager.stop();
        HMTTSManager.getInstance(null,null).ttsStop();
    }

    /**
     * 本地景点音频播放结束回调
     */
    @Override
    public void hmLocalAudioDidFinishSpotPlaying(String fileType) {

        // With nothing queued, paused background music gets pauseSpeak(true); otherwise any
        // background entity the online manager still holds is spoken again. Spot audio is not
        // restarted here, unlike in the navigation callback.
        if (null == waitSpeakerQueue || waitSpeakerQueue.size() < 1) {
            if (onLineMusicManager.isOnlinePaused() && onLineMusicManager.isAudioBgMusicType()) {
                onLineMusicManager.pauseSpeak(true);
            } else  if (null != onLineMusicManager.isAudioBgMusicExist()) {
                onLineMusicManager.speak(onLineMusicManager.isAudioBgMusicExist());
            }
        } else {
            // Dispatch goes through the public play methods, so the navigation check runs again
            // and may append the entry to the tail.
            HMSpeakContentEntity entity = waitSpeakerQueue.get(0);
            if (null != entity) {
                switch (entity.getWaitPlayerType()) {
                    case PLAY_LOCAL:
                        playWithLocalAudioFile(entity);
                        break;
                    case PLAY_ONLINE:
                        playWithOnLineAudioUrl(entity);
                        break;
                    case PLAY_TTS:
                        playWithTTSContent(entity);
                        break;
                }
            }
            // Removal comes after dispatch, so index 0 is still the entry just dispatched. For
            // example, [A] becomes [A, A] when A is re-queued, then [A]. A null entry is simply
            // removed.
            waitSpeakerQueue.remove(0);
        }
        // The spot delegate is told on every local spot finish, whether or not queued work
        // started.
        if(null != spotManagerDelegate){
            spotManagerDelegate.speakSpotFinish("景点播报结束");
        }
    }

    /**
     * 本地音频播放失败回调
     * @param fileType
     */
    @Override
    public void hmLocalAudioPlayError(String fileType) {
        // Only logs; the queue is not advanced, so queued entries wait for a later finish
        // callback.
        System.err.println("本地音频播放错误，请检查." + fileType);
    }

    /**
     * 本地导航播放结束回调
     */
    @Override
    public void hmLocalAudioDidFinishNaviPlaying(String fileType) {
        // Nothing is restarted or dequeued while a navigation-end spot is going on.
        if (!localMusicPlayerManager.isNaviEndSpotGoingOn()) {
            if (null == waitSpeakerQueue || waitSpeakerQueue.size() < 1) {
                // Unlike the other callbacks, a paused online stream gets pauseSpeak(true)
                // whatever its type, and spot audio held by the online manager is tried after
                // background music.
                if (onLineMusicManager.isOnlinePaused()) {
                    onLineMusicManager.pauseSpeak(true);
                } else  if (null != onLineMusicManager.isAudioBgMusicExist()) {
                    onLineMusicManager.speak(onLineMusicManager.isAudioBgMusicExist());
                } else if(null != onLineMusicManager.isAudioSpotExist()){
                    onLineMusicManager.speak(onLineMusicManager.isAudioSpotExist());
                }
            } else {
                HMSpeakContentEntity entity = waitSpeakerQueue.get(0);
                if (null != entity) {
                    switch (entity.getWaitPlayerType()) {
                        case PLAY_LOCAL:
                            playWithLocalAudioFile(entity);
                            break;
                        case PLAY_ONLINE:
                            playWithOnLineAudioUrl(entity);
                            break;
                        case PLAY_TTS:
                            playWithTTSContent(entity);
                            break;
                    }
                }
                waitSpeakerQueue.remove(0);
            }
        }
    }

    /**
     * Tts播放结束回调
     * @param fileType
     */
    @Override
    public void hmTTSDidFinishPlaying(String fileType) {

        // Same queue handling as the local spot callback, but the spot delegate is not notified.
        if (null == waitSpeakerQueue || waitSpeakerQueue.size() < 1) {
            if (onLineMusicManager.isOnlinePaused() && onLineMusicManager.isAudioBgMusicType()) {
                onLineMusicManager.pauseSpeak(true);
            } else  if (null != onLineMusicManager.isAudioBgMusicExist()) {
                onLineMusicManager.speak(onLineMusicManager.isAudioBgMusicExist());
            }
        } else {
            HMSpeakContentEntity entity = waitSpeakerQueue.get(0);
            if (null != entity) {
                switch (entity.getWaitPlayerType()) {
                    case PLAY_LOCAL:
                        playWithLocalAudioFile(entity);
                        break;
                    case PLAY_ONLINE:
                        playWithOnLineAudioUrl(entity);
                        break;
                    case PLAY_TTS:
                        playWithTTSContent(entity);
                        break;
                }
            }
            waitSpeakerQueue.remove(0);
        }
    }

    /**
     * 在线景点，播放结束
     * @param fileType 文件类型
     */
    @Override
    public void hmOnlineSpotDidFinishSpotPlaying(String fileType) {
        // Forwards the online player's fileType, whereas the local spot callback sends a fixed
        // message.
        if(null != spotManagerDelegate){
            spotManagerDelegate.speakSpotFinish(fileType);
        }
    }

    /**
     * Background music completion is ignored: the queue is not advanced and no delegate is told.
     */
    @Override
    public void hmOnlineSpotDidFinishBgMusicPlaying(String fileType) {

    }

    /**
     * 在线流音频播放状态
     * @param entity
     * @param status
     * @param player
     */
    @Override
    public void hmOnlineStreamerStatusChanged(HMSpeakContentEntity entity, HMOnLineMusicManager.OnLineMusicPlayerStatus status, MediaPlayer player) {
        // Only background-music-level entities are forwarded; other levels are dropped. entity is
        // dereferenced without a null check, so callers must pass one.
        if(null != musicManagerDelegate && entity.getWaitPlayLevel() ==
                HMSpeakContentEntity.PlayerLevel.PlayerLevel_Low_BgMusic){
            this.musicManagerDelegate.hmOnlineStreamerStatusChanged(entity,status,player);
        }
    }
}
