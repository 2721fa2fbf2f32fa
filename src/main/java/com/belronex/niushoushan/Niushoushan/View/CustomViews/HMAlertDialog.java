/*
 * Wraps a Dialog with a title, a message and up to two buttons. builder must be called before any
 * setter or show, because it inflates the layout and creates the dialog they use. Empty strings
 * for the title, message or button text are replaced with default Chinese labels, while null is
 * passed through unchanged. Each button runs its listener and then dismisses the dialog.
 */
package com.belronex.niushoushan.Niushoushan.View.CustomViews;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belronex.niushoushan.R;

/**
 * 自定义两个按钮（确定/取消）弹窗，样式同HMAlertSingleDialog。
 */
public class HMAlertDialog {
	private Context context;
	private Dialog dialog;
	private LinearLayout lLayout_bg;
	private TextView txt_title;
	private TextView txt_msg;
	private Button btn_neg;
	private Button btn_pos;
	/**
	 * The default display, read once in the constructor and used to size the dialog.
	 */
	private Display display;

	public HMAlertDialog(Context context) {
		this.context = context;
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		display = windowManager.getDefaultDisplay();
	}

	/**
	 * 必须先调用：创建视图和对话框。
	 */
	public HMAlertDialog builder() {
		View view = LayoutInflater.from(context).inflate(R.layout.view_alertdialog, null);
		lLayout_bg = (LinearLayout) view.findViewById(R.id.lLayout_bg);
		txt_title = (TextView) view.findViewById(R.id.txt_title);
		txt_msg = (TextView) view.findViewById(R.id.txt_msg);
		btn_neg = (Button) view.findViewById(R.id.btn_neg);
		btn_pos = (Button) view.findViewById(R.id.btn_pos);
		dialog = new Dialog(context, R.style.AlertDialogStyle);
		dialog.setContentView(view);
		// The dialog is 85 percent of the display width; on a 1080 px wide screen that is 918 px.
		lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams((int) (display.getWidth() * 0.85),
				FrameLayout.LayoutParams.WRAP_CONTENT));
		return this;
	}

	public HMAlertDialog setTitle(String title) {
		txt_title.setText("".equals(title) ? "标题" : title);
		return this;
	}

	public HMAlertDialog setMsg(String msg) {
		txt_msg.setText("".equals(msg) ? "内容" : msg);
		return this;
	}

	public HMAlertDialog setCancelable(boolean cancel) {
		dialog.setCancelable(cancel);
		return this;
	}

	public HMAlertDialog setPositiveButton(String text, final View.OnClickListener listener) {
		return setButton(btn_pos, "".equals(text) ? "确定" : text, listener);
	}

	public HMAlertDialog setNegativeButton(String text, final View.OnClickListener listener) {
		return setButton(btn_neg, "".equals(text) ? "取消" : text, listener);
	}

	/**
	 * Shared by both button setters: it sets the text, makes the button visible and wraps the
	 * listener, so the dialog dismisses after every click, even with a null listener.
	 */
	private HMAlertDialog setButton(Button button, String text, final View.OnClickListener listener) {
		button.setText(text);
		button.setVisibility(View.VISIBLE);
		button.setOnClickListener(new View.OnClickListener() {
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
