/*
 * Read-only label/value display with two layouts. The styled constructor puts the label and value
 * side by side in a horizontal row, splitting the width 3:7, and colours the value by the layout's
 * "style" name. The plain constructor adds the label and value directly as children, each only
 * when its text is non-empty. getValue returns null and both checks pass, so the pair contributes
 * no input.
 */
package com.unionpay.mobile.android.widgets;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.json.JSONObject;

import com.unionpay.mobile.android.data.ColorSpanUtils;
import com.unionpay.mobile.android.global.FontConstants;
import com.unionpay.mobile.android.global.GlobalConfig;
import com.unionpay.mobile.android.utils.JsonUtils;

public final class TextPairWidget extends JsonPairWidget {

	private int style = 0;
	private TextView valueLabel;
	private TextView label2;
	private String styleName;

	public TextPairWidget(Context context, int style, JSONObject layout) {
		this(context, style, layout, (byte) 0);
	}

	private TextPairWidget(Context context, int style, JSONObject layout, byte unused) {
		super(context, layout);

		this.style = style;
		if (layout != null) {
			styleName = JsonUtils.getString(layout, "style");
		}

		LinearLayout panel = new LinearLayout(context);
		contentLayout.addView(panel, new RelativeLayout.LayoutParams(
			LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		panel.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams lp;
		int spacing = GlobalConfig.defaultSpacing;

		label2 = new TextView(context);
		label2.setTextSize(FontConstants.textSize);
		label2.setText(getLabel());
		label2.setGravity(Gravity.LEFT);
		label2.setTextColor(-13421773);
		// Zero width with weights 0.3 and 0.7 gives the label 30% and the value 70% of the row.
		lp = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 0.3f);
		lp.gravity = Gravity.LEFT;
		panel.addView(label2, lp);

		valueLabel = new TextView(context);
		valueLabel.setGravity(Gravity.CENTER_VERTICAL);
		valueLabel.setTextSize(FontConstants.textSize);
		// ColorSpanUtils gets the raw read-only value and the style name, which stays null when
		// layout is null.
		valueLabel.setText(ColorSpanUtils.createColoredText(getReadonlyValue(), styleName));
		valueLabel.setPadding(0, 0, GlobalConfig.valueRightPadding, 0);
		lp = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 0.7f);
		// The value sits at the right, padded by valueRightPadding from the edge.
		lp.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
		panel.addView(valueLabel, lp);
	}

	public TextPairWidget(Context context, JSONObject layout) {
		super(context, layout);
		int spacing = GlobalConfig.defaultSpacing;

		String lab = getLabel();
		if (lab != null && lab.length() > 0) {
			label2 = new TextView(context);
			label2.setTextSize(FontConstants.textSize);
			label2.setText(getLabel());
			label2.setTextColor(-7829368);
			addView(label2);
		}

		// On this path, label2 and valueLabel stay null when their text is empty.
		String value = getReadonlyValue();
		if (value != null && value.length() > 0) {
			valueLabel = new TextView(context);
			valueLabel.setTextSize(FontConstants.textSize);
			valueLabel.setTextColor(-7829368);
			valueLabel.setText(getReadonlyValue());
			addView(valueLabel);
		}
	}

	public void setValueTextSize(float size) {
		valueLabel.setTextSize(size);
	}

	@Override
	public String getValue() {
		return null;
	}

	@Override
	public boolean isValid() {
		return true;
	}

	@Override
	public boolean isValidated() {
		return true;
	}

	/**
	 * Recolours the value text with a fixed colour after construction.
	 */
	public void dimValue() { valueLabel.setTextColor(-6710887); }
}
