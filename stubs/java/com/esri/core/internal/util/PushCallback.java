// Stand-in for com.esri.core.internal.util.PushCallback of the ArcGIS mapping SDK (ArcGIS Runtime for
// Android), which can't be had: only the member the tree calls, the compressed-geometry decoder.
package com.esri.core.internal.util;

import com.esri.core.geometry.Polyline;

public class PushCallback {

  /**
   * Decodes an ArcGIS compressed geometry string ("+1m91-6fkfr+202tp..."): the first number is the
   * coordinate multiplier, then x and y deltas in base 32 with their signs.
   */
  public static Polyline fromCompressedGeometry(String s) {
    Polyline line = new Polyline();
    java.util.List<Long> nums = new java.util.ArrayList<Long>();
    int i = 0;
    while (i < s.length()) {
      int j = i + 1;
      while (j < s.length() && s.charAt(j) != '+' && s.charAt(j) != '-') j++;
      long v = Long.parseLong(s.substring(i + 1, j), 32);
      nums.add(s.charAt(i) == '-' ? -v : v);
      i = j;
    }
    if (nums.isEmpty()) return line;
    double mult = nums.get(0);
    long x = 0, y = 0;
    for (int k = 1; k + 1 < nums.size(); k += 2) {
      x += nums.get(k);
      y += nums.get(k + 1);
      if (k == 1) line.startPath(x / mult, y / mult);
      else line.lineTo(x / mult, y / mult);
    }
    return line;
  }
}
