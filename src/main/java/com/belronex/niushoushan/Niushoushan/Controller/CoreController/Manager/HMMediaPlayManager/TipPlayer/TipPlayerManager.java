/*
 * Plays short prompt audio from a URL through one static MediaPlayer shared by the singleton. Each
 * play resets that player and starts playback once it is prepared. On completion the player is
 * released and the field is cleared, so the next play builds a new one.
 */
package com.belronex.niushoushan.Niushoushan.Controller.CoreController.Manager.HMMediaPlayManager.TipPlayer;

import android.content.Context;
import android.media.MediaPlayer;

import java.io.IOException;

/**
 * 提示播放管理。
 *
 */
public class TipPlayerManager {
	private static TipPlayerManager instance = null;
	private static MediaPlayer player = new MediaPlayer();
	@SuppressWarnings("unused")
	private Context mContext = null;
	/**
	 * 私有实例化方法
	 */
	private TipPlayerManager(Context context) {
		super();
		this.mContext = context.getApplicationContext();
	}

	/**
	 * 单例模式
	 */
	public synchronized static TipPlayerManager getInstance(Context context) {
		if (instance == null) {
			instance = new TipPlayerManager(context);
		}
		return instance;
	}

	public void play(final String url) {
		if (player == null) {
			player = new MediaPlayer();
		}
		player.reset();
		player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

			@Override
			public void onPrepared(MediaPlayer mp) {
				mp.start();
			}
		});
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
				// The identity check leaves the field alone if it already holds a different
				// player.
				mp.release();
				// 播放完释放后，下次播放重新创建
				if (mp == player) {
					player = null;
				}
			}
		});
		try {
			player.setDataSource(url);
			player.prepare();
		} catch (IOException e) {
			// On a load failure nothing plays, and the player is kept rather than released.
			e.printStackTrace();
		}
	}
}
