/*
 * Builds a horizontal form row in code: an optional title on the left, a text field with a clear
 * button at its right edge, and an optional container of extra views pinned to the far right. The
 * constructor wires three helper listeners into the field and button. A text watcher and a focus
 * listener show or hide the clear button, and a click listener calls clear(). Those helpers read
 * the package-private fields editText, clearButton, editable, editListener and focusListener. Once
 * disable() sets editable to false, neither helper shows the clear button again.
 */
package com.unionpay.mobile.android.widgets;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.unionpay.mobile.android.global.FontConstants;
import com.unionpay.mobile.android.global.GlobalConfig;
import com.unionpay.mobile.android.utils.DensityUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class ClearableEditLayout extends LinearLayout implements
		View.OnClickListener {

	public interface FocusListener {
		void onFocusChanged(boolean hasFocus);
	}

	public interface EditEventListener extends FocusListener {
		void onCleared();

		void onClicked();
	}

	/**
	 * Used to create child views. disableSoftInput() casts it to Activity to reach the window, so
	 * that method needs an Activity context.
	 */
	private Context context = null;

	/**
	 * Right-aligned holder for views passed to addExtraView(). It stays GONE until the first view
	 * is added.
	 */
	private LinearLayout extraContainer;

	/**
	 * Package-private so the helper listeners can read its text and focus state.
	 */
	EditText editText = null;

	ImageView clearButton = null;

	private Drawable iconDrawable;

	private TextView titleView = null;

	private int itemHeight;

	/**
	 * True until disable() runs. The helper listeners check it before showing the clear button,
	 * and setOnEditorActionListener() checks it before attaching a listener.
	 */
	boolean editable = true;

	/**
	 * Gets focus, clear and click events. focusListener below gets only focus events, and
	 * FocusChangeListener notifies this one first.
	 */
	EditEventListener editListener = null;

	FocusListener focusListener = null;

	public ClearableEditLayout(Context context) {
		super(context);

		this.context = context;

		setOrientation(LinearLayout.HORIZONTAL);

		this.itemHeight = GlobalConfig.itemHeight;

		setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));

		setFocusable(true);

		// Title column, four ems wide with a 10dp left pad. It stays GONE until showTitle() gets a
		// non-empty title.
		TextView tvTitle = new TextView(this.context);
		tvTitle.setPadding(DensityUtils.dipToPx(this.context, 10), 0, 0, 0);
		tvTitle.setEms(4);

		LinearLayout.LayoutParams rllp1 = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
		rllp1.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;

		addView(tvTitle, rllp1);

		tvTitle.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		tvTitle.setTextSize(FontConstants.normalTextSize);
		tvTitle.setTextColor(0xff333333);
		titleView = tvTitle;
		titleView.setVisibility(View.GONE);

		// base fills the rest of the row and places the field area to the left of the extra
		// container.
		RelativeLayout base = new RelativeLayout(this.context);
		base.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);

		LinearLayout.LayoutParams rllp0 = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		rllp1.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;

		addView(base, rllp0);

		LinearLayout extraContainer = new LinearLayout(this.context);
		extraContainer.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		// The field area is laid out LEFT_OF this container, which needs an id; the hash code is
		// used as that id.
		extraContainer.setId(extraContainer.hashCode());

		RelativeLayout.LayoutParams rllp5 = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.FILL_PARENT);
		rllp5.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,
				RelativeLayout.TRUE);
		rllp5.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		rllp5.rightMargin = DensityUtils.dipToPx(this.context, 10);
		extraContainer.setVisibility(View.GONE);

		base.addView(extraContainer, rllp5);
		this.extraContainer = extraContainer;

		// inner holds the clear button at its right edge and the text field filling the space to
		// its left.
		RelativeLayout inner = new RelativeLayout(this.context);
		inner.setGravity(Gravity.CENTER_VERTICAL);

		RelativeLayout.LayoutParams rllp2 = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);

		rllp2.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		rllp2.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		rllp2.addRule(RelativeLayout.LEFT_OF, extraContainer.getId());
		rllp2.rightMargin = DensityUtils.dipToPx(this.context, 10);

		base.addView(inner, rllp2);

		// 清除按钮
		clearButton = new ImageView(this.context);
		clearButton.setId(clearButton.hashCode());
		clearButton.setBackgroundDrawable(this.iconDrawable);
		// The three listener fields are declared further down, but field initializers run right
		// after super(context) returns, so they are already non-null here.
		clearButton.setOnClickListener(clearClickListener);
		clearButton.setVisibility(View.GONE);
		clearButton.setId(clearButton.hashCode());
		clearButton.setAdjustViewBounds(true);

		// The clear button is a 30dp square, vertically centred at the right of inner.
		RelativeLayout.LayoutParams rllp3 = new RelativeLayout.LayoutParams(
				DensityUtils.dipToPx(this.context, 30), DensityUtils.dipToPx(
						this.context, 30));
		rllp3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,
				RelativeLayout.TRUE);
		rllp3.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);

		inner.addView(clearButton, rllp3);

		editText = new EditText(this.context);

		editText.setSingleLine();
		editText.setTextSize(FontConstants.normalTextSize);
		editText.setTextColor(0xff666666);
		editText.setHintTextColor(0xff999999);
		editText.setBackgroundDrawable(null);
		editText.setGravity(Gravity.CENTER_VERTICAL);
		editText.setPadding(DensityUtils.dipToPx(this.context, 10), 0, 0, 0);

		// This watcher decides the clear button's visibility on every edit.
		editText.addTextChangedListener(textWatcher);

		// editable is still true here, because disable() cannot run before construction ends, so
		// the focus listener is always attached.
		if (editable) {
			editText.setOnFocusChangeListener(focusChangeListener);
		}

		RelativeLayout.LayoutParams rllp4 = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		rllp4.addRule(RelativeLayout.LEFT_OF, clearButton.getId());
		rllp4.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		rllp4.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);

		inner.addView(editText, rllp4);
	}

	// 显示标题
	public TextView showTitle(String title) {
		// A null or empty title leaves the title hidden. The view is returned either way so the
		// caller can restyle it.
		if (titleView != null && !TextUtils.isEmpty(title)) {
			titleView.setVisibility(View.VISIBLE);
			titleView.setText(title);
		}
		return titleView;
	}

	public ClearableEditLayout setClearIcon(Drawable drawable) {
		// A null drawable is ignored and the current icon stays. Returns this so calls can be
		// chained.
		if (drawable != null) {
			clearButton.setBackgroundDrawable(drawable);
		}
		return this;
	}

	public void disable() {
		// After this, the helper listeners never show the clear button. Removing the key listener
		// blocks typing and setFocusable(false) blocks focus; a button already visible is hidden
		// here.
		editable = false;
		if (editText != null) {
			editText.setKeyListener(null);
			editText.setFocusable(false);
			if (clearButton != null
					&& clearButton.getVisibility() == View.VISIBLE) {
				clearButton.setVisibility(View.GONE);
			}
		}
	}

	// 设置输入框类型
	public void setInputType(int type) {
		if (editText != null) {
			editText.setInputType(type);
		}
	}

	public void addFilter(InputFilter filter) {
		// Appends to the existing filters instead of replacing them. For example, with one length
		// filter present the new array has two entries: the old filter at index 0 and this one at
		// index 1.
		InputFilter[] filters = new InputFilter[] { filter };
		if (editText != null) {
			InputFilter[] oldFiters = editText.getFilters();
			if (oldFiters == null) {
				editText.setFilters(filters);
			} else {
				InputFilter[] newFilters = new InputFilter[oldFiters.length
						+ filters.length];
				System.arraycopy(oldFiters, 0, newFilters, 0, oldFiters.length);
				System.arraycopy(filters, 0, newFilters, oldFiters.length,
						filters.length);
				editText.setFilters(newFilters);
			}
		}
	}

	public void addTextChangedListener(TextWatcher watcher) {
		if (editText != null && watcher != null) {
			editText.addTextChangedListener(watcher);
		}
	}

	// 添加外部View
	public void addExtraView(View view,
			LinearLayout.LayoutParams params) {
		// Each call appends another view. The first call makes the container visible, and the
		// field area then narrows because it is laid out LEFT_OF it.
		if (view != null && extraContainer != null) {
			extraContainer.addView(view, params);
			extraContainer.setVisibility(View.VISIBLE);
		}
	}

	public void setOnEditorActionListener(TextView.OnEditorActionListener l) {
		// Ignored once disable() has run, so a disabled field gets no editor action handling.
		if (editText != null && editable) {
			editText.setOnEditorActionListener(l);
		}
	}

	public void setFocusListener(FocusListener listener) {
		focusListener = listener;
	}
	
	public void setEditListener(EditEventListener editListener) {
		this.editListener = editListener;
		// Also routes taps on the field to onClick(), which calls editListener.onClicked().
		if (editText != null) {
			editText.setOnClickListener(this);
		}
	}

	public String getText() {
		// For an empty field this returns an empty string, not null.
		return editText != null ? editText.getText().toString() : null;
	}

	public void setSelection(int index) {
		if (editText != null) {
			editText.setSelection(index);
		}
	}

	public void setHint(String hint) {
		if (editText != null && hint != null) {
			editText.setHint(hint);
		}
	}

	public Editable getEditable() {
		return editText != null ? editText.getText() : null;
	}

	public void setText(String text) {
		// A null text is ignored. A non-null text fires the text watcher, so the clear button's
		// visibility is updated too.
		if (editText != null && text != null) {
			editText.setText(text);
		}
	}

	/**
	 * 禁用长按监听
	 */
	public void disableLongClick() {
		if (editText != null) {
			editText.setLongClickable(false);
		}
	}

	private OnClickListener clearClickListener = new ClearClickListener(
			ClearableEditLayout.this);

	private TextWatcher textWatcher = new ClearButtonTextWatcher(
			ClearableEditLayout.this);

	private OnFocusChangeListener focusChangeListener = new FocusChangeListener(
			ClearableEditLayout.this);

	public void clear() {
		if (editText != null) {
			// Setting empty text fires the text watcher, which hides the clear button before
			// onCleared() runs.
			editText.setText("");
			if (editListener != null) {
				editListener.onCleared();
			}
		}
	}

	/**
	 * 禁用系统键盘
	 */
	public void disableSoftInput() {
		((Activity) context).getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		// Blocks the soft keyboard for the whole window, then stops this field from opening it on
		// focus. API 16+ and API 14–15 expose this under different EditText method names, so the
		// method is looked up by reflection. On API 15, for example, setSoftInputShownOnFocus is
		// called. Below API 14, or when the method is not found, the field falls back to TYPE_NULL
		// input type. Other reflection failures are only printed.
		String methodName = null;
		if (Build.VERSION.SDK_INT >= 16) {
			methodName = "setShowSoftInputOnFocus";
		} else if (Build.VERSION.SDK_INT >= 14) {
			methodName = "setSoftInputShownOnFocus";
		}

		if (methodName == null) {
			editText.setInputType(InputType.TYPE_NULL);
		} else {
			try {
				Method setShowSoftInputOnFocus = EditText.class.getMethod(
						methodName, boolean.class);
				setShowSoftInputOnFocus.setAccessible(true);
				setShowSoftInputOnFocus.invoke(editText, false);
			} catch (NoSuchMethodException e) {
				editText.setInputType(InputType.TYPE_NULL);
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Gets taps on the text field, which setEditListener() registers, and passes them on as
		// onClicked().
		if (editListener != null) {
			editListener.onClicked();
		}
	}

	@Override
	public void setOnTouchListener(OnTouchListener l) {
		// Touch listeners are attached to the inner text field instead of this layout; the layout
		// itself gets none.
		if (editText != null) {
			editText.setOnTouchListener(l);
		}
	}
}
