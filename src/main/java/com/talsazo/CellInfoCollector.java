/*
 * Gathers a device's radio environment (serving and neighbouring cells, signal strength, Wi-Fi
 * scan results, GPS NMEA data and satellite status) plus identifiers, and hands it out as untyped
 * lists. A single instance is made by getInstance. start launches a LooperThread that creates the
 * phone, NMEA and Wi-Fi listeners. Their callbacks write into this object's package-private
 * fields, such as cellLocation, signalStrength and gpsTime. The getters read those fields and fall
 * back to direct system queries where a field is unset. stop unregisters each listener and nulls
 * its handle, so start can build them again.
 */
package com.talsazo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.GpsStatus;
import android.location.LocationManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.CellLocation;
import android.telephony.NeighboringCellInfo;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TreeMap;

public final class CellInfoCollector {
	/**
	 * Shared singleton; stays null until getInstance finds both the declared permissions and a GPS
	 * or passive provider.
	 */
	private static CellInfoCollector instance = null;
	/**
	 * Static, so the sink given to start is shared by every instance and is also read by
	 * NmeaHandler.
	 */
	static LocationSink sink = null;
	static int updateIntervalMs = 10000;
	private Context context = null;
	TelephonyManager telephony = null;
	LocationManager locationManager = null;
	WifiManager wifiManager = null;
	private String model = "";
	private String deviceId = "";
	private String subscriberId = "";
	boolean cdma = false;
	/**
	 * Value in dBm as set by PhoneStateHandler: CDMA dBm, or GSM ASU converted, with -1 meaning
	 * unknown.
	 */
	int signalStrength = 0;
	boolean inService = false;
	/**
	 * Stays -1 until the first NMEA sentence arrives; after that it holds seconds, as normalized
	 * by NmeaHandler.
	 */
	long gpsTime = -1;
	String nmea = "";
	private String macAddress = "";
	int mcc = 0;
	int mnc = 0;
	private int networkType = 0;
	private String packageName = "";
	/**
	 * Holds only the latest $GPGSA sentence, kept apart from nmea so getPdop still finds it after
	 * other sentence types arrive.
	 */
	String gpgsaSentence = "";
	long wifiTime = 0;
	long cellTime = 0;
	boolean running = true;
	PhoneStateHandler phoneListener = null;
	NmeaHandler nmeaListener = null;
	CellLocation cellLocation = null;
	WifiScanReceiver scanReceiver = null;
	List wifiResults = new ArrayList();
	Timer timer = null;
	Thread scanThread = null;
	private Thread looperThread = null;
	Looper looper =null;

	/**
	 * Private; reached only through getInstance. If the telephony or Wi-Fi service is missing it
	 * returns early, leaving identifiers as empty strings, mcc and mnc at 0 and cdma false.
	 */
	private CellInfoCollector(Context context) {
		if (context != null) {
			this.context = context;
			this.model = Build.MODEL;
			this.telephony = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			this.locationManager = (LocationManager) context
					.getSystemService(Context.LOCATION_SERVICE);
			this.wifiManager = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);

			if (telephony == null || wifiManager == null) {
				return;
			}
			deviceId = telephony.getDeviceId();
			subscriberId = telephony.getSubscriberId();
			if (wifiManager.getConnectionInfo() != null) {
				macAddress = wifiManager.getConnectionInfo().getMacAddress();
				if (macAddress != null && macAddress.length() > 0) {
					// Colons are stripped, e.g. "aa:bb:cc:dd:ee:ff" becomes "aabbccddeeff".
					macAddress = macAddress.replace(":", "");
				}
			}

			// The operator string is parsed only when its first byte is an ASCII digit ('0' to '9'
			// are 48 to 57).
			if (telephony.getNetworkOperator() != null
					&& telephony.getNetworkOperator().length() > 0
					&& telephony.getNetworkOperator().getBytes()[0] >= 48
					&& telephony.getNetworkOperator().getBytes()[0] <= 57) {
				// MCC is the first three characters and MNC the next two, so "310260" yields mcc
				// 310 and mnc 26; a string shorter than 3 or 5 characters leaves that value at 0.
				mcc = telephony.getNetworkOperator().length() < 3 ? 0
						: Integer.parseInt(telephony.getNetworkOperator()
								.substring(0, 3));
				mnc = telephony.getNetworkOperator().length() < 5 ? 0
						: Integer.parseInt(telephony.getNetworkOperator()
								.substring(3, 5));
			}

			networkType = telephony.getNetworkType();
			packageName = context.getPackageName();
			cdma = (telephony.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA);
		}
	}

	final void startWifiScan() {
		if (wifiManager != null) {
			wifiManager.startScan();
		}
	}

	/**
	 * Returns null when the manifest lacks a required permission or no GPS or passive provider is
	 * listed, and tries again on the next call. Once built, the same instance is returned whatever
	 * context is passed.
	 */
	protected static CellInfoCollector getInstance(Context context) {
		if (instance == null && hasPermissions(context)) {
			LocationManager locationManager = (LocationManager) context
					.getSystemService(Context.LOCATION_SERVICE);
			boolean gps = false;
			if (locationManager != null) {
				List providers = (List) locationManager.getAllProviders();
				Iterator iterator = providers.iterator();
				while (iterator.hasNext()) {
					String p = (String) iterator.next();
					if (p.equals(LocationManager.PASSIVE_PROVIDER)
							|| p.equals(LocationManager.GPS_PROVIDER)) {
						gps = true;
						break;
					}
				}
			}

			if (gps) {
				instance = new CellInfoCollector(context);
			}
		}
		return instance;
	}

	void registerWifiReceiver(BroadcastReceiver scanReceiver) {
		if (scanReceiver == null || context == null) {
			return;
		}
		IntentFilter scanResultsFilter = new IntentFilter();
		scanResultsFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
		context.registerReceiver(scanReceiver, scanResultsFilter);
	}

	void addNmeaListener(GpsStatus.NmeaListener listener, long minTime, float minDistance) {
		if (locationManager != null && listener != null) {
			locationManager.addNmeaListener(listener);
		}
	}

	/**
	 * Subscribes to signal strength, cell location and service state; PhoneStateHandler turns
	 * these into signalStrength, cellLocation with cellTime, and inService.
	 */
	void listenPhoneState(PhoneStateListener listener) {
		if (telephony != null) {
			telephony.listen(listener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS
					| PhoneStateListener.LISTEN_CELL_LOCATION | PhoneStateListener.LISTEN_SERVICE_STATE);
		}
	}

	// strongest level first; of results with equal level only the last one is kept
	@SuppressWarnings("unchecked")
	void sortWifiResults(List results) {
		if (results != null && results.size() > 0) {
			HashMap byLevel = new HashMap();
			for (int i = 0; i < results.size(); i++) {
				ScanResult result = (ScanResult) results.get(i);
				if (result.SSID != null) {
					// The ScanResult objects are changed in place: each '*' in an SSID becomes
					// '.', and a null SSID becomes the text "null".
					result.SSID = result.SSID.replace("*", ".");
				} else {
					result.SSID = "null";
				}
				byLevel.put(result.level, result);
			}
			TreeMap sorted = new TreeMap(Collections.reverseOrder());
			sorted.putAll(byLevel);
			// The caller's own list is refilled, so levels -70, -50, -60 come back in the same
			// list as -50, -60, -70.
			results.clear();
			for (Integer level : (Set<Integer>) sorted.keySet()) {
				results.add(sorted.get(level));
			}
			byLevel.clear();
			sorted.clear();
		}
	}

	private void unregisterWifiReceiver(BroadcastReceiver scanReceiver) {
		if (scanReceiver == null || context == null) {
			return;
		}
		context.unregisterReceiver(scanReceiver);
	}

	/**
	 * Checks only the manifest's requested permissions against Permissions.required, not whether
	 * they were granted at run time. An unknown package name or any absent entry gives false.
	 */
	private static boolean hasPermissions(Context context) {
		boolean hasPermission = true;
		PackageManager pm = context.getPackageManager();
		PackageInfo pi = null;
		try {
			pi = pm.getPackageInfo(context.getPackageName(),
					PackageManager.GET_PERMISSIONS);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return false;
		}
		String[] requestedPermissions = pi.requestedPermissions;
		for (int i = 0; i < Permissions.required.length; i++) {
			if (!Permissions.contains(requestedPermissions, Permissions.required[i])) {
				hasPermission = false;
				break;
			}
		}
		return hasPermission;
	}

	/**
	 * Each handle is released and then set to null, so a second call, or a call before start, does
	 * nothing more. Quitting the looper ends Looper.loop in LooperThread, which lets that thread
	 * finish.
	 */
	protected final void stop() {
		if (phoneListener != null) {
			if (telephony != null) {
				telephony.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
			}
			phoneListener = null;
		}
		
		if (scanThread != null) {
			this.running = false;
			scanThread.interrupt();
			scanThread = null;
		}
		
		if (nmeaListener != null) {
			if (locationManager != null) {
				locationManager.removeNmeaListener(nmeaListener);
			}
			nmeaListener = null;
		}
		
		if (scanReceiver != null) {
			unregisterWifiReceiver(scanReceiver);
			scanReceiver = null;
		}
		
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		
		if (looper != null) {
			looper.quit();
			looper = null;
		}
		
		if (looperThread != null) {
			looperThread.interrupt();
			looperThread = null;
		}
	}

	/**
	 * Stores the sink, tears down any previous run, then starts a fresh LooperThread that creates
	 * and registers every listener on its own thread.
	 */
	protected final void start(LocationSink locationSink) {
		this.sink = locationSink;
		stop();
		
		if (looper != null) {
			looper.quit();
			looper = null;
		}
		
		if (looperThread != null) {
			looperThread.interrupt();
			looperThread = null;
		}
		
		looperThread = new LooperThread(this, "");
		looperThread.start();
	}

	/**
	 * True when the SIM is ready and PhoneStateHandler last reported in service; the cached
	 * cellLocation is then used as it is. Otherwise it asks the telephony manager for the current
	 * cell location and, if there is one, caches it with the current time.
	 */
	protected final boolean hasCellLocation(){
		boolean result = false;
		if (telephony != null && (telephony.getSimState() == TelephonyManager.SIM_STATE_READY) && inService) {
			result = true;
		} else {
			// fallback
			if (telephony !=null) {
				final CellLocation location = this.telephony.getCellLocation();
				if (location != null) {
					cellTime = System.currentTimeMillis();
					cellLocation = location;
					result = true;
				}
			}
		}
		return result;
	}
	
	protected final boolean isWifiEnabled() {
		boolean result = false;
		if (wifiManager !=null && wifiManager.isWifiEnabled()) {
			result = true;
		}
		return result;
	}
	
	protected final boolean isGpsEnabled() {
		boolean result = false;
		if (locationManager!= null) {
			result = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
		}
		return result;
	}
	
	protected final String getModel() {
		 if (model == null) {
			 model = Build.MODEL;
		 }
		 return  (model !=null) ? model: "";
	 }
	 
	protected final String getDeviceId() {
		if (deviceId == null && context != null) {
			 telephony = (TelephonyManager) context
						.getSystemService(Context.TELEPHONY_SERVICE);
			 if (telephony != null) {
				 deviceId = telephony.getDeviceId();
			 }
		}
		return (deviceId != null) ? deviceId : "";
	}
	
	protected final String getSubscriberId() {
		if (subscriberId == null && context != null) {
			 telephony = (TelephonyManager) context
						.getSystemService(Context.TELEPHONY_SERVICE);
			 if (telephony != null) {
				 subscriberId = telephony.getSubscriberId();
			 }
		}
		return (subscriberId != null) ? subscriberId : "";
	}
	
	protected final boolean isCdma() {
		return cdma;
	}
	
	@SuppressWarnings("unchecked")
	protected final List getCellInfo() { // [cellTime, cellLocation]
		List result = new ArrayList();
		
		// Airplane mode is read from Settings.System, where 1 means on and a missing setting
		// counts as 0.
		if (Settings.System.getInt(this.context.getContentResolver(),
				Settings.System.AIRPLANE_MODE_ON, 0) == 1) {
			return result;
		} else if (hasCellLocation()) {
			List cellinfo = new ArrayList();
			cellinfo.add(cellTime);
			cellinfo.add(cellLocation);
			result=cellinfo;
		}
		return result;
	}
	
	@SuppressWarnings("unchecked")
	protected final List getWifiInfo() {
		List result = new ArrayList();
		if (isWifiEnabled()) {
			List wifiinfo = new ArrayList();
			wifiinfo.add(wifiTime);
			wifiinfo.add(wifiResults);
			result = wifiinfo;
		}
		return result;
	}
	
	/**
	 * The byte cast holds the dBm values set by PhoneStateHandler, e.g. -93; -128 means no cell
	 * location.
	 */
	protected final byte getSignalStrength() {
		if (hasCellLocation()) {
			return (byte) signalStrength;
		}
		return (byte) -128;
	}
	
	// neighboring cell info
	@SuppressWarnings("unchecked")
	protected final List getNeighboringCells() {
		List result = new ArrayList();
		
		if (telephony != null && hasCellLocation()) {
			int i = 0;
			final List cells = this.telephony.getNeighboringCellInfo();
			for (Iterator iterator = cells.iterator(); iterator.hasNext();) {
				NeighboringCellInfo cell = (NeighboringCellInfo) iterator.next();             
				// at most 16 cells
				if (i > 15) {
					break;
				}	
				 result.add(cell);
				 i++;
			}
		}
		return result;
	}
	
	/**
	 * Returns [time, nmea]. With GPS off the sentence is "" and time is the current time in
	 * seconds; the same time fallback applies while gpsTime is still -1.
	 */
	protected final List getGpsInfo() {
		long time = -1;
		String nmea = "";
		List result = new ArrayList();
		
		if (isGpsEnabled()) {
			time = gpsTime;
			nmea = this.nmea;
		} 
		if (time <= 0) {
			time = System.currentTimeMillis() / 1000L;
		}
		
		result.add(time);
		result.add(nmea);
		return result;
	}
	
	/**
	 * Queries again only while macAddress is null, and replaces the wifiManager field with a fresh
	 * handle; the result is never null.
	 */
	protected final String getMacAddress() {
		if (macAddress == null && context != null) {
			 this.wifiManager = (WifiManager) context
						.getSystemService(Context.WIFI_SERVICE);
			if (wifiManager != null) {
				if (wifiManager.getConnectionInfo() != null) {
					macAddress = wifiManager.getConnectionInfo().getMacAddress();
					if (macAddress != null && macAddress.length() > 0) {
						macAddress = macAddress.replace(":", "");
					}
				}
			}
		}
		return (macAddress != null) ? macAddress: "";
	}
	
	protected final int getMcc() {
		return mcc;
	}
	
	protected final int getMnc() {
		return mnc;
	}
	
	protected final int getNetworkType() {
		return networkType;
	}
	
	protected final String getPackageName() {
		if (packageName == null && context != null) {
			 packageName = context.getPackageName();
		}
		return (packageName != null) ? packageName : "";
	}
	
	/**
	 * Counts the satellites in the current GPS status; gives 0 when GPS is off or no status is
	 * available.
	 */
	protected final byte getSatelliteCount() {
		int result = 0;
		if (isGpsEnabled() && locationManager != null) {
			final GpsStatus status = locationManager.getGpsStatus(null);
			if (status != null) {
				
				final int maxSatellites = status.getMaxSatellites();
				final Iterator<android.location.GpsSatellite> it = status
						.getSatellites().iterator();
				while (it.hasNext() && result <= maxSatellites) {
					
					it.next();
					result++;
				}
			} 
		}
		
		return (byte) result;
	}
	
	/**
	 * Adds up the integer part of each satellite's SNR and skips values of 0 or below, e.g. SNRs
	 * of 23.7 and 31.2 sum to 54.
	 */
	protected final int getSnrSum() {
		int result = 0;
		if (isGpsEnabled() && locationManager != null) {
			final GpsStatus status = locationManager.getGpsStatus(null);
			if (status != null) {
				
				final int maxSatellites = status.getMaxSatellites();
				final Iterator<android.location.GpsSatellite> it = status
						.getSatellites().iterator();
				while (it.hasNext() && maxSatellites >= 0) {
					final android.location.GpsSatellite satellite = it.next();
					final int i = (int) satellite.getSnr();
					if (i > 0) {
						result += i;
					}
				}
			} 
		}
		
		return result;
	}
	
	/**
	 * PDOP is index 15 of a comma-split $GPGSA sentence, scaled by 100, e.g. "2.5" gives 250. Returns -1 when
	 * GPS is off or the field is absent.
	 */
	protected final short getPdop() {
		short result = -1;
		if (isGpsEnabled()) {
			String sentence = gpgsaSentence;
			if (sentence != null && sentence.startsWith("$GPGSA")) {
				String[] sentenceFields = sentence.split(",");
				if (sentenceFields.length >= 16 && sentenceFields[15] != null
						&& sentenceFields[15].length() > 0) {
					// The product is truncated to a short; a non-numeric field makes parseFloat
					// throw NumberFormatException, which nothing here catches.
					result = (short) (100 * Float.parseFloat(sentenceFields[15]));
				}
			}
		}
		
		return result;
	}
	
	@SuppressWarnings("unchecked")
	protected final List getSatelliteInfo() {
		List result = new ArrayList();
		
		if (isGpsEnabled() && locationManager != null) {
			final GpsStatus status = locationManager.getGpsStatus(null);
			if (status != null) {

				final int maxSatellites = status.getMaxSatellites();
				final Iterator<android.location.GpsSatellite> it = status
						.getSatellites().iterator();	
				while (it.hasNext() && maxSatellites >= 0) {
					final android.location.GpsSatellite satellite = it.next();
					
					if (satellite != null) {
						List gpssatinfo = new ArrayList();
						gpssatinfo.add((byte) satellite.getElevation());
						gpssatinfo.add((short) satellite.getAzimuth());
						result.add(gpssatinfo);
					} 
				}
			}
		}
		
		return result;
	}
	
	@SuppressWarnings("unchecked")
	protected final List getGsmCellInfo() {
		List result = new ArrayList();
		if (hasCellLocation()) {
			List cellInfo = this.getCellInfo();
			CellLocation location = cellInfo.size() > 1 ? (CellLocation) cellInfo.get(1) : null;
			if (location != null && location instanceof GsmCellLocation) {
				result.add(((GsmCellLocation) location).getLac());
				result.add(((GsmCellLocation) location).getCid());
			}
		}
		
		return result;
	}
	
	@SuppressWarnings("unchecked")
	protected final List getCdmaCellInfo() {
		List result = new ArrayList();
		if (hasCellLocation()) {
			List cellInfo = this.getCellInfo();
			CellLocation location = cellInfo.size() > 1 ? (CellLocation) cellInfo.get(1) : null;
			if (location != null && location instanceof CdmaCellLocation) {
				result.add(((CdmaCellLocation) location).getSystemId());
				result.add(((CdmaCellLocation) location).getNetworkId());
				result.add(((CdmaCellLocation) location).getBaseStationId());
				result.add(((CdmaCellLocation) location).getBaseStationLongitude());
				result.add(((CdmaCellLocation) location).getBaseStationLatitude());	
			}
		}
		
		return result;
	}
	
	@SuppressWarnings("unchecked")
	protected final List getWifiScanResults() {
		if (this.isWifiEnabled()) {
			List wifiResults = (List) this.getWifiInfo().get(1);
			List result = new ArrayList();
			if (wifiResults != null && wifiResults.size() > 0) {
				for (int i = 0; i < wifiResults.size(); i++) {
					final ScanResult scanResult = (ScanResult) wifiResults.get(i);
					if (result.size() >= 40) {
						break; // limit wifi to 40
					}
					if (scanResult != null) {
						List wifiInfo = new ArrayList();
						String macaddress = (scanResult.BSSID).replace(":", "");
						wifiInfo.add(macaddress);
						wifiInfo.add(scanResult.level);
						wifiInfo.add(scanResult.SSID);
						result.add(wifiInfo);
					}
				}
			}
			return result;	
		} else {
			return new ArrayList();
		}
	}
	
}
