/*
 * Phone number input limited to 11 numeric characters. It adds a clickable text button after the
 * field when the layout gives a non-empty "button_label". Clicks go through ButtonClickHandler,
 * which reads the package-private listener and buttonAction fields, so setListener must be called
 * for clicks to reach anyone. isValid uses the inherited regexp when it is set and otherwise
 * expects 11 digits beginning with 1.
 */
package com.unionpay.mobile.android.widgets;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.json.JSONObject;

import com.unionpay.mobile.android.global.FontConstants;
import com.unionpay.mobile.android.global.GlobalConfig;
import com.unionpay.mobile.android.utils.JsonUtils;

public final class PhoneNumberWidget extends BaseInputWidget {

	public interface OnButtonClickListener {
		public void onAction(String action);
	}

	/**
	 * Stays null until setListener is called; button clicks before that are dropped.
	 */
	OnButtonClickListener listener = null;
	private String buttonLabel = null;
	String buttonAction = null;

	public PhoneNumberWidget(Context context, int style, JSONObject layout) {
		this(context, style, layout, (byte) 0);
	}

	private PhoneNumberWidget(Context context, int style, JSONObject layout,
		byte unused) {
		super(context, style, layout);
		buttonLabel = JsonUtils.getString(layout, "button_label");
		buttonAction = JsonUtils.getString(layout, "button_action");
		editText.addFilter(new InputFilter.LengthFilter(11));
		editText.setInputType(InputType.TYPE_CLASS_NUMBER);
		if (buttonLabel != null && buttonLabel.length() > 0) {
			RelativeLayout.LayoutParams rlp;
			int buttonSpacing = GlobalConfig.buttonSpacing;
			// The edit text fills the row, left-aligned and vertically centred; the button is
			// attached to it as an extra view.
			rlp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				FontConstants.inputHeight);
			rlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
			rlp.addRule(RelativeLayout.CENTER_VERTICAL, -1);
			editText.setLayoutParams(rlp);
			TextView tv = new TextView(getContext());
			tv.setGravity(Gravity.CENTER);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
			tv.setText(buttonLabel);
			tv.setTextColor(-7829368);
			tv.setTextSize(FontConstants.textSize);
			tv.setOnClickListener(new ButtonClickHandler(this));
			editText.addExtraView(tv, lp);
		}
	}

	public void setListener(OnButtonClickListener listener) {
		this.listener = listener;
	}

	@Override
	public String getValue() {
		return editText.getText();
	}

	@Override
	public boolean isValid() {
		if (readonly) {
			return true;
		}
		// String.matches needs the whole value to match the pattern, not just part of it.
		if (regexp != null && !TextUtils.isEmpty(regexp)) {
			if (getValue().matches(regexp)) {
				return true;
			}
		} else {
			// Default rule: "13800000000" passes, while "23800000000" or any 10-digit number
			// fails.
			if (11 == getValue().length() && getValue().startsWith("1")) {
				return true;
			}
		}
		return false;
	}
}
