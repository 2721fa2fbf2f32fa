/*
 * Builds a read-only list of a popup's attributes. For each position, getView writes a label view,
 * a separator and a value view straight into the parent and returns null, and it skips fields
 * whose field info marks them as not visible. The inherited value formatter turns each value into
 * text using the feature type. Each value view styles itself from the popup style and then
 * registers with that style.
 */
package com.esri.android.map.popup;

import android.content.Context;
import android.text.util.Linkify;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.esri.core.map.popup.PopupFieldInfo;
import com.esri.core.map.popup.PopupInfo;

import java.util.EnumSet;
import java.util.Set;

/**
 * Adapter responsible to populate the attribute view with the attributes of a
 * {@link Popup}.
 * 
 */
public class ArcGISReadOnlyAttributesAdapter extends ArcGISAttributesAdapter {

	public ArcGISReadOnlyAttributesAdapter(Context context, Popup popup) {
		super(context, popup);
	}

	/**
	 * Prepares the view of the attributes of a popup.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		PopupInfo popupInfo = mPopup.popupInfo;
		String attributeName = getAttributeName(position);
		PopupFieldInfo fieldInfo = null;
		String text = null;

		// When popupInfo is null, fieldInfo stays null, so every attribute is shown and its raw
		// name becomes the header.
		if (popupInfo != null) {
			// Ignore fields that should not be visible
			fieldInfo = popupInfo.getFieldInfo(attributeName);
			if (fieldInfo != null && !(fieldInfo.isVisible()))
				return null;
		}

		Object value = getAttributeValue(attributeName);
		text = mValueFormat.formatValue(mFeatureType, value, fieldInfo);

		ArcGISPopupStyle style = ((ArcGISLayout) mPopup.getLayout()).getStyle();

		String fieldHeaderText = (fieldInfo == null) ? attributeName
				: fieldInfo.getLabel();

		parent.addView(new FieldLabelView(mContext, fieldHeaderText, style));

		// The custom separator is reused only while it has no parent, since a view can sit in only
		// one parent; after its first use, each later field gets a new SeparatorView.
		View separator = (style.getCustomFieldSeparator() != null
				&& style.getCustomFieldSeparator().getParent() == null) ? style
				.getCustomFieldSeparator() : new SeparatorView(mContext, style);

		parent.addView(separator);
		parent.addView(new FieldValueView(mContext, text, style));
		// The rows are already in parent, so the caller gets null instead of a row view.
		return null;
	}

	@Override
	public void refresh() {
		// leave for override
	}

	static class FieldValueView extends TextView implements ArcGISPopupStyle.IPopupStylable {

		public FieldValueView(Context context, String text,
				ArcGISPopupStyle style) {
			super(context);
			setPadding(0, 13, 10, 5);
			// Font size, typeface and colour are set before the text, and getRegisteredStyle names
			// FIELD_VALUE as the only element this view registers for.
			applyStyle(style, ArcGISPopupStyle.STYLE_ELEMENT.FIELD_VALUE);
			this.setText(text);
			this.setGravity(Gravity.CENTER_VERTICAL);
			// Web URLs in the value become clickable links.
			android.text.util.Linkify.addLinks(this,
					android.text.util.Linkify.WEB_URLS);
			style.registerStylable(this);
		}

		@Override
		public Set<ArcGISPopupStyle.STYLE_ELEMENT> getRegisteredStyle() {
			return EnumSet.of(ArcGISPopupStyle.STYLE_ELEMENT.FIELD_VALUE);
		}

		@Override
		public void applyStyle(ArcGISPopupStyle style, ArcGISPopupStyle.STYLE_ELEMENT element) {
			this.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
					style.getFieldValueFontSize());
			this.setTypeface(style.getFieldValueFontType(),
					style.getFieldValueFontStyle());
			this.setTextColor(style.getFieldValueColor());
		}
	}

}
