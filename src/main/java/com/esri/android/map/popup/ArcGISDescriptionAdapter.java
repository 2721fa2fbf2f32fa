/*
 * Shows the popup's description as a single WebView row in the attributes adapter. The super
 * constructor has already run reset, so the feature type is known when the Runnable posted through
 * Activity.runOnUiThread creates the WebView, expands the description template and applies the
 * background and value styles. Until that Runnable has run, webView is null and getView returns
 * null. The text color reaches the HTML by wrapping the description in a font tag carrying the
 * style's field-value color.
 */
package com.esri.android.map.popup;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.esri.android.map.popup.ArcGISPopupStyle.STYLE_ELEMENT;
import com.esri.core.map.popup.PopupInfo;

import java.util.EnumSet;
import java.util.Set;

public class ArcGISDescriptionAdapter extends ArcGISAttributesAdapter implements
		ArcGISPopupStyle.IPopupStylable {

	WebView webView;
	String formattedDescription;
	private boolean touchListenerSet = false;

	public ArcGISDescriptionAdapter(final Context context, final Popup popup)
			throws Exception {
		super(context, popup);
		// runOnUiThread needs an Activity; any other context makes the constructor throw.
		if (context instanceof Activity) {
			((Activity) context).runOnUiThread(new Runnable() {

				@Override
				public void run() {
					webView = new WebView(mContext);
					PopupInfo popupInfo = mPopup.popupInfo;
					if (popupInfo != null) {
						// If there is no popup info, formattedDescription stays null and no HTML
						// is ever loaded.
						formattedDescription = mValueFormat.expandTemplate(
								mFeatureType, popupInfo.getDescription());
					}
					ArcGISPopupStyle style = (ArcGISPopupStyle) mPopup
							.getLayout().getStyle();
					applyStyle(style, STYLE_ELEMENT.POPUP_BACKGROUND);
					applyStyle(style, STYLE_ELEMENT.FIELD_VALUE);
				}
			});
		} else {
			throw new Exception("The WebView cannot be created");
		}
	}

	@Override
	public int getCount() {
		// There is always exactly one row, whatever the attributes are.
		return 1;
	}

	@Override
	public View getView(int position, View convertView, final ViewGroup parent) {
		View result = webView;

		if (webView == null) {
			result = null;
		} else {
			// The listener is attached only on the first getView that finds the WebView, however
			// many times the list asks for the view.
			if (!touchListenerSet) {
				webView.setOnTouchListener(new View.OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent event) {
						// this handles the events when the cursor is in the
						// web view

						// first, forward the event to the parent view
						parent.onTouchEvent(MotionEvent.obtain(event));

						// second, forward the event to the webview, but only
						// for ontouch, since the parent takes care of all the
						// scrolling (move) events
						return ((event.getAction() == MotionEvent.ACTION_MOVE) ? false
								: webView.onTouchEvent(event));
					}
				});

				touchListenerSet = true;
			}
		}
		return result;
	}

	@Override
	public Set<STYLE_ELEMENT> getRegisteredStyle() {
		return EnumSet.of(STYLE_ELEMENT.POPUP_BACKGROUND,
				STYLE_ELEMENT.FIELD_VALUE);
	}

	@Override
	public void applyStyle(ArcGISPopupStyle style, STYLE_ELEMENT element) {
		if (STYLE_ELEMENT.POPUP_BACKGROUND.equals(element)) {
			webView.setBackgroundColor(style.getPopupBackgroundColor());
		} else if (STYLE_ELEMENT.FIELD_VALUE.equals(element)) {
			// An empty or null description loads nothing, so the WebView keeps whatever it showed
			// before.
			if (formattedDescription != null && !"".equals(formattedDescription)) {
				// The mask drops alpha. For example, 0xFF336699 becomes 0x336699, formatted as
				// "#336699".
				String hex =  "#"
						+ String.format("%06X", (0xFFFFFF & style.getFieldValueColor()));
				String htmlContent = "<font color='" + hex + "'>"
						+ formattedDescription + "</font>";
				webView.loadDataWithBaseURL(null, htmlContent, "text/html",
						"utf-8", null);
			}
		}
	}

	@Override
	public void refresh() {
		// not implemented for description

	}

}
