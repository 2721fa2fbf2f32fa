/*
 * Builds a vertical form row from one JSON object, reading label, placeholder, tip, name, value,
 * type, regexp, readonly and margin once in the constructor. When the type is not "string", it
 * adds a label (unless a subclass hides it), then a frame that stacks contentLayout under an error
 * indicator, then a shaded tip box (unless a subclass disables it). When the type is "string",
 * only the frame is added. Subclasses fill contentLayout, override the hooks and validity methods,
 * and use the protected setters to change the label and tip later. The hooks isLabelHidden and
 * isTipDisabled run inside this constructor, so they run before the subclass constructor.
 */
package com.unionpay.mobile.android.widgets;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.unionpay.mobile.android.global.GlobalConfig;
import com.unionpay.mobile.android.resource.ResourceManager;
import com.unionpay.mobile.android.utils.DensityUtils;
import com.unionpay.mobile.android.utils.JsonUtils;

import org.json.JSONObject;

/**
 * An abstract form item built from a JSON description, made of a label,
 * a content area and a tip.
 */
abstract class FormItem extends LinearLayout {

	protected Context context = null;
	/**
	 * Read only when the label and tip views are created in the constructor; changing these later
	 * does not recolor existing views.
	 */
	protected int labelColor = Color.BLACK;
	protected int tipColor = Color.GRAY;
	private String name = null;
	protected String value = null;
	private String type = null;
	protected String label = null;
	private String tip = null;
	private String placeholder = null;
	protected boolean readonly = false;
	/**
	 * Kept for subclasses; the base isValid does not consult it.
	 */
	protected String regexp = null;
	protected JSONObject json;
	private TextView labelView = null;
	protected LinearLayout tipContainer = null;
	protected TextView tipView = null;
	private ImageView errorIcon = null;
	protected RelativeLayout contentLayout = null;
	private boolean hasMargin = false;

	@SuppressWarnings("deprecation")
	public FormItem(Context context, JSONObject retItem) {
		super(context);
		this.json = retItem;
		this.context = context;
		
		label 		= JsonUtils.getString(retItem, "label");
		placeholder = JsonUtils.getString(retItem, "placeholder");
		tip 		= JsonUtils.getString(retItem, "tip");
		name 		= JsonUtils.getString(retItem, "name");
		value 		= JsonUtils.getString(retItem, "value");
		type 		= JsonUtils.getString(retItem, "type");
		regexp 		= JsonUtils.getString(retItem, "regexp");
		
		String readonlyString = JsonUtils.getString(retItem, "readonly");
		// Matched without regard to case: "TRUE" sets readonly, while "1", "yes" or null leave it
		// false.
		if (readonlyString != null && readonlyString.equalsIgnoreCase("true"))
			readonly = true;
		
		String marginText = JsonUtils.getString(retItem, "margin");
		// Any non-empty margin text counts, so "0" also sets hasMargin to true.
		hasMargin = marginText.length() > 0;

		Context parent = this.context;

		/* Overall layout. */
		LayoutParams rootParams = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		setLayoutParams(rootParams);
		setBackgroundColor(Color.TRANSPARENT);
		setOrientation(LinearLayout.VERTICAL);
		setPadding(2,2,2,2);

		// Compared without regard to case, so "String" also takes the branch that adds only the
		// indicator frame.
		if (!type.equalsIgnoreCase("string")) {
			/* Item label. */
			if (!isLabelHidden(this, label)) {
				labelView = new TextView(this.context);
				labelView.setTextSize(20);
				labelView.setText("");
				labelView.setTextColor(labelColor);
				LayoutParams labelTextParams = new LayoutParams(
						LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
				labelTextParams.leftMargin = GlobalConfig.labelLeftMargin;
				addView(labelView, labelTextParams);
				// The label view is created even for an empty label but set to GONE, so it takes
				// no space until showLabel is called.
				if (label != null && label.length() != 0) {
					labelView.setText(label);
					labelView.setVisibility(View.VISIBLE);
				} else {
					labelView.setVisibility(View.GONE);
				}
			}

			/* Add indicator layout. */
			initIndicator();

			/* Tip container. */
			if (!isTipDisabled()) {
				tipContainer = new LinearLayout(this.context);
				tipContainer.setBackgroundColor(0xFFFBEBB8);
				LayoutParams tipContainerParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
				addView(tipContainer, tipContainerParams);
				tipView = new TextView(this.context);
				tipView.setTextSize(15);
				tipView.setTextColor(tipColor);
				LayoutParams tipTextParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
				tipTextParams.leftMargin = tipTextParams.rightMargin = DensityUtils.dipToPx(this.context, 10.0f);
				tipTextParams.topMargin = tipTextParams.bottomMargin = DensityUtils.dipToPx(this.context, 5.0f);
				tipContainer.addView(tipView, tipTextParams);
				// A non-empty tip shows the tip box and the indicator together; otherwise both are
				// hidden.
				if (tip != null && tip.length() > 0) {
					errorIcon.setVisibility(View.VISIBLE);
					tipView.setText(tip);
				} else {
					tipContainer.setVisibility(View.GONE);
					errorIcon.setVisibility(View.GONE);
				}
			}
		} else {
			initIndicator();
		}
	}

	/**
	 * Overlays the content and the indicator in one FrameLayout; the 10dp by 5dp icon is
	 * bottom-aligned 20dp from the left and added last, so it is drawn over the lower edge of the
	 * content, just above the tip box.
	 */
	private void initIndicator() {
		FrameLayout indicatorView = new FrameLayout(context);
		LayoutParams indicatorViewParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		addView(indicatorView, indicatorViewParams);

		contentLayout = new RelativeLayout(context);
		FrameLayout.LayoutParams contentLayoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		indicatorView.addView(contentLayout, contentLayoutParams);

		errorIcon = new ImageView(context);
		errorIcon.setBackgroundDrawable(ResourceManager.getInstance(context).getDrawable(1038));
		int width = DensityUtils.dipToPx(context, 10.0f);
		int height = DensityUtils.dipToPx(context, 5.0f);
		FrameLayout.LayoutParams errorIconParams = new FrameLayout.LayoutParams(width, height);
		errorIconParams.gravity = Gravity.BOTTOM;
		errorIconParams.leftMargin = DensityUtils.dipToPx(context, 20.0f);
		errorIcon.setVisibility(View.GONE);
		indicatorView.addView(errorIcon, errorIconParams);
	}

	/**
	 * Null or empty text is ignored and the old label stays; visibility is unchanged, so a label
	 * that started empty stays GONE until showLabel is called.
	 */
	protected final void setLabelText(CharSequence text, TextView.BufferType type) {
		if (labelView != null) {
			if (text != null && text.length() > 0) {
				labelView.setText(text, type);
			}
		}
	}
	
	/**
	 * Default keeps the label; returning true leaves labelView null, so setLabelText, showLabel
	 * and reduceLabelSize do nothing.
	 */
	protected boolean isLabelHidden(LinearLayout form, String label) {
		return false;
	}
	
	public boolean isEmpty(String s) {
		// True for null or "", false for anything else, including whitespace.
		return !(s != null && s.length() != 0);
	}

	protected boolean isTipDisabled() {
		return false;
	}

	/**
	 * Null or empty text is ignored; visibility is not changed here.
	 */
	protected final void setTipText(String tipText) {
		if (tipView != null) {
			if (tipText != null && tipText.length() > 0) {
				tipView.setText(tipText);
			}
		}
	}
	
	public boolean isValid() {
		return true;
	}
	
	/**
	 * Returns the JSON "value" as read at construction unless a subclass overrides it.
	 */
	public String getValue() {
		return value;
	}

	protected String getReadonlyValue() {
		return value;
	}

	public final String getName() {
		return name;
	}

	public final String getType() {
		return type;
	}

	public final String getLabel() {
		return label;
	}

	public final String getTip() {
		return tip;
	}

	public final String getPlaceholder() {
		return placeholder;
	}
	
	protected final void showLabel() {
		if (labelView != null) {
			labelView.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Only tipView and errorIcon change visibility here; tipContainer keeps the state set in the
	 * constructor.
	 */
	protected final void showTip() {
		if (tipView != null) {
			tipView.setVisibility(View.VISIBLE);
			errorIcon.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Shrinks the label from the 20sp set in the constructor to 16sp.
	 */
	protected final void reduceLabelSize() {
		if (labelView != null) {
			labelView.setTextSize(16);
		}
	}

	/** What a JSON pair item gives: its value, checked, and the text written as its pair value. */
	public interface ValueProvider {
		String getValue();

		boolean isValidated();

		/**
		 * Unless an implementation overrides it, returns the same string as getValue().
		 */
		default String initIndicator() {
			return getValue();
		}
	}

	public interface InputState {
		String getInputText();

		boolean isInputValid();

		boolean isInputEmpty();
	}

}
