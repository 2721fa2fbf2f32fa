package com.esri.android.map;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.esri.android.io.ArcGisUtils;
import com.esri.android.map.ags.ArcGISPopupInfo;
import com.esri.android.map.event.OnStatusChangedListener;
import com.esri.android.map.event.OnStatusChangedListener.STATUS;
import com.esri.android.map.popup.ArcGISAttachmentsView;
import com.esri.android.map.popup.ArcGISAttributeView;
import com.esri.android.map.popup.ArcGISLayout;
import com.esri.android.map.popup.ArcGISMediaView;
import com.esri.android.map.popup.ArcGISTitleView;
import com.esri.android.map.popup.Popup;
import com.esri.android.map.popup.PopupLayer;
import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.Polygon;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.internal.tasks.BackgroundExecutors;
import com.esri.core.internal.tasks.CallableTask;
import com.esri.core.io.UserCredentials;
import com.esri.core.map.Graphic;
import com.esri.core.portal.WebMapLayer;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * <p>
 * The Layer abstracts all data required to draw a layer in a
 * {@link com.esri.android.map.MapView}
 * </p>
 * 
 */
abstract public class Layer {

    static {
        // Runs once when the class is loaded, before any constructor or native method of a layer
        // is used.
        ArcGisUtils.initialize2();
    }

    /** handle to the underlying C++ instance. */
    protected volatile long nativeHandle = 0;

    /** specifies whether this layer should be drawn or not. */
    boolean visible = true;

    /**
     * The opacity for this layer. Values are in [0, 1], from fully transparent
     * to fully opaque.
     */
    float opacity = 1f;

    /** name of this layer */
    private String name;

    /** URL associated with this layer. */
    String url;

    /** Cached hashCode for URL. */
    int urlHashCode;

    /** The title associated with this layer. */
    private String title;

    /** The ID of the web map layer this layer was bound to, if any. */
    private String webMapLayerId;

    /**
     * Query URLs keyed by sublayer id. While this is null, getQueryUrl returns null for every id.
     */
    private Map<Integer, String> queryUrls = null;

    /** Popup infos of this layer, keyed by sublayer id. */
    protected Map<Integer, ArcGISPopupInfo> popUpInfos;

    /**
     * NaN means no min scale is preset. initializeMinMaxScale then uses its parameter instead, and
     * getMinScale returns this field only while there is no native handle.
     */
    private double minScale = Double.NaN;

    /**
     * NaN means no max scale is preset. It follows the same rules as minScale.
     */
    private double maxScale = Double.NaN;

    /** Whether this layer is already recycled. */
    private volatile boolean recycled = false;

    /** The map surface hosting this layer. */
    MapSurface mapSurface = null;

    /** The Layer's initialization state. */
    private final AtomicInteger initState = new AtomicInteger(0);

    /** Used for binding this layer to a different handler. */
    transient Handler statusHandler = null;

    /** The status listener that is notified of any state transition events. */
    OnStatusChangedListener statusListener;

    /** Main handler to do the callback on the main thread. */
    final transient Handler mainHandler;

    /** Credentials for the underlying service. */
    protected UserCredentials credentials = null;

    /** The default spatial reference of this layer. */
    private SpatialReference defaultSpatialReference;

    /** Whether this layer is a web map base map layer. */
    private boolean webMapBaseLayer = false;

    /** If the layer shows in legend. */
    private boolean showLegend = true;

    /** The info of underlying service. */
    protected Object serviceInfo = null;

    /** The loader of the web map layer this layer is bound to, if any. */
    private WeakReference<WebMapLayerLoader> loaderRef;

    /**
     * The bound loader and web map layer are held weakly, so the binding does not keep them alive.
     * Once either is collected, loadServiceInfo runs the task directly and
     * updateSpatialReferenceStatus falls back to loaderCallback.
     */
    private WeakReference<WebMapLayer> layerRef;

    /** The parent layer of this layer, if any */
    Layer parent = null;

    /** Notified once the spatial reference status of this layer is known. */
    WebMapLayersLoadTask loaderCallback = null;

    /**
     * Used together with loaderCallback only when there is no live weak binding. Both are cleared
     * after the first spatial reference notification.
     */
    WebMapLayer webMapLayer = null;

    /**
     * A full extent set explicitly. It takes precedence over the native one unless it is null or
     * empty.
     */
    private Envelope fullExtent;

    /**
     * create() is abstract and runs here, before the subclass constructor body and field
     * initializers. The override must not depend on subclass state.
     */
    public Layer() {
        mainHandler = createMainHandler();
        nativeHandle = create();
    }

    /**
     * Wraps an existing native instance without calling create(). recycle() releases it like any
     * other handle.
     */
    protected Layer(long nativeHandle) {
        mainHandler = createMainHandler();
        this.nativeHandle = nativeHandle;
    }

    /**
     * With init false the handle stays 0. Native setters are then skipped, and the scale getters
     * return the cached fields.
     */
    protected Layer(boolean init) {
        mainHandler = createMainHandler();
        nativeHandle = init ? create() : 0;
    }

    /**
     * Bound to the main looper, so status messages sent from any thread reach the listener on the
     * main thread.
     */
    private Handler createMainHandler() {
        Looper looper = Looper.getMainLooper();
        Handler.Callback callback = new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                boolean handled = false;
                // The listener is read when the message is handled, not when it is sent. Without a
                // listener the message is reported as unhandled.
                if (statusListener != null) {
                    Bundle data = msg.getData();
                    int status = data.getInt("status");
                    statusListener.onStatusChanged(Layer.this, STATUS
                            .fromInt(status));
                    handled = true;
                }

                return handled;
            }
        };

        return new Handler(looper, callback);
    }

    void setServiceInfo(Object info) {
        serviceInfo = info;
    }

    Object getServiceInfo() {
        return serviceInfo;
    }

    // Bind to the hosting WebMapLayer to get access to its info
    void bindWebMapLayer(WebMapLayerLoader loader, WebMapLayer layer) {
        // Replaces any previous binding. The ID is only updated for a non-null layer, so binding
        // null keeps the old ID.
        loaderRef = new WeakReference<WebMapLayerLoader>(loader);
        layerRef = new WeakReference<WebMapLayer>(layer);
        if (layer != null) {
            webMapLayerId = layer.getID();
        }
    }

    /**
     * Loads the service info. If this layer is bound to a web map layer and
     * its loader, the loader runs the task and the credentials it returns are
     * taken over; otherwise the task is run directly.
     * 
     * @param task
     *            the layer-specific load task.
     */
    @SuppressWarnings("unchecked")
    protected <T extends Object> T loadServiceInfo(Callable<T> task)
            throws Exception {
        T value = null;
        // Either weak referent may already be collected. In that case the task runs directly on
        // the calling thread. The task must be a CallableTask, or the cast fails.
        WebMapLayer layer = layerRef == null ? null : layerRef.get();
        WebMapLayerLoader loader = loaderRef == null ? null : loaderRef.get();

        if (layer == null || loader == null) {
            value = (T) ((CallableTask) task).compute();
        } else {
            WebMapLoadTask.WebMapLoadResult result = loader
                    .loadServiceInfo((CallableTask) task, this, layer);

            // A null result yields null and leaves the current credentials unchanged.
            if (result == null) {
                value = null;
            } else {
                credentials = result.credentials;
                value = (T) result.value;
            }
        }

        return value;
    }

    /**
     * Reinitializes the layer: sets the credentials, resets the service info
     * and runs {@link #initLayer()} asynchronously on the service executor.
     * 
     * @param cred
     *            the credential.
     */
    public void reinitializeLayer(UserCredentials cred) {
        // Update credentials and reset serviceInfo.
        setCredentials(cred);
        // Reset before the task is submitted, so the asynchronous initLayer never observes the
        // service info loaded before the credential change.
        serviceInfo = null;

        // Trigger initLayer on other thread.
        initLayerAsync();
    }

    /**
     * Initialize layer asynchronously using the appropriate MapSurface queue.
     */
    void initLayerAsync() {
        // The executor is chosen at call time: the map surface's service executor when hosted,
        // otherwise the shared background pool. A rejected submission is dropped without a status
        // change.
        try {
            getServiceExecutor().submit(new Runnable() {
                @Override
                public void run() {
                    initLayer();
                }
            });
        } catch (RejectedExecutionException e) {
            // if we fail to submit the task, we just drop it
        }
    }

    /**
     * Creates underlying native instance. The caller must set the returned
     * handler to {@link nativeHandle}.
     * 
     * @return handle to the underlying native instance.
     */
    protected abstract long create();

    /**
     * Async initialization of the layer. Implemented by subclass.
     */
    protected abstract void initLayer();

    /**
     * Releases the native instance if recycle() was never called explicitly. recycle() does
     * nothing on a second call.
     */
    @Override
    protected void finalize() throws Throwable {
        recycle();
    }

    /**
     * Releases the native instance.
     */
    public void recycle() {
        // Synchronized with lock(), so a handle is never released while lock() is reading it. The
        // handle is zeroed before the release, so later callers see 0. A layer created with handle
        // 0 never becomes recycled.
        synchronized (this) {
            if (nativeHandle != 0) {
                long mNativeHandle = nativeHandle;
                nativeHandle = 0;
                nativeRelease(mNativeHandle);
                recycled = true;
            }
        }
    }

    public boolean isRecycled() {
        return recycled;
    }

    // Release
    native void nativeRelease(long nativeHandle);

    /**
     * Check to see if the layer is visible to a user.
     * 
     * @return
     *         {@code true} if this layer visibile, {@code false} otherwise.
     */
    public boolean isVisible() {
        return visible;
    }

    /**
     * Sets layer visibility.
     * 
     * @param visible
     *            the specified visibility of a layer.
     */
    public void setVisible(boolean visible) {
        // The field changes only while a native handle exists. On a recycled or uninitialized
        // layer the call is ignored and isVisible keeps its old value.
        if (nativeHandle != 0) {
            nativeSetVisible(nativeHandle, visible);
            this.visible = visible;
        }
    }

    native void nativeSetVisible(long nativeHandle, boolean visible);

    /**
     * Gets the opacity of the layer.
     * 
     * @return the current opacity, in [0, 1].
     */
    public float getOpacity() {
        return opacity;
    }

    /**
     * Sets the opacity of the layer.
     * 
     * @param opacity
     *            the opacity, in [0, 1].
     */
    public void setOpacity(float opacity) {
        // Like setVisible, ignored while there is no native handle.
        if (nativeHandle != 0) {
            nativeSetOpacity(nativeHandle, opacity);
            this.opacity = opacity;
        }
    }

    // Set opacity
    native void nativeSetOpacity(long nativeHandle, float opacity);

    /**
     * Specifies the status listener. Passing {@code null} will unset the status
     * listener.
     * 
     * @param listener
     *            a status listener. Its
     *            {@link OnStatusChangedListener#onStatusChanged}
     *            call-back method will be invoked on the main thread once the
     *            layer status changes.
     */
    public void setOnStatusChangedListener(OnStatusChangedListener listener) {
        statusListener = listener;
    }

    /**
     * Changes the state of this layer.
     */
    protected void changeStatus(STATUS status) {
        // initState is 0 until the first status, 1 after INITIALIZED and -1 after any other
        // status. A later error status therefore makes isInitialized false again.
        setInitState(status == STATUS.INITIALIZED);

        // Dispatches on main handler
        dispatchStatus(mainHandler, status);

        // INITIALIZED goes only to the main handler. statusHandler receives every other status.
        if (status != STATUS.INITIALIZED) {
            // Dispatches on status handler.
            dispatchStatus(statusHandler, status);
        }
    }

    /**
     * A null handler, for example an unset statusHandler, is skipped. The status travels under the
     * key "status", which the main handler callback reads, and obj carries the layer.
     */
    private void dispatchStatus(Handler handler, STATUS status) {
        if (handler != null) {
            Message message = handler.obtainMessage();
            Bundle data = new Bundle();
            data.putInt("status", status.getValue());
            message.setData(data);
            message.obj = this;
            handler.sendMessage(message);
        }
    }

    private void setInitState(boolean init) {
        initState.set(init ? 1 : -1);
    }

    /**
     * Check to see whether the layer is initialized.
     * 
     * @return {@code true} if this layer is initialized, {@code false}
     *         otherwise.
     */
    public boolean isInitialized() {
        return initState.get() == 1;
    }

    /**
     * Gets the name of the layer which has been set with {@link #setName}.
     * 
     * @return the name of the layer, or {@code null} if none.
     */
    public String getName() {
        return name;
    }

    /**
     * Sets a name for the layer.
     * 
     * @param name
     *            the name of the layer.
     */
    public void setName(String name) {
        this.name = name;
        if (nativeHandle != 0) {
            // The name is always stored, but it reaches the native layer only when non-empty and
            // while a handle exists. A null or empty name leaves the native name unchanged.
            if (name != null && name.length() > 0) {
                nativeSetName(nativeHandle, name);
            }
        }
    }

    native void nativeSetName(long nativeHandle, String name);

    /**
     * url must be non-null, since its hash code is computed and cached here for getUrlHashCode.
     */
    protected void setUrl(String url) {
        this.url = url;
        urlHashCode = url.hashCode();
    }

    /**
     * Gets the URL for a layer. Some layers may not have a URL.
     * 
     * @return layer's URL, or {@code null} if the layer doesn't have a URL.
     */
    public String getUrl() {
        return url;
    }

    public void setQueryUrls(Map<Integer, String> queryUrls) {
        this.queryUrls = queryUrls;
    }

    /**
     * Gets the query URL set for the given sublayer.
     * 
     * @param sublayerId
     *            the id of the sublayer.
     * @return the query URL, or {@code null} if none is set.
     */
    public String getQueryUrl(int sublayerId) {
        return queryUrls == null ? null : queryUrls.get(sublayerId);
    }

    /**
     * @return the hash code of URL. Returns 0 if no URL has been set.
     */
    public int getUrlHashCode() {
        return urlHashCode;
    }

    protected void setInitialExtent(Envelope initialExtent) {
        if (nativeHandle != 0 && initialExtent != null) {
            nativeSetInitialExtent(nativeHandle, initialExtent.getXMin(),
                    initialExtent.getYMin(), initialExtent.getXMax(),
                    initialExtent.getYMax());
        }
    }

    native void nativeSetInitialExtent(long nativeHandle,
            double xMin, double yMin, double xMax, double yMax);

    /**
     * Get the credentials that this layer uses to connect to the server.
     * 
     * @return a copy of the credentials that this layer uses to connect to the
     *         server, or {@code null} if none are set.
     */
    public UserCredentials getCredentials() {
        return credentials == null ? null : credentials.getCopy();
    }

    /**
     * Set the datasource's credentials for the layer. A copy of the given
     * credentials is kept.
     * 
     * @param credentials
     *            the credentials to connect to a secured service.
     */
    protected void setCredentials(UserCredentials credentials) {
        this.credentials = credentials == null ? null : credentials.getCopy();
    }

    protected Envelope getInitialExtent() {
        Envelope env = null;
        if (nativeHandle != 0) {
            // The native layer returns {xmin, ymin, xmax, ymax}, the same order
            // nativeSetInitialExtent takes. Any other length counts as no extent.
            double[] ext = navtiveGetInitialExtent(nativeHandle);
            if (ext != null && ext.length == 4) {
                env = new Envelope(ext[0], ext[1], ext[2], ext[3]);
            }
        }
        return env;
    }

    native double[] navtiveGetInitialExtent(long nativeHandle);

    protected void setFullExtent(Envelope env) {
        fullExtent = env;
    }

    /**
     * Gets the current extent of the map surface hosting this layer as a
     * {@link com.esri.core.geometry.Polygon}.
     * 
     * @return the extent, or {@code null} if the layer is not hosted by a map
     *         surface.
     */
    public Polygon getExtent() {
        return (this.mapSurface != null) ? mapSurface.getExtentPolygon()
                : null;
    }

    /**
     * Gets the full extent of this layer.
     * 
     * @return the full extent that has been set, else the one of the native
     *         layer, or {@code null} if the layer has no known, valid full
     *         extent.
     */
    public Envelope getFullExtent() {
        Envelope env = null;
        // An explicit non-empty extent wins. Otherwise the native full extent is used, and there
        // is none without a handle.
        if (fullExtent != null && !fullExtent.isEmpty()) {
            env = fullExtent;
        } else {
            if (nativeHandle != 0) {
                double[] ext = nativeGetFullExtent(nativeHandle);
                if (ext != null && ext.length == 4) {
                    return new Envelope(ext[0], ext[1], ext[2], ext[3]);
                } else {
                    return null;
                }
            } else {
                return null;
            }
        }

        return env;
    }

    // Gets full extent
    native double[] nativeGetFullExtent(long nativeHandle);

    /**
     * Sets the callback invoked when a Spatial Reference is loaded.
     */
    void setLoaderCallback(WebMapLayersLoadTask loaderCallback) {
        this.loaderCallback = loaderCallback;
    }

    void setWebMapLayer(WebMapLayer webMapLayer) {
        this.webMapLayer = webMapLayer;
    }

    /**
     * When both weak referents are alive, the loader is notified and must be a WebMapLayersLoadTask.
     * Otherwise the one-shot callback is notified, and then both fallback fields are cleared so it
     * fires at most once.
     */
    protected void updateSpatialReferenceStatus(final int SRStatus) {
        // notify the web map layer loader
        Log.d("ArcGIS.LifeCycle", "Layer SpatialReference callback = "
                + SRStatus);
        WebMapLayer request = layerRef == null ? null : layerRef
                .get();
        WebMapLayerLoader loader = loaderRef == null ? null : loaderRef
                .get();

        if (request != null && loader != null) {
            ((WebMapLayersLoadTask) loader).notifyLayerAdded(
                    request, this, credentials);
        } else {
            if (loaderCallback != null) {
                loaderCallback.notifyLayerAdded(webMapLayer, this, credentials);
            }

            webMapLayer = null;
            loaderCallback = null;
        }

        // These statuses go only to statusHandler, never to the main-thread listener. A positive
        // status means the spatial reference is known. Anything else maps to status -4010.
        if (SRStatus > 0) {
            // Change status to layer loaded.
            dispatchStatus(statusHandler, STATUS.LAYER_LOADED);
        } else {
            dispatchStatus(statusHandler, STATUS.fromInt(-4010));
        }
    }

    /**
     * Gets the handle of the underlying native layer.
     * 
     * @return the native handle, or 0 if the layer has been recycled.
     */
    public long getID() {
        return nativeHandle;
    }

    /**
     * Gets the ID of the web map layer this layer has been bound to.
     * 
     * @return the web map layer ID, or {@code null} if the layer is not bound
     *         to a web map layer.
     */
    public String getWebMapLayerID() {
        return webMapLayerId;
    }

    /**
     * Gets the title of this layer.
     * 
     * @return the title associated with this layer, or {@code null} if there
     *         isn't one.
     */
    public String getTitle() {
        return title;
    }

    void setTitle(String title) {
        this.title = title;
    }

    /**
     * If there's an {@link ArcGISPopupInfo} for the {@code sublayerId}, this
     * API uses that info to create a corresponding {@link Popup} for the
     * {@code graphic}.
     * 
     * @param mapView
     *            the map view whose context the popup views use.
     * @param sublayerId
     *            the id of the sublayer.
     * @param graphic
     *            the {@link com.esri.core.map.Graphic} for which a popup
     *            is needed.
     * @return the {@link Popup}, or {@code null} if there is no
     *         {@link ArcGISPopupInfo} associated with the {@code sublayerId}.
     */
    public Popup createPopup(MapView mapView, int sublayerId,
                                         Graphic graphic) {
        ArcGISPopupInfo popupInfo = getPopupInfo(sublayerId);

        if (popupInfo == null) {
            return null;
        }

        ArcGISLayout layout = new ArcGISLayout(mapView.getContext());
        Popup popup = new Popup(mapView.getContext(),
                popupInfo, graphic, layout);
        popup.setCredentials(getCredentials());

        ArcGISTitleView titleView = new ArcGISTitleView(mapView.getContext(),
                popup, mapView);
        layout.setTitleView(titleView);

        ArcGISAttributeView attributeView = new ArcGISAttributeView(
                mapView.getContext(), popup);
        layout.setAttributesView(attributeView);

        ArcGISMediaView mediaView = new ArcGISMediaView(mapView.getContext(), popup
        );
        layout.setMediaView(mediaView);
        // wire up the attachments view

        ArcGISAttachmentsView attachmentsView = new ArcGISAttachmentsView(
                mapView.getContext(), popup);
        layout.setAttachmentsView(attachmentsView);

        popup.setLayout(layout);
        popup.setEditable(this instanceof PopupLayer ? ((PopupLayer) this)
                .isPopupEditable(graphic) : false);
        popup.setDeletable(this instanceof PopupLayer ? ((PopupLayer) this)
                .isPopupDeletable(graphic) : false);
        popup.setAllowGeometryUpdate(this instanceof PopupLayer ? ((PopupLayer) this)
                .isPopupAllowGeometryUpdate(graphic) : false);

        return popup;
    }

    /**
     * @param sublayerId
     *            the id of the sublayer.
     * @return the {@link ArcGISPopupInfo} associated with {@code sublayerId},
     *         or {@code null} if there is none.
     */
    public ArcGISPopupInfo getPopupInfo(int sublayerId) {
        return (popUpInfos == null) ? null : popUpInfos.get(sublayerId);
    }

    public Map<Integer, ArcGISPopupInfo> getPopupInfos() {
        return popUpInfos;
    }

    public void setPopupInfos(Map<Integer, ArcGISPopupInfo> popupInfos) {
        popUpInfos = popupInfos;
    }

    /**
     * Returns the spatial reference of the map surface hosting this layer.
     * 
     * @return the spatial reference, or {@code null} if the layer is not
     *         hosted by a map surface.
     */

    public SpatialReference getSpatialReference() {
        return (mapSurface == null) ? null : mapSurface.getSpatialReference();
    }

    /**
     * Gets the number of map units per pixel of the map surface hosting this
     * layer.
     * 
     * @return the resolution in map units per pixel, or {@link Double#NaN} if
     *         the layer is not hosted by a map surface.
     */
    public double getResolution() {
        return (mapSurface == null) ? Double.NaN : mapSurface.getResolution();
    }

    /**
     * Returns the width of the map surface hosting this layer in
     * <em>pixels</em>.
     * 
     * @return the width in pixels, or 0 if the layer is not hosted by a map
     *         surface.
     */
    public int getWidth() {
        return (mapSurface == null) ? 0 : mapSurface.getWidth();
    }

    /**
     * Returns the height of the map surface hosting this layer in
     * <em>pixels</em>.
     * 
     * @return the height in pixels, or 0 if the layer is not hosted by a map
     *         surface.
     */
    public int getHeight() {
        return (mapSurface == null) ? 0 : mapSurface.getHeight();
    }

    /**
     * Gets the default spatial reference of this layer. This may differ from
     * the object obtained from {@link #getSpatialReference()} .
     * 
     * @return the default spatial reference of the layer.
     */
    public SpatialReference getDefaultSpatialReference() {
        return defaultSpatialReference;
    }

    /**
     * Determine if this layer is a web map base map layer.
     * 
     * @return {@code true} if this layer is a web map base map layer,
     *         {@code false otherwise}.
     */
    public boolean isWebMapBaselayer() {
        return webMapBaseLayer;
    }

    void setWebMapBaseLayer(boolean isWebMapBaseLayer) {
        webMapBaseLayer = isWebMapBaseLayer;
    }

    /**
     * If this layer is configured to show legends. For a layer with a parent,
     * the setting of the top-level layer must allow it as well.
     * 
     * @return {@code true} if this layer shows its legend, {@code false}
     *         otherwise.
     */
    public boolean isShowLegend() {
        // The legend shows only if this layer's flag and the topmost ancestor's flag are both set.
        // Flags of intermediate ancestors are not consulted.
        if (parent != null) {
            return showLegend && isParentShowingLegend(parent);
        } else {
            return showLegend;
        }
    }

    private boolean isParentShowingLegend(Layer layer) {
        if (layer.getParent() != null) {
            return isParentShowingLegend(layer.getParent());
        } else {
            return layer.showLegend;
        }
    }

    void setShowLegend(boolean show) {
        showLegend = show;
    }

    /**
     * Gets the parent layer of this layer.
     * 
     * @return the parent layer of this layer. A {@code null} value is
     *         possible if this layer is a top-level layer.
     */
    public Layer getParent() {
        return parent;
    }

    /**
     * Queries the maximum scale preset on the layer.
     * 
     * @return the maximum scale of this layer, otherwise {@link Double#NaN}
     */
    public double getMaxScale() {
        // With a handle the native value is returned. Otherwise the cached field is returned,
        // which is NaN until set.
        return nativeHandle == 0 ? maxScale : nativeGetMaxScale(nativeHandle);
    }

    /**
     * Queries the minimum scale preset on the layer.
     * 
     * @return the minimum scale of this layer, otherwise {@link Double#NaN}
     */
    public double getMinScale() {
        return nativeHandle == 0 ? minScale : nativeGetMinScale(nativeHandle);
    }

    /**
     * Sets the max scale. It is passed to the native layer only while the
     * layer has a native handle and the scale is positive.
     * 
     * @param newMaxScale
     *            the max scale to be set on this layer.
     */
    public void setMaxScale(double newMaxScale) {
        // The native layer only receives positive values, but the field always stores the given
        // value, including 0, negatives and NaN.
        if (nativeHandle != 0 && newMaxScale > 0) {
            nativeSetMaxScale(nativeHandle, newMaxScale);
            System.out.println("nativeSetMaxScale->" + newMaxScale);
        }
        maxScale = newMaxScale;
    }

    /**
     * Sets the min scale. It is passed to the native layer only while the
     * layer has a native handle and the scale is positive.
     * 
     * @param newMinScale
     *            the min scale to be set on this layer.
     */
    public void setMinScale(double newMinScale) {
        if (nativeHandle != 0 && newMinScale > 0) {
            nativeSetMinScale(nativeHandle, newMinScale);
            System.out.println("nativeSetMinScale->" + newMinScale);
        }
        minScale = newMinScale;
    }

    native double nativeGetMinScale(long nativeHandle);

    native double nativeGetMaxScale(long nativeHandle);

    native void nativeSetMinScale(long nativeHandle,
                                          double minScale);

    native void nativeSetMaxScale(long nativeHandle,
                                          double maxScale);

    protected void setDefaultSpatialReference(SpatialReference reference) {
        defaultSpatialReference = reference;
    }

    /**
     * Returns the dpi of the screen.
     * 
     * @return the dpi of the screen.
     */
    protected float getDpi() {
        // 0 when the layer is not hosted by a map surface.
        return mapSurface == null ? 0 : mapSurface.getDpi();
    }

    /**
     * Override to do special verification of credentials.
     * 
     * @return
     *         {@code false} in this base implementation.
     */
    protected boolean verifyCredentials() {
        return false;
    }

    /**
     * Lock the underlying handle so that calls into the handle are guaranteed
     * to be valid - till there is a matching call to
     * {@link com.esri.android.map.Layer#unlock(long) unlock(long)}.
     * 
     * @return the locked handle or 0, if the layer has already been
     *         recycled {@link com.esri.android.map.Layer#recycle()
     *         recycle()}.
     */
    protected long lock() {
        // Synchronized on the same monitor as recycle(), so the handle cannot be released while it
        // is being locked. A 0 result means recycled, and unlock(0) does nothing.
        synchronized (this) {
            return (nativeHandle == 0) ? 0 : nativeLock(nativeHandle);
        }
    }

    /**
     * Unlocks the handle that was previously locked.
     * 
     * @param handle
     *            the lock handle.
     */
    protected void unlock(long handle) {
        if (handle != 0) {
            nativeUnlock(handle);
        }
    }

    /**
     * Applies the preset min/max scales for initialization; where a scale is
     * not preset ({@link Double#NaN}), the given parameter is used instead.
     * 
     * @param initalMinScale
     *            the given minimum scale, or {@link Double#NaN}
     * @param initalMaxScale
     *            the given maximum scale, or {@link Double#NaN}
     */
    protected void initializeMinMaxScale(double initalMinScale,
                                         double initalMaxScale) {
        // Apply min scale
        double minScaleValue = Double.isNaN(minScale) ? initalMinScale
                : minScale;
        // A preset scale wins over the parameter. For example, minScale NaN with initalMinScale
        // 50000 sets 50000, while a preset maxScale of 1000 stays 1000. When both values are NaN
        // nothing is set.
        if (!Double.isNaN(minScaleValue)) {
            setMinScale(minScaleValue);
        }

        // Apply max scale
        double maxScaleValue = Double.isNaN(maxScale) ? initalMaxScale
                : maxScale;
        if (!Double.isNaN(maxScaleValue)) {
            setMaxScale(maxScaleValue);
        }
    }

    native long nativeLock(long layerHandle);

    native long nativeUnlock(long layerHandle);

    /**
     * Return the pool executor of the map surface, or the default one.
     */
    protected ExecutorService getPoolExecutor() {
        // Falls back to the shared default pool when the layer is not hosted.
        return mapSurface != null ? mapSurface.taskExecutor.defaultPool
                : BackgroundExecutors.defaultPool;
    }

    /**
     * Return the service executor of the map surface, or the default one.
     */
    protected ExecutorService getServiceExecutor() {
        return mapSurface != null ? mapSurface.taskExecutor.backgroundPool
                : BackgroundExecutors.backgroundPool;
    }

}
