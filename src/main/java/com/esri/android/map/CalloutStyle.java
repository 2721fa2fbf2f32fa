package com.esri.android.map;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;

/**
 * The Class CalloutStyle allows the user to configure the callout frame around
 * the contents of a geo-item.
 */
public class CalloutStyle {

	/** The corner curve. */
	private int cornerCurve = 5;

	/** The title text color. */
	private int titleTextColor = Color.BLACK;

	/** The title text size. */
	private int titleTextSize = 10;

	/** The title text style. */
	private int titleTextStyle = android.graphics.Typeface.NORMAL;

	/** The title text face. */
	private Typeface titleTextTypeface = android.graphics.Typeface.DEFAULT;

	/** The background color. */
	private int backgroundColor = Color.WHITE;

	/** The background alpha. */
	private int backgroundAlpha = 255;

	/** The frame color. */
	private int frameColor = Color.BLACK;

	/** The anchor. */
	private int anchor = 5;

	/** the maximum width of the Callout Frame. **/
	private int maxWidth = DEFAULT_MAX_WIDTH;
	/** the maximum height of the Callout Frame. */
	private int maxHeight = DEFAULT_MAX_HEIGHT;

	/**
	 * These are compile-time constants, so the field initializers above can use them despite being
	 * declared later.
	 */
	private static final int DEFAULT_MAX_WIDTH = 300;
	private static final int DEFAULT_MAX_HEIGHT = 150;

	/**
	 * When this value is true, the stored anchor setting is ignored and
	 * {@link #getAnchor()} reports the automatic anchor (8). If this value is
	 * false, the stored anchor setting is obeyed.
	 */
	private boolean anchorOverride = false;

	/**
	 * Instantiates a new callout style.
	 */
	public CalloutStyle() {
	}

	/**
	 * Instantiates a new callout style given the context and the declared
	 * callout style attributes from the layout file.
	 * 
	 * @param context
	 *            the context
	 * @param attrs
	 *            the declared callout style attributes from the layout file.
	 */
	public CalloutStyle(Context context, AttributeSet attrs) {
		// A null namespace reads unprefixed attribute names from the layout.
		this.maxWidth = attrs.getAttributeIntValue(null, "maxWidth",
				DEFAULT_MAX_WIDTH);
		this.maxHeight = attrs.getAttributeIntValue(null, "maxHeight",
				DEFAULT_MAX_HEIGHT);
		this.backgroundColor = resolveColor(context, attrs, "backgroundColor",
				Color.WHITE);
		this.backgroundAlpha = attrs.getAttributeIntValue(null,
				"backgroundAlpha", 255);
		this.frameColor = resolveColor(context, attrs, "frameColor",
				Color.BLACK);
		this.titleTextColor = resolveColor(context, attrs, "titleTextColor",
				Color.BLACK);
		this.titleTextSize = attrs.getAttributeIntValue(null, "titleTextSize",
				10);
		// 0 equals Typeface.NORMAL.
		this.titleTextStyle = attrs.getAttributeIntValue(null, "titleTextStyle",
				0);
		// A missing attribute passes null as the family name.
		this.titleTextTypeface = Typeface.create(attrs.getAttributeValue(null,
				"titleTextTypeface"), Typeface.NORMAL);
		// The layout default is 10, while the no-argument constructor uses 5. Only this path caps
		// the value at 40.
		this.cornerCurve = attrs.getAttributeIntValue(null, "cornerCurve", 10);
		if (cornerCurve > 40)
			cornerCurve = 40;
		// Goes through setAnchor, so 8 in the layout selects the automatic anchor.
		this.setAnchor(attrs.getAttributeIntValue(null, "anchor", 5));
	}

	/**
	 * Resolve color definition in layout file when it is mentioned as a color
	 * reference, example, Text="@color/green" or
	 * Text="#FFAAAAAA" if user mentions the color directly
	 * in layout
	 */
	private int resolveColor(Context context, AttributeSet attrs, String name,
			int defaultColor) {
		// A resource reference such as "@color/green" takes precedence. -1 means the attribute is
		// not a reference, so it is read as a literal colour int.
		int ref = attrs.getAttributeResourceValue(null, name, -1);
		if (ref > -1)
			return context.getResources().getColor(ref);
		else
			return attrs.getAttributeIntValue(null, name, defaultColor);
	}

	/**
	 * Returns the corner curve of the callout frame.
	 * 
	 * @return the corner curve
	 */
	public int getCornerCurve() {
		return cornerCurve;
	}

	/**
	 * Sets the corner curve of the callout frame.
	 * 
	 * @param cornerCurve
	 *            the corner curve
	 */
	public void setCornerCurve(int cornerCurve) {
		// Not capped at 40, unlike the layout constructor.
		this.cornerCurve = cornerCurve;
	}

	/**
	 * Returns the title text color.
	 * 
	 * @return the title text color
	 */
	public int getTitleTextColor() {
		return titleTextColor;
	}

	/**
	 * Sets the title text color.
	 * 
	 * @param titleTextColor
	 *            the title text color
	 */
	public void setTitleTextColor(int titleTextColor) {
		this.titleTextColor = titleTextColor;
	}

	/**
	 * Returns the title text size.
	 * 
	 * @return the title text size
	 */
	public int getTitleTextSize() {
		return titleTextSize;
	}

	/**
	 * Sets the title text size.
	 * 
	 * @param titleTextSize
	 *            the title text size
	 */
	public void setTitleTextSize(int titleTextSize) {
		this.titleTextSize = titleTextSize;
	}

	/**
	 * Returns the title text style.
	 * 
	 * @return the title text style
	 */
	public int getTitleTextStyle() {
		return this.titleTextStyle;
	}

	/**
	 * Sets the title text style.
	 * 
	 * @param textStyle
	 *            the title text style defined in the type-face class.
	 */
	public void setTitleTextStyle(int textStyle) {
		this.titleTextStyle = textStyle;
	}

	/**
	 * Returns the title text type-face.
	 * 
	 * @return the title text type-face
	 */
	public Typeface getTitleTextTypeFace() {
		return this.titleTextTypeface;
	}

	/**
	 * Sets the title text type-face.
	 * 
	 * @param titleTextTypeFace
	 *            the title text type-face
	 */
	public void setTitleTextTypeFace(Typeface titleTextTypeFace) {
		this.titleTextTypeface = titleTextTypeFace;
	}

	/**
	 * Returns the background color of the callout frame.
	 * 
	 * @return the background color
	 */
	public int getBackgroundColor() {
		return backgroundColor;
	}

	/**
	 * Sets the background color of the callout frame.
	 * 
	 * @param backgroundColor
	 *            the background color
	 */
	public void setBackgroundColor(int backgroundColor) {
		this.backgroundColor = backgroundColor;
	}

	/**
	 * Returns the background alpha.
	 * 
	 * @return the background alpha
	 */
	public int getBackgroundAlpha() {
		return backgroundAlpha;
	}

	/**
	 * Sets the background alpha.
	 * 
	 * @param backgroundAlpha
	 *            the background alpha
	 */
	public void setBackgroundAlpha(int backgroundAlpha) {
		this.backgroundAlpha = backgroundAlpha;
	}

	/**
	 * Returns the frame color.
	 * 
	 * @return the frame color
	 */
	public int getFrameColor() {
		return frameColor;
	}

	/**
	 * Sets the frame color.
	 * 
	 * @param frameColor
	 *            the frame color
	 */
	public void setFrameColor(int frameColor) {
		this.frameColor = frameColor;
	}

	/**
	 * Returns the position of the anchor of the callout, or 8 while the
	 * anchor is chosen automatically.
	 * 
	 * @return the anchor
	 */
	public int getAnchor() {
		// The stored anchor is kept while the automatic anchor is on.
		return anchorOverride ? 8 : anchor;
	}

	/**
	 * Ignores the override and returns the last explicit anchor.
	 */
	int getStoredAnchor() {
		return this.anchor;
	}

	/**
	 * Sets the position of the anchor of the callout. Passing 8 switches to
	 * the automatic anchor and keeps the stored anchor unchanged.
	 * 
	 * @param newAnchor
	 *            the anchor
	 */
	public void setAnchor(int newAnchor) {
		// Example: with anchor 5, setAnchor(8) turns on the override, getAnchor returns 8 and the
		// stored 5 is kept. A later setAnchor(5) passes this test because the override is on,
		// which switches it off so getAnchor returns 5.
		if ((this.anchor != newAnchor)
				|| (newAnchor != 8 && this.anchorOverride)) {
			if (newAnchor == 8)
				this.anchorOverride = true;
			else {
				this.anchorOverride = false;
				this.anchor = newAnchor;
			}
		}
	}

	/**
	 * Leaves the override flag unchanged.
	 */
	void setStoredAnchor(int anchor) {
		this.anchor = anchor;
	}

	/**
	 * Returns the maximum width of the callout frame.
	 * 
	 * @return the maximum width
	 */
	public int getMaxWidth() {
		return maxWidth;
	}

	/**
	 * Sets the maximum width of the callout frame.
	 * 
	 * @param maxWidth
	 *            the maximum width
	 */
	public void setMaxWidth(int maxWidth) {
		this.maxWidth = maxWidth;
	}

	/**
	 * Returns the maximum height of the callout frame.
	 * 
	 * @return the maximum height
	 */
	public int getMaxHeight() {
		return maxHeight;
	}

	/**
	 * Sets the maximum height of the callout frame.
	 * 
	 * @param maxHeight
	 *            the maximum height
	 */
	public void setMaxHeight(int maxHeight) {
		this.maxHeight = maxHeight;
	}
}
