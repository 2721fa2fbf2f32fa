/*
 * Supplies the shared list-adapter plumbing for popup attribute views. It keeps a snapshot of a
 * popup's attribute values keyed by field name, ordered by the popup's field infos when there are
 * any and otherwise by the graphic's own keys. The constructor calls reset, which builds the
 * ordered name list, copies each value from the graphic into the snapshot map and resolves the
 * feature type from the type-id field. Position-based Adapter calls then index into that name
 * list. The edit checks compare the snapshot with the graphic's current values, limited to fields
 * whose field info is editable and visible. Subclasses supply the views and refresh, and the two
 * nested views style themselves once and then register with the popup style.
 */
package com.esri.android.map.popup;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.esri.android.map.ags.ArcGISPopupInfo;
import com.esri.android.map.popup.ArcGISPopupStyle.STYLE_ELEMENT;
import com.esri.core.map.FeatureType;
import com.esri.core.map.popup.PopupFieldInfo;
import com.esri.core.map.popup.PopupInfo;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Base adapter for displaying feature attributes or popup fields.
 * 
 */
public abstract class ArcGISAttributesAdapter implements Adapter {

	/** Minimum touch size in dp **/
	private int minTouchSizeDp = 48;

	/**
	 * Holds the observers that list views register; notifyDataSetChanged and
	 * notifyDataSetInvalidated pass the call on to every one of them.
	 */
	private final DataSetObservable dataSetObservable = new DataSetObservable();
	/** The Popup that defines the layout, value formatting, graphic, style **/
	protected Popup mPopup;

	/** The mapping of attribute names to values **/
	protected Map<String, Object> mAttributes;

	/** The master list of attribute names **/
	private ArrayList<String> attributeNames;

	/** The feature type for the attributes used for the popup **/
	protected FeatureType mFeatureType;

	/** The helper class for formatting values before display **/
	protected ArcGISValueFormat mValueFormat;

	/** The context in which the popup is displayed **/
	protected Context mContext;

	/**
	 * mPopup must be assigned before reset runs, because reset reads its popupInfo and graphic to
	 * build the names, the snapshot and the feature type.
	 */
	ArcGISAttributesAdapter(Context context, Popup popup) {
		this.mContext = context;
		this.mPopup = popup;
		this.mValueFormat = new ArcGISValueFormat(mPopup);
		reset();
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		dataSetObservable.registerObserver(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		dataSetObservable.unregisterObserver(observer);
	}

	public void notifyDataSetChanged() {
		dataSetObservable.notifyChanged();
	}

	public void notifyDataSetInvalidated() {
		dataSetObservable.notifyInvalidated();
	}

	/**
	 * Recomputed on each call from mContext, so the pixel size follows the context the adapter was
	 * built with.
	 */
	int getMinTouchSizeInPixels() {
		return PopupUtil.convertDpInPixels(mContext, minTouchSizeDp);
	}

	public void reset() {
		if (mPopup.popupInfo != null) {
			// Field infos decide the names and their order, as the LinkedHashMap iterates them.
			// The cast throws ClassCastException if getFieldInfos returns any other map type.
			LinkedHashMap<String, PopupFieldInfo> constPopupFieldInfo = (LinkedHashMap<String, PopupFieldInfo>) mPopup.popupInfo
					.getFieldInfos();
			if (constPopupFieldInfo != null && !constPopupFieldInfo.isEmpty()) {
				// Set by using the keySet of constPopupFieldInfo, the order is
				// important
				attributeNames = new ArrayList<String>(
						constPopupFieldInfo.keySet());
			}
		}
		// If there is a graphic with attributes, copy its values
		if (mPopup.graphic != null && mPopup.graphic.getAttributes() != null) {
			// The graphic's own keys are used only when the popup info gave no names.
			if (attributeNames == null) {
				attributeNames = new ArrayList<String>(mPopup.graphic
						.getAttributes().keySet());
			}

			if (attributeNames != null) {
				// Values are copied now, so later edits on the graphic can be found by comparing
				// against this map. If there is no graphic, mAttributes keeps its earlier value
				// (null on first use), and getAttributeValue then returns null.
				mAttributes = new LinkedHashMap<String, Object>(
						attributeNames.size());
				for (String field : attributeNames) {
					mAttributes.put(field,
							mPopup.graphic.getAttributeValue(field));
				}
			} else {
				mAttributes = new LinkedHashMap<String, Object>(0);
			}
		}

		// The type-id field's value goes through String.valueOf before the lookup. For example, an
		// Integer 3 becomes "3", and a missing value becomes "null". If there is no type-id field,
		// mFeatureType keeps its previous value.
		if (mPopup.popupInfo != null
				&& (mPopup.popupInfo instanceof ArcGISPopupInfo)) {
			ArcGISPopupInfo info = (ArcGISPopupInfo) mPopup.popupInfo;
			String typeIdField = info.getTypeIdField();
			if (typeIdField != null && !typeIdField.isEmpty()) {
				String string = String
						.valueOf(getAttributeValue(typeIdField));
				mFeatureType = info.getType(string);
			}
		}
	}

	/**
	 * Ids are the positions themselves (see getItemId), so they stay stable only while the name
	 * list is unchanged.
	 */
	@Override
	public boolean hasStableIds() {
		return true;
	}

	public boolean areAllItemsEnabled() {
		return true;
	}

	public boolean isEnabled(int position) {
		return true;
	}

	@Override
	public int getItemViewType(int position) {
		return 0;
	}

	@Override
	public int getViewTypeCount() {
		return 1;
	}

	@Override
	public boolean isEmpty() {
		return (getCount() == 0);
	}

	@Override
	public int getCount() {
		// Stays zero until reset finds names in either the field infos or the graphic.
		return attributeNames == null ? 0 : attributeNames.size();
	}

	/** Get the name of the attribute for display **/
	public String getAttributeName(int position) {
		// Item at requested 'position' is for displaying the
		// field info at specified 'position'
		if (position >= getCount()) {
			// Only the upper bound is checked; a negative position reaches ArrayList.get, which
			// throws IndexOutOfBoundsException.
			return null;
		} else {
			return attributeNames.get(position);
		}
	}

	/**
	 * Get the attribute value for the given attribute name.
	 **/
	public Object getAttributeValue(String attributeName) {
		return mAttributes == null ? null : mAttributes.get(attributeName);
	}

	@Override
	public Object getItem(int position) {
		// Returns the value, not the name. For a position past the end, the name is null, and the
		// lookup of a null key in the snapshot gives null.
		return getAttributeValue(getAttributeName(position));
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Maps each editable, visible field whose non-null snapshot value no longer equals the
	 * graphic's current value to the snapshot value. A field that was null and now has a value is
	 * not included. Both popupInfo and graphic must be set, and every snapshot field needs field
	 * info.
	 */
	Map<String, Object> getChangedAttributes() {

		Map<String, Object> changedAttributes = new HashMap<String, Object>();
		PopupInfo popupDef = mPopup.popupInfo;

		for (String field : mAttributes.keySet()) {
			PopupFieldInfo fieldInfo = popupDef.getFieldInfo(field);
			if (fieldInfo.isEditable() && fieldInfo.isVisible()) {
				Object orgValue = mAttributes.get(field);
				Object newValue = mPopup.graphic.getAttributeValue(field);
				if (orgValue != null && !orgValue.equals(newValue)) {
					changedAttributes.put(field, orgValue);
				}
			}
		}
		return changedAttributes;
	}

	/**
	 * Walks the graphic's keys rather than the snapshot's and stops at the first difference.
	 * Example: snapshot NAME="A" and graphic NAME="B" gives true. A snapshot null that now has a
	 * value does not count.
	 */
	boolean hasChangedAttributes() {
		Map<String, Object> graphicAttributes = mPopup.graphic.getAttributes();

		boolean changed = false;
		PopupInfo popupDef = mPopup.popupInfo;
		for (String field : graphicAttributes.keySet()) {
			PopupFieldInfo fieldInfo = popupDef.getFieldInfo(field);
			if (fieldInfo == null || !fieldInfo.isEditable() || !fieldInfo.isVisible()) {
				continue;
			}
			Object oldValue = mAttributes.get(field);
			Object newValue = graphicAttributes.get(field);
			if (oldValue != null && !oldValue.equals(newValue)) {
				changed = true;
				break;
			}
		}
		return changed;
	}

	/**
	 * refresh the attributes and formatting
	 */
	public abstract void refresh();

	/**
	 * Applies style for the separator
	 */
	public static class SeparatorView extends View implements
			ArcGISPopupStyle.IPopupStylable {

		public SeparatorView(Context context, ArcGISPopupStyle style) {
			super(context);
			// The style is applied before registering, so the view is correct even if the style
			// never calls it again.
			applyStyle(style, STYLE_ELEMENT.SEPARATOR);
			style.registerStylable(this);
		}

		@Override
		public Set<STYLE_ELEMENT> getRegisteredStyle() {
			return EnumSet.of(STYLE_ELEMENT.SEPARATOR);
		}

		@Override
		public void applyStyle(ArcGISPopupStyle style, STYLE_ELEMENT element) {
			this.setVisibility((style.isShowFieldSeparator()) ? VISIBLE : GONE);
			// A custom separator takes this view's place at the same index in the parent. The view
			// unregisters first so the style stops updating it. With no parent yet, nothing is
			// swapped.
			if (style.getCustomFieldSeparator() != null) {
				// remove style from styles list
				style.unregisterStylable(this);

				ViewGroup parent = (ViewGroup) this.getParent();
				if (parent != null) {
					int index = parent.indexOfChild(this);
					parent.removeView(this);

					parent.addView(style.getCustomFieldSeparator(), index);
					parent.postInvalidate();
				}
			} else {
				this.setBackgroundColor(style.getFieldSeparatorColor());
				// Full width, with the style's separator width used as the height in pixels.
				this.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						style.getFieldSeparatorWidth()));
			}
		}
	}

	/**
	 * Applies style for the field labels
	 */
	public static class FieldLabelView extends TextView implements
			ArcGISPopupStyle.IPopupStylable {

		public FieldLabelView(Context context, String label,
				ArcGISPopupStyle style) {
			super(context);
			// The top (15) and bottom (5) are converted from dp, while the right padding of 10 is
			// raw pixels.
			this.setPadding(0,
					PopupUtil.convertDpInPixels(context, 15),
					10, PopupUtil.convertDpInPixels(context, 5));
			applyStyle(style, STYLE_ELEMENT.FIELD_LABEL);
			this.setText(label);
			style.registerStylable(this);
		}

		@Override
		public Set<STYLE_ELEMENT> getRegisteredStyle() {
			return EnumSet.of(STYLE_ELEMENT.FIELD_LABEL);
		}

		@Override
		public void applyStyle(ArcGISPopupStyle style, STYLE_ELEMENT element) {
			// The style's label size is read as dip.
			this.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
					style.getFieldLabelFontSize());
			this.setTypeface(style.getFieldLabelFontType(),
					style.getFieldLabelFontStyle());
			this.setTextColor(style.getFieldLabelColor());
		}
	}

}
