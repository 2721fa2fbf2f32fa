/*
 * Holds the display settings for one attribute field in a popup and builds them from a JSON
 * object. fromJson walks the object key by key, fills the matching field and passes the nested
 * format object to PopupFormatValue.fromJson. PopupInfo.fromJson calls it for each element of its
 * fieldInfos array and keys the result by getFieldName.
 */
package com.esri.core.map.popup;

import com.esri.core.internal.util.JsonUtils;
import com.esri.core.io.EsriServiceException;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

/**
 * PopupFieldInfo defines how individual features carrying an attribute field
 * should appear in a Popup window.
 */
public class PopupFieldInfo {

	String fieldName;
	String label;
	PopupFormatValue format;
	/**
	 * When the JSON omits visible or isEditable, a field is shown by default and is read-only by
	 * default.
	 */
	boolean visible = true;
	boolean editable = false;
	String tooltip;
    String stringFieldOption;

	public String getFieldName() {
		return fieldName;
	}

	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public PopupFormatValue getFormat() {
		return format;
	}

	public void setFormat(PopupFormatValue format) {
		this.format = format;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public boolean isEditable() {
		return editable;
	}

	public void setEditable(boolean editable) {
		this.editable = editable;
	}

	public String getTooltip() {
		return tooltip;
	}

	public void setTooltip(String tooltip) {
		this.tooltip = tooltip;
	}

	public static PopupFieldInfo fromJson(JsonParser jp) throws Exception {
		// A parser that is not at the start of an object raises EsriServiceException.
		if (!JsonUtils.atObjectStart(jp)) {
			throw new EsriServiceException("This response cannot be parsed.");
		}

		PopupFieldInfo info = new PopupFieldInfo();

		while (jp.nextToken() != JsonToken.END_OBJECT) {
			String name = jp.getCurrentName();
			// The value token is kept so that a JSON null under format can be detected.
			JsonToken t = jp.nextToken();
			if ("fieldName".equals(name)) { //$NON-NLS-1$
				info.fieldName = jp.getText();
			} else if ("label".equals(name)) { //$NON-NLS-1$
				info.label = jp.getText();
			} else if ("format".equals(name)) { //$NON-NLS-1$
				// A null format leaves format null. An object with none of the dateFormat, places
				// or digitSeparator keys also gives null from PopupFormatValue.fromJson.
				if (!t.equals(JsonToken.VALUE_NULL))
					info.format = PopupFormatValue.fromJson(jp);
			} else if ("visible".equals(name)) { //$NON-NLS-1$
				info.visible = jp.getBooleanValue();
			} else if ("isEditable".equals(name)) { //$NON-NLS-1$
				info.editable = jp.getBooleanValue();
			} else if ("tooltip".equals(name)) { //$NON-NLS-1$
				info.tooltip = jp.getText();
			} else if ("stringFieldOption".equals(name)) {//$NON-NLS-1$
                info.stringFieldOption = jp.getText();
            } else {
				jp.skipChildren();
			}
		}

		return info;
	}
}
