package com.belronex.hmandlib.ui;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 简单的等待提示框（单例）：同一时间只显示一个。
 */
public class SimplePrompt {
	private static SimplePrompt instance;
	private ProgressDialog progressDialog;

	private SimplePrompt() {
	}

	public static synchronized SimplePrompt getIntance() {
		if (instance == null) {
			instance = new SimplePrompt();
		}
		return instance;
	}

	public void showLoadingMessage(Context context, String message, boolean cancelable) {
		dismiss();
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage(message);
		progressDialog.setCancelable(cancelable);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
	}

	public void dismiss() {
		if (progressDialog != null) {
			try {
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			} catch (Exception e) {
				// the window's activity is already gone
			}
			progressDialog = null;
		}
	}
}
