// Part of the stand-in for the native renderer of the ArcGIS mapping SDK (libruntimecore_java), which can't
// be had: the natives of Layer, TiledLayer, ArcGISLocalTiledLayer, GroupLayer, DynamicLayer and
// TiledServiceLayer. Each layer's state is kept here by handle; tiles and images are not drawn.
package com.esri.runtime;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Keeps each layer's settings in a static table keyed by handles counted up from 1, and each group
 * layer's children as a list of handles; tiles and images passed in are neither drawn nor kept.
 */
public final class LayerNatives {

  static final class LayerState {
    final WeakReference<Object> layer;
    boolean visible = true;
    float opacity = 1, brightness, contrast, gamma = 1, displayDpi = 96;
    String name, wkt, cachePath;
    int wkid = -1;
    double[] initialExtent, fullExtent, lodScales;
    double minScale, maxScale;
    final List<Long> children = new ArrayList<Long>();
    GraphicsNatives.Store graphics;

    LayerState(Object layer) { this.layer = new WeakReference<Object>(layer); }
  }

  private static final Map<Long, LayerState> LAYERS = new HashMap<Long, LayerState>();
  private static final AtomicLong NEXT = new AtomicLong(1);

  private LayerNatives() {
  }

  static synchronized long create(Object layer) {
    long h = NEXT.getAndIncrement();
    LAYERS.put(h, new LayerState(layer));
    return h;
  }

  static synchronized LayerState state(long handle) {
    LayerState s = LAYERS.get(handle);
    if (s == null) throw new IllegalArgumentException("no layer " + handle);
    return s;
  }

  /** The layer's state, or null once it is released. */
  static synchronized LayerState find(long handle) { return LAYERS.get(handle); }

  /** Tells a layer (Layer.updateSpatialReferenceStatus) whether it can be shown in the map's spatial reference. */
  static void notifySpatialReference(long handle, int mapWkid) {
    LayerState s = find(handle);
    if (s == null) return;
    if (s.wkid <= 0) {
      s.wkid = mapWkid;
    }
    Object layer = s.layer.get();
    if (layer != null) MapNatives.callBack(layer, MapNatives.declaring(layer, "updateSpatialReferenceStatus"),
        "updateSpatialReferenceStatus", s.wkid == mapWkid ? 1 : -1);
  }

  private static double[] extent(double xmin, double ymin, double xmax, double ymax) {
    return xmax > xmin && ymax > ymin ? new double[] {xmin, ymin, xmax, ymax} : null;
  }

  // --- all layers

  public static long nativeCreateLayer(Object self) { return create(self); }

  /** Releases the layer and takes it out of the maps and group layers it was in. */
  public static void nativeRelease(Object self, long h) {
    MapNatives.dropLayer(h);
    synchronized (LayerNatives.class) {
      LAYERS.remove(h);
      for (LayerState s : LAYERS.values()) s.children.remove(Long.valueOf(h));
    }
  }

  public static void nativeSetVisible(Object self, long h, boolean visible) { state(h).visible = visible; }

  public static void nativeSetOpacity(Object self, long h, float opacity) { state(h).opacity = opacity; }

  public static void nativeSetName(Object self, long h, String name) { state(h).name = name; }

  public static void nativeSetInitialExtent(Object self, long h, double xmin, double ymin, double xmax, double ymax) {
    state(h).initialExtent = extent(xmin, ymin, xmax, ymax);
  }

  public static double[] navtiveGetInitialExtent(Object self, long h) {
    LayerState s = state(h);
    double[] e = s.initialExtent != null ? s.initialExtent : s.fullExtent;
    return e == null ? null : e.clone();
  }

  public static double[] nativeGetFullExtent(Object self, long h) {
    double[] e = state(h).fullExtent;
    return e == null ? null : e.clone();
  }

  public static double nativeGetMinScale(Object self, long h) { return state(h).minScale; }

  public static double nativeGetMaxScale(Object self, long h) { return state(h).maxScale; }

  public static void nativeSetMinScale(Object self, long h, double scale) { state(h).minScale = scale; }

  public static void nativeSetMaxScale(Object self, long h, double scale) { state(h).maxScale = scale; }

  /**
   * Locking does nothing here; both calls only give the handle back.
   */
  public static long nativeLock(Object self, long h) { return h; }

  public static long nativeUnlock(Object self, long h) { return h; }

  // --- tiled and dynamic layers

  public static float nativeGetBrightness(Object self, long h) { return state(h).brightness; }

  public static float nativeGetContrast(Object self, long h) { return state(h).contrast; }

  public static float nativeGetGamma(Object self, long h) { return state(h).gamma; }

  public static void nativeSetBrightness(Object self, long h, float v) { state(h).brightness = v; }

  public static void nativeSetContrast(Object self, long h, float v) { state(h).contrast = v; }

  public static void nativeSetGamma(Object self, long h, float v) { state(h).gamma = v; }

  /** No tiles are kept, so there are none to clear. */
  public static void clearTiles(Object self, long h) { state(h); }

  /** The level whose scale is nearest the given map scale, or -1 when the layer has no levels. */
  public static int nativeComputeLOD(Object self, long h, double scale) {
    double[] lods = state(h).lodScales;
    if (lods == null || lods.length == 0 || Double.isNaN(scale)) return -1;
    int best = 0;
    for (int i = 1; i < lods.length; i++)
      if (Math.abs(lods[i] - scale) < Math.abs(lods[best] - scale)) best = i;
    return best;
  }

  public static void nativeSetDisplayDPI(Object self, long h, float dpi) { state(h).displayDpi = dpi; }

  /**
   * Nothing is redrawn; this only checks that the handle still names a layer, and an unknown
   * handle throws.
   */
  public static void nativeRefresh(Object self, long h) { state(h); }

  /**
   * The image bytes are dropped.
   */
  public static void nativeSetImage(Object self, long h, double xmin, double ymin, double xmax, double ymax, byte[] data, int length) { state(h); }

  /**
   * The lists of supported spatial references and the final flag are ignored.
   */
  public static boolean nativeInitialize(Object self, long h, int wkid, String wkt, double xmin, double ymin, double xmax, double ymax,
      int[] srWkids, String[] srWkts, boolean b) {
    LayerState s = state(h);
    s.wkid = wkid;
    s.wkt = wkt;
    s.fullExtent = extent(xmin, ymin, xmax, ymax);
    return true;
  }

  /**
   * Only the spatial reference, extent and level scales are kept; the origin, resolutions, dpi and
   * tile size are ignored.
   */
  public static boolean nativeInitialize(Object self, long h, int wkid, String wkt, double originX, double originY, double xmin,
      double ymin, double xmax, double ymax, double[] scales, double[] resolutions, int dpi, int rows, int cols, int levels) {
    LayerState s = state(h);
    s.wkid = wkid;
    s.wkt = wkt;
    s.fullExtent = extent(xmin, ymin, xmax, ymax);
    s.lodScales = scales;
    return true;
  }

  /**
   * The tile bytes are dropped, so no tile can be read back.
   */
  public static void nativeSetTile(Object self, long h, int level, int col, int row, byte[] data, int size) { state(h); }

  public static void nativeSetCachePath(Object self, long h, String path) { state(h).cachePath = path; }

  // --- ArcGISLocalTiledLayer: an exploded tile cache folder (conf.xml, conf.cdi, _alllayers/Lnn/Rrrrrrrrr/Ccccccccc.png)

  /** Reads the cache's spatial reference and level scales from conf.xml, and its extent from conf.cdi. */
  public static boolean nativeInitialize(Object self, long h, String path) {
    LayerState s = state(h);
    String conf = read(new File(path, "conf.xml"));
    if (conf == null) return false;
    // The first WKID in conf.xml is taken; without conf.xml or a WKID the call returns false,
    // while a missing conf.cdi only leaves the extent unset.
    Matcher wkid = Pattern.compile("<WKID>\\s*(\\d+)\\s*</WKID>").matcher(conf);
    Matcher wkt = Pattern.compile("<WKT>([^<]*)</WKT>").matcher(conf);
    if (!wkid.find()) return false;
    s.wkid = Integer.parseInt(wkid.group(1));
    s.wkt = wkt.find() ? wkt.group(1) : null;
    List<Double> scales = new ArrayList<Double>();
    Matcher scale = Pattern.compile("<Scale>\\s*([0-9.eE+-]+)\\s*</Scale>").matcher(conf);
    while (scale.find()) scales.add(Double.parseDouble(scale.group(1)));
    s.lodScales = new double[scales.size()];
    for (int i = 0; i < s.lodScales.length; i++) s.lodScales[i] = scales.get(i);
    String cdi = read(new File(path, "conf.cdi"));
    if (cdi != null) s.fullExtent = extent(number(cdi, "XMin"), number(cdi, "YMin"), number(cdi, "XMax"), number(cdi, "YMax"));
    return true;
  }

  public static int nativeGetSpatialReference(Object self, long h) { return state(h).wkid; }

  /** An exploded cache carries no legend (ArcGISLocalTiledLayer reads its mapserver.json instead). */
  public static String nativeGetLegendJson(Object self, long h) { return null; }

  private static String read(File f) {
    try {
      return f.isFile() ? new String(java.nio.file.Files.readAllBytes(f.toPath()), "UTF-8") : null;
    } catch (java.io.IOException e) {
      return null;
    }
  }

  private static double number(String xml, String tag) {
    Matcher m = Pattern.compile("<" + tag + ">\\s*([0-9.eE+-]+)\\s*</" + tag + ">").matcher(xml);
    return m.find() ? Double.parseDouble(m.group(1)) : Double.NaN;
  }

  // --- GroupLayer

  /** Group layers create their graphics sublayers in Java; there is no native request callback. */
  public static long nativeCreateAddGraphicLayerRequestCallback(Object self) { return 0; }

  public static synchronized int nativeAddLayer(Object self, long h, long layer) {
    List<Long> c = state(h).children;
    c.add(layer);
    return c.size() - 1;
  }

  public static synchronized void nativeClear(Object self, long h) { state(h).children.clear(); }

  public static synchronized boolean nativeQueryLayerByName(Object self, long h, long layer, String name) {
    return name != null && name.equals(state(layer).name) && state(h).children.contains(layer);
  }

  public static synchronized boolean nativeQueryLayerByIndex(Object self, long h, long layer, int index) {
    List<Long> c = state(h).children;
    return index >= 0 && index < c.size() && c.get(index) == layer;
  }

  public static synchronized int nativeLayerCount(Object self, long h) { return state(h).children.size(); }

  public static synchronized boolean nativeInsertLayer(Object self, long h, long layer, int index) {
    List<Long> c = state(h).children;
    if (index < 0 || index > c.size()) return false;
    c.add(index, layer);
    return true;
  }

  public static synchronized void nativeRemoveLayer(Object self, long h, int index) {
    List<Long> c = state(h).children;
    if (index >= 0 && index < c.size()) c.remove(index);
  }

  /** The union of the children's full extents. */
  public static synchronized double[] nativeGetGroupLayerFullExtent(Object self, long h) {
    double[] u = null;
    for (Long c : state(h).children) {
      LayerState l = find(c);
      double[] e = l == null ? null : l.fullExtent;
      if (e == null) continue;
      u = u == null ? e.clone() : new double[] {Math.min(u[0], e[0]), Math.min(u[1], e[1]), Math.max(u[2], e[2]), Math.max(u[3], e[3])};
    }
    return u;
  }
}
