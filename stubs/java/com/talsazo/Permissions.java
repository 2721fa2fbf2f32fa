// Stand-in for the location SDK's com.talsazo.Permissions (the SDK can't be had): the manifest
// permissions CellInfoCollector needs, and a lookup in a requested-permission list.
package com.talsazo;

final class Permissions {
	static final String[] required = {
			"android.permission.ACCESS_FINE_LOCATION",
			"android.permission.ACCESS_COARSE_LOCATION",
			"android.permission.READ_PHONE_STATE",
			"android.permission.ACCESS_WIFI_STATE",
			"android.permission.CHANGE_WIFI_STATE" };

	static boolean contains(String[] list, String permission) {
		if (list != null) {
			for (String p : list) {
				if (permission.equals(p)) return true;
			}
		}
		return false;
	}
}
