/*
 * Holds a polyline's style and its vertices. buildPoints converts the vertices once into integer
 * pixel coordinates through the host's latLngToPixels and collects a LatLngBounds, which
 * isInBounds uses to skip lines that are off the map. draw maps each stored pixel point through
 * the host's PointConverter to screen space and strokes a single Path. In geodesic mode, each
 * segment at least 0.01 degrees wide in longitude is replaced by 11 points of a rational quadratic
 * Bézier arc. setGeodesic has to be called before setPoints, because the flag is read only while
 * points are built.
 */
package com.amap.api.mapcore2d;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.os.RemoteException;

import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

class PolylineDelegateImp implements PolylineDelegate {
  /**
   * Replaced wholesale on each non-empty buildPoints; draw and toLatLngs read only this list.
   */
  private List<IntPoint> pixelPoints;
  private float strokeWidth = 10;
  /**
   * ARGB color int equal to 0xFF000000, opaque black.
   */
  private int color = -16777216;
  private float zIndex = 0.0f;
  private boolean visible = true;
  private boolean dashed = false;

  private boolean geodesic = false;
  private boolean clickable = false;
  private Host mapView;
  private String id;



  /**
   * Set only for geodesic or dashed lines, so getPoints returns the caller's vertices rather than
   * the reprojected arc points.
   */
  private List<LatLng> latLngs = new ArrayList<LatLng>();
  /**
   * Stays null until a build yields pixels; while it is null, isInBounds reports false.
   */
  private LatLngBounds bounds = null;

  public PolylineDelegateImp(Host mapView){
    this.pixelPoints = new ArrayList<IntPoint>();
    this.mapView = mapView;
    try {
      // getId creates the id here, so each instance has its id from construction.
      id = getId();
    } catch (RemoteException e) {
      ErrorLogger.log(e, "PolylineDelegateImp", "PolylineDelegateImp");
    }
  }

  void buildPoints(List<LatLng> ll){
    // A null or empty list returns early and leaves the previous pixels and bounds untouched.
    if(ll == null || ll.size() == 0 ){
      return;
    }
    LatLngBounds.Builder llBuilder = LatLngBounds.builder();
    this.pixelPoints.clear();
    if (ll != null) {
      // Holds the previous non-null point; a repeat of it is skipped, so A, A, B builds only A and
      // B.
      LatLng midLatLng = null;
      for (LatLng latlng : ll) {
        if (latlng != null) {
          if (latlng.equals(midLatLng)) {
            continue;
          } else {
            if (!geodesic) {
              IntPoint intPoint = new IntPoint();
              mapView.latLngToPixels(latlng.latitude, latlng.longitude, intPoint);
              pixelPoints.add(intPoint);
              llBuilder.include(latlng);
            } else {
              // The first geodesic point adds nothing by itself; each later point adds its whole
              // segment. Example: three points on one meridian give A, B, B, C, because the shared
              // vertex is added twice.
              if (midLatLng != null) {
                if (Math.abs(latlng.longitude - midLatLng.longitude) < 0.01) {
                  IntPoint intPoint = new IntPoint();
                  mapView.latLngToPixels(midLatLng.latitude, midLatLng.longitude, intPoint);
                  pixelPoints.add(intPoint);
                  llBuilder.include(midLatLng);

                  IntPoint intPoint1 = new IntPoint();
                  mapView.latLngToPixels(latlng.latitude, latlng.longitude, intPoint1);
                  pixelPoints.add(intPoint1);
                  llBuilder.include(latlng);
                } else
                  addCurvePoints(midLatLng, latlng, pixelPoints, llBuilder);
              }
            }
            midLatLng = latlng;
          }
        }
      }
    }
    // When nothing was produced, for example a single geodesic point, the older bounds remain.
    if(pixelPoints.size() > 0)
      this.bounds = llBuilder.build();
  }

  @Override
  public void refresh() throws RemoteException{
    mapView.refreshOverlay(getId());
  }

  @Override
  public String getId() throws RemoteException {
    if (id == null) {
      id = NameResolver.createId("Polyline");
    }
    return id;
  }

  @Override
  public void setPoints(List<LatLng> points) throws RemoteException {
    // Only these modes keep the input; plain lines recover their points from pixels in getPoints.
    if(geodesic || dashed)
      latLngs = points;
    buildPoints(points);
  }

  @Override
  public List<LatLng> getPoints() throws RemoteException {
    if(geodesic || dashed)
      return this.latLngs;
    else
      return toLatLngs();
  }

  /**
   * Reprojects each pixel point with pixelsToLatLng. GeoCoord carries longitude in x and latitude
   * in y, and values round-trip through integer pixels.
   */
  private List<LatLng> toLatLngs() throws RemoteException{
    List<LatLng> rawLatLngs = null;
    if (pixelPoints != null) {
      rawLatLngs = new ArrayList<LatLng>();
      for(IntPoint mPoint : pixelPoints){
        if(mPoint == null)
          continue;
        GeoCoord geo = new GeoCoord();
        mapView.pixelsToLatLng(mPoint.x, mPoint.y, geo);
        rawLatLngs.add(new LatLng(geo.y, geo.x));
      }
    }
    return rawLatLngs;
  }

  @Override
  public void setWidth(float width) throws RemoteException {
    this.strokeWidth = width;
  }

  @Override
  public float getWidth() throws RemoteException {
    return this.strokeWidth;
  }

  @Override
  public void setGeodesic(boolean geodesic) {
    this.geodesic = geodesic;
  }

  @Override
  public boolean isVisible() {
    return visible;
  }

  @Override
  public void setClickable(boolean clickable) throws RemoteException {
    if(this.clickable != clickable)
      this.clickable = clickable;
  }

  @Override
  public boolean isGeodesic() {
    return geodesic;
  }

  @Override
  public void setStrokeColor(int color) throws RemoteException {
    this.color = color;
  }

  @Override
  public int getStrokeColor() throws RemoteException {
    return this.color;
  }

  @Override
  public void setZIndex(float zIndex) throws RemoteException {
    this.zIndex = zIndex;
    // Among the setters, only this one invalidates the host view.
    mapView.invalidate();
  }

  @Override
  public float getZIndex() throws RemoteException {
    return zIndex;
  }

  @Override
  public void setVisible(boolean visible) throws RemoteException {
    this.visible = visible;
  }

  @Override
  public boolean isVisible2() throws RemoteException {
    return visible;
  }

  @Override
  public boolean isSameOverlay(Overlay overlay) throws RemoteException {
    // Matches the same object or any overlay with an equal id.
    return this.equals(overlay)
            || overlay.getId().equals(this.getId());
  }

  @Override
  public void destroy() {}

  @Override
  public int identityHash() throws RemoteException{
    return super.hashCode();
  }

  @Override
  public boolean isInBounds() {
    // Without its own bounds the line is treated as outside. When the host reports no map bounds,
    // it is treated as inside. Otherwise containment or overlap counts.
    boolean isInBounds = true;
    if(bounds == null)
      return false;
    else{
      LatLngBounds mapBounds = mapView.getMapBounds();
      if(mapBounds == null)
        return true;
      else
        isInBounds = (mapBounds.contains(bounds) || bounds.intersects(mapBounds));
    }
    return isInBounds;
  }

  @Override
  public void draw(Canvas canvas) throws RemoteException {
    // Nothing is drawn when there are no points or the width is zero or negative.
    if(this.pixelPoints == null || pixelPoints.size() == 0 || strokeWidth <= 0)
      return;
    Path path = new Path();
    // MapPoint receives the pixel y first and x second; every vertex follows this order.
    MapPoint point= new MapPoint(pixelPoints.get(0).y, pixelPoints.get(0).x);
    Point p = new Point();
    p = mapView.getPointConverter().toPoint(point, p);
    path.moveTo(p.x, p.y);
    for(int i = 1 ; i < pixelPoints.size() ; i++){
      point= new MapPoint(pixelPoints.get(i).y, pixelPoints.get(i).x);
      p = new Point();
      p = mapView.getPointConverter().toPoint(point, p);
      path.lineTo(p.x, p.y);
    }
    Paint paint = new Paint();
    paint.setColor(getStrokeColor());
    paint.setAntiAlias(true);
    paint.setStrokeWidth(getWidth());
    paint.setStyle(Paint.Style.STROKE);
    if(dashed){
      int width = (int) getWidth();
      // For width 10, the pattern draws 30 pixels on and 10 off, repeating, with phase 1.
      paint.setPathEffect(new DashPathEffect(new float[]{width*3,width,width*3,width}, 1));
    }
    canvas.drawPath(path, paint);
  }

  /**
   * Returns the point at distance radius from circlePoint, perpendicular to the start-end chord,
   * on the +y side when sign is 1. Example: start (0,0), end (100,0), circlePoint (50,0), radius
   * 20, sign 1 gives (50,20).
   */
  IntPoint computeArcPoint(IntPoint startPoint ,IntPoint endPoint ,IntPoint circlePoint ,double radius , int sign)
  {
    IntPoint intPoint = new IntPoint();

    double leftX = (double)(endPoint.x - startPoint.x);
    double leftY = (double)(endPoint.y - startPoint.y);

    //计算直线函数的方程式的参数
    double function = leftY * leftY / (leftX * leftX);
    double x = sign*radius / Math.sqrt(function + 1.0) + (double)circlePoint.y;
    intPoint.y = (int)x;
    double y = (circlePoint.y - intPoint.y);
    intPoint.x = (int)((y*leftY)/leftX + (double)circlePoint.x);

    return intPoint;
  }


  /**
   * Needs exactly start, control and end points, otherwise it adds nothing. For t = 0, 0.1 … 1 it
   * adds 11 points of a rational quadratic Bézier whose control weight is cosHalfAngle; the shared
   * denominator normalizes the weights. The first and last points equal the start and end.
   */
  void addBezierPoints(List<IntPoint> points, List<IntPoint> pointList, double cosHalfAngle) {

      if (points.size() != 3) return;

      for (int k = 0; k <= 10; k += 1) {
          float t = k / 10.0f;
          IntPoint intPoint = new IntPoint();
          double x = (1.0 - t) * (1.0 - t) * points.get(0).x + 2.0f * t * (1.0 - t) * points.get(1).x * cosHalfAngle + t * t * points.get(2).x;
          double y = (1.0 - t) * (1.0 - t) * points.get(0).y + 2.0f * t * (1.0 - t) * points.get(1).y * cosHalfAngle + t * t * points.get(2).y;
          intPoint.x = (int) (x / ((1.0 - t) * (1.0 - t) + 2.0f * t * (1.0 - t) * cosHalfAngle + t * t));
          intPoint.y = (int) (y / ((1.0 - t) * (1.0 - t) + 2.0f * t * (1.0 - t) * cosHalfAngle + t * t));
          pointList.add(intPoint);
      }
  }

  /**
   * Uses the longitude difference in radians as the arc angle θ. The control point lies half the
   * chord times tan(θ/2) off the chord midpoint, and with weight cos(θ/2) this traces a circular
   * arc in pixel space.
   */
  void addCurvePoints(LatLng a, LatLng b, List<IntPoint> pointList,LatLngBounds.Builder llBuilder)
  {
    final double PI = Math.PI;
    double diffrence = Math.abs(a.longitude - b.longitude);
    double radian1 = diffrence * PI / 180.0;
    LatLng c = new LatLng((a.latitude + b.latitude)/2.0,(a.longitude + b.longitude)/2.0);
    // The bounds take the endpoints and the geographic midpoint, not the bulge of the arc.
    llBuilder.include(a).include(c).include(b);
    // A midpoint latitude above zero bends toward +y; zero or below bends the other way.
    int sign = c.latitude > 0 ? 1 : -1;

    IntPoint startIntPoint = new IntPoint();
    mapView.latLngToPixels(a.latitude,a.longitude, startIntPoint);
    IntPoint endIntPoint = new IntPoint();
    mapView.latLngToPixels(b.latitude,b.longitude,endIntPoint);
    IntPoint centerIntPoint = new IntPoint();
    mapView.latLngToPixels(c.latitude,c.longitude,centerIntPoint);

    // Example: 60° apart with a 200 px chord gives cos 30° ≈ 0.866 and an offset of 100 × tan 30°
    // ≈ 57.7 px.
    double cosHalfAngle = Math.cos(radian1*0.5);
    double radiusBase = Math.hypot((startIntPoint.x - endIntPoint.x), (startIntPoint.y - endIntPoint.y));
    radiusBase = radiusBase*0.5;
    radiusBase = radiusBase*Math.tan(radian1*0.5);
    IntPoint circlePoint = computeArcPoint(startIntPoint, endIntPoint, centerIntPoint, radiusBase, sign);
    List<IntPoint> list = new ArrayList<IntPoint>();
    list.add(startIntPoint);
    list.add(circlePoint);
    list.add(endIntPoint);
    addBezierPoints(list, pointList, cosHalfAngle);
  }

}
