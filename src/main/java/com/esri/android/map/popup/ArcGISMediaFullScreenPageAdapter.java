/*
 * Pages the popup's media items in a full-screen ViewPager, one page per item of the media
 * adapter. instantiateItem builds a MediaPageView only when the popup info is an ArcGISPopupInfo
 * that has media infos. Each page stacks a title at the top, the media in the middle and a caption
 * at the bottom, all styled from the popup style. Media that is still loading shows a progress
 * drawable, and the MediaView's load-status listener swaps in the real view once loading finishes.
 * Tapping a chart writes the tapped values into the caption, tapping an image opens its link, and
 * tapping a long caption opens a scrollable expanded copy.
 */
package com.esri.android.map.popup;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.esri.android.map.ags.ArcGISPopupInfo;
import com.esri.android.map.popup.ArcGISMediaAdapter.MediaView;
import com.esri.android.map.popup.ArcGISMediaAdapter.MediaView.STATUS;
import com.esri.core.map.popup.PopupImageMediaValue;
import com.esri.core.map.popup.PopupMediaInfo;

import java.text.DecimalFormat;

import org.achartengine.internal.GraphicalView;
import org.achartengine.internal.chart.k;
import org.achartengine.internal.model.ValueObject;
import org.achartengine.internal.model.b;

public class ArcGISMediaFullScreenPageAdapter extends PagerAdapter {
	ArcGISMediaAdapter mediaAdapter;
	Context context;

	public ArcGISMediaFullScreenPageAdapter(Context context,
			ArcGISMediaAdapter mediaAdapter) {
		this.mediaAdapter = mediaAdapter;
		this.context = context;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The object is the page view added in instantiateItem, so removing it is enough.
		container.removeView((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Object record = null;
		// For other popup info types, the pager gets null for this position and no page is added.
		if (!(mediaAdapter.popup.popupInfo instanceof ArcGISPopupInfo)) {
			return record;
		}

		PopupMediaInfo[] mediaInfo = (mediaAdapter.popup.popupInfo == null) ? null
				: ((ArcGISPopupInfo) mediaAdapter.popup.popupInfo)
						.getMediaInfos();
		if (mediaInfo != null && mediaInfo.length > 0) {
			MediaPageView mView = new MediaPageView(context, position);
			record = mView;
			container.addView(mView);
		}

		return record;
	}

	@Override
	public int getCount() {
		// The page count comes from the media adapter, not from the length of the media-info
		// array.
		return mediaAdapter.getCount();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return ((MediaPageView) object == view);
	}

	/**
	 * Defines the layout of a swipe view.
	 */
	private class MediaPageView extends RelativeLayout {

		TextView titleView;
		TextView captionView;// expanded on event
		ScrollView captionScroll;

		/**
		 * Chooses the view by what the MediaView holds: a chart first, then a bitmap, otherwise
		 * its message text.
		 */
		View createMediaView(ArcGISPopupStyle style,
				final MediaView mediaView, final int position) {
			View child = null;
			if (mediaView.getChart() != null) {
				// Instantiate and return a chart View
				org.achartengine.internal.chart.a aChart = mediaView.getChart();
				if (aChart instanceof k) {
					((k) aChart).e().h(style
							.getPopupBackgroundColor());
				}
				final GraphicalView graphicalView = new GraphicalView(
						getContext(), aChart);

				Context context = getContext();
				// Add a tap listener for showing data values
				graphicalView.setGestureDetector(new GestureDetector(
						context,
						new GestureDetector.SimpleOnGestureListener() {
							@Override
							public boolean onSingleTapConfirmed(
									MotionEvent e) {
								// Hit-tests the chart at the tap position. A result of type b
								// builds the caption from its first two values and, unless the
								// third is NaN, that value times 100 in ##.00 format, e.g. 0.256
								// gives " (25.60%)". Any other tap restores the formatted caption.
								ValueObject c = graphicalView
										.a(e.getX(),
												e.getY());
								if (c instanceof b) {
									b chartSeriesData = (b) c;
									captionView
											.setText(chartSeriesData
													.a()
													+ " "
													+ chartSeriesData
															.b()
													+ ((Double
															.isNaN(chartSeriesData
																	.c())) ? ""
															: (" ("
																	+ new DecimalFormat(
																			"##.00")
																			.format(chartSeriesData
																					.c() * 100)
																	+ "%)")));
								} else {
									captionView
											.setText(mediaAdapter.mValueFormat
													.formatValue(
															mediaAdapter
																	.getItem(
																			position)
																	.getCaption(),
															null));
								}
								// Hides the expanded caption so the updated short caption can be
								// seen.
								if (captionScroll != null) {
									captionScroll
											.setVisibility(GONE);
								}
								captionView.invalidate();
								return true;
							}

							// Returning true from onDown keeps the tap gesture going, so
							// onSingleTapConfirmed can fire.
							@Override
							public boolean onDown(
									MotionEvent e) {
								return true;
							}
						}));
				child = graphicalView;
			} else if (mediaView.getBitmap() != null) {

				// Instantiate and return an ImageView
				ImageView imageView = new ImageView(getContext()) {
					GestureDetector gestureDetector;

					@Override
					public boolean onTouchEvent(MotionEvent ev) {
						// All touch handling for the image goes through the detector, whose onDown
						// returns true so the view keeps receiving the event stream.
						return gestureDetector.onTouchEvent(ev);
					}

					{
						Context context = getContext();
						gestureDetector = new GestureDetector(
								context,
								new GestureDetector.SimpleOnGestureListener() {

									@Override
									public boolean onDown(
											MotionEvent e) {
										return true;
									}

									@Override
									public boolean onSingleTapConfirmed(
											MotionEvent e) {
										PopupImageMediaValue value = (PopupImageMediaValue) mediaAdapter
												.getItem(
														position)
												.getValue();
										String linkUrl = mediaAdapter.mValueFormat
												.formatValue(
														mediaAdapter.popup.mFeatureType,
														value.getLinkURL(),
														null);
										// The link is formatted with the feature type. An empty or
										// null result means the tap is consumed but nothing is
										// opened.
										if (linkUrl != null
												&& linkUrl.length() > 0) {
											Uri uri = Uri
													.parse(linkUrl);
											Intent intent = new Intent(
													Intent.ACTION_VIEW,
													uri);
											// The activity is started from the application
											// context, which is not an Activity, so
											// FLAG_ACTIVITY_NEW_TASK is required.
											intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
											getContext()
													.getApplicationContext()
													.startActivity(
															intent);
										}
										return true;
									}
								});
					}
				};

				// An unloaded image shows a progress drawable. The listener assignment replaces
				// any listener the MediaView held before, so only this image is updated later.
				if (STATUS.LOADED
						.equals(mediaView.getStatus())) {
					imageView.setImageBitmap(mediaView
							.getBitmap());
				} else {
					Context context = getContext();
					// while loading, put progress bar for this media
					imageView.setImageDrawable((new ProgressBar(
							context)).getProgressDrawable());
					// Register for the callback when the loading is complete
					mediaView.loadStatusListener = new MediaView.LoadStatusListener() {
						@Override
						public void onLoadStatusChanged(
								STATUS newStatus) {
							// Set the downloaded image to the imageView
							imageView.setImageBitmap(mediaView
									.getBitmap());
						}
					};
				}
				imageView.setId(4);
				child = imageView;
			} else {
				// Instantiate and return an TextView
				TextView textView = new TextView(getContext());
				// The fallback shows the MediaView's message, centred in red bold 30 dip text.
				textView.setGravity(Gravity.CENTER_HORIZONTAL
						| Gravity.CENTER_VERTICAL);
				textView.setText(mediaView.getMessage());
				textView.setTextColor(Color.RED);
				textView.setTypeface(Typeface.DEFAULT_BOLD);
				textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
						30);
				child = textView;
			}
			child.setId(4);
			return child;
		}

		public MediaPageView(Context context, final int position) {
			super(context);

			// Create the layout params for layout views
			LayoutParams layoutParams;
			final ArcGISPopupStyle style = (ArcGISPopupStyle) mediaAdapter.popup
					.getLayout().getStyle();

			this.setBackgroundColor(style.getPopupBackgroundColor());
			this.setGravity(Gravity.CENTER_VERTICAL);
			// Add a title
			titleView = new TextView(getContext());
			// Ids 1 and 2 give the media view's BELOW and ABOVE rules something to refer to.
			titleView.setId(1);

			captionView = new TextView(getContext());
			captionView.setId(2);

			captionScroll = new ScrollView(getContext());

			// style required attributes
			titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
					style.getMediaFullScreenTitleFontSize());
			titleView.setTypeface(
					style.getMediaFullScreenTitleFontType(),
					style.getMediaFullScreenTitleFontStyle());
			titleView.setTextColor(style
					.getMediaFullScreenTitleColor());

			String title = mediaAdapter.getItem(position).getTitle();
			titleView.setText(mediaAdapter.mValueFormat.formatValue(
					mediaAdapter.popup.mFeatureType,
					title, null));

			titleView.setGravity(Gravity.CENTER);
			titleView.setLines(2);

			// The 80-pixel height is raw pixels, not dp.
			layoutParams = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, 80);
			layoutParams.alignWithParent = true;
			addView(titleView, layoutParams);

			final MediaView mediaView = mediaAdapter.mMediaViewCache
					.get(position);
			// Loading starts only from NOT_LOADED, so revisiting a page while it is loading does
			// not start the load again.
			if (mediaView.getStatus() == STATUS.NOT_LOADED) {
				mediaView.load();
			}
			// Add an ImageView, TextView, or ChartView

			// Layout params for the media view
			layoutParams = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			layoutParams.alignWithParent = false;
			layoutParams.addRule(RelativeLayout.BELOW,
					titleView.getId());
			layoutParams.addRule(RelativeLayout.ABOVE,
					captionView.getId());
			// -1 is RelativeLayout.TRUE, which centres the view that sits between the title and
			// the caption.
			layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT,
					-1);

			layoutParams.bottomMargin = 50;
			layoutParams.topMargin = 50;

			android.view.View view;
			synchronized (mediaView.getStatus()) {
				// If the media is not loaded yet, a placeholder goes in now. Once the status
				// becomes LOADED, the listener removes the placeholder and adds the built media
				// view with the same layout params.
				if (!STATUS.LOADED.equals(mediaView
						.getStatus())) {
					ImageView loadingView = new ImageView(
							getContext());
					loadingView
							.setImageDrawable((new ProgressBar(
									getContext()))
									.getProgressDrawable());
					view = loadingView;
					final LayoutParams params = layoutParams;
					final ImageView loadingImageView = loadingView;
					// Register for the callback when the
					// loading is complete
					mediaView.loadStatusListener = new MediaView.LoadStatusListener() {
						@Override
						public void onLoadStatusChanged(
								STATUS newStatus) {
							if (STATUS.LOADED
									.equals(newStatus)) {
								removeView(loadingImageView);
								View newMediaView = createMediaView(
										style,
										mediaView,
										position);

								addView(newMediaView,
										params);
							}
						}
					};
				} else {
					view = createMediaView(style, mediaView,
							position);
				}
			}

			// Adds either the placeholder or the finished media view.
			addView(view, layoutParams);

			captionView.setTypeface(
					style.getMediaCaptionFontType(),
					style.getMediaCaptionFontStyle());
			captionView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
					style.getMediaCaptionFontSize());
			captionView.setTextColor(style
					.getMediaCaptionColor());

			// Format the caption text and set it on the
			// TextView
			captionView.setText(mediaAdapter.mValueFormat
					.formatValue(mediaAdapter.getItem(position)
							.getCaption(), null));

			captionView.setGravity(Gravity.CENTER_HORIZONTAL);
			captionView.setLines(2);
			// The caption is limited to two lines with an ellipsis, and the click listener below
			// shows the full text.
			captionView.setEllipsize(TextUtils.TruncateAt.END);

			layoutParams = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, 80);
			layoutParams.alignWithParent = true;
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			addView(captionView, layoutParams);

			captionView.setOnClickListener(new OnClickListener() {
				private TextView expandedView;

				@Override
				public void onClick(View v) {
					String caption = (String) captionView.getText();
					float captionLen = captionView.getPaint()
							.measureText(caption);
					// No need to display caption scroll if text
					// length is less than twice the width
					if (captionLen < (v.getWidth() * 1.99)) {
						return;
					}

					int height = Math
							.min(350,
									(int) (captionLen
											/ v.getWidth() * 55));
					// The first click builds expandedView and adds captionScroll to the page;
					// later clicks reuse both and only resize them.
					if (captionScroll == null
							|| expandedView == null) {
						captionScroll
								.setBackgroundColor(style
										.getPopupBackgroundColor());
						expandedView = new TextView(getContext());
						// The one-argument setTextSize reads the value as sp.
						expandedView
								.setTextSize(
										style.getMediaFullScreenCaptionFontSize());
						expandedView
								.setTextColor(style
										.getMediaFullScreenCaptionColor());
						expandedView
								.setTypeface(
										style.getMediaFullScreenCaptionFontType(),
										style.getMediaFullScreenCaptionFontStyle());
						expandedView.setBackgroundColor(style
								.getPopupBackgroundColor());
						expandedView.setText(captionView
								.getText());
						expandedView
								.setGravity(Gravity.CENTER);
						captionScroll.addView(
								expandedView,
								new RelativeLayout.LayoutParams(
										LayoutParams.MATCH_PARENT,
										LayoutParams.MATCH_PARENT));
						RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
								LayoutParams.MATCH_PARENT,
								height);
						layoutParams.alignWithParent = true;
						layoutParams
								.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
						addView(captionScroll, layoutParams);

						expandedView
								.setOnClickListener(new OnClickListener() {
									// Tapping the expanded text hides it again.
									public void onClick(View v) {
										captionScroll
												.setVisibility(GONE);

									}
								});
					} else {
						// The text is copied again because chart taps may have changed the short
						// caption since the last time.
						expandedView.setText(((TextView) v)
								.getText());

						captionScroll.setVisibility(VISIBLE);
						RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
								LayoutParams.MATCH_PARENT,
								height);
						layoutParams.alignWithParent = true;
						layoutParams
								.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
						captionScroll
								.setLayoutParams(layoutParams);
						captionScroll.invalidate();
						MediaPageView.this.requestLayout();
					}

				}
			});
		}
	}

}
