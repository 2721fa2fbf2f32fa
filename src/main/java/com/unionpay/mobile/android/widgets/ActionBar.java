/*
 * Builds a title bar whose height, background color and title width come from GlobalConfig: a
 * tappable left area holding an icon, a centered single-line title, and a right-aligned image held
 * in closeButton. Taps on the left area reach the caller's ActionCallback through
 * ActionBarClickListener, which reads the callback field at each click. Both constructors set
 * context, callback, padding and any icon before calling buildLayout, which reads them. After
 * construction, hide() collapses the left area and setTitle() replaces the title text.
 */
package com.unionpay.mobile.android.widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.unionpay.mobile.android.global.GlobalConfig;
import com.unionpay.mobile.android.resource.ResourceManager;
import com.unionpay.mobile.android.utils.DensityUtils;

final public class ActionBar extends RelativeLayout {

	/**
	 * The only view here with a click listener; hide() sets it GONE, which removes both its space
	 * and its tap target.
	 */
	private LinearLayout clickArea;
	private Context context = null;
	private TextView rightText = null;
	private ImageView trailingIcon = null;
	private ImageView closeButton;
	private TextView titleText = null;
	/**
	 * Package-private so ActionBarClickListener can read it on every click; a null callback makes
	 * taps do nothing.
	 */
	ActionCallback callback;
	private Drawable icon = null;
	/**
	 * Zero means the icon keeps the default width of 11dp; any other value is used as a pixel
	 * width with no dip conversion.
	 */
	private int iconWidth = 0;
	private int barHeight = 0;
	/**
	 * 10dp converted to pixels, used on all four sides of the click area and as the right margin
	 * of both right-side images.
	 */
	private int padding = 0;

	public ActionBar(Context context, String title, ActionCallback callBack) {
		super(context);
		this.context = context;
		this.callback = callBack;
		// padding must be set before buildLayout, which reads it when it lays out the children.
		padding = DensityUtils.dipToPx(this.context, 10.0f);
		buildLayout(title);
	}

	public ActionBar(Context context, String title, Drawable icon, int iconWidth, ActionCallback callback) {
		super(context);
		this.context = context;
		this.callback = callback;
		this.padding = DensityUtils.dipToPx(this.context, 10.0f);
		// icon and iconWidth must be assigned before buildLayout runs; if they were assigned after
		// it, the default icon and width would already be in place.
		this.icon = icon;
		this.iconWidth = iconWidth;
		this.buildLayout(title);
	}

	private void buildLayout(String title) {
		// The same height is used for the bar itself and for the title view, so the title fills
		// the bar vertically.
		barHeight = GlobalConfig.titleBarHeight;
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,barHeight);
		setLayoutParams(params);
		setBackgroundColor(GlobalConfig.titleBarColor);
		ResourceManager rm = ResourceManager.getInstance(this.context);
		clickArea = new LinearLayout(this.context);
		// The listener keeps this bar and reads callback only when a tap happens, not when the
		// listener is created.
		clickArea.setOnClickListener(new ActionBarClickListener(this));
		clickArea.setPadding(padding,padding,padding,padding);
		clickArea.setGravity(Gravity.CENTER_VERTICAL);
		LayoutParams leftIconParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		leftIconParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT,RelativeLayout.TRUE);
		leftIconParams.addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);
		this.addView(clickArea,leftIconParams);
		int imageHeight = DensityUtils.dipToPx(this.context, 20.0f);
		int imageWidth = DensityUtils.dipToPx(this.context, 11.0f);
		// Example: iconWidth 0 gives an icon of 11dp by 20dp; iconWidth 40 gives 40px by 20dp.
		if(iconWidth != 0){
			imageWidth = iconWidth;
		}
		ImageView iconImageView = new ImageView(this.context);
		// Use the supplied icon, otherwise the default back icon
		if(icon != null){
			iconImageView.setBackgroundDrawable(icon);
		}
		else{
			iconImageView.setBackgroundDrawable(rm.getDrawable(1029));
		}
		LayoutParams paramsImage = new LayoutParams(imageWidth, imageHeight);
		paramsImage.addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);
		clickArea.addView(iconImageView, paramsImage);

		LayoutParams titleTextParams = new LayoutParams(GlobalConfig.titleWidth,
				barHeight);
		// Centered in the whole bar, whatever the width of the left and right views.
		titleTextParams.addRule(RelativeLayout.CENTER_IN_PARENT,
				RelativeLayout.TRUE);
		titleText = new TextView(this.context);
		titleText.setTextSize(20);
		titleText.setTextColor(Color.WHITE);
		titleText.setText(title);
		titleText.setGravity(Gravity.CENTER);
		// One line, with an ellipsis at the end, so a long title cannot grow the bar.
		titleText.setSingleLine(true);
		titleText.setEllipsize(TextUtils.TruncateAt.END);
		addView(titleText, titleTextParams);

		// The right text menu is currently never shown.
		String buttonText = null;
		if (!TextUtils.isEmpty(buttonText)) {
			int rightMargin = GlobalConfig.itemMargin;
			LayoutParams rightTextParams = new LayoutParams(
					LayoutParams.WRAP_CONTENT, barHeight);
			rightTextParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,
					RelativeLayout.TRUE);
			rightTextParams.addRule(RelativeLayout.CENTER_VERTICAL,
					RelativeLayout.TRUE);
			rightTextParams.rightMargin = rightMargin;
			rightText = new TextView(this.context);
			rightText.setTextSize(16);
			rightText.setTextColor(Color.WHITE);
			rightText.setText(buttonText);
			rightText.setGravity(Gravity.CENTER_VERTICAL);
			// Gives the view an id so the LEFT_OF rule below can place the arrow relative to it.
			rightText.setId(rightText.hashCode());
			addView(rightText, rightTextParams);

			/* trailing icon. */
			int trailingIconHeight = GlobalConfig.arrowHeight;
			int trailingIconWidth = GlobalConfig.arrowWidth;
			LayoutParams trailingIconParams = new LayoutParams(trailingIconWidth, trailingIconHeight);
			trailingIconParams.addRule(RelativeLayout.LEFT_OF, rightText.getId());
			trailingIconParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
			trailingIconParams.rightMargin = rightMargin;
			View tralingIcon = new ArrowView(this.context, GlobalConfig.arrowColor, 1);
			addView(tralingIcon, trailingIconParams);
		}

		/* Close icon. */
		LayoutParams closeIconParams = new LayoutParams(GlobalConfig.closeIconWidth, GlobalConfig.iconSize);
		// Pinned to the right edge and vertically centered, inset by the same padding as the left
		// area.
		closeIconParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		closeIconParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		closeIconParams.rightMargin = padding;
		Drawable closeDrawable = rm.getDrawable(1031);
		closeButton = new ImageView(this.context);
		closeButton.setBackgroundDrawable(closeDrawable);
		addView(closeButton, closeIconParams);

		// An empty square ImageView with the same right alignment and margin; it is added after
		// the close image, so it is drawn over it in the same spot.
		LayoutParams trailingIconParams2 = new LayoutParams(GlobalConfig.iconSize,GlobalConfig.iconSize);
		trailingIconParams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		trailingIconParams2.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		trailingIconParams2.rightMargin = padding;
		trailingIcon = new ImageView(this.context);
		addView(trailingIcon, trailingIconParams2);
	}
	
	/**
	 * Hides only the left tappable area; the title and right images stay visible.
	 */
	public final void hide() {
		if (clickArea != null) {
			clickArea.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Replaces the text only; the single-line and ellipsis settings from buildLayout still apply.
	 */
	public final void setTitle(String value) {
		if (titleText != null)
			titleText.setText(value);
	}
	
	/**
	 * Invoked once for each tap on the bar's left area.
	 */
	public interface ActionCallback {
		void onAction();
	}

}
