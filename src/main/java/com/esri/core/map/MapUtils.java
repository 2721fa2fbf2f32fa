package com.esri.core.map;

import android.graphics.Color;

import com.esri.core.geometry.SpatialReference;
import com.esri.core.symbol.Symbol;
import com.esri.core.symbol.TextSymbol;

/**
 * Internal utility class for map objects.
 * 
 */
public class MapUtils {

	public final static SpatialReference getSpatialReference(Graphic graphic) {
		return graphic == null ? null : graphic.spatialReference;
	}

	/**
	 * For each text symbol whose text is null or blank, takes the text from the first attribute
	 * named "text", matched ignoring case.
	 */
	public final static void fillEmptyTextSymbols(FeatureSet fSet) {

		if (fSet == null) {
			return;
		}

		Graphic[] graphics = fSet.getGraphics();
		if (graphics == null) {
			return;
		}

		for (Graphic graphic : graphics) {
			if (graphic == null) {
				continue;
			}

			Symbol s = graphic.getSymbol();
			if (s == null) {
				continue;
			}

			if (!(s instanceof TextSymbol)) {
				continue;
			}

			TextSymbol textSymbol = (TextSymbol) s;
			String text = textSymbol.getText();
			if (text != null && text.trim().length() >= 1) {
				continue;
			}

			// try to find and substitute the text value
			String[] attNames = graphic.getAttributeNames();
			if (attNames == null) {
				continue;
			}

			for (String attName : attNames) {
				if (attName == null || !attName.equalsIgnoreCase("text")) {
					continue;
				}

				Object t = graphic.getAttributeValue(attName);
				if (t != null) {
					textSymbol.setText(t.toString());
					graphic.setSymbol(textSymbol);
				}

				// Only the first matching attribute is used; when its value is null the symbol
				// stays blank.
				break;
			}
		}
	}

	/**
	 * Convert an attribute value given as a string into its intended data
	 * type, based on the type of the named field.
	 * 
	 * @param objectValue
	 * @param fieldName
	 * @param fields
	 * @return Object
	 */
	public final static Object parseFieldValue(String objectValue,
			String fieldName, Field[] fields) {

		// A blank value, a null name or field list, an unmatched name or a type code not listed
		// below all give null.
		if (objectValue == null || objectValue.trim().equals("")) {
			return null;
		}

		if (fieldName == null || fields == null) {
			return null;
		}

		Object oRet = null;

		for (Field field : fields) {
			if (!field.getName().equals(fieldName)) {
				continue;
			}

			String sVal = objectValue;

			// field type codes
			switch (field.getFieldType()) {
			case Field.esriFieldTypeInteger:
			case Field.esriFieldTypeSmallInteger:
				try {
					oRet = Integer.valueOf(sVal);
				} catch (NumberFormatException e) {
					// A value that is not decimal is retried as hexadecimal, so "ff" becomes 255;
					// if both parses fail the NumberFormatException propagates.
					oRet = new Integer(Integer.parseInt(sVal, 16));
				}
				break;
			case Field.esriFieldTypeDouble:
			case Field.esriFieldTypeSingle:
				oRet = Double.valueOf(sVal);
				break;
			case Field.esriFieldTypeDate:
			case Field.esriFieldTypeOID:
				try {
					oRet = Long.valueOf(sVal);
				} catch (NumberFormatException e) {
					// Text that is not a whole number is returned as the original string.
					oRet = sVal;
				}
				break;
			case Field.esriFieldTypeString:
			case Field.esriFieldTypeGlobalID:
			case Field.esriFieldTypeGUID:
				oRet = sVal;
				break;
			default:
				break;
			}
			break;
		}
		return oRet;
	}

	/**
	 * Convert an android (ARGB) color into an Esri (ABGR) color.
	 */
	public final static int toEsriColor(int color) {
		// Example: ARGB 0x80FF0000 becomes ABGR 0x800000FF. Red and blue trade bytes, while alpha
		// and green stay in place.
		return (Color.alpha(color) << 24) | (Color.blue(color) << 16)
				| (Color.green(color) << 8) | Color.red(color);
	}

	/**
	 * Convert an Esri (ABGR) color into an android (ARGB) color.
	 */
	public final static int fromEsriColor(int color) {
		// Inverse of toEsriColor: ABGR 0x800000FF gives back ARGB 0x80FF0000.
		return Color.argb((color >> 24) & 0XFF,// alpha
				(color & 0xFF),// red
				((color >> 8) & 0xFF), ((color >> 16) & 0xFF));// green//blue
	}
}
