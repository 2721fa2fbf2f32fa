/*
 * Plays music content through an Android MediaPlayer and reports progress to one listener. A
 * shared manager is built once; its constructor starts a timer that fires every second. While a
 * player is set and playing, each tick posts a message to a handler, which advances a millisecond
 * counter by 1000 and reports it along with the buffered percent and the duration. play() either
 * resumes the same URL or resets, configures and prepares the player. pause() and stop() clear the
 * remembered content and the player, which stops the ticks.
 */
package com.belronex.niushoushan.Niushoushan.Controller.CoreController.Manager.HMMediaPlayManager.MusicPlayer;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.belronex.hmandlib.util.DebugLogUtil.HMLoggerUtil;
import com.belronex.niushoushan.Niushoushan.Controller.CoreController.Manager.HMMediaPlayManager.HMMediaPlayerContentEntity;
import com.belronex.niushoushan.Niushoushan.Controller.CoreController.Manager.HMMediaPlayManager.HMMediaPlayerContentType;
import com.belronex.niushoushan.Niushoushan.Public.PublicUtil;
import com.belronex.niushoushan.Niushoushan.View.CustomViews.HMMusicPlayer.HMMusicPlayerErrorCode;
import com.belronex.niushoushan.Niushoushan.View.CustomViews.HMMusicPlayer.HMMusicPlayerState;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

/**
 * HM 音频播放 管理
 */
public class NSSMusicPlayerManager {
    private static final HMLoggerUtil logger = HMLoggerUtil.getLog(NSSMusicPlayerManager.class);

    public NSSMusicPlayerManager(Context context) {
        this.context = context.getApplicationContext();
        mTimer.schedule(mTimerTask, 0, 1000);
    }

    /**
     * Content last passed to play(); a later play() with the same URL resumes instead of preparing
     * again.
     */
    HMMediaPlayerContentEntity musicCurrentPlay;

    /**
     * Counted in ticks, not read from the player: a start time of 30000 becomes 33000 after three
     * ticks. pause() stores the real position here and stop() sets it to 0.
     */
    private int nssMusicPlayerProgress;
    private Context context;
    /**
     * Buffered percentage from onBufferingUpdate, sent as the second argument of each progress
     * report.
     */
    private int cacheTime;
    private int totalTime;
    /**
     * Set by play() and cleared by pause() and stop(); ticks are reported only while it is
     * non-null and playing.
     */
    private MediaPlayer player;
    private Timer mTimer = new Timer();
    private static NSSMusicPlayerManager instance = null;
    private NSSMusicPlayerListenner listenner;
    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread that
     * builds the manager, and progress callbacks run there.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (null != player && player.isPlaying()) {
                synchronized (player) {
                    // Advance progress by one tick and report it
                    if (player.getDuration() > 0) {
                        totalTime = player.getDuration();
                        if (listenner != null) {
                            nssMusicPlayerProgress += 1000;
                            System.out.println("dev:音乐回调进度：" + nssMusicPlayerProgress);
                            listenner.musicPlayerPlayProgress(nssMusicPlayerProgress, cacheTime);
                            listenner.musicPlayerPlayTotalTime(player.getDuration());
                        }
                    }
                }
            }
        }
    };

    /**
     * Runs on the Timer's own thread and only posts a message, so listener calls happen on the
     * handler's thread.
     */
    TimerTask mTimerTask = new TimerTask() {
        @Override
        public void run() {
            if (null != player && player.isPlaying()) {
                Message msg = handler.obtainMessage();
                msg.what++;
                handler.sendMessage(msg);
            }
        }
    };


    /**
     * The first caller's context is kept; contexts passed on later calls are ignored.
     */
    public static synchronized NSSMusicPlayerManager getInstance(Context context) {
        if (instance == null) {
            instance = new NSSMusicPlayerManager(context);
        }
        return instance;
    }


    public NSSMusicPlayerListenner getListenner() {
        return listenner;
    }

    /**
     * Only one listener is held, and setting a new one replaces it; every callback checks for null
     * first.
     */
    public void setListenner(NSSMusicPlayerListenner listenner) {
        this.listenner = listenner;
    }

    public void play(final HMMediaPlayerContentEntity content, MediaPlayer player) {
        // Only a play() that follows another play() of the same URL takes this path, because
        // pause() and stop() clear musicCurrentPlay.
        if (musicCurrentPlay != null && content.getUrlStr().equals(musicCurrentPlay.getUrlStr())) {
            player.seekTo((int) content.getStartPlayTime());
            nssMusicPlayerProgress = (int) content.getStartPlayTime();
            player.start();
            this.player = player;
        } else {
            logger.debug("devtag", "本地音乐开始播放");
            this.musicCurrentPlay = content;
            // Content of any other type is remembered, but nothing is played.
            if (content.getType() == HMMediaPlayerContentType.MEDIA_TYPE_MUSIC) {
                if (player == null) {
                    player = new MediaPlayer();
                }
                // A reused player must be returned to the idle state before setDataSource can be
                // called again.
                player.reset();
                player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                this.player = player;
                player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        if (listenner != null) {
                            // Completion is reported only when getNetType returns 1 or 2.
                            if ((PublicUtil.getNetType(context) == 1) || (PublicUtil.getNetType(context) == 2)) {
                                listenner.musicPlayerPlayComplete();
                            }
                        }
                    }
                });
                player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(final MediaPlayer mp) {
                        nssMusicPlayerProgress = (int) content.getStartPlayTime();
                        logger.debug("播了吧", "");
                        mp.start();
                        // The start offset is applied 1500 ms after playback begins, and only when
                        // it is non-zero.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (content.getStartPlayTime() != 0) {
                                    mp.seekTo((int) content.getStartPlayTime());
                                }
                            }
                        }, 1500);
                        logger.debug("devtag", "我已准备好，自动开播");
                        totalTime = mp.getDuration();
                        if (listenner != null) {
                            listenner.musicPlayerPlayStateChange(HMMusicPlayerState.AS_STATE_PLAYING);
                            listenner.musicPlayerPlayTotalTime(totalTime);
                        }

                    }
                });
                player.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                    @Override
                    public void onBufferingUpdate(MediaPlayer mp, int percent) {
                        cacheTime = percent;
                    }
                });
                // prepare blocks the calling thread. An IOException (bad url) is reported to the
                // listener as AS_ERROR_NO_DATASOURCE.
                try {
                    player.setDataSource(context, Uri.parse(content.getUrlStr()));
                    logger.debug("devtag", "开始准备播放音乐");
                    player.prepare();
                    logger.debug("devtag", "准备播");
                } catch (IOException e) {
                    logger.debug("devtag", "音乐准备出错");
                    e.printStackTrace();
                    if (listenner != null) {
                        listenner.musicPlayerPlayError(HMMusicPlayerErrorCode.AS_ERROR_NO_DATASOURCE);
                    }
                }
            }
        }
    }

    /**
     * Stops and resets the player, so the same MediaPlayer cannot simply be restarted. The
     * position saved in the counter is overwritten with the content's start time the next time
     * playback is prepared.
     */
    public void pause(HMMediaPlayerContentEntity mediaPlayerContent, MediaPlayer mediaPlayer) {
        musicCurrentPlay = null;
        if (mediaPlayerContent.getType() == HMMediaPlayerContentType.MEDIA_TYPE_MUSIC) {
            mediaPlayer.pause();
            if (listenner != null) {
                listenner.musicPlayerPlayStateChange(HMMusicPlayerState.AS_STATE_PAUSE);
            }
            // Cleared before stopping so that the timer stops producing progress ticks.
            player = null;
            nssMusicPlayerProgress = mediaPlayer.getCurrentPosition();
            mediaPlayer.stop();
            mediaPlayer.setOnCompletionListener(null);
            mediaPlayer.setOnPreparedListener(null);
            mediaPlayer.reset();
        }
    }

    /**
     * Like pause(), but it resets the counter to 0 and still reports AS_STATE_PAUSE.
     */
    public void stop(HMMediaPlayerContentEntity mediaPlayerContent, MediaPlayer mediaPlayer) {
        musicCurrentPlay = null;
        if (mediaPlayerContent.getType() == HMMediaPlayerContentType.MEDIA_TYPE_MUSIC) {
            if (listenner != null) {
                listenner.musicPlayerPlayStateChange(HMMusicPlayerState.AS_STATE_PAUSE);
            }
            nssMusicPlayerProgress = 0;
            mediaPlayer.stop();
            player = null;
            mediaPlayer.setOnCompletionListener(null);
            mediaPlayer.setOnPreparedListener(null);
            mediaPlayer.reset();
        }
    }

    /**
     * Returns the tick-based counter, not MediaPlayer.getCurrentPosition().
     */
    public double getNSSMusicProgress() {
        return nssMusicPlayerProgress;
    }
}
