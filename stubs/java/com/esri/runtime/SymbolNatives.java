// Part of the stand-in for the native runtime of the ArcGIS mapping SDK (libruntimecore_java), which can't
// be had: the natives of DictionaryRenderer, SymbolDictionaryImpl and MessageProcessorInternal (military
// symbol dictionaries and messages). Their data files can't be had either, so these answer plainly: a
// dictionary has no symbols, a processor takes no messages, and label settings are kept as set.
package com.esri.runtime;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import android.graphics.Bitmap;

public final class SymbolNatives {

  private static final AtomicLong NEXT = new AtomicLong(1);
  private static final Map<Long, double[]> LABELS = new HashMap<Long, double[]>();
  private static final Map<Long, String[]> SPATIAL_REFERENCES = new HashMap<Long, String[]>();

  private SymbolNatives() {
  }

  /** Per renderer handle: {symbol scale factor, labels visible (1/0), label min scale, label max scale}. */
  private static synchronized double[] labels(long h) {
    double[] l = LABELS.get(h);
    if (l == null) LABELS.put(h, l = new double[] {1, 1, 0, 0});
    return l;
  }

  public static double nativeGetSymbolScaleFactor(Object self, long h) { return labels(h)[0]; }

  public static boolean nativeGetLabelsVisible(Object self, long h) { return labels(h)[1] != 0; }

  public static void nativeSetLabelsVisible(Object self, long h, boolean visible) { labels(h)[1] = visible ? 1 : 0; }

  public static double nativeGetLabelMinScale(Object self, long h) { return labels(h)[2]; }

  public static void nativeSetLabelMinScale(Object self, long h, double scale) { labels(h)[2] = scale; }

  public static double nativeGetLabelMaxScale(Object self, long h) { return labels(h)[3]; }

  public static void nativeSetLabelMaxScale(Object self, long h, double scale) { labels(h)[3] = scale; }

  public static long nativeCreateDictionary(String type, String path) { return NEXT.getAndIncrement(); }

  public static void nativeReleaseDictionary(long h) {
  }

  public static String nativeGetSymbolProperties(Object self, String type, String name) { return null; }

  public static String[] nativeFindSymbols(Object self, long h, String filter) { return new String[0]; }

  public static String nativeGetMetadata(Object self, long h) { return null; }

  public static boolean nativeGetSymbolImage(String type, String name, Bitmap bitmap) { return false; }

  public static long nativeCreateMessageProcessor(String type, long groupLayer, long callback, String path) { return NEXT.getAndIncrement(); }

  public static boolean nativeProcessMessage(long h, String id, String message) { return false; }

  public static String nativeCreateMessageFromGraphicID(long h, int id) { return null; }

  public static String nativeCreateMessageFrom(long h, String id) { return null; }

  public static synchronized String[] nativeGetDefaultSpatialReference(long h) {
    String[] sr = SPATIAL_REFERENCES.get(h);
    return sr == null ? new String[] {"4326", null} : sr.clone();
  }

  public static synchronized void nativeSetDefaultSpatialReference(long h, int wkid, String wkt) {
    SPATIAL_REFERENCES.put(h, new String[] {String.valueOf(wkid), wkt});
  }

  public static String[] nativeGetMessageTypes(long h) { return new String[0]; }

  public static int nativeGetGraphicID(long h, String id) { return -1; }

  public static String[] nativeGetGraphic(long h, String id) { return null; }
}
