package com.esri.android.map.popup;

import com.esri.android.map.ags.ArcGISPopupInfo;
import com.esri.core.map.CodedValueDomain;
import com.esri.core.map.Domain;
import com.esri.core.map.FeatureTemplate;
import com.esri.core.map.FeatureType;
import com.esri.core.map.Field;
import com.esri.core.map.InheritedDomain;
import com.esri.core.map.popup.PopupFieldInfo;

import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Helper class to format attribute values. This helper will use
 * domain/coded-value information (if present), or will try and use Date or
 * Number formats for attribute information, to format the text.
 */
public class ArcGISValueFormat {

	private static final NumberFormat numberFormat = NumberFormat
			.getInstance(Locale.getDefault());
	final static DateFormat dateFormat = DateFormat.getDateInstance();

	private Popup popup;

	/*
	 * Create a new value formatter based on the data model in the Popup
	 */
	public ArcGISValueFormat(Popup pupup) {
		this.popup = pupup;
	}

	/**
	 * Formats a single value using the given field information and the
	 * feature type of the popup.
	 * 
	 * @param value
	 *            the value to format
	 * @param fieldInfo
	 *            the field information of the value
	 */
	public String formatValue(Object value, PopupFieldInfo fieldInfo) {
		return formatValue(popup.mFeatureType, value, fieldInfo);
	}

	/**
	 * A null value gives an empty string. Without field info the value is treated as a template,
	 * and its {name} placeholders are filled from the graphic's attributes.
	 */
	public String formatValue(FeatureType type, Object value, PopupFieldInfo fieldInfo) {
		return (value == null) ? "" : (fieldInfo != null) 
				? getCodedValueAndFormat(type, value, fieldInfo)
							: 
								expandTemplate(type, String.valueOf(value)); 
	}

	/**
	 * Returns either the codedValue name if present, or the formatted value as a String
	 *
	 * @param fieldInfo
	 * @return The formatted value
	 */
	protected String getCodedValueAndFormat(FeatureType type, Object value,
			PopupFieldInfo fieldInfo) {
		String formattedValue = "";
		boolean formatted = false;

		if (value == null)
			return "";

		// Popup info of another kind is wrapped so that field and type lookups can run on it.
		ArcGISPopupInfo gpi  = (popup.popupInfo instanceof ArcGISPopupInfo) ? (ArcGISPopupInfo) popup.popupInfo : new ArcGISPopupInfo(popup.popupInfo);

		formattedValue = value.toString();
		Field esriField = gpi.getField(fieldInfo.getFieldName());
		// Do we have a valid domain object?
		Domain d = findDomain(type, fieldInfo, esriField);

		// Order of precedence: coded-value domain, then type names for the type-id field, then the
		// field's own format, then date handling for field type 50. A code missing from the domain
		// falls back to the raw value text.
		if (d != null && d instanceof CodedValueDomain) {
			// coded-value substitution using Domain object
			Map<String, String> cv = ((CodedValueDomain) d).getCodedValues();
			formattedValue = cv.get(String.valueOf(value));
			if (formattedValue == null)
				formattedValue = String.valueOf(value);
		} else if(fieldInfo.getFieldName().equals(gpi.getTypeIdField())) {
			FeatureType[] types = gpi.getTypes();
			if(types != null) {
				// Types without templates match on their id as text. Otherwise each template's
				// prototype value for this field is matched, falling back to the type id. A
				// template match breaks only the template loop, so a later matching type replaces
				// the name.
				for(FeatureType t: types) {
					if(t.getTemplates() == null) {
						if(t.getId().equals(String.valueOf(value))){
							formattedValue = t.getName();
							break;
						}
					} else {
						for(FeatureTemplate ft: t.getTemplates()) {
							if (ft.getPrototype() != null) {
								Object tvalue = ft.getPrototype().get(fieldInfo.getFieldName());
								if(tvalue == null) {
									tvalue = t.getId();
									if (tvalue.equals(String.valueOf(value)))
										tvalue = value;
								}
								// Compared with equals, so a prototype value must have the same
								// boxed type as the value.
								if(tvalue.equals(value)) {
									formattedValue = ft.getName();
									break;
								}
							}
						}
					}
				}
			}
		} else {
			// now check datatypes
			try {
				if (fieldInfo.getFormat() != null) {
					formattedValue = fieldInfo.getFormat().formattedValue(value);
					formatted = true;
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
			if (!formatted && esriField != null) {
				if (esriField.getFieldType() == Field.esriFieldTypeDate) {
					// handle Date conversion which can take two forms...
					if (value instanceof Number)
						formattedValue = formatValue(new Date(((Number) value).longValue()));
					else {
						try {
							formattedValue = formatValue(DateFormat.getDateInstance().format(value));
						} catch (IllegalArgumentException ex) {
							formattedValue = value.toString();
						}
					}
				}
			}
		}

		return formattedValue;
	}

	/**
	 * Lookup order: the type-specific domain, then the field's domain, then, for the type-id field
	 * only, a coded-value domain of type id to type name. An InheritedDomain counts as absent so
	 * the field's domain applies. Returns null when nothing applies.
	 */
	Domain findDomain(FeatureType type, PopupFieldInfo info, Field field) {
		Domain ret = null;
		/*
		 * check in following order, type specific domain, layer level domain.
		 */
		ArcGISPopupInfo gpi  = (popup.popupInfo instanceof ArcGISPopupInfo) ? (ArcGISPopupInfo) popup.popupInfo : new ArcGISPopupInfo(popup.popupInfo);

		String typeIdField = gpi.getTypeIdField();
		if(type != null && type.getDomains() != null) {
			ret = (Domain) type.getDomains().get(info.getFieldName());
			if(ret instanceof InheritedDomain)
				ret = null;
		}
		if(ret == null && field != null) {
			ret = field.getDomain();
		}
		if(ret == null && typeIdField != null && typeIdField.equals(info.getFieldName())) {
			// LinkedHashMap keeps the types' order. Types without a name are skipped, and an empty
			// map yields no domain.
			LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
			FeatureType[] types = gpi.getTypes();
			if(types != null) {
				for(FeatureType t: types) {
					if(t != null && t.getName() != null)
						map.put(t.getId(), t.getName());
				}
			}
			if(map.size() > 0)
				ret = new CodedValueDomain(info.getFieldName(), map);
		}
		return ret;
	}

	/**
	 * Replaces every {name}, up to the first closing brace, with that attribute's value. The value
	 * is formatted through the field info whose name matches case-insensitively. Unknown
	 * attributes become empty, e.g. "{NAME} ({ID})" with NAME=Oak, ID=7 gives "Oak (7)". Without
	 * graphic attributes the template is returned unchanged.
	 */
	String expandTemplate(FeatureType type, String template) {
		if (template != null) {
			// matcher looking for { ... }
			String pattern = "\\{[^\\}]*\\}";
			// The matcher scans the original text, so reassigning template below does not disturb
			// the loop.
			Matcher m = Pattern.compile(pattern).matcher(template);
			// now examine in turn each time we're a match
			if (popup.graphic != null
					&& !popup.graphic.getAttributes().isEmpty()) {

				boolean found = false;
				while (m.find()) {
					found = true;
					int endIndex = m.group().indexOf("}");
					// isolate the matching text, excluding curly braces
					String mMatch = m.group()
							.substring(1, endIndex);

					// get value for attribute key
					Object mValue = popup.graphic.getAttributeValue(mMatch);
					if (mValue != null) {
						// now check coded values HashMap for key
						if(popup.popupInfo instanceof ArcGISPopupInfo){
							ArcGISPopupInfo gpi  = (ArcGISPopupInfo) popup.popupInfo;
							Map<String, PopupFieldInfo> fields = gpi.getFieldInfos();
							for (PopupFieldInfo field : fields.values()){
								if (field.getFieldName().equalsIgnoreCase(mMatch)) {
									mValue = getCodedValueAndFormat(type, mValue, field);
									break;
								}
							}
						}
					}

					// patch the value found into the template
					Object[] arrayOfObject = new Object[1];
					arrayOfObject[0] = Pattern.quote(mMatch);

					Pattern p = Pattern.compile(String
							.format("\\{%1$s\\}", arrayOfObject));
					Matcher matcher = p.matcher(template);
					// quoteReplacement keeps any $ or \ in the value literal.
					template = matcher.replaceAll((mValue == null) ? ""
							: Matcher.quoteReplacement(mValue.toString()));
				}

				return found ? template : template;
			}
		}
		return template;
	}

	/**
	 * Formats a single value based on it's object type
	 *
	 * @param o
	 * @return The formatted value
	 */
	public String formatValue(Object o) {
		if (o == null)
			return null;
		else if (o instanceof Double)
			return numberFormat.format(((Double) o).doubleValue());
		else if (o instanceof Long)
			return numberFormat.format(((Long) o).longValue());
		else if (o instanceof Integer)
			return numberFormat.format(Long.valueOf((Integer) o).longValue());
		else if (o instanceof Float)
			return numberFormat.format(Double.valueOf((Float) o).doubleValue());
		else if (o instanceof Date)
			return dateFormat.format(o);

		return o.toString();

	}

}
