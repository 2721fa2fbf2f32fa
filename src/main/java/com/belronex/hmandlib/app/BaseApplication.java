/*
 * Application entry point that keeps itself in a static field, installs an uncaught-exception
 * handler that logs the stack trace and exits, and registers a NetChangeObserver. Network events
 * update a flag and are forwarded to the current activity when it extends BaseActivity or
 * BaseFragmentActivity; the base activities set that current activity in their onCreate. The
 * AppManager is fetched lazily and reached by the activities through this class.
 */
package com.belronex.hmandlib.app;

import android.app.Activity;
import android.app.Application;

import com.belronex.hmandlib.util.DebugLogUtil.HMLoggerUtil;
import com.belronex.hmandlib.util.HmNetwork.NetworkUtil.NetChangeObserver;
import com.belronex.hmandlib.util.HmNetwork.NetworkUtil.NetworkStateReceiver;
import com.belronex.hmandlib.util.HmNetwork.NetworkUtil.NetworkUtil;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;

/**
 * 基础application应用程序入口
 * 
 */
public class BaseApplication extends Application {
	/**
	 * Null until onCreate runs, so getInstance returns null before then.
	 */
	public static BaseApplication application;
	private static final String LOG_TAG = BaseApplication.class
			.getSimpleName();
	private static final HMLoggerUtil logger = HMLoggerUtil.getLog(BaseApplication.class);
	private AppManager mAppManager;
	private Thread.UncaughtExceptionHandler uncaughtExceptionHandler;
	private NetChangeObserver netChangeObserver;
	private Boolean networkAvailable = false;
	private Activity currentActivity;
	@Override
	public void onCreate() {
		super.onCreate();
		application = this;
		doOnCreate();
	}

	/**
	 * 在onCreate阶段初始化数据
	 */
	private void doOnCreate() {
		// A handler given to setUncaughtExceptionHandler only takes effect if set before this
		// line; later calls just store it.
		Thread.setDefaultUncaughtExceptionHandler(getUncaughtExceptionHandler());
		netChangeObserver = new NetChangeObserver() {
			@Override
			public void onConnect(NetworkUtil.NetType type) {
				logger.debug(LOG_TAG, "onConnect:" + type.name());
				BaseApplication.this.onConnect(type);
			}

			@Override
			public void onDisConnect() {
				logger.debug(LOG_TAG, "onDisConnect");
				BaseApplication.this.onDisConnect();
			}
		};
		NetworkStateReceiver.registerObserver(netChangeObserver);
	}
	
	public static BaseApplication getInstance() {
		return application;
	}
	/**
	 * 网络连接断开事件
	 */
	public void onDisConnect() {
		networkAvailable = false;
		// Other activity types get an error log on disconnect, while onConnect passes over them
		// without logging.
		if (currentActivity != null) {
			if (currentActivity instanceof BaseActivity)
				((BaseActivity) currentActivity).onDisConnect();
			else if (currentActivity instanceof BaseFragmentActivity)
				((BaseFragmentActivity) currentActivity).onDisConnect();
			else {
				logger.error(LOG_TAG, "cannot notify the activity:"
						+ currentActivity.getLocalClassName()
						+ ",because ac did not extends baseAc");
			}
		}
	}
	
	/**
	 * 网络连接事件
	 * @param type 网络类型
	 */
	protected void onConnect(NetworkUtil.NetType type) {
		networkAvailable = true;
		if (currentActivity != null) {
			if (currentActivity instanceof BaseActivity)
				((BaseActivity) currentActivity).onConnect(type);
			else if (currentActivity instanceof BaseFragmentActivity)
				((BaseFragmentActivity) currentActivity).onConnect(type);
			
		}
	}
	public void setUncaughtExceptionHandler(
			Thread.UncaughtExceptionHandler handler) {
		this.uncaughtExceptionHandler = handler;
	}

	/**
	 * 获取未捕获异常的处理器
	 */
	private Thread.UncaughtExceptionHandler getUncaughtExceptionHandler() {
		// Default when none was supplied: logs the stack trace from getErrorInfo, then calls
		// exitApp(false).
		if (uncaughtExceptionHandler == null) {
			uncaughtExceptionHandler = new Thread.UncaughtExceptionHandler() {
				@Override
				public void uncaughtException(Thread thread, Throwable ex) {
					logger.error(LOG_TAG, getErrorInfo(ex));
					exitApp(false);
				}
			};
		}

		return uncaughtExceptionHandler;
	}

	/**
	 * 获取错误异常堆栈信息
	 * @param e
	 */
	private String getErrorInfo(Throwable e) {
		if (e == null) {
			return null;
		}
		Writer writer = new StringWriter();
		PrintWriter printWriter = new PrintWriter(writer);
		e.printStackTrace(printWriter);
		// Closing the PrintWriter flushes it into the StringWriter before the text is read.
		printWriter.close();
		return writer.toString();
	}

	public AppManager getAppManager() {
		// Cached on first call; AppManager.getInstance supplies the manager the base activities
		// also reach through this method.
		if (mAppManager == null) {
			mAppManager = AppManager.getInstance();
		}
		return mAppManager;
	}

	public void exitApp(Boolean isBackground) {
		// getAppManager assigns mAppManager on first use.
		getAppManager().AppExit(this, isBackground);
	}

	/**
	 * 当前网络是否可用
	 */
	public Boolean isNetworkAvailable() {
		// False from the start until the first connect event arrives; it is not queried from the
		// system.
		return networkAvailable;
	}

	public Activity getCurrentActivity() {
		return currentActivity;
	}

	public void setCurrentActivity(Activity currentActivity) {
		// Set by the base activities' onCreate; nothing in this class clears it, so it holds the
		// last activity passed in.
		this.currentActivity = currentActivity;
	}
}
