// Part of the stand-in for the native renderer of the ArcGIS mapping SDK (libruntimecore_java), which can't
// be had: the natives of com.esri.android.map.MapSurface. Each map keeps its view state here (size, anchor,
// resolution, rotation, resolution limits, spatial reference, layers); nothing is drawn.
package com.esri.runtime;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * Keeps one MapState per handle that nativeMapCreate hands out, held in a static map; each native
 * looks its state up by handle and throws IllegalArgumentException once that handle has been
 * released. Screen and map points convert through the anchor (the map point at the view's centre),
 * the resolution in map units per pixel and the rotation in degrees, using the laid-out View size
 * when the surface has one. A requested extent is refitted when the view size has changed since
 * the fit, which hasView does first, so the navigation natives call hasView before moved to let a
 * pending fit land before it is dropped. Adding a layer can give the map its spatial reference, a
 * starting extent and resolution limits from the layer's level scales. The first spatial reference
 * reaches the surface by a reflective call posted to the main thread, and each layer hears of it
 * through LayerNatives.
 */
public final class MapNatives {

  /** Map scale per unit of resolution: degrees per pixel at 96 dpi (the app's scaleToResolution). */
  static final double SCALE_PER_RESOLUTION = 420263243.5;

  static final class MapState {
    final WeakReference<Object> surface;
    int width, height;
    double anchorX = Double.NaN, anchorY = Double.NaN, resolution = Double.NaN;
    double minResolution, maxResolution, rotation;
    int wkid = -1;
    String wkt;
    final List<Long> layers = new ArrayList<Long>();
    boolean paused, wrapAround, animating;
    /** An extent asked for, refitted while the view's size changes (it may come before layout). */
    double[] fitExtent;
    int fitW, fitH;

    MapState(Object surface, int w, int h, float dpi) {
      this.surface = new WeakReference<Object>(surface);
      width = w;
      height = h;
    }

    /** The view's laid-out size when it has one, else the size given by setup. */
    int w() {
      Object s = surface.get();
      return s instanceof View && ((View) s).getWidth() > 0 ? ((View) s).getWidth() : width;
    }

    int h() {
      Object s = surface.get();
      return s instanceof View && ((View) s).getHeight() > 0 ? ((View) s).getHeight() : height;
    }

    boolean hasView() {
      if (fitExtent != null && (w() != fitW || h() != fitH)) extent(fitExtent[0], fitExtent[1], fitExtent[2], fitExtent[3]);
      return !Double.isNaN(resolution) && !Double.isNaN(anchorX);
    }

    /** The view was moved or zoomed: an earlier extent is no longer refitted. */
    void moved() { fitExtent = null; }

    double clamp(double res) {
      if (minResolution > 0 && res < minResolution) res = minResolution;
      if (maxResolution > 0 && res > maxResolution) res = maxResolution;
      return res;
    }

    double[] toMap(double sx, double sy) {
      double dx = (sx - w() / 2.0) * resolution, dy = (h() / 2.0 - sy) * resolution;
      double a = Math.toRadians(rotation), c = Math.cos(a), s = Math.sin(a);
      return new double[] {anchorX + dx * c - dy * s, anchorY + dx * s + dy * c};
    }

    float[] toScreen(double mx, double my) {
      double a = Math.toRadians(rotation), c = Math.cos(a), s = Math.sin(a);
      double x = mx - anchorX, y = my - anchorY;
      double dx = x * c + y * s, dy = -x * s + y * c;
      return new float[] {(float) (w() / 2.0 + dx / resolution), (float) (h() / 2.0 - dy / resolution)};
    }

    /** Changes the resolution keeping the map point under screen point (px, py) in place. */
    void resolutionAt(double res, float px, float py) {
      double[] before = toMap(px, py);
      resolution = clamp(res);
      double[] after = toMap(px, py);
      anchorX += before[0] - after[0];
      anchorY += before[1] - after[1];
    }

    void extent(double xmin, double ymin, double xmax, double ymax) {
      fitExtent = new double[] {xmin, ymin, xmax, ymax};
      fitW = w();
      fitH = h();
      anchorX = (xmin + xmax) / 2;
      anchorY = (ymin + ymax) / 2;
      resolution = clamp(Math.max((xmax - xmin) / Math.max(1, w()), (ymax - ymin) / Math.max(1, h())));
    }
  }

  private static final Map<Long, MapState> MAPS = new HashMap<Long, MapState>();
  private static final AtomicLong NEXT = new AtomicLong(1);

  private MapNatives() {
  }

  static synchronized MapState map(long handle) {
    MapState m = MAPS.get(handle);
    if (m == null) throw new IllegalArgumentException("no map " + handle);
    return m;
  }

  /** The map a layer was added to, or null. */
  static synchronized MapState mapOf(long layer) {
    for (MapState m : MAPS.values())
      if (m.layers.contains(layer)) return m;
    return null;
  }

  static synchronized void dropLayer(long layer) {
    for (MapState m : MAPS.values()) m.layers.remove(Long.valueOf(layer));
  }

  /** Runs a Java method the native side calls back, on the main thread as the renderer did off it. */
  static void callBack(final Object target, final Class<?> declaring, final String name, final Object... args) {
    if (target == null) return;
    new Handler(Looper.getMainLooper()).post(new Runnable() {
      public void run() {
        try {
          Class<?>[] types = new Class<?>[args.length];
          for (int i = 0; i < args.length; i++) types[i] = args[i] instanceof Integer ? int.class : args[i].getClass();
          Method m = declaring.getDeclaredMethod(name, types);
          m.setAccessible(true);
          m.invoke(target, args);
        } catch (Exception e) {
          throw new IllegalStateException("callback " + name + " failed", e);
        }
      }
    });
  }

  /** When the map has its spatial reference: tells the surface once, and each layer whether it fits. */
  static void spatialReferenceReady(MapState m, boolean first) {
    Object surface = m.surface.get();
    if (first && surface != null) callBack(surface, declaring(surface, "spatialReferenceInitialized"), "spatialReferenceInitialized");
    for (Long h : new ArrayList<Long>(m.layers)) LayerNatives.notifySpatialReference(h, m.wkid);
  }

  static Class<?> declaring(Object o, String method) {
    for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass())
      for (Method m : c.getDeclaredMethods())
        if (m.getName().equals(method)) return c;
    return o.getClass();
  }

  public static synchronized long nativeMapCreate(Object self, String cachePath, int w, int h, float dpi, boolean animationOptimized) {
    long handle = NEXT.getAndIncrement();
    MAPS.put(handle, new MapState(self, w, h, dpi));
    return handle;
  }

  public static synchronized void nativeMapRelease(Object self, long map) { MAPS.remove(map); }

  public static void nativeMapSetup(Object self, long map, int width, int height) {
    MapState m = map(map);
    m.width = width;
    m.height = height;
  }

  public static void nativeMapPause(Object self, long map, boolean released) { map(map).paused = true; }

  public static void nativeMapUnPause(Object self, long map) { map(map).paused = false; }

  public static void nativeMapRender(Object self, long map) { map(map); }

  public static boolean nativeMapRenderToFile(Object self, long map, float x, float y, Bitmap bitmap) { return false; }

  public static void nativeMapPan(Object self, long map, float dx, float dy) {
    MapState m = map(map);
    m.hasView();
    m.moved();
    if (!m.hasView()) return;
    double[] p = m.toMap(m.w() / 2.0 + dx, m.h() / 2.0 + dy);
    m.anchorX = p[0];
    m.anchorY = p[1];
  }

  public static void nativeMapZoom(Object self, long map, double factor) {
    MapState m = map(map);
    m.hasView();
    m.moved();
    if (m.hasView()) m.resolution = m.clamp(m.resolution / factor);
  }

  public static void nativeMapZoomAt(Object self, long map, double factor, float px, float py) {
    MapState m = map(map);
    m.hasView();
    m.moved();
    if (m.hasView()) m.resolutionAt(m.resolution / factor, px, py);
  }

  public static synchronized int nativeMapAddLayer(Object self, long map, long layer, int index) {
    MapState m = map(map);
    int at = index < 0 || index > m.layers.size() ? m.layers.size() : index;
    m.layers.add(at, layer);
    LayerNatives.LayerState l = LayerNatives.state(layer);
    boolean first = false;
    if (m.wkid <= 0 && l.wkid > 0) {
      m.wkid = l.wkid;
      m.wkt = l.wkt;
      first = true;
    }
    if (!m.hasView()) {
      double[] e = l.initialExtent != null ? l.initialExtent : l.fullExtent;
      if (e != null) m.extent(e[0], e[1], e[2], e[3]);
    }
    if (l.lodScales != null && l.lodScales.length > 0 && m.minResolution == 0 && m.maxResolution == 0) {
      double lo = Double.MAX_VALUE, hi = 0;
      for (double s : l.lodScales) {
        lo = Math.min(lo, s);
        hi = Math.max(hi, s);
      }
      m.minResolution = lo / SCALE_PER_RESOLUTION;
      m.maxResolution = hi / SCALE_PER_RESOLUTION;
      if (m.hasView()) m.resolution = m.clamp(m.resolution);
    }
    if (first) spatialReferenceReady(m, true);
    else if (m.wkid > 0) LayerNatives.notifySpatialReference(layer, m.wkid);
    return at;
  }

  public static synchronized void nativeMapRemoveLayerAtIndex(Object self, long map, long layer, int index) {
    map(map).layers.remove(Long.valueOf(layer));
  }

  public static double nativeMapGetScale(Object self, long map) { return map(map).resolution * SCALE_PER_RESOLUTION; }

  public static void nativeMapSetScale(Object self, long map, double scale) {
    MapState m = map(map);
    m.hasView();
    m.moved();
    m.resolution = m.clamp(scale / SCALE_PER_RESOLUTION);
  }

  public static double nativeMapGetResolution(Object self, long map) { return map(map).resolution; }

  public static void nativeMapSetResolution(Object self, long map, double res) {
    MapState m = map(map);
    m.hasView();
    m.moved();
    m.resolution = m.clamp(res);
  }

  public static synchronized double[] nativeMapGetMaxExtent(Object self, long map) {
    MapState m = map(map);
    for (Long h : m.layers) {
      LayerNatives.LayerState l = LayerNatives.find(h);
      if (l != null && l.fullExtent != null) return l.fullExtent.clone();
    }
    return null;
  }

  public static double[] nativeMapGetMapAnchor(Object self, long map) {
    MapState m = map(map);
    return new double[] {m.anchorX, m.anchorY};
  }

  public static void nativeMapSetMapAnchor(Object self, long map, double x, double y) {
    MapState m = map(map);
    m.hasView();
    m.moved();
    m.anchorX = x;
    m.anchorY = y;
  }

  public static float[] nativeMapToScreenPoint(Object self, long map, double x, double y) {
    MapState m = map(map);
    return m.hasView() ? m.toScreen(x, y) : null;
  }

  public static double[] nativeMapToMapPoint(Object self, long map, float x, float y) {
    MapState m = map(map);
    return m.hasView() ? m.toMap(x, y) : null;
  }

  public static void nativeSetBackground(Object self, long map, int[] top, int[] bottom, float w, float h) { map(map); }

  public static boolean nativeSetSpatialReference(Object self, long map, int wkid, String wkt, double xmin, double ymin, double xmax, double ymax) {
    MapState m = map(map);
    boolean first = m.wkid <= 0;
    m.wkid = wkid;
    m.wkt = wkt;
    m.extent(xmin, ymin, xmax, ymax);
    spatialReferenceReady(m, first);
    return true;
  }

  public static void nativeMapSetExtent(Object self, long map, double xmin, double ymin, double xmax, double ymax) {
    map(map).extent(xmin, ymin, xmax, ymax);
  }

  public static String[] nativeMapGetSpatialReference(Object self, long map) {
    MapState m = map(map);
    return new String[] {String.valueOf(m.wkid), m.wkt};
  }

  /** The screen's bounding box in map units: xmin, ymin, xmax, ymax (NaN before the map has a view). */
  public static double[] nativeQueryExtent(Object self, long map) {
    MapState m = map(map);
    if (!m.hasView()) return new double[] {Double.NaN, Double.NaN, Double.NaN, Double.NaN};
    double[][] c = {m.toMap(0, 0), m.toMap(m.w(), 0), m.toMap(0, m.h()), m.toMap(m.w(), m.h())};
    double[] e = {Double.MAX_VALUE, Double.MAX_VALUE, -Double.MAX_VALUE, -Double.MAX_VALUE};
    for (double[] p : c) {
      e[0] = Math.min(e[0], p[0]);
      e[1] = Math.min(e[1], p[1]);
      e[2] = Math.max(e[2], p[0]);
      e[3] = Math.max(e[3], p[1]);
    }
    return e;
  }

  public static void nativeForceRedraw(Object self, long map) { map(map); }

  public static void nativeCreateGraphicImage(Object self, long map, String symbol, int color, Bitmap bitmap, byte[] shape) { map(map); }

  public static void nativeCreateGraphicImages(Object self, long map, int count, String[] symbols, Object[] shapes, int w, int h, int color, Bitmap[] bitmaps) { map(map); }

  public static void nativeMapSetOrientation(Object self, long map, double degree) {
    MapState m = map(map);
    m.hasView();
    m.moved();
    m.rotation = degree;
  }

  public static void nativeMapSetOrientationAt(Object self, long map, double degree, float px, float py) {
    MapState m = map(map);
    m.hasView();
    m.moved();
    if (!m.hasView()) {
      m.rotation = degree;
      return;
    }
    double[] before = m.toMap(px, py);
    m.rotation = degree;
    double[] after = m.toMap(px, py);
    m.anchorX += before[0] - after[0];
    m.anchorY += before[1] - after[1];
  }

  public static double nativeMapGetOrientation(Object self, long map) { return map(map).rotation; }

  public static void nativeSetMinResolution(Object self, long map, double res) { map(map).minResolution = res; }

  public static void nativeSetMaxResolution(Object self, long map, double res) { map(map).maxResolution = res; }

  public static double nativeGetMinResolution(Object self, long map) { return map(map).minResolution; }

  public static double nativeGetMaxResolution(Object self, long map) { return map(map).maxResolution; }

  /** There is no native GPS layer; the SDK's LocationService draws its own graphics layer. */
  public static long nativeGetGPSLayer(Object self, long map) { return 0; }

  public static long nativeLock(Object self, long handle) { return handle; }

  public static long nativeUnlock(Object self, long handle) { return handle; }

  public static void nativeEnableWrapAround(Object self, long map) { map(map).wrapAround = true; }

  public static void nativeDisableWrapAround(Object self, long map) { map(map).wrapAround = false; }

  public static boolean nativeIsWrapAroundEnabled(Object self, long map) { return map(map).wrapAround; }

  public static void nativeSetAnimating(Object self, long map, boolean animating) { map(map).animating = animating; }
}
