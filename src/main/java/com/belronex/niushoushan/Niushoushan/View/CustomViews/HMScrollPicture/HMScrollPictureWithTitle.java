package com.belronex.niushoushan.Niushoushan.View.CustomViews.HMScrollPicture;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belronex.niushoushan.R;

/**
 * Extends HMScrollPicture with a white title text laid over the bottom-left of the slideshow,
 * which follows the shown image. The two-argument constructor creates the title view inside the
 * ad_rl layout. setFirstTitle shows the first image's title, and the page listener replaces it
 * whenever a new page is selected. The listener also moves the focus dot and restarts the image
 * timer once scrolling stops.
 */
public class HMScrollPictureWithTitle extends HMScrollPicture {

	private TextView _tvTitle = null;

	public HMScrollPictureWithTitle(Context context) {
		super(context);
	}

	public HMScrollPictureWithTitle(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		_vgTitle.setBackgroundResource(R.drawable.public_mask_big);
		_vgTitle.setGravity(Gravity.END);
		
		RelativeLayout rlMain = (RelativeLayout) findViewById(R.id.ad_rl);
		
		_tvTitle = new TextView(context);
		
		WindowManager wm = (WindowManager) getContext().getSystemService(
				Context.WINDOW_SERVICE);
		// The title takes 70% of the display width, so 1080 px gives 756 px.
		final int iWidth = (int) (wm.getDefaultDisplay().getWidth() * 0.7);
		// Matching the title band's height lets CENTER_VERTICAL center the text within that band.
		final int iHeight = _vgTitle.getLayoutParams().height;
		RelativeLayout.LayoutParams lp =
		new RelativeLayout.LayoutParams(iWidth, iHeight);
		lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		int iSpaceOfImage = getResources().getDimensionPixelOffset(R.dimen.x15);
		lp.setMargins(iSpaceOfImage, 0, 0, 0);
		_tvTitle.setLayoutParams(lp);
		_tvTitle.setTextColor(Color.WHITE);
		// The dimension is already in pixels, so COMPLEX_UNIT_PX stops it from being scaled a
		// second time.
		_tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelOffset(R.dimen.x16));
		_tvTitle.setGravity(Gravity.CENTER_VERTICAL);
		rlMain.addView(_tvTitle);
		// Moves the title to the top of rlMain's drawing order so it is drawn over the band and
		// the images.
		_tvTitle.bringToFront();
	}
	
	@Override
	protected void setFirstTitle(){
		_tvTitle.setText(_arrayImageList.get(0).getsTitle());
	}
	
	@Override
	protected void addPageListener() {
		_vpMain.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// The pager position is reduced modulo the dot count, so 3 dots and position 7
				// give index 1. The same index selects the title.
				position = position % _arrayDotImages.length;
				_arrayDotImages[position].setBackgroundResource(R.drawable.hm_scroll_picture_dot_focus);
				for (int i = 0; i < _arrayDotImages.length; ++i) {
					if (position != i) {
						_arrayDotImages[i].setBackgroundResource(R.drawable.hm_scroll_picture_dot_blur);
					}
				}
				
				_tvTitle.setText(_arrayImageList.get(position).getsTitle());
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				// The auto-advance timer starts again only when a drag or settle has fully
				// stopped.
				if ( state == ViewPager.SCROLL_STATE_IDLE ) {
					startImageTimerTask();
				} 
			}
		});
	}
}
