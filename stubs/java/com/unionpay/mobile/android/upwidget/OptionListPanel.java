// Stand-in for UnionPay payment plugin's com.unionpay.mobile.android.upwidget.OptionListPanel, which
// can't be had: a full-screen panel with the option list at the bottom; a tap outside the list
// goes to the click listener, a tap on a row to the item listener.
package com.unionpay.mobile.android.upwidget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

public final class OptionListPanel extends LinearLayout {
	private final ListView list;

	public OptionListPanel(Context context, OptionListAdapter adapter) {
		super(context);
		setOrientation(VERTICAL);
		setGravity(Gravity.BOTTOM);
		list = new ListView(context);
		list.setBackgroundColor(0xFFFFFFFF);
		list.setAdapter(adapter);
		addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void setItemClickListener(AdapterView.OnItemClickListener l) {
		list.setOnItemClickListener(l);
	}

	public void setClickListener(View.OnClickListener l) {
		setOnClickListener(l);
	}
}
