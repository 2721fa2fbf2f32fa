/*
 * A TextView whose Pullable answers allow both pull-down and pull-up at all times, whatever its
 * content or scroll position. Its three constructors only pass their arguments on to TextView.
 */
package com.belronex.hmpulltorefreshandload.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class PullableTextView extends TextView implements Pullable {

	public PullableTextView(Context context) {
		super(context);
	}

	public PullableTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullableTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

    @Override
    public boolean canPullDown() {
        return true;
    }
    @Override
    public boolean canPullUp() {
        return true;
    }

}
