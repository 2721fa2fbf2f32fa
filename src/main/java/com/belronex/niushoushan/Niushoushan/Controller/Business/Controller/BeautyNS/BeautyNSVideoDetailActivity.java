/*
 * Shows one video and its title, introduction and play count, all taken from the launching
 * Intent's extras, and lets the user play, pause, seek, hide the controls and switch between
 * portrait and landscape. Opening the screen passes the "ID" extra to
 * BeautyNSVideoManager.updateVideoHitsByID, and turns the shared HMMediaPlayManager player off
 * until onDestroy turns it back on. Once the video view reports it is prepared, a background
 * thread wakes every second and posts a message to the handler. On the main thread, the handler
 * copies the playback position into the SeekBar and the time labels. The isPrepared flag gates
 * play() and the ticks, and clearing hmCustomVideoView in onDestroy ends the thread's loop.
 */
package com.belronex.niushoushan.Niushoushan.Controller.Business.Controller.BeautyNS;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.belronex.hmandlib.app.BaseActivity;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.BeautyNS.BeautyNSVideoManager;
import com.belronex.niushoushan.Niushoushan.Controller.CoreController.Manager.HMMediaPlayManager.HMMediaPlayManager;
import com.belronex.niushoushan.Niushoushan.Public.CatchAbnormal.CatchExcep;
import com.belronex.niushoushan.Niushoushan.View.CustomViews.HMAlignTextView;
import com.belronex.niushoushan.Niushoushan.View.CustomViews.HMVideoView.HMCustomVideoView;
import com.belronex.niushoushan.R;

/**
 * 视频详情界面
 */
public class BeautyNSVideoDetailActivity extends BaseActivity {
	private TextView tv_title;
	private TextView tv_start;
	private TextView tv_end;
	private TextView tv_hits;
	private HMCustomVideoView hmCustomVideoView;
	private ImageView btn_playorpause;
	private SeekBar seekBar;
	private RelativeLayout relativeLayout_fullscreen;
	private RelativeLayout bottom_rela;
	private TextView videoView_title;
	/**
	 * Last known playback position in milliseconds, written on pause, on onPause and on each
	 * handler tick while playing.
	 */
	private int position;
	/**
	 * Toggled by tapping Rela_isShowBar; the bottom bar and the video title are always hidden or
	 * shown together.
	 */
	private boolean isShowBar = true; // 是否显示底部的控制条、视频标题
	private CatchExcep application;
	private ImageView btn_back;
	/**
	 * Tracks the orientation this activity last requested: true after asking for landscape, false
	 * after asking for portrait.
	 */
	private boolean fullscreen = false; // 是否全屏显示
	private HMAlignTextView tv_content;
	private ImageView btn_biggerorsmaller;
	private RelativeLayout Rela_isShowBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The shared player stays disabled for the whole life of this screen and is re-enabled in
		// onDestroy.
		HMMediaPlayManager.getInstance(this).setIsPlayerEnable(false);
		View view = View.inflate(this, R.layout.beautyns_video_detail_activity,
				null);
		BeautyNSVideoManager beautyNSVideoManager = new BeautyNSVideoManager(
				this);
		beautyNSVideoManager.updateVideoHitsByID(getIntent().getStringExtra(
				"ID"));
		setContentView(view);
		// A fresh launch gets a Bundle carrying a white "bg_color_key", which is handed to
		// BaseActivity.onCreate; a restored Bundle is passed through unchanged.
		if (savedInstanceState == null) {
			savedInstanceState = new Bundle();
			savedInstanceState.putInt("bg_color_key",R.color.white);
		}
		super.onCreate(savedInstanceState);

		// initViews must run first, because initParams and initListeners use the view fields it
		// assigns.
		this.initViews(view);
		this.initParams(savedInstanceState);
		this.initListeners(view);
	}

	@Override
	public void initViews(View view) {
		application = (CatchExcep) getApplication();
		application.addActivity(this);
		videoView_title = (TextView) findViewById(R.id.custom_videoview_title_textview);
		relativeLayout_fullscreen = (RelativeLayout) findViewById(R.id.videoView_relativelayout);
		Rela_isShowBar = (RelativeLayout) findViewById(R.id.Rela_isShowBar);
		bottom_rela = (RelativeLayout) findViewById(R.id.bottom_rela);
		btn_back = (ImageView) findViewById(R.id.back_btn);
		btn_biggerorsmaller = (ImageView) findViewById(R.id.custom_videoview_allscreen);
		tv_end = (TextView) findViewById(R.id.custom_videoview_total_time);
		tv_start = (TextView) findViewById(R.id.custom_videoview_current_time);
		seekBar = (SeekBar) findViewById(R.id.custom_videoview_seekBar);
		// Seeking stays disabled until an OnPreparedListener enables it, so a drag cannot reach
		// the video view before the media is ready.
		seekBar.setEnabled(false);
		btn_playorpause = (ImageView) findViewById(R.id.custom_videoview_play);
		hmCustomVideoView = (HMCustomVideoView) findViewById(R.id.myvideoview);
		tv_content = (HMAlignTextView) findViewById(R.id.beautyns_video_content_textview);
		tv_title = (TextView) findViewById(R.id.beautyns_video_tourismfilmtitle_textview);
		tv_hits = (TextView) findViewById(R.id.beautyns_video_videoplayhits_textview);

	}

	@Override
	public void initParams(Bundle bundle) {
		tv_content.setText(getIntent().getStringExtra("sVideoIntroduction"),
				true, true);
		tv_title.setText(getIntent().getStringExtra("title"));
		videoView_title.setText(getIntent().getStringExtra("title"));
		// An Intent without a "hits" extra shows a count of 0.
		tv_hits.setText("播放："
				+ getIntent().getIntExtra("hits", 0));
	}

	@Override
	public void initListeners(View view) {
		btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				back();
			}
		});
		btn_playorpause.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (hmCustomVideoView.isPlaying()) {
					pause();
				} else {
					play();
				}

			}
		});

		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// 滑动完毕时触发
				hmCustomVideoView.seekTo(seekBar.getProgress());

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {

			}
		});

		// When playback ends, the same URL is loaded again and the screen is returned to portrait
		// with the play icon, ready for a replay.
		hmCustomVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
				hmCustomVideoView.setVideoURI(Uri.parse(getIntent()
						.getStringExtra("videoUrl")));
				seekBar.setProgress(0);
				hmCustomVideoView
						.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

							@Override
							public void onPrepared(MediaPlayer mediaPlayer) {
								System.out.println("prepared!");
								int videoWidth = mediaPlayer.getVideoWidth();
								int videoHeight = mediaPlayer.getVideoHeight();
								// This listener replaces the one set in initListeners; unlike that
								// one, it also posts a tick at once so the bar and labels refresh
								// without waiting a second.
								isPrepared = true;
								Message msg = handler.obtainMessage();
								msg.what++;
								handler.sendMessage(msg);
								seekBar.setEnabled(true);
								// The one thread object is started only if it is not already
								// running, because a Thread can be started only once.
								if (!thread.isAlive()) {
									thread.start();
								}
								if (thread.isAlive()) {
									tv_start.setText("00:00");
								}
							}
						});
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				fullscreen = false;
				btn_playorpause.setImageResource(R.drawable.beautyns_video_detail_playbtn);
			}
		});
		Rela_isShowBar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isShowBar) {
					bottom_rela.setVisibility(View.INVISIBLE);
					videoView_title.setVisibility(View.INVISIBLE);
					isShowBar = false;
				} else {
					bottom_rela.setVisibility(View.VISIBLE);
					videoView_title.setVisibility(View.VISIBLE);
					isShowBar = true;
				}
			}
		});

		btn_biggerorsmaller.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!fullscreen) {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
					fullscreen = true;
				} else {
					// Leaving landscape also hides the controls and sets isShowBar to false, so
					// the next tap on Rela_isShowBar shows them again.
					bottom_rela.setVisibility(View.INVISIBLE);
					videoView_title.setVisibility(View.INVISIBLE);
					isShowBar = false;
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					fullscreen = false;
				}
			}
		});

		// Loading begins here; play() ignores taps until the OnPreparedListener below sets
		// isPrepared.
		hmCustomVideoView.setVideoURI(Uri.parse(getIntent().getStringExtra(
				"videoUrl")));
		hmCustomVideoView
				.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
					@Override
					public void onPrepared(MediaPlayer mediaPlayer) {
						System.out.println("prepared!");
						isPrepared = true;
						seekBar.setEnabled(true);
						if (!thread.isAlive()) {
							thread.start();
						}
					}
				});
	}

	private void play() {
		// Before preparation finishes, a tap leaves the video view and the icon untouched.
		if (isPrepared) {
			hmCustomVideoView.start();
			btn_playorpause.setImageResource(R.drawable.beautyns_video_detail_pausebtn);
		}
	}

	private void pause() {
		try {
			hmCustomVideoView.pause();
			position = hmCustomVideoView.getCurrentPosition();
			btn_playorpause.setImageResource(R.drawable.beautyns_video_detail_playbtn);
		} catch (Exception e) {
		}
	}

	@Override
	protected void onPause() {
		// The position is saved only if the video was playing; a paused video already saved it in
		// pause().
		if (hmCustomVideoView.isPlaying()) {
			hmCustomVideoView.pause();
			position = hmCustomVideoView.getCurrentPosition();
		}
		super.onPause();
	}

	// 监听屏幕方向变化
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Reads the resources' current orientation rather than newConfig, then sets the video
		// container's height from a dimension resource: y1280 for landscape, y411 for portrait.
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			ViewGroup.LayoutParams rlfslp = relativeLayout_fullscreen
					.getLayoutParams();
			rlfslp.height = (int) getResources().getDimension(R.dimen.y1280);
			relativeLayout_fullscreen
					.setLayoutParams(rlfslp);

		} else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			ViewGroup.LayoutParams rlfslp = relativeLayout_fullscreen
					.getLayoutParams();
			rlfslp.height = (int) getResources().getDimension(R.dimen.y411);
			relativeLayout_fullscreen
					.setLayoutParams(rlfslp);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		application.setCurrentActivity(null);
		application.removeActivity(this);
		if (hmCustomVideoView != null) {
			if (hmCustomVideoView.isPlaying()) {
				hmCustomVideoView.pause();
			}
			// Setting this to null ends the tick thread's while loop within about a second, and
			// makes any later handler message return early.
			hmCustomVideoView = null;
		}
		HMMediaPlayManager.getInstance(this).setIsPlayerEnable(true);
	}

	private boolean isPrepared = false;

	/**
	 * Posts one message per second while the view exists and isPrepared is true; the handler does
	 * not read the what value.
	 */
	final Thread thread = new Thread(new Runnable() {
		@Override
		public void run() {
			while (hmCustomVideoView != null) {
				if (isPrepared) {
					Message msg = handler.obtainMessage();
					msg.what++;
					handler.sendMessage(msg);
				}
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	});

	// 设置播放进度条和时间
	@SuppressLint("HandlerLeak")
	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (hmCustomVideoView == null) {
				return;
			}
			// The SeekBar maximum is taken from the duration only when the duration is positive,
			// so the bar is never given a maximum of zero or less.
			if (hmCustomVideoView.getDuration() > 0) {
				seekBar.setMax(hmCustomVideoView.getDuration());
			}
			// Progress and labels change only while the video is playing, so when paused they keep
			// their last values.
			if (hmCustomVideoView.isPlaying()) {
				seekBar.setProgress(hmCustomVideoView.getCurrentPosition());
				Log.i("hwxhwx", "当前进度为" + hmCustomVideoView.getCurrentPosition());
				position = hmCustomVideoView.getCurrentPosition();
				// Both values are converted from milliseconds to whole seconds, dropping any
				// fraction, before cal formats them.
				int current = hmCustomVideoView.getCurrentPosition() / 1000;
				int length = hmCustomVideoView.getDuration() / 1000;
				System.out.println(String.format("current:" + current + "   "
						+ "length:" + length));
				String totaltime = cal(length);
				String curtime = cal(current);
				tv_end.setText("/" + totaltime);
				tv_start.setText(curtime);
			}
		}
	};

	// 辅助方法，将秒数格式化为播放时间字符串
	public static String cal(int second) {
		// Splits the seconds into hours, minutes and seconds, then zero-pads each part to two
		// digits. For example, 3725 gives temp 125, h 1, d 2 and s 5, so the result is "01:02:05".
		// Under an hour, 59 gives "00:59".
		int h = 0;
		int d = 0;
		int s = 0;
		// This remainder is used only on the path for an hour or more; shorter inputs are split
		// straight from second.
		int temp = second % 3600;
		if (second >= 3600) {
			h = second / 3600;
			if (temp != 0) {
				if (temp >= 60) {
					d = temp / 60;
					if (temp % 60 != 0) {
						s = temp % 60;
					}
				} else {
					s = temp;
				}
			}
		} else {
			d = second / 60;
			if (second % 60 != 0) {
				s = second % 60;
			}
		}
		String result = null;
		// The hours field is added only when h is non-zero, so 3600 gives "01:00:00" but 3599
		// gives "59:59".
		if (h != 0) {
			String hString = h + "";
			if (h < 10) {
				hString = "0" + h;
			}
			String dString = d + "";
			if (d < 10) {
				dString = "0" + d;
			}
			String sString = s + "";
			if (s < 10) {
				sString = "0" + s;
			}
			result = hString + ":" + dString + ":" + sString;
		} else {
			String dString = d + "";
			if (d < 10) {
				dString = "0" + d;
			}
			String sString = s + "";
			if (s < 10) {
				sString = "0" + s;
			}
			result = dString + ":" + sString;
		}
		return result;
	}

}
