/*
 * Base class for popup value formatters. fromJson picks the subclass from the keys of a format
 * JSON object: dateFormat gives a date formatter, places or digitSeparator give a number
 * formatter, and with none of these keys the result is null.
 */
package com.esri.core.map.popup;

import com.esri.core.internal.util.JsonUtils;
import com.esri.core.io.EsriServiceException;

import java.text.ParseException;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

public abstract class PopupFormatValue {
  public abstract String formattedValue(Object value) throws ParseException;

  public static PopupFormatValue fromJson(final JsonParser jp) throws Exception {
    PopupFormatValue value = null;
    if (!JsonUtils.atObjectStart(jp)) {
      throw new EsriServiceException("This response cannot be parsed."); //$NON-NLS-1$
    }

    while (jp.nextToken() != JsonToken.END_OBJECT) {
      String name = jp.getCurrentName();
      jp.nextToken();

      if ("dateFormat".equals(name)) { //$NON-NLS-1$
        // Replaces any number formatter built from earlier keys, so a dateFormat key that comes
        // after places or digitSeparator wins. The text is upper-cased before the name lookup.
        value =
            new PopupDateFormatValue(PopupDateFormatValue.DATE_FORMAT.valueOf(jp.getText().toUpperCase()));
      } else if ("places".equals(name)) { //$NON-NLS-1$
        if (value == null) {
          value = new PopupNumberFormatValue();
        }

        // Once dateFormat has set a date formatter, any later places or digitSeparator keys are
        // read but not applied.
        if (value instanceof PopupNumberFormatValue) {
          ((PopupNumberFormatValue) value).setPlaces(jp.getIntValue());
        }
      } else if ("digitSeparator".equals(name)) { //$NON-NLS-1$
        if (value == null) {
          value = new PopupNumberFormatValue();
        }

        if (value instanceof PopupNumberFormatValue) {
          ((PopupNumberFormatValue) value).setDigitSeparator(jp
              .getBooleanValue());
        }
      } else {
        jp.skipChildren();
      }
    }

    return value;
  }
}
