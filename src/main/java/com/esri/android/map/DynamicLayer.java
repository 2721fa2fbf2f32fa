/*
 * Fetches one image per map viewport on a background pool thread and passes the bytes to a native
 * layer object. requestImage records the viewport bounds, builds a request envelope (wrapping x
 * into the world range for WGS84 or Web Mercator when wrap-around is on) and hands it to
 * getImageAsych. getImageAsych runs the subclass's getImage on the pool, cancelling the previous
 * request first. TaskCallbackListener routes the result to ImageCallback, which discards it if its
 * thread was interrupted or the layer's viewport fields changed since the request. The native
 * getters and setters act only while nativeHandle is nonzero.
 */
package com.esri.android.map;

import android.util.Log;

import com.esri.android.map.event.OnStatusChangedListener;
import com.esri.android.map.popup.PopupLayer;
import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.GeometryEngine;
import com.esri.core.geometry.Point;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.internal.tasks.TaskListener;
import com.esri.core.internal.util.GeometryUtil;
import com.esri.core.map.CallbackListener;
import com.esri.core.map.Graphic;

import java.io.InterruptedIOException;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;

/**
 * Base class for layers that request a single image per viewport.
 */
public abstract class DynamicLayer extends Layer implements PopupLayer {
  private static final long serialVersionUID = 1L;

  /**
   * Read by initLayer: entries with an ID above -1 are passed to native code by ID, the rest by
   * their text.
   */
  protected SpatialReference[] supportedSRs = null;

  /**
   * Written only in wrapEnvelope, when a wrapped request envelope lies outside the pannable
   * extent; the same holds for centerMeridian below.
   */
  private boolean crossDateline;
  private double centerMeridian;

  /**
   * Bounds of the latest requestImage; each ImageCallback compares its own copy against these to
   * reject stale images.
   */
  double minX, maxX, minY, maxY;

  ImageCallback imageCallback;
  /**
   * Future of the request in flight; each new request cancels it and TaskCallbackListener clears
   * it when the task ends.
   */
  Future<?> imageTask = null;

  public DynamicLayer(String url) {
    super();
    setUrl(url);
  }

  /**
   * cancel(true) interrupts a worker still running an older request. On the pool thread, a result
   * becomes onCompletion with type 1 and any Throwable becomes onError, so exactly one callback
   * method fires per executed task.
   */
  protected void getImageAsych(final int width, final int height,
                               final Envelope extent, final CallbackListener<byte[]> callback) {
    // Read on the calling thread; TaskCallbackListener receives it but does not store it.
    final String url = getUrl();
    if (imageTask != null) {
      imageTask.cancel(true);
    }

    // If the pool rejects the task, the exception is swallowed and no callback fires for this
    // request.
    try {
      imageTask = getPoolExecutor().submit(new Runnable() {
        @Override
        public void run() {
          TaskCallbackListener<byte[]> taskListener = new TaskCallbackListener<byte[]>(url, callback);
          try {
            byte[] b = getImage(width, height, extent);
            taskListener.onCompletion((short) 1, b);
          } catch (Throwable e) {
            taskListener.onError(e);
          }
        }
      });
    } catch (RejectedExecutionException e) {
    }
  }

  @Override
  public void recycle() {
    cancelPendingTasks();
    super.recycle();
  }

  /**
   * Interrupting the worker also makes ImageCallback.deliverImage return without pushing the
   * image.
   */
  public void cancelPendingTasks() {
    try {
      if (imageTask != null) {
        imageTask.cancel(true);
      }
      imageTask = null;
    } catch (NullPointerException e) {
    }
  }

  /**********************
   * JNI Methods
   **********************/
  native long nativeCreateLayer();

  native void nativeSetImage(long layerPtr, double minx, double miny, double maxx, double maxy,
                             byte[] imageData, int imageDataLength);

  native boolean nativeInitialize(long layerPtr, int wkid, String wkt, double minx, double miny, double maxx, double maxy, int[] supportedSRsWkid,
                                  String[] supportedSRsWkText, boolean b);

  native void nativeSetBrightness(long layerPtr, float brightness);

  native void nativeSetContrast(long layerPtr, float contrast);

  native float nativeGetBrightness(long layerPtr);

  native float nativeGetContrast(long layerPtr);

  native void nativeRefresh(long layerPtr);

  native void nativeSetGamma(long layerPtr, float gamma);

  native float nativeGetGamma(long layerPtr);

  @Override
  protected long create() {
    long layerPtr = 0;

    /* Create a Layer object */
    layerPtr = nativeCreateLayer();

    return layerPtr;
  }

  @Override
  protected void initLayer() {
    SpatialReference sr = getDefaultSpatialReference();
    if (sr != null) {
      int wkid = sr.getID();
      String wkText = sr.getText();
      Envelope fullExtent = getFullExtent();
      // Wrap-around is requested from native code only for WGS84 or Web Mercator and only when a
      // map surface is attached.
      boolean preferWraparound = false;
      if (mapSurface != null &&
          (GeometryUtil.isWGS84(sr) || GeometryUtil.isAnyWebMercator(sr))) {
        preferWraparound = mapSurface.wrapAround;
      }

      int[] supportedSRsWkid = null;
      String[] supportedSRsWkText = null;

      if (supportedSRs != null && supportedSRs.length > 0) {
        supportedSRsWkid = new int[supportedSRs.length];
        supportedSRsWkText = new String[supportedSRs.length];

        // The two arrays are parallel: each index gets either an ID or a text, leaving the other
        // slot 0 or null; an exception leaves both at those defaults.
        for (int i = 0; i < supportedSRs.length; i++) {
          SpatialReference supSR = supportedSRs[i];
          try {
            if (supSR.getID() > -1)
              supportedSRsWkid[i] = supSR.getID();
            else
              supportedSRsWkText[i] = supSR.getText();
          } catch (Exception e) {
          }
        }
      }

      // A null or empty full extent short-circuits before nativeInitialize and yields the same
      // failure status as a missing spatial reference.
      if (fullExtent == null ||
          fullExtent.isEmpty() ||
          !nativeInitialize(nativeHandle, wkid, wkText,
              fullExtent.getXMin(), fullExtent.getYMin(), fullExtent
                  .getXMax(), fullExtent.getYMax(),
              supportedSRsWkid, supportedSRsWkText,
              preferWraparound)) {
        changeStatus(OnStatusChangedListener.STATUS.fromInt(-1002));
        return;
      }

      changeStatus(OnStatusChangedListener.STATUS.INITIALIZED);
    } else {
      changeStatus(OnStatusChangedListener.STATUS.fromInt(-1002));
    }
  }

  /**
   * Returns the brightness value for this layer.
   *
   * @return Brightness
   */
  public float getBrightness() {
    // NaN signals that no native layer exists yet.
    if (nativeHandle != 0)
      return nativeGetBrightness(nativeHandle);

    return Float.NaN;
  }

  /**
   * Sets the brightness value for the layer.
   *
   * @param bright the brightness value
   */
  public void setBrightness(float bright) {
    if (nativeHandle != 0)
      nativeSetBrightness(nativeHandle, bright);
  }

  /**
   * Returns the contrast value for this layer.
   *
   * @return Contrast value
   */
  public float getContrast() {
    if (nativeHandle != 0) {
      return nativeGetContrast(nativeHandle);
    }

    return Float.NaN;
  }

  /**
   * Sets the contrast value for the layer.
   *
   * @param contrast the contrast value
   */
  public void setContrast(float contrast) {
    if (nativeHandle != 0) {
      nativeSetContrast(nativeHandle, contrast);
    }
  }

  /**
   * Returns the gamma value for this layer.
   *
   * @return Gamma value
   */
  public float getGamma() {
    if (nativeHandle != 0)
      return nativeGetGamma(nativeHandle);

    return Float.NaN;
  }

  /**
   * Sets the gamma value for this layer.
   *
   * @param gamma the gamma value
   */
  public void setGamma(float gamma) {
    if (nativeHandle != 0)
      nativeSetGamma(nativeHandle, gamma);
  }

  /**
   * Requests an image for the given viewport. Only one
   * requestImage can be active at a time.
   *
   * @param width     Viewport width
   * @param height    Viewport height
   * @param minx      Viewport minx
   * @param miny      Viewport miny
   * @param maxx      Viewport maxx
   * @param maxy      Viewport maxy
   */
  protected void requestImage(final int width, final int height,
                              final double minx, final double miny, final double maxx,
                              final double maxy) {
    // keep a copy of the viewport extents, when we deliver the
    // image we want to make sure it still matches the current
    // extents.
    this.minX = minx;
    this.minY = miny;
    this.maxX = maxx;
    this.maxY = maxy;
    // A fresh callback per request keeps its own bounds, so a late result is dropped. For example,
    // request A (0,0,10,10) then request B (5,0,15,10): A's callback sees 0 != 5 and returns.
    this.imageCallback = new ImageCallback(minx, miny, maxx, maxy);

    // The native image is later placed using the unwrapped viewport bounds kept in the callback,
    // while the server request uses the envelope built here.
    this.getImageAsych(width, height, buildEnvelope(minx, miny, maxx, maxy),
        this.imageCallback);
  }

  /**
   * Force a refresh of the layer.
   */
  public void refresh() {
    if (nativeHandle != 0)
      nativeRefresh(nativeHandle);
  }

  protected boolean isWrapAroundEnabled() {
    return mapSurface.isWrapAround();
  }

  protected boolean isCrossDateline() {
    return crossDateline;
  }

  protected double getCenterMeridan() {
    return centerMeridian;
  }

  /**
   * Returns the raw bounds unless wrap-around is on and the layer's spatial reference is WGS84 or
   * any Web Mercator.
   */
  Envelope buildEnvelope(double minx, double miny, double maxx, double maxy) {
    Envelope env = new Envelope(minx, miny, maxx, maxy);
    if (isWrapAroundEnabled()) {
      if (GeometryUtil.isWGS84(getSpatialReference()))
        env = wrapEnvelope(env, GeometryUtil.HALF_WORLD_DEGREES, false);
      else if (GeometryUtil.isAnyWebMercator(getSpatialReference()))
        env = wrapEnvelope(env, GeometryUtil.WEB_MERCATOR_HALF_WIDTH, true);
    }

    return env;
  }

  private Envelope wrapEnvelope(Envelope env, double HALF_WIDTH, boolean isWebMercator) {
    // Wrapping happens only if an x edge falls outside [-HALF_WIDTH, HALF_WIDTH]. With H as the
    // half width, an envelope from 0.9H to 1.1H fails xMaxOK and is wrapped.
    boolean xMinOK = (env.getXMin() >= -HALF_WIDTH && env.getXMin() <= HALF_WIDTH);
    boolean xMaxOK = (env.getXMax() >= -HALF_WIDTH && env.getXMax() <= HALF_WIDTH);
    if (!xMinOK || !xMaxOK) {
      GeometryUtil.wrapEnvelope(env, -HALF_WIDTH, HALF_WIDTH, getSpatialReference());
      // The centre is taken after wrapping but before the offset below, so centerMeridian reflects
      // the wrapped position.
      Point center = env.getCenter();
      crossDateline = GeometryUtil.isOutsidePannableExtent(env.getXMin(), env.getXMax(), getSpatialReference());
      if (crossDateline) {
        // Shifts the envelope so its centre x becomes 0 while keeping its width. A wrapped
        // envelope centred at c spans xmin - c to xmax - c.
        env.offset(-1 * env.getCenterX(), 0);
        if (isWebMercator) {
          // Web Mercator centres are projected to WGS84 (4326), so centerMeridian is in degrees
          // for both cases.
          SpatialReference wgsSR = SpatialReference.create(4326);
          center = (Point) GeometryEngine.project(center, getSpatialReference(), wgsSR);
          centerMeridian = center.getX();
        } else
          centerMeridian = center.getX();
      }
    }

    return env;
  }

  @Override
  public boolean isPopupEditable(Graphic graphic) {
    // Popups on these layers cannot be edited, deleted or have geometry updated.
    return false;
  }

  @Override
  public boolean isPopupDeletable(Graphic graphic) {
    return false;
  }

  @Override
  public boolean isPopupAllowGeometryUpdate(Graphic graphic) {
    return false;
  }

  /**
   * Implemented by subclasses and run on a pool thread that may be interrupted by a newer request.
   * Any exception thrown reaches ImageCallback.onError.
   */
  protected abstract byte[] getImage(final int width, final int height,
                                     final Envelope extent) throws Exception;

  /**
   * Adapts a CallbackListener to the TaskListener interface and clears imageTask once a result or
   * error has been forwarded.
   */
  class TaskCallbackListener<V> implements TaskListener<V> {
    private final CallbackListener<V> callback;

    public TaskCallbackListener(String url, CallbackListener<V> callback) {
      this.callback = callback;
    }

    @Override
    public void onError(Throwable e) {
      callback.onError(e);
      imageTask = null;
    }

    @Override
    public void onCompletion(short completionType, V result) {
      // 1 marks a successful completion
      if (completionType == 1)
        callback.onCallback(result);

      // Runs for every completion type, but only type 1 forwards the result.
      imageTask = null;
    }
  }

  class ImageCallback implements CallbackListener<byte[]> {
    private double minX, minY, maxX, maxY;

    @Override
    public void onCallback(byte[] objects) {
      deliverImage(objects);
    }

    ImageCallback(double minx, double miny, double maxx, double maxy) {
      this.minX = minx;
      this.minY = miny;
      this.maxX = maxx;
      this.maxY = maxy;
    }

    @Override
    public void onError(Throwable e) {
      // Interruptions expected from cancellation are logged at debug level; other errors are
      // logged at error level with the stack trace.
      if (e instanceof InterruptedException || e instanceof InterruptedIOException)
        Log.d("ArcGIS.ThreadPool", "XXXXX" + getUrlHashCode() + ", Interrupted");
      else
        Log.e("ArcGIS", "ImageCallback.onError", e);
    }

    public void deliverImage(byte[] imageData) {
      int length = 0;
      // A worker interrupted by cancelPendingTasks or a newer request must not overwrite the
      // native image.
      if (Thread.currentThread().isInterrupted()) {
        Log.d("ArcGIS.ThreadPool", "XXXXX" + getUrlHashCode()
            + ", onCallback");
        return;
      }

      // Exact double comparison: any later requestImage with different bounds makes this image
      // stale.
      if (minX != DynamicLayer.this.minX || maxX != DynamicLayer.this.maxX
          || minY != DynamicLayer.this.minY
          || maxY != DynamicLayer.this.maxY)
        return;

      // A null result is passed on with length 0.
      if (imageData != null) {
        length = imageData.length;
      }

      // Passes getID() as the layer pointer, after checking nativeHandle.
      if (nativeHandle != 0)
        nativeSetImage(getID(), minX, minY, maxX, maxY, imageData, length);
    }
  }
}
