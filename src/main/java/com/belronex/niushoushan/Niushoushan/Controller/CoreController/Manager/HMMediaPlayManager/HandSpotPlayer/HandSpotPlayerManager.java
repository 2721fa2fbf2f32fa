/*
 * Plays a manually chosen spot narration for entities of the hand-spot type, preferring a
 * downloaded local audio file, then a stream of the entity's URL, then text-to-speech of its
 * content text. Besides completion, it reports transitions to one listener as HMMusicPlayerState
 * values: starting before a source is opened, playing once prepared, pause, and stop on stop() or
 * an IOException. play(), pause() and stop() share the caller's MediaPlayer and the singleton's
 * progress field. pause() and stop() choose their branch from the network state that play() leaves
 * on the entity.
 */
package com.belronex.niushoushan.Niushoushan.Controller.CoreController.Manager.HMMediaPlayManager.HandSpotPlayer;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;

import com.belronex.hmandlib.util.DebugLogUtil.HMLoggerUtil;
import com.belronex.hmandlib.util.FileUtil.HMFileUtils;
import com.belronex.hmbusinessplayerlib.HMTTSManager;
import com.belronex.niushoushan.Niushoushan.Controller.CoreController.Manager.HMMediaPlayManager.HMMediaPlayNetworkState;
import com.belronex.niushoushan.Niushoushan.Controller.CoreController.Manager.HMMediaPlayManager.HMMediaPlayerContentEntity;
import com.belronex.niushoushan.Niushoushan.Controller.CoreController.Manager.HMMediaPlayManager.HMMediaPlayerContentType;
import com.belronex.niushoushan.Niushoushan.Public.PublicUtil;
import com.belronex.niushoushan.Niushoushan.View.CustomViews.HMMusicPlayer.HMMusicPlayerState;
import com.belronex.niushoushan.R;

import java.io.File;
import java.io.IOException;

/**
 * 手动播报管理类
 */

public class HandSpotPlayerManager {
    /**
     * Holds the application context rather than the passed one, so the singleton does not keep an
     * Activity alive.
     */
    private Context context;
    private static HandSpotPlayerManager instance = null;
    /**
     * Position in milliseconds as MediaPlayer reports it; set on pause and on a resumed stream,
     * cleared to 0 on completion, stop and text-to-speech.
     */
    private double progress;
    private HandSpotPlayerListenner listenner;
    HMLoggerUtil loggerUtil=HMLoggerUtil.getLog(HandSpotPlayerManager.class);
    public HandSpotPlayerManager(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Synchronized lazy creation; only the first caller's context is used.
     */
    public static synchronized HandSpotPlayerManager getInstance(Context context) {
        if (instance == null) {
            instance = new HandSpotPlayerManager(context);
        }
        return instance;
    }

    public HandSpotPlayerListenner getListenner() {
        return listenner;
    }

    public void setListenner(HandSpotPlayerListenner listenner) {
        this.listenner = listenner;
    }

    /**
     * 开始播放
     *
     * @param playerContentEntity
     * @param mediaPlayer
     */
    public void play(final HMMediaPlayerContentEntity playerContentEntity, MediaPlayer mediaPlayer) {
        // Other content types make this method do nothing, as in pause() and stop().
        if (playerContentEntity.getType() == HMMediaPlayerContentType.MEDIA_TYPE_HANDSPOT) {

            // The local name is the URL's last segment with m3u8 replaced by aac, falling back to
            // mp3 when the aac file is missing; .../spot7.m3u8 looks for spot7.aac, then
            // spot7.mp3.
            String[] tempStr = playerContentEntity.getUrlStr().split("/");

            String voiceFileStr = PublicUtil.getSDRootPath() + context.getString(R.string.PUBLIC_SDCARD_VOICE_FILE_PATH) + "/"
                    + tempStr[tempStr.length - 1].replaceAll("m3u8", "aac");
            File temFile = new File(voiceFileStr);
            if (!temFile.exists()) {
                voiceFileStr = PublicUtil.getSDRootPath() + context.getString(R.string.PUBLIC_SDCARD_VOICE_FILE_PATH) + "/"
                        + tempStr[tempStr.length - 1].replaceAll("m3u8", "mp3");
            }

            if (HMFileUtils.isExit(voiceFileStr)) {
                try {
                    if (mediaPlayer == null) {
                        mediaPlayer = new MediaPlayer();
                    }
                    // reset() returns the player to Idle from any state, including playing, so the
                    // setDataSource below is accepted.
                    mediaPlayer.reset();
                    if (listenner != null) {
                        listenner.handSpotPlayerPlayStateChange(HMMusicPlayerState.AS_STATE_STARTING_FILE_THREAD);
                    }
                    mediaPlayer.setDataSource(voiceFileStr);
                    // Both callbacks are attached only after this synchronous prepare().
                    mediaPlayer.prepare();
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mediaPlayer) {

                            // Unlike the stream branch, completion here leaves both callbacks on
                            // the player.
                            progress = 0;
                            if (listenner != null) {
                                listenner.handSpotPlayerPlayComplete();
                                loggerUtil.debug("hwxhwx播报","手动景点播报完了");
                            }
                        }
                    });
                    mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mediaPlayer) {
                            mediaPlayer.start();
                            // Seeks even when the start time is 0; the cast truncates, so 30000.9
                            // becomes 30000 ms.
                            mediaPlayer.seekTo((int) playerContentEntity.getStartPlayTime());
                            if (listenner != null) {
                                listenner.handSpotPlayerPlayStateChange(HMMusicPlayerState.AS_STATE_PLAYING);
                            }
                        }
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                    if (listenner != null) {
                        // A file that cannot be opened is reported as stopped, with no completion
                        // callback.
                        listenner.handSpotPlayerPlayStateChange(HMMusicPlayerState.AS_STATE_STOP);
                    }
                }
            } else {

                // Any return value of getNetType other than 1 or 2 falls through to
                // text-to-speech.
                if (PublicUtil.getNetType(context) == 1 || PublicUtil.getNetType(context) == 2) {
                    if (mediaPlayer == null) {
                        mediaPlayer = new MediaPlayer();
                    }
                    mediaPlayer.reset();
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

                    // Completion clears both callbacks so they do not remain on a reused player.
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mediaPlayer) {
                            progress = 0;
                            mediaPlayer.setOnPreparedListener(null);
                            mediaPlayer.setOnCompletionListener(null);
                            if (listenner != null) {
                                listenner.handSpotPlayerPlayComplete();
                            }
                        }
                    });
                    mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mediaPlayer) {
                            mediaPlayer.start();
                            if (listenner != null) {
                                listenner.handSpotPlayerPlayStateChange(HMMusicPlayerState.AS_STATE_PLAYING);
                            }
                        }
                    });
                    try {
                        if (listenner != null) {
                            listenner.handSpotPlayerPlayStateChange(HMMusicPlayerState.AS_STATE_STARTING_FILE_THREAD);
                        }
                        mediaPlayer.setDataSource(context, Uri.parse(playerContentEntity.getUrlStr()));
                        // Blocks until the stream is prepared; an IOException is logged and
                        // reported as a stop.
                        mediaPlayer.prepare();
                    } catch (IOException e) {
                        e.printStackTrace();
                        if (listenner != null) {
                            listenner.handSpotPlayerPlayStateChange(HMMusicPlayerState.AS_STATE_STOP);
                        }
                        // Returning here skips the network-state update below, so a failed stream
                        // leaves the entity's state and start time as they were.
                        return;
                    }

                    // An entity already marked online resumes at its stored start time: 30000
                    // gives progress 30000 and a seek to 30000 ms. Otherwise the entity is marked
                    // online and starts from 0, even if a start time was stored before.
                    if (playerContentEntity.getNetworkState() == HMMediaPlayNetworkState.MEDIA_NETWORK_ONLINE) {
                        progress = playerContentEntity.getStartPlayTime();
                        mediaPlayer.seekTo((int) playerContentEntity.getStartPlayTime());
                    } else {
                        playerContentEntity.setNetworkState(HMMediaPlayNetworkState.MEDIA_NETWORK_ONLINE);
                        playerContentEntity.setStartPlayTime(0);
                        progress = 0;
                    }
                }
                //如果没网
                else
                {
                    if (playerContentEntity.getNetworkState() == HMMediaPlayNetworkState.MEDIA_NETWORK_ONLINE) {
                        // No longer online, so later pause and stop calls stop text-to-speech.
                        playerContentEntity.setNetworkState(null);
                    }
                    // Text-to-speech has no resume position, so the start time is cleared.
                    playerContentEntity.setStartPlayTime(0);
                    progress = 0;

                    HMTTSManager.getInstance(context, "").ttsPlay(playerContentEntity.getContentStr());
                }
            }
        }
    }

    public void pause(HMMediaPlayerContentEntity playerContentEntity, MediaPlayer mediaPlayer) {
        // The pause state is sent before either branch, whatever source is playing.
        if (playerContentEntity.getType() == HMMediaPlayerContentType.MEDIA_TYPE_HANDSPOT) {
            if (listenner != null) {
                listenner.handSpotPlayerPlayStateChange(HMMusicPlayerState.AS_STATE_PAUSE);
            }
            if (playerContentEntity.getNetworkState() == HMMediaPlayNetworkState.MEDIA_NETWORK_ONLINE) {
                // Only progress records the position; unlike stop(), the entity's start time is
                // left as it was. The player is paused, not stopped, and its callbacks are cleared
                // so no completion reaches the listener.
                progress = mediaPlayer.getCurrentPosition();
                mediaPlayer.pause();
                mediaPlayer.setOnPreparedListener(null);
                mediaPlayer.setOnCompletionListener(null);
            } else {
                // An entity not marked online keeps no position, and only text-to-speech is
                // stopped.
                progress = 0;
                HMTTSManager.getInstance(context, "").ttsStop();
            }
        }
    }


    /**
     * The stop state is sent first; the branch then follows the entity's stored network state
     * rather than the source play() last used.
     */
    public void stop(HMMediaPlayerContentEntity playerContentEntity, MediaPlayer mediaPlayer) {
        if (playerContentEntity.getType() == HMMediaPlayerContentType.MEDIA_TYPE_HANDSPOT) {
            if (listenner != null) {
                listenner.handSpotPlayerPlayStateChange(HMMusicPlayerState.AS_STATE_STOP);
            }
            if (playerContentEntity.getNetworkState() == HMMediaPlayNetworkState.MEDIA_NETWORK_ONLINE) {
                // Clearing the start time makes the next play of this entity start from the
                // beginning.
                playerContentEntity.setStartPlayTime(0);
                progress = 0;
                mediaPlayer.stop();
                mediaPlayer.setOnCompletionListener(null);
                mediaPlayer.setOnPreparedListener(null);
                // reset() after stop() returns the player to Idle, ready for a new data source.
                mediaPlayer.reset();
            } else {
                progress = 0;
                HMTTSManager.getInstance(context, "").ttsStop();
            }
        }
    }

    /**
     * Returns the last recorded position in milliseconds, not a live reading from the player.
     */
    public double getHandProgress() {

        return progress;
    }
}
