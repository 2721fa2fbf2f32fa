/*
 * Runs the splash screen. It sizes the logo and title images from the real screen size, then asks
 * the server for the app version, or, with no network, goes straight to the transition animation.
 * The version callback shows an optional or a forced update dialog; otherwise normalTreat starts
 * the background requests and marks the version check done. A background thread started around the
 * logo animation polls once a second until the version and database flags are both set or the poll
 * cap is reached, then opens IndexActivity. The volatile flags are shared by the manager
 * callbacks, that thread and onDestroy.
 */
package com.belronex.niushoushan.Niushoushan.Controller.Business.Controller.WelcomePage;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.belronex.hmandlib.app.BaseActivity;
import com.belronex.hmandlib.util.Common.HMToastUtil;
import com.belronex.hmandlib.util.DebugLogUtil.HMLoggerUtil;
import com.belronex.hmandlib.util.HmNetwork.http.BaseManager;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Controller.Index.IndexActivity;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.Home.HomeManager;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.WelcomePage.WelcomePageListener;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.WelcomePage.WelcomePageManager;
import com.belronex.niushoushan.Niushoushan.Controller.CoreController.Manager.LanguageManager.LanguageManager;
import com.belronex.niushoushan.Niushoushan.Model.WelcomePage.AppVersionEntity;
import com.belronex.niushoushan.Niushoushan.Model.WelcomePage.DatabaseVersionEntity;
import com.belronex.niushoushan.Niushoushan.Public.CatchAbnormal.CatchExcep;
import com.belronex.niushoushan.Niushoushan.Public.PublicUtil;
import com.belronex.niushoushan.Niushoushan.View.CustomViews.HMAlertSingleDialog;
import com.belronex.niushoushan.R;
import com.zf.iosdialog.widget.AlertDialog;

/**
 * 欢迎界面
 * 
 */
public class WelcomePageActivity extends BaseActivity  {

	/**
	 * Created in initManager; its listener callbacks are what set bIsCheckAppVersion and
	 * bIsCheckDB.
	 */
	WelcomePageManager pWelcomeManager;
	private AnimationSet as;

	/**
	 * Screen fractions used by initFirstSizeAndPosition: the top margin scales with height, the
	 * logo and both title sizes with width. For example, height 1920 gives a 460 px margin, and
	 * width 1080 gives a title height of 302 px.
	 */
	private double dTopMarginRate = 0.239880059970015;
	private double dLogoSizeRate = 0.3333333333333333;
	private double dTitleWidthRate = 0.7333333333333333;
	private double dTitleHeightRate = 0.28;

	private ImageView iv_first_bg;
	private ImageView iv_second_bg;
	private ImageView iv_logo;
	private ImageView iv_title_black;
	private ImageView iv_title_white;
	private RelativeLayout rl_logo;

	private int iFullWindowWidth = 0;
	private int iFullWindowHeight = 0;

	private int dLogoWidth = 0;

	private Handler mHandler = new Handler();

	/**
	 * Counts one-second polls made while the flags are still unset; iMaxCount caps the wait.
	 */
	private int iCheckTimes = 0;
	private int iMaxCount = 10;

	/**
	 * Set by the poll thread just before jumping and by onDestroy, so the loop ends and
	 * IndexActivity is opened at most once by it.
	 */
	private volatile boolean isJumpToHome = false;

	/**
	 * Taken from the latest version response and opened by both update dialogs.
	 */
	private String sUpdateUrl = "";

	/**
	 * Set only in normalTreat.
	 */
	private volatile boolean bIsCheckAppVersion;

	/**
	 * Set when the server reports no database update, or when the manager reports treatDb
	 * finished.
	 */
	private volatile boolean bIsCheckDB;
	
	private CatchExcep application;

	/**
	 * The real size includes the system bars, so later sizes are fractions of the whole panel.
	 */
	private Point getWindowRealSize() {
		Point realSize;
		try {
			WindowManager pWindowManager = getWindowManager();
			Display pDisplay = pWindowManager.getDefaultDisplay();
			realSize = new Point();
			// If the call fails, the display's width and height without the system bars are used.
			Display.class.getMethod("getRealSize", new Class[]{Point.class}).invoke(pDisplay, new Object[]{realSize});
		} catch (Exception e) {
			Display pDisplay = getWindowManager().getDefaultDisplay();
			realSize = new Point(pDisplay.getWidth(), pDisplay.getHeight());
		}
		return realSize;
	}

	private void updateSoftData() {
		pWelcomeManager.reInstallSoftCheck();
	}
	
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The title feature must be requested before content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LanguageManager pLanguageManager = LanguageManager
        .getInstance(getBaseApplication());
		pLanguageManager.setLanguage("zh-Hans");
		View view = View.inflate(this, R.layout.welcomepage_activity, null);
		setContentView(view);
		super.onCreate(savedInstanceState);
		// Views and screen size must be ready before initManager, which may start initAnimation at
		// once.
		initViews(view);
		initParams(savedInstanceState);
		initManager();
		initListeners(view);
	}

	@Override
	public void initViews(View view) {
		application = (CatchExcep) getApplication();
		application.addActivity(this);
		iFullWindowHeight = getWindowRealSize().y;
		iFullWindowWidth = getWindowRealSize().x;

		iv_first_bg = (ImageView) view.findViewById(R.id.iv_first_bg);
		iv_second_bg = (ImageView) view.findViewById(R.id.iv_second_bg);
		iv_logo = (ImageView) view.findViewById(R.id.iv_logo);
		iv_title_black = (ImageView) view.findViewById(R.id.iv_title_black);
		iv_title_white = (ImageView) view.findViewById(R.id.iv_title_white);
		rl_logo = (RelativeLayout) view.findViewById(R.id.rl_logo);
		initFirstSizeAndPosition();

	}

	@Override
	public void initListeners(View view) {

	}

	private static final HMLoggerUtil logger = HMLoggerUtil.getLog(WelcomePageActivity.class);


	@Override
	public void onWindowFocusChanged(boolean hasFocus) {

	};

	@Override
	public void initParams(Bundle params) {

	}

	/**
	 * 初始化其他处理类
	 */
	private void initManager() {

		// The callbacks below turn server answers into the two flags the poll thread waits on.
		pWelcomeManager = new WelcomePageManager(this, new WelcomePageListener() {
			
			@Override
			public void requestNewDataListener(BaseManager.RequestResultCode requestCode) {
				
			}
			
			@Override
			public void requestMoreDataListener(BaseManager.RequestResultCode requestCode) {
				
			}
			
			@Override
			public void callBackTreatDb(DatabaseVersionEntity pDatabaseVersionEntity) {
				bIsCheckDB = true;
			}
			
			@Override
			public void callBackRequestDb(DatabaseVersionEntity pDatabaseVersionEntity) {
				// 1 starts treatDb and the flag is set later in callBackTreatDb; 0 sets it now;
				// any other value leaves it false, so the poll runs to its cap.
				if (pDatabaseVersionEntity.getiNeedUpdate() == 1) {
					logger.debug("","db需要更新");
					pWelcomeManager.treatDb(pDatabaseVersionEntity);
				} else if ( pDatabaseVersionEntity.getiNeedUpdate() == 0) {
					logger.debug("","db无需更新");
					bIsCheckDB = true;
				}
				
			}
			
			@Override
			public void callBackAppVersionError() {
				// A failed version check carries on as if no update were needed.
				normalTreat();
				initAnimation();
			}
			
			@Override
			public void callBackAppVerison(AppVersionEntity pAppVersionEntity) {
				sUpdateUrl = pAppVersionEntity.getsDownloadUrl();
				// 1 offers an optional update, 2 forces one, anything else continues normally.
				if (pAppVersionEntity.getiNeedUpdate() == 1) {
					openUpdateConfirmWindow(pAppVersionEntity.getsAppVersion());
				} else if ( pAppVersionEntity.getiNeedUpdate() == 2){
					openMustUpdateConfirmWindow(pAppVersionEntity.getsAppVersion());
				} else {
					normalTreat();
					initAnimation();
				}
			}
		});

		// With no network, the version request is skipped, so neither flag is ever set and the
		// poll waits its full count. The animation is posted to rl_logo so it runs after layout,
		// when its size and position are known.
		if (!PublicUtil.checkNetValidOrNot(this)) {
			rl_logo.post(new Runnable() {
				@Override
				public void run() {
					initAnimation();
				}
			});
			HMToastUtil.showLongToast(this, "您的网络异常，请检查");
		} else {
			pWelcomeManager.requestAppVersion();
		}

	}

	/**
	 * Starts the background requests without waiting for them; only the version flag is set here,
	 * the database flag comes from the callbacks.
	 */
	private void normalTreat() {
		treatHomePic();
		checkVoiceMap();
		requestHotSearch();
		requestDb();
		requestMapFileData();
		bIsCheckAppVersion = true;
	}
	/**
	 * 打开是否提示更新的弹出框
	 */
	private void openUpdateConfirmWindow(String sCurrentVersion) {
		new AlertDialog(this)
				.builder()
				.setMsg("发现最新版本" + sCurrentVersion + ",是否更新?")
				.setCancelable(false)
				.setPositiveButton("确定", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Opens the download address in another app, then ends this process so the
						// old version does not go on running.
						Intent intent = new Intent();
						intent.setAction("android.intent.action.VIEW");
						Uri content_url = Uri.parse(sUpdateUrl);
						intent.setData(content_url);
						startActivity(intent);
						android.os.Process.killProcess(android.os.Process.myPid()); 
						System.exit(0); 
					}
				}).setNegativeButton("取消", new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Cancelling proceeds exactly as when no update is needed.
						normalTreat();
						initAnimation();
					}
				}).show();
	}

	/**
	 * 打开强制更新的弹出框
	 */
	private void openMustUpdateConfirmWindow(String sCurrentVersion) {
		// Not cancelable and with only one button, so downloading is the only way past this
		// dialog.
		new HMAlertSingleDialog(this)
				.builder()
				.setMsg("发现最新版本" + sCurrentVersion + ",强制更新!")
				.setCancelable(false)
				.setPositiveButton("确定", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setAction("android.intent.action.VIEW");
						Uri content_url = Uri.parse(sUpdateUrl);
						intent.setData(content_url);
						startActivity(intent);
						android.os.Process.killProcess(android.os.Process.myPid()); 
						System.exit(0); 
					}
				}).show();
	}

	/**
	 * 首页图片处理
	 */
	private void treatHomePic() {
		// The stored home image is handled before a new one is requested.
		HomeManager pHomeManager = new HomeManager(this);
		pHomeManager.treatHomeImage();
		pWelcomeManager.requestHomeImage();
	}

	/**
	 * 语音地图数据处理
	 */
	private void checkVoiceMap() {
		pWelcomeManager.requestOfflineData();
	}
	
	/**
	 * 数据库检测
	 */
	private void requestDb() {
		logger.debug("","检查db是否需要更新");
		pWelcomeManager.requestDb();
	}
	/**
	 * 热门搜索更新
	 */
	private void requestHotSearch() {
		logger.debug("","检查热门搜索否需要更新");
		pWelcomeManager.requestHotSearch();
	}
	
	/**
	 * 本地地图文件检测
	 */
	private void requestMapFileData() {
		logger.debug("","检查本地地图文件存在与否");
		pWelcomeManager.cheakMapFileResourceData();
	}

	/**
	 * 屏幕切换动画
	 */
	private void initAnimation() {
		// Over 2 seconds the first background and black title fade out while the second background
		// and white title fade in. Each AlphaAnimation instance is shared by two views.
		try {
		int iDuration = 2000;
		AlphaAnimation amFirst = new AlphaAnimation(1.0f, 0.0f);
		amFirst.setFillAfter(true);
		amFirst.setFillBefore(false);
		amFirst.setDuration(iDuration);
		iv_first_bg.startAnimation(amFirst);

		AlphaAnimation amSecond = new AlphaAnimation(0.1f, 1.0f);
		amSecond.setFillAfter(true);
		amSecond.setFillBefore(false);
		amSecond.setDuration(iDuration);
		iv_second_bg.startAnimation(amSecond);
		
		iv_title_black.startAnimation(amFirst);
		
		iv_title_white.startAnimation(amSecond);
		
		int iRearoftNewWidth = rl_logo.getWidth();

		// Places the shrunk logo's right edge 30 px from the screen edge. With screen width 1080
		// and logo width 400: 400*0.5757=230, halved 115, X=1080-400+115-30=765. The scaled logo's
		// visible left edge is then 765+115=880 and its right edge 1050.
		int iRearoftNewX = iFullWindowWidth - iRearoftNewWidth
				+ (int) (iRearoftNewWidth * 0.5757) / 2 - 30;
		int iRearoftNewY = 40;

		float fXMargins = iRearoftNewX - rl_logo.getLeft();
		// Likewise, the scaled logo's visible top edge ends 40 px from the screen top.
		float fYMargins = iRearoftNewY - rl_logo.getTop() - (int) (rl_logo.getHeight() * 0.5757) / 2;

		// With network, polling starts when the animation ends; without it, polling starts at
		// once.
		final boolean bNetValid = PublicUtil.checkNetValidOrNot(WelcomePageActivity.this);
		as = new AnimationSet(true);
		as.setFillAfter(true);
		as.setFillBefore(false);

		as.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				if (bNetValid) {
					new Thread(mImageTimerTask).start();
				}
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});

		// 0.4243 is 1-0.5757, which matches the offsets used for the target position; scaling is
		// about the centre.
		ScaleAnimation animation_scale = new ScaleAnimation(1.0f, 0.4243f, 1.0f, 0.4243f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		animation_scale.setDuration(iDuration);
		as.addAnimation(animation_scale);

		TranslateAnimation animation_translate = new TranslateAnimation(0, fXMargins, 0, fYMargins);
		animation_translate.setDuration(iDuration);
		as.addAnimation(animation_translate);

		rl_logo.startAnimation(as);

		if (!bNetValid) {
			new Thread(mImageTimerTask).start();
		}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs on its own thread. Each pass checks the flags, then sleeps one second. If the flags are
	 * never set, ten passes increment the counter and the eleventh jumps, about 10 seconds in.
	 */
	private Runnable mImageTimerTask = new Runnable() {

		@Override
		public void run() {
			while (!isJumpToHome) {
				if (!(bIsCheckAppVersion && bIsCheckDB) && iCheckTimes < iMaxCount ) {
					iCheckTimes ++;
				} else {	
					isJumpToHome = true;
					jumpToHome();
				}

				try {
					Thread.sleep(1000);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

		}
	};

	/**
	 * 跳转到主页面
	 */
	private void jumpToHome() {
		Intent intent = new Intent(this, IndexActivity.class);
		startActivity(intent);

		back();
	}

	/**
	 * 释放ImageView的资源
	 */
	public void releaseImageViewResouce(ImageView imageView) {
		if (imageView != null) {
			Drawable drawable = imageView.getDrawable();
			if (drawable != null && drawable instanceof BitmapDrawable) {
				BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
				Bitmap bitmap = bitmapDrawable.getBitmap();
				if (bitmap != null && !bitmap.isRecycled())
					bitmap.recycle();
			}
		}
	}

	/**
	 * 初始化控件尺寸和位置
	 */
	private void initFirstSizeAndPosition() {
		// The layout params are changed in place during onCreate, before the first layout pass
		// uses them.
		RelativeLayout.LayoutParams lpLogo = (RelativeLayout.LayoutParams) iv_logo
				.getLayoutParams();
		lpLogo.width = (int) (iFullWindowWidth * dLogoSizeRate);
		lpLogo.height = (int) (iFullWindowWidth * dLogoSizeRate);

		RelativeLayout.LayoutParams lpRlLogo = (RelativeLayout.LayoutParams) rl_logo
				.getLayoutParams();
		int iTopMargin = (int)(iFullWindowHeight * dTopMarginRate);
		lpRlLogo.setMargins(0, iTopMargin, 0, 0);


		RelativeLayout.LayoutParams lpTitleBlack = (RelativeLayout.LayoutParams) iv_title_black
				.getLayoutParams();
		lpTitleBlack.width = (int) (iFullWindowWidth * dTitleWidthRate);
		lpTitleBlack.height = (int) (iFullWindowWidth * dTitleHeightRate);

		RelativeLayout.LayoutParams lpTitleWhite = (RelativeLayout.LayoutParams) iv_title_white
				.getLayoutParams();
		lpTitleWhite.width = (int) (iFullWindowWidth * dTitleWidthRate);
		lpTitleWhite.height = (int) (iFullWindowWidth * dTitleHeightRate);
	}



	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the poll loop so the thread does not open IndexActivity after this activity is
		// gone.
		isJumpToHome = true;
		application.setCurrentActivity(null);
		application.removeActivity(this);
		releaseImageViewResouce(iv_first_bg);
		releaseImageViewResouce(iv_second_bg);
		iv_first_bg = null;
		iv_second_bg = null;
		logger.debug("","Welecome destroy!");
	}

}
