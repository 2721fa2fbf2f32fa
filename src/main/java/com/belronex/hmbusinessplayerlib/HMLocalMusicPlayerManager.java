/*
 * Plays local audio files through one MediaPlayer, which is released and rebuilt for each new
 * request, and lets a navigation prompt interrupt spot narration. When the interrupting prompt
 * completes, the spot narration resumes from the position saved at the start. currentInsertContent
 * marks a pending prompt, currentNomalContent holds the narration to resume, and currentProgress
 * holds the saved position. onCompletion decides which of the two finished and calls
 * playWithFileProgress to resume. Errors and completions are reported through the
 * HMLocalAudioManagerDelegate passed in at construction.
 */
package com.belronex.hmbusinessplayerlib;

import android.media.MediaPlayer;

import java.io.IOException;

public class HMLocalMusicPlayerManager implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    private MediaPlayer localPlayer = null;
    /**
     * A non-null currentInsertContent means the next completion is treated as the end of a
     * navigation interruption, not the end of the spot narration.
     */
    private HMSpeakContentEntity currentInsertContent = null, currentNomalContent = null;
    private HMLocalAudioManagerDelegate localAudioManagerDelegate = null;
    /**
     * Position in milliseconds read when the first of a run of navigation prompts begins;
     * onCompletion seeks back to it.
     */
    int currentProgress = 0;
    /**
     * Set only by playWithFileProgress, so it is true while spot narration resumed after a prompt
     * is playing; pausing, stopping, a new local play and a normal spot completion clear it.
     */
    boolean isNaviEndSpotGoing = false;
    /**
     * True after stop() until the player is prepared again or replaced.
     */
    private boolean isStopped = false;


    HMLocalMusicPlayerManager(HMLocalAudioManagerDelegate localAudioManagerDelegate) {
        this.localAudioManagerDelegate = localAudioManagerDelegate;
    }


    /**
     * 加载本地音频
     *
     * @param speakContent
     */
    public void playWithLocalAudioFile(HMSpeakContentEntity speakContent) {
        // Only a playing player is stopped and reset here; a paused one skips this but is still
        // released further down.
        if (null != localPlayer && localPlayer.isPlaying()) {
            localPlayer.stop();
            localPlayer.reset();
        }

        isNaviEndSpotGoing = false;

        if (speakContent.getWaitPlayLevel() == HMSpeakContentEntity.PlayerLevel.PlayerLevel_High_Navigation) {
            // If a prompt is already pending, the saved progress is kept, so a second prompt
            // cannot overwrite the spot position. For example, the spot is at 42000 ms when prompt
            // A starts, so progress becomes 42000; prompt B then arrives during A, and progress
            // stays 42000.
            boolean naviPending = null != currentInsertContent;
            currentInsertContent = speakContent;

            if (!naviPending && null != localPlayer) {
                currentProgress = localPlayer.getCurrentPosition();
                System.out.println("进入插播，当前进度:" + currentProgress);
            }

        } else
            currentNomalContent = speakContent;

        // The old player is read for its position above before being released, and each request
        // then gets a fresh player with both listeners attached again.
        if (null != localPlayer)
            localPlayer.release();
        isStopped = false;
        localPlayer = new MediaPlayer();
        localPlayer.setOnCompletionListener(this);
        localPlayer.setOnErrorListener(this);

        // prepare() runs synchronously on the calling thread; on any failure the delegate receives
        // the message and the new player is left unstarted.
        try {
            localPlayer.setDataSource(speakContent.getWaitPlayFile());
            localPlayer.prepare();
            localPlayer.start();
        } catch (IOException e) {

            if (null != localAudioManagerDelegate)
                localAudioManagerDelegate.hmLocalAudioPlayError(e.getMessage());
            System.err.println("playWithLocalAudioFile:" + e.getMessage());
        } catch (Exception e) {

            if (null != localAudioManagerDelegate)
                localAudioManagerDelegate.hmLocalAudioPlayError(e.getMessage());
            System.err.println("playWithLocalAudioFile:" + e.getMessage());
        }
    }


    /**
     * 暂停播放或开始播放
     */
    public void pausePlay() {

        // With no player yet, a stored spot content is played again from the start; with neither,
        // nothing happens.
        if (null == localPlayer) {
            if (null != currentNomalContent)
                playWithLocalAudioFile(currentNomalContent);
        } else if (localPlayer.isPlaying()) {
            localPlayer.pause();
            isNaviEndSpotGoing = false;
        } else {
            // A player stopped by stop() must be prepared again before start(); if that fails,
            // isStopped stays true, so the next call tries again.
            if (isStopped) {
                try {
                    localPlayer.prepare();
                } catch (Exception e) {
                    if (null != localAudioManagerDelegate)
                        localAudioManagerDelegate.hmLocalAudioPlayError(e.getMessage());
                    System.err.println("pausePlay:" + e.getMessage());
                    return;
                }
                isStopped = false;
            }
            localPlayer.start();
        }
    }


    /**
     * 停止播放
     */
    public void stop() {
        // A paused player is not playing, so stop() leaves it alone and does not mark it stopped.
        if (null != localPlayer && localPlayer.isPlaying()) {
            localPlayer.stop();
            isStopped = true;
            isNaviEndSpotGoing = false;
        }
    }


    /**
     * 重新加载音频，并指定加载时间段的音频
     *
     * @param speakContent
     * @param mProgress
     */
    public void playWithFileProgress(HMSpeakContentEntity speakContent, int mProgress) {
        if (null != localPlayer && localPlayer.isPlaying()) {
            localPlayer.stop();
            localPlayer.reset();
        }

        // Flags the narration as resumed after a prompt; onCompletion is the caller that reaches
        // this path.
        isNaviEndSpotGoing = true;
        currentNomalContent = speakContent;
        if (null != localPlayer)
            localPlayer.release();
        isStopped = false;
        localPlayer = new MediaPlayer();
        localPlayer.setOnCompletionListener(this);
        localPlayer.setOnErrorListener(this);

        try {
            localPlayer.setDataSource(speakContent.getWaitPlayFile());
            localPlayer.prepare();
            // Seeking after prepare and before start makes playback begin at mProgress
            // milliseconds rather than at zero.
            localPlayer.seekTo(mProgress);
            localPlayer.start();
        } catch (IOException e) {

            if (null != localAudioManagerDelegate)
                localAudioManagerDelegate.hmLocalAudioPlayError(e.getMessage());
            System.err.println("playWithLocalAudioFile:" + e.getMessage());
        } catch (Exception e) {

            if (null != localAudioManagerDelegate)
                localAudioManagerDelegate.hmLocalAudioPlayError(e.getMessage());
            System.err.println("playWithLocalAudioFile:" + e.getMessage());
        }
    }


    /**
     * 是否正在播放
     *
     * @return
     */
    public boolean isPlaying() {
        return null == localPlayer ? false : localPlayer.isPlaying();
    }


    /**
     * 是否在插播模式
     *
     * @return
     */
    public boolean isPlayingNavi() {
        // True only while the player is playing and a pending navigation prompt exists.
        return null == localPlayer ? false : null != currentInsertContent ? localPlayer.isPlaying() && currentInsertContent.getWaitPlayLevel() == HMSpeakContentEntity.PlayerLevel.PlayerLevel_High_Navigation : false;
    }


    /**
     * 是否在播放景点讲解
     *
     * @return
     */
    public boolean isPlayingSpot() {
        // True only while the player is playing and the stored normal content is at spot level.
        return null == localPlayer ? false : null != currentNomalContent ? localPlayer.isPlaying() && currentNomalContent.getWaitPlayLevel() == HMSpeakContentEntity.PlayerLevel.PlayerLevel_Nomal_Spot : false;
    }

    public boolean isNaviEndSpotGoingOn() {
        return isNaviEndSpotGoing;
    }

    @Override
    public void onCompletion(MediaPlayer objPlayer) {

        // A pending prompt means the interruption ended: the prompt is cleared, the narration
        // restarts at the saved position, and only then is the delegate told the navigation
        // playback is done.
        if (null != currentInsertContent) {
            System.out.println("结束插播：" + currentInsertContent.getWaitPlayFile());
            currentInsertContent = null;

            if (null != currentNomalContent) {
                System.out.println("继续当前进度：" + currentProgress);
                playWithFileProgress(currentNomalContent, currentProgress);
            }

            if (null != localAudioManagerDelegate)
                localAudioManagerDelegate.hmLocalAudioDidFinishNaviPlaying("结束导航播报");
        } else {
            // Otherwise the spot narration itself finished, so the resume flag and stored content
            // are cleared before the delegate is told.
            isNaviEndSpotGoing = false;
            System.out.println("结束播放：" + currentNomalContent.getWaitPlayFile());
            currentNomalContent = null;

            if (null != localAudioManagerDelegate)
                localAudioManagerDelegate.hmLocalAudioDidFinishSpotPlaying("结束本地景点播报");
        }
    }


    @Override
    public boolean onError(MediaPlayer objPlayer, int what, int extra) {
        if (null != localAudioManagerDelegate)
            localAudioManagerDelegate.hmLocalAudioPlayError("onError:" + what + ";" + extra);
        // Returning false means Android also calls onCompletion after an error, so a failed file
        // is then handled as finished.
        return false;
    }


    public interface HMLocalAudioManagerDelegate {

        /**
         * 结束本地景点点播放
         *
         * @param msg
         */
        public void hmLocalAudioDidFinishSpotPlaying(String msg);

        /**
         * 结束插播播报信息
         *
         * @param msg
         */
        public void hmLocalAudioDidFinishNaviPlaying(String msg);

        /**
         * 播放失败
         *
         * @param msg
         */
        public void hmLocalAudioPlayError(String msg);

    }
}
