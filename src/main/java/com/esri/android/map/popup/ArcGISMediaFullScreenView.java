package com.esri.android.map.popup;

import android.content.Context;
import android.support.v4.view.ViewPager;

/**
 * A full screen view for media items associated with the {@link Popup}.
 * 
 */
public class ArcGISMediaFullScreenView extends ViewPager {

	public ArcGISMediaFullScreenView(Context context,
			ArcGISMediaAdapter adapter, int currentPosition) {
		super(context);

		setBackgroundColor(adapter.popup.getLayout().getStyle()
				.getPopupBackgroundColor());

		ArcGISMediaFullScreenPageAdapter pageAdapter = new ArcGISMediaFullScreenPageAdapter(
				context, adapter);
		setAdapter(pageAdapter);
		// The adapter must be set before setCurrentItem, because a pager without an adapter has no
		// pages to move to.
		setCurrentItem(currentPosition);
	}

}
