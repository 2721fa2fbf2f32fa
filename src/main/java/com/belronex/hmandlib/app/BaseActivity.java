/*
 * Base activity that registers each instance with the application's AppManager and marks it
 * current on creation, then applies the stored default background. Finishing, lookup and exit
 * helpers all delegate to the same AppManager, reached through the BaseApplication singleton, so
 * the application must have run its onCreate first. BaseApplication forwards network changes to
 * onConnect and onDisConnect of whichever activity is current.
 */
package com.belronex.hmandlib.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Toast;

import com.belronex.hmandlib.util.DebugLogUtil.HMLoggerUtil;
import com.belronex.hmandlib.util.HmNetwork.NetworkUtil.NetworkUtil;

/**
 * 基础app实体类
 * 
 */
public abstract class BaseActivity extends Activity implements IBaseActivity {
	private static final String LOG_TAG = BaseActivity.class.getSimpleName();
	private static final HMLoggerUtil logger = HMLoggerUtil
			.getLog(BaseActivity.class);

	/**
	 * Registration and background happen after super.onCreate; the background lookup reads the
	 * content root, so subclasses call setContentView before this runs.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getBaseApplication().getAppManager().addActivity(this);
		getBaseApplication().setCurrentActivity(this);
		BaseActivityUtil.getInstance().setDefaultBackground(this);
	}

	public BaseApplication getBaseApplication() {
		return BaseApplication.getInstance();
	}

	/**
	 * Finishes through the AppManager rather than finish() directly, so the back key and explicit
	 * calls both go through the manager.
	 */
	public final void back() {
		getBaseApplication().getAppManager().finishActivity(this);
	}

	/**
	 * 结束指定的activity
	 * 
	 * @param activity
	 *            参考activity对象
	 */
	public final void finishActivity(Class<?> activity) {
		getBaseApplication().getAppManager().finishActivity(activity);
	}

	/**
	 * 根据给定的参考结束所有activity对象
	 * 
	 * @param except
	 *            参考activity对象
	 */
	public final void finishAllActivityBut(Class<?> except) {
		getBaseApplication().getAppManager().finishAllActivityBut(except);
	}

	/**
	 * 结束所有Activity
	 */
	public final void finishAllActivity() {
		getBaseApplication().getAppManager().finishAllActivity();
	}

	/**
	 * 网络连接开启时输出提示信息
	 * 
	 * @param netType
	 *            网络类型
	 */
	public void onConnect(NetworkUtil.NetType netType) {
		Toast.makeText(getApplicationContext(), "网络连接开启", Toast.LENGTH_SHORT)
				.show();
	}

	public void onDisConnect() {
		logger.info(LOG_TAG, "网络连接关闭");
	}

	/**
	 * Despite the name this returns nothing; it only shows a toast when NetworkUtil reports no
	 * network.
	 */
	public void isNetWorkAvailable() {
		if (!NetworkUtil.isNetworkAvailable(this))
			Toast.makeText(getApplicationContext(), "请开启网络连接",
					Toast.LENGTH_SHORT).show();
	}

	/**
	 * find a activity that between AppManager
	 * 
	 * @param activityClass
	 */
	public Activity findActivity(Class<?> activityClass) {
		return getBaseApplication().getAppManager().findActivity(activityClass);
	}

	/**
	 * 完全退出app
	 */
	public void exitApp() {
		// Finishes every tracked activity first, then passes false, the non-background flag, to
		// BaseApplication.exitApp.
		finishAllActivity();// 结束activity管理器所有activity
		getBaseApplication().exitApp(false);
	}

	/**
	 * 转为后台方式退出
	 */
	public void exitAppToBackground() {
		getBaseApplication().exitApp(true);
	}

	@Override
	public void onBackPressed() {
		back();
	}

	/**
	 * activity 跳转设置
	 * 
	 * @param des
	 *            目标页面
	 */
	public void startActivity(Class<? extends Activity> des) {
		Intent intent = new Intent(this, des);
		this.startActivity(intent);
	}

	/**
	 * 通过参数进行页面跳转
	 * 
	 * @param des
	 *            目标页面
	 * @param bundle
	 *            要传递的参数
	 */
	public void startActivity(Class<? extends Activity> des, Bundle bundle) {
		Intent intent = new Intent(this, des);
		intent.putExtras(bundle);
		this.startActivity(intent);
	}
	
	/**
	 * 有传参数的ForResult跳转,通过参数进行页面跳转
	 * 
	 * @param des
	 *            目标页面
	 * @param bundle
	 *            要传递的参数
	 */
	public void startActivityForResult(Class<? extends Activity> des,
			Bundle bundle, int reqCode) {
		Intent intent = new Intent(this, des);
		intent.putExtras(bundle);
		this.startActivityForResult(intent, reqCode);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed here and routed to onBackPressed, which calls back(), so the
		// platform default handling never runs for it.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			onBackPressed();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	

}
