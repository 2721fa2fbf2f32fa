/*
 * Gathers serving and neighbouring cell data from TelephonyManager and turns it into JSON for
 * callers. The constructor registers a CellStateListener, which writes the signal strength into
 * this object and clears isCdma when the cell changes. While isCdma is false, getters call
 * refreshCellInfo, which zeroes the cached fields and re-reads cell id, area code, operator codes
 * and, on CDMA phones, base-station data. Once a CDMA reader sets isCdma, getters return the
 * cached fields until the listener clears it. getCellJsonArray merges these reads into up to three
 * cell objects, or one CDMA record when a location is known.
 */
package cn.jpush.android.cell;

import android.content.Context;
import android.telephony.CellLocation;
import android.telephony.NeighboringCellInfo;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import cn.jpush.android.util.DeviceInfo;
import cn.jpush.android.util.Logger2;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CellInfoCollector {

	/**
	 * Filled once by the static block and read by index: entry 6 is a permission name, 7 a system
	 * service name, 8 to 13 JSON keys, 1 to 5 reflective method names and 0 a record source.
	 */
	private static final String[] LOOKUP_KEYS;
	private TelephonyManager telephonyManager;
	private String lastCellString;
	private int cellId;
	/**
	 * Latest signal value in ASU, written by CellStateListener; getNeighborCellIds uses it as the
	 * serving cell's strength.
	 */
	int signalStrength;
	/**
	 * Set to true only after refreshCellInfo reads CDMA base-station data; a GSM read leaves it
	 * false.
	 */
	private boolean located;
	private boolean isGsm;
	private int lac;
	private int mcc;
	private int mnc;
	private double latitude;
	private double longitude;
	private PhoneStateListener listener;
	private ArrayList<CellRecord> records;

	/**
	 * Set by the CDMA readers when the phone type is CDMA and cleared by the listener on each cell
	 * location change; while it is true, getters skip refreshCellInfo and return cached values.
	 */
	boolean isCdma;
	private int systemId;
	private int baseStationId;
	private int networkId;

	static {
		String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "",
				"", "" };
		String[] decoded = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			decoded[n] = decode(encoded[n]);
		}
		LOOKUP_KEYS = decoded;
	}

	// Reverses the XOR encoding of the string constants
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		// Each char is XORed with one of five keys, chosen by its index mod 5, so running the same
		// routine twice gives back the input.
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 31;
				break;
			case 1:
				key = 59;
				break;
			case 2:
				key = 86;
				break;
			case 3:
				key = 40;
				break;
			default:
				key = 112;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	public CellInfoCollector(Context context) {
		records = new ArrayList<>();
		// The listener and telephony manager are set up only when the permission named by
		// LOOKUP_KEYS[6] is granted.
		if (DeviceInfo.hasPermission(context, LOOKUP_KEYS[6])) {
			listener = new CellStateListener(this);
			telephonyManager = (TelephonyManager) context
					.getSystemService(LOOKUP_KEYS[7]);
			// From here on, the listener updates isCdma and signalStrength whenever the cell
			// location or signal changes.
			telephonyManager.listen(listener,
					PhoneStateListener.LISTEN_CELL_LOCATION
							| PhoneStateListener.LISTEN_SIGNAL_STRENGTH);
		}
	}

	/**
	 * Returns the CDMA serving cell as its record string, or null if the phone is not CDMA, the
	 * location is not a CdmaCellLocation, or any step throws, such as an operator code shorter
	 * than three chars; on success it also caches the fields and appends the record to records.
	 */
	private String getCdmaInfoString() {
		CellLocation cellLocation = telephonyManager.getCellLocation();
		try {
			String operator = telephonyManager.getNetworkOperator();
			// Only a five-digit operator code is split, three digits for mcc and two for mnc; for
			// example "31026" gives mcc 310 and mnc 26. Other lengths keep the earlier values.
			if (operator.length() == 5) {
				mcc = Integer.parseInt(operator.substring(0, 3));
				mnc = Integer.parseInt(operator.substring(3, operator.length()));
			}
			int phoneType = telephonyManager.getPhoneType();
			if (phoneType == TelephonyManager.PHONE_TYPE_CDMA) {
				isCdma = true;
				if (cellLocation instanceof CdmaCellLocation
						&& cellLocation != null) {
					CdmaCellLocation location = (CdmaCellLocation) cellLocation;
					// CDMA base-station coordinates come in quarter arc-seconds, so dividing by
					// 14400 (4 × 3600) gives degrees; for example 432000 becomes 30.0.
					latitude = (location.getBaseStationLatitude()) / 14400d;
					longitude = (location.getBaseStationLongitude()) / 14400d;
					systemId = location.getSystemId();
					baseStationId = location.getBaseStationId();
					networkId = location.getNetworkId();
					new StringBuilder().append(systemId).toString();
					Logger2.logDebug();
					new StringBuilder().append(baseStationId).toString();
					Logger2.logDebug();
					new StringBuilder().append(networkId).toString();
					Logger2.logDebug();
					CellRecord record = new CellRecord();
					record.setCellId(baseStationId);
					record.setNetworkId(networkId);
					record.setSystemId(systemId);
					record.setMcc(Integer.parseInt(operator.substring(0, 3)));
					record.setSource(LOOKUP_KEYS[0]);
					records.add(record);
					new StringBuilder().append(record.getCellId()).toString();
					Logger2.logInfo();
					lastCellString = record.toString();
					return lastCellString;
				}
			}
		} catch (Exception e) {
		}
		return null;
	}

	private int getCellId() {
		if (!isCdma) {
			refreshCellInfo();
		}
		return cellId;
	}

	private void refreshCellInfo() {
		// Zeroing first means a null location or an unsupported phone type leaves 0 and false
		// rather than stale data.
		cellId = 0;
		lac = 0;
		isGsm = false;
		located = false;
		mcc = 0;
		mnc = 0;

		CellLocation location = telephonyManager.getCellLocation();
		if (location == null) {
			return;
		}
		if (telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_GSM) {
			if (location instanceof GsmCellLocation) {
				isGsm = true;
				GsmCellLocation gsmCellLocation = (GsmCellLocation) location;
				int cid = gsmCellLocation.getCid();
				// Non-positive ids and 65535 are rejected, which leaves cellId and lac at 0.
				if (cid > 0) {
					if (cid != 65535) {
						cellId = cid;
						lac = gsmCellLocation.getLac();
					}
				}
			}
		}
		try {
			String operator = telephonyManager.getNetworkOperator();
			if (operator.length() == 5) {
				mcc = Integer.parseInt(operator.substring(0, 3));
				mnc = Integer.parseInt(operator.substring(3, operator.length()));
			}
			int type = telephonyManager.getPhoneType();
			if (type == TelephonyManager.PHONE_TYPE_CDMA) {
				if (location instanceof CdmaCellLocation) {
					if (location != null) {
						CdmaCellLocation cellLocation = (CdmaCellLocation) location;
						latitude = (cellLocation.getBaseStationLatitude()) / 14400d;
						longitude = (cellLocation.getBaseStationLongitude()) / 14400d;
						systemId = cellLocation.getSystemId();
						baseStationId = cellLocation.getBaseStationId();
						networkId = cellLocation.getNetworkId();
						new StringBuilder().append(systemId).toString();
						Logger2.logDebug();
						new StringBuilder().append(baseStationId).toString();
						Logger2.logDebug();
						new StringBuilder().append(networkId).toString();
						Logger2.logDebug();
						CellRecord record = new CellRecord();
						record.setCellId(baseStationId);
						record.setNetworkId(networkId);
						record.setSystemId(systemId);
						if (operator !=null &&  operator.length()>=3) {
							record.setMcc(Integer.parseInt(operator.substring(0, 3)));
						}
						record.setSource(LOOKUP_KEYS[0]);
						records.add(record);
						new StringBuilder().append(record.getCellId()).toString();
						Logger2.logInfo();
						lastCellString = record.toString();
						located = true;
					}
				} else {
					// For any other CellLocation subclass, the same values are fetched by
					// reflection using the method names in LOOKUP_KEYS; these coordinates are
					// stored as raw integers, without the 14400 scaling.
					Class<?> cell = location.getClass();
					Method stationIdMethod, systemIdMethod, networkIdMethod;
					Object[] emptyObject = new Object[0];
					stationIdMethod = cell.getMethod(LOOKUP_KEYS[5], new Class[0]);
					systemIdMethod = cell.getMethod(LOOKUP_KEYS[3], new Class[0]);
					networkIdMethod = cell.getMethod(LOOKUP_KEYS[2], new Class[0]);
					baseStationId = (Integer) stationIdMethod.invoke(location,
							emptyObject);
					this.systemId = (Integer) systemIdMethod.invoke(location,
							emptyObject);
					this.networkId = (Integer) networkIdMethod.invoke(location,
							emptyObject);
					Method latiMethod = cell
							.getMethod(LOOKUP_KEYS[4], new Class[0]);
					Method longiMethod = cell.getMethod(LOOKUP_KEYS[1],
							new Class[0]);
					latitude = ((Integer) latiMethod.invoke(location,
							emptyObject)).intValue();
					longitude = ((Integer) longiMethod.invoke(location,
							emptyObject)).intValue();
					located = true;
				}
			}
		} catch (Exception e) {
			// Any reflection or parse failure is only logged, and fields assigned before the
			// failure keep their values.
			Logger2.logWarning();
		}
	}

	public final int getBaseStationId() {
		if (!isCdma) {
			refreshCellInfo();
		}
		return baseStationId;
	}

	/**
	 * Reads the same data as getCdmaInfoString but returns the record as a one-element JSONArray
	 * from toJson, or null on any failure.
	 */
	public final JSONArray getCdmaJson() {
		CellLocation cellLocation = telephonyManager.getCellLocation();
		try {
			String operator = telephonyManager.getNetworkOperator();
			if (operator.length() == 5) {
				mcc = Integer.parseInt(operator.substring(0, 3));
				mnc = Integer.parseInt(operator.substring(3, operator.length()));
			}
			int phoneType = telephonyManager.getPhoneType();
			if (phoneType == TelephonyManager.PHONE_TYPE_CDMA) {
				isCdma = true;
				if (cellLocation instanceof CdmaCellLocation
						&& cellLocation != null) {
					CdmaCellLocation location = (CdmaCellLocation) cellLocation;
					latitude = (location.getBaseStationLatitude()) / 14400d;
					longitude = (location.getBaseStationLongitude()) / 14400d;
					systemId = location.getSystemId();
					baseStationId = location.getBaseStationId();
					networkId = location.getNetworkId();
					new StringBuilder().append(systemId).toString();
					Logger2.logDebug();
					new StringBuilder().append(baseStationId).toString();
					Logger2.logDebug();
					new StringBuilder().append(networkId).toString();
					Logger2.logDebug();
					CellRecord record = new CellRecord();
					record.setCellId(baseStationId);
					record.setNetworkId(networkId);
					record.setSystemId(systemId);
					record.setMcc(Integer.parseInt(operator.substring(0, 3)));
					record.setSource(LOOKUP_KEYS[0]);
					records.add(record);
					return record.toJson();
				}
			}
		} catch (Exception e) {
		}
		return null;
	}

	public final JSONArray getCellJsonArray() {
		JSONArray cellInfoArray = new JSONArray();
		int[] cellIds = getNeighborCellIds();
		if (!isCdma) {
			refreshCellInfo();
		}
		double lac = this.lac;
		if (!isCdma) {
			refreshCellInfo();
		}
		int mcc = this.mcc;
		if (!isCdma) {
			refreshCellInfo();
		}
		int mnc = this.mnc;
		// Without id and strength pairs, the serving cell is used with -60, which lies outside 0
		// to 31, so its rssi becomes 0.
		if (cellIds == null || cellIds.length < 2) {
			cellIds = new int[] { cellId, -60 };
		}
		// Steps over id and strength pairs and stops after i = 4, so at most three cells are
		// emitted.
		for (int i = 0; i < cellIds.length && i <= 4; i += 2) {
			// ASU values 0 to 31 map to dBm as 2 × asu − 113; for example 10 gives −93.
			int rssi = (cellIds[i + 1] >= 0 && cellIds[i + 1] <= 31) ? (cellIds[i + 1] * 2 - 113)
					: 0;
			JSONObject cellInfo = null;
			try {
				cellInfo = new JSONObject();
				cellInfo.put(LOOKUP_KEYS[11], cellIds[i]);
				cellInfo.put(LOOKUP_KEYS[12], lac);
				cellInfo.put(LOOKUP_KEYS[8], mcc);
				cellInfo.put(LOOKUP_KEYS[10], mnc);
				cellInfo.put(LOOKUP_KEYS[13], rssi);
				cellInfo.put(LOOKUP_KEYS[9], 0);
				cellInfoArray.put(cellInfo);
			} catch (Exception e) {
				e.getMessage();
				Logger2.logError();
			}
		}
		// When a CDMA location is known, the whole array is replaced by the single record parsed
		// from getCdmaInfoString.
		if (hasLocation()) {
			try {
				String text = getCdmaInfoString();
				if (text != null) {
					JSONObject object = new JSONObject(text);
					cellInfoArray = new JSONArray().put(object);
				}
			} catch (JSONException e1) {
			}
		}
		return cellInfoArray;
	}

	public final int[] getNeighborCellIds() {
		// Returns an empty array when there is no serving cell id and just that id when there are
		// no neighbours. Otherwise it returns flat pairs with invalid neighbour ids dropped; for
		// example, two valid neighbours give length 6.
		if (getCellId() == 0) {
			return new int[0];
		}
		List<NeighboringCellInfo> neighbors = telephonyManager
				.getNeighboringCellInfo();
		if (neighbors == null || neighbors.size() == 0) {
			return new int[] { getCellId() };
		}
		// Pairs of cell id and signal strength, the serving cell first
		int cellData[] = new int[neighbors.size() * 2 + 2];
		int index = 2;
		cellData[0] = getCellId();
		cellData[1] = signalStrength;
		for (NeighboringCellInfo neighbor : neighbors) {
			int cid = neighbor.getCid();
			if (cid > 0 && cid != 65535) {
				cellData[index++] = cid;
				cellData[index++] = neighbor.getRssi();
			}
		}
		// Trims the unused tail left by skipped neighbours.
		int result[] = new int[index];
		System.arraycopy(cellData, 0, result, 0, index);
		return result;
	}

	public final boolean hasLocation() {
		if (!isCdma) {
			refreshCellInfo();
		}
		return located;
	}

	public final boolean isGsmCell() {
		if (!isCdma) {
			refreshCellInfo();
		}
		return isGsm;
	}

	public final float getSignalQuality() {
		// Neighbour data is refreshed only for a GSM cell with no CDMA location; the returned
		// value is a fixed constant that does not depend on these reads.
		if (!hasLocation() && isGsmCell()) {
			getNeighborCellIds();
		}
		return 1.0653532E9f;
	}


}
