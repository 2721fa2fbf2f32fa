/*
 * Plays an auto-triggered spot narration for entities of the auto-spot type. It prefers a
 * downloaded local audio file, then a stream of the entity's URL, then text-to-speech of its
 * content text. play() and pause() work on a MediaPlayer the caller passes in, while the shared
 * singleton keeps the position in progress and reports each finished or failed playback to one
 * listener. pause() follows the network state that play() writes onto the entity: an online entity
 * has its position saved as its start time so the next play() resumes there, otherwise
 * text-to-speech is stopped.
 */
package com.belronex.niushoushan.Niushoushan.Controller.CoreController.Manager.HMMediaPlayManager.AutoSpotPlayer;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;

import com.belronex.hmandlib.util.FileUtil.HMFileUtils;
import com.belronex.hmbusinessplayerlib.HMTTSManager;
import com.belronex.niushoushan.Niushoushan.Controller.CoreController.Manager.HMMediaPlayManager.HMMediaPlayNetworkState;
import com.belronex.niushoushan.Niushoushan.Controller.CoreController.Manager.HMMediaPlayManager.HMMediaPlayerContentEntity;
import com.belronex.niushoushan.Niushoushan.Controller.CoreController.Manager.HMMediaPlayManager.HMMediaPlayerContentType;
import com.belronex.niushoushan.Niushoushan.Public.PublicUtil;
import com.belronex.niushoushan.R;

import java.io.File;
import java.io.IOException;

/**
 * 自动播报播放管理类
 */

public class AutoSpotPlayerManager {
    /**
     * Holds the application context rather than the passed one, so the long-lived singleton does
     * not keep an Activity alive.
     */
    private Context context;
    /**
     * Position in milliseconds, the unit of seekTo and getCurrentPosition; set to the start time
     * after a seek, to the current position on an online pause, and to 0 on completion, failure or
     * text-to-speech.
     */
    private double progress;
    private static AutoSpotPlayerManager instance = null;
    private AutoSpotPlayerListenner listenner;

    public AutoSpotPlayerManager(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Creates the shared instance lazily under the class lock; only the first caller's context is
     * kept.
     */
    public static synchronized AutoSpotPlayerManager getInstance(Context context) {
        if (instance == null) {
            instance = new AutoSpotPlayerManager(context);
        }
        return instance;
    }

    public AutoSpotPlayerListenner getListenner() {
        return listenner;
    }

    public void setListenner(AutoSpotPlayerListenner listenner) {
        this.listenner = listenner;
    }

    /**
     * 开始播放
     *
     * @param playerContentEntity
     * @param mediaPlayer
     */
    public void play(final HMMediaPlayerContentEntity playerContentEntity, MediaPlayer mediaPlayer) {
        // Entities of any other type make this call do nothing.
        if (playerContentEntity.getType() == HMMediaPlayerContentType.MEDIA_TYPE_AUTOSPOT) {

            // Only the URL's last path segment names the local copy: for .../spot12.m3u8 the code
            // looks for spot12.aac in the voice folder and falls back to spot12.mp3 when that is
            // missing.
            String[] tempStr = playerContentEntity.getUrlStr().split("/");

            //获取要播放的本地的文件路径
            String voiceFileStr = PublicUtil.getSDRootPath() + context.getString(R.string.PUBLIC_SDCARD_VOICE_FILE_PATH) + "/"
                    + tempStr[tempStr.length - 1].replaceAll("m3u8", "aac");
            // The mp3 name is chosen whenever the aac file is absent, without checking it; the
            // isExit check below then picks local or remote playback.
            File temFile = new File(voiceFileStr);
            if (!temFile.exists()) {
                voiceFileStr = PublicUtil.getSDRootPath() + context.getString(R.string.PUBLIC_SDCARD_VOICE_FILE_PATH) + "/"
                        + tempStr[tempStr.length - 1].replaceAll("m3u8", "mp3");
            }

            //判断本地的播放文件是否存在，如果存在直接播放
            if (HMFileUtils.isExit(voiceFileStr)) {
                try {
                    //判断播放器是否存在
                    if (mediaPlayer == null) {
                        mediaPlayer = new MediaPlayer();
                    }
                    //进行播放器的状态判断，如果处于播放状态，先停止当前正在播放的音乐然后播放自选点的音乐
                    if (mediaPlayer.isPlaying()) {
                        // Stopping and then resetting returns the player to Idle, the only state
                        // where setDataSource is accepted; a reused player would otherwise throw
                        // IllegalStateException.
                        mediaPlayer.stop();
                    }
                    //播放器重置，以便再次播放
                    mediaPlayer.reset();
                    //设置播放完成的监听
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mediaPlayer) {

                            //播放完成的时候，播放进度需要设置为0
                            progress = 0;
                            //移除播放的监听
                            mediaPlayer.setOnPreparedListener(null);
                            // Both callbacks are cleared so this spot's handlers do not stay on a
                            // player reused for other content.
                            mediaPlayer.setOnCompletionListener(null);
                            //播放完成，通知监听者回到初始状态
                            if (listenner != null) {
                                listenner.autoSpotPlayerPlayComplete();
                            }
                        }
                    });
                    //播放器准备完成监听
                    mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mediaPlayer) {

                        }
                    });

                    //设置播放文件的数据源，并且准备播放
                    mediaPlayer.setDataSource(voiceFileStr);

                    // prepare() blocks until the file is ready, so start() follows at once and the
                    // prepared callback has nothing to do.
                    mediaPlayer.prepare();
                    // The seek runs only when the truncated start time is non-zero: 42500.7 seeks
                    // to 42500 ms and records it in progress, while a value under 1 plays from the
                    // beginning.
                    mediaPlayer.start();
                    //判断播放时间节点（有多种情况）
                    if ((int) playerContentEntity.getStartPlayTime() != 0) {
                        //设置播放的时间轴位置
                        mediaPlayer.seekTo((int) playerContentEntity.getStartPlayTime());
                        progress = playerContentEntity.getStartPlayTime();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    // A file that cannot be opened is reported as a finished playback, so the
                    // listener's reset path also covers failure.
                    progress = 0;
                    if (listenner != null) {
                        listenner.autoSpotPlayerPlayComplete();
                    }
                }
            } else {
                //判断网络状态，如果网络状态可用，则使用网络播放

                if (PublicUtil.getNetType(context) == 1 || PublicUtil.getNetType(context) == 2) {
                    // This stream branch runs only when getNetType returns 1 or 2; any other value
                    // falls through to text-to-speech. A spot spoken offline before is online again,
                    // so a later pause keeps its position.
                    playerContentEntity.setNetworkState(HMMediaPlayNetworkState.MEDIA_NETWORK_ONLINE);
                    if (mediaPlayer == null) {
                        mediaPlayer = new MediaPlayer();
                    }
                    // reset() works from any state, so no stop() is needed before reusing the
                    // player for the stream.
                    mediaPlayer.reset();
                    //设置播放类型
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

                    //设置播放器的准备完成监听
                    mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer player) {
                            player.start();
                            if ((int) playerContentEntity.getStartPlayTime() != 0) {
                                player.seekTo((int) playerContentEntity.getStartPlayTime());
                                progress = playerContentEntity.getStartPlayTime();
                            }
                        }
                    });
                    //播放完成的监听
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer player) {
                            //播放完成的时候，进度条为0
                            progress = 0;
                            //播放完成后，释放监听
                            player.setOnPreparedListener(null);
                            player.setOnCompletionListener(null);
                            //通知监听者，播放完成了
                            if (listenner != null) {
                                listenner.autoSpotPlayerPlayComplete();
                            }
                        }
                    });
                    //播放器设置数据源，播放准备
                    try {
                        // If the stream fails with an IOException, the player never starts and the
                        // listener is told that playback has ended.
                        mediaPlayer.setDataSource(context, Uri.parse(playerContentEntity.getUrlStr()));
                        // A synchronous prepare of a network stream blocks the calling thread; the
                        // prepared callback then starts playback and seeks to any stored start
                        // time.
                        mediaPlayer.prepare();
                    } catch (IOException e) {
                        e.printStackTrace();
                        progress = 0;
                        if (listenner != null) {
                            listenner.autoSpotPlayerPlayComplete();
                        }
                    }
                } else    //如果没网
                {
                    //判断网络状态：
                    if (playerContentEntity.getNetworkState() == HMMediaPlayNetworkState.MEDIA_NETWORK_ONLINE) {
                        // No longer online, so a later pause stops text-to-speech.
                        playerContentEntity.setNetworkState(null);
                    }
                    playerContentEntity.setStartPlayTime(0);
                    // Text-to-speech keeps no position, so the next play of this entity starts
                    // from the beginning.
                    progress = 0;


                    //使用语音播放
                    HMTTSManager.getInstance(context, "").ttsPlay(playerContentEntity.getContentStr());
                }

            }
        }
    }

    /**
     * 暂停
     *
     * @param playerContentEntity
     * @param mediaPlayer
     */
    public void pause(HMMediaPlayerContentEntity playerContentEntity, MediaPlayer mediaPlayer) {
        // The branch depends on the network state play() left on the entity, not on which source
        // is playing now.
        if (playerContentEntity.getType() == HMMediaPlayerContentType.MEDIA_TYPE_AUTOSPOT) {
            //判断网络状态是否可用
            if (playerContentEntity.getNetworkState() == HMMediaPlayNetworkState.MEDIA_NETWORK_ONLINE) {
                //暂停判断当前播放的时间
                progress = mediaPlayer.getCurrentPosition();
                //保存播放的时间节点
                playerContentEntity.setStartPlayTime(progress);
                //停止播放，移除完成和播放准备监听
                mediaPlayer.stop();
                // The player is stopped rather than paused, so resuming goes through play(), which
                // resets, prepares and seeks to the saved start time; a pause at 42500 ms resumes
                // at 42500.
                mediaPlayer.setOnCompletionListener(null);
                mediaPlayer.setOnPreparedListener(null);
            } else {
                // An entity not marked online keeps no position; the player is stopped only if
                // present and playing, and text-to-speech is stopped too.
                progress = 0;
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                //停止语音播放
                HMTTSManager.getInstance(context, "").ttsStop();
            }
        }
    }

    /**
     * Returns the last recorded position in milliseconds, not a live reading from the player.
     */
    public double getAutoProgress() {

        return progress;
    }
}
