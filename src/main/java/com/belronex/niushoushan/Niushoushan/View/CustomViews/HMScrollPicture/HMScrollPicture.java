/*
 * Shows a list of images in a ViewPager with one dot per image below it, and turns pages on a
 * timer. setImageResources rebuilds everything: it stores the list and listener, makes the dots,
 * sets a fresh adapter, places the pager in the middle of a long virtual range, adds the page
 * listener and starts the timer. The adapter, the dot array and the page listener all read the
 * shared image list, and they map pager positions back to list indexes by modulo. The timer runs
 * through a main-thread Handler and pauses while the user drags.
 */
package com.belronex.niushoushan.Niushoushan.View.CustomViews.HMScrollPicture;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.belronex.niushoushan.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片轮播：ViewPager显示图片，底部一排圆点指示当前页，可自动滚动（默认开），点击图片回调监听器。
 * 多于一张时可无限循环滑动。
 */
public class HMScrollPicture extends RelativeLayout {
	/**
	 * Delay in milliseconds between automatic page turns, as postDelayed expects, so 4 seconds.
	 */
	private static final long SCROLL_INTERVAL = 4000;

	public interface HMScrollPictureListener {
		void onImageClick(int index, View view);
	}

	protected ViewPager _vpMain;
	protected LinearLayout _vgTitle;
	protected ImageView[] _arrayDotImages = new ImageView[0];
	protected List<HMScrollPictureImage> _arrayImageList = new ArrayList<HMScrollPictureImage>();
	private HMScrollPictureListener _listener;
	private boolean _bAutoScroll = true;
	/**
	 * Bound to the main looper, so page turns posted through it always run on the UI thread.
	 */
	private final Handler _handler = new Handler(Looper.getMainLooper());
	private final Runnable _nextPage = new Runnable() {
		@Override
		public void run() {
			// Advances one virtual page and reschedules itself. startImageTimerTask removes any
			// pending post first, so this reschedule and the one from the idle scroll state cannot
			// stack into two timers.
			if (_bAutoScroll && _arrayImageList.size() > 1) {
				_vpMain.setCurrentItem(_vpMain.getCurrentItem() + 1, true);
				startImageTimerTask();
			}
		}
	};

	public HMScrollPicture(Context context) {
		this(context, null);
	}

	public HMScrollPicture(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.hm_scroll_picture, this, true);
		_vpMain = (ViewPager) findViewById(R.id.hm_scroll_picture_pager);
		_vgTitle = (LinearLayout) findViewById(R.id.hm_scroll_picture_dots);
	}

	/** 图片的缩放方式，子类可改 */
	protected ImageView.ScaleType getImageScaleType() {
		return ImageView.ScaleType.CENTER_CROP;
	}

	public void setAutoScroll(boolean bAutoScroll) {
		_bAutoScroll = bAutoScroll;
	}

	public void setImageResources(List<HMScrollPictureImage> imageList, HMScrollPictureListener listener) {
		_listener = listener;
		// A null list becomes an empty one, so later size() calls and the adapter never see null.
		_arrayImageList = imageList == null ? new ArrayList<HMScrollPictureImage>() : imageList;
		_vgTitle.removeAllViews();
		int n = _arrayImageList.size();
		_arrayDotImages = new ImageView[n];
		int size = getResources().getDimensionPixelSize(R.dimen.hm_scroll_picture_dot_size);
		for (int i = 0; i < n; i++) {
			ImageView dot = new ImageView(getContext());
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
			// Half a dot size of margin on each side leaves a gap of one dot size between
			// neighbours.
			lp.setMargins(size / 2, 0, size / 2, 0);
			// Only the first dot starts focused, which matches the page shown after the jump
			// below: n*500 modulo n is 0.
			dot.setBackgroundResource(i == 0 ? R.drawable.hm_scroll_picture_dot_focus
					: R.drawable.hm_scroll_picture_dot_blur);
			_vgTitle.addView(dot, lp);
			_arrayDotImages[i] = dot;
		}
		// A fresh adapter makes the pager rebuild all pages from the new list.
		_vpMain.setAdapter(new ImageAdapter());
		if (n > 1) {
			// start in the middle so that the user can also scroll backwards
			_vpMain.setCurrentItem(n * 500, false);
		}
		// An empty list has no first image to take a title from.
		if (n > 0) {
			setFirstTitle();
		}
		addPageListener();
		startImageTimerTask();
	}

	public void startAutoScroll() {
		_bAutoScroll = true;
		startImageTimerTask();
	}

	public void stopAutoScroll() {
		_bAutoScroll = false;
		_handler.removeCallbacks(_nextPage);
	}

	/** 按设置在一段时间后翻到下一张 */
	protected void startImageTimerTask() {
		_handler.removeCallbacks(_nextPage);
		if (_bAutoScroll && _arrayImageList.size() > 1) {
			_handler.postDelayed(_nextPage, SCROLL_INTERVAL);
		}
	}

	/** 第一张图的标题：本类没有标题栏，作为图片区的内容描述 */
	protected void setFirstTitle() {
		_vpMain.setContentDescription(_arrayImageList.get(0).getsTitle());
	}

	protected void addPageListener() {
		// Clearing before adding keeps repeated setImageResources calls from stacking listeners.
		_vpMain.clearOnPageChangeListeners();
		_vpMain.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Maps the virtual position to a list index, for example position 1501 with 3
				// images gives index 1.
				position = position % _arrayDotImages.length;
				for (int i = 0; i < _arrayDotImages.length; ++i) {
					_arrayDotImages[i].setBackgroundResource(i == position
							? R.drawable.hm_scroll_picture_dot_focus : R.drawable.hm_scroll_picture_dot_blur);
				}
				_vpMain.setContentDescription(_arrayImageList.get(position).getsTitle());
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				// Any drag or settle cancels the pending turn, and the countdown starts again only
				// once the pager is idle.
				if (state == ViewPager.SCROLL_STATE_IDLE) {
					startImageTimerTask();
				} else {
					_handler.removeCallbacks(_nextPage);
				}
			}
		});
	}

	@Override
	protected void onDetachedFromWindow() {
		// Drops the pending turn so that no page change runs after the view has left the window.
		_handler.removeCallbacks(_nextPage);
		super.onDetachedFromWindow();
	}

	private void loadImage(HMScrollPictureImage image, ImageView iv) {
		String url = image.getsImageUrl();
		// A null address leaves the ImageView empty.
		if (url == null) {
			return;
		}
		switch (image.getiImageType()) {
			case ScrollPictureImageTypeNetwork:
				ImageLoader.getInstance().displayImage(url, iv);
				break;
			case ScrollPictureImageTypeSandbox:
				ImageLoader.getInstance().displayImage("file://" + url, iv);
				break;
			default:
				// The extension is cut before the resource lookup, so "tmp_default.png" looks up
				// the drawable "tmp_default".
				String name = url.contains(".") ? url.substring(0, url.lastIndexOf('.')) : url;
				int id = getResources().getIdentifier(name, "drawable", getContext().getPackageName());
				// getIdentifier returns 0 when no drawable has that name; the view is then left
				// empty.
				if (id != 0) {
					iv.setImageResource(id);
				}
				break;
		}
	}

	private class ImageAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			int n = _arrayImageList.size();
			// With more than one image the pager has 1000 virtual pages per image, for example 3
			// images give 3000 pages. That lets it start at 1500 and scroll both ways. A single
			// image gives one page and no looping.
			return n > 1 ? n * 1000 : n;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// index is the real list index, so the click listener reports 0 to n-1 and not the
			// virtual position.
			final int index = position % _arrayImageList.size();
			ImageView iv = new ImageView(getContext());
			iv.setScaleType(getImageScaleType());
			loadImage(_arrayImageList.get(index), iv);
			iv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (_listener != null) {
						_listener.onImageClick(index, v);
					}
				}
			});
			container.addView(iv, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			return iv;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Pages are recreated as they come into range, so each removed view is simply dropped.
			container.removeView((View) object);
		}
	}
}
