/*
 * Stand-in for com.zf.iosdialog.widget.AlertDialog (the "ios-style dialog" library), which can't be
 * had from a registry. Same calls as the library: builder(), setMsg, setCancelable,
 * setPositiveButton, setNegativeButton, show(); the views are built in code.
 */
package com.zf.iosdialog.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AlertDialog {
	private final Context context;
	private Dialog dialog;
	private TextView txt_msg;
	private Button btn_neg;
	private Button btn_pos;

	public AlertDialog(Context context) {
		this.context = context;
	}

	public AlertDialog builder() {
		float d = context.getResources().getDisplayMetrics().density;
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);
		txt_msg = new TextView(context);
		txt_msg.setGravity(Gravity.CENTER);
		txt_msg.setTextSize(16);
		txt_msg.setTextColor(Color.BLACK);
		int p = (int) (15 * d);
		txt_msg.setPadding(p, p, p, p);
		LinearLayout buttons = new LinearLayout(context);
		btn_neg = makeButton();
		btn_pos = makeButton();
		buttons.addView(btn_neg, new LinearLayout.LayoutParams(0, (int) (43 * d), 1));
		buttons.addView(btn_pos, new LinearLayout.LayoutParams(0, (int) (43 * d), 1));
		root.addView(txt_msg);
		root.addView(buttons);
		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(root, new LinearLayout.LayoutParams(
				(int) (context.getResources().getDisplayMetrics().widthPixels * 0.85),
				LinearLayout.LayoutParams.WRAP_CONTENT));
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		return this;
	}

	private Button makeButton() {
		Button b = new Button(context);
		b.setTextColor(Color.rgb(3, 123, 255));
		b.setTextSize(16);
		b.setVisibility(View.GONE);
		return b;
	}

	public AlertDialog setMsg(String msg) {
		txt_msg.setText("".equals(msg) ? "内容" : msg);
		return this;
	}

	public AlertDialog setCancelable(boolean cancel) {
		dialog.setCancelable(cancel);
		return this;
	}

	public AlertDialog setPositiveButton(String text, final View.OnClickListener listener) {
		return setButton(btn_pos, "".equals(text) ? "确定" : text, listener);
	}

	public AlertDialog setNegativeButton(String text, final View.OnClickListener listener) {
		return setButton(btn_neg, "".equals(text) ? "取消" : text, listener);
	}

	private AlertDialog setButton(Button b, String text, final View.OnClickListener listener) {
		b.setText(text);
		b.setVisibility(View.VISIBLE);
		b.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onClick(v);
				}
				dialog.dismiss();
			}
		});
		return this;
	}

	public void show() {
		dialog.show();
	}
}
