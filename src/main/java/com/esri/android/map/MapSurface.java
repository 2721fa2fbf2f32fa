/*
 * Wraps a native map engine in an OpenGL surface view that acts as its own renderer: the
 * constructor creates the native map, whose handle gates every later call, and the GL thread draws
 * it each frame. Most view operations (pan, zoom, rotate, coordinate conversion, layer changes)
 * are no-ops or return NaN/null until the native side reports its spatial reference ready. The
 * layers list mirrors the native layer order. Lifecycle runs through resume, pauseMap and release,
 * which share the pause state and the object monitor with lockNative. Off-screen snapshots and
 * symbol swatches are rendered into bitmaps by the native engine.
 */
package com.esri.android.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.esri.android.io.ArcGisUtils;
import com.esri.android.map.event.OnStatusChangedListener;
import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.Geometry;
import com.esri.core.geometry.GeometryEngine;
import com.esri.core.geometry.MultiPath;
import com.esri.core.geometry.MultiPoint;
import com.esri.core.geometry.Point;
import com.esri.core.geometry.Polygon;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.internal.tasks.TaskExecutorPools;
import com.esri.core.symbol.Symbol;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.opengles.GL10;

class MapSurface extends GLSurfaceView implements android.opengl.GLSurfaceView.Renderer {
  final static String LOG_TAG = "ArcGIS";

  /**
   * Listener for rendered by GL map size changes
   */
  interface SizeChangedListener {

    /**
     * Invoked on the GL thread after the native map has been set up for the new surface size.
     */
    public void onMapSurfaceSizeChanged();
  }

  /**
   * Pairs a layer with a position; nothing in this class reads it.
   */
  static final class LayerEntry {

    Layer layer;
    int index;

    public LayerEntry(Layer layer, int index) {
      this.layer = layer;
      this.index = index;
    }
  }

  /**
   * Handshake for off-screen snapshots between renderToBitmap and the GL thread: state -1 means
   * nothing requested, 0 means a request is waiting for the next frame, 1 means the bitmap holds
   * the last finished render.
   */
  static class RenderState {

    private static final BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
    Bitmap bitmap;
    /**
     * Set while a forced redraw is being requested so that concurrent renderToBitmap calls trigger
     * at most one forceRedraw; forceRedraw clears it again.
     */
    AtomicBoolean dirty = new AtomicBoolean(false);
    short state = -1;
    float x = 0;
    float y = 0;
    int width = 0;
    int height = 0;

    RenderState() {
      // The options object is static, so every instance sets the same shared flag.
      decodeOptions.inPurgeable = true;
    }

    public boolean isReady() {
      return state == 1;
    }

    /**
     * Records the origin and size of the wanted snapshot and moves to state 0; onDrawFrame
     * consumes these values on its next frame.
     */
    void request(float x, float y, int w, int h) {
      this.x = x;
      this.y = y;
      width = w;
      height = h;
      state = 0;
    }

    public Bitmap getBitmap() {
      return bitmap;
    }
  }

  /**
   * Used as the attribute key in createContext's attribute list, paired with the value 2.
   */
  private static final int eglContextClientVersion = 0x3098;
  /**
   * Device models for which the native map is created with its animation optimization switched
   * off.
   */
  private static final HashSet<String> excludedModels = new HashSet<String>();

  static {
    excludedModels.add("PC36100");
    excludedModels.add("Nexus One");
    // Runs once when the class is loaded, before any instance creates its native map.
    ArcGisUtils.initialize2();
  }
  /**
   * Kept in the same order as the native layer indices, so list positions are passed to native
   * removal calls; synchronized because the GL thread and the UI thread both touch it.
   */
  final List<Layer> layers = Collections.synchronizedList(new ArrayList<Layer>());

  /**
   * Volatile native map pointer; 0 means no native map exists (edit mode, not yet created, or
   * released), and nearly every method checks it first.
   */
  volatile EglContextFactory contextFactory;
  /**
   * One-shot flag so that release runs its teardown only once, even when called again from
   * finalize.
   */
  final AtomicBoolean released = new AtomicBoolean(false);
  /**
   * 1 once the native side has reported its spatial reference, 0 otherwise; release resets it to
   * 0.
   */
  final AtomicInteger spatialReferenceState = new AtomicInteger(0);
  /**
   * Geometric mean of the horizontal and vertical display densities, computed in initialize; stays
   * at 120 in edit mode.
   */
  private float dpi = 120; // dpi default
  /**
   * Cached by getSpatialReference; once set it is returned without asking the native map again.
   */
  SpatialReference spatialReference = null;
  final RenderState renderState = new RenderState();
  /**
   * Stores paused state of the MapSurface and the Map. States are: 0 - Paused, 1 - Unpaused, -1 - Released.
   */
  final AtomicInteger pauseState = new AtomicInteger(0);
  /**
   * Thread pools shut down by release.
   */
  final transient TaskExecutorPools taskExecutor = new TaskExecutorPools();
  private final AtomicBoolean animating = new AtomicBoolean(false);
  /**
   * Receives status messages from dispatchStatus and is handed to every added layer as its status
   * handler.
   */
  final transient Handler handler;
  SizeChangedListener sizeChangedListener = null;
  /**
   * Null in edit mode or when no cache directory is available; passed to every nativeMapCreate
   * call.
   */
  final String cachePath;
  /**
   * Local copy of the wrap-around setting, kept even when no native map exists yet.
   */
  boolean wrapAround = false;
  volatile long mapHandle = 0;
  /**
   * Weak, so this surface does not keep a finished task alive; release cancels it if it is still
   * reachable.
   */
  WeakReference<WebMapLayersLoadTask> pendingTask;

  @Override
  public void finalize() {
    // Queues release on the GL thread so native teardown happens there.
    queueEvent(new Runnable() {

      public void run() {
        release();
      }
    });
    try {
      super.finalize();
    } catch (Throwable ex) {
    }
  }

  public MapSurface(Context context, Handler h) {
    super(context);
    handler = h;
    // In edit mode no cache directory, GL setup or native map is created, so mapHandle stays 0 and
    // all map calls become no-ops.
    if (isInEditMode()) {
      cachePath = null;
    } else {
      File dir = ArcGisUtils.getCacheDirectory(context);
      cachePath = dir == null ? null : dir.getAbsolutePath();
      initialize(context);
    }
  }

  private void initialize(Context context) {
    WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    DisplayMetrics metrics = new DisplayMetrics();
    Display d = wm.getDefaultDisplay();
    d.getMetrics(metrics);
    // Example: xdpi 160 and ydpi 250 give sqrt(160 * 250) = sqrt(40000) = 200.
    dpi = (float) Math.sqrt(metrics.xdpi * metrics.ydpi);
    contextFactory = new EglContextFactory();
    setEGLContextFactory(contextFactory);
    // Requests 5/6/5 colour bits with no alpha, depth or stencil; see EglConfigChooser for how a
    // config is picked.
    setEGLConfigChooser(new EglConfigChooser(5, 6, 5, 0, 0, 0));
    setRenderer(this);
    // Frames are drawn only on request, for example through nativeForceRedraw, not continuously.
    setRenderMode(RENDERMODE_WHEN_DIRTY);
    // The 100x100 size is provisional; onSurfaceChanged passes the real width and height through
    // nativeMapSetup.
    mapHandle = nativeMapCreate(cachePath, 100, 100, dpi, (Build.VERSION.SDK_INT > 8 && !excludedModels.contains(Build.MODEL)));
    Log.d("ArcGIS.LifeCycle", "   MapSurface initialize " + toString());
  }

  /**
   * Called by native methods. Shouldn't call this method.
   */
  private void spatialReferenceInitialized() {
    Log.d("ArcGIS.LifeCycle", "   MapSurface SpatialReference initialized!");
    // getAndSet makes the INITIALIZED status go out once per transition from not-ready to ready,
    // even if the native side calls this repeatedly.
    if (spatialReferenceState.getAndSet(1) != 1) {
      dispatchStatus(OnStatusChangedListener.STATUS.INITIALIZED);
    }
    // Called for its side effect of filling the spatialReference cache now that the native map can
    // answer.
    getSpatialReference();
  }

  boolean isSpatialReferenceReady() {
    // compareAndSet(1, 1) changes nothing; it returns true exactly when the state is 1, so it acts
    // as a read.
    return spatialReferenceState.compareAndSet(1, 1);
  }

  void pan(float xpos, float ypos) {
    if (mapHandle != 0 && isSpatialReferenceReady()) {
      nativeMapPan(mapHandle, xpos, ypos);
    }
  }

  void setScale(double scale) {
    if (mapHandle != 0 && isSpatialReferenceReady()) {
      nativeMapSetScale(mapHandle, scale);
    }
  }

  double getScale() {
    if (mapHandle != 0 && isSpatialReferenceReady()) {
      return nativeMapGetScale(mapHandle);
    }
    // NaN signals that there is no map or it is not ready yet.
    return Double.NaN;
  }

  /**
   * Clamps the anchor to the screen position of the maximum extent, then starts a ZoomAnimation
   * that applies the scale step by step through zoomAt.
   */
  void animateScale(double scale, float anchorX, float anchorY, Animation.AnimationListener l) {
    if (mapHandle != 0 && isSpatialReferenceReady()) {
      //Check extent
      final Envelope bound = getMaxExtent();
      if (bound != null && !bound.isEmpty()) {
        final Point lowerLeft = bound.getLowerLeft();
        final Point upperRight = bound.getUpperRight();
        final Point screenLowerLeft = toScreenPoint(lowerLeft);
        final Point screenUpperRight = toScreenPoint(upperRight);
        if (screenLowerLeft != null && screenUpperRight != null && !screenLowerLeft.isEmpty() && !screenUpperRight.isEmpty()) {
          // X is clamped only on an unrotated map and only without wrap-around; example: extent
          // corners on screen at lower-left (100, 800) and upper-right (700, 200) turn anchorX 50
          // into 100.
          if (!wrapAround && getOrientation() == 0.0) {
            anchorX = Math.min(Math.max(anchorX, (float) screenLowerLeft.getX()), (float) screenUpperRight.getX());
          }
          // Screen y grows downward, so the lower-left corner has the larger y; with the corners
          // above, anchorY 900 becomes 800 and 150 becomes 200.
          if (getOrientation() == 0.0) {
            anchorY = Math.max(Math.min(anchorY, (float) screenLowerLeft.getY()), (float) screenUpperRight.getY());
          }
        }
      }
      startAnimation(new ZoomAnimation((float) scale, anchorX, anchorY, l));
    }
  }

  public void zoom(double scale) {
    if (mapHandle != 0 && isSpatialReferenceReady()) {
      nativeMapZoom(mapHandle, scale);
    }
  }

  public void zoomAt(double scale, float px, float py) {
    if (mapHandle != 0 && isSpatialReferenceReady()) {
      nativeMapZoomAt(mapHandle, scale, px, py);
    }
  }

  /**
   * Passes the current handle; release instead calls pauseMap directly with a handle it has
   * already cleared from the field.
   */
  public void pause(boolean release) {
    pauseMap(release, mapHandle);
  }

  /**
   * Takes the handle as a parameter so release can still pause a map after zeroing mapHandle.
   * States: 1 = running, 0 = paused, -1 = released.
   */
  void pauseMap(boolean release, long mapHandle) {
    synchronized (this) {
      if (mapHandle != 0) {
        if (release) {
          // Releasing is allowed from any state but notifies the native side only on the first
          // move to -1.
          if (pauseState.getAndSet(-1) != -1) {
            Log.d("ArcGIS.LifeCycle", "   MapSurface released");
            nativeMapPause(mapHandle, true);
          }
        } else {
          // Only a running map (state 1) is paused; a paused or released map is left as is.
          if (pauseState.compareAndSet(1, 0)) {
            Log.d("ArcGIS.LifeCycle", "   MapSurface paused");
            nativeMapPause(mapHandle, false);
          }
        }
      }
    }
  }

  public void resume() {
    synchronized (this) {
      // Recreates the native map if there is none, this time with the view's current size.
      if (mapHandle == 0) {
        mapHandle = nativeMapCreate(cachePath, getWidth(), getHeight(), dpi, (Build.VERSION.SDK_INT > 8 && !excludedModels.contains(Build.MODEL)));
      }
      // Unpauses only from state 0, so a released map (state -1) is not unpaused here.
      if (mapHandle != 0 && pauseState.compareAndSet(0, 1)) {
        Log.d("ArcGIS.LifeCycle", "   MapSurface unpaused");
        nativeMapUnPause(mapHandle);
      }
    }
  }

  static void checkEglError(String prompt, EGL10 egl) {
    int error;
    // EGL can queue several errors; the loop logs each one in hex until the queue reports success.
    while ((error = egl.eglGetError()) != EGL10.EGL_SUCCESS) {
      Log.e(LOG_TAG, String.format("%s: EGL error: 0x%x", prompt, error));
    }
  }

  void release() {
    // Reset before the one-shot check so readiness-gated calls stop even if another thread is
    // already releasing.
    spatialReferenceState.set(0);
    if (released.compareAndSet(false, true)) {
      synchronized (this) {
        // The field is zeroed first, inside the monitor, so other methods' mapHandle checks fail
        // from here on while teardown still uses the saved copy.
        final long mapHandle2 = mapHandle;
        mapHandle = 0;
        Log.d("ArcGIS.LifeCycle", "   MapSurface.destroyContext <- release WebMapTask>:" + Thread.currentThread().getName());
        if (pendingTask != null) {
          try {
            WebMapLayersLoadTask task = pendingTask.get();
            if (task != null) {
              task.cancel(true);
            }
            pendingTask = null;
          } catch (NullPointerException ex) {
          }
        }
        Log.d("ArcGIS.LifeCycle", "   MapSurface.destroyContext <- shutdown threadpool>");
        taskExecutor.shutdownPools();
        Log.d("ArcGIS.LifeCycle", "   MapSurface.destroyContext <- pause (release)>");
        try {
          // Must precede nativeMapRelease: the map is moved to the released pause state before its
          // native object is freed.
          pauseMap(true, mapHandle2);
        } catch (Exception ex) {
          Log.w(LOG_TAG, "Can not release the context.", ex);
        }
        Log.d("ArcGIS.LifeCycle", "   MapSurface.destroyContext <- recycle layers>");
        try {
          for (Layer layer : layers) {
            layer.recycle();
          }
        } catch (Exception ex) {
          Log.w(LOG_TAG, "Can not release layers.", ex);
        } finally {
          // The list is cleared even if recycling a layer throws.
          layers.clear();
        }
        Log.d("ArcGIS.LifeCycle", "   MapSurface.destroyContext <- release map>");
        // The native map is freed last, after tasks, pools and layers that may still refer to it.
        if (mapHandle2 != 0) {
          nativeMapRelease(mapHandle2);
          Log.d("ArcGIS.LifeCycle", " < MapSurface.Context recycled. " + toString());
        }
      }
      Log.d("ArcGIS.LifeCycle", "   MapSurface.destroyContext <- release done!>");
    }
  }

  @Override
  public void onSurfaceCreated(GL10 gl, EGLConfig config) {
    Log.d("ArcGIS.LifeCycle", "   MapSurface SurfaceCreated");
  }

  @Override
  public void onSurfaceChanged(GL10 gl, final int width, final int height) {
    Log.d("ArcGIS.LifeCycle", "   MapSurface SurfaceChanged:" + width + "," + height);
    // Before the native map exists, size changes are ignored and the listener is not told.
    if (mapHandle != 0) {
      nativeMapSetup(mapHandle, width, height);
      if (sizeChangedListener != null) {
        sizeChangedListener.onMapSurfaceSizeChanged();
      }
    }
  }

  @Override
  public void onDrawFrame(GL10 gl) {
    if (mapHandle != 0) {
      // States 1 and -1 draw the map normally; state 0 draws a pending snapshot instead of the
      // screen frame and then marks it ready.
      switch (renderState.state) {
        case 1:
        case -1:
          // Rendering happens under the native lock; the finally makes sure it is released even if
          // rendering throws.
          final long mapHandle2 = lockNative();
          try {
            nativeMapRender(mapHandle2);
          } finally {
            unlockNative(mapHandle2);
          }
          break;
        case 0:
          // A request with zero width or height renders nothing but still moves to state 1,
          // leaving the previous bitmap in place.
          if (renderState.width > 0 && renderState.height > 0) {
            // Locks renderState so that swapping the bitmap is not interleaved with other code
            // holding this monitor.
            synchronized (renderState) {
              long mapHandle3 = lockNative();
              try {
                Bitmap bmp;
                // The existing bitmap is reused only when its size matches the request exactly;
                // otherwise a new ARGB_8888 bitmap is rendered and the old one is recycled.
                if (renderState.bitmap != null &&
                    renderState.width == renderState.bitmap.getWidth() &&
                    renderState.height == renderState.bitmap.getHeight()) {
                  nativeMapRenderToFile(mapHandle, renderState.x, renderState.y, renderState.bitmap);
                } else {
                  bmp = Bitmap.createBitmap(renderState.width, renderState.height, Bitmap.Config.ARGB_8888);
                  nativeMapRenderToFile(mapHandle, renderState.x, renderState.y, bmp);
                  try {
                    if (renderState.bitmap != null && !renderState.bitmap.isRecycled()) {
                      renderState.bitmap.recycle();
                    }
                  } catch (Exception ex) {
                    // do nothing
                  } finally {
                    // Cleared in finally so a failing recycle cannot leave a stale reference
                    // behind the new one.
                    renderState.bitmap = null;
                  }
                  renderState.bitmap = bmp;
                }
              } finally {
                unlockNative(mapHandle3);
              }
            }
          }
          renderState.state = 1;
          break;
      }
    }
  }

  /**
   * Posts the status to the handler as an int under the key "status"; msg.obj carries this surface
   * so the receiver can tell which map sent it.
   */
  void dispatchStatus(OnStatusChangedListener.STATUS status) {
    final Message msg = handler.obtainMessage();
    final Bundle bundle = new Bundle();
    bundle.putInt("status", status.getValue());
    msg.setData(bundle);
    msg.obj = this;
    handler.sendMessage(msg);
  }

  /**
   * Returns the native result, or -1 when the map or layer handle is 0. A negative index appends;
   * otherwise the layer is inserted at that position both natively and in the list.
   */
  int addLayer(Layer layer, int index) {
    int retVal = -1;
    if (mapHandle != 0 && layer.nativeHandle != 0) {
      if (layer instanceof TiledLayer) {
        // The display DPI is applied before the native add so the layer is set up at the right
        // density from the start.
        applyLayerResolution((TiledLayer) layer);
      }
      retVal = nativeMapAddLayer(mapHandle, layer.nativeHandle, index);
      Log.d("ArcGIS.LifeCycle", "surface.addLayer ->" + layer.getUrl());
      if (retVal < 0) {
        // On native failure the layer is not recorded in the list and gets no handler.
        throw new RuntimeException("Failed to add the layer: " + layer);
      } else {
        layer.statusHandler = handler;
        layer.mapSurface = this;
        if (layer instanceof GroupLayer) {
          //register listeners
          configureGroupLayer((GroupLayer) layer);
        }
        if (index < 0) {
          layers.add(layer);
        } else {
          layers.add(index, layer);
        }
      }
    } else {
      Log.e(LOG_TAG, "The map or layer has been destroyed or recycled.");
    }
    return retVal;
  }

  /**
   * Walks nested group layers recursively; only non-group children receive the handler, this
   * surface and, for tiled layers, the display DPI.
   */
  private void configureGroupLayer(GroupLayer layer) {
    final Layer[] layers = layer.getLayers();
    if (layers != null && layers.length > 0) {
      for (Layer childLayer : layers) {
        if (childLayer instanceof GroupLayer) {
          configureGroupLayer((GroupLayer) childLayer);
        } else {
          childLayer.statusHandler = handler;
          childLayer.mapSurface = this;
          if (childLayer instanceof TiledLayer) {
            applyLayerResolution((TiledLayer) childLayer);
          }
        }
      }
    }
  }

  /**
   * Tiled layers get the real display DPI only when they render at native resolution; otherwise
   * the DPI is capped at TiledLayer.MAX_RENDER_DPI.
   */
  private void applyLayerResolution(TiledLayer layer) {
    if (layer.isRenderNativeResolution()) {
      layer.setDisplayDpi(dpi);
    } else {
      if (dpi >= TiledLayer.MAX_RENDER_DPI) {
        layer.setDisplayDpi(TiledLayer.MAX_RENDER_DPI);
      } else {
        layer.setDisplayDpi(dpi);
      }
    }
  }

  /**
   * The index must be valid for the layers list; list.get throws for an out-of-range index.
   */
  public void removeLayer(int index) {
    if (mapHandle != 0 && isSpatialReferenceReady()) {
      final Layer layer = layers.get(index);
      if (layer != null) {
        nativeMapRemoveLayerAtIndex(mapHandle, layer.nativeHandle, index);
        layer.statusHandler = null;
        layer.mapSurface = null;
        layers.remove(index);
      }
    }
  }

  public double getResolution() {
    if (mapHandle != 0 && isSpatialReferenceReady()) {
      return nativeMapGetResolution(mapHandle);
    }
    return Double.NaN;
  }

  Point getMapAnchor() {
    if (mapHandle != 0 && isSpatialReferenceReady()) {
      // Returns null unless the native side gives exactly two values, read as x and y.
      final double[] point = nativeMapGetMapAnchor(mapHandle), first = point, second = point;
      if (second != null && second.length == 2) {
        return new Point(first[0], second[1]);
      }
    }
    return null;
  }

  void setMapAnchor(Point center) {
    if (mapHandle != 0 && center != null && !center.isEmpty()) {
      nativeMapSetMapAnchor(mapHandle, center.getX(), center.getY());
    }
  }

  /**
   * Not gated on spatial-reference readiness; the four values are passed to Envelope in the order
   * xmin, ymin, xmax, ymax.
   */
  Envelope getMaxExtent() {
    if (mapHandle != 0) {
      final double[] extent = nativeMapGetMaxExtent(mapHandle);
      if (extent != null && extent.length == 4) {
        return new Envelope(extent[0], extent[1], extent[2], extent[3]);
      }
    }
    return null;
  }

  void setBackground(int topColor, int bottomColor, float w, float h) {
    if (mapHandle != 0) {
      // Each colour is split into a four-int array in red, green, blue, alpha order, each
      // component 0-255.
      nativeSetBackground(mapHandle, new int[]{Color.red(topColor), Color.green(topColor),
            Color.blue(topColor), Color.alpha(topColor)}, new int[]{Color.red(bottomColor),
            Color.green(bottomColor), Color.blue(bottomColor), Color.alpha(bottomColor)}, w, h);
    }
  }

  /**
   * Both ref and extent are dereferenced, so neither may be null while a map exists; returns false
   * when there is no map.
   */
  boolean setSpatialReference(SpatialReference ref, Envelope extent) {
    if (mapHandle != 0) {
      return nativeSetSpatialReference(mapHandle, ref.getID(), ref.getText(), extent.getXMin(),
          extent.getYMin(), extent.getXMax(), extent.getYMax());
    }
    return false;
  }

  void setAnchorAndResolution(Point center, double resolution) {
    if (mapHandle != 0 && isSpatialReferenceReady()) {
      nativeMapSetMapAnchor(mapHandle, center.getX(), center.getY());
      nativeMapSetResolution(mapHandle, resolution);
    }
  }

  void setResolution(double rez) {
    if (mapHandle != 0) {
      nativeMapSetResolution(mapHandle, rez);
    }
  }

  /**
   * Before the spatial reference is ready, the geometry's envelope is set as the extent, but only
   * if it has positive width and height. Afterwards the vertices are fitted on screen and the map
   * is re-anchored and re-resolved to contain them.
   */
  public void zoomToGeometry(Geometry geom, int padding) {
    if (geom != null && !geom.isEmpty() && mapHandle != 0) {
      if (!isSpatialReferenceReady()) {
        final Envelope env = new Envelope();
        geom.queryEnvelope(env);
        if (!env.isEmpty() && env.getWidth() > 0 && env.getHeight() > 0) {
          nativeMapSetExtent(mapHandle, env.getXMin(), env.getYMin(), env.getXMax(), env.getYMax());
        }
      } else {
        Point[] points = null;
        if (geom instanceof Envelope) {
          final Envelope env = (Envelope) geom;
          points = new Point[]{env.getUpperLeft(), env.getUpperRight(),
                env.getLowerLeft(), env.getLowerRight()};
        } else if (geom instanceof MultiPath) {
          final MultiPath mpath = (MultiPath) geom;
          points = new Point[mpath.getPointCount()];
          for (int i = 0; i < points.length; i++) {
            points[i] = mpath.getPoint(i);
          }
        } else if (geom instanceof MultiPoint) {
          final MultiPoint mpoint = (MultiPoint) geom;
          points = new Point[mpoint.getPointCount()];
          for (int i = 0; i < points.length; i++) {
            points[i] = mpoint.getPoint(i);
          }
        } else if (geom instanceof Point) {
          final Point point = (Point) geom;
          // A single point only recentres the map; the resolution is kept.
          setMapAnchor(point);
          return;
        }
        // At least two vertices are needed to measure a screen box to fit.
        if (points != null && points.length > 1) {
          final double rez = getResolution();
          if (!Double.isNaN(rez) && rez > 0) {
            final Point min = toScreenPoint((Point) points[0].copy());
            if (min != null && !min.isEmpty()) {
              final Point max = (Point) min.copy();
              for (int i = 0; i < points.length; i++) {
                final Point screenPoint = toScreenPoint(points[i]);
                if (screenPoint != null && !screenPoint.isEmpty()) {
                  if (screenPoint.getX() < min.getX()) {
                    min.setX(screenPoint.getX());
                  } else if (screenPoint.getX() > max.getX()) {
                    max.setX(screenPoint.getX());
                  }
                  if (screenPoint.getY() < min.getY()) {
                    min.setY(screenPoint.getY());
                  } else if (screenPoint.getY() > max.getY()) {
                    max.setY(screenPoint.getY());
                  }
                } else {
                  // If any vertex cannot be projected to the screen, the whole zoom is abandoned
                  // and the view is left unchanged.
                  return;
                }
              }
              // Screen centre of the box, converted back to a map point as the new anchor.
              final double cx = (max.getX() - min.getX()) / 2 + min.getX();
              final double cy = (max.getY() - min.getY()) / 2 + min.getY();
              final Point anchorPoint = toMapPoint(new Point(cx, cy));
              if (anchorPoint != null && !anchorPoint.isEmpty()) {
                final int width = getWidth();
                final int height = getHeight();
                int safeZone = 0;
                // Padding is applied only when positive and smaller than at least one view
                // dimension, and it is subtracted once from each dimension.
                if (padding > 0 && (width > padding || height > padding)) {
                  safeZone = padding;
                }
                final double rw = (max.getX() - min.getX()) / (width - safeZone),
                    rh = (max.getY() - min.getY()) / (height - safeZone);
                // Scales the current resolution by the larger fill ratio; example: a 1000x400 px
                // box in a 500x800 view with no padding gives rw 2 and rh 0.5, so resolution
                // doubles and the box shrinks to 500x200.
                final double resolution = (rw > rh ? rw : rh) * rez;
                setAnchorAndResolution(anchorPoint, resolution);
              }
            }
          }
        }
      }
    }
  }

  public Polygon getExtentPolygon() {
    if (mapHandle != 0) {
      final double[] values = nativeQueryExtent(mapHandle);
      if (values != null && values.length == 4) {
        // Any NaN bound means the native side has no usable extent, so null is returned.
        if (Double.isNaN(values[0]) || Double.isNaN(values[1]) || Double.isNaN(values[2]) || Double.isNaN(values[3])) {
          return null;
        }
        final Polygon polygon = new Polygon();
        // Ring goes (v0,v1) → (v2,v1) → (v2,v3) → (v0,v3) and is then closed.
        polygon.startPath(new Point(values[0], values[1]));
        polygon.lineTo(new Point(values[2], values[1]));
        polygon.lineTo(new Point(values[2], values[3]));
        polygon.lineTo(new Point(values[0], values[3]));
        polygon.closeAllPaths();
        return polygon;
      }
    }
    return null;
  }

  Point toScreenPoint(Point mapPoint) {
    if (mapHandle != 0 && isSpatialReferenceReady() && mapPoint != null) {
      // Native returns floats; null unless exactly two values come back.
      final float[] screenPoint = nativeMapToScreenPoint(mapHandle, mapPoint.getX(), mapPoint.getY()),
          point2 = screenPoint;
      if (point2 != null && point2.length == 2) {
        return new Point(screenPoint[0], point2[1]);
      }
    }
    return null;
  }

  Point toMapPoint(Point screenPoint) {
    if (mapHandle != 0 && isSpatialReferenceReady() && screenPoint != null) {
      // Map coordinates are narrowed to float before the native call, so sub-float precision is
      // lost.
      final double[] point = nativeMapToMapPoint(mapHandle, (float) screenPoint.getX(), (float) screenPoint.getY()),
          point2 = point;
      if (point2 != null && point2.length == 2) {
        return new Point(point[0], point2[1]);
      }
    }
    return null;
  }

  Point toMapPointFromScreen(float x, float y) {
    if (mapHandle != 0 && isSpatialReferenceReady()) {
      final double[] point = nativeMapToMapPoint(mapHandle, x, y),
          point2 = point;
      if (point2 != null && point2.length == 2) {
        return new Point(point[0], point2[1]);
      }
    }
    return null;
  }

  /**
   * The native answer is a pair: a numeric id string first and spatial-reference text second. A
   * positive id is preferred; an absent, non-numeric or non-positive id falls back to the text.
   * The result is cached.
   */
  public SpatialReference getSpatialReference() {
    if (spatialReference == null && mapHandle != 0 && isSpatialReferenceReady()) {
      final String[] wkt = nativeMapGetSpatialReference(mapHandle);
      if (wkt != null && wkt.length == 2) {
        if (wkt[0] != null) {
          try {
            final int id = Integer.parseInt(wkt[0]);
            if (id > 0) {
              Log.d("ArcGIS.LifeCycle", "   MapSurface SpatialReference:" + id);
              spatialReference = SpatialReference.create(id);
              return spatialReference;
            }
          } catch (NumberFormatException ex) {
          }
        }
        if (wkt[1] != null && wkt[1].length() > 0) {
          Log.d("ArcGIS.LifeCycle", "   MapSurface SpatialReference:" + wkt[1]);
          spatialReference = SpatialReference.create(wkt[1]);
        }
      }
    }
    return spatialReference;
  }

  void removeAllLayers() {
    if (mapHandle != 0 && isSpatialReferenceReady()) {
      // Walks from the last index down, so each native index still matches the list position when
      // it is removed.
      for (int index = layers.size() - 1; index >= 0; index--) {
        Layer treeLayer = layers.get(index);
        if (treeLayer.nativeHandle != 0) {
          nativeMapRemoveLayerAtIndex(mapHandle, treeLayer.nativeHandle, index);
        }
      }
      // The whole list is cleared, including entries skipped above because their native handle was
      // already 0.
      layers.clear();
    }
  }

  Layer[] getLayers() {
    // Returns a snapshot array, so callers can iterate it while the list changes.
    return layers.toArray(new Layer[0]);
  }

  void setOrientationAt(double degree, float xpos, float ypos) {
    if (mapHandle != 0 && isSpatialReferenceReady()) {
      nativeMapSetOrientationAt(mapHandle, degree, xpos, ypos);
    }
  }

  void setOrientation(double degree) {
    if (mapHandle != 0 && isSpatialReferenceReady()) {
      nativeMapSetOrientation(mapHandle, degree);
    }
  }

  double getOrientation() {
    if (mapHandle != 0 && isSpatialReferenceReady()) {
      return nativeMapGetOrientation(mapHandle);
    }
    // 0.0 instead of NaN when not ready, so callers such as animateScale treat the map as
    // unrotated.
    return 0.0;
  }

  double getMinResolution() {
    if (mapHandle != 0) {
      return nativeGetMinResolution(mapHandle);
    }
    // NaN when there is no map, so callers must not compare the result without checking.
    return Double.NaN;
  }

  void setMinResolution(double minResolution) {
    if (mapHandle != 0) {
      nativeSetMinResolution(mapHandle, minResolution);
    }
  }

  double getMaxResolution() {
    if (mapHandle != 0) {
      return nativeGetMaxResolution(mapHandle);
    }
    return Double.NaN;
  }

  void setMaxResolution(double maxResolution) {
    if (mapHandle != 0) {
      nativeSetMaxResolution(mapHandle, maxResolution);
    }
  }

  float getDpi() {
    return dpi;
  }

  /**
   * Clearing the dirty flag after the request allows the next renderToBitmap call to force another
   * redraw.
   */
  private void forceRedraw() {
    nativeForceRedraw(mapHandle);
    renderState.dirty.set(false);
  }

  /**
   * The snapshot is produced later on the GL thread, so the returned bitmap is the one from the
   * last finished render, or null before the first one.
   */
  Bitmap renderToBitmap(float x, float y, int width, int height) {
    Bitmap retVal = null;
    if (mapHandle != 0) {
      renderState.request(x, y, width, height);
      if (renderState.dirty.compareAndSet(false, true)) {
        forceRedraw();
      }
      retVal = renderState.getBitmap();
    }
    return retVal;
  }

  /**
   * Returns null when the map is gone or the symbol or geometry is null; native failures are
   * rethrown as IllegalArgumentException.
   */
  Bitmap createSwatch(Symbol symbol, Geometry geometry, int width, int height, int color) {
    Bitmap retval = null;
    if (mapHandle != 0 && symbol != null && geometry != null) {
      Bitmap swatch = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
      try {
        // The colour is repacked as argb(alpha, blue, green, red), swapping red and blue; example:
        // 0xFF112233 is passed as 0xFF332211.
        nativeCreateGraphicImage(mapHandle, symbol.toJson(), Color.argb(Color.alpha(color),
            Color.blue(color), Color.green(color), Color.red(color)), swatch,
            GeometryEngine.geometryToEsriShape(geometry));
        retval = swatch;
      } catch (Exception ex) {
        Log.e(LOG_TAG, "Can not create the swatch for the symbol.", ex);
        throw new IllegalArgumentException(ex);
      }
    }
    return retval;
  }

  /**
   * Renders one bitmap per symbol/geometry pair in a single native call; arrays of different
   * length, or a missing map, give an empty array.
   */
  Bitmap[] createSwatches(Symbol[] symbols, Geometry[] geometry, int width, int height, int color) {
    Bitmap[] retval = new Bitmap[0];
    if (mapHandle != 0 && symbols != null && geometry != null && symbols.length == geometry.length) {
      final Bitmap[] swatches = new Bitmap[symbols.length];
      final String[] jsons = new String[symbols.length];
      final Object[] shapes = new Object[symbols.length];
      try {
        for (int i = 0; i < symbols.length; i++) {
          jsons[i] = symbols[i].toJson();
          shapes[i] = GeometryEngine.geometryToEsriShape(geometry[i]);
          swatches[i] = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        // Colour is repacked with red and blue swapped, as in createSwatch.
        nativeCreateGraphicImages(mapHandle, jsons.length, jsons, shapes, width, height, Color.argb(Color.alpha(color),
            Color.blue(color), Color.green(color), Color.red(color)), swatches);
        retval = swatches;
      } catch (Exception ex) {
        Log.e(LOG_TAG, "Can not create the swatch for the symbol.", ex);
        throw new IllegalArgumentException(ex);
      }
    }
    return retval;
  }

  long getGpsLayerHandle() {
    if (mapHandle != 0) {
      return nativeGetGPSLayer(mapHandle);
    }
    // 0 stands for no layer when there is no map.
    return 0;
  }

  /**
   * Asks EGL for every config with at least 4 bits per colour and the GLES renderable bit, then
   * accepts the first whose colour and alpha sizes match the requested ones exactly and whose
   * depth and stencil are at least the requested ones.
   */
  private static class EglConfigChooser implements GLSurfaceView.EGLConfigChooser {

    private static int glesBit = 0x0004;
    private static int[] configSpec = new int[]{
      EGL10.EGL_RED_SIZE, 4,
      EGL10.EGL_GREEN_SIZE, 4,
      EGL10.EGL_BLUE_SIZE, 4,
      EGL10.EGL_RENDERABLE_TYPE, glesBit,
      EGL10.EGL_NONE
    };
    /**
     * Shared buffer for attribute queries, so one chooser must not be queried from two threads at
     * once.
     */
    private int[] configValue = new int[1];
    int redSize;
    int greenSize;
    int blueSize;
    int alphaSize;
    int depthSize;
    int stencilSize;

    public EglConfigChooser(int r, int g, int b, int a, int depth, int stencil) {
      redSize = r;
      greenSize = g;
      blueSize = b;
      alphaSize = a;
      depthSize = depth;
      stencilSize = stencil;
    }

    @Override
    public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
      // Get the number of minimally matching EGL configurations
      int[] num_config = new int[1];
      // The first call passes a null array only to learn how many configs match.
      egl.eglChooseConfig(display, configSpec, null, 0, num_config);
      final int numConfigs = num_config[0];
      if (numConfigs <= 0) {
        throw new IllegalArgumentException("No configs match configSpec");
      }
      // Allocate then read the array of minimally matching EGL configs
      EGLConfig[] configs = new EGLConfig[numConfigs];
      egl.eglChooseConfig(display, configSpec, configs, numConfigs, num_config);
      return chooseBestConfig(egl, display, configs);
    }

    public EGLConfig chooseBestConfig(EGL10 egl, EGLDisplay display, EGLConfig[] configs) {
      for (EGLConfig config : configs) {
        int _depthSize = getConfigAttrib(egl, display, config, EGL10.EGL_DEPTH_SIZE, 0);
        int _stencilSize = getConfigAttrib(egl, display, config, EGL10.EGL_STENCIL_SIZE, 0);
        if ((_depthSize >= depthSize) && (_stencilSize >= stencilSize)) {
          int _redSize = getConfigAttrib(egl, display, config, EGL10.EGL_RED_SIZE, 0);
          int _greenSize = getConfigAttrib(egl, display, config, EGL10.EGL_GREEN_SIZE, 0);
          int _blueSize = getConfigAttrib(egl, display, config, EGL10.EGL_BLUE_SIZE, 0);
          int _alphaSize = getConfigAttrib(egl, display, config, EGL10.EGL_ALPHA_SIZE, 0);
          if ((_redSize == redSize) && (_greenSize == greenSize)
              && (_blueSize == blueSize) && (_alphaSize == alphaSize)) {
            return config;
          }
        }
      }
      // null when no candidate matches the requested sizes exactly.
      return null;
    }

    private int getConfigAttrib(EGL10 egl, EGLDisplay display, EGLConfig config, int attribute, int defaultValue) {
      // Falls back to defaultValue when the attribute cannot be read; with 0 this passes the depth
      // and stencil checks for the 0/0 request made here.
      return egl.eglGetConfigAttrib(display, config, attribute, configValue) ? configValue[0] : defaultValue;
    }
  }

  /**
   * Reads the handle and takes the native lock under the same monitor release uses, so a map is
   * not freed between the check and the lock; returns 0 when there is no map.
   */
  protected long lockNative() {
    long handle = 0;
    synchronized (this) {
      if (mapHandle != 0) {
        handle = nativeLock(mapHandle);
      }
    }
    return handle;
  }

  void unlockNative(long handle) {
    // A zero handle means lockNative took no lock, so there is nothing to unlock.
    if (handle != 0) {
      nativeUnlock(handle);
    }
  }

  @Override
  public void onAnimationEnd() {
    super.onAnimationEnd();
    // compareAndSet makes the native side hear each start/end transition only once.
    if (animating.compareAndSet(true, false)) {
      if (mapHandle != 0) {
        nativeSetAnimating(mapHandle, false);
      }
    }
  }

  @Override
  public void onAnimationStart() {
    super.onAnimationStart();
    if (animating.compareAndSet(false, true)) {
      if (mapHandle != 0) {
        nativeSetAnimating(mapHandle, true);
      }
    }
  }

  /**
   * The setting is kept locally even without a map; it is pushed to the native side only when a
   * map exists.
   */
  public void setWrapAround(boolean enable) {
    wrapAround = enable;
    if (mapHandle != 0) {
      if (enable) {
        nativeEnableWrapAround(mapHandle);
      } else {
        nativeDisableWrapAround(mapHandle);
      }
    }
  }

  public boolean isWrapAround() {
    // With the flag on and a live map, the native side decides whether wrap-around is actually in
    // effect.
    if (wrapAround && mapHandle != 0) {
      return nativeIsWrapAroundEnabled(mapHandle);
    }
    return wrapAround;
  }

  /**
   * Interpolates the scale from 1 to targetScale and applies each frame as a ratio to the previous
   * frame's scale, so the zoomAt steps multiply to the target.
   */
  final class ZoomAnimation extends Animation {

    private float targetScale;
    private float anchorX;
    private float anchorY;
    private float previousScale = Float.NaN;

    public ZoomAnimation(float scale, float centerX, float centerY, AnimationListener l) {
      targetScale = scale;
      anchorX = centerX;
      anchorY = centerY;
      setDuration(MapView.panDuration);
      setFillEnabled(false);
      if (l != null) {
        setAnimationListener(l);
      }
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
      // Example for target 2: t = 0.5 gives 1.5, applied as 1.5; t = 1 gives 2, applied as 2 / 1.5
      // ≈ 1.33; the product is 2.
      float scale = 1 + (targetScale - 1) * interpolatedTime;
      // Scales at or below zero are skipped, since zoomAt with them would flip or collapse the
      // view.
      if (scale > 0.0f) {
        zoomAt(Float.isNaN(previousScale) ? scale : (scale / previousScale),
            anchorX, anchorY);
      }
      previousScale = scale;
    }
  }

  /**
   * Ties the native map's pause state to the EGL context lifetime on the GL thread.
   */
  class EglContextFactory implements GLSurfaceView.EGLContextFactory {

    public EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig config) {
      Log.d("ArcGIS.LifeCycle", ">  MapSurface.Context created. " + MapSurface.this.toString());
      checkEglError("Before eglCreateContext", egl);
      EGLContext context = egl.eglCreateContext(display, config, EGL10.EGL_NO_CONTEXT, new int[]{eglContextClientVersion, 2, EGL10.EGL_NONE});
      checkEglError("After eglCreateContext", egl);
      // After the new context exists the map is resumed, recreating the native map if its handle
      // is 0.
      resume();
      return context;
    }

    public void destroyContext(EGL10 egl, EGLDisplay display, EGLContext context) {
      Log.d("ArcGIS.LifeCycle", "   MapSurface.destroyContext <start>:" + Thread.currentThread().getName());
      // The map is moved to the released pause state before the context it renders into is
      // destroyed.
      MapSurface.this.pause(true);
      egl.eglDestroyContext(display, context);
      Log.d("ArcGIS.LifeCycle", "   MapSurface.destroyContext <done>");
    }
  }

  // Native
  private native long nativeMapCreate(String cachePath, int w, int h, float dpi, boolean animationOptimized);

  private native void nativeMapRelease(long mapHandle);

  private native void nativeMapSetup(long mapHandle, int width, int height);

  private native void nativeMapPause(long mapHandle, boolean released);

  private native void nativeMapPan(long mapHandle, float xpos, float ypos);

  private native void nativeMapUnPause(long mapHandle);

  private native void nativeMapRender(long mapHandle);

  /**
   * Renders the area at the given origin into the supplied bitmap, whose size sets the snapshot
   * size.
   */
  private native boolean nativeMapRenderToFile(long mapHandle, float x, float y, Bitmap args);

  private native void nativeMapZoom(long mapHandle, double scale);

  private native void nativeMapZoomAt(long mapHandle, double scale, float px, float py);

  native int nativeMapAddLayer(long mapHandle, long layerHandle, int index);

  native void nativeMapRemoveLayerAtIndex(long mapHandle, long layerHandle, int index);

  private native double nativeMapGetScale(long mapHandle);

  private native void nativeMapSetScale(long mapHandle, double scale);

  private native double nativeMapGetResolution(long mapHandle);

  private native void nativeMapSetResolution(long mapHandle, double resolution);

  private native void nativeMapSetResolutionAt(long mapHandle, double resolution, float px, float py);

  native boolean nativeMapSetMaxExtent(long mapHandle, double minx, double miny, double maxx, double maxy);

  native double[] nativeMapGetMaxExtent(long mapHandle);

  native int nativeMapGetLayerCount(long mapHandle);

  native double[] nativeMapGetMapAnchor(long mapHandle);

  native void nativeMapSetMapAnchor(long mapHandle, double x, double y);

  native float[] nativeMapToScreenPoint(long mapHandle, double x, double y);

  native double[] nativeMapToMapPoint(long mapHandle, float x, float y);

  native void nativeSetBackground(long mapHandle, int[] topColor, int[] bottomColor, float w, float h);

  native boolean nativeSetSpatialReference(long mapHandle, int wkid, String wkt, double minx, double miny, double maxx, double maxy);

  native void nativeMapSetExtent(long mapHandle, double minx, double miny, double maxx, double maxy);

  native String[] nativeMapGetSpatialReference(long mapHandle);

  native double[] nativeQueryExtent(long mapHandle);

  native void nativeForceRedraw(long mapHandle);

  /**
   * Draws one symbol over the shape bytes produced by GeometryEngine into the given bitmap.
   */
  native void nativeCreateGraphicImage(long mapHandle, String symbolJson, int selectionColor, Bitmap bitmap, byte[] shape);

  native void nativeCreateGraphicImages(long mapHandle, int count, String[] symbolJsons, Object[] shapes, int width, int height, int selectionColor, Bitmap[] bitmaps);

  native void nativeMapSetOrientation(long mapHandle, double degree);

  native void nativeMapSetOrientationAt(long mapHandle, double degree, float xpos, float ypos);

  native double nativeMapGetOrientation(long mapHandle);

  native void nativeSetMinResolution(long mapHandle, double minResolution);

  native void nativeSetMaxResolution(long mapHandle, double maxResolution);

  native double nativeGetMinResolution(long mapHandle);

  native double nativeGetMaxResolution(long mapHandle);

  native long nativeGetGPSLayer(long mapHandle);

  /**
   * The returned value is what must later be passed to nativeUnlock.
   */
  native long nativeLock(long mapHandle);

  native long nativeUnlock(long mapHandle);

  native void nativeEnableWrapAround(long mapHandle);

  native void nativeDisableWrapAround(long mapHandle);

  native boolean nativeIsWrapAroundEnabled(long mapHandle);

  native void nativeSetAnimating(long mapHandle, boolean animating);
}
