/*
 * Null-tolerant helpers that test arrays and strings for emptiness and join array elements into
 * one delimited string.
 */
package com.esri.core.internal.util;

/**
 * Utilities to System.Arrays that are not already in the system.
 */
public class ArrayUtil {

  public final static <T> boolean isEmpty(T[] items) {
    return (items == null) || (items.length == 0);
  }

  public final static boolean isEmpty(int[] items) {
    return (items == null) || (items.length == 0);
  }

  /**
   * Joins the string values of the items, separated by the delimiter.
   */
  public final static <T> String join(T[] items, String delimeter) {
    if (!isEmpty(items)) {
      StringBuilder builder = new StringBuilder();
      int lastElement = items.length - 1;

      for (int t = 0; t <= lastElement; t++) {
        // The delimiter goes before every element except the first, so {1,2,3} with "," gives
        // "1,2,3"; null elements appear as "null".
        builder.append(t == 0 ? "" : delimeter);
        builder.append(String.valueOf(items[t]));
      }
      return builder.toString();
    }
    // Null or empty arrays give an empty string, not null.
    return "";
  }

  public final static String join(int[] items, String delimeter) {
    if (!isEmpty(items)) {
      int lastElement = items.length - 1;
      StringBuilder builder = new StringBuilder();
      for (int index = 0; index <= lastElement; index++) {
        builder.append(items[index]);
        if (index != lastElement) {
          builder.append(delimeter);
        }
      }
      return builder.toString();
    } else {
      return "";
    }
  }

  public final static boolean isBlank(String s) {
    // A whitespace-only string counts as blank, because trim removes it.
    return s == null || s.trim().length() < 1;
  }

}
