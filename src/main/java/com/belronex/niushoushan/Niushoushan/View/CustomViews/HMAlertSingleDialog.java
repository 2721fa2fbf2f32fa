/*
 * Builds a dialog with a single button. The call order is fixed: the constructor reads the default
 * display, builder() inflates the layout and creates the Dialog, the setters fill in text and the
 * click handler, and show() fills any empty title or button text with defaults before showing.
 * Every setter uses views created in builder(), so calling one before builder() throws a
 * NullPointerException.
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
 * 
 * 自定义单个按钮弹窗
 * 
 */
public class HMAlertSingleDialog {
	private Context context;
	private Dialog dialog;
	private LinearLayout lLayout_bg;
	private TextView txt_title;
	private TextView txt_msg;
	private Button btn_pos;
	private Display display;

	public HMAlertSingleDialog(Context context) {
		this.context = context;
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		// The display is kept only to size the dialog's width in builder().
		display = windowManager.getDefaultDisplay();
	}

	public HMAlertSingleDialog builder() {
		// 获取Dialog布局
		View view = LayoutInflater.from(context).inflate(R.layout.view_alertsingledialog, null);

		// 获取自定义Dialog布局中的控件
		lLayout_bg = (LinearLayout) view.findViewById(R.id.lLayout_bg);
		txt_title = (TextView) view.findViewById(R.id.txt_title);
		txt_msg = (TextView) view.findViewById(R.id.txt_msg);
		btn_pos = (Button) view.findViewById(R.id.btn_pos);

		// 定义Dialog布局和参数
		dialog = new Dialog(context, R.style.AlertDialogStyle);
		// After the content is set, the background is sized to 85% of the display width with
		// wrapped height. For example, a 1080 px wide display gives 918 px.
		dialog.setContentView(view);

		// 调整dialog背景大小
		lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams((int) (display.getWidth() * 0.85), FrameLayout.LayoutParams.WRAP_CONTENT));

		return this;
	}

	public HMAlertSingleDialog setTitle(String title) {
		// Only the empty string is swapped for placeholder text. Other values, null included, go
		// straight to setText.
		if ("".equals(title)) {
			txt_title.setText("标题");
		} else {
			txt_title.setText(title);
		}
		return this;
	}

	public HMAlertSingleDialog setMsg(String msg) {
		if ("".equals(msg)) {
			txt_msg.setText("内容");
		} else {
			txt_msg.setText(msg);
		}
		return this;
	}

	public HMAlertSingleDialog setCancelable(boolean cancel) {
		// This must be called after builder(), since the dialog is created there.
		dialog.setCancelable(cancel);
		return this;
	}

	public HMAlertSingleDialog setPositiveButton(String text, final View.OnClickListener listener) {
		if ("".equals(text)) {
			btn_pos.setText("确定");
		} else {
			btn_pos.setText(text);
		}
		btn_pos.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The caller's listener runs first, and the dialog is then always dismissed. A
				// null listener is not allowed.
				listener.onClick(v);
				dialog.dismiss();
			}
		});
		return this;
	}

	/**
	 * Defaults are applied only at show time, and only where the text is still empty.
	 */
	private void setLayout() {
		if (txt_title.getText().length() == 0) {
			txt_title.setText("提示");
		}
		if (btn_pos.getText().length() == 0) {
			btn_pos.setText("确定");
		}
		btn_pos.setVisibility(View.VISIBLE);
		btn_pos.setBackgroundResource(R.drawable.alertdialog_single_selector);
	}

	public void show() {
		setLayout();
		dialog.show();
	}
}
