package com.esri.android.map.popup;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.esri.android.map.MapView;
import com.esri.android.map.ags.ArcGISPopupInfo;
import com.esri.core.geometry.Geometry;
import com.esri.core.geometry.Point;
import com.esri.core.geometry.Polygon;
import com.esri.core.geometry.Polyline;
import com.esri.core.internal.util.DateUtil;
import com.esri.core.map.EditFieldsInfo;
import com.esri.core.map.EditInfo;
import com.esri.core.symbol.MarkerSymbol;
import com.esri.core.symbol.Symbol;
import com.esri.core.symbol.TextSymbol;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.EnumSet;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The title view for {@link Popup}
 * 
 */
public class ArcGISTitleView extends RelativeLayout implements ArcGISPopupStyle.IPopupStylable,
		PopupRefreshable {
	
	/**
	 * True once an image is supplied through setSymbol. It only matters while no Symbol exists:
	 * then refresh skips generating one.
	 */
	private boolean symbolSet;
	private Symbol symbol;

	private TextView titleView;
	private ImageView symbolView;
	private TextView editInfoView;
	private TextView geometryInfoView;
	private int symbolPaddingLeft = 1;
	private int symbolPaddingTop = 1;
	private int symbolPaddingRight = 2;
	private int symbolPaddingBottom = 2;
	private ArcGISValueFormat valueFormat;
	Popup popup;
	MapView mapView;
	static final int DEFAULT_SYMBOL_SIZE_DP = 48;

	public ArcGISTitleView(Context context, Popup popup, MapView mapView) {
		super(context);
		this.popup = popup;
		this.mapView = mapView;
		this.symbol = popup.graphic.getSymbol();
		valueFormat = new ArcGISValueFormat(popup);

		ArcGISPopupStyle style = ((ArcGISLayout) popup.getLayout()).getStyle();
		style.registerStylable(this);
		titleView = new TextView(getContext());
		// Ids 1 to 4 only need to be distinct inside this layout, because the RIGHT_OF and BELOW
		// rules refer to them.
		titleView.setId(1);
		titleView.setPadding(10, 0, 0, 0);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
				style.getPopupTitleFontSize());
		titleView.setTypeface(style.getPopupTitleFontType(),
				style.getPopupTitleFontStyle());
		titleView.setTextColor(style.getPopupTitleColor());

		geometryInfoView = new TextView(getContext());
		geometryInfoView.setId(2);
		geometryInfoView.setPadding(10, 0, 0, 0);

		editInfoView = new TextView(getContext());
		editInfoView.setId(3);
		editInfoView.setPadding(10, 0, 0, 0);

		symbolView = new ImageView(getContext());
		symbolView.setPadding(symbolPaddingLeft, symbolPaddingTop,
				symbolPaddingRight, symbolPaddingBottom);
		symbolView.setId(4);
		symbolView.setFocusable(true);
		symbolView.setFocusableInTouchMode(true);
		symbolView.setScaleType(ImageView.ScaleType.CENTER);

		// The symbol box is square, DEFAULT_SYMBOL_SIZE_DP converted to pixels on each side.
		int defaultSymbolSize = PopupUtil.convertDpInPixels(getContext(),
				DEFAULT_SYMBOL_SIZE_DP);
		RelativeLayout.LayoutParams symbolParams = new RelativeLayout.LayoutParams(
				defaultSymbolSize, defaultSymbolSize);
		// -1 is RelativeLayout.TRUE for a rule that takes no anchor view.
		symbolParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
		addView(symbolView, symbolParams);
		RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);

		titleParams.addRule(RelativeLayout.RIGHT_OF, symbolView.getId());
		addView(titleView, titleParams);

		RelativeLayout.LayoutParams edInfoViewParams = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		edInfoViewParams.addRule(RelativeLayout.RIGHT_OF, symbolView.getId());
		edInfoViewParams.addRule(RelativeLayout.BELOW, titleView.getId());
		addView(editInfoView, edInfoViewParams);

		RelativeLayout.LayoutParams geoInfoViewParams = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		geoInfoViewParams.addRule(RelativeLayout.RIGHT_OF, symbolView.getId());
		geoInfoViewParams.addRule(RelativeLayout.BELOW, editInfoView.getId());
		addView(geometryInfoView, geoInfoViewParams);

		refresh();
	}

	/**
	 * Updates the title of a popup.
	 */
	@Override
	public void refresh() {
		// Without popup info the title keeps its previous text.
		if (popup.popupInfo != null) {

			String title = valueFormat.formatValue(popup.mFeatureType,
					popup.popupInfo.getTitle(), null);
			// If there is no title, display blank text
			if (title == null || "null".equalsIgnoreCase(title)) {
				// A missing title can format to null or to the text "null"; both show as empty.
				title = "";
			}

			titleView.setText(title);
		}

		String esriEditInfoText = buildEditInfo();
		setEditInfo(esriEditInfoText);

		// An image is generated only with a map view, and only when a Symbol exists or no image
		// was supplied. A Symbol that exists replaces any supplied image on every refresh.
		if (mapView != null
				&& ((symbol == null && !symbolSet) || symbol instanceof Symbol)) {
			// If no symbol is explicitly passed, generate a default symbol
			// based on the type of the geometry.

			Geometry geom = null;
			// A graphic without geometry is drawn as a point.
			Geometry.Type geometryType = (popup.graphic.getGeometry() == null) ? Geometry.Type.Point
					: popup.graphic.getGeometry().getType();
			int symbolHeightPx = PopupUtil.convertDpInPixels(getContext(),
					DEFAULT_SYMBOL_SIZE_DP);
			int symbolWidthPx = symbolHeightPx;

			// Sample geometries use pixel coordinates inside the symbol box. With a 96 px box a
			// line runs from (0,0) to (96,96), and area types draw the box outline.
			switch (geometryType) {
			case Line:
			case Polyline:
				geom = new Polyline();
				int pathStartX = 0;
				int pathStartY = 0;
				int pathEndX = symbolWidthPx;
				int pathEndY = symbolHeightPx;

				((Polyline) geom).startPath(pathStartX, pathStartY);
				((Polyline) geom).lineTo(pathEndX, pathEndY);
				break;

			case Envelope:
			case MultiPoint:
			case Polygon:
				geom = new Polygon();
				((Polygon) geom).startPath(0, 0);
				((Polygon) geom).lineTo(0, symbolHeightPx);
				((Polygon) geom).lineTo(symbolWidthPx, symbolHeightPx);
				((Polygon) geom).lineTo(symbolWidthPx, 0);
				((Polygon) geom).lineTo(0, 0);
				break;

			default:
				// Marker size comes from the symbol's height and width in dp, truncated to int, so
				// 12.7 becomes 12. Results of zero or less fall back to DEFAULT_SYMBOL_SIZE_DP
				// taken directly as pixels. The point then sits in the middle, e.g. (48, 48) for a
				// 96 px box.
				if (symbol != null && symbol instanceof MarkerSymbol) {
					symbolHeightPx = PopupUtil.convertDpInPixels(getContext(),
							(int) ((MarkerSymbol) symbol).getHeight());
					if (symbolHeightPx <= 0)
						symbolHeightPx = DEFAULT_SYMBOL_SIZE_DP;

					symbolWidthPx = PopupUtil.convertDpInPixels(getContext(),
							(int) ((MarkerSymbol) symbol).getWidth());
					if (symbolWidthPx <= 0)
						symbolWidthPx = DEFAULT_SYMBOL_SIZE_DP;
				}

				// Text symbols are drawn with the sample text "abc" at the origin. setText changes
				// the symbol object held by this view.
				if (symbol != null && symbol instanceof TextSymbol) {
					((TextSymbol) symbol).setText("abc");
					geom = new Point(0, 0);
					break;
				}

				// Otherwise default to a point geometry
				geom = new Point(symbolWidthPx / 2, symbolHeightPx / 2);
				break;
			}

			// A symbol is derived from the popup info only when the graphic has none, and only for
			// ArcGISPopupInfo.
			if (symbol == null && popup.popupInfo != null
					&& popup.graphic != null) {
				if (popup.popupInfo instanceof ArcGISPopupInfo) {
					symbol = ((ArcGISPopupInfo) popup.popupInfo)
							.createSymbolFromGraphic(popup.graphic);
				}
			}

			// Drawn on the popup background colour so the image matches the view behind it.
			Bitmap symbolBitmap = mapView.createSymbolImage(symbol, geom,
					symbolWidthPx, symbolHeightPx, popup.getLayout().getStyle()
							.getPopupBackgroundColor());
			if (symbolView != null) {
				symbolView.setImageBitmap(symbolBitmap);
			}
		}

	}

	/**
	 * Builds the edit information for the {@link Popup}
	 * 
	 * @return the edit information text, or null if there is none.
	 */
	private String buildEditInfo() {

		// Non-ArcGIS popup info returns "" and missing edit fields return null. setEditInfo shows
		// "" as an empty visible line and hides the view for null.
		if (!(popup.popupInfo instanceof ArcGISPopupInfo))
			return "";

		ArcGISPopupInfo popupInfo = (ArcGISPopupInfo) popup.popupInfo;

		if (popupInfo == null) {
			return "";
		}

		// Get an EditFieldsInfo object containing the field names for storing
		// edit information if available, otherwise
		// return null
		EditFieldsInfo editFieldsInfo = popupInfo.getEditFieldsInfo();
		if (editFieldsInfo == null)
			return null;

		String editorFieldName = editFieldsInfo.getEditorField();

		// Search for an editor, if a field name has been specified
		String creationUserValue = null;
		if (editorFieldName != null) {
			creationUserValue = (String) popup.graphic.getAttributeValue(editorFieldName);
		}

		// Search for an edit date, if a field name has been specified
		Object creationDateObj = null;
		String creationDateFieldName = editFieldsInfo.getEditDateField();
		if (creationDateFieldName != null) {
			creationDateObj = popup.graphic.getAttributeValue(creationDateFieldName);
		}

		// Without an editor and an edit date the feature is treated as
		// created rather than edited.
		boolean typeIsEdit = creationUserValue == null
				&& creationDateObj == null ? false : true;
		EditInfo.ACTION_TYPE type = typeIsEdit ? EditInfo.ACTION_TYPE.EDIT
				: EditInfo.ACTION_TYPE.CREATION;

		String useridField = null;
		String dateField = null;
		Object dateObject = null;
		Calendar date = null;
		String userId = null;
		String baseStringResourceName = null;
		String baseStringValue = null;

		// Each branch picks a resource name and an English fallback. A user id selects the "_user"
		// variant, which carries a ${userId} token.
		switch (type) {
		case CREATION:
			useridField = editFieldsInfo.getCreatorField();
			userId = (String) popup.graphic.getAttributeValue(useridField);
			if (userId == null || userId.length() == 0) {
				baseStringResourceName = "ags_creation";
				baseStringValue = "Created";
			} else {
				baseStringResourceName = "ags_creation_user";
				baseStringValue = "Created by ${userId}";
			}
			dateField = editFieldsInfo.getCreationDateField();
			dateObject = popup.graphic.getAttributeValue(dateField);
			break;
		case EDIT:
			useridField = editFieldsInfo.getEditorField();
			userId = (String) popup.graphic.getAttributeValue(useridField);
			if (userId == null || userId.length() == 0) {
				baseStringResourceName = "ags_edit";
				baseStringValue = "Edited";
			} else {
				baseStringResourceName = "ags_edit_user";
				baseStringValue = "Edited by ${userId}";
			}
			dateField = editFieldsInfo.getEditDateField();
			dateObject = popup.graphic.getAttributeValue(dateField);
			break;
		default:
			return null;
		}

		String finalValue = null;

		// With no date, the plain "Created" or "Edited" wording says nothing useful, so it yields
		// null unless there is a user id.
		if (dateObject == null || String.valueOf(dateObject).length() == 0) {
			if (userId == null || userId.length() == 0)
				return null;
			else
				finalValue = getStringResource(baseStringResourceName,
						baseStringValue);
		} else {
			// Age picks the wording: under 1 minute, 1 to 2 minutes, under 1 hour, 1 to 2 hours,
			// under 1 day, under 1 week, otherwise the full date. E.g. 90 000 ms reads "a minute
			// ago" and 7 200 000 ms reads "2 hours ago". A future date gives a negative age and
			// reads as seconds ago.
			long millis = DateUtil.toMillis(dateObject);

			long now = System.currentTimeMillis();

			date = Calendar.getInstance();

			date.setTimeInMillis(millis);

			long eTime = now - millis;
			if (eTime < MILLIS_PER_MINUTE) {
				// Resource names take the same suffix as the fallback, e.g.
				// "ags_edit_user_hours_ago".
				finalValue = getStringResource(baseStringResourceName
						+ "_seconds_ago", baseStringValue + SECONDS_AGO_SUFFIX);
			} else if (MILLIS_PER_MINUTE <= eTime && eTime < 2 * MILLIS_PER_MINUTE) {
				finalValue = getStringResource(baseStringResourceName
						+ "_a_minute_ago", baseStringValue + A_MINUTE_AGO_SUFFIX);
			} else if (eTime < MILLIS_PER_HOUR) {
				finalValue = getStringResource(baseStringResourceName
						+ "_minutes_ago", baseStringValue + MINUTES_AGO_SUFFIX);
			} else if (MILLIS_PER_HOUR <= eTime && eTime < 2 * MILLIS_PER_HOUR) {
				finalValue = getStringResource(baseStringResourceName + "_an_hour_ago", baseStringValue + AN_HOUR_AGO_SUFFIX);
			} else if (eTime < MILLIS_PER_DAY) {
				finalValue = getStringResource(baseStringResourceName + "_hours_ago", baseStringValue + HOURS_AGO_SUFFIX);
			} else if (MILLIS_PER_DAY <= eTime && eTime < MILLIS_PER_WEEK) {
				finalValue = getStringResource(
						baseStringResourceName + "_weekday", baseStringValue
								+ WEEKDAY_SUFFIX);
			} else {
				finalValue = getStringResource(
						baseStringResourceName + "_full", baseStringValue
								+ FULL_DATE_SUFFIX);
			}
		}

		// The order must match the TOKEN_ constants because index i is passed to formatDateToken;
		// index 0 is the user id. Braces are escaped so ${name} matches literally. A null value
		// replaces its token with empty text.
		String[] tokens = { "userId", "minutes", "hours",
				"weekday", "formattedDate", "formattedTime" };
		for (int i = 0; i < tokens.length; i++) {
			Pattern pattern = Pattern.compile(String
					.format("\\$\\{%1$s\\}", tokens[i]));

			Matcher matcher = pattern.matcher(finalValue);

			String newValue;
			if (matcher.find()) {
				newValue = (i == 0) ? userId : formatDateToken(i, date);
				finalValue = matcher.replaceAll(newValue == null ? "" : Matcher.quoteReplacement(newValue));			
			}
		}

		return finalValue;
	}

	/**
	 * Looks up a string resource by name, falling back to a default value.
	 * 
	 * @param sourceResourceName
	 *            the name of the string resource.
	 * @param defaultStringValue
	 *            the value used when the resource does not exist.
	 * @return the resource string or the default value.
	 */
	private String getStringResource(String sourceResourceName, String defaultStringValue) {

		Resources resources = getContext().getResources();
		// getIdentifier returns 0 when the app package defines no string of that name. An app can
		// therefore replace or localise each phrase by defining it.
		int resourceName = resources.getIdentifier(sourceResourceName, "string", getContext().getPackageName());
		return (resourceName == 0) ? defaultStringValue : resources.getString(resourceName);
	}

	/**
	 * Elapsed time between the current time and the time value for the token.
	 * This will return the time in milliseconds minus the time when
	 * {@code timeStamp} was snapped.
	 * 
	 * @param timeStamp
	 *            The moment in time used as the lower limit.
	 * @return The difference between now and the incoming time.
	 */
	private long elapsedMillis(Calendar timeStamp) {
		long now = System.currentTimeMillis();
		return now - timeStamp.getTimeInMillis();
	}

	/**
	 * Formats String values for date tokens as a String.
	 * 
	 * @param index
	 *            The index of the token.
	 * @param date
	 *            A Calendar instance.
	 * @return A String value for the token using the date and current
	 *         Locale.
	 */
	private String formatDateToken(int index, Calendar date) {

		String formattedValue = null;

		// Null when there was no date; the caller then substitutes empty text.
		if (date == null) {
			return formattedValue;
		}

		switch (index) {
		case TOKEN_MINUTES: // minutes
			try {
				// Integer division truncates, e.g. 179 999 ms gives 2 minutes.
				long minutes = elapsedMillis(date) / MILLIS_PER_MINUTE;
				formattedValue = Long.toString(minutes);
			} catch (Exception e) {
				Log.e("PopupView",
						"Date = " + date.getTime().toLocaleString(), e);
			}
			break;

		case TOKEN_HOURS: // hours
			try {
				long hours = elapsedMillis(date) / MILLIS_PER_HOUR;
				formattedValue = Long.toString(hours);
			} catch (Exception e) {
				Log.e("PopupView",
						"Date = " + date.getTime().toLocaleString(), e);
			}
			break;

		case TOKEN_WEEKDAY: // weekday
			try {
				// EEEE gives the full weekday name in the default locale.
				formattedValue = new SimpleDateFormat("EEEE",
						Locale.getDefault()).format(date.getTime());
			} catch (Exception e) {
				Log.e("PopupView",
						"Date = " + date.getTime().toLocaleString(), e);
			}
			break;

		case TOKEN_FORMATTED_DATE: // formattedDate
			try {
				// Short date and time styles follow the default locale.
				formattedValue = DateFormat.getDateInstance(DateFormat.SHORT)
						.format(date.getTime());
			} catch (Exception e) {
				Log.e("PopupView",
						"Date = " + date.getTime().toLocaleString(), e);
			}
			break;

		case TOKEN_FORMATTED_TIME: // formattedTime
			try {
				formattedValue = DateFormat.getTimeInstance(DateFormat.SHORT)
						.format(date.getTime());
			} catch (Exception e) {
				Log.e("PopupView",
						"Date = " + date.getTime().toLocaleString(), e);
			}
			break;

		default:
			break;
		}

		return formattedValue;
	}

	/**
	 * Sets the title of {@link Popup}
	 * 
	 * @param title
	 *            the title for a Popup.
	 */
	public void setTitle(String title) {
		if (titleView != null) {
			titleView.setText(title);
		}
	}

	/**
	 * Sets the symbol of {@link Popup} with a {@link Bitmap} image
	 * 
	 * @param symbol
	 *            the {@link Bitmap Bitmap} image.
	 */
	public void setSymbol(Bitmap symbol) {
		if (symbolView != null) {
			symbolView.setImageBitmap(symbol);
			symbolSet=true;
		}
	}

	/**
	 * Sets the symbol of {@link Popup} with a {@link Drawable}
	 * 
	 * @param symbol
	 *            the {@link Drawable} symbol.
	 */
	public void setSymbol(Drawable symbol) {
		if (symbolView != null) {
			symbolView.setImageDrawable(symbol);
			symbolSet=true;
		}
	}

	/**
	 * Sets the symbol of a {@link Popup} with a resource id of an image
	 * 
	 * @param resId
	 *            the resource id of an image.
	 */
	public void setSymbol(int resId) {
		if (symbolView != null){
			symbolView.setImageResource(resId);
			symbolSet=true;
		}
	}

	public Symbol getSymbol() {
		return this.symbol;
	}

	/**
	 * Sets the geometry information of a {@link Popup}
	 * 
	 * @param info
	 *            the text of the geometry information.
	 */
	public void setGeometryInfo(String info) {
		if (geometryInfoView != null && info != null) {
			SpannableString span = SpannableString.valueOf(info);
			span.setSpan(new StyleSpan(Typeface.ITALIC), 0, span.length(), 0);
			geometryInfoView.setText(span);
			geometryInfoView.setVisibility(View.VISIBLE);
		} else if (geometryInfoView != null) {
			geometryInfoView.setVisibility(View.GONE);
		}
	}

	private static final String SECONDS_AGO_SUFFIX = " seconds ago";
	private static final String A_MINUTE_AGO_SUFFIX = " a minute ago";
	private static final String MINUTES_AGO_SUFFIX = " ${minutes} minutes ago";
	private static final String AN_HOUR_AGO_SUFFIX = " an hour ago";
	private static final String HOURS_AGO_SUFFIX = " ${hours} hours ago";
	private static final String WEEKDAY_SUFFIX = " on ${weekday} at ${formattedTime}";
	private static final String FULL_DATE_SUFFIX = " on ${formattedDate} at ${formattedTime}";

	private static final String CREATED_TEXT = "Created";
	private static final String EDITED_TEXT = "Edited";

	private static final String CREATED_BY_TEXT = "Created by ${userId}";
	private static final String EDITED_BY_TEXT = "Edited by ${userId}";

	private static final int MILLIS_PER_MINUTE = 60000;
	private static final int MILLIS_PER_HOUR = 3600000;
	private static final int MILLIS_PER_DAY = 86400000;
	private static final int MILLIS_PER_WEEK = 604800000;

	/**
	 * Indices into the tokens array in buildEditInfo; both must keep the same order.
	 */
	private static final int TOKEN_USER_ID = 0;
	private static final int TOKEN_MINUTES = 1;
	private static final int TOKEN_HOURS = 2;
	private static final int TOKEN_WEEKDAY = 3;
	private static final int TOKEN_FORMATTED_DATE = 4;
	private static final int TOKEN_FORMATTED_TIME = 5;

	/**
	 * Sets the edit information of a Popup
	 * 
	 * @param info
	 *            the edit information.
	 */
	public void setEditInfo(String info) {
		if (editInfoView != null) {
			// null hides the line. Any other string, even an empty one, is shown in italics.
			if (info == null) {

				editInfoView.setVisibility(View.GONE);

			} else {

				SpannableString span = SpannableString.valueOf(info);
				span.setSpan(new StyleSpan(Typeface.ITALIC), 0, span.length(),
						0);
				editInfoView.setText(span);
				editInfoView.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Gets the MapView object
	 * 
	 * @return the {@link MapView} object.
	 */
	public MapView getMapView() {
		return mapView;
	}

	/**
	 * Sets the MapView object associated with the {@link Popup} object
	 * 
	 * @param mapView
	 *            the {@link MapView} object associated with the Popup.
	 */
	public void setMapView(MapView mapView) {
		this.mapView = mapView;
	}

	@Override
	public void applyStyle(ArcGISPopupStyle style, ArcGISPopupStyle.STYLE_ELEMENT element) {
		// Only the background and the title are restyled; the edit and geometry lines keep their
		// defaults.
		switch (element) {
		case POPUP_BACKGROUND:
			setBackgroundColor(style.getPopupBackgroundColor());
			break;
		case POPUP_TITLE:
			titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
					style.getPopupTitleFontSize());
			titleView.setTypeface(style.getPopupTitleFontType(),
					style.getPopupTitleFontStyle());
			titleView.setTextColor(style.getPopupTitleColor());
			break;
		default:
			break;
		}

	}

	@Override
	public Set<ArcGISPopupStyle.STYLE_ELEMENT> getRegisteredStyle() {
		return EnumSet.of(ArcGISPopupStyle.STYLE_ELEMENT.POPUP_BACKGROUND,
				ArcGISPopupStyle.STYLE_ELEMENT.POPUP_TITLE);
	}

}
