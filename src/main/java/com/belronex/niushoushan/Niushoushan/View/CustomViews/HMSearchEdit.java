/*
 * An EditText that shows a clear icon at its right edge only while it has focus and holds text. A
 * touch released over that icon empties the text. Text changes, focus changes and clears are
 * passed to an optional listener. The icon is kept in a field and is added to or removed from the
 * right compound drawable slot as the focus and text change.
 */
package com.belronex.niushoushan.Niushoushan.View.CustomViews;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.belronex.niushoushan.R;

/**
 * 搜索输入框：有文字且有焦点时右侧显示清除按钮，点它清空文字。焦点、文字变化和清除都通知监听器。
 */
public class HMSearchEdit extends EditText implements View.OnFocusChangeListener {
	private Drawable mClearDrawable;
	private boolean hasFoucs;
	private HMSearchEditListener searchListen;

	public HMSearchEdit(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.editTextStyle);
	}

	public HMSearchEdit(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Index 2 of the compound drawables is the right one; a drawable set there in XML is used
		// as the icon, otherwise a default drawable is loaded.
		mClearDrawable = getCompoundDrawables()[2];
		if (mClearDrawable == null) {
			mClearDrawable = getResources().getDrawable(R.drawable.hm_search_edit_clear);
		}
		// The icon is sized at 1.2 times the text size, for example 48 px for 40 px text.
		int size = (int) (getTextSize() * 1.2f);
		mClearDrawable.setBounds(0, 0, size, size);
		// The field starts empty and unfocused, so the icon starts hidden.
		setClearIconVisible(false);
		setOnFocusChangeListener(this);
		addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Without focus, text changes leave the icon as it is; onFocusChange sets it again
				// when focus returns.
				if (hasFoucs) {
					setClearIconVisible(s.length() > 0);
				}
				if (searchListen != null) {
					searchListen.onSearchTextChanged(s, start, before, count);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	public void setSearchListen(HMSearchEditListener listener) {
		searchListen = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The right drawable is present only while the icon is visible, so a hidden icon cannot be
		// tapped.
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
			// The hit area is the horizontal band between the start of the right compound drawable
			// and the right padding, which is the icon's column.
			boolean touchable = event.getX() > (getWidth() - getTotalPaddingRight())
					&& event.getX() < (getWidth() - getPaddingRight());
			if (touchable) {
				setText("");
				if (searchListen != null) {
					searchListen.onClearButtonClicked();
				}
			}
		}
		// The event still reaches EditText, so normal cursor and focus handling goes on after a
		// clear.
		return super.onTouchEvent(event);
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		this.hasFoucs = hasFocus;
		setClearIconVisible(hasFocus && getText().length() > 0);
		if (searchListen != null) {
			searchListen.onSearchTextFocusChange(v, hasFocus);
		}
	}

	private void setClearIconVisible(boolean visible) {
		Drawable[] d = getCompoundDrawables();
		// Keeps the left, top and bottom drawables and swaps only the right one.
		setCompoundDrawables(d[0], d[1], visible ? mClearDrawable : null, d[3]);
	}
}
