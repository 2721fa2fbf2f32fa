package com.belronex.hmandlib.util.HmNetwork.NetworkUtil;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

/**
 * 网络状态变化广播接收器（在manifest中注册CONNECTIVITY_CHANGE），通知已登记的观察者。
 */
public class NetworkStateReceiver extends BroadcastReceiver {
	private static final ArrayList<NetChangeObserver> observers = new ArrayList<NetChangeObserver>();

	@Override
	public void onReceive(Context context, Intent intent) {
		NetworkUtil.NetType type = NetworkUtil.getAPNType(context);
		ArrayList<NetChangeObserver> list;
		synchronized (observers) {
			list = new ArrayList<NetChangeObserver>(observers);
		}
		for (NetChangeObserver o : list) {
			if (type == NetworkUtil.NetType.NONE) {
				o.onDisConnect();
			} else {
				o.onConnect(type);
			}
		}
	}

	public static void registerObserver(NetChangeObserver observer) {
		synchronized (observers) {
			if (observer != null && !observers.contains(observer)) {
				observers.add(observer);
			}
		}
	}
}
