/*
 * FragmentActivity counterpart of BaseActivity: on creation it registers with the AppManager,
 * becomes the application's current activity and applies the stored background, and its finishing,
 * lookup, navigation and exit helpers delegate to the application. Back handling differs: fragment
 * back-stack entries are popped first, and only an empty stack finishes the activity through the
 * AppManager.
 */
package com.belronex.hmandlib.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.widget.Toast;

import com.belronex.hmandlib.util.DebugLogUtil.HMLoggerUtil;
import com.belronex.hmandlib.util.HmNetwork.NetworkUtil.NetworkUtil;

/**
 * 将以下几种基础功能放入基础activity实体类中:1.获取app实例,appManager管理类中的相关方法,如activity 的添加移除。,app的退出。
 * 2.网络连接状态变化事件监听,默认做出提示消息处理，子类在子类方法中直接重写即可
 * 
 * 
 */
@SuppressLint("DefaultLocale")
public abstract class BaseFragmentActivity extends FragmentActivity implements
		IBaseActivity {
	private static final String LOG_TAG = BaseFragmentActivity.class.getSimpleName();
	private static final HMLoggerUtil logger = HMLoggerUtil.getLog(BaseFragmentActivity.class);

	/**
	 * Needs setContentView done before super.onCreate reaches here, since setDefaultBackground
	 * reads the content root's first child.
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
	 * 结束当前activity
	 */
	public final void back() {
		// The back key and onBackPressed both lead here once the fragment back stack is empty, so
		// finishing goes through the AppManager instead of the platform default.
		getBaseApplication().getAppManager().finishActivity(this);
	}

	public final void finishActivity(Class<?> activity) {
		getBaseApplication().getAppManager().finishActivity(activity);
	}

	public final void finishAllActivityBut(Class<?> except) {
		getBaseApplication().getAppManager().finishAllActivityBut(except);
	}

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
	 * Returns nothing; only shows a toast when NetworkUtil reports no connection.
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
		// Unlike BaseActivity.exitApp, no finishAllActivity call comes first; this goes straight
		// to the application's exitApp(false).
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
		// With entries on the fragment back stack the platform default pops one, e.g. two added
		// transactions take two presses before back() runs.
		if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
			super.onBackPressed();
			return;
		}
		back();
	}

	/**
	 * activity 跳转设置
	 * 
	 * @param des
	 *            跳转或目标页面
	 */
	public void startActivity(Class<? extends Activity> des) {
		// Builds an explicit intent for the class, with no extras or flags.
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
		// reqCode is returned with the result to this activity's onActivityResult.
		Intent intent = new Intent(this, des);
		intent.putExtras(bundle);
		this.startActivityForResult(intent, reqCode);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes the back key and sends it to onBackPressed, so the back-stack rule above also
		// covers key presses.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			onBackPressed();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
