/*
 * A ListView subclass that adds no behaviour: its one constructor, used when inflating from layout
 * XML, only passes context and attributes on.
 */
package com.belronex.niushoushan.Niushoushan.View.CustomViews.HMHeadListView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 线路详情的列表（布局中使用）；调用方只把它当普通ListView用。
 */
public class PinnedHeaderListView extends ListView {

	public PinnedHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
