/*
 * Stand-in for com.zf.iosdialog.widget.AlertDialog (the "ios-style dialog" library), which can't be
 * had from a registry. The app's own two-button dialog HMAlertDialog answers the same calls
 * (builder(), setMsg, setCancelable, setPositiveButton, setNegativeButton, show()), so it is that dialog.
 */
package com.zf.iosdialog.widget;

import android.content.Context;

import com.belronex.niushoushan.Niushoushan.View.CustomViews.HMAlertDialog;

public class AlertDialog extends HMAlertDialog {

	public AlertDialog(Context context) {
		super(context);
	}
}
