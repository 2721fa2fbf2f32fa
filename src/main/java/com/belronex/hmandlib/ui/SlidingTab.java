/*
 * Links a TabWidget filled with generated Buttons to a ViewPager, so that tapping a button opens
 * the matching page and choosing a page restyles the buttons. Every constructor ends in build,
 * which finds both views in the Activity by id, creates one button per tab label, sizes the
 * buttons and installs a fragment-state adapter over the Fragment array. The click and page-change
 * listeners share mButtons and tabParam, so build has to finish before either can act. The context
 * must be a FragmentActivity, because build casts it to both Activity and FragmentActivity.
 */
package com.belronex.hmandlib.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TabWidget;

import com.belronex.hmandlib.R;
import com.belronex.hmandlib.ui.fragmenttabhost.HmViewPager;
import com.belronex.hmandlib.util.DebugLogUtil.HMLoggerUtil;

public class SlidingTab {

	private static HMLoggerUtil logger = HMLoggerUtil
			.getLog(SlidingTab.class);

	private static final String LOG_TAG = SlidingTab.class.getSimpleName();

	public static int margin = 50;

	private Context mContext;

	private Button[] mButtons;

	private TabWidget mTabWidget;

	private ViewPager mViewPager;

	private FragmentManager mFragmentManager;

	private TabParam tabParam;

	/**
	 * Matches the clicked view against each button by reference and moves the pager to that index,
	 * so button order must match fragment order. Styling is left to onPageSelected, which the page
	 * change triggers.
	 */
	private OnClickListener mTabClickListener = new OnClickListener() {
		public void onClick(View v) {
			for (int i = 0; i < mButtons.length; i++) {

				if (v == mButtons[i]) {
					mViewPager.setCurrentItem(i);
				}
			}
		}
	};

	private OnPageChangeListener mPageChangeListener = new OnPageChangeListener() {

		// Keeps the TabWidget selection in step with the pager. For position 2 of four tabs,
		// button 2 gets the selected background and text color, and buttons 0, 1 and 3 get a
		// transparent background and the normal text color.
		public void onPageSelected(int position) {
			mTabWidget.setCurrentTab(position);

			for (int i = 0; i < mButtons.length; i++) {

				if (i == position) {
					mButtons[position]
							.setBackgroundResource(tabParam.selectedImageId);
					mButtons[position]
							.setTextColor(tabParam.textSelectedColorId);

				}

				else {
					mButtons[i].setTextColor(tabParam.textColorId);
					mButtons[i].setBackgroundColor(Color.TRANSPARENT);

				}

			}

		}

		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		public void onPageScrollStateChanged(int state) {

		}
	};

	/**
	 * Holds the settings that build and both listeners read directly. Defaults are white text,
	 * size 14, no item spacing and default index 0.
	 */
	public static class TabParam {
		int tabWidgetId;
		int viewPageId;
		int mBackgroundImageId;
		int selectedImageId;
		int textSelectedColorId = Color.WHITE;
		int textColorId = Color.WHITE;
		float textSize = 14f;
		String[] mButtonNameArray;
		Fragment[] fragments;
		int defaultIndex;
		/* 间隔 */
		int itemSpace = 0;

		public void setItemSpace(int mItemSpace) {
			this.itemSpace = mItemSpace;
		}

		public void setTabWidgetId(int mTabWidgetId) {
			this.tabWidgetId = mTabWidgetId;
		}

		public void setViewPageId(int mViewPageId) {
			this.viewPageId = mViewPageId;
		}

		public void setmBackgroundImageId(int mBackgroundImageId) {
			this.mBackgroundImageId = mBackgroundImageId;
		}

		public void setSelectedImageId(int mSelectedImageId) {
			this.selectedImageId = mSelectedImageId;
		}

		public void setTextColorId(int mTextColorId) {
			this.textColorId = mTextColorId;
		}

		public void setTextSelectedColorId(int mTextSelectedColorId) {
			this.textSelectedColorId = mTextSelectedColorId;
		}

		public void setTextSize(float mTextSize) {
			this.textSize = mTextSize;
		}

		public void setmButtonNameArray(String[] mButtonNameArray) {
			this.mButtonNameArray = mButtonNameArray;
		}

		public void setFragments(Fragment[] mFragments) {
			this.fragments = mFragments;
		}

		public void setDefaultIndex(int index) {
			this.defaultIndex = index;
		}

	}

	public SlidingTab(Context context, int tabWidget, int viewPage,
			int tabBackgroundImageId, int tabSelectedImageId,
			final String[] tabTextArray, final Fragment[] fragments,
			int defaultIndex) {
		this(context, tabWidget, viewPage, tabBackgroundImageId,
				tabSelectedImageId, Color.WHITE, 14, tabTextArray, fragments,
				defaultIndex);
	}

	/**
	 * Uses one color for both normal and selected text, and leaves itemSpace at 0.
	 */
	public SlidingTab(Context context, int tabWidget, int viewPage,
			int tabBackgroundImageId, int tabSelectedImageId, int textColor,
			float textSize, final String[] tabTextArray,
			final Fragment[] fragments, int defaultIndex) {
		TabParam tabParam = new TabParam();
		tabParam.setDefaultIndex(defaultIndex);
		tabParam.setFragments(fragments);
		tabParam.setmBackgroundImageId(tabBackgroundImageId);
		tabParam.setmButtonNameArray(tabTextArray);
		tabParam.setSelectedImageId(tabSelectedImageId);
		tabParam.setTabWidgetId(tabWidget);
		tabParam.setTextColorId(textColor);
		tabParam.setTextSelectedColorId(textColor);
		tabParam.setTextSize(textSize);
		tabParam.setViewPageId(viewPage);
		build(context, tabParam);
	}

	public SlidingTab(Context context, TabParam tabParam) {
		build(context, tabParam);
	}

	private void build(Context context, TabParam tabParam) {
		// Rejects a null context or a null parameter object before any view lookup.
		if (null == context) {
			throw new IllegalArgumentException("context cannot be null!");
		}
		if (null == tabParam) {
			throw new IllegalArgumentException("tabparam cannot be null!");
		}

		this.tabParam = tabParam;
		mContext = context;
		mTabWidget = (TabWidget) ((Activity) context)
				.findViewById(tabParam.tabWidgetId);
		mTabWidget.setBackgroundResource(tabParam.mBackgroundImageId);
		mTabWidget.setDividerDrawable(R.drawable.transparent);
		mTabWidget.setStripEnabled(false);
		mViewPager = (ViewPager) ((Activity) context)
				.findViewById(tabParam.viewPageId);
		// The button count comes from the labels, not the fragments. An empty label array makes
		// the division below throw ArithmeticException.
		mButtons = new Button[tabParam.mButtonNameArray.length];

		// each tab gets an equal share of the screen width
		int maxWidth = 0;
		WindowManager wm = (WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		// Removes itemSpace from the screen width once, then splits the rest evenly. For example,
		// a width of 1080, an itemSpace of 30 and three labels give (1080 - 30) / 3 = 350 px per
		// button.
		maxWidth = (width - tabParam.itemSpace) / tabParam.mButtonNameArray.length;
		for (int id = 0; id < tabParam.mButtonNameArray.length; id++) {

			mButtons[id] = new Button(context);

			LayoutParams layoutParams = new LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1);

			// Only the last button takes its spacing on the left; every other button takes it on
			// the right.
			if (id == tabParam.mButtonNameArray.length - 1) {
				layoutParams.leftMargin = tabParam.itemSpace;
			} else {
				layoutParams.rightMargin = tabParam.itemSpace;
			}

			mButtons[id].setLayoutParams(layoutParams);

			mButtons[id].setText(tabParam.mButtonNameArray[id]);

			// Removing font padding and inner padding keeps the label inside the tab height.
			mButtons[id].setIncludeFontPadding(false);
			mButtons[id].setPadding(0, 0, 0, 0);

			mButtons[id].setIncludeFontPadding(false);

			mButtons[id].setBackgroundColor(Color.TRANSPARENT);

			mButtons[id].setTextColor(tabParam.textColorId);
			// The text size is applied in raw pixels, so a size of 14 means 14 px and is not
			// scaled for screen density.
			mButtons[id].setTextSize(TypedValue.COMPLEX_UNIT_PX,
					tabParam.textSize);

			mButtons[id].setWidth(maxWidth);
			mTabWidget.addView(mButtons[id]);

			mButtons[id].setOnClickListener(mTabClickListener);
		}

		mFragmentManager = ((FragmentActivity) context)
				.getSupportFragmentManager();

		// The adapter throws if the fragment array is null or empty.
		mViewPager
				.setAdapter(new HmFragmentStatePagerAdapter(mFragmentManager,
						tabParam.fragments));

		mViewPager.setOnPageChangeListener(mPageChangeListener);
		mTabWidget.setDividerPadding(0);
		// Index 0 is highlighted by hand instead of through the listener. For any other index,
		// setCurrentItem is used and the styling is done by onPageSelected.
		if (tabParam.defaultIndex == 0) {
			this.mButtons[tabParam.defaultIndex]
					.setBackgroundResource(tabParam.selectedImageId);
			this.mButtons[tabParam.defaultIndex]
					.setTextColor(tabParam.textSelectedColorId);
		} else {
			mViewPager.setCurrentItem(tabParam.defaultIndex);
		}
	}

	public void setCurrent(int index) {
		// The range is checked against the button count. Out-of-range indexes are logged and
		// ignored, and the pager is left unchanged.
		if (index < 0 || this.mButtons.length <= index) {
			logger.error(LOG_TAG, "index invalid");
			return;
		}
		mViewPager.setCurrentItem(index);

	}

	public void setUnableSlideAtIndex(int index) {

		// The swipe restriction only takes effect when the layout's pager is an HmViewPager;
		// otherwise a warning is logged and nothing changes.
		if (this.mViewPager instanceof HmViewPager) {
			((HmViewPager) this.mViewPager).setUnableScrollAtIndex(index);
		} else {
			logger.warn(LOG_TAG, "mViewPager is not HmViewPager");
		}

	}

	/**
	 * @param canScroll
	 */
	public void setSlideable(boolean canScroll) {
		// Like setUnableSlideAtIndex, this only has an effect on an HmViewPager.
		if (this.mViewPager instanceof HmViewPager) {
			((HmViewPager) this.mViewPager).setIsCanScroll(canScroll);
		} else {
			logger.warn(LOG_TAG, "mViewPager is not HmViewPager");
		}
	}

	/**
	 * Serves pages straight from tabParam.fragments, so the page count always follows that array.
	 */
	private class HmFragmentStatePagerAdapter extends FragmentStatePagerAdapter {

		/**
		 * @param fm
		 */
		public HmFragmentStatePagerAdapter(FragmentManager fm,
				Fragment[] fragements) {
			// super(fm) runs before the null check, because Java requires the superclass call
			// first. The manager is then also stored in the outer class's mFragmentManager.
			super(fm);
			if (null == fm) {
				throw new IllegalArgumentException(
						"FragmentManager cannot be null!");
			}
			if (null == fragements || fragements.length < 1) {
				throw new IllegalArgumentException(
						"Fragment Array cannot be null or empty!");
			}
			mFragmentManager = fm;
		}

		/*
		 * (non-Javadoc)
		 * @see android.support.v4.app.FragmentStatePagerAdapter#getItem(int)
		 */
		@Override
		public Fragment getItem(int position) {
			// Returns the instance held in the array rather than creating a new fragment.
			return tabParam.fragments[position];
		}

		/*
		 * (non-Javadoc)
		 * @see android.support.v4.view.PagerAdapter#getCount()
		 */
		@Override
		public int getCount() {
			return tabParam.fragments.length;
		}

	}

}
