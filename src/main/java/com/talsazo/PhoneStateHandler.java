/*
 * Receives telephony callbacks and writes them into the owning CellInfoCollector: the serving cell
 * with its time, the in-service flag with MCC and MNC re-read from the operator string, and signal
 * strength in dBm.
 */
package com.talsazo;

import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.SignalStrength;

final class PhoneStateHandler extends PhoneStateListener {
	private CellInfoCollector owner = null;
	
	PhoneStateHandler(CellInfoCollector cellInfoCollector) {
		owner = cellInfoCollector;
	}
	
	public final void onCellLocationChanged(CellLocation cellLocation) {
		owner.cellTime = System.currentTimeMillis();
		owner.cellLocation = cellLocation;
		super.onCellLocationChanged(cellLocation);
	}
	
	public final void onServiceStateChanged(ServiceState serviceState) {
		if (serviceState.getState() == ServiceState.STATE_IN_SERVICE) {
			owner.inService = true;
			// Uses the same digit check and 3+2 split as the collector's constructor, so mcc and
			// mnc follow the network once service returns.
			if (owner.telephony.getNetworkOperator() != null
					&& owner.telephony.getNetworkOperator().length() > 0
					&& owner.telephony.getNetworkOperator().getBytes()[0] >= 48
					&& owner.telephony.getNetworkOperator().getBytes()[0] <= 57) {
				owner.mcc = owner.telephony.getNetworkOperator().length() < 3 ? 0
						: Integer.parseInt(owner.telephony.getNetworkOperator()
								.substring(0, 3));
				owner.mnc = owner.telephony.getNetworkOperator().length() < 5 ? 0
						: Integer.parseInt(owner.telephony.getNetworkOperator()
								.substring(3, 5));
			}
		} else {
			owner.inService = false;
		}
		super.onServiceStateChanged(serviceState);
	}
	
	public final void onSignalStrengthsChanged(SignalStrength signalStrength) {
		if (owner.cdma) {
			owner.signalStrength = signalStrength.getCdmaDbm();
		} else {
			owner.signalStrength = signalStrength.getGsmSignalStrength();
			// GSM ASU 99 (unknown) becomes -1. Other values are converted to dBm, e.g. 10 gives
			// -113 + 20 = -93.
			if (owner.signalStrength == 99) {
				owner.signalStrength = -1;
			} else {
				owner.signalStrength = -113 + (2 * owner.signalStrength);
			}
		}
		super.onSignalStrengthsChanged(signalStrength);
	}
}
