package com.esri.android.map;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.PathShape;
import android.graphics.drawable.shapes.Shape;
import android.os.Handler;
import android.os.Message;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Xml;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.esri.core.geometry.Point;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * UI class for displaying information on the map at a given location.
 */
public class Callout {

	protected class CalloutInner extends FrameLayout {
		private class BubbleDrawable extends ShapeDrawable {
			int strokeColor = 0;

			public BubbleDrawable(Shape s) {
				super(s);
			}

			@Override
			protected void onDraw(Shape shape, Canvas canvas, Paint paint) {
				paint.setAntiAlias(true); // always anti-alias. We have curves
				paint.setStyle(Paint.Style.FILL);
				shape.draw(canvas, paint);

				// stroke
				int currentColor = paint.getColor();
				// A stroke color of 0 means no separate frame color, so the stroke reuses the fill
				// color.
				paint
						.setColor(strokeColor == 0 ? paint.getColor()
								: strokeColor);
				paint.setStyle(Paint.Style.STROKE);
				shape.draw(canvas, paint);
				// Restore the fill color and its alpha, since the same Paint is used for the next
				// fill.
				paint.setColor(currentColor);
			}

			public void setStrokeColor(int color) {
				strokeColor = color;
			}
		}

		private class ContentHolder extends FrameLayout {
			int contentOffsetX = 0;
			int contentOffsetY = 0;
			int bottomInset = 0;
			int rightInset = 0;
			FrameLayout contentFrame;

			public ContentHolder(Context context) {
				super(context);
				contentFrame = new FrameLayout(context);
				addView(contentFrame);
			}

			public void setContentPadding(int padding) {
				contentFrame.setPadding(padding, padding, padding, padding);
			}

			public void setContent(View content) {
				contentFrame.removeAllViews();
				contentFrame.addView(content, new FrameLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			}

			public void setSize(int width, int height) {
				// Called from the parent's onMeasure after this view was measured, replacing its
				// measured size with the frame's size.
				setMeasuredDimension(width, height);
			}

			@Override
			protected void onLayout(boolean changed, int left, int top,
					int right, int bottom) {
				// updateFrame sets the insets for each anchor to keep room for the arrow.
				contentFrame.layout(left, top, right - rightInset, bottom
						- bottomInset);
			}

			@Override
			public void draw(Canvas canvas) {
				canvas.save();
				// Draw shifted past the arrow and the stroke. updateFrame sets the offsets for
				// each anchor.
				canvas.translate(contentOffsetX + strokeWidth, contentOffsetY
						+ strokeWidth);
				super.draw(canvas);
				canvas.restore();
				Rect where = new Rect();
				getHitRect(where);
				Log
						.d("callout", "Content holder hit rect="
								+ where.toString());
			}
		}

		private static final int DEFAULT_STROKE_WIDTH = 1;

		private static final int MSG_SET_CONTENT = 0;
		private static final int MSG_REFRESH = 1;

		private static final int CORNER_FACTOR = 2;
		private static final int ARROW_FACTOR = 3;
		private static final int NO_PADDING = 0;

		private static final int ANIMATION_DURATION = 80;

		private static final int DEFAULT_WIDTH = 20;
		private static final int DEFAULT_HEIGHT = 20;

		MapView mapView;

		CalloutStyle style;

		Handler refreshHandler;

		final Handler contentHandler;

		Point coordinates;
		Point anchorPoint;
		private Point offset = new Point(0, 0);
		PointF tipPoint = new PointF(0, 0);

		private TableLayout titleTable;
		private TableRow titleRow;
		private TextView titleTextView;
		private LinearLayout titleLayout;
		TextView titleView;

		private ContentHolder contentHolder;

		public Path frame;
		int strokeWidth = DEFAULT_STROKE_WIDTH;
		RectF frameBounds = new RectF();

		String title = null;
		View content = null;

		/**
		 * Creates the layout that shows the callout on the given map.
		 * 
		 * @param mapView
		 *            The map the callout is shown on.
		 */
		CalloutInner(MapView mapView) {
			super(mapView.getContext());
			this.mapView = mapView;
			style = new CalloutStyle();

			// content changes are posted as messages so they are processed on
			// the handler's thread
			contentHandler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					switch (msg.what) {
					case MSG_SET_CONTENT:
						setContentView((View) msg.obj);
						break;
					}
				}
			};

			// Refresh messages are handled through a callback, and returning true marks them as
			// consumed. Both handlers bind to the looper of the thread that constructs the
			// callout.
			Handler.Callback callback = new Handler.Callback() {
				@Override
				public boolean handleMessage(Message msg) {
					switch (msg.what) {
					case MSG_REFRESH:
						invalidateFrame();
						break;
					}
					return true;
				}
			};
			refreshHandler = new Handler(callback);

			// A FrameLayout skips its own drawing by default. This lets draw() run so the callout
			// decides when to render.
			setWillNotDraw(false);

			Context context = mapView.getContext();
			contentHolder = new ContentHolder(context);
			// A minimum size of twice the corner curve lets both rounded corners fit.
			contentHolder
					.setMinimumHeight(CORNER_FACTOR * style.getCornerCurve());
			contentHolder
					.setMinimumWidth(CORNER_FACTOR * style.getCornerCurve());
			addView(contentHolder);
			titleTable = new TableLayout(context);
			addView(titleTable);
			// Hidden until one of the show methods is called.
			setVisibility(GONE);
		}

		/**
		 * Regenerates the frame path based on the anchor and style properties
		 */
		private void updateFrame() {
			if (frame == null)
				frame = new Path();
			else
				frame.reset();

			int width, height;
			// Start at twice the corner curve so both curves fit on each side, then add the
			// content size. With a curve of 10 and content measured at 100 x 40 the box is 120 x
			// 60. With a max width of 80 the width is clamped to 80 + 20 = 100.
			width = CORNER_FACTOR * style.getCornerCurve();
			height = CORNER_FACTOR * style.getCornerCurve();

			// assume the measure will be done before this call
			if (content != null) {
				// A measured size of 0 means the content has not been measured yet. DEFAULT_WIDTH
				// and DEFAULT_HEIGHT keep the bubble from shrinking to its corners.
				width += (content.getMeasuredWidth() == 0 ? DEFAULT_WIDTH
						: content.getMeasuredWidth());
				if (width > style.getMaxWidth() + CORNER_FACTOR
						* style.getCornerCurve())
					width = style.getMaxWidth() + CORNER_FACTOR
							* style.getCornerCurve();
				height += (content.getMeasuredHeight() == 0 ? DEFAULT_HEIGHT
						: content.getMeasuredHeight());
				if (height > style.getMaxHeight() + CORNER_FACTOR
						* style.getCornerCurve())
					height = style.getMaxHeight() + CORNER_FACTOR
							* style.getCornerCurve();
			} else {
				width += DEFAULT_WIDTH;
				height += DEFAULT_HEIGHT;
			}

			PointF[] outline = new PointF[] { new PointF(0, style
					.getCornerCurve()), // upper left
					new PointF(style.getCornerCurve(), 0),
					new PointF(width - style.getCornerCurve(), 0), // upper
					// right
					new PointF(width, style.getCornerCurve()),
					new PointF(width, height - style.getCornerCurve()), // lower
					// right
					new PointF(width - style.getCornerCurve(), height),
					new PointF(style.getCornerCurve(), height), // lower left
					new PointF(0, height - style.getCornerCurve()) };

			// start drawing the frame
			frame.moveTo(outline[0].x, outline[0].y);
			// The anchor constants 0 to 7 double as indices into outline, clockwise from the
			// upper-left curve, so the segment that starts at the anchor's index is replaced by
			// the arrow. ANCHOR_POSITION_FLOATING is 8, matches no index and leaves a plain
			// rounded box.
			for (int i = 0; i < outline.length; i++) {
				if (i == style.getStoredAnchor()) {
					// this corner is replaced by the anchor arrow
					float midY = (float) height / 2;
					float midX = (float) width / 2;

					switch (style.getStoredAnchor()) {
					case Callout.ANCHOR_POSITION_UPPER_LEFT_CORNER:
						// Corner arrows reach 10 px beyond the box diagonally and middle arrows
						// reach 20 px. The content offsets and insets set in each case follow the
						// arrow length.
						frame.lineTo(-10, -10); // tip
						frame.lineTo(outline[1].x, outline[1].y);
						// offset the content
						contentHolder.contentOffsetX = 10;
						contentHolder.contentOffsetY = 10;

						contentHolder.bottomInset = 10;
						contentHolder.rightInset = 10;

						// offset the anchor point
						tipPoint.x = 0;
						tipPoint.y = 0;
						break;
					case Callout.ANCHOR_POSITION_UPPER_MIDDLE:
						frame.lineTo(midX - 10, NO_PADDING);
						frame.lineTo(midX, -20); // tip
						frame.lineTo(midX + 10, NO_PADDING);
						frame.lineTo(outline[2].x, outline[2].y);

						// For example, a box 120 wide with a stroke of 1 puts the tip at x = 61.
						tipPoint.x = midX + strokeWidth;
						tipPoint.y = NO_PADDING;

						contentHolder.contentOffsetY = 20;
						contentHolder.contentOffsetX = 0;

						contentHolder.bottomInset = 20;
						contentHolder.rightInset = 0;

						break;
					case Callout.ANCHOR_POSITION_UPPER_RIGHT_CORNER:
						frame.lineTo(width + 10, -10); // tip
						frame.lineTo(outline[3].x, outline[3].y);

						tipPoint.x = width + 10 + 2 * strokeWidth;
						tipPoint.y = NO_PADDING;

						contentHolder.contentOffsetY = 10;
						contentHolder.contentOffsetX = 0;

						contentHolder.bottomInset = 10;
						contentHolder.rightInset = 10;

						break;
					case Callout.ANCHOR_POSITION_RIGHT_MIDDLE:
						frame.lineTo(width, midY - 10);
						frame.lineTo(width + 20, midY); // tip
						frame.lineTo(width, midY + 10);
						frame.lineTo(outline[4].x, outline[4].y);

						tipPoint.x = width + 20 + 2 * strokeWidth;
						tipPoint.y = midY + strokeWidth;

						contentHolder.contentOffsetY = NO_PADDING;
						contentHolder.contentOffsetX = NO_PADDING;

						contentHolder.bottomInset = NO_PADDING;
						contentHolder.rightInset = 20;

						break;
					case Callout.ANCHOR_POSITION_LOWER_RIGHT_CORNER:
						frame.lineTo(width + 10, height + 10); // tip
						frame.lineTo(outline[5].x, outline[5].y);

						tipPoint.x = width + 10 + 2 * strokeWidth;
						tipPoint.y = height + 10 + 2 * strokeWidth;

						contentHolder.contentOffsetY = NO_PADDING;
						contentHolder.contentOffsetX = NO_PADDING;

						contentHolder.bottomInset = 10;
						contentHolder.rightInset = 10;

						break;
					case Callout.ANCHOR_POSITION_LOWER_MIDDLE:
						frame.lineTo(midX + 10, height);
						frame.lineTo(midX, height + 20); // tip
						frame.lineTo(midX - 10, height);
						frame.lineTo(outline[6].x, outline[6].y);

						tipPoint.x = midX + strokeWidth;
						tipPoint.y = height + 20 + 2 * strokeWidth;

						contentHolder.contentOffsetY = NO_PADDING;
						contentHolder.contentOffsetX = NO_PADDING;

						contentHolder.bottomInset = 20;
						contentHolder.rightInset = NO_PADDING;

						break;
					case Callout.ANCHOR_POSITION_LOWER_LEFT_CORNER:
						frame.lineTo(-10, height + 10); // tip
						frame.lineTo(outline[7].x, outline[7].y);

						tipPoint.x = NO_PADDING;
						tipPoint.y = height + 10 + 2 * strokeWidth;

						contentHolder.contentOffsetY = NO_PADDING;
						contentHolder.contentOffsetX = 10;

						contentHolder.bottomInset = 10;
						contentHolder.rightInset = 10;

						break;
					case Callout.ANCHOR_POSITION_LEFT_MIDDLE:
						frame.lineTo(NO_PADDING, midY + 10);
						frame.lineTo(-20, midY); // tip
						frame.lineTo(NO_PADDING, midY - 10);
						frame.lineTo(outline[0].x, outline[0].y);

						tipPoint.x = NO_PADDING;
						tipPoint.y = midY + strokeWidth;

						contentHolder.contentOffsetY = NO_PADDING;
						contentHolder.contentOffsetX = 20;

						contentHolder.bottomInset = NO_PADDING;
						contentHolder.rightInset = 20;

						break;
					case Callout.ANCHOR_POSITION_FLOATING:
					default:
						break;
					}
				} else if (i < outline.length - 1) {
					// Even indices begin a corner curve that ends at outline[i + 1]. The last
					// index is skipped by the condition above, and frame.close() draws the left
					// edge back to outline[0].
					if (i % 2 != 0) {
						// odd indices are the straight edges
						frame.lineTo(outline[i + 1].x, outline[i + 1].y);
					} else {
						float topBound = Math.min(outline[i].y,
								outline[i + 1].y);
						float bottomBound = Math.max(outline[i].y,
								outline[i + 1].y);
						float leftBound = Math.min(outline[i].x,
								outline[i + 1].x);
						float rightBound = Math.max(outline[i].x,
								outline[i + 1].x);

						// The two corner points bound only a quarter of the oval, so the switch
						// below doubles the box away from the corner. With a curve of 10, corner 0
						// spans (0,0)-(10,10) and becomes the oval (0,0)-(20,20), swept 90 degrees
						// from -180 (the left side) up to the top.
						float startAngle = 0;

						// extend the bounds to the full oval of the corner arc
						switch (i) {
						case 0:
							startAngle = -180;
							rightBound = rightBound + (rightBound - leftBound);
							bottomBound = bottomBound + (bottomBound - topBound);
							break;
						case 2:
							startAngle = -90;
							leftBound = leftBound - (rightBound - leftBound);
							bottomBound = bottomBound + (bottomBound - topBound);
							break;
						case 4:
							startAngle = 0;
							leftBound = leftBound - (rightBound - leftBound);
							topBound = topBound - (bottomBound - topBound);
							break;
						case 6:
							startAngle = 90;
							rightBound = rightBound + (rightBound - leftBound);
							topBound = topBound - (bottomBound - topBound);
							break;
						}
						RectF oval = new RectF(leftBound, topBound,
								rightBound, bottomBound);
						frame.arcTo(oval, startAngle, 90);
					}
				}
			}
			frame.close();

			// now calculate bounds
			frame.computeBounds(frameBounds, true);
			// Grow the bounds by the stroke width on every side so they include the stroke drawn
			// along the path.
			frameBounds.inset(-strokeWidth, -strokeWidth);

			// create and draw
			PathShape frameShape = new PathShape(frame, frameBounds.width(),
					frameBounds.height());
			BubbleDrawable frameDrawable = new BubbleDrawable(frameShape);

			// configure the frame
			frameDrawable.getPaint().setColor(style.getBackgroundColor());
			frameDrawable.getPaint().setAlpha(style.getBackgroundAlpha());
			frameDrawable.getPaint().setStrokeWidth(strokeWidth);
			frameDrawable.setStrokeColor(style.getFrameColor());

			contentHolder.setBackgroundDrawable(frameDrawable);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// super.onMeasure must run first. It measures the content that updateFrame reads, and
			// setSize below must come after it, or measuring the children would overwrite the
			// holder's size.
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);

			// pad the content to allow room for the corner curve
			int curve = style.getCornerCurve();
			// Padding by the corner curve keeps the content clear of the rounded corners.
			contentHolder.setContentPadding(curve);

			updateFrame();
			// finally, determine content size
			int contentHeight = (int) (frameBounds.height() == 0 ? style
					.getMaxHeight() : frameBounds.height());
			int contentWidth = (int) (frameBounds.width() == 0 ? style
					.getMaxWidth() : frameBounds.width());
			contentHolder.setSize(contentWidth, contentHeight);
		}

		/**
		 * Determines the proper position for the anchor for the callout to be
		 * drawn inside the bounds of the MapView. This method only works when
		 * the anchor is floating. The default behavior is to try to find a
		 * different anchor position that will show the callout.
		 * 
		 * @return true if the anchor has moved, otherwise false
		 */
		boolean keepOnScreen() {
			boolean moved = false;
			// Only a floating style is repositioned. shiftAnchor changes the stored anchor, which
			// is what updateFrame draws, so the arrow moves while the style still reports
			// floating.
			if (mapView.isLoaded() && anchorPoint != null
					&& style.getAnchor() == Callout.ANCHOR_POSITION_FLOATING) {
				if (frame == null)
					updateFrame();
				// The rect is relative to the anchor point, so adding anchorPoint gives the
				// bubble's extent on screen.
				Rect rect = computeFrameRect();

				// shift directions: 0 = off the bottom, 1 = off the top,
				// 2 = off the left, 3 = off the right
				if (anchorPoint.getX() + rect.right > mapView.viewWidth)
					moved = shiftAnchor(3);
				else if (anchorPoint.getX() + rect.left < 0)
					moved = shiftAnchor(2);
				if (anchorPoint.getY() + rect.bottom > mapView.viewHeight)
					moved |= shiftAnchor(0);
				else if (anchorPoint.getY() + rect.top < 0)
					moved |= shiftAnchor(1);
				if (moved)
					refresh();
			}
			return moved;
		}

		/**
		 * Calculates a Rect of the frame based at 0,0 (anchor point) and is
		 * dependent on the current anchor style.
		 */
		Rect computeFrameRect() {
			// A floating or unknown stored anchor gives an empty rect at the anchor, so only the
			// anchor point itself is tested against the view.
			Rect rect = new Rect();
			switch (style.getStoredAnchor()) {
			case Callout.ANCHOR_POSITION_UPPER_LEFT_CORNER:
				rect = new Rect(0, 0, (int) frameBounds.width(), (int) frameBounds.height());
				break;
			case Callout.ANCHOR_POSITION_UPPER_MIDDLE:
				// For example, bounds of 102 x 62 with an upper-middle anchor give (-51, 0, 51,
				// 62).
				rect = new Rect((int) -frameBounds.width() / 2, 0, (int) frameBounds.width() / 2, (int) frameBounds.height());
				break;
			case Callout.ANCHOR_POSITION_UPPER_RIGHT_CORNER:
				rect = new Rect((int) -frameBounds.width(), 0, 0, (int) frameBounds.height());
				break;
			case Callout.ANCHOR_POSITION_RIGHT_MIDDLE:
				rect = new Rect((int) -frameBounds.width(),
						-(int) frameBounds.height() / 2, 0,
						(int) (frameBounds.height() / 2.0F));
				break;
			case Callout.ANCHOR_POSITION_LOWER_RIGHT_CORNER:
				rect = new Rect((int) -frameBounds.width(), (int) -frameBounds.height(), 0, 0);
				break;
			case Callout.ANCHOR_POSITION_LOWER_MIDDLE:
				rect = new Rect((int) -frameBounds.width() / 2, (int) -frameBounds.height(), (int) frameBounds.width() / 2, 0);
				break;
			case Callout.ANCHOR_POSITION_LOWER_LEFT_CORNER:
				rect = new Rect(0, (int) -frameBounds.height(), (int) frameBounds.width(), 0);
				break;
			case Callout.ANCHOR_POSITION_LEFT_MIDDLE:
				rect = new Rect(0, -(int) frameBounds.height() / 2, (int) frameBounds.width(), (int) (frameBounds.height() / 2.0F));
				break;
			case Callout.ANCHOR_POSITION_FLOATING:
			default:
				break;
			}
			return rect;
		}

		/**
		 * Moves the stored anchor one position around the bubble so the bubble extends away from
		 * the given edge. Off the bottom, UPPER_LEFT goes to LEFT_MIDDLE, and on a later call to
		 * LOWER_LEFT, which lifts the bubble above the anchor. Returns false when the current
		 * anchor has no step for that edge, such as a lower anchor off the bottom.
		 */
		private boolean shiftAnchor(int direction) {
			boolean shifted = true;
			
			switch (direction) {
			case 0: // off the bottom
				switch (style.getStoredAnchor()) {
				case Callout.ANCHOR_POSITION_UPPER_LEFT_CORNER:
					style.setStoredAnchor(Callout.ANCHOR_POSITION_LEFT_MIDDLE);
					break;
				case Callout.ANCHOR_POSITION_LEFT_MIDDLE:
					style.setStoredAnchor(Callout.ANCHOR_POSITION_LOWER_LEFT_CORNER);
					break;
				case Callout.ANCHOR_POSITION_UPPER_MIDDLE:
					style.setStoredAnchor(Callout.ANCHOR_POSITION_LOWER_MIDDLE);
					break;
				case Callout.ANCHOR_POSITION_RIGHT_MIDDLE:
					style.setStoredAnchor(Callout.ANCHOR_POSITION_LOWER_RIGHT_CORNER);
					break;
				case Callout.ANCHOR_POSITION_UPPER_RIGHT_CORNER:
					style.setStoredAnchor(Callout.ANCHOR_POSITION_RIGHT_MIDDLE);
					break;
				default:
					// no shift!
					shifted = false;
					break;
				}
				break;
			case 1: // off the top
				switch (style.getStoredAnchor()) {
				case Callout.ANCHOR_POSITION_RIGHT_MIDDLE:
					style.setStoredAnchor(Callout.ANCHOR_POSITION_UPPER_RIGHT_CORNER);
					break;
				case Callout.ANCHOR_POSITION_LOWER_RIGHT_CORNER:
					style.setStoredAnchor(Callout.ANCHOR_POSITION_RIGHT_MIDDLE);
					break;
				case Callout.ANCHOR_POSITION_LOWER_MIDDLE:
					style.setStoredAnchor(Callout.ANCHOR_POSITION_UPPER_MIDDLE);
					break;
				case Callout.ANCHOR_POSITION_LOWER_LEFT_CORNER:
					style.setStoredAnchor(Callout.ANCHOR_POSITION_LEFT_MIDDLE);
					break;
				case Callout.ANCHOR_POSITION_LEFT_MIDDLE:
					style.setStoredAnchor(Callout.ANCHOR_POSITION_UPPER_LEFT_CORNER);
					break;
				default:
					// no shift!
					shifted = false;
					break;
				}
				break;
			case 2: // off the left
				switch (style.getStoredAnchor()) {
				case Callout.ANCHOR_POSITION_UPPER_MIDDLE:
					style.setStoredAnchor(Callout.ANCHOR_POSITION_UPPER_LEFT_CORNER);
					break;
				case Callout.ANCHOR_POSITION_UPPER_RIGHT_CORNER:
					style.setStoredAnchor(Callout.ANCHOR_POSITION_UPPER_MIDDLE);
					break;
				case Callout.ANCHOR_POSITION_RIGHT_MIDDLE:
					style.setStoredAnchor(Callout.ANCHOR_POSITION_LEFT_MIDDLE);
					break;
				case Callout.ANCHOR_POSITION_LOWER_RIGHT_CORNER:
					style.setStoredAnchor(Callout.ANCHOR_POSITION_LOWER_MIDDLE);
					break;
				case Callout.ANCHOR_POSITION_LOWER_MIDDLE:
					style.setStoredAnchor(Callout.ANCHOR_POSITION_LOWER_LEFT_CORNER);
					break;
				default:
					// no shift!
					shifted = false;
					break;
				}
				break;
			case 3: // off the right
				switch (style.getStoredAnchor()) {
				case Callout.ANCHOR_POSITION_UPPER_LEFT_CORNER:
					style.setStoredAnchor(Callout.ANCHOR_POSITION_UPPER_MIDDLE);
					break;
				case Callout.ANCHOR_POSITION_UPPER_MIDDLE:
					style.setStoredAnchor(Callout.ANCHOR_POSITION_UPPER_RIGHT_CORNER);
					break;
				case Callout.ANCHOR_POSITION_LOWER_MIDDLE:
					style.setStoredAnchor(Callout.ANCHOR_POSITION_LOWER_RIGHT_CORNER);
					break;
				case Callout.ANCHOR_POSITION_LOWER_LEFT_CORNER:
					style.setStoredAnchor(Callout.ANCHOR_POSITION_LOWER_MIDDLE);
					break;
				case Callout.ANCHOR_POSITION_LEFT_MIDDLE:
					// LEFT_MIDDLE jumps straight to RIGHT_MIDDLE, which flips the bubble to the
					// other side of the anchor.
					style.setStoredAnchor(Callout.ANCHOR_POSITION_RIGHT_MIDDLE);
					break;
				default:
					// no shift!
					shifted = false;
					break;
				}
			break;
			}
			return shifted;
		}

		/**
		 * Return the map point of the anchor
		 */
		public Point getCoordinates() {
			// coordinates must be set before this is called, or this throws NullPointerException.
			return (Point) coordinates.copy();
		}

		/**
		 * gets the view offset. This is the +/- x,y from the anchor position.
		 * (0,0) is the default.
		 */
		public int[] getOffset() {
			// Returned as {x, y}, truncated to whole pixels.
			int[] i = new int[2];
			i[0] = (int) offset.getX();
			i[1] = (int) offset.getY();
			return i;
		}

		/**
		 * Sets the offset of the callout. This is the +/- x, y from the anchor
		 * position. (0,0) is the default.
		 * 
		 * @param x
		 *            offset in pixels
		 * @param y
		 *            offset in pixels
		 */
		public void setOffset(int x, int y) {
			// onLayout subtracts this offset, so positive values move the callout left and up.
			offset = new Point(x, y);
		}

		/**
		 * display the callout at the previously set position.
		 */
		public void show() {
			// Does nothing if no coordinates have been set.
			show(coordinates);
		}

		/**
		 * Display the callout (if not already showing) at the given point.
		 * 
		 * @param location
		 */
		public void show(Point location) {
			// A null location is ignored and leaves the visibility unchanged.
			if (location != null) {
				setCoordinates(location);
				setVisibility(VISIBLE);
				if (!keepOnScreen()) // refreshes itself when the anchor moved
					refresh();
			}
		}

		/**
		 * Show the given view at the given position
		 * 
		 * @param location
		 * @param content
		 */
		public void show(Point location, View content) {
			show(location, content, null);
		}

		/**
		 * Show the given view at the given position with the given title
		 * 
		 * @param location
		 * @param content
		 * @param title
		 */
		public void show(Point location, View content, String title) {
			// No explicit refresh here. setContent posts a message that ends in invalidateFrame.
			if (location != null) {
				this.title = title;
				setVisibility(VISIBLE);
				setCoordinates(location);
				setContent(content);
				keepOnScreen();
			}
		}

		/**
		 * Refresh the callout.
		 */
		void refreshNow() {
			refresh();
		}

		/**
		 * shows the callout with a scale animation.
		 * 
		 * @param mapLocation
		 * @param content
		 */
		public void animatedShow(Point mapLocation, View content) {
			// figure out the screen point
			if (mapView.isLoaded()) {
				Point ptScreen = mapView.toScreenPoint(mapLocation);
				if (ptScreen == null || ptScreen.isEmpty())
					return;

				// Scales up from nothing around the anchor's screen point. Returns without showing
				// if the map is not loaded or the point cannot be converted.
				ScaleAnimation animation = new ScaleAnimation(0f, 1f, 0f, 1f,
						tipPoint.x, tipPoint.y);
				animation.setDuration(ANIMATION_DURATION);
				startAnimation(animation);
				show(mapLocation, content);
			}
		}

		/**
		 * hide the callout
		 */
		public void hide() {
			if (isShown()) {
				setVisibility(GONE);
				// Refresh after GONE so the map lays out and redraws without the callout.
				refresh();
			}
		}

		/**
		 * Hide the callout with a scale animation
		 */
		public void animatedHide() {
			if (mapView.isLoaded() && isShown()) {
				ScaleAnimation animation = new ScaleAnimation(1f, 0f, 1f, 0f,
						(float) anchorPoint.getX(), (float) anchorPoint.getY());
				animation.setDuration(ANIMATION_DURATION);
				startAnimation(animation);
				animation.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
					}
					@Override
					public void onAnimationEnd(Animation animation) {
						// hide runs only after the animation ends, because GONE would stop the
						// view from drawing the shrink.
						hide();
					}
					@Override
					public void onAnimationRepeat(Animation animation) {
					}
				});
			}
		}

		/**
		 * Move the callout to the location. This does not change its visibility
		 * 
		 * @param location
		 */
		void moveTo(Point location) {
			setCoordinates(location);
			refresh();
		}

		/**
		 * Gets the style for this callout
		 */
		public CalloutStyle getStyle() {
			return style;
		}

		/**
		 * set the style for this callout an xml resource
		 * 
		 * @param resourceId
		 */
		public void setStyle(int resourceId) {
			// -1 means no resource and falls back to a default style.
			if (resourceId != -1) {
				XmlResourceParser xml = getContext().getResources().getXml(resourceId);
				// skip ahead to the calloutViewStyle element
				while (true) {
					try {
						// Advance the parser until it sits on the calloutViewStyle start tag.
						// Xml.asAttributeSet reads the attributes of the tag the parser is on.
						if (xml.getEventType() == XmlPullParser.END_DOCUMENT)
							break;
						if (xml.getEventType() != XmlPullParser.START_TAG
								|| !xml.getName().equals("calloutViewStyle")) {
							xml.next();
							continue;
						}
					} catch (XmlPullParserException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
					AttributeSet attSet = Xml.asAttributeSet(xml);
					setStyle(new CalloutStyle(getContext(), attSet));
					xml.close();
					return;
				}
				xml.close();
			}
			// no resource given, just create a new style with default values
			setStyle(new CalloutStyle());
		}

		/**
		 * applies the attribute set to the stored callout style
		 * 
		 * @param attSet
		 */
		public void setStyle(AttributeSet attSet) {
			setStyle(new CalloutStyle(getContext(), attSet));
		}

		/**
		 * Sets the style of the callout explicitly to the supplied style object
		 * 
		 * @param style
		 */
		public void setStyle(CalloutStyle style) {
			// A null style keeps the current one but still refreshes.
			if (style != null) {
				this.style = style;
			}
			refresh();
		}

		/**
		 * Sets the point on the map to which this Callout is anchored
		 * 
		 * @param coordinates
		 */
		public void setCoordinates(Point coordinates) {
			// The screen point is computed here. pan recomputes it, and onLayout and draw rebuild
			// it while it is missing.
			this.coordinates = (Point) coordinates.copy();
			anchorPoint = mapView.toScreenPoint(coordinates);
		}

		/**
		 * Sets the view used as content for the Callout. The view is applied
		 * through the content handler.
		 * 
		 * @param content
		 * 
		 */
		public void setContent(View content) {
			// The field is set at once so updateFrame sizes the bubble from the new view. The view
			// is attached to the holder only when the content handler processes the message.
			this.content = content;
			Message msg = contentHandler.obtainMessage(MSG_SET_CONTENT);
			msg.obj = content;
			msg.sendToTarget();
		}

		/**
		 * take action to display the new content view
		 * 
		 * @param content
		 */
		void setContentView(View content) {
			// A null view leaves the previous content attached but still lays the frame out again.
			if (content != null)
				contentHolder.setContent(content);
			invalidateFrame();
		}

		/**
		 * Will add the row for the title if has yet to be added.
		 */
		private void addTitleRow() {
			if (titleRow == null) {
				titleRow = new TableRow(getContext());
				titleRow.setPadding(0, 0, 0, 2);
				// Index 0 keeps the title row above any other row.
				titleTable.addView(titleRow, 0);
			}
		}

		/**
		 * Will remove the title row from the table if it has been added.
		 */
		private void removeTitleRow() {
			if (titleRow != null) {
				titleTable.removeView(titleRow);
				titleRow = null;
			}
		}

		/**
		 * Sets the title text and refreshes the callout if it is showing.
		 * 
		 * @param title
		 */
		public void setTitle(String title) {
			this.title = title;

			// only tell the layout to refresh if shown, as this could trigger a
			// lot of processing
			if (isShowing())
				refresh();
		}

		/**
		 * Run in GUI thread to update the title on the screen.
		 */
		void updateTitle() {
			addTitleRow();
			// The title widgets are built once. Text and style are reapplied on every call so
			// style changes take effect.
			if (titleView == null) {
				titleLayout = new LinearLayout(getContext());
				titleLayout.setOrientation(LinearLayout.VERTICAL);
				TableRow.LayoutParams titleLayoutParams = new TableRow.LayoutParams(
						LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, 10);
				titleLayout.setLayoutParams(titleLayoutParams);
				titleLayout.setPadding(0, 0, 0, 0);

				// Initialize TextView if null
				titleView = new TextView(getContext());
				titleView.setPadding(0, 0, 10, 2);
				titleView.setGravity(Gravity.TOP);
				titleView.setMaxWidth(style.getMaxWidth());
				titleView.setLines(1);
				// One line that scrolls horizontally instead of wrapping, limited to the style's
				// max width.
				titleView.setHorizontallyScrolling(true);
				titleView.setMovementMethod(ScrollingMovementMethod
						.getInstance());

				LinearLayout.LayoutParams titleLayoutParams2 = new LinearLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				titleLayout.addView(titleView, titleLayoutParams2);

				GradientDrawable gDrawable = new GradientDrawable(
						GradientDrawable.Orientation.RIGHT_LEFT, new int[] {
								Color.LTGRAY, Color.LTGRAY, Color.GRAY });

				View separator = new View(getContext());
				TableRow.LayoutParams separatorParams = new TableRow.LayoutParams(
						LayoutParams.FILL_PARENT, 1);
				separator.setLayoutParams(separatorParams);
				separator.setBackgroundDrawable(gDrawable);
				titleLayout.addView(separator);

				titleRow.addView(titleLayout, 0);
			}

			titleView.setText(title);
			titleView.setTypeface(style.getTitleTextTypeFace(), style
					.getTitleTextStyle());
			titleView.setTextSize(style.getTitleTextSize());
			titleView.setTextColor(style.getTitleTextColor());
		}

		/**
		 * Removes the title from the window. There is no pre-condition test.
		 */
		void removeTitle() {
			if (titleTextView == null)
				removeTitleRow();
			else
				titleRow.removeView(titleLayout);
			// Clearing these makes the next updateTitle build the title widgets again.
			titleLayout = null;
			titleView = null;
		}

		/**
		 * adjusts the position of the anchor point
		 */
		protected void pan() {
			// Recomputed only once a screen point exists. A missing one is rebuilt in onLayout and
			// draw.
			if (mapView.isLoaded() && anchorPoint != null) {
				anchorPoint = mapView.toScreenPoint(coordinates);
			}
			requestLayout();
		}

		/**
		 * Is the Callout currently being displayed?
		 */
		public boolean isShowing() {
			return isShown();
		}

		/**
		 * Requests that the Callout be re-layed out so it can be redrawn in the
		 * correct location. Not be confused with the requestLayout() method.
		 * It will trigger a requestLayout(), so not calling that method.
		 * <p>
		 * The refresh is processed asynchronously through a handler.
		 */
		public void refresh() {
			// Each call posts its own message. Repeated calls are not merged, and each one ends in
			// invalidateFrame.
			refreshHandler.sendEmptyMessage(MSG_REFRESH);
		}

		void invalidateFrame() {
			// Both the map and the callout are asked to lay out again, so onMeasure rebuilds the
			// frame and onLayout moves it to the anchor.
			mapView.requestLayout();
			mapView.invalidate();
			requestLayout();
			invalidate((int) frameBounds.left, (int) frameBounds.top,
					(int) frameBounds.right, (int) frameBounds.bottom);
		}

		@Override
		protected void onLayout(boolean changed, int left, int top, int right,
				int bottom) {
			// anchorPoint is rebuilt here only once the map is loaded. Until then the callout lays
			// out as a plain FrameLayout.
			if (anchorPoint == null && coordinates != null
					&& mapView.isLoaded())
				setCoordinates(coordinates);
			if (anchorPoint == null)
				super.onLayout(changed, left, top, right, bottom);
			else {
				// Move the view so tipPoint, less the user offset, sits on the anchor's screen
				// point. With anchor (300, 400), tipPoint (61, 0) and offset (0, 0) the view moves
				// by (239, 400). A positive offset moves the callout left and up.
				int adjustX = (int) (anchorPoint.getX() - tipPoint.x - offset
						.getX());
				int adjustY = (int) (anchorPoint.getY() - tipPoint.y - offset
						.getY());
				offsetLeftAndRight(adjustX);
				offsetTopAndBottom(adjustY);
				super.onLayout(true, adjustX, adjustY, adjustX + right, adjustY
						+ bottom);
			}
		}

		@Override
		public void draw(Canvas canvas) {
			if (anchorPoint == null && coordinates != null
					&& mapView.isLoaded())
				setCoordinates(coordinates);
			if (isShown() && anchorPoint != null && mapView.isLoaded()) {
				// Brought to front on every draw so it stays above the map's other children.
				// Nothing is drawn while hidden, without an anchor point, or before the map has
				// loaded.
				bringToFront();
				super.draw(canvas);
			}
		}
	}

	// reference to the inner layout
	CalloutInner inner;

	// anchor positions of the callout
	public static final int ANCHOR_POSITION_UPPER_LEFT_CORNER = 0;
	public static final int ANCHOR_POSITION_UPPER_MIDDLE = 1;
	public static final int ANCHOR_POSITION_UPPER_RIGHT_CORNER = 2;
	public static final int ANCHOR_POSITION_RIGHT_MIDDLE = 3;
	public static final int ANCHOR_POSITION_LOWER_RIGHT_CORNER = 4;
	public static final int ANCHOR_POSITION_LOWER_MIDDLE = 5;
	public static final int ANCHOR_POSITION_LOWER_LEFT_CORNER = 6;
	public static final int ANCHOR_POSITION_LEFT_MIDDLE = 7;
	public static final int ANCHOR_POSITION_FLOATING = 8;

	/**
	 * Creates a callout for the given map view.
	 */
	public Callout(MapView mapView) {
		inner = new CalloutInner(mapView);
	}

	/**
	 * Return the map point of the anchor
	 */
	public Point getCoordinates() {
		return inner.getCoordinates();
	}

	public int getMaxWidth() {
		return inner.style.getMaxWidth();
	}

	public int getMaxHeight() {
		return inner.style.getMaxHeight();
	}

	/**
	 * gets the view offset. This is the +/- x,y from the anchor position. (0,0)
	 * is the default.
	 */
	public int[] getOffset() {
		return inner.getOffset();
	}

	public CalloutStyle getStyle() {
		return inner.getStyle();
	}

	/**
	 * Sets the offset of the callout. This is the +/- x, y from the anchor
	 * position. (0,0) is the default.
	 * 
	 * @param x
	 *            offset in pixels
	 * @param y
	 *            offset in pixels
	 */
	public void setOffset(int x, int y) {
		inner.setOffset(x, y);
	}

	public void setMaxWidth(int width) {
		inner.style.setMaxWidth(width);
	}

	public void setMaxHeight(int height) {
		inner.style.setMaxHeight(height);
	}

	/**
	 * display the callout at the previously set position.
	 */
	public void show() {
		inner.show();
	}

	/**
	 * Display the callout (if not already showing) at the given point.
	 * 
	 * @param location
	 */
	public void show(Point location) {
		inner.show(location);
	}
	
	/**
	 * Show the given view at the given position
	 * 
	 * @param location Location of the callout
	 * @param content View content
	 */
	public void show(Point location, View content) {
		inner.show(location, content);
	}

	/**
	 * shows the callout with a scale animation.
	 * 
	 * @param mapLocation
	 * @param content
	 */
	public void animatedShow(Point mapLocation, View content) {
		inner.animatedShow(mapLocation, content);
	}

	/**
	 * hide the callout
	 */
	public void hide() {
		inner.hide();
	}

	/**
	 * Hide the callout with a scale animation
	 */
	public void animatedHide() {
		inner.animatedHide();
	}

	/**
	 * Move the callout to the location without instigating a show/hide
	 * scenario.
	 * 
	 * @param location
	 */
	public void move(Point location) {
		inner.moveTo(location);
	}

	/**
	 * set the style for this callout an xml resource
	 * 
	 * @param resourceId
	 */
	public void setStyle(int resourceId) {
		inner.setStyle(resourceId);
	}

	/**
	 * applies the attribute set to the stored callout style
	 * 
	 * @param attSet
	 */
	void applyStyleSet(AttributeSet attSet) {
		inner.setStyle(attSet);
	}

	/**
	 * applies the provided style as the current style
	 * 
	 * @param style
	 */
	public void setStyle(CalloutStyle style) {
		inner.setStyle(style);
	}

	/**
	 * Sets the point on the map to which this Callout is anchored
	 * 
	 * @param coordinates
	 */
	public void setCoordinates(Point coordinates) {
		inner.setCoordinates(coordinates);
	}

	/**
	 * Sets the view used as content for the Callout.
	 */
	public void setContent(View content) {
		inner.setContent(content);
	}

	/**
	 * Is the Callout currently being displayed?
	 */
	public boolean isShowing() {
		return inner.isShowing();
	}

	/**
	 * Requests that the Callout be re-layed out so it can be redrawn in the
	 * correct location. Not be confused with the requestLayout() method. It
	 * will trigger a requestLayout(), so not calling that method.
	 */
	public void refresh() {
		inner.refresh();
	}
}
