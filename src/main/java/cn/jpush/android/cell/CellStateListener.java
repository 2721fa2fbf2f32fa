/*
 * Forwards telephony callbacks into CellInfoCollector: a cell location change clears isCdma so the
 * next getter re-reads, and a signal change stores the ASU value.
 */
package cn.jpush.android.cell;

import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;

final class CellStateListener extends PhoneStateListener {

	private final CellInfoCollector collector;

	CellStateListener(CellInfoCollector collector) {
		super();
		this.collector = collector;
	}

	@Override
	public final void onCellLocationChanged(CellLocation location) {
		collector.isCdma = false;
	}

	@Override
	public final void onSignalStrengthChanged(int asu) {
		collector.signalStrength = asu;
	}
}
