package com.esri.android.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.esri.android.io.ArcGisUtils;
import com.esri.android.map.ags.ArcGISFeatureLayer;
import com.esri.android.map.bing.BingMapsLayer;
import com.esri.android.map.event.MapLoadAction;
import com.esri.android.map.event.OnLongPressListener;
import com.esri.android.map.event.OnMapEventListener;
import com.esri.android.map.event.OnPanListener;
import com.esri.android.map.event.OnPinchListener;
import com.esri.android.map.event.OnSingleTapListener;
import com.esri.android.map.event.OnStatusChangedListener;
import com.esri.android.map.event.OnWebMapLoadListener;
import com.esri.android.map.event.OnZoomListener;
import com.esri.android.map.ogc.KMLLayer;
import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.Geometry;
import com.esri.core.geometry.GeometryEngine;
import com.esri.core.geometry.Point;
import com.esri.core.geometry.Polygon;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.io.UserCredentials;
import com.esri.core.map.CallbackListener;
import com.esri.core.portal.BaseMap;
import com.esri.core.portal.WebMap;
import com.esri.core.symbol.PictureMarkerSymbol;
import com.esri.core.symbol.Symbol;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Iterator;

public class MapView extends ViewGroup implements ViewGroup.OnHierarchyChangeListener {

  static int animationDuration = 500;

  static int panDuration = 500;

  /** used for fling */
  static float flingScale = 30.0f;

  /**
   * The parsed numbers follow the device's default locale, including its decimal separator.
   * NumberFormat is not synchronized, so this shared instance has to stay on one thread.
   */
  static NumberFormat numberParser = NumberFormat.getInstance();

  /** the listeners for various events on MapView */

  OnZoomListener zoomListener = null;
  OnPanListener panListener = null;
  OnLongPressListener longPressListener = null;
  OnPinchListener pinchListener = null;
  OnSingleTapListener singleTapListener = null;
  OnStatusChangedListener statusChangedListener = null;

  boolean calloutPendingShow;
  String bingMapsAppId = null;

  /**
   * Overrides ViewGroup.onMeasure and lays out child views.
   */
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    for (int i = 0; i < getChildCount(); i++){
      final View child = getChildAt(i);

      if (child.getVisibility() != GONE){
        measureChild(child, widthMeasureSpec, heightMeasureSpec);
      }
    }

    // The measured size comes only from padding, not from the children. Under an AT_MOST spec such
    // as wrap_content, resolveSize returns just the padding. The view therefore needs an exact
    // size from its parent.
    int childWidth = 0, childHeight = 0;

    childWidth += getPaddingLeft() + getPaddingRight();
    childHeight += getPaddingTop() + getPaddingBottom();
    setMeasuredDimension(resolveSize(childWidth, widthMeasureSpec),
        resolveSize(childHeight, heightMeasureSpec));
  }

  /**
   * Overrides ViewGroup.onLayout and lays out child views.
   */
  @SuppressWarnings("hiding")
  protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    int count = super.getChildCount();
    for (int i = 0; i < count; i++) {
      View view = getChildAt(i);

      if (view.getVisibility() != GONE) {
        // Every visible child is placed at the same top-left padding corner with its own measured
        // size, so the children stack on top of each other.
        left = getPaddingLeft();
        top = getPaddingTop();
        view.layout(left, top, left + view.getMeasuredWidth(),
            top + view.getMeasuredHeight());
      }
    }
  }

  /**
   * The rendering surface on which layers are drawn.
   */
  final MapSurface mapSurface;

  /** Location service of the map. */
  LocationService locationService;

  /** the width of view */
  int viewWidth;

  /** the height of view */
  int viewHeight;

  /** the x position of the center of view */
  int centerX;

  /** the y position of the center of view */
  int centerY;

  /** center of the current pinch gesture in screen coordinates **/
  private float pinchCenterX, pinchCenterY;

  /** XML defined GPS marker symbol */
  Drawable gpsSymbolDrawable;

  private boolean rotationByPinchAllowed = false;

  double rotationAngle = 0.0;
  /** The initial extent taken from the web map. */
  Envelope initExtent = null;

  /** Handler that dispatches status messages to the status changed listener */
  final transient Handler handler = new Handler(new Handler.Callback() {

    @Override
    public boolean handleMessage(Message msg) {
      if (statusChangedListener != null) {
        statusChangedListener.onStatusChanged(msg.obj,
            OnStatusChangedListener.STATUS.fromInt(msg.getData().getInt("status")));
      }
      return true;
    }
  });

  Callout callout = null;
  private int calloutStyle = -1;

  /**
   * Creates a MapView with the given context.
   */
  public MapView(Context context) {
    super(context);
    mapSurface = createMapSurface(context);
    grid = new Grid(mapSurface);
    initView(context, null);
  }

  private MapSurface createMapSurface(Context context) {
    MapSurface w = null;
    // In the layout editor no surface is created. mapSurface stays null and every method guarded
    // by a null check does nothing.
    if (isInEditMode()) {
      return w;
    } else {
      w = new MapSurface(context, handler);
      addView(w);
      // When the surface size changes, a callout that is showing is shown again so it is placed
      // for the new size.
      w.sizeChangedListener = new MapSurface.SizeChangedListener() {

        public void onMapSurfaceSizeChanged() {
          if (callout != null && callout.isShowing()) {
            callout.show();
          }
        }
      };
    }
    return w;
  }

  public MapView(Context context, AttributeSet attr) {
    super(context, attr);
    mapSurface = createMapSurface(context);
    grid = new Grid(mapSurface);
    initView(context, attr);
  }

  public MapView(Context context, AttributeSet attr, int defStyle) {
    super(context, attr, defStyle);
    mapSurface = createMapSurface(context);
    grid = new Grid(mapSurface);
    initView(context, attr);
  }

  /**
   * Before MapView can be used, its spatial reference and extent must be initialized. This
   * constructor initializes MapView with given spatial reference and view extent.
   *
   * @param sref -
   *          Spatial reference associated with this map
   * @param extent -
   *          Initial view extent of the map
   */
  public MapView(Context context, SpatialReference sref, Envelope extent) {
    super(context);

    mapSurface = createMapSurface(context);
    grid = new Grid(mapSurface);
    initView(context, null);
    initWithReferenceAndExtent(sref, extent);
  }

  /**
   * Initiate a MapView from a WebMap object
   * @param context the application activity context.
   * @param webmap the WebMap object.
   * @param appId unique string associated to each application.  See {@link #bingMapsAppId}
   * @param onmapeventlistener the OnMapEventListener to listen to the map events.
   */
  public MapView(Context context, WebMap webmap, String appId, OnMapEventListener onmapeventlistener) {
    super(context);
    mapSurface = createMapSurface(context);
    grid = new Grid(mapSurface);
    initView(context, null);
    bingMapsAppId = appId;
    initWebMap(null, null, webmap, onmapeventlistener);
  }

  /* construct a mapview from a WebMap object with the given basemap.  See {@link #bingMapsAppId}
   */
  public MapView(Context context, WebMap webmap, BaseMap basemap, String appId, OnMapEventListener onmapeventlistener){
    super(context);
    mapSurface = createMapSurface(context);
    grid = new Grid(mapSurface);
    initView(context, null);
    bingMapsAppId = appId;
    initWebMap(null, basemap, webmap, onmapeventlistener);
  }

  public MapView(Context context, String mapUrl, String userId, String passwd) {
    this(context, mapUrl, userId, passwd, null, null);
  }

  public MapView(Context context, String mapUrl, String userId, String passwd, String appId) {
    this(context, mapUrl, userId, passwd, appId, null);
  }

  /**
   * Initiate a MapView from a web map in the portal system.
   * @param context
   * @param mapUrl
   * @param userId
   * @param passwd
   * @param appId
   * @param onmapeventlistener
   */
  public MapView(Context context, String mapUrl, String userId, String passwd, String appId, OnMapEventListener onmapeventlistener){
    super(context);
    mapSurface = createMapSurface(context);
    grid = new Grid(mapSurface);
    initView(context, null);
    bingMapsAppId = appId;
    initWebMap(createCredentials(userId, passwd), null, mapUrl, onmapeventlistener);
  }

  /**
   * Creates a WebMap callback task to asynchronously load the map.
   *
   */
  @SuppressWarnings("hiding")
  <V> void initWebMap(UserCredentials cred, BaseMap basemap, V webmapObj, final OnMapEventListener listener){
    Log.d("ArcGIS.LifeCycle", "initWebMap ");
    // to call a task to handle this WebMap
    final WebMapLayersLoadTask loadTask = new WebMapLayersLoadTask(this, basemap, (listener !=null && listener instanceof OnWebMapLoadListener)? (OnWebMapLoadListener)listener: null);
    if (mapSurface != null) {
      // Held weakly, so the surface does not keep the load task alive.
      mapSurface.pendingTask = new WeakReference<>(loadTask);
    }

    // A WebMap is loaded directly. Any other value is cast to String and treated as a portal URL
    // that has to be fetched first.
    if (webmapObj instanceof WebMap) {
      initExtent = ((WebMap)webmapObj).getInitExtent();
      loadTask.execute((WebMap)webmapObj);
    } else {
      try {
        WebMap.newInstance(new URL((String)webmapObj), cred, new CallbackListener<WebMap>(){

          @Override
          public void onCallback(WebMap webmap) {
            loadWebMap(webmap);
          }

          @Override
          public void onError(Throwable e) {
           if (listener != null && listener instanceof OnWebMapLoadListener){
             MapLoadAction<UserCredentials> wa = ((OnWebMapLoadListener)listener).onWebMapLoadError(MapView.this, null, null, null, e, cred);

             if (wa != null && wa.getAction() != null){
               switch (wa.getAction()) {
                 // Retries the whole load with the credentials returned by the listener, using a
                 // new load task. This repeats as long as the listener keeps asking to continue.
                 case CONTINUE_OPEN_WITH_THE_PARAMETER:{
                   Log.i("ArcGIS", "WebMap Action: CONTINUE_OPEN_WITH_THE_PARAMETER");
                   initWebMap(wa.getParameter(), basemap, webmapObj, listener);
                   break;
                 }
                 default:{
                   Log.i("ArcGIS", "WebMap Action: CANCEL_OPEN");
                   break;
                 }
               }
             }
           } else {
             handleInitError(e);
           }
          }

          public void loadWebMap(WebMap webmap) {
            MapView.this.initExtent = webmap.getInitExtent();
            // pass the webmap instance to the task
            loadTask.execute(webmap);
          }

        });
      } catch (MalformedURLException e) {
        handleInitError(e);
      }
    }
  }

  void handleInitError(Throwable e) {
    // Errors that arrive after the view is recycled are dropped, with no status and no log.
    if (!isRecycled()){
      sendStatus(OnStatusChangedListener.STATUS.fromInt(-3000));
      Log.e("ArcGIS", "Can not init the MapView from the given WebMap", e);
    }
  }

  /**
   * Initialize the view and set default settings. Set a dark gray background, hook up the touch
   * listener, read attributes from XML and add the callout and logo layout.
   */
  private void initView(Context context, AttributeSet attr) {
    if (!isInEditMode()){
      this.setDrawingCacheQuality(DRAWING_CACHE_QUALITY_LOW);
      this.setAnimationCacheEnabled(false);
      // The touch listener sends gestures back to the handlePointer methods of this view.
      this.setOnTouchListener(new MapOnTouchListener(context, this));
      this.setOnHierarchyChangeListener(this);
      this.setBackgroundColor(Color.DKGRAY);

      // Read map xml attributes and settings
      readXmlAttributes(attr);
      // The callout is created before the logo is added. That way the logo is the last child and
      // is drawn on top.
      getCallout();
      if (calloutStyle != -1) {
        callout.setStyle(calloutStyle);
      }
      esriLogoLayout = new EsriLogoLayout(getContext());
      addView(esriLogoLayout);
    }
  }

  /**
   * Reads XML attributes such as initial extent, GPS symbol, callout style, web map url and
   * app ID.
   *
   */
  private void readXmlAttributes(AttributeSet attr) {
    if (attr != null) {
      for (int ni = 0; ni < attr.getAttributeCount(); ni++) {
        if ("initExtent".compareToIgnoreCase(attr.getAttributeName(ni)) == 0) {
          String extentStr = attr.getAttributeValue(ni);
          if (extentStr != null){
            extentStr = extentStr.trim();
          }
          if (extentStr != null && extentStr.length() > 0) {
            // The initExtent attribute is four numbers separated by single spaces: "xmin ymin xmax
            // ymax". Parse failures are logged and the extent is skipped.
            String[] eStrArray = extentStr.split(" ");
            try {
              double xmin = numberParser.parse(eStrArray[0]).doubleValue();
              double ymin = numberParser.parse(eStrArray[1]).doubleValue();
              double xmax = numberParser.parse(eStrArray[2]).doubleValue();
              double ymax = numberParser.parse(eStrArray[3]).doubleValue();
              Envelope env = new Envelope(xmin, ymin, xmax, ymax);
              env.normalize();
              setExtent(env, 0);
            } catch (ParseException | ArrayIndexOutOfBoundsException e) {
              Log.e("ArcGIS", "Can not parse MapView.initExtent from xml", e);
            }
          }
        }
        if("gpsSymbol".equalsIgnoreCase(attr.getAttributeName(ni))){
          int drawableID = attr.getAttributeResourceValue(ni, -1);
          if(drawableID != -1){
            gpsSymbolDrawable = this.getContext().getResources().getDrawable(drawableID);
          }
        }
        if ("calloutStyle".equalsIgnoreCase(attr.getAttributeName(ni))) {
          // The style is only stored here. initView applies it after the callout has been created.
          calloutStyle = attr.getAttributeResourceValue(ni, -1);
        }

        /* populate the map from url */
        if ("url".equalsIgnoreCase(attr.getAttributeName(ni))){
          // A url attribute starts loading the web map while the attributes are still being read.
          // The load completes asynchronously.
          initWebMap(null, null, attr.getAttributeValue(ni), null);
        }

        if ("appId".equalsIgnoreCase(attr.getAttributeName(ni))) {
          bingMapsAppId = attr.getAttributeValue(ni);
        }
      }
    }
  }

  /**
   * Pans the map view by delta X and delta Y
   *
   */
  void handlePointerMove(float fromx, float fromy, float tox, float toy) {
    // dx is from minus to, so a finger moving right gives a negative dx.
    float dx = fromx - tox, dy = fromy - toy;
    if (isLoaded()) {
      if (null == panListener) {
        panBy(dx, dy);
        return;
      }
      panListener.prePointerMove(fromx, fromy, tox, toy);
      panBy(dx, dy);
      panListener.postPointerMove(fromx, fromy, tox, toy);
    }
  }

  void panBy(float deltaX, float deltaY) {
    if(deltaX != 0 || deltaY != 0){
      // The surface pan uses the opposite sign to dx and dy, which are from minus to.
      mapSurface.pan(-deltaX, -deltaY);
      if (callout != null) {
        callout.inner.pan();
        callout.inner.refresh();
      }
    }
    // Invalidates even when nothing moved.
    postInvalidate();
  }

  /** update feature layers after panning or zooming */
  void refreshLayers() {
    if (isLoaded()) {
      synchronized (mapSurface.layers) {
        if(mapSurface != null){
          Iterator<Layer> iter = mapSurface.layers.iterator();
          while (iter.hasNext()) {
            Layer layer = iter.next();
            if (layer instanceof ArcGISFeatureLayer) {
              ((ArcGISFeatureLayer)layer).refresh();
            }
          }
        }
      }
    }
  }

  /**
   * Zooms into the view to 2X with given center
   *
   * @param cx -
   *          x value of the new zoom center
   * @param cy -
   *          y value of the new zoom center
   */
  void zoomInAt(final float cx, final float cy) {
    final double factor = 2.0;
    if (isLoaded()) {
      zoomAt(cx, cy, factor);
    }
  }

  /**
   * Zooms into the view to 2X with the default zoom center. By default, the zoom center is the
   * center of the view
   *
   */
  public void zoomin() {
    if (isLoaded()) {
      zoomInAt(this.centerX, this.centerY);
    }
  }

  /**
   * Zooms out of the view to 0.5X with given center
   *
   * @param cx -
   *          x value of the new zoom center
   * @param cy -
   *          y value of the new zoom center
   */
  void zoomOutAt(final float cx, final float cy) {
    final double factor = 0.5;
    if (isLoaded()) {
      zoomAt(cx, cy, factor);
    }

  }

  /**
   * Zooms out of the view to 0.5X with the default zoom center.
   */
  public void zoomout() {
    if (isLoaded()) {
      zoomOutAt(this.centerX, this.centerY);
    }
  }

  /**
   * Resets the map view with given zoom factor and center.
   *
   * @param zoomx -
   *          x value of the new zoom center
   * @param zoomy -
   *          y value of the new zoom center
   * @param factor -
   *          the scaling factor
   */
  @SuppressWarnings("hiding")
  private void zoomAt(final float zoomx, final float zoomy, final double factor) {
    // The callout is hidden while the zoom animation runs. RefreshAnimationListener shows it again
    // when calloutPendingShow is set.
    if (callout != null && callout.isShowing()) {
      callout.hide();
      calloutPendingShow = true;
    }
    if (null == zoomListener) {
      mapSurface.animateScale(factor, zoomx, zoomy, new RefreshAnimationListener());
    } else {
      zoomListener.preAction(zoomx, zoomy, factor);

      // This listener replaces the default onAnimationEnd. The pending callout, the layer refresh
      // and postAction run here.
      mapSurface.animateScale(factor, zoomx, zoomy, new RefreshAnimationListener() {

        @Override
        public void onAnimationEnd(Animation anim) {
          MapView.this.clearAnimation();
          if(callout != null && calloutPendingShow){
            calloutPendingShow = false;
            callout.show();
          }
          // request update feature layers now.
          refreshLayers();
          zoomListener.postAction(zoomx, zoomy, factor);
        }
      });
    }
    // The GPS layer is redrawn for the new scale.
    if(locationService != null && locationService.isStarted()){
      locationService.gpsLayer.updateAccuracyCircle();
    }
  }

  /**
   * The default LayoutParams for addView(android.view.View) and
   * addView(android.view.View, int)
   *
   * @return default LayoutParams with MATCH_PARENT height and width
   */
  public LayoutParams generateLayoutParams(AttributeSet attrs) {
    // The XML attributes are ignored; every child fills the MapView.
    return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
  }

  /**
   * Implement OnHierarchyChangeListener. Keeps the logo layout in front when a child view has
   * been added to the MapView.
   *
   */
  @Override
  public void onChildViewAdded(View parent, View addedChild) {
    Log.d("ArcGIS.LifeCycle", "map.onChildViewAdded");
    // Keeps the logo above any child added later, such as the callout view.
    bringChildToFront(esriLogoLayout);
  }

  @Override
  public void onChildViewRemoved(View parent, View child) {
  }
  /**
   * Save the state of MapView
   *
   * @return the string to store the center and resolution of MapView
   */
  public String retainState() {
    if (!isLoaded()) {
      // An empty string means nothing is saved; restoreState ignores it.
      return "";
    }

    // refresh the FeatureLayer before leaving the map.
    refreshLayers();

    Log.d("ArcGIS.LifeCycle", "map.retainState");
    // The state format is "x y resolution gps", separated by spaces, for example "1000.0 2000.0
    // 4.5 1". NaN is written for a missing center or a resolution that is not positive, so the
    // token count is always four.
    StringBuilder sb = new StringBuilder();
    Point center = getCenter();
    if(center == null || center.isEmpty()){
      sb.append(Double.NaN);
      sb.append(" ");
      sb.append(Double.NaN);
      sb.append(" ");
    }
    else{
      sb.append(center.getX());
      sb.append(" ");
      sb.append(center.getY());
      sb.append(" ");
    }
    double resolution = getResolution();
    if(Double.isNaN(resolution) || resolution <= 0.0){
      sb.append(Double.NaN);
      sb.append(" ");
    }
    else{
      sb.append(resolution);
      sb.append(" ");
    }

    boolean gpsStarted = locationService != null && locationService.isStarted();
    sb.append(gpsStarted? 1: 0);

    return sb.toString();
  }

  /**
   * Restore the map's center and resolution from a given string.
   *
   * @param state
   *          the string holds center and resolution info
   */
  public void restoreState(String state) {
    Log.d("ArcGIS.LifeCycle", "map.restoreState");
    if (!(state == null || state.trim().length() == 0)) {
      String[] coor = state.split(" ");
      // Only a string with exactly four tokens is applied; any other count leaves the map as it
      // is. Double.parseDouble accepts the "NaN" tokens that retainState writes.
      if (coor != null && coor.length == 4) {
        double x = Double.parseDouble(coor[0]);
        double y = Double.parseDouble(coor[1]);
        double resolution = Double.parseDouble(coor[2]);
        boolean gpsStarted = Integer.parseInt(coor[3]) == 1;
        if(gpsStarted){
          // A new LocationService replaces any existing one, which is shut down first. It gets the
          // XML GPS symbol, if there is one, before it is started.
          if (locationService != null) {
            locationService.shutdown();
          }
          locationService = new LocationService(this);
          if(gpsSymbolDrawable != null){
            locationService.setSymbol(new PictureMarkerSymbol(gpsSymbolDrawable));
          }
          getLocationService().start();
        }
        Log.d("ArcGIS.LifeCycle", new StringBuilder().append("retrieve center: ").append(x).append(",").append(y).toString());
        // NaN coordinates or a NaN resolution are skipped, so the map keeps its current center or
        // resolution.
        if (!Double.isNaN(x) && !Double.isNaN(y)) {
          centerAt(new Point(x, y), false);
        }
        if (mapSurface != null && !Double.isNaN(resolution)) {
          mapSurface.setResolution(resolution);
        }

      }
    }
  }

  /**
   * Overrides View.onSizeChanged. Finds the view width/height and center.
   *
   */
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    Log.d("ArcGIS.LifeCycle", "map.onSizechanged"); //$NON-NLS-1$
    // Integer halves: a width of 1081 gives a centerX of 540.
    centerX = w / 2;
    centerY = h / 2;
    viewWidth = w;
    viewHeight = h;
  }

  /**
   * Handle the actions when pointer(finger) leaves touch screen.
   *
   * @param down
   *          the MotionEvent corresponding to the finger pressing down on the touch screen.
   * @param up
   *          the MotionEvent corresponding to the finger leaving the touch screen.
   */
  void handlePointerUp(final MotionEvent down, final MotionEvent up) {
    if (panListener == null) {
      startFling(down, up);
    } else {
      panListener.prePointerUp(down.getX(), down.getY(),
          up.getX(), up.getY());
      startFling(down, up);
    }
  }

  /**
   * Kicks off fling animation after touch event ends
   *
   * @param start -
   *          location where fling starts
   * @param end -
   *          location where fling ends
   */
  private void startFling(final MotionEvent start, final MotionEvent end) {
    if (!MapView.flingDisabled) {
      if (velocityTracker == null) {
        velocityTracker = VelocityTracker.obtain();
      } else {
        velocityTracker.clear();
      }
      velocityTracker.addMovement(start);
      velocityTracker.addMovement(end);
      // velocity in pixels per millisecond
      velocityTracker.computeCurrentVelocity(1);
      // -1 means the threshold has not been computed yet. It is worked out once from the display
      // density on the first fling. For example, 5 dp at density 1.5 gives 7.5, which the int cast
      // truncates to 7.
      if (flingThresholdPx == -1) {
        float density = getResources().getDisplayMetrics().density;
        flingThresholdPx = (int) (flingThresholdDp * density);
      }
      // The velocity is negated so its sign matches panBy, which takes from minus to. A finger
      // moving right has positive velocity but a negative dx.
      float vX = -velocityTracker.getXVelocity() * flingThresholdPx;
      float vY = -velocityTracker.getYVelocity() * flingThresholdPx;
      // Cleared so the next gesture starts with no leftover samples from this one.
      velocityTracker.clear();
      FlingAnimation flingA = new FlingAnimation(vX, vY);
      if (panListener != null) {
        flingA.setAnimationListener(new AnimationListener() {

          @Override
          public void onAnimationStart(Animation animation) {
          }

          @Override
          public void onAnimationRepeat(Animation animation) {
          }

          @Override
          public void onAnimationEnd(Animation a) {
            MapView.this.clearAnimation();
            // request refresh update feature layers now.
            MapView.this.refreshLayers();
            panListener.postPointerUp(start.getX(), start.getY(),
                end.getX(), end.getY());
          }
        });
      }
      // A fling that ends after the surface is released is not started.
      if (mapSurface != null && !isRecycled()){
        mapSurface.startAnimation(flingA);
      }
    } else {
      if (isLoaded()){
        // request refresh update feature layers now.
        this.refreshLayers();
        if(panListener != null)
          panListener.postPointerUp(start.getX(), start.getY(),
          end.getX(), end.getY());
      }
    }
  }

  /**
   * Kicks off the corresponding event handling and actions when two fingers press down the screen.
   *
   * @param fromx
   *          the x coordinate of finger 1
   * @param fromy
   *          the y coordinate of finger 1
   * @param x
   *          the x coordinate of finger 2
   * @param y
   *          the y coordinate of finger 2
   */
  void handlePointersDown(float fromx, float fromy, float x, float y) {
    // The pinch center is the midpoint of the two fingers. For example, (100,200) and (300,400)
    // give (200,300).
    pinchCenterX = (fromx + x) / 2;
    pinchCenterY = (fromy + y) / 2;

    if (isLoaded()) {
      if (pinchListener == null) {
        updatePinchCenter(this.pinchCenterX, this.pinchCenterY);
      } else {
        pinchListener.prePointersDown(fromx, fromy,
            x, y, 1);
        updatePinchCenter(this.pinchCenterX, this.pinchCenterY);
        pinchListener.postPointersDown(fromx, fromy,
            x, y, 1);
      }
      if (zoomListener != null) {
        // The zoom factor is reported as 1 because no scaling has happened yet when the fingers
        // first touch.
        zoomListener.preAction(pinchCenterX, pinchCenterY, 1);
      }
    }
  }

  private void updatePinchCenter(float x, float y){
  }

  public boolean isAllowRotationByPinch() {
    return rotationByPinchAllowed;
  }

  /**
   * Sets whether a two-finger gesture may also rotate the map. If set to false, the gesture
   * only zooms the map.
   *
   * @param rotationByPinchAllowed
   */
  public void setAllowRotationByPinch(boolean rotationByPinchAllowed) {
    this.rotationByPinchAllowed = rotationByPinchAllowed;
  }

  /**
   * Kicks off the actions when there are two fingers touching the screen and the fingers move.
   *
   * @param fromx
   *          the x coordinate of finger 1
   * @param fromy
   *          the y coordinate of finger 1
   * @param x
   *          the x coordinate of finger 2
   * @param y
   *          the y coordinate of finger 2
   * @param scale
   *          the zooming scale of current gesture,
   */
  void handlePointersMove(float fromx, float fromy, float x, float y, float scale, double rotationChanged, boolean zoomingSkipped) {
    if (mapSurface != null) {
      this.pinchCenterX = (fromx + x) / 2;
      this.pinchCenterY = (fromy + y) / 2;
    }

    if (isLoaded()) {
      if (pinchListener == null) {
        applyPinch(this.pinchCenterX, this.pinchCenterY, scale, rotationChanged, zoomingSkipped);
      } else {
        pinchListener.prePointersMove(fromx, fromy,
            x, y, scale);
        applyPinch(this.pinchCenterX, this.pinchCenterY, scale, rotationChanged, zoomingSkipped);
        pinchListener.postPointersMove(fromx, fromy,
            x, y, scale);
      }
    }
  }

  private void applyPinch(float scrnX, float scrnY, float scale, double rotationChanged, boolean zoomingSkipped) {
    if (zoomingSkipped && rotationByPinchAllowed) {
      // applyPinch uses the stored pinch center fields, not scrnX and scrnY.
      mapSurface.zoomAt(scale, pinchCenterX, pinchCenterY);
      // rotationChanged is a delta added to the current orientation. It is applied only when this
      // gesture skips zooming and rotation by pinch is allowed.
      mapSurface.setOrientationAt(rotationChanged + mapSurface.getOrientation(), pinchCenterX, pinchCenterY);
    } else {
      mapSurface.zoomAt(scale, pinchCenterX, pinchCenterY);
    }
  }

  EsriLogoLayout esriLogoLayout = null;
  
  private Grid grid = null;
  
  /**
   * Handles the actions when two fingers leaves the screen.
   *
   * @param fromx
   *          the x coordinate of the finger 1
   * @param fromy
   *          the y coordinate of the finger 1
   * @param x
   *          the x coordinate of the finger 2
   * @param y
   *          the y coordinate of the finger 2
   * @param scale
   *          the zooming scale of current pinch gesture.
   */
  void handlePointersUp(float fromx, float fromy, float x, float y, float scale) {
    if(isLoaded()){
      if (pinchListener == null) {
        refreshLayersAfterPinch(this.pinchCenterX, this.pinchCenterY, scale);
      } else {
        pinchListener.prePointersUp(fromx, fromy,
            x, y, scale);
        refreshLayersAfterPinch(this.pinchCenterX, this.pinchCenterY, scale);
        pinchListener.postPointersUp(fromx, fromy,
            x, y, scale);
      }
      if (zoomListener != null) {
        zoomListener.postAction(pinchCenterX, pinchCenterY, scale);
      }
    }
    // The pinch center is reset so a stale midpoint is not used by the next gesture.
    pinchCenterX = pinchCenterY = 0.0f;
    if(locationService != null && locationService.isStarted()){
      locationService.gpsLayer.updateAccuracyCircle();
    }
  }

  private void refreshLayersAfterPinch(float centerScreenx, float centerScreeny, float scale){
    refreshLayers();
  }

  /**
   * Gets map's center as a point.
   *
   * @return map's center point
   */
  public Point getCenter() {
    return isLoaded()? mapSurface.getMapAnchor(): null;
  }

  /**
   * Get the current resolution of the map surface.
   *
   * @return current map's resolution, or NaN if the map is not loaded
   */
  public double getResolution() {
    return isLoaded()? mapSurface.getResolution(): Double.NaN;
  }


  /**
   * Set the resolution of the map, i.e. the number of map units per pixel.
   *
   * @param size the resolution to set; NaN is ignored.
   */
  public void setResolution(double size) {
    if(!Double.isNaN(size) && mapSurface != null){
      mapSurface.setResolution(size);
    }

  }

  /**
   * Gets the MapView's spatial reference.
   *
   * @return SpatialReference of this map instance.
   *         <p>
   *         NULL will be returned if the map is not loaded.
   *         </p>
   */
  public SpatialReference getSpatialReference() {
    return isLoaded()? mapSurface.getSpatialReference(): null;
  }

  /**
   * Remove the layer specified by reference.
   *
   * @param layer
   *          the layer to be removed.
   *
   * @exception RuntimeException
   *              if the layer to be removed is not a sub-layer of the current MapView.
   */
  public void removeLayer(Layer layer) {
    if(mapSurface != null){
      // The layer is looked up by indexOf. A layer that is not in the map throws instead of being
      // ignored.
      int index = mapSurface.layers.indexOf(layer);
      if(index < 0){
        throw new RuntimeException("The layer is not a sub-layer of the current map.");
      }
      mapSurface.removeLayer(index);
      updateEsriLogoVisibility();
    }
  }

  /**
   * Adds a given Layer to the map.
   *
   * @param layer
   *          the layer to add.
   */
  public int addLayer(Layer layer) {
    return addLayer(layer, -1);
  }

  /**
   * Adds a collection of layers.
   *
   * @param layers
   *          the array of layers to be added.
   */
  public void addLayers(Layer[] layers) {
    if (layers != null) {
      int size = layers.length;
      for (int ni = 0; ni < size; ni++) {
        addLayer(layers[ni]);
      }
    }
  }

  /**
   * Adds the layer to the given position.
   * If the layer being added is of TiledServiceLayer type, a cache path will be setup for it.
   *
   *
   * @param layer
   * @param idx the index the layer is to be added at.
   * @return the integer representing the index of the sublayer in layers
   */
  public int addLayer(Layer layer, int idx) {

    int index = -1;

    if (mapSurface != null) {
      // assign cache path before adding the layer
      if (layer != null && layer instanceof TiledServiceLayer) {
        TiledServiceLayer tl = (TiledServiceLayer) layer;
        // The cache file name uses the layer count at the time of adding, not idx. For example,
        // the third layer added gets "esritiles<hash>.2.db".
        tl.setCachePath(buildTileCachePath(getContext(), tl, mapSurface.getLayers().length));
      }
      index = mapSurface.addLayer(layer, idx);
      onLayerAdded(layer);
    }

    return index;
  }

  /**
   * Builds the path of the tile cache database for a tiled layer.
   * @param context
   * @param tl
   * @param layerIndex
   */
  private static final String buildTileCachePath(Context context,
      TiledServiceLayer tl, int layerIndex) {
    String fullPath = null ;
    // Returns null when there is no context, leaving the cache path unset.
    if (context != null){
      File dir = ArcGisUtils.getCacheDirectory(context);
      // The name combines the layer URL hash and a position index, so a tiled layer added at a
      // different position gets a different database file.
      String cacheName = "esritiles" + tl.getUrlHashCode() + "." + layerIndex + ".db";
      File tempfile = new File(dir, cacheName);
      fullPath = tempfile.getAbsolutePath();
    }

    return fullPath;
  }

  /**
   * Removes a layer from MapView at a given index.
   *
   * @param ni
   *          the given index where layer is to be removed
   */
  public void removeLayer(int ni) {
    if(mapSurface != null){
      mapSurface.removeLayer(ni);
      updateEsriLogoVisibility();
    }
  }

  /**
   * Removes all layers from MapView.
   */
  public void removeAll() {
    if(mapSurface != null){
      mapSurface.removeAllLayers();
      if (esriLogoLayout != null) {
        esriLogoLayout.showBingLogo(false, null);
      }
    }
  }

  /**
   * To update the logo visibility according to the loaded layers.
   * If there is no Bing Map Layer in the loaded layers, it will remove the Bing map logo;
   * Otherwise, it will do nothing.
   */
  private void updateEsriLogoVisibility() {
    Layer[] layers = getLayers();

    // A null layer array leaves the logo as it is; removeAll hides the Bing logo itself.
    // The Bing logo is removed only when no BingMapsLayer is left.
    if (layers != null) {
      boolean needToRemove = true;
      for (Layer l : layers) {
        if (l instanceof BingMapsLayer) {
          needToRemove = false;
          break;
        }
      }
      if (needToRemove && esriLogoLayout != null) {
        esriLogoLayout.showBingLogo(false, null);
      }
    }
  }

  /**
   * Gets the first layer found in the MapView matching the given URL.
   *
   * @param url
   *          The given URL to be searched.
   * @return the Layer from the URL or null if not found.
   */
  public Layer getLayerByURL(String url){
    if(mapSurface != null){
      Iterator<Layer> itor = mapSurface.layers.iterator();
      while(itor.hasNext()){
        Layer l = itor.next();
        String u = l.getUrl();
        // Matching is exact string equality; the first match in layer order wins.
        if(u != null && u.equals(url)){
          return l;
        }
      }
    }
    return null;
  }

  /**
   * Gets the first layer found in the MapView matching the given layer ID. Group layers are
   * searched for a matching sublayer.
   *
   * @param id
   * @return the Layer from the Layer ID or null if not found.
   */
  public Layer getLayerByID(long id) {
    // IDs of 0 or less never match. A top-level layer with ID 0 is skipped, and so are its
    // sublayers.
    if(mapSurface != null && id > 0){
      for (Layer srvLyr : getLayers()) {
        long curId = srvLyr.getID(); // retrieve the layer ID
        if(curId != 0 ){
          if (curId == id) {
            return srvLyr;
          } else if (srvLyr instanceof GroupLayer) {
            Layer dl = ((GroupLayer) srvLyr).getLayerByID(id);
            if (dl != null) {
              return dl;
            }
          }
        }
      }
    }
    return null;
  }

  /**
   * Gets array of all layers in the MapView.
   *
   * @return array of Layers
   */
  public Layer[] getLayers() {
    return mapSurface == null? null: mapSurface.getLayers();
  }

  /**
   * Gets the layer specified by index idx.
   *
   * @param idx
   *          the index of the layer to return
   * @return layer or null if there is no map surface.
   */
  public Layer getLayer(int idx) {
    return mapSurface == null? null: mapSurface.layers.get(idx);
  }

  /**
   * Defines basemap color
   *
   * @param backgroundColor
   * @param gridColor
   * @param gridSize
   * @param gridLineSize
   */
  public void setMapBackground(int backgroundColor, int gridColor,
      float gridSize, float gridLineSize) {
    if(mapSurface != null){
      mapSurface.setBackground(backgroundColor, gridColor, gridSize,
          gridLineSize);
    }
  }

  /**
   * Sets the MapView's spatial reference and view extent to the given spatial reference and view
   * extent.
   *
   * @param spatialRef
   * @param viewExtent
   *
   * @return true if successful; false otherwise
   */
  private boolean initWithReferenceAndExtent(SpatialReference spatialRef, Envelope viewExtent) {
    return mapSurface != null && spatialRef != null && viewExtent != null? mapSurface
        .setSpatialReference(spatialRef, viewExtent)
        : false;
  }

  /**
   * Gets current view extent as polygon.
   *
   * @return view extent {@link Polygon}
   */
  public Polygon getExtent() {
    return mapSurface != null? mapSurface.getExtentPolygon(): null;
  }

  /**
   * Gets the full extent of the view
   *
   * @return extent of the view
   */
  public Envelope getMapBoundaryExtent() {
    return mapSurface != null? mapSurface.getMaxExtent(): null;
  }

  /**
   * Sets the view extent of the view to the given geometry.
   *
   * @param geom
   *          given geometry
   *
   */
  public void setExtent(Geometry geom) {
    setExtent(geom, 0);
  }

  /**
   * Sets the view extent of the view to the given geometry and padding in screen pixels.
   *
   * @param geom
   *          geometry whose bounds are used to set map's extent
   * @param padpixels
   *          number of padded pixels of the view to be padded.
   */
  public void setExtent(Geometry geom, final int padpixels) {
    if(mapSurface != null){
      mapSurface.zoomToGeometry(geom, padpixels);
    }
  }


  /**
   * Centers the view at the given point, and sets resolutionRatio to be the current resolution
   * scaled by zoom factor. I.e. use zoom to 2x to zoom in 2 times, or 0.5x to zoom out by a factor
   * 2.
   *
   * @param center
   *          given center of the view
   * @param zoom
   *          scaling factor
   */
  public void zoomTo(Point center, final float zoom) {
    if (isLoaded()) {
      final double res = getResolution();
      if (!Double.isNaN(res) && res > 0) {

        // Dividing by the zoom factor: resolution 10 with zoom 2 gives 5, which zooms in; zoom 0.5
        // gives 20. A zoom of 0 gives an infinite resolution.
        final double newres = res / zoom;

        mapSurface.setAnchorAndResolution(center, newres);

        // request update feature layers now.
        refreshLayers();
      }
    } else {// If the MapView is not ready currently, set it to be centered at the point
      // Before the map is loaded, only the center is set and the zoom factor is ignored.
      centerAt(center, false);
    }
  }

  /**
   * Centers the view at the given point in Map's spatial reference coordinates.
   *
   * @param center
   *          the given point
   * @param animated
   *          whether to animate the move when the map is loaded
   */
  public void centerAt(Point center, boolean animated) {
    if (mapSurface != null) {
      // An animated move needs a loaded map and a non-empty current center; without them nothing
      // happens. A move that is not animated sets the anchor even before loading.
      if (animated && isLoaded()) {
        final Point oldCenter= getCenter();
        if (oldCenter != null && !oldCenter.isEmpty()) {
          if (mapSurface != null && !isRecycled()){
            mapSurface.startAnimation(new CenterAnimation(oldCenter, center, new RefreshAnimationListener()));
          }
        }
      } else {
        // request update feature layers now.
        this.mapSurface.setMapAnchor(center);
        refreshLayers();
      }
    }
  }

  /**
   * Gets the {@link Point} of a map point in screen pixel coordinates.
   *
   * @param mapPoint
   *          Point object from map space
   * @return Point object in screen space.
   */
  public Point toScreenPoint(Point mapPoint) {
    return mapSurface == null? null: mapSurface.toScreenPoint(mapPoint);
  }

  /**
   * Translates a given point from screen pixels to map spatial reference coordinate.
   *
   * @param screenPoint
   *          the given point
   * @return Point in map coordinates.
   */
  public Point toMapPoint(Point screenPoint) {
    return mapSurface == null? null: mapSurface.toMapPoint(screenPoint);
  }

  /**
   * Translates a given point from screen pixels to map spatial reference coordinate.
   *
   * @param screenx
   *          x value of screen point
   * @param screeny
   *          y of the screen point
   * @return Point in map coordinates.
   */
  public Point toMapPoint(float screenx, float screeny) {
    return mapSurface == null? null: mapSurface.toMapPointFromScreen(screenx,
        screeny);
  }

  /**
   * Gets the current scale.
   * @return the current scale. The return value will be 0 if there is no map surface.
   */
  public double getScale() {
    return mapSurface == null? 0: mapSurface.getScale();
  }

  /**
   * Sets the map's scale.
   *
   * @param scale
   */
  public void setScale(double scale) {
    if(!Double.isNaN(scale) && mapSurface != null){
      mapSurface.setScale(scale);
    }
  }

  /**
   * Gets OnZoomListener for a user-defined zoom listener.
   *
   * @return OnZoomListener object that was previously set, or null if one was not previously set
   */
  public OnZoomListener getOnZoomListener() {
    return this.zoomListener;
  }

  /**
   * Sets a user-defined listener to receive notification of zoom events.
   *
   * @param listener
   *          the listener to be notified on zoom events
   */
  public void setOnZoomListener(OnZoomListener listener) {
    zoomListener = listener;
  }

  /**
   * Gets OnPanListener for a user-defined pan listener.
   *
   * @return OnPanListener that was previously set, or null if one was not previously set
   */
  public OnPanListener getOnPanListener() {
    return this.panListener;
  }

  /**
   * Sets a user-defined listener to receive notification of pan events.
   *
   * @param listener
   *          the listener to be notified on pan events
   */
  public void setOnPanListener(OnPanListener listener) {
    panListener = listener;
  }

  /**
   * Gets OnLongPressListener for a user-defined long press listener.
   *
   * @return long press listener that was previously set, or null if one was not previously set
   */
  public OnLongPressListener getOnLongPressListener() {
    return this.longPressListener;
  }

  /**
   * Sets a user-defined long press listener to receive notification of long press events.
   *
   * @param listener
   *          the listener to be notified on long press events
   */
  public void setOnLongPressListener(OnLongPressListener listener){
    longPressListener = listener;
  }

  /**
   * Gets OnPinchListener for a user-defined pinch listener.
   *
   * @return pinch listener that was previously set, or null if one was not previously set
   */
  public OnPinchListener getOnPinchListener() {
    return this.pinchListener;
  }

  /**
   * Sets a user-defined listener to receive notification of pinch events.
   *
   * @param listener
   *          the listener to be notified on pinch events
   */
  public void setOnPinchListener(OnPinchListener listener){
    pinchListener = listener;
  }

  /**
   * Gets onSingleTapListener for a user-defined single tap listener.
   *
   * @return single tap listener that was previously set, or null if one was not previously set
   */
  public OnSingleTapListener getOnSingleTapListener(){
    return this.singleTapListener;
  }

  /**
   * Sets a user-defined listener to receive notification of single tap events.
   *
   * @param listener
   *          the listener to be notified on single tap events
   */
  public void setOnSingleTapListener(OnSingleTapListener listener){
    singleTapListener = listener;
  }

  /**
   * Gets {@link OnStatusChangedListener} for a user-defined status changed listener
   *
   * @return Status changed listener that was previously set, or null if one was not previously set
   */
  public OnStatusChangedListener getOnStatusChangedListener() {
    return this.statusChangedListener;
  }

  /**
   * Sets a user-defined listener to receive notification of status changed events.
   *
   * @param listener
   *          the listener to be notified on status events
   */
  public void setOnStatusChangedListener(OnStatusChangedListener listener){
    this.statusChangedListener = listener;
  }

  void sendStatus(OnStatusChangedListener.STATUS status) {
    Message msg = handler.obtainMessage();
    Bundle bundle = new Bundle();
    bundle.putInt("status", status.getValue());
    msg.setData(bundle);
    // The view goes in obj and the status value in the bundle; handleMessage reads both back from
    // there.
    msg.obj = this;
    handler.sendMessage(msg);
  }

  /** detect whether the {@link MapView} is initiated with the base map. */
  public boolean isLoaded() {
    // The map counts as loaded only once the surface has its spatial reference; all gesture and
    // zoom paths check this.
    return mapSurface == null? false: mapSurface.isSpatialReferenceReady();
  }

  /**
   * Returns the location service of the map, creating it on first use.
   *
   * @return LocationService
   */
  public LocationService getLocationService() {
    // Created lazily and only once, with the XML GPS symbol if one was given.
    if (this.locationService == null) {
      this.locationService = new LocationService(this);
      if(gpsSymbolDrawable != null){
        locationService.setSymbol(new PictureMarkerSymbol(gpsSymbolDrawable));
      }
    }
    return this.locationService;
  }

  /**
   * Returns the Callout layer.
   *
   * @return Callout layer
   */
  public Callout getCallout() {
    // Created lazily. Its view is added once, filling the MapView.
    if (callout == null) {
      callout = new Callout(this);
      this.addView(callout.inner, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
    return callout;
  }

  /**
   * This method is usually used before the MapView be thrown away, it will release the resources in
   * memory.
   */
  public void recycle() {
    if (locationService != null) {
      locationService.shutdown();
    }
    if (mapSurface != null) {
      mapSurface.finalize();
    }
  }

  /**
   * Set the rotation angle.
   *
   * @param rotationAngle - in degrees
   *
   */
  public void setRotationAngle(double rotationAngle) {

    // The requested angle is also stored here so adjustInitExtent can apply it once the map is
    // ready.
    this.rotationAngle = rotationAngle;

    if (mapSurface != null && !isRecycled()) {
      mapSurface.setOrientation(rotationAngle);
    }
  }

  /**
   * Set the rotation angle and centerAt.
   *
   * @param rotationAngle - in degrees
   * @param center - set the center after rotation
   * @param animated - whether to animate the change when the map is loaded
   *
   */
  public void setRotationAngle(double rotationAngle, Point center, boolean animated) {
    this.rotationAngle = rotationAngle;
    if (this.mapSurface != null) {
      double currentAngle = getRotationAngle();
      if (animated && isLoaded()) {
        // Differences of 0.01 degree or less only animate the center, with no rotation.
        if (Math.abs(currentAngle - rotationAngle) > 0.01) {
          final Point oldCenter = getCenter();
          if (oldCenter != null && !oldCenter.isEmpty()) {
            if (mapSurface != null && !isRecycled()) {
              mapSurface.startAnimation(new RotationAnimation(oldCenter, center, currentAngle,
                  rotationAngle, new RefreshAnimationListener()));
            }
          }
        } else {
          centerAt(center, true);
        }
      } else {
        // Without animation the center is set first and the angle second.
        centerAt(center, false);
        setRotationAngle(rotationAngle);
      }
    }
  }

  /**
   * Set the rotation angle around a known location on the screen.
   *
   * @param rotationAngle angle in degrees
   * @param pivotx x-axis around which the rotation is applied
   * @param pivoty y-axis around which the rotation is applied
   *
   */
  public void setRotationAngle(double rotationAngle, float pivotx, float pivoty) {
    this.rotationAngle = rotationAngle;
    if (mapSurface != null) {
      mapSurface.setOrientationAt(rotationAngle, pivotx, pivoty);
    }
  }

  /**
   * Get the rotation angle in degrees.
   *
   * @return the current rotation in degrees, or 0 if there is no map surface.
   *
   */
  public double getRotationAngle() {
    return mapSurface == null? 0.0: mapSurface.getOrientation();
  }

  /**
   * Handles the onPause() callback of the lifecycle.
   *
   */
  public void pause() {
    if (locationService != null && locationService.isStarted()) {
      locationService.pause();
    }
    // The surface is paused and resumed only after its spatial reference is ready.
    if(mapSurface != null && mapSurface.isSpatialReferenceReady()){
      mapSurface.pause(false);
    }
  }

  /**
   * Handles the onResume() callback of the lifecycle.
   *
   */
  public void unpause() {
    if (locationService != null && locationService.isStarted()) {
      locationService.resume();
    }
    if(mapSurface != null && mapSurface.isSpatialReferenceReady()){
      mapSurface.resume();
    }

  }

  /**
   * Centers the view at the given point the scale.
   *
   * @param center  the given center of the view
   * @param scale the map scale
   */
  public void zoomToScale(final Point center, final double scale) {
    this.centerAt(center, false);
    // The center is set before the scale, so the scale is applied around the new center.
    this.setScale(scale);
  }

  /**
   * Centers the view at the given point the resolution [map units/one pixel]
   * @param center  the given center of the view
   * @param resolution map unit distance per pixel
   */
  public void zoomToResolution(final Point center, final double resolution) {
    this.centerAt(center, false);
    this.setResolution(resolution);
  }

  /**
   * custom animation to center a map at a given coordinate.
   *
   */
  class CenterAnimation extends Animation {
    double startX = 0.0;

    double startY = 0.0;

    double deltaX = 0.0;

    double deltaY = 0.0;

    public CenterAnimation(Point oldCenter, Point newCenter, AnimationListener l) {
      deltaX = newCenter.getX() - oldCenter.getX();
      deltaY = newCenter.getY() - oldCenter.getY();
      startX = oldCenter.getX();
      startY = oldCenter.getY();
      setAnimationListener(l);
      setDuration(animationDuration);
      setFillEnabled(false);
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t){
      double cx = startX + interpolatedTime*deltaX;
      double cy = startY + interpolatedTime*deltaY;
      // Each frame recenters without animation, so feature layers are refreshed on every step.
      MapView.this.centerAt(new Point(cx, cy), false);
    }

  }

  /**
   * custom animation to rotate a map from a start orientation to a given angle.
   *
   */
  class RotationAnimation extends Animation {

    double rotationDelta = 0.0;
    double startRotation = 0.0;
    double endRotation = 0.0;

    double startX = 0.0;
    double startY = 0.0;
    double deltaX = 0.0;
    double deltaY = 0.0;

    Point targetCenter;

    public RotationAnimation(Point oldCenter, Point newCenter, double startRotation, double endRotation, AnimationListener l) {
      this.startRotation = startRotation;
      this.endRotation = endRotation;
      rotationDelta = endRotation - startRotation;
      // rotate the shorter way round
      rotationDelta = rotationDelta > 180.0 ? rotationDelta - 360.0 : rotationDelta;
      rotationDelta = rotationDelta < -180.0 ? rotationDelta + 360.0 : rotationDelta;

      deltaX = newCenter.getX() - oldCenter.getX();
      deltaY = newCenter.getY() - oldCenter.getY();
      startX = oldCenter.getX();
      startY = oldCenter.getY();
      targetCenter = newCenter;
      setAnimationListener(l);
      setDuration(animationDuration);
      setFillEnabled(false);
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
      // The animation runs in two halves: doubling the time gives 0..1 for moving the center and
      // 1..2 for rotating. For example, a raw time of 0.25 becomes 0.5 and the center is halfway
      // there, while 0.75 becomes 1.5 and the rotation is halfway through.
      interpolatedTime *= 2.0f;

      if (interpolatedTime < 1.0f) {
        double cx = startX + interpolatedTime*deltaX;
        double cy = startY + interpolatedTime*deltaY;
        MapView.this.centerAt(new Point(cx, cy), false);
      } else if (interpolatedTime == 1.0f) {
        MapView.this.centerAt(targetCenter, false);
      } else {
        // The rotation is set as an absolute angle from the start angle, not added to the current
        // orientation. Frames can therefore be skipped without the error building up.
        double rotation = startRotation + rotationDelta * (interpolatedTime - 1.0f);
        MapView.this.setRotationAngle(rotation);
      }
    }

  }

  void applyInitialSettings() {
    adjustInitExtent();
  }

  @SuppressWarnings("hiding")
  private void adjustInitExtent() {
    if (mapSurface != null){

      // The int cast means angles smaller than one degree in magnitude are not applied here. For
      // example, 0.5 truncates to 0.
      if ((int) rotationAngle != 0) {
        mapSurface.setOrientation(rotationAngle);
      }

      // An empty or missing initial extent leaves the current anchor and resolution unchanged.
      if(initExtent != null && (!initExtent.isEmpty())){
        Envelope toSetExtent = initExtent;
        SpatialReference currentSR = mapSurface.getSpatialReference();
        // The web map's initial extent is treated as being in spatial reference 4326. It is
        // projected only when the map uses a different one.
        if (currentSR != null && currentSR.getID() != 4326) {
          toSetExtent = (Envelope)GeometryEngine.project(toSetExtent, SpatialReference.create(4326), currentSR);
          Log.d("ArcGIS.LifeCycle", "set webmap.InitExtent");
        }
        if(toSetExtent != null && !toSetExtent.isEmpty()){
          Point newAnchor = toSetExtent.getCenter();
          // Resolution is map units per pixel across the view width. For example, an extent 10000
          // units wide in a 500 px view gives 20. viewWidth must already be set by onSizeChanged;
          // while it is 0, the result is infinite.
          double res = toSetExtent.getWidth() / this.viewWidth;
          mapSurface.setAnchorAndResolution(newAnchor, res);
        }
      }
      Log.d("ArcGIS.LifeCycle", "->map.adjustMapInitExtent");
    }
  }

  @Override
  protected void onDetachedFromWindow() {
    // The location service is stopped when the view is detached; feature layers are cleared and
    // KML layers are hidden, nested ones included.
    if (this.locationService != null && this.locationService.isStarted()) {
      this.locationService.stop();
    }

    super.onDetachedFromWindow();
    for (Layer l : mapSurface.layers) {
      if (l instanceof ArcGISFeatureLayer) {
        ((ArcGISFeatureLayer)l).clear();
      }
      if(l instanceof KMLLayer)
        hideKmlLayers((KMLLayer) l);
    }
  }


  // hides a kml layer and its nested kml layers
  private void hideKmlLayers(KMLLayer kl) {
    kl.setVisible(false);

    if (kl.getLayers() != null && kl.getLayers().length > 0) {
      for (Layer kmlL : kl.getLayers()) {
        if (kmlL instanceof KMLLayer) {
          hideKmlLayers((KMLLayer) kmlL);
        }
      }
    }

  }

  /**
   * Get the minimal resolution of the map.
   *
   * @return the minimal resolution.
   */
  public double getMinResolution(){
    return this.mapSurface.getMinResolution();
  }

  /**
   * Set the minimum resolution for the map.
   * Set the value when you don't want the user to be able to zoom to a smaller resolution.
   *
   * @param minRes the minimum resolution
   */
  public void setMinResolution(double minRes){
    this.mapSurface.setMinResolution(minRes);
  }

  /**
   * Get the maximum resolution of the map.
   *
   * @return the maximum resolution.
   */
  public double getMaxResolution(){
    return this.mapSurface.getMaxResolution();
  }

  /**
   * Set the maximum resolution for the map.
   * Set the value when you don't want the user to be able to zoom to a larger resolution.
   *
   * @param maxRes the maximum resolution
   */
  public void setMaxResolution(double maxRes){
    this.mapSurface.setMaxResolution(maxRes);
  }

  public Grid getGrid(){
    return grid;
  }
  
  void onLayerAdded(final Layer layer){

    // Posted to the handler so the logo view is changed on the handler's thread.
    if(layer != null && layer instanceof BingMapsLayer && handler != null){
      handler.post(new Runnable(){

        @Override
        public void run() {
          esriLogoLayout.showBingLogo(true, (BingMapsLayer)layer);
        }
      });
    }

  }

  public void setEsriLogoVisible(final boolean vis) {
    if (handler != null) {
      handler.post(new Runnable() {

        @Override
        public void run() {
          esriLogoLayout.showEsriLogo(vis);
        }

      });
    }
  }

  /**
   * Render the map view to bitmap at the region defined by the arguments
   * @param x specify the x coordinate of the upper-left corner of source rect.
   * @param y specify the y coordinate of the upper-left corner of source rect.
   * @param width The width of the source rect.
   * @param height The height of the source rect.
   * @return The created bitmap
   */
  public Bitmap getDrawingMapCache(float x, float y, int width, int height) {

    return mapSurface.renderToBitmap(x, y, width, height);
  }

  public boolean isRecycled() {
    boolean recycled = true;
    try {
      // A missing surface, or any exception while reading the release flag, counts as recycled.
      recycled = !(mapSurface != null && !mapSurface.released.get());
    } catch (Exception e) {

    }
    return recycled;
  }

  /**
   * Enable/Disable wrapAround in the underlying mapSurface
   * @param wrapAround
   */
  public void enableWrapAround(boolean wrapAround) {
    if (mapSurface != null) {
      mapSurface.setWrapAround(wrapAround);
    }
  }

  /**
   * Overrides the default operation to recycle the resources gracefully
   * before object is GC'ed
   *
   * @throws Throwable
   */
  protected void finalize() throws Throwable {
    try {
      super.finalize();
    } finally {
      // recycle runs even if super.finalize throws.
      recycle();
    }
  }

  /**
   * Create a symbol image with the given symbol, geometry, dimension (size) and color.
   *
   * @param symbol
   * @param geom
   * @param w the desired width of the symbol bitmap
   * @param h the desired height of the symbol bitmap
   * @param color the color used for the image
   *
   * @return The symbol image object
   */
  public Bitmap createSymbolImage(Symbol symbol, Geometry geom, int w, int h, int color) {
    if (mapSurface == null) {
      throw new UnsupportedOperationException("The method is only supported on layers added to MapView.");
    }

    return mapSurface.createSwatch(symbol, geom, w, h, color);
  }

  /**
   * Same as the createSymbolImage(...), except that a same set of dimension and color will be applied to each valid object in the argument arrays.
   *
   * @param syms non-null symbol array
   * @param geoms an array of Geometry object
   * @param w the desired width of the symbol bitmap
   * @param h the desired height of the symbol bitmap
   * @param color the color used for the images
   * @return a symbol image array where the array is in the same order as the <code>syms<code> array
   */
  public Bitmap[] createSymbolImages(Symbol[] syms, Geometry[] geoms, int w, int h, int color) {
    if (mapSurface == null) {
      throw new UnsupportedOperationException("The method is only supported on layers added to MapView.");
    }
    return mapSurface.createSwatches(syms, geoms, w, h, color);
  }

  private UserCredentials createCredentials(String userId, String passwd){
    UserCredentials cred = null;
    // A null or empty user ID gives no credentials; the password alone is never used.
    if(!TextUtils.isEmpty(userId)){
      cred = new UserCredentials();
      cred.setUserAccount(userId, passwd);
    }
    return cred;
  }

  class RefreshAnimationListener implements AnimationListener {

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
      MapView.this.clearAnimation();
      if(callout != null && calloutPendingShow){
        calloutPendingShow = false;
        callout.show();
      }

      MapView.this.refreshLayers();

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
  }

  /**
   * custom animation to fling a map by velocityX and velocityY.
   *
   */
  class FlingAnimation extends Animation {
    float vX = 0;
    float vY = 0;

    public FlingAnimation(float velocityX, float velocityY) {
      // Scales the velocity down so its larger component is at most flingScale, while keeping the
      // direction. For example, vX=-90 and vY=30 with flingScale 30 give v=3, so vX=-30 and vY=10.
      // If both components are already within flingScale, v is clamped to 1 and the velocity is
      // left unchanged.
      float v = Math.max(Math.abs(velocityX / flingScale), Math.abs(velocityY
          / flingScale));
      if (v < 1) {
        v = 1;
      }
      vX = velocityX / v;
      vY = velocityY / v;

      setAnimationListener(new AnimationListener() {

        public void onAnimationEnd(Animation a) {
          MapView.this.clearAnimation();
          // request refresh update feature layers now.
          MapView.this.refreshLayers();
        }

        public void onAnimationRepeat(Animation animation) {
        }

        public void onAnimationStart(Animation animation) {
        }
      });

      setDuration(animationDuration);
      setFillEnabled(false);
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
      float dX, dY;
      // The per-frame step shrinks linearly from the full velocity to zero at the end of the
      // animation, so the fling slows down and then stops.
      dX = (1 - interpolatedTime) * vX;
      dY = (1 - interpolatedTime) * vY;
      if (isLoaded()) {
        panBy(dX, dY);
      }
    }
  }

  /**
   * The class contains the complex layout manipulation for displaying Esri or Bing map logo.
   */
  private static class EsriLogoLayout extends LinearLayout {

    static final String ESRI_LOGO_FILE = "G39405_Esri1.png";
    static final double ESRI_LOGO_CHECKSUM = 8922649810d;
    ImageView bingLogoView = null;
    ImageView esriLogoView = null;

    public EsriLogoLayout(Context context) {
      super(context);
      this.setGravity(Gravity.BOTTOM);
      this.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
      this.setPadding(5, 0, 0, 5);
    }

    void showEsriLogo(boolean show) {
      if (!show) {
        if (esriLogoView != null) {
          this.removeView(esriLogoView);
          esriLogoView = null;
        }
      } else if (esriLogoView == null) {
          Bitmap b = getEsriLogoBitmap();
          if(b != null) {
            esriLogoView = new ImageView(getContext());
            esriLogoView.setBackgroundDrawable(null);
            esriLogoView.setClickable(false);
            esriLogoView.setImageBitmap(b);
            LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            p.rightMargin = 8;
            p.bottomMargin = 5;
            if (esriLogoView.getParent() == null) {
              // Inserted at index 0 so the Esri logo sits to the left of a Bing logo, which is
              // appended at the end.
              this.addView(esriLogoView, 0, p);
            }
          } else {
              Log.e("ArcGIS", "fails to add ESRI logo for invalid image supplied");
          }
      }
    }

    @SuppressWarnings("hiding")
    void showBingLogo(boolean show, BingMapsLayer bingLayer) {
      // Hiding only removes an existing view. With show=false, no current view and a non-null
      // layer, the logo is added, so hide calls pass null.
      if (!show && bingLogoView != null) {
        this.removeView(bingLogoView);
        bingLogoView = null;
      } else if(bingLayer != null){
        if(bingLogoView == null) {
          Bitmap b = getBingLogoBitmap(bingLayer);
          if (b != null) {
            bingLogoView = new ImageView(getContext());
            bingLogoView.setBackgroundDrawable(null);
            bingLogoView.setClickable(false);
            bingLogoView.setImageBitmap(b);
            this.addView(bingLogoView);
          } else {
            Log.e("ArcGIS", "fail to add the Bing Map Logo.");
          }
        }
      }
    }

    private Bitmap getEsriLogoBitmap() {
      return createLogoBitmap(false, null);
    }

    private Bitmap getBingLogoBitmap(BingMapsLayer bingLayer) {
      return createLogoBitmap(true, bingLayer);
    }

    private Bitmap createLogoBitmap(boolean bing, BingMapsLayer bingLayer) {
      WindowManager wm = (WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE);
      DisplayMetrics dm = new DisplayMetrics ();
      wm.getDefaultDisplay().getMetrics(dm);

      int widthInPixels = 90;
      // The geometric mean of the x and y dpi is used as a single dpi.
      float dpi = (float)Math.sqrt(dm.xdpi * dm.ydpi);
      // This needs the layout to be attached to a MapView that already has a size.
      MapView mapview = (MapView)getParent();
      float mapViewLen = Math.min(mapview.getWidth(), mapview.getHeight());
      float inches = mapViewLen / dpi;
      /* The logo is 0.47 inch wide on small screens and 0.6 inch wide otherwise. */
      if (inches <= 2.7) {
        widthInPixels = (int) (dpi * 0.47);
      } else if (inches > 2.7) {
        widthInPixels = (int) (dpi * 0.6);
      }

      int size = (int)(widthInPixels / 2.8);
      return bing ? bingLayer.getBingLogo(widthInPixels, size) : loadEsriLogoImage(widthInPixels, size);
    }

    private Bitmap loadEsriLogoImage(int width, int height) {
      InputStream is = this.getClass().getResourceAsStream(ESRI_LOGO_FILE);
      BitmapFactory.Options options = new BitmapFactory.Options();
      options.outWidth = width;
      options.outHeight = height;
      options.inPurgeable = true;
      Bitmap b = BitmapFactory.decodeStream(is, null, options);
      if (is != null) {
        try {
          is.close();
        } catch (IOException e) {
        }
      }
      // The pixels in the 3x3 block starting at the bitmap center are summed as signed ARGB ints.
      // If the sum differs from the constant, no logo is shown.
      boolean valid = isLogoValid(b, b.getWidth()/2, b.getHeight()/2, ESRI_LOGO_CHECKSUM);
      if(valid) {
        return b;
      } else {
        return null;
      }
    }

    @SuppressWarnings("hiding")
    private boolean isLogoValid(Bitmap b, int centerx, int centery, double check) {
      double calcCheck = 0;
      for(int x = 0; x < 3; x++) {
        for(int y = 0; y < 3; y++) {
          int c = b.getPixel(centerx + x, centery + y);
          calcCheck += c;
        }
      }
      return check == calcCheck;
    }

  }

  static class FeatureLayerWrapper extends ArcGISFeatureLayer {

    @SuppressWarnings("hiding")
    public FeatureLayerWrapper(String url, MODE mode, UserCredentials cred){
      super(url, mode, cred);
    }

  }

  static boolean flingDisabled = false;

  private int flingThresholdDp = 5;

  private float flingThresholdPx = -1;

  VelocityTracker velocityTracker = null;

}
