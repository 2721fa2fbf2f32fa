/*
 * Shows a list of popups in a swipeable pager built from the MapView's context. addPopup appends
 * popups to a private PagerAdapter, which asks each popup for its content view when a page is
 * instantiated and discards that view when the page is destroyed. The page listener records the
 * selected index for getCurrentPopup, and each added popup turns swiping off while it is in edit
 * mode.
 */
package com.esri.android.map.popup;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.esri.android.map.MapView;

import java.util.ArrayList;

/**
 * Class to represent a list of popups on-screen. 
 */
public class PopupContainer {
	private PopupPagerAdapter adapter;
	PopupContainerView containerView;
	ViewPager.OnPageChangeListener pageChangeListener;
	private MapView mapView;
	int currentIndex = 0;

	public PopupContainer(MapView mapView) { 
		this.mapView = mapView;
		PopupContainerView.InternalPageChangeListener listener = new PopupContainerView.InternalPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				// The index is recorded before forwarding, so an outside listener that calls
				// getCurrentPopup in its callback sees the new page.
				currentIndex = position;
				super.onPageSelected(position);
			}
		};
		containerView = new PopupContainerView(mapView.getContext(), listener);
		adapter = new PopupPagerAdapter();
		containerView.pager.setAdapter(adapter);
	}

	public PopupContainerView getPopupContainerView() {
		return containerView;
	}

	public void addPopup(Popup popup) {
		if (popup != null) {
			adapter.addPopup(popup);
			adapter.notifyDataSetChanged();
			// Replaces any internal listener the popup already had, so if a popup is added to two
			// containers, only the last container's pager is locked.
			popup.setInternalListener(new Popup.InternalPopupListener() {
				public void onChangedEditMode(boolean isEditMode) {
					containerView.pager.setSwipeEnabled(!isEditMode);
				}
			});
		}
	}

	public Popup getCurrentPopup() {
		// Returns null when no popup sits at currentIndex, as on an empty container where the
		// index stays 0.
		return adapter.getPopupAt(currentIndex);
	}
	
	public int getCurrentPopupIndex() {
		return currentIndex;
	}

	public int getPopupCount(){
		return adapter.getCount();
	}

	private class PopupPagerAdapter extends PagerAdapter {

		private ArrayList<Popup> popups;

		public PopupPagerAdapter() {
			super();
			popups = new ArrayList<Popup>();
		}

		public void addPopup(Popup popup) {
			popups.add(popup);
		}

		public Popup getPopupAt(int pos){
			return (pos >= popups.size()) ? null : popups.get(pos);
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View)object);
			// The view is removed in every case; the popup's content view is discarded only if the
			// position is still inside the list.
			if(position < popups.size()) {
				popups.get(position).discardContentView();
			}
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {

			final PopupContentView page = (position >= popups.size()) ? null
					: popups.get(position).getContentView(); 
			if(page != null) {
				container.addView(page, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			}
			return page;
		}

		@Override
		public int getCount() {
			return popups.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return ((PopupContentView)object) == view;
		}

	}

}
