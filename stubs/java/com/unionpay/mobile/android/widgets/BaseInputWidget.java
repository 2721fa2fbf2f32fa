// Stand-in for UnionPay payment plugin's base text-input form item
// (com.unionpay.mobile.android.widgets.BaseInputWidget), which can't be had: a ClearableEditLayout
// in the item's content area, filled from the item's JSON (value, placeholder, readonly).
package com.unionpay.mobile.android.widgets;

import android.content.Context;
import android.text.Editable;
import android.view.View;
import android.widget.RelativeLayout;

import com.unionpay.mobile.android.global.FontConstants;
import com.unionpay.mobile.android.resource.ResourceManager;

import org.json.JSONObject;

public abstract class BaseInputWidget extends JsonPairWidget {

	public interface InputListener {
		void onInputChanged(ClearableEditLayout view, String text);
	}

	protected final int style;
	protected ClearableEditLayout editText;
	InputListener inputListener;

	public BaseInputWidget(Context context, int style, JSONObject layout) {
		this(context, style, layout, (byte) 0);
	}

	BaseInputWidget(Context context, int style, JSONObject layout, byte unused) {
		super(context, layout);
		this.style = style;
		editText = new ClearableEditLayout(context);
		editText.setClearIcon(ResourceManager.getInstance(context).getDrawable(1031));
		editText.setHint(getPlaceholder());
		editText.setText(value);
		editText.addTextChangedListener(new TextChangeWatcher(this));
		editText.setOnEditorActionListener(new EditorActionAdapter(this));
		if (readonly) {
			editText.disable();
		}
		contentLayout.addView(editText, new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, FontConstants.inputHeight));
	}

	/** Hides the error tip once the typed text passes the widget's check. */
	void handleTextChanged(Editable editable) {
		if (tipContainer != null && isValid()) {
			tipContainer.setVisibility(View.GONE);
		}
	}

	@Override
	public String getValue() {
		return readonly ? getReadonlyValue() : editText.getText();
	}

	@Override
	public boolean isValidated() {
		return isValid();
	}
}
