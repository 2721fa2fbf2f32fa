// Part of the stand-in for the native geometry core of the ArcGIS mapping SDK (libruntimecore_java), which
// can't be had: the natives of GeometryEngineCore and AreaUnit, handed to the operators of
// esri-geometry-api. Geometries travel as ESRI shape bytes, spatial references as wkid/wkt.
package com.esri.runtime;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.Envelope2D;
import com.esri.core.geometry.Geometry;
import com.esri.core.geometry.GeometryCursor;
import com.esri.core.geometry.GeometryException;
import com.esri.core.geometry.MultiVertexGeometry;
import com.esri.core.geometry.Operator;
import com.esri.core.geometry.OperatorBuffer;
import com.esri.core.geometry.OperatorClip;
import com.esri.core.geometry.OperatorContains;
import com.esri.core.geometry.OperatorCrosses;
import com.esri.core.geometry.OperatorDifference;
import com.esri.core.geometry.OperatorDistance;
import com.esri.core.geometry.OperatorEquals;
import com.esri.core.geometry.OperatorExportToESRIShape;
import com.esri.core.geometry.OperatorFactoryLocal;
import com.esri.core.geometry.OperatorImportFromESRIShape;
import com.esri.core.geometry.OperatorIntersection;
import com.esri.core.geometry.OperatorProximity2D;
import com.esri.core.geometry.OperatorSimplify;
import com.esri.core.geometry.OperatorTouches;
import com.esri.core.geometry.OperatorUnion;
import com.esri.core.geometry.OperatorWithin;
import com.esri.core.geometry.Point;
import com.esri.core.geometry.Proximity2DResult;
import com.esri.core.geometry.SimpleGeometryCursor;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.geometry.Unit;

/**
 * Runs the SDK's native geometry calls on the esri-geometry-api operators, with geometries passed
 * as ESRI shape bytes and spatial references as a wkid or WKT; it keeps no state between calls.
 */
public final class GeometryNatives {

  private static final OperatorFactoryLocal OPS = OperatorFactoryLocal.getInstance();

  private GeometryNatives() {
  }

  @SuppressWarnings("unchecked")
  private static <T extends Operator> T op(Operator.Type type) { return (T) OPS.getOperator(type); }

  static Geometry geometry(byte[] shape) {
    if (shape == null) return null;
    return ((OperatorImportFromESRIShape) op(Operator.Type.ImportFromESRIShape)).execute(0, Geometry.Type.Unknown,
        ByteBuffer.wrap(shape).order(ByteOrder.LITTLE_ENDIAN));
  }

  static byte[] shape(Geometry g) {
    if (g == null) return null;
    ByteBuffer b = ((OperatorExportToESRIShape) op(Operator.Type.ExportToESRIShape)).execute(0, g);
    byte[] out = new byte[b.limit()];
    b.position(0);
    b.get(out);
    return out;
  }

  static SpatialReference sr(int wkid, String wkt) {
    return wkid > 0 ? SpatialReference.create(wkid) : wkt != null && wkt.length() > 0 ? SpatialReference.create(wkt) : null;
  }

  private static byte[][] shapes(GeometryCursor c) {
    List<byte[]> out = new ArrayList<byte[]>();
    for (Geometry g = c.next(); g != null; g = c.next()) out.add(shape(g));
    return out.toArray(new byte[0][]);
  }

  private static GeometryCursor cursor(byte[][] shapes) {
    Geometry[] gs = new Geometry[shapes.length];
    for (int i = 0; i < gs.length; i++) gs[i] = geometry(shapes[i]);
    return new SimpleGeometryCursor(gs);
  }

  private static double[] result(Proximity2DResult r) {
    if (r == null || r.isEmpty()) return null;
    return new double[] {r.getCoordinate().getX(), r.getCoordinate().getY(), r.getVertexIndex(), r.getDistance()};
  }

  public static byte[] nativeSimplify(byte[] g, int wkid, String wkt) {
    return shape(((OperatorSimplify) op(Operator.Type.Simplify)).execute(geometry(g), sr(wkid, wkt), true, null));
  }

  public static byte[] nativeUnion(byte[][] gs, int wkid, String wkt) {
    return shape(((OperatorUnion) op(Operator.Type.Union)).execute(cursor(gs), sr(wkid, wkt), null).next());
  }

  public static byte[] nativeDifference(byte[] a, byte[] b, int wkid, String wkt) {
    return shape(((OperatorDifference) op(Operator.Type.Difference)).execute(geometry(a), geometry(b), sr(wkid, wkt), null));
  }

  public static boolean nativeEquals(byte[] a, byte[] b, int wkid, String wkt) {
    return ((OperatorEquals) op(Operator.Type.Equals)).execute(geometry(a), geometry(b), sr(wkid, wkt), null);
  }

  /** Length in meters along the great circles between the vertices (WGS84 mean radius). */
  public static double nativeGeodeticLength(byte[] g, int wkid, String wkt, int curveType) {
    // In this stub curveType, wkid and wkt are ignored, and each segment is measured as a great
    // circle on a sphere of radius 6371008.8 m; a point, multipoint or envelope gives 0.
    Geometry geom = geometry(g);
    if (!(geom instanceof com.esri.core.geometry.MultiPath)) return 0;
    com.esri.core.geometry.MultiPath mp = (com.esri.core.geometry.MultiPath) geom;
    double total = 0;
    for (int p = 0; p < mp.getPathCount(); p++) {
      int start = mp.getPathStart(p), end = mp.getPathEnd(p);
      int last = mp.isClosedPath(p) ? end : end - 1;
      for (int i = start; i < last; i++) {
        Point a = mp.getPoint(i), b = mp.getPoint(i + 1 < end ? i + 1 : start);
        total += haversine(a.getX(), a.getY(), b.getX(), b.getY());
      }
    }
    return total;
  }

  static double haversine(double lon1, double lat1, double lon2, double lat2) {
    double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2), dp = p2 - p1, dl = Math.toRadians(lon2 - lon1);
    double h = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
    return 2 * 6371008.8 * Math.asin(Math.min(1, Math.sqrt(h)));
  }

  public static byte[][] nativeIntersection(byte[][] gs, byte[] other, int wkid, String wkt) {
    return shapes(((OperatorIntersection) op(Operator.Type.Intersection)).execute(cursor(gs),
        new SimpleGeometryCursor(geometry(other)), sr(wkid, wkt), null));
  }

  public static byte[] nativeIntersection(byte[] a, byte[] b, int wkid, String wkt) {
    return shape(((OperatorIntersection) op(Operator.Type.Intersection)).execute(geometry(a), geometry(b), sr(wkid, wkt), null));
  }

  public static boolean nativeWithin(byte[] a, byte[] b, int wkid, String wkt) {
    return ((OperatorWithin) op(Operator.Type.Within)).execute(geometry(a), geometry(b), sr(wkid, wkt), null);
  }

  public static boolean nativeContains(byte[] a, byte[] b, int wkid, String wkt) {
    return ((OperatorContains) op(Operator.Type.Contains)).execute(geometry(a), geometry(b), sr(wkid, wkt), null);
  }

  public static boolean nativeCrosses(byte[] a, byte[] b, int wkid, String wkt) {
    return ((OperatorCrosses) op(Operator.Type.Crosses)).execute(geometry(a), geometry(b), sr(wkid, wkt), null);
  }

  public static boolean nativeTouches(byte[] a, byte[] b, int wkid, String wkt) {
    return ((OperatorTouches) op(Operator.Type.Touches)).execute(geometry(a), geometry(b), sr(wkid, wkt), null);
  }

  public static boolean nativeIsSimpleAsFeature(byte[] g, int wkid, String wkt) {
    return ((OperatorSimplify) op(Operator.Type.Simplify)).isSimpleAsFeature(geometry(g), sr(wkid, wkt), true, null, null);
  }

  public static double[] nativeGetNearestCoordinate(byte[] g, double x, double y, boolean testPolygonInterior) {
    return result(((OperatorProximity2D) op(Operator.Type.Proximity2D)).getNearestCoordinate(geometry(g), new Point(x, y), testPolygonInterior));
  }

  public static double[] nativeGetNearestVertex(byte[] g, double x, double y) {
    return result(((OperatorProximity2D) op(Operator.Type.Proximity2D)).getNearestVertex(geometry(g), new Point(x, y)));
  }

  public static double[][] nativeGetNearestVertices(byte[] g, double x, double y, double radius, int max) {
    Proximity2DResult[] rs = ((OperatorProximity2D) op(Operator.Type.Proximity2D)).getNearestVertices(geometry(g), new Point(x, y), radius, max);
    double[][] out = new double[rs.length][];
    for (int i = 0; i < rs.length; i++) out[i] = result(rs[i]);
    return out;
  }

  public static byte[] nativeClip(byte[] g, double xmin, double ymin, double xmax, double ymax, int wkid, String wkt) {
    return shape(((OperatorClip) op(Operator.Type.Clip)).execute(geometry(g), new Envelope2D(xmin, ymin, xmax, ymax), sr(wkid, wkt), null));
  }

  public static double nativeDistance(byte[] a, byte[] b, int wkid, String wkt) {
    // The wkid and wkt are ignored here, so the distance is planar in the geometries' own units.
    return ((OperatorDistance) op(Operator.Type.Distance)).execute(geometry(a), geometry(b), null);
  }

  // --- projection: the operators of esri-geometry-api cannot project, so this one knows the pair
  // WGS84 (4326) <-> Web Mercator (3857, 102100, 102113), and the identity.

  private static final double R = 6378137;

  private static boolean mercator(int wkid) { return wkid == 3857 || wkid == 102100 || wkid == 102113; }

  /**
   * Only WGS84 (4326) and Web Mercator (3857, 102100, 102113) are known, plus the identity; any
   * other pair throws GeometryException, and the WKT arguments of the callers are never read. For
   * example, (0, 0) from 4326 to 3857 gives (0, 0), and latitudes beyond ±85.0511287798 are
   * clamped before projecting.
   */
  private static double[] project(double x, double y, int from, int to) {
    if (from == to) return new double[] {x, y};
    if (from == 4326 && mercator(to)) {
      double lat = Math.max(-85.0511287798, Math.min(85.0511287798, y));
      return new double[] {Math.toRadians(x) * R, Math.log(Math.tan(Math.PI / 4 + Math.toRadians(lat) / 2)) * R};
    }
    if (mercator(from) && to == 4326) return new double[] {Math.toDegrees(x / R), Math.toDegrees(2 * Math.atan(Math.exp(y / R)) - Math.PI / 2)};
    if (mercator(from) && mercator(to)) return new double[] {x, y};
    throw new GeometryException("cannot project from " + from + " to " + to);
  }

  public static double[] nativeProjectPoint(double x, double y, int fromWkid, String fromWkt, int toWkid, String toWkt) {
    return project(x, y, fromWkid, toWkid);
  }

  public static double[] nativeProjectEnvelope(double xmin, double ymin, double xmax, double ymax, int fromWkid, String fromWkt, int toWkid, String toWkt) {
    // Only the two corners are projected, so the result is the box through the projected corners.
    double[] a = project(xmin, ymin, fromWkid, toWkid), b = project(xmax, ymax, fromWkid, toWkid);
    return new double[] {a[0], a[1], b[0], b[1]};
  }

  public static byte[] nativeProject(byte[] g, int fromWkid, String fromWkt, int toWkid, String toWkt) {
    Geometry geom = geometry(g);
    if (geom instanceof Point) {
      Point p = (Point) geom;
      double[] q = project(p.getX(), p.getY(), fromWkid, toWkid);
      return shape(new Point(q[0], q[1]));
    }
    if (geom instanceof Envelope) {
      Envelope e = (Envelope) geom;
      double[] q = nativeProjectEnvelope(e.getXMin(), e.getYMin(), e.getXMax(), e.getYMax(), fromWkid, fromWkt, toWkid, toWkt);
      return shape(new Envelope(q[0], q[1], q[2], q[3]));
    }
    // Lines and polygons are projected vertex by vertex, with no points added along their
    // segments.
    MultiVertexGeometry mv = (MultiVertexGeometry) geom.copy();
    for (int i = 0; i < mv.getPointCount(); i++) {
      Point p = mv.getPoint(i);
      double[] q = project(p.getX(), p.getY(), fromWkid, toWkid);
      mv.setPoint(i, new Point(q[0], q[1]));
    }
    return shape(mv);
  }

  public static byte[][] nativeBuffer(byte[][] gs, int wkid, String wkt, double[] distances, boolean union) {
    return shapes(((OperatorBuffer) op(Operator.Type.Buffer)).execute(cursor(gs), sr(wkid, wkt), distances, union, null));
  }

  public static byte[] nativeBuffer(byte[] g, int wkid, String wkt, double distance) {
    return shape(((OperatorBuffer) op(Operator.Type.Buffer)).execute(geometry(g), sr(wkid, wkt), distance, null));
  }

  // --- AreaUnit (names and factors from the Unit stand-in's table)

  public static boolean nativeEquals(int wkid, int other) { return wkid == other; }

  public static String nativeGetName(int wkid) { return Unit.nameOf(wkid); }

  public static String nativeGetDisplayName(int wkid) { return Unit.nameOf(wkid).replace('_', ' '); }

  public static String nativeGetPluralDisplayName(int wkid) { return Unit.nameOf(wkid).replace('_', ' ') + "s"; }

  public static String nativeGetAbbreviation(int wkid) { return Unit.abbreviationOf(wkid); }

  public static int nativeGetID(int wkid) { return wkid; }
}
