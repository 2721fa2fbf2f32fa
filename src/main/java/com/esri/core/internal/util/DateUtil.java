package com.esri.core.internal.util;

import java.util.Calendar;
import java.util.Date;

/**
 * Utility to help convert Dates, Longs, et. al., to ms since epoch of type
 * Long.
 */
public class DateUtil {

  public final static long toMillis(Object value) {
    // Long.MIN_VALUE is returned for null and for any other type, such as Integer.
    long rc = Long.MIN_VALUE;

    if (null == value) {
      return rc;
    }

    if (value instanceof Date) {
      rc = ((Date) value).getTime();
    } else if (value instanceof Calendar) {
      rc = ((Calendar) value).getTimeInMillis();
    } else if (value instanceof String) {
      // Parsed with the Date(String) constructor; unparseable text throws
      // IllegalArgumentException.
      rc = new Date((String) value).getTime();
    } else if (value instanceof Long) {
      rc = (Long) value;
    }

    return rc;
  }

}
