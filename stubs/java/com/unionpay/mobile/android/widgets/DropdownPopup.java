// Stand-in for UnionPay payment plugin's dropdown form item base
// (com.unionpay.mobile.android.widgets.DropdownPopup), which can't be had: a form item that opens its
// options in a PopupWindow and is told which option was picked.
package com.unionpay.mobile.android.widgets;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

import org.json.JSONObject;

public abstract class DropdownPopup extends JsonPairWidget {
	PopupWindow popup;

	public DropdownPopup(Context context, JSONObject json) {
		super(context, json);
	}

	abstract void showDropdownPopup(View anchor);

	abstract void onItemSelected(int position);
}
