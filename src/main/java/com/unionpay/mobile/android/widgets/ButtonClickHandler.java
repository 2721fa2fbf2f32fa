/*
 * Forwards clicks on the phone widget's text button to its listener, passing along the widget's
 * configured button action.
 */
package com.unionpay.mobile.android.widgets;

import android.view.View;

final class ButtonClickHandler implements View.OnClickListener {

	final PhoneNumberWidget owner;

	ButtonClickHandler(PhoneNumberWidget owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (owner.listener != null) {
			owner.listener.onAction(owner.buttonAction);
		}
	}

}
