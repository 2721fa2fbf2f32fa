/*
 * Form field that is never displayed but still takes part in the form. It always reports itself
 * valid and editable, and its serialized value is whatever getValue() holds.
 */
package com.unionpay.mobile.android.widgets;

import android.content.Context;
import android.view.View;

import org.json.JSONObject;

// 隐藏字段控件
public final class HiddenJsonField extends JsonPairWidget {
	public HiddenJsonField(final Context context, final JSONObject json) {
		super(context, json);

		// 隐藏
		setVisibility(View.GONE);
	}

	@Override
	public final boolean isValidated() {
		return true;
	}

	public final boolean isEditable() {
		return true;
	}

	@Override
	public final String initIndicator() {
		return getValue();
	}
}
