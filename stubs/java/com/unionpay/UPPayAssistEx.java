// Stand-in for UnionPay's UPPayAssistEx (the entry of the UnionPay payment plugin), which can't be
// had: billing can't be done here. startPayByJAR starts the given pay activity for a result with
// the order's tn and mode, as the plugin does; the stand-in PayActivity answers unpaid.
package com.unionpay;

import android.app.Activity;
import android.content.Intent;

public final class UPPayAssistEx {
	public static final int REQUEST_CODE = 10;
	public static final int PLUGIN_VALID = 0;

	public static int startPayByJAR(Activity activity, Class<?> payActivity, String spId,
			String sysProvider, String orderInfo, String mode) {
		Intent intent = new Intent(activity, payActivity);
		intent.putExtra("spId", spId);
		intent.putExtra("sysProvider", sysProvider);
		intent.putExtra("paydata", orderInfo);
		intent.putExtra("mode", mode);
		activity.startActivityForResult(intent, REQUEST_CODE);
		return PLUGIN_VALID;
	}
}
