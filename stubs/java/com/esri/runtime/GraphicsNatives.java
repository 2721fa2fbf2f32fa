// Part of the stand-in for the native renderer of the ArcGIS mapping SDK (libruntimecore_java), which can't
// be had: the natives of GraphicsLayer. Each layer keeps its graphics by id (symbol JSON, shape bytes,
// info template, attributes, draw order, visibility, selection); they are not drawn.
package com.esri.runtime;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.esri.core.geometry.Geometry;
import com.esri.core.geometry.Operator;
import com.esri.core.geometry.OperatorDistance;
import com.esri.core.geometry.OperatorFactoryLocal;
import com.esri.core.geometry.Point;
import com.esri.core.internal.util.JsonUtils;

import org.codehaus.jackson.map.ObjectMapper;

/**
 * Keeps each graphics layer's graphics in memory under ids counted up from 1, together with their
 * symbol JSON, shape bytes, info template, attributes, draw order, visibility and selection, and
 * hands them back on request; nothing is drawn.
 */
public final class GraphicsNatives {

  static final class Graphic {
    String symbol, template;
    byte[] shape;
    Map<String, Object> attributes;
    int drawOrder;
    boolean visible = true, selected;
  }

  static final class Store {
    final Map<Integer, Graphic> graphics = new LinkedHashMap<Integer, Graphic>();
    int nextId = 1;
    int selectionColor = 0xff00ffff;
    String renderer;
  }

  private GraphicsNatives() {
  }

  private static Store store(long h) {
    LayerNatives.LayerState s = LayerNatives.state(h);
    synchronized (s) {
      if (s.graphics == null) s.graphics = new Store();
      return s.graphics;
    }
  }

  private static Graphic graphic(long h, int id) { return store(h).graphics.get(id); }

  /** Attributes arrive as plain JSON (JsonUtils.toJson of the map). */
  @SuppressWarnings("unchecked")
  private static Map<String, Object> attributes(String json) {
    if (json == null || json.equals("null")) return new LinkedHashMap<String, Object>();
    try {
      return new ObjectMapper().readValue(json, LinkedHashMap.class);
    } catch (java.io.IOException e) {
      throw new IllegalArgumentException("bad attributes " + json, e);
    }
  }

  private static String text(ByteBuffer b) {
    if (b == null) return null;
    byte[] bytes = new byte[b.capacity()];
    b.position(0);
    b.get(bytes);
    int n = 0;
    while (n < bytes.length && bytes[n] != 0) n++;
    return new String(bytes, 0, n, Charset.defaultCharset());
  }

  public static long nativeCreateLayer(Object self) {
    long h = LayerNatives.create(self);
    store(h);
    return h;
  }

  public static void nativeInitialize(Object self, long h, String wkt, int wkid, double xmin, double ymin, double xmax, double ymax) {
    LayerNatives.LayerState s = LayerNatives.state(h);
    s.wkid = wkid;
    s.wkt = wkt;
    if (xmax > xmin && ymax > ymin) s.fullExtent = new double[] {xmin, ymin, xmax, ymax};
  }

  /**
   * The id counter never goes back, so the id of a removed graphic is not given out again.
   */
  public static synchronized int nativeAddGraphic(Object self, long h, String symbol, byte[] shape, String template, String attributes, int drawOrder) {
    Store st = store(h);
    Graphic g = new Graphic();
    g.symbol = symbol;
    g.shape = shape;
    g.template = template;
    g.attributes = attributes(attributes);
    g.drawOrder = drawOrder;
    int id = st.nextId++;
    st.graphics.put(id, g);
    return id;
  }

  public static synchronized int[] nativeAddGraphics(Object self, long h, ByteBuffer[] symbols, byte[][] shapes, ByteBuffer[] templates, ByteBuffer[] attributes, int[] drawOrders) {
    int[] ids = new int[shapes.length];
    for (int i = 0; i < ids.length; i++)
      ids[i] = nativeAddGraphic(self, h, text(symbols[i]), shapes[i], text(templates[i]), text(attributes[i]), drawOrders[i]);
    return ids;
  }

  public static synchronized int nativeGetNumberOfGraphics(Object self, long h) { return store(h).graphics.size(); }

  public static synchronized int[] nativeGetGraphics(Object self, long h) {
    Store st = store(h);
    int[] ids = new int[st.graphics.size()];
    int i = 0;
    for (Integer id : st.graphics.keySet()) ids[i++] = id;
    return ids;
  }

  public static synchronized int nativeGetDrawOrder(Object self, long h, int id) {
    Graphic g = graphic(h, id);
    return g == null ? 0 : g.drawOrder;
  }

  public static synchronized byte[] nativeGetGeometry(Object self, long h, int id) {
    Graphic g = graphic(h, id);
    return g == null ? null : g.shape;
  }

  public static synchronized String nativeGetSymbol(Object self, long h, int id) {
    Graphic g = graphic(h, id);
    return g == null ? null : g.symbol;
  }

  /** Attributes go back in the typed form JsonUtils.parseTypedMap reads. */
  public static synchronized String nativeGetAttributes(Object self, long h, int id) {
    Graphic g = graphic(h, id);
    return g == null ? null : JsonUtils.toTypedJson(g.attributes);
  }

  public static synchronized String nativeGetInfoTemplate(Object self, long h, int id) {
    Graphic g = graphic(h, id);
    return g == null ? null : g.template;
  }

  public static synchronized void nativeUpdateGraphicAttributes(Object self, long h, int id, String attributes) {
    Graphic g = graphic(h, id);
    if (g != null) g.attributes = attributes(attributes);
  }

  public static synchronized void nativeUpdateGraphicsDrawOrder(Object self, long h, int[] ids, int[] drawOrders) {
    for (int i = 0; i < ids.length; i++) {
      Graphic g = graphic(h, ids[i]);
      if (g != null) g.drawOrder = drawOrders[i];
    }
  }

  /** Moves a point graphic to (x, y); other geometries are moved by the offset of their first vertex. */
  public static synchronized void nativeMoveGraphic(Object self, long h, int id, double x, double y) {
    Graphic g = graphic(h, id);
    if (g == null || g.shape == null) return;
    Geometry geom = GeometryNatives.geometry(g.shape);
    if (geom instanceof Point) {
      g.shape = GeometryNatives.shape(new Point(x, y));
    } else if (geom instanceof com.esri.core.geometry.MultiVertexGeometry) {
      com.esri.core.geometry.MultiVertexGeometry mv = (com.esri.core.geometry.MultiVertexGeometry) geom;
      if (mv.getPointCount() == 0) return;
      Point first = mv.getPoint(0);
      double dx = x - first.getX(), dy = y - first.getY();
      for (int i = 0; i < mv.getPointCount(); i++) {
        Point p = mv.getPoint(i);
        mv.setPoint(i, new Point(p.getX() + dx, p.getY() + dy));
      }
      g.shape = GeometryNatives.shape(mv);
    }
  }

  public static synchronized void nativeRemoveAll(Object self, long h) { store(h).graphics.clear(); }

  public static synchronized void nativeRemoveGraphicById(Object self, long h, int id) { store(h).graphics.remove(id); }

  public static synchronized void nativeUpdateGraphic(Object self, long h, int id, String symbol, byte[] shape, String template, String attributes, int drawOrder) {
    Graphic g = graphic(h, id);
    if (g == null) return;
    g.symbol = symbol;
    g.shape = shape;
    g.template = template;
    g.attributes = attributes(attributes);
    g.drawOrder = drawOrder;
  }

  public static synchronized void nativeUpdateGraphicSymbol(Object self, long h, int id, String symbol) {
    Graphic g = graphic(h, id);
    if (g != null) g.symbol = symbol;
  }

  public static synchronized void nativeUpdateGraphicGeometry(Object self, long h, int id, byte[] shape) {
    Graphic g = graphic(h, id);
    if (g != null) g.shape = shape;
  }

  public static synchronized void nativeUpdateGraphicInfoTemplate(Object self, long h, int id, String template) {
    Graphic g = graphic(h, id);
    if (g != null) g.template = template;
  }

  public static synchronized void nativeSetGraphicVisible(Object self, long h, int id, boolean visible) {
    Graphic g = graphic(h, id);
    if (g != null) g.visible = visible;
  }

  /**
   * The visible graphics within tolerance pixels of screen point (x, y), topmost (highest draw order,
   * latest added) first, at most max of them. Empty while the layer is in no map with a view.
   */
  public static synchronized int[] nativeGetGraphicsAt(Object self, long h, double x, double y, int tolerance, int max) {
    // Hits are found by the distance from the graphic's shape alone, so the drawn size of its
    // symbol does not widen the reach. For example, a tolerance of 5 at a resolution of 2 map
    // units per pixel reaches 10 map units.
    MapNatives.MapState m = MapNatives.mapOf(h);
    if (m == null || !m.hasView()) return new int[0];
    double[] p = m.toMap(x, y);
    Point at = new Point(p[0], p[1]);
    double reach = tolerance * m.resolution;
    OperatorDistance distance = (OperatorDistance) OperatorFactoryLocal.getInstance().getOperator(Operator.Type.Distance);
    final Store st = store(h);
    List<Integer> hits = new ArrayList<Integer>();
    for (Map.Entry<Integer, Graphic> e : st.graphics.entrySet()) {
      Graphic g = e.getValue();
      if (g.visible && g.shape != null && distance.execute(GeometryNatives.geometry(g.shape), at, null) <= reach) hits.add(e.getKey());
    }
    Collections.reverse(hits);
    // The sort is stable, so after the reverse, graphics with equal draw order keep the latest
    // added first.
    Collections.sort(hits, new Comparator<Integer>() {
      public int compare(Integer a, Integer b) { return st.graphics.get(b).drawOrder - st.graphics.get(a).drawOrder; }
    });
    int n = max > 0 ? Math.min(max, hits.size()) : hits.size();
    int[] out = new int[n];
    for (int i = 0; i < n; i++) out[i] = hits.get(i);
    return out;
  }

  public static synchronized byte[] nativeGetRenderer(Object self, long h) {
    String r = store(h).renderer;
    return r == null ? null : r.getBytes(Charset.forName("UTF-8"));
  }

  /**
   * The renderer is only kept as text and is never applied to the graphics; the call always
   * reports success.
   */
  public static synchronized boolean nativeSetRenderer(Object self, long h, String renderer) {
    store(h).renderer = renderer;
    return true;
  }

  public static synchronized boolean nativeSetSelectionIDs(Object self, long h, int[] ids, boolean selected) {
    boolean any = false;
    for (int id : ids) {
      Graphic g = graphic(h, id);
      if (g != null) {
        g.selected = selected;
        any = true;
      }
    }
    return any;
  }

  public static synchronized boolean nativeRemoveAllSelection(Object self, long h) {
    for (Graphic g : store(h).graphics.values()) g.selected = false;
    return true;
  }

  public static synchronized int[] nativeGetSelectionIDs(Object self, long h) {
    List<Integer> ids = new ArrayList<Integer>();
    for (Map.Entry<Integer, Graphic> e : store(h).graphics.entrySet())
      if (e.getValue().selected) ids.add(e.getKey());
    int[] out = new int[ids.size()];
    for (int i = 0; i < out.length; i++) out[i] = ids.get(i);
    return out;
  }

  /**
   * The colour is only stored; no selected graphic is highlighted.
   */
  public static synchronized void nativeSetSelectionColor(Object self, long h, int color) { store(h).selectionColor = color; }

  public static synchronized int nativeGetSelectionColor(Object self, long h) { return store(h).selectionColor; }

  public static synchronized boolean nativeIsGraphicSelected(Object self, long h, int id) {
    Graphic g = graphic(h, id);
    return g != null && g.selected;
  }

  public static synchronized boolean nativeUnselectGraphic(Object self, long h, int id) {
    Graphic g = graphic(h, id);
    if (g == null || !g.selected) return false;
    g.selected = false;
    return true;
  }
}
