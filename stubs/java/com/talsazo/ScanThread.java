// Stand-in for the location SDK's com.talsazo.ScanThread (the SDK can't be had): starts a Wi-Fi
// scan every update interval while the collector runs.
package com.talsazo;

final class ScanThread extends Thread {
	private final CellInfoCollector owner;

	ScanThread(CellInfoCollector owner, String name) {
		super(name);
		this.owner = owner;
	}

	@Override
	public void run() {
		while (owner.running) {
			owner.startWifiScan();
			try {
				Thread.sleep(CellInfoCollector.updateIntervalMs);
			} catch (InterruptedException e) {
				return;
			}
		}
	}
}
