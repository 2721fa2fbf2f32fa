/*
 * Prepares a Looper and on it creates the timer, the scan thread and every listener of a
 * CellInfoCollector, storing each in the owner so stop can release it. It then loops until stop
 * quits the looper.
 */
package com.talsazo;

import android.os.Looper;

import java.util.Timer;

final class LooperThread extends Thread {
	private CellInfoCollector owner = null;

	LooperThread(CellInfoCollector cellInfoCollector, String name) {
		super(name);
		owner = cellInfoCollector;
	}

	public final void run() {
		Looper.prepare();

		owner.looper = Looper.myLooper();
		owner.timer = new Timer();
		
		// init CellListener
		
		owner.phoneListener = new PhoneStateHandler(owner);
		owner.listenPhoneState(owner.phoneListener);
		
		// init WifiScanner
		if (owner.scanThread == null) {
			owner.running =true;
			owner.scanThread = new ScanThread(owner, "");
			owner.scanThread.start();

		}
		
		// init GPS listener
		owner.nmeaListener = new NmeaHandler(owner);
		owner.addNmeaListener(owner.nmeaListener, 0L, 2.0F);
		
		// init WifiReceiver
		owner.scanReceiver = new WifiScanReceiver(owner);
		owner.registerWifiReceiver(owner.scanReceiver);
		owner.startWifiScan();

		Looper.loop();
	}
}
