/*
 * Shows the contents of a KML document as a group of child layers: a point, a line and a polygon
 * feature layer, one image layer per ground overlay, and one nested KMLLayer per network link.
 * Loading runs on the service executor, where KmlTask fetches the document and ResultCallback
 * turns each produced item into a child layer or a pending link. Two events, data loaded and
 * spatial reference ready, each call createMainHandler, and the counter loadState makes the
 * network-link set-up and the refresh timer run only after both have happened. A nested link layer
 * may reload itself on a timer, and folder visibility from the KML or from serviceInfo cascades
 * down to the graphics.
 */
package com.esri.android.map.ogc;

import android.util.Log;

import com.esri.android.map.GroupLayer;
import com.esri.android.map.ags.ArcGISFeatureLayer;
import com.esri.android.map.event.OnStatusChangedListener;
import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.Geometry;
import com.esri.core.geometry.GeometryEngine;
import com.esri.core.geometry.Point;
import com.esri.core.geometry.Polygon;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.internal.kml.KmlResult;
import com.esri.core.internal.kml.KmlTask;
import com.esri.core.internal.kml.KmlTaskParams;
import com.esri.core.internal.value.GroundOverlayInfo;
import com.esri.core.internal.value.KMLFeatureInfo;
import com.esri.core.internal.value.KmlFolder;
import com.esri.core.internal.value.NetworkLinkInfo;
import com.esri.core.map.CallbackListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * KMLLayer class is a GroupLayer that displays the contents of a KML file. KML
 * is a standard for encoding and displaying geographical data
 * </p>
 * The KML file may be local or on a remote server and accessed through HTTP
 * </p>
 * This layer supports Network Link if the Network Link within the KML uses a URL
 * 
 */
public class KMLLayer extends GroupLayer {
  
  // --Children layers from one source that decided by geometry type
  ArcGISFeatureLayer pointLayer;
  /**
   * Like pointLayer and polygonLayer, assigned in ResultCallback from the geometry type of each
   * feature layer the task delivers, and set back to null by reloadLayers.
   */
  ArcGISFeatureLayer lineLayer;
  ArcGISFeatureLayer polygonLayer;
  
  // Ground overlay layers
  List<ImageLayer> groundOverlays;
  // List of network link layers
  List<KMLLayer> networkLayers;
  // Parent of a child network link
  KMLLayer parentLayer;
  
  /**
   * The link this layer was built for; null for layers made through the public constructors. It
   * supplies the layer name, the view format and the refresh settings.
   */
  NetworkLinkInfo networkLink;
  /**
   * Links whose URL depends on the current view; they wait here until initNetworkLinks can build
   * their URLs from the map extent.
   */
  List<NetworkLinkInfo> pendingNetworkLinks;
  
  /**
   * Set by loadKmlData and read by findLayerForInfo, getRootFeatures and applyVisibility, so those
   * need a completed load first.
   */
  KmlResult kmlResult;
  AtomicBoolean initialized;
  
  Timer refreshTimer;
  String linkCookie;
  int linkCookieTimeout;

  // Load state: 0 = nothing ready yet, 1 = one of data load and spatial reference is ready,
  // 2 = both are ready and the extras have been set up
  final AtomicInteger loadState = new AtomicInteger(0);
  /**
   * Guards against overlapping loads: reloadLayers runs only if it can flip this from false to
   * true, and initLayer holds it true for the whole first load, so a timer tick or refresh()
   * during that time is skipped.
   */
  final AtomicBoolean refreshing = new AtomicBoolean(false);

  /**
   * Lets createMainHandler start the refresh timer just once; later changes come through
   * setVisible.
   */
  boolean timerScheduled = false;
  
  // internal constructor
  KMLLayer(String layerUrl, final SpatialReference defaultSR, NetworkLinkInfo networkLinkInfo, boolean initLayer) {
    super(false);
    kmlResult = null;
    initialized = new AtomicBoolean(false);
    networkLink = null;
    pendingNetworkLinks = new ArrayList<NetworkLinkInfo>();
    networkLayers = new ArrayList<KMLLayer>();
    groundOverlays = null;
    parentLayer = null;

    // URL and default spatial reference are set before the load is submitted, because loadKmlData
    // reads both on the executor thread.
    this.setUrl(layerUrl);
    setDefaultSpatialReference(defaultSR);
    networkLink = networkLinkInfo;
    if(networkLink != null)
      this.setName(networkLink.getName());
    if(initLayer) {
      try {
        // The fetch runs on the service executor, off the caller's thread; if the executor rejects
        // the task, only the stack trace is printed and the layer does not load.
        this.getServiceExecutor().submit(new Runnable() {
          public void run() {
            initLayer();
          }
        });
      } catch (RejectedExecutionException e) {
        e.printStackTrace();
      }
    }
  }
  
  /**
   * 
   * @param uri - the URI of the KML file
   */
  public KMLLayer(String uri) {
    // Defaults to WGS 84 geographic coordinates (WKID 4326).
    this(uri, SpatialReference.create(4326));
  }
  
  /**
   * 
   * @param uri - the URI of the KML file
   * @param defaultSR - the SpatialReference in which the KML will be displayed
   */
  public KMLLayer(String uri, final SpatialReference defaultSR) {
    this(uri, defaultSR, null, true);
  }

  /**
   * 
   * @param uri - the URI of the KML file
   * @param defaultSR - the SpatialReference in which the KML will be displayed
   * @param initLayer - whether the layer starts initializing right away
   */
  public KMLLayer(String uri, final SpatialReference defaultSR, boolean initLayer) {
    this(uri, defaultSR, null, initLayer);
  }

  @Override
  protected void updateSpatialReferenceStatus(int srStatus) {
    super.updateSpatialReferenceStatus(srStatus);
    // A positive status counts as the spatial-reference-ready event, one of the two signals
    // createMainHandler waits for.
    if(srStatus > 0) {
      createMainHandler();
    }
  }
  
  void createMainHandler() {
    // The first of the two events moves the state from 0 to 1 and only logs; the second moves it
    // from 1 to 2 and runs the set-up. For example, the spatial reference arrives first (0 to 1,
    // wait), then loadKmlData finishes (1 to 2, links and timer set up). Once at 2, each later
    // call, such as after a reload, runs initNetworkLinks again.
    if(loadState.get() == 2 || loadState.compareAndSet(1, 2)) {
        initNetworkLinks();
        if(!timerScheduled) {
          updateRefreshTimer();
          timerScheduled = true;
        }
        Log.d("ArcGIS.LifeCycle", "-->KMLLayer.initExtras -> done");
    }
    else {
      if (loadState.compareAndSet(0, 1)) {
        Log.d("ArcGIS.LifeCycle", "-->KMLLayer.initExtras -> wait");
      } else {
        // Both compare-and-set calls failed because another thread changed the state between the
        // checks, so the state is read again.
        createMainHandler();
      }
    }
  }
  
  /**
   * Queues a reload on the service executor; a rejected submission is ignored, and the reload
   * itself does nothing until loadState reaches 2.
   */
  public void refresh() {
    try {
      this.getServiceExecutor().submit(new Runnable() {
        public void run() {
          reloadLayers();
        }
      });
    } catch (RejectedExecutionException e) {
      //ignore
    }
  }

  void reloadLayers() {
    if(loadState.get() == 2) {
      if (refreshing.compareAndSet(false, true)) {
        // drop everything and start from scratch
        pointLayer = lineLayer = polygonLayer = null;
        // Child references and lists are reset and all children removed, because the new fetch
        // re-adds every layer through ResultCallback; without this the old children would remain
        // beside the new ones.
        groundOverlays = null;
        networkLayers = new ArrayList<KMLLayer>();
        pendingNetworkLinks = new ArrayList<NetworkLinkInfo>();
        removeAll();
        // Generate a new URL
        if(networkLink != null && null != networkLink.getViewFormat())
          this.setUrl(buildNetworkLinkUrl(networkLink));
        // A view-dependent link gets a fresh URL built from the current extent before each
        // refetch.
        try {
          loadKmlData();
        } catch (Exception e) {
          Log.e("ArcGIS", "KML layer fails to refresh" + e);
        }
        // Cleared after success or failure alike, so the next refresh can run.
        refreshing.set(false);
      }
    }
  }

  @Override
  protected void initLayer() {
    // Held true during the first load so that concurrent reloadLayers calls return without doing
    // anything.
    refreshing.set(true);
    try {
      removeAll();
      Log.d("ArcGIS.LifeCycle", ">>>>KMLLayer init start");
      loadKmlData();
      Log.d("ArcGIS.LifeCycle", "<<<<KMLLayer init done");
      changeStatus(OnStatusChangedListener.STATUS.INITIALIZED);
    } catch (Exception e) {
      // A failed load drops any readiness already counted, and the error status -1008 is reported
      // to status listeners.
      loadState.set(0);
      Log.e("ArcGIS", "KML layer fails to initialize" + e);
      changeStatus(OnStatusChangedListener.STATUS.fromInt(-1008));
    }
    refreshing.set(false);
  }
  
  void loadKmlData() throws Exception {
    String url = getUrl();
    SpatialReference defaultSR = getDefaultSpatialReference();
    KmlTaskParams params = new KmlTaskParams(url, null, defaultSR);
    ResultCallback callback = new ResultCallback();
    // Fetches and parses the document synchronously on this thread; child layers and pending links
    // are produced through ResultCallback.
    kmlResult = new KmlTask(params, callback).fetchResult();
    initialized.set(true);
    
    // serviceInfo is treated as a list of folder ids to show: folders in it become visible and all
    // others hidden; when serviceInfo is null, the folder visibility from the KML is kept.
    if (kmlResult.getFolders() != null && kmlResult.getFolders().size() > 0 && this.serviceInfo != null) {
      List<Integer> chekedIds = (List<Integer>) this.serviceInfo;
      for(KmlFolder kf : kmlResult.getFolders()) {
        if(chekedIds.contains(kf.getId()))
          kf.setVisible(true);
        else kf.setVisible(false);
      }
    }
    // Root visibility is applied while the feature layers are still hidden (ResultCallback hides
    // them), then they are shown, so filtered graphics are never displayed first.
    applyRootVisibility();
    
    // Show the children after the root has applied
    if (pointLayer != null)
      pointLayer.setVisible(true);
    if (lineLayer != null)
      lineLayer.setVisible(true);
    if (polygonLayer != null)
      polygonLayer.setVisible(true);
    
    // Apply network link even when the spatial reference status changes after
    createMainHandler();

  }
  
  private void initNetworkLinks() {
    // Runs only when the layer's spatial reference matches the default one; otherwise it returns
    // and leaves the links pending for a later call.
    if (pendingNetworkLinks != null && pendingNetworkLinks.size() > 0) {
      try {
        if (getSpatialReference().getID() != getDefaultSpatialReference().getID()) {
          return;
        }
        for (NetworkLinkInfo networkLinkInfo : pendingNetworkLinks) {
          String url = buildNetworkLinkUrl(networkLinkInfo);
          if (url != null) {
            KMLLayer networkLayer = new KMLLayer(url, getDefaultSpatialReference(), networkLinkInfo, true);
            addLayer(networkLayer);
          }
        }
        // Cleared only after every link was added, so a later createMainHandler call does not add
        // them twice; if an exception occurs, it is logged and the list is kept.
        pendingNetworkLinks.clear();
      } catch (Exception e) {
        Log.e("ArcGIS", "Network link fails to initialize", e);
      }
    }
  }
  
  private String buildNetworkLinkUrl(NetworkLinkInfo info) {
    String urlLink = info.getHref();
    String urlClient = null;
    String urlViewFormat = null;
    // With no href or an empty view format, urlViewFormat stays null and no "?" part is added.
    if (info.getHref() != null && info.getViewFormat() != null && info.getViewFormat().length() > 0) {
      urlViewFormat = info.getViewFormat();
      int bboxScale = info.getViewBoundScale();
      
      Polygon polygon = this.getExtent();
      Envelope envelope= new Envelope();
      polygon.queryEnvelope(envelope);

      // bboxXXX are expressed as decimal degrees
      Envelope geoEnvelope;
      // The bbox and look-at values are in decimal degrees, so the extent is used directly in 4326
      // and projected to it otherwise.
      if(getSpatialReference().getID() == 4326) {
        geoEnvelope = envelope;
      } else {
        geoEnvelope = (Envelope) GeometryEngine.project(envelope, getSpatialReference(), SpatialReference.create(4326));
      }
      
      // Equivalent to bbox Center
      Point lookatCenter = geoEnvelope.getCenter();

      // The range is measured on the Web Mercator extent
      if(getSpatialReference().getID() != 3857) {
        envelope = (Envelope) GeometryEngine.project(envelope, getSpatialReference(), SpatialReference.create(3857));
      }
      // Range is the larger side of the extent in Web Mercator metres; for example, an extent of
      // 2000 by 1500 m gives "2000.0".
      double range = Math.max(envelope.getWidth(), envelope.getHeight());

      // Apply values to template
      if (bboxScale != -1) {
        // Scale bounding box if specified.
        geoEnvelope.inflate((geoEnvelope.getWidth() * bboxScale - geoEnvelope.getWidth()) / 2.0, (geoEnvelope.getHeight() * bboxScale - geoEnvelope
            .getHeight()) / 2.0);
      }
      
      // Only bounds beyond the valid longitude and latitude ranges are clamped; values within
      // range are printed with Double.toString.
      String bboxWest = geoEnvelope.getXMin() < -180.0 ? "-180" : Double.toString(geoEnvelope.getXMin());
      String bboxEast = geoEnvelope.getXMax() > 180.0 ? "180" : Double.toString(geoEnvelope.getXMax());
      String bboxSouth = geoEnvelope.getYMin() < -90.0 ? "-90" : Double.toString(geoEnvelope.getYMin());
      String bboxNorth = geoEnvelope.getYMax() > 90.0 ? "90" : Double.toString(geoEnvelope.getYMax());
      
      String lookatLon = Double.toString(lookatCenter.getX());
      String lookatLat = Double.toString(lookatCenter.getY());
      String lookatRange = Double.toString(range);
      String lookatTilt = "0";
      String lookatHead = "0";
      String lookatTTerrainLon = lookatLon;
      String lookatTerrainLat = lookatLat;
      String lookatTerrainAlt = "0";      
      // For simplicity send the look from coordinates as same as look at
      String cameraLon = lookatLon; 
      String cameraLat = lookatLat;
      String cameraAlt = lookatRange;
      // Google Earth's default field of view
      String horizFov = "60";
      String vertFov = "60";
      // The pixel values come from the layer's own width and height.
      String horizPixels = Integer.toString(getWidth());
      String vertPixels =  Integer.toString(getHeight());
      boolean terrainEnabled = false;

      // Replace placeholders with their values
      urlViewFormat = urlViewFormat.replace("[bboxWest]", bboxWest).replace("[bboxEast]", bboxEast).replace("[bboxSouth]", bboxSouth)
          .replace("[bboxNorth]", bboxNorth).replace("[lookatLon]", lookatLon).replace("[lookatLat]", lookatLat)
          .replace("[lookatRange]", lookatRange).replace("[lookatTilt]", lookatTilt).replace("[lookatHeading]", lookatHead)
          .replace("[lookatTerrainLon]", lookatTTerrainLon).replace("[lookatTerrainLat]", lookatTerrainLat)
          .replace("[lookatTerrainAlt]", lookatTerrainAlt).replace("[cameraLon]", cameraLon).replace("[cameraLat]", cameraLat)
          .replace("[cameraAlt]", cameraAlt).replace("[horizFov]", horizFov).replace("[vertFov]", vertFov)
          .replace("[horizPixels]", horizPixels).replace("[vertPixels]", vertPixels).replace("[terrainEnabled]", terrainEnabled ? "1" : "0");
    }
    if (info.getHttpQuery() != null) {
      urlClient = info.getHttpQuery();

      // Apply client values to the query string template
      urlClient = urlClient.replace("[clientVersion]", "3.0").replace("[kmlVersion]", "2.3")
          .replace("[clientName]", "ArcGIS_for_Android").replace("[language]", "en-us");
    }

    StringBuilder urlBuilder = new StringBuilder();
    // A null href leaves the base empty, so the result starts with "?" or "&".
    urlBuilder.append(urlLink != null ? urlLink : "");
    if (urlViewFormat != null) {
      urlBuilder.append("?");
      urlBuilder.append(urlViewFormat);
    }
    if (urlClient != null) {
      urlBuilder.append("&");
      urlBuilder.append(urlClient);
    }
    return urlBuilder.toString();
  }
  
  /**
   * Receives each item the KML task produces and turns feature layers, network links and ground
   * overlays into children of this layer; other kinds of object are ignored.
   */
  class ResultCallback implements CallbackListener<Object> {
    public void onCallback(Object obj) {
      if (obj instanceof ArcGISFeatureLayer) {
        ArcGISFeatureLayer featureLayer = (ArcGISFeatureLayer) obj;
        // Hidden until loadKmlData has applied root visibility to its graphics.
        featureLayer.setVisible(false);
        addLayer(featureLayer);
        
        // Register different types of geometries so we can refresh later based on them.
        if (featureLayer.getGeometryType() == Geometry.Type.Point) {
          pointLayer = featureLayer;
        } else if (featureLayer.getGeometryType() == Geometry.Type.Polyline) {
          lineLayer = featureLayer;
        } else if (featureLayer.getGeometryType() == Geometry.Type.Polygon) {
          polygonLayer = featureLayer;
        } else {
          // Any geometry type other than point, polyline or polygon aborts with this exception.
          throw new RuntimeException("No Geometry type is defined for the feature layer");
        }      
      } else if (obj instanceof NetworkLinkInfo) {
        NetworkLinkInfo networkLinkInfo = (NetworkLinkInfo) obj;
        String url = networkLinkInfo.getHref();
        // View format means the network link depends on the map view
        if (networkLinkInfo.getViewFormat() == null) {
          KMLLayer networkLayer = new KMLLayer(url, getDefaultSpatialReference(), networkLinkInfo, true);
          networkLayer.parentLayer = KMLLayer.this;
          addLayer(networkLayer);
          networkLayers.add(networkLayer);
        } else {
          pendingNetworkLinks.add(networkLinkInfo);
        }
      } else if (obj instanceof GroundOverlayInfo) {
        GroundOverlayInfo roListObject = (GroundOverlayInfo) obj;
        // The overlay id stored here is what findLayerForInfo later matches to locate this
        // overlay's layer.
        KmlOverlay groundOverlayEntry = new KmlOverlay(roListObject.getHref(), roListObject.getExtent(), roListObject.getSpatialReference(), roListObject.getId());
        groundOverlayEntry.setImageUrl(roListObject.getImageUrl());
        groundOverlayEntry.setRotation(roListObject.getRotation());
        // Created on the first overlay; reloadLayers sets it back to null.
        if (groundOverlays == null) {
          groundOverlays = new ArrayList<ImageLayer>();
        }
        ImageLayer groundOverlay = new ImageLayer();
        addLayer(groundOverlay); // add ground overlay to the delegator
        groundOverlays.add(groundOverlay);
        groundOverlay.setVisible(roListObject.isVisible());
        groundOverlay.addImage(groundOverlayEntry);
        
      }
    }

    public void onError(Throwable e) {
    }
  }

  /**
   * Finds what a KML feature maps to: a KmlFolder, an ImageLayer or a nested KMLLayer, depending
   * on the feature type. It returns null for a null item, for other types or when nothing matches,
   * and it scans the lists in order and stops at the first match.
   */
  Object findLayerForInfo(KMLFeatureInfo item) {
    if (item == null) {
      return null;
    }

    int layerId = item.getId();
    Object result = null;

    switch (item.getType()) {
      case FOLDER:
        List<? extends KmlFolder> folders = kmlResult.getFolders();
        if (folders != null) {
          for (KmlFolder folder : folders) {
            if (folder.getId() == layerId) {
              result = folder;
              break;
            }
          }
        }
        break;
      case GROUND_OVERLAY:
        if (groundOverlays != null) {
          for (ImageLayer groundOverlayLayer : groundOverlays) {
            // Each overlay layer holds the single KmlOverlay added in ResultCallback, so the first
            // entry's id identifies the layer.
            ImageEntry[] overlayEntries = groundOverlayLayer.createMainHandler();
            if (overlayEntries != null && overlayEntries.length > 0) {
              int overlayId = ((KmlOverlay) overlayEntries[0]).getOverlayId();
              if (overlayId == item.getId()) {
                result = groundOverlayLayer;
                break;
              }
            }
          }
        }
        break;
      case NETWORK_LINK:
        if (networkLayers != null) {
          for (KMLLayer kmlLayer : networkLayers) {
            if (kmlLayer.networkLink != null && kmlLayer.networkLink.getLayerId() == layerId) {
              result = kmlLayer;
              break;
            }
          }
        }
        break;
      default:
        break;
    }
    return result;
  }

  /**
   * Returns the result's folders as an array, or null when the result has none; kmlResult must
   * already be loaded.
   */
  KmlFolder[] getRootFeatures() {
    List<? extends KmlFolder> folders = kmlResult.getFolders();
    return folders != null ? folders.toArray(new KmlFolder[0]) : null;
  }

  void applyRootVisibility() {
    KmlFolder[] rootFeatures = getRootFeatures();
    if (rootFeatures != null && rootFeatures.length > 0) {
      // The first folder acts as the root, and its own flag starts the cascade.
      applyVisibility(rootFeatures[0], rootFeatures[0].isVisible());
    }
  }

  /**
   * Walks a folder's features recursively, passing down the parent's visibility ANDed with each
   * subfolder's own flag, so a hidden folder hides all its descendants. Graphics take the passed
   * value directly; child layers keep their own flag ANDed with it. The method returns early
   * before the first load completes.
   */
  private void applyVisibility(KmlFolder folder, boolean visible) {
    if (!isInitialized() || folder == null || folder.getFeatures() == null) {
      return;
    }

    // Apply visibility to the sub items
    Map<Integer, Integer> pointGraphicMap = (Map<Integer, Integer>) kmlResult.getFeatureLayers().get(Geometry.Type.Point);
    Map<Integer, Integer> lineGraphicMap = (Map<Integer, Integer>) kmlResult.getFeatureLayers().get(Geometry.Type.Polyline);
    Map<Integer, Integer> polygonGraphicMap = (Map<Integer, Integer>) kmlResult.getFeatureLayers().get(Geometry.Type.Polygon);

    for (KMLFeatureInfo feature : folder.getFeatures()) {
      switch (feature.getType()) {
      case FOLDER:
        KmlFolder subFolder = null;
        List<? extends KmlFolder> folders = kmlResult.getFolders();
        if (folders != null) {
          for (KmlFolder item : folders) {
            if (item.getId() == feature.getId()) {
              subFolder = item;
              break;
            }
          }
        }
        if (subFolder != null) {
          applyVisibility(subFolder, visible && subFolder.isVisible());
        }
        break;
      case NETWORK_LINK:
        KMLLayer networkKMLLayer = (KMLLayer) findLayerForInfo(feature);
        if (networkKMLLayer != null) {
          networkKMLLayer.setVisible(visible && networkKMLLayer.isVisible());
        }
        break;
      case GROUND_OVERLAY:
        ImageLayer groundOverlay = (ImageLayer) findLayerForInfo(feature);
        if (groundOverlay != null) {
          groundOverlay.setVisible(visible && groundOverlay.isVisible());
        }
        break;
      case POINT:
        int pointId = pointGraphicMap.get(feature.getId());
        if (pointId != -1) {
          pointLayer.setGraphicVisible(pointId, visible);
        }
        break;
      case LINE:
        int lineId = lineGraphicMap.get(feature.getId());
        if (lineId != -1) {
          lineLayer.setGraphicVisible(lineId, visible);
        }
        break;
      case POLYGON:
        int polygonId = polygonGraphicMap.get(feature.getId());
        if (polygonId != -1) {
          polygonLayer.setGraphicVisible(polygonId, visible);
        }
        break;
      default:
        break;
      }
    }
  }
  
  /**
   * Checks if the KML data has been loaded.
   * 
   * @return true, if the KML data has been loaded.
   */
  @Override
  public boolean isInitialized() {
    return initialized.get();
  }

  /**
   * Image entry that also carries the KML overlay id used for lookup, and the overlay's image URL.
   */
  static class KmlOverlay extends ImageEntry {
    int overlayId;
    String imageUrl;

    public KmlOverlay(String url, Envelope env, SpatialReference sr, int overlayId) {
      super(url, env, sr);
      this.overlayId = overlayId;
    }
    
    int getOverlayId() { return overlayId; }

    public void setImageUrl(String url) {
      imageUrl = url;
    }

    public String getImageUrl() {
      return imageUrl;
    }
  }
  
  /**
   * Applies only to link layers that are fully loaded and visible: when the refresh mode contains
   * "oninterval" in any case and the interval is positive, any old timer is replaced by one that
   * calls reloadLayers every interval seconds. For example, an interval of 30 gives a first run
   * after 30000 ms and then one every 30000 ms. Hiding the layer cancels the timer.
   */
  private void updateRefreshTimer() {
    if (networkLink != null) {
      if (isVisible()) {
        if(loadState.get() == 2) {
          String refreshMode = networkLink.getRefreshMode();
          int refreshTime = networkLink.getRefreshInterval();
          linkCookie = networkLink.getViewRefreshMode();
          linkCookieTimeout = networkLink.getViewRefreshTime();
          if (refreshMode != null && refreshMode.toLowerCase().indexOf("oninterval")!= -1 && refreshTime > 0) {
            if (refreshTimer != null)
              refreshTimer.cancel();
            // Timer(false) runs its tasks on a non-daemon thread.
            refreshTimer = new Timer(false);
            refreshTimer.scheduleAtFixedRate(new TimerTask() {
              public void run() {
                reloadLayers();
              }
            }, refreshTime * 1000, refreshTime * 1000);
          }
        }
      } else if (refreshTimer != null) {
          refreshTimer.cancel();
      }
    }
  }
  
  @Override
  public void setVisible(boolean visible) {
    // The parent's setVisible runs first, so isVisible() inside updateRefreshTimer already reports
    // the new value.
    super.setVisible(visible);
    updateRefreshTimer();
  }
  
  @Override
  public void recycle() {
    super.recycle();
    // Cancelling the timer here stops periodic reloads once the layer is recycled.
    if (refreshTimer != null) {
      refreshTimer.cancel();
    }
  }

}
