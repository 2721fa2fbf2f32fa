// Stand-in for com.esri.core.map.popup.PopupDateFormatValue of the ArcGIS mapping SDK (ArcGIS Runtime for Android), which can't be had:
// only the members the tree calls.
package com.esri.core.map.popup;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class PopupDateFormatValue extends PopupFormatValue {

  public enum DATE_FORMAT {
    SHORTDATE("MM/dd/yyyy"), LONGDATE("EEEE, MMMM dd, yyyy"), DAYSHORTMONTHYEAR("dd MMM yyyy"),
    LONGMONTHDAYYEAR("MMMM dd, yyyy"), SHORTDATELE("dd/MM/yyyy"), LONGMONTHYEAR("MMMM yyyy"),
    SHORTMONTHYEAR("MMM yyyy"), YEAR("yyyy"), SHORTDATESHORTTIME("MM/dd/yyyy h:mm a"),
    SHORTDATELESHORTTIME24("dd/MM/yyyy HH:mm");

    final String pattern;

    DATE_FORMAT(String pattern) { this.pattern = pattern; }
  }

  private final DATE_FORMAT format;

  public PopupDateFormatValue(DATE_FORMAT format) { this.format = format; }

  @Override
  public String formattedValue(Object value) throws ParseException {
    Date d = value instanceof Date ? (Date) value : new Date(((Number) value).longValue());
    return new SimpleDateFormat(format.pattern, Locale.getDefault()).format(d);
  }
}
