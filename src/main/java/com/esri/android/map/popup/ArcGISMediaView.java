package com.esri.android.map.popup;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;

/**
 * Displays the media associated with a {@link Popup}.
 * 
 */
public class ArcGISMediaView extends ArcGISAbstractMediaView implements
		PopupEditable, PopupRefreshable {

	ArcGISMediaAdapter mediaAdapter;

	/**
	 * Initializes an instance of {@link ArcGISMediaView} object associated with
	 * a {@link Popup} object.
	 * 
	 * @param context
	 *            the {@link Context}.
	 * @param popup
	 *            the Popup object.
	 */
	public ArcGISMediaView(Context context, Popup popup) {
		super(context, popup, "Media");

		mediaAdapter = new ArcGISMediaAdapter(context, mPopup);

		mGrid.setAdapter(mediaAdapter);
		// Tapping a thumbnail opens a title-less dialog holding a pager that starts at the tapped
		// position, so the other media can be reached by swiping.
		mGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				final ArcGISMediaFullScreenView fullscreenView = new ArcGISMediaFullScreenView(
						getContext(), mediaAdapter, position);

				final Dialog dialog = new Dialog(getContext(),
						android.R.style.Animation_Dialog);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

				dialog.setContentView(fullscreenView, new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));

				dialog.show();
			}

		});

		// Runs after the adapter is attached so the view hides itself at once when the popup has
		// no media.
		refresh();
	}

	/**
	 * Displays the media associated with the popup
	 */
	@Override
	public void refresh() {
		// An empty or missing adapter hides the view; with media it only redraws the grid and
		// leaves visibility as it is.
		if (mediaAdapter == null || mediaAdapter.getCount() < 1)
			setVisibility(View.GONE);
		else
			mGrid.postInvalidate();
	}

	/**
	 * Hides the media when a {@link Popup} is in edit mode.
	 * 
	 * @param editing
	 *            A flag indicating whether the {@link Popup} is in edit mode.
	 */
	@Override
	public void setEditMode(boolean editing) {
		// Without media the view stays gone in either mode, so leaving edit mode never reveals an
		// empty grid.
		if (mediaAdapter != null && mediaAdapter.getCount() > 0) {
			setVisibility(editing ? View.GONE : View.VISIBLE);
		}
	}

	/**
	 * Return the media adapter associated with the {@link Popup}.
	 * 
	 * @return {@link ArcGISMediaAdapter}
	 */
	public ArcGISMediaAdapter getMediaAdapter() {
		return mediaAdapter;
	}

	/**
	 * Sets the media adapter for a Pop-up.
	 * 
	 * @param adapter
	 *            {@link ArcGISMediaAdapter Adapter} to display Pop-up media.
	 */
	public void setMediaAdapter(ArcGISMediaAdapter adapter) {
		mediaAdapter = adapter;
		mGrid.setAdapter(mediaAdapter);
		this.refresh(); 
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The adapter receives mAdjustedColumnWidth after every measure pass so its items follow
		// the grid's column width.
		if (mediaAdapter != null) 
			mediaAdapter.setColumnWidth(mAdjustedColumnWidth);
	}

	// The view only becomes visible when there is media to display
	@Override
	public void setVisibility(int visibility) {
		// 0 is View.VISIBLE. Requests to show the view are dropped while there is no media,
		// whoever makes them.
		if (0 == visibility
				&& (mediaAdapter == null || mediaAdapter.getCount() < 1)) {
			return;
		} else
			super.setVisibility(visibility);
	}

}
