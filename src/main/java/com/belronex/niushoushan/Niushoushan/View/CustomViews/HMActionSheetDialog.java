/*
 * Builds a bottom sheet of tappable text options inside a Dialog. builder must be called first,
 * because it inflates the layout and creates the dialog that every other method uses; items are
 * then added one by one before show. Each item click reports the item's 1-based position in adding
 * order and dismisses the sheet, while the cancel label only dismisses it.
 */
package com.belronex.niushoushan.Niushoushan.View.CustomViews;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belronex.niushoushan.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 从底部弹出的选项列表（带标题和取消）。选中项按添加顺序从1编号回调。
 */
public class HMActionSheetDialog {
	public interface OnSheetItemClickListener {
		void onClick(int which);
	}

	public enum SheetItemColor {
		Blue("#037BFF");
		private final String color;

		SheetItemColor(String color) {
			this.color = color;
		}

		public String getColor() {
			return color;
		}
	}

	private final Context context;
	private Dialog dialog;
	private TextView txt_title;
	private LinearLayout lLayout_content;
	/**
	 * Only its size is read, to number the next item.
	 */
	private final List<TextView> items = new ArrayList<TextView>();

	public HMActionSheetDialog(Context context) {
		this.context = context;
	}

	public HMActionSheetDialog builder() {
		View view = LayoutInflater.from(context).inflate(R.layout.view_actionsheet, null);
		// A minimum width equal to the screen width makes the sheet span the whole screen.
		view.setMinimumWidth(context.getResources().getDisplayMetrics().widthPixels);
		txt_title = (TextView) view.findViewById(R.id.txt_title);
		lLayout_content = (LinearLayout) view.findViewById(R.id.lLayout_content);
		view.findViewById(R.id.txt_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog = new Dialog(context, R.style.AlertDialogStyle);
		dialog.setContentView(view);
		Window window = dialog.getWindow();
		// Bottom-left gravity with zero offsets places the window flush against the bottom of the
		// screen.
		window.setGravity(Gravity.LEFT | Gravity.BOTTOM);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.x = 0;
		lp.y = 0;
		window.setAttributes(lp);
		return this;
	}

	public HMActionSheetDialog setTitle(String title) {
		txt_title.setVisibility(View.VISIBLE);
		txt_title.setText(title);
		return this;
	}

	public HMActionSheetDialog setCancelable(boolean cancel) {
		dialog.setCancelable(cancel);
		return this;
	}

	public HMActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
		dialog.setCanceledOnTouchOutside(cancel);
		return this;
	}

	public HMActionSheetDialog addSheetItem(String strItem, SheetItemColor color,
			final OnSheetItemClickListener listener) {
		TextView tv = new TextView(context);
		// Numbered before the item is added, so the first item reports 1 and the second 2.
		final int which = items.size() + 1;
		tv.setText(strItem);
		tv.setTextSize(18);
		tv.setGravity(Gravity.CENTER);
		// A null color falls back to Blue.
		tv.setTextColor(Color.parseColor((color == null ? SheetItemColor.Blue : color).getColor()));
		tv.setBackgroundResource(R.drawable.actionsheet_item_selector);
		// Converts 45 dp to pixels; at density 2.0 each row is 90 px tall.
		int h = (int) (45 * context.getResources().getDisplayMetrics().density);
		tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, h));
		tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener runs before the dismiss, and the sheet still closes when no
				// listener was given.
				if (listener != null) {
					listener.onClick(which);
				}
				dialog.dismiss();
			}
		});
		items.add(tv);
		lLayout_content.addView(tv);
		return this;
	}

	public void show() {
		dialog.show();
	}

	public void dismiss() {
		dialog.dismiss();
	}
}
