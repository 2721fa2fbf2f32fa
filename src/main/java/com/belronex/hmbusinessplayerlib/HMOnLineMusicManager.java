package com.belronex.hmbusinessplayerlib;

import android.media.AudioManager;
import android.media.MediaPlayer;

/**
 * Streams online audio (background music or spot commentary) through one MediaPlayer, prepared
 * asynchronously. Every status change goes to the delegate; the last background music and the last
 * spot are kept until they finish, so they can be started again after a local insert.
 */
public class HMOnLineMusicManager implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    public enum OnLineMusicPlayerStatus {
        OnLineMusic_Preparing,
        OnLineMusic_Playing,
        OnLineMusic_Paused,
        OnLineMusic_Stopped,
        OnLineMusic_PlayError
    }

    public interface HMOnlineStreamerManagerDelegate {
        void hmOnlineSpotDidFinishSpotPlaying(String fileType);

        void hmOnlineSpotDidFinishBgMusicPlaying(String fileType);

        void hmOnlineStreamerStatusChanged(HMSpeakContentEntity entity, OnLineMusicPlayerStatus status, MediaPlayer player);
    }

    private final HMOnlineStreamerManagerDelegate delegate;
    private final MediaPlayer onlinePlayer = new MediaPlayer();
    private HMSpeakContentEntity currentContent, bgMusicContent, spotContent;
    private boolean prepared = false;
    private boolean paused = false;
    private int startProgress = 0;

    HMOnLineMusicManager(HMOnlineStreamerManagerDelegate delegate) {
        this.delegate = delegate;
        onlinePlayer.setOnPreparedListener(this);
        onlinePlayer.setOnCompletionListener(this);
        onlinePlayer.setOnErrorListener(this);
    }

    public MediaPlayer getOnlinePlayer() {
        return onlinePlayer;
    }

    /** Plays the url of the entity from the start. */
    public void speak(HMSpeakContentEntity entity) {
        speakSlideTo(entity, 0);
    }

    /** Plays the url of the entity from progress (milliseconds). */
    public void speakSlideTo(HMSpeakContentEntity entity, int progress) {
        currentContent = entity;
        if (entity.getWaitPlayLevel() == HMSpeakContentEntity.PlayerLevel.PlayerLevel_Low_BgMusic) {
            bgMusicContent = entity;
        } else {
            spotContent = entity;
        }
        startProgress = progress;
        prepared = false;
        paused = false;
        try {
            onlinePlayer.reset();
            onlinePlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            onlinePlayer.setDataSource(entity.getWaitPlayFile());
            notifyStatus(OnLineMusicPlayerStatus.OnLineMusic_Preparing);
            onlinePlayer.prepareAsync();
        } catch (Exception e) {
            onError(onlinePlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    /** Pauses a playing stream, or resumes a paused one; notify tells the delegate about it. */
    public void pauseSpeak(boolean notify) {
        if (prepared && onlinePlayer.isPlaying()) {
            onlinePlayer.pause();
            paused = true;
            if (notify) notifyStatus(OnLineMusicPlayerStatus.OnLineMusic_Paused);
        } else if (prepared && paused) {
            onlinePlayer.start();
            paused = false;
            if (notify) notifyStatus(OnLineMusicPlayerStatus.OnLineMusic_Playing);
        }
    }

    public void stopSpeak() {
        if (prepared) {
            onlinePlayer.stop();
        } else if (currentContent != null) {
            onlinePlayer.reset();
        }
        prepared = false;
        paused = false;
        if (currentContent != null) {
            notifyStatus(OnLineMusicPlayerStatus.OnLineMusic_Stopped);
        }
        currentContent = null;
    }

    public boolean isAudioBgMusicType() {
        return currentContent != null && currentContent.getWaitPlayLevel() == HMSpeakContentEntity.PlayerLevel.PlayerLevel_Low_BgMusic;
    }

    public boolean isAudioSpotType() {
        return currentContent != null && currentContent.getWaitPlayLevel() == HMSpeakContentEntity.PlayerLevel.PlayerLevel_Nomal_Spot;
    }

    public boolean isAudioPlaying() {
        return prepared && onlinePlayer.isPlaying();
    }

    public boolean isOnlinePaused() {
        return paused;
    }

    /** The background music not yet played to its end, or null. */
    public HMSpeakContentEntity isAudioBgMusicExist() {
        return bgMusicContent;
    }

    /** The spot not yet played to its end, or null. */
    public HMSpeakContentEntity isAudioSpotExist() {
        return spotContent;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        if (startProgress > 0) {
            mp.seekTo(startProgress);
        }
        mp.start();
        notifyStatus(OnLineMusicPlayerStatus.OnLineMusic_Playing);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        HMSpeakContentEntity finished = currentContent;
        prepared = false;
        paused = false;
        currentContent = null;
        if (finished == null) return;
        if (finished == bgMusicContent) {
            bgMusicContent = null;
            delegate.hmOnlineSpotDidFinishBgMusicPlaying(finished.getWaitPlayFile());
        } else {
            if (finished == spotContent) spotContent = null;
            delegate.hmOnlineSpotDidFinishSpotPlaying(finished.getWaitPlayFile());
        }
        delegate.hmOnlineStreamerStatusChanged(finished, OnLineMusicPlayerStatus.OnLineMusic_Stopped, mp);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        prepared = false;
        paused = false;
        notifyStatus(OnLineMusicPlayerStatus.OnLineMusic_PlayError);
        if (currentContent == bgMusicContent) bgMusicContent = null;
        if (currentContent == spotContent) spotContent = null;
        currentContent = null;
        // Handled here, so MediaPlayer does not go on to call onCompletion.
        return true;
    }

    private void notifyStatus(OnLineMusicPlayerStatus status) {
        if (delegate != null && currentContent != null) {
            delegate.hmOnlineStreamerStatusChanged(currentContent, status, onlinePlayer);
        }
    }
}
