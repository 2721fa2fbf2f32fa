/*
 * Wraps a single MediaPlayer in a process-wide instance that reports state, progress, completion
 * and errors to one HMPlayerListener, null-checked at every call. setDataSourceWithUrl stops and
 * resets the player, then loads and prepares the given URI. The prepared callback marks the player
 * ready, starts a one-second polling thread if it is not alive, and begins playback. Each poll
 * tick posts to a Handler that reads the duration and position and forwards the position to the
 * listener.
 */
package com.belronex.niushoushan.Niushoushan.View.CustomViews.HMMusicPlayer;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;

/**
 * 播放器对象（类似单例模式）
 */
public class HMCustomMusicPlayer
{
	/**
	 * 单例模式
	 */
	private static HMCustomMusicPlayer instance = null;
	private HMMusicPlayerState state;

	/**
	 * 播放器的代理
	 */
	private HMPlayerListener listener;

	/**
	 * 属性变量
	 */
	private MediaPlayer player;
	private float volume;
	private int totalTime;
	/**
	 * Milliseconds, as reported by MediaPlayer; both are refreshed only by the progress handler
	 * and are zeroed by stop.
	 */
	private int currentTime;
	private boolean isPrepared;
	private Context context;

	/**
	 * 播放器handler
	 */
	private final Handler handler = new Handler()
	{
		// Runs on the Looper of the thread that created the singleton. A duration of zero or less
		// skips the update. The position is read and stored only when a listener is set, so
		// getCurrentTime stays stale without one.
		@Override
		public void handleMessage(Message msg)
		{
			if (player != null)
			{

				if (player.getDuration() > 0)
				{
					totalTime = player.getDuration();
					if (listener != null)
					{
						currentTime = player.getCurrentPosition();
						listener.HMPlayerCurrentProgress(currentTime);
					}
				}
			}

		}
	};
	private Runnable r = new Runnable()
	{

		public void run()
		{
			// Ticks once a second while player is non-null, posting only while a prepared source
			// is loaded; an interrupt is logged and the loop continues.
			while (player != null)
			{
				if (isPrepared)
				{
					Message msg = handler.obtainMessage();
					// An obtained message starts with what 0, so this makes it 1; the handler
					// never reads it.
					msg.what++;
					handler.sendMessage(msg);
				}

				try
				{
					Thread.sleep(1000);

				} catch (InterruptedException e)
				{
					e.printStackTrace();
				}
			}
		}
	};
	/**
	 * A Thread can be started only once, which is why onPrepared checks isAlive before starting
	 * it.
	 */
	final Thread thread = new Thread(r);

	private HMCustomMusicPlayer(Context mcontext)
	{
		context = mcontext;
		currentTime = 0;
		totalTime = 0;
		player = new MediaPlayer();
		state = HMMusicPlayerState.AS_STATE_INITIALIZED;

		// 播放完成的接口
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
		{
			public void onCompletion(MediaPlayer mp)
			{
				if (listener != null)
					listener.HMPlayerPlayComplete();
				isPrepared = false;
			}
		});
		// 音频默认准备完毕接口，此时，音频可以播放
		player.setOnPreparedListener(new MediaPlayer.OnPreparedListener()
		{
			public void onPrepared(MediaPlayer mp)
			{
				isPrepared = true;
				state = HMMusicPlayerState.AS_STATE_DATA_EOF;
				if (listener != null)
					listener.HMPlayerStateChanged(HMMusicPlayerState.AS_STATE_DATA_EOF);
				// 启动子线程，定时发送消息（每隔一秒）
				if (!thread.isAlive())
					thread.start();
				// Playback begins as soon as preparation completes.
				play();
			}
		});
		player.setOnErrorListener(new MediaPlayer.OnErrorListener()
		{

			public boolean onError(MediaPlayer mp, int what, int extra)
			{
				// 加载路径失败
				isPrepared = false;
				if (listener != null)
					listener.playFailureWithErrorCode(HMMusicPlayerErrorCode.AS_ERROR_NO_DATASOURCE);
				// Returning true marks the error as handled, so MediaPlayer does not also call the
				// completion listener.
				return true;
			}
		});
	}

	public static HMCustomMusicPlayer getInstance(Context mcontext)
	{
		// The first caller's context is kept for the life of the process; contexts passed later
		// are ignored.
		if (instance == null)
		{
			instance = new HMCustomMusicPlayer(mcontext);
		}
		return instance;
	}

	public void setListener(HMPlayerListener listener)
	{
		this.listener = listener;
	}

	public HMPlayerListener getListener()
	{
		return this.listener;
	}

	public HMMusicPlayerState getState()
	{
		return state;
	}

	public float getVolume()
	{
		return volume;
	}

	public void setVolume(float volume)
	{
		this.volume = volume;
		if (player != null)
		{
			// The same gain goes to left and right; MediaPlayer expects values from 0.0 to 1.0.
			player.setVolume(volume, volume);
		}
	}

	public void setDataSourceWithUrl(String url)
	{

		// 停止当前播放
		if (player != null)
		{
			// setDataSource is only allowed on an idle player, so stop resets it first.
			stop();
		}

		try
		{
			// 加载网络地址
			player.setDataSource(context, Uri.parse(url));
			// prepare blocks the calling thread until the source is ready or an error is thrown;
			// an IOException is reported as a missing data source.
			player.prepare();

		} catch (IOException e)
		{
			e.printStackTrace();
			if (listener != null)
				listener.playFailureWithErrorCode(HMMusicPlayerErrorCode.AS_ERROR_NO_DATASOURCE);
		}
	}

	public void play()
	{
		if (player != null)
		{
			// Without a prepared source, this reports an error instead of starting.
			if (isPrepared)
			{
				player.start();
				state = HMMusicPlayerState.AS_STATE_PLAYING;
				if (listener != null)
					listener.HMPlayerStateChanged(HMMusicPlayerState.AS_STATE_PLAYING);
			} else
			{
				if (listener != null)
					listener.playFailureWithErrorCode(HMMusicPlayerErrorCode.AS_ERROR_NO_DATASOURCE);
			}
		}
	}

	public void pause()
	{
		if (player != null)
		{
			if (player.isPlaying())
				player.pause();
			// The state becomes PAUSE even when nothing was playing.
			state = HMMusicPlayerState.AS_STATE_PAUSE;
			if (listener != null)
				listener.HMPlayerStateChanged(HMMusicPlayerState.AS_STATE_PAUSE);
		} else
		{
			if (listener != null)
				listener.playFailureWithErrorCode(HMMusicPlayerErrorCode.AS_ERROR_NO_DATASOURCE);
		}
	}

	public void seekToTime(int newSeekTime)
	{
		// Position in milliseconds.
		if (player != null)
			player.seekTo(newSeekTime);
	}

	public int getCurrentTime()
	{
		return currentTime;
	}

	public int getTotalTime()
	{
		return totalTime;
	}

	public void stop()
	{
		state = HMMusicPlayerState.AS_STATE_STOP;
		if (listener != null)
			listener.HMPlayerStateChanged(HMMusicPlayerState.AS_STATE_STOP);
		// reset returns the player to idle and drops the source, so a new source must be set and
		// prepared before play works.
		player.reset();
		isPrepared = false;
		currentTime = 0;
		totalTime = 0;
	}
}
