/*
 * Application subclass that tracks open activities and installs a process-wide handler for
 * uncaught exceptions. addActivity and removeActivity keep the list under its own lock.
 * finishActivity takes a snapshot, clears the list under that lock, then finishes each activity
 * outside it.
 */
package com.belronex.niushoushan.Niushoushan.Public.CatchAbnormal;

import android.app.Activity;

import com.belronex.niushoushan.Niushoushan.Controller.CoreController.Controller.Base.NSSApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用程序对象：记录打开的Activity，崩溃时由UnCeHandler写日志并关闭它们。
 */
public class CatchExcep extends NSSApplication {
	private final List<Activity> activityList = new ArrayList<Activity>();

	/** 安装崩溃处理器（写日志到/sdcard/nss/nssError.txt） */
	public void init() {
		// Skips installing when a handler of this type is already set, so repeated init calls do
		// not chain handlers.
		if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof UnCeHandler)) {
			Thread.setDefaultUncaughtExceptionHandler(new UnCeHandler(this));
		}
	}

	public void addActivity(Activity activity) {
		synchronized (activityList) {
			// Null and duplicate activities are ignored.
			if (activity != null && !activityList.contains(activity)) {
				activityList.add(activity);
			}
		}
	}

	public void removeActivity(Activity activity) {
		synchronized (activityList) {
			activityList.remove(activity);
		}
	}

	/** 关闭所有记录的Activity */
	public void finishActivity() {
		List<Activity> list;
		synchronized (activityList) {
			// Copying first lets finish callbacks call removeActivity without changing the list
			// being iterated.
			list = new ArrayList<Activity>(activityList);
			activityList.clear();
		}
		for (Activity activity : list) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
	}
}
