/*
 * Input widget whose only rule is that the value is non-empty; read-only instances always count as
 * valid.
 */
package com.unionpay.mobile.android.widgets;

import android.content.Context;

import org.json.JSONObject;

public final class MandatoryFieldWidget extends BaseInputWidget {

	public MandatoryFieldWidget(Context context, int style, JSONObject layout) {
		super(context, style, layout);
	}

	@Override
	public boolean isValid() {
		if (readonly) {
			return true;
		}
		return getValue().length() != 0;
	}
}
