/*
 * Number formatter backed by a NumberFormat for the default locale; places sets its fraction
 * digits and digitSeparator sets its grouping.
 */
package com.esri.core.map.popup;

import java.text.NumberFormat;

public class PopupNumberFormatValue extends PopupFormatValue {
  NumberFormat numberFormat = null;

  public PopupNumberFormatValue() {
    numberFormat = NumberFormat.getInstance();
  }

  public PopupNumberFormatValue(int displayPlaces, boolean useSeparator) {
    this();
    numberFormat.setGroupingUsed(useSeparator);
    numberFormat.setMaximumFractionDigits(displayPlaces);
    // Setting both the minimum and the maximum to displayPlaces fixes the digit count, so 3.5 with
    // 2 places prints 3.50 in a locale that uses '.' as the decimal point.
    numberFormat.setMinimumFractionDigits(displayPlaces);
  }

  public int getPlaces() {
    return numberFormat.getMaximumFractionDigits();
  }

  public void setPlaces(int places) {
    numberFormat.setMaximumFractionDigits(places);
    numberFormat.setMinimumFractionDigits(places);
  }

  public boolean getDigitSeparator() {
    return numberFormat.isGroupingUsed();
  }

  public void setDigitSeparator(boolean digitSeparator) {
    numberFormat.setGroupingUsed(digitSeparator);
  }

  @Override
  public String formattedValue(Object value) {
    // Non-numbers are printed with String.valueOf, so a null value gives "null".
    if (!(value instanceof Number)) {
      return String.valueOf(value);
    } else {
      Number v = (Number) value;
      String fValue;
      // Doubles, and any number with a fractional part, take the double path. Whole non-Double
      // numbers take the long path; for example, Integer 1234 with 2 places and separators on
      // prints 1,234.00 in an English locale.
      if ((value instanceof Double) || (v.doubleValue() != v.longValue())) {
        fValue = numberFormat.format(v.doubleValue());
      } else {
        // whole numbers that are not Doubles are formatted as longs
        fValue = numberFormat.format(v.longValue());
      }

      return fValue;
    }
  }
}
