/*
 * Hosts three fragments (music, essay and video classes) in a SlidingTab with localized tab and
 * title text. It shows a navigation-bar music icon only while music is playing. A daemon Timer
 * polls HMMediaPlayManager every two seconds on its own thread and posts message 1001 or 1002 to a
 * main-thread Handler, which shows or hides the icon. onResume sets and starts the icon's playing
 * animation. Clicking the icon opens the music detail screen, and onDestroy cancels the timer.
 */
package com.belronex.niushoushan.Niushoushan.Controller.Business.Controller.BeautyNS;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.belronex.hmandlib.app.BaseFragmentActivity;
import com.belronex.hmandlib.ui.SlidingTab;
import com.belronex.niushoushan.Niushoushan.Controller.CoreController.Manager.HMMediaPlayManager.HMMediaPlayManager;
import com.belronex.niushoushan.Niushoushan.Controller.CoreController.Manager.LanguageManager.LanguageManager;
import com.belronex.niushoushan.Niushoushan.Public.CatchAbnormal.CatchExcep;
import com.belronex.niushoushan.R;

import java.util.Timer;
import java.util.TimerTask;

public class BeautyNSActivity extends BaseFragmentActivity {

	private SlidingTab slidingTab;

	/**
	 * Daemon timer that drives the two-second playback poll; onDestroy cancels it and sets it to
	 * null so the task stops with the activity.
	 */
	private Timer mTimer;
	/**
	 * Created in initParams on the main thread, so messages sent from the timer thread are handled
	 * on the main thread, where views may be changed.
	 */
	private Handler mHandler;
	/**
	 * Music icon in the navigation bar, set in initViews; the handler and initListeners both rely
	 * on it being assigned first.
	 */
	ImageView imgBtn;

	/**
	 * 异常处理 begin
	 */
	private CatchExcep application;

	/**
	 * 异常处理 end
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// request no title
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		View parentView = View.inflate(this, R.layout.beautyns_activity, null);
		this.setContentView(parentView);
		// With no saved state, a fresh bundle carrying bg_color_key set to white goes to the base
		// class's onCreate; a restored bundle is passed on unchanged.
		if (savedInstanceState == null) {
			savedInstanceState = new Bundle();
			savedInstanceState.putInt("bg_color_key", Color.WHITE);
		}
		super.onCreate(savedInstanceState);

		// Order matters: initViews assigns imgBtn and application, initParams builds the handler
		// and starts polling, and initListeners then attaches the click to imgBtn.
		this.initViews(parentView);
		this.initParams(savedInstanceState);
		this.initListeners(parentView);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		/**
		 * 异常处理 begin
		 */
		application.setCurrentActivity(null);
		application.removeActivity(this);
		/**
		 * 异常处理 end
		 */
		slidingTab = null;

		// 关闭TimerTask
		if (null != mTimer) {
			// Cancelling stops all future runs of the poll task; without it the timer thread would
			// keep posting to the handler after the activity is gone.
			mTimer.cancel();
			mTimer = null;
		}
	}

	@Override
	public void initViews(View parentView) {

		/**
		 * 异常处理 begin
		 */
		application = (CatchExcep) getApplication();
		application.addActivity(this);
		/**
		 * 异常处理 end
		 */
		int iTag = this.getIntent().getIntExtra("iTag", 1); // 判断是哪一个tag
		int toIndex = this.getIntent().getIntExtra("ToIndex", 1);

		// Fragment order must match the names array below: fragments[i] is the page for the tab
		// labelled names[i].
		Fragment[] fragments = new Fragment[3];
		fragments[0] = new BeautyNSMusicNewFragment();
		fragments[1] = new BeautyNSEssayFragment();
		fragments[2] = new BeautyNSVideoFragment();

		String[] names = new String[3];
		names[0] = LanguageManager.getInstance(this).stringWithName(
				"L_MAIN_HOME_MUSIC");
		names[1] = LanguageManager.getInstance(this).stringWithName(
				"L_MAIN_HOME_MEIWEN");
		names[2] = LanguageManager.getInstance(this).stringWithName(
				"L_BEAUTYNS_NSREALM");
		// 初始化菜单
		SlidingTab.TabParam tabParam = new SlidingTab.TabParam();
		tabParam.setTabWidgetId(R.id.tabWidget_beautyns);
		tabParam.setViewPageId(R.id.viewPager_beautyns);
		tabParam.setmBackgroundImageId(R.drawable.public_segmentedcontrol_bg);
		tabParam.setSelectedImageId(R.drawable.public_segmentedcontrol_selected);
		tabParam.setmButtonNameArray(names);
		tabParam.setFragments(fragments);
		tabParam.setTextColorId(R.color.color_236_194_156);// 236 194 156
		tabParam.setTextColorId(this.getResources().getColor(
				R.color.color_236_194_156));// #ecc29c
		tabParam.setTextSelectedColorId(this.getResources().getColor(
				R.color.white));// #ffffff
		// iTag from the intent picks the starting tab, and it is 1 when the extra is absent.
		tabParam.setDefaultIndex(iTag);
		tabParam.setTextSize(this.getResources().getDimension(R.dimen.y25));
		tabParam.setItemSpace(10);

		slidingTab = new SlidingTab(BeautyNSActivity.this, tabParam);

		// back button
		Button btn_back = (Button) findViewById(R.id.navigationbar_back_btn);
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				back();
			}
		});

		// go to beautyns play music
		imgBtn = (ImageView) findViewById(R.id.navigationbar_right_img_btn);

		((TextView) findViewById(R.id.navigationbar_title_tv))
				.setText(LanguageManager.getInstance(this)
						.stringWithName("L_MAIN_HOME_BEAUTIFUL"));
	}

	@Override
	public void initParams(Bundle params) {

		// Passing true makes the timer thread a daemon, so it does not keep the process alive by
		// itself.
		mTimer = new Timer(true);
		mHandler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {

				// 1001 means music is playing and shows the icon, 1002 hides it, and any other
				// message is ignored; returning false lets the Handler's default handleMessage run
				// as well, and that does nothing.
				if (null != msg && msg.what == 1001) {
					imgBtn.setVisibility(View.VISIBLE);
				} else if (null != msg && msg.what == 1002) {
					imgBtn.setVisibility(View.INVISIBLE);
				}
				return false;
			}
		});
		TimerTask mTask = new TimerTask() {

			@Override
			public void run() {
				// Runs on the timer thread, so it only checks playback state and hands the answer
				// to the handler instead of touching imgBtn.
				if (HMMediaPlayManager.getInstance(BeautyNSActivity.this)
						.isPlayingMusic()) {
					Message msg = new Message();
					msg.what = 1001;
					mHandler.sendMessage(msg);
				} else {
					Message msg = new Message();
					msg.what = 1002;
					mHandler.sendMessage(msg);
				}
			}
		};
		// The first check runs after 2000 ms and then every 2000 ms, so at 2 s, 4 s, 6 s and so on
		// after creation.
		mTimer.schedule(mTask, 2000, 2000);
	}

	@Override
	public void initListeners(View parentView) {

		// Opens the music detail screen with the extra play set to 1.
		imgBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(BeautyNSActivity.this,
						BeautyNSMusicDetailActivity.class);
				intent.putExtra("play", 1);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onResume() {

		super.onResume();
		HMMediaPlayManager playManager = HMMediaPlayManager
				.getInstance(BeautyNSActivity.this);
		// The timer only changes visibility, so the animated background is set and started here,
		// on each resume while music plays.
		if (playManager.isPlayingMusic()) {
			imgBtn.setBackgroundResource(R.anim.beautyns_music_playing);
			imgBtn.setVisibility(View.VISIBLE);
			// The cast needs beautyns_music_playing to be an animation-list resource, which gives
			// an AnimationDrawable as the background.
			AnimationDrawable pAnimationDrawable = (AnimationDrawable) imgBtn
					.getBackground();
			pAnimationDrawable.start();
		} else {
			imgBtn.setVisibility(View.INVISIBLE);
		}
	}
}
