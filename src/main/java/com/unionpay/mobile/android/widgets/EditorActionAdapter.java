/*
 * Editor action listener that never consumes an action: returning false leaves the default
 * handling of the keyboard action in place.
 */
package com.unionpay.mobile.android.widgets;

import android.view.KeyEvent;
import android.widget.TextView;

final class EditorActionAdapter implements TextView.OnEditorActionListener {

	final BaseInputWidget owner;

	EditorActionAdapter(BaseInputWidget owner) {
		this.owner = owner;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		return false;
	}

}
