// Stand-in for the location SDK's com.talsazo.WifiScanReceiver (the SDK can't be had): on each
// finished Wi-Fi scan, stores the results and their time in the collector.
package com.talsazo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class WifiScanReceiver extends BroadcastReceiver {
	private final CellInfoCollector owner;

	WifiScanReceiver(CellInfoCollector owner) {
		this.owner = owner;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (owner.wifiManager != null) {
			owner.wifiResults = owner.wifiManager.getScanResults();
			owner.wifiTime = System.currentTimeMillis();
		}
	}
}
