package com.esri.android.map.ogc;

import android.util.Log;

import com.esri.android.map.DynamicLayer;
import com.esri.android.map.event.OnStatusChangedListener;
import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.internal.tasks.wms.BoundingBox;
import com.esri.core.internal.tasks.wms.GetMapRequest;
import com.esri.core.internal.tasks.wms.PushCallback;
import com.esri.core.internal.tasks.wms.WmsCapabilities;
import com.esri.core.internal.tasks.wms.WmsCapabilitiesParser;
import com.esri.core.internal.tasks.wms.WmsCapabilitiesTask;
import com.esri.core.internal.tasks.wms.WmsLayer;
import com.esri.core.io.EsriSecurityException;
import com.esri.core.io.UserCredentials;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.RejectedExecutionException;

/**
 * A WMS layer represents a standard Web Map Service implementation.
 */
public class WMSLayer extends DynamicLayer {

  // srs
  private Set<String> srsCodes = new LinkedHashSet<String>();
  // selected list of layers names
  private String[] visibleLayers = null;
  // determine if want transparent images
  private boolean transparent = true;
  // all layers names
  private String[] layerNames = null;
  // image format
  private String imageFormat = "image/png";
  // version
  private String version = null;
  // total information for each layer
  private List<WMSLayerInfo> layerInfos;
  // selected srs
  private String srs;
  // determine whether check service supported multiple SR
  private boolean checkSupportedSRs = true;
  // determine whether the default SR has been specified
  private boolean hasDefaultSR = false;
  // copyright
  private String copyright = null;
  // image formats supported by the WMS server
  private String[] supportedFormats = null;
  
    /**
   * create a WMS layer with a map server URL.
   * 
   * @param url
   *          the WMS service URL
   */
  public WMSLayer(String url) {
    this(url, null, true, null, null, true);
  }

    /**
   * create a WMS layer with a map server URL and specify which layers to
   * display on the map .
   * 
   * @param url
   *          the WMS service URL
   * @param layers
   *          layers the layers to be added to the map service
   */
  public WMSLayer(String url, String[] layers) {
    this(url, null, true, layers, null, true);
  }
  
    /**
   * create a WMS layer with a map server URL and a default spatial reference.
   * 
   * @param url
   *          the WMS service URL
   * @param reference
   *          the spatial reference of the WMS
   */
  public WMSLayer(String url, SpatialReference reference) {
    this(url, reference, true, null, null, true);
  }

  /**
   * create a WMS layer with a map server URL and specify whether the
   * supported spatial references are checked.
   * 
   * @param url
   *          the WMS service URL
   * @param checkSupportedSRs
   *          if false, only default spatial reference will be ready for WMS
   *          drawing
   */
  public WMSLayer(String url, boolean checkSupportedSRs) {
    this(url, null, checkSupportedSRs, null, null, true);
  }

  /**
   * create a WMS layer with a map server URL and user credentials.
   * 
   * @param url
   *          the WMS service URL
   * @param reference
   *          the default spatial reference
   * @param checkSupportedSRs
   *          whether check the supported spatial references
   * @param layers
   *          layers the layers to be added to the map service
   * @param credentials
   *          user credentials for accessing the map server.
   * @param initSync
   *          whether to start initializing the layer
   */
  public WMSLayer(String url, SpatialReference reference,
      boolean checkSupportedSRs, String[] layers, UserCredentials credentials, boolean initSync) {

    // The default spatial reference is set before hasDefaultSR, and that flag decides two things.
    // It controls whether initLayer adopts the service's own reference and extent. It also
    // controls whether updateSpatialReferenceStatus chooses the request CRS.
    super(url);
    setCredentials(credentials);
    visibleLayers = layers;
    this.checkSupportedSRs = checkSupportedSRs;
    setDefaultSpatialReference(reference);
    if (reference != null)
      hasDefaultSR = true;
    if (initSync) {
      // initializes the layer
      try {
        // Initialization runs on the pool executor, so the constructor returns before the
        // capabilities request is made.
        getPoolExecutor().submit(new Runnable() {
          @Override
          public void run() {
            initLayer();
          }
        });
      } catch (RejectedExecutionException r) {

      }
    }
  }

  /**
   * Gets all child layers in a list.
   * 
   * @return List of WMS child layers.
   */
  public WMSLayerInfo[] getLayers() {
    // Returns null, not an empty array, when no layer info was found.
    if (layerInfos == null || layerInfos.size() == 0)
      return null;
    return layerInfos.toArray(new WMSLayerInfo[] {});
  }

  /**
   * Gets the visible sub-layer names.
   * 
   * @return an array of visible sub-layer names.
   */
  public String[] getVisibleLayers() {
    return visibleLayers;
  }

  /**
   * Set visible layers for the WMS.
   * 
   * @param names
   *          an array of visible sub-layer names.
   */
  public void setVisibleLayer(String[] names) {
    visibleLayers = names;
  }
  
  /**
   * Gets the image formats supported by the WMS service.
   * 
   * @return an array of strings.
   */
  public String[] getSupportedImageFormats() {
    return supportedFormats;
  }

  
  /**
   * Gets spatial references supported by the WMS service.
   * 
   * @return an array of {@linkplain SpatialReference}.
   */
  public SpatialReference[] getSupportedSpatialReferences() {
    return supportedSRs;
  }

  @Override
  protected byte[] getImage(int width, int height, Envelope extent)
      throws Exception {

    // With no visible layers set, every named layer from the capabilities is requested.
    final GetMapRequest mapRequest = new GetMapRequest(
        getVersion(),
        (visibleLayers == null ? layerNames : visibleLayers),
        srs,
        extent,
        width,
        height,
        (imageFormat != null ? imageFormat : null),
        transparent);
    PushCallback callback = new PushCallback(mapRequest, copyright, credentials);
    return callback.execute();
  }

  /**
   * Sets the format in which the map image should be requested.
   * 
   * @param imageFormat
   *          the format the image should be displayed
   */
  public void setImageFormat(String imageFormat) {
    this.imageFormat = imageFormat;
  }

  /**
   * Gets where or not the image requested should be drawn with transparent
   * background.
   * 
   * @return where or not the image requested should be drawn with transparent
   *         background.
   */
  public boolean isTransparent() {
    return transparent;
  }

  /**
   * Sets where or not the image requested should be drawn with transparent
   * background.
   * 
   * @param transparent
   *          where or not the image requested should be drawn with transparent
   *          background.
   */
  public void setTransparent(boolean transparent) {
    this.transparent = transparent;
  }

  /**
   * Gets the format in which the map image should be displayed.
   * 
   * @return The format in which the map image should be displayed.
   */
  public String getImageFormat() {
    return imageFormat;
  }

  /**
   * Gets the version of the WMS
   * 
   * @return the version of the WMS
   */
  public String getVersion() {
    return version;
  }

  @Override
  protected void updateSpatialReferenceStatus(int SRStatus) {

    // The CRS is chosen from the map only when no default reference was given and for status 2.
    // Otherwise the CRS fixed in initLayer stays.
    if (!hasDefaultSR && SRStatus == 2
        && srsCodes != null) {

      int wmsSRID = -1;
      boolean validSR = false;
      // find a service srs code matching the spatial reference of the map
      for (String srsCode : srsCodes) {
        // Codes are tried in the order the service listed them, and the first match wins.
        wmsSRID = BoundingBox.toSrid(srsCode);
        int latestUpdatedWKID = getSpatialReference().getID();
        // web mercator: accept any of its equivalent codes
        if (latestUpdatedWKID == 3857) {
          if (wmsSRID == 3857
              || wmsSRID == 3785
              || wmsSRID == 102100
              || wmsSRID == 102113) {
            validSR = true;
            srs = srsCode;
            break;
          }
        } else {
          if (wmsSRID == latestUpdatedWKID) {
            validSR = true;
            srs = srsCode;
            break;
          }
        }
      }
      // When no service code matches, a CRS name is built from the map's reference alone, without
      // the service's list.
      if (!validSR)
        srs = BoundingBox.toCrsName(getSpatialReference(), null);
    }
    // The parent is notified only after srs is updated, so later map requests use the new CRS.
    super.updateSpatialReferenceStatus(SRStatus);
  }

  @Override
  protected void initLayer() {

    // if nativeHandle is null, call create method.
    if (nativeHandle == 0)
      nativeHandle = create();

    // if fails to create the peer, report the initialization failure
    if (nativeHandle == 0) {
      changeStatus(OnStatusChangedListener.STATUS.fromInt(-1000));
      Log.e("ArcGIS",
          new StringBuilder().append("initialize fail : ")
              .append(OnStatusChangedListener.STATUS.fromInt(-1000)).toString());
      return;
    }

    // start to initialize the layer.
    try {
      SpatialReference r = getDefaultSpatialReference();
      if (r != null) {
        int id = r.getID();
        // A default reference with id -1 aborts initialization. The exception is caught below and
        // reported as status -1002.
        if (id == -1) {
          throw new RuntimeException(
              "The Spatial reference has to have a valid id");
        }
      }
      // performs WMS task
       WmsCapabilitiesTask serviceInfoTask;

      WmsCapabilities serviceInfo = null;
      // Capabilities already held by the layer are reused, so no request is made.
      if (this.serviceInfo != null) {
         serviceInfo = (WmsCapabilities)this.serviceInfo;
      }
      else {
        WmsCapabilitiesParser parser = new WmsCapabilitiesParser();
        serviceInfoTask = new WmsCapabilitiesTask(parser,getUrl(),credentials);
         serviceInfo = serviceInfoTask.execute();
      }
      
      version = serviceInfo.getVersion();
      copyright = serviceInfo.getTitle();
      // srsCodes is a LinkedHashSet, so duplicate codes are dropped and the service's order is
      // kept for matching.
      srsCodes.addAll(serviceInfo.getCrsNames());
      supportedFormats = serviceInfo.getKeywords().toArray(new String[] {});
      
      // determine the default reference by checking the default spatial
      // reference
      if (!hasDefaultSR) {
        // With no default reference, the service's reference, extent and bounding-box CRS are
        // adopted as they are.
        setDefaultSpatialReference(serviceInfo.getSpatialReference());
        setFullExtent(serviceInfo.getEnvelope());
        setInitialExtent(serviceInfo.getEnvelope());
        srs = serviceInfo.getBoundingBox().getCrs();
      } else {
        // With a default reference, its CRS name is chosen among the service's CRS names. The
        // extent is then looked up on the root layer in that CRS.
        srs = BoundingBox.toCrsName(getDefaultSpatialReference(), serviceInfo.getCrsNames());
        Envelope env = serviceInfo.findEnvelope(serviceInfo.getRootLayer(), srs,
            getDefaultSpatialReference(), version);
        setFullExtent(env);
        setInitialExtent(env);
      }
      
     
      // discover spatial references of the service
      if (checkSupportedSRs) {
        int[] srids = BoundingBox.toSridArray(srsCodes);
        // supportedSRs is replaced only when the service lists more than one SRID. With one or
        // none it keeps its previous value.
        if (srids != null && srids.length > 1) {
          supportedSRs = new SpatialReference[srids.length];
          for (int i = 0; i < srids.length; i++)
            supportedSRs[i] = SpatialReference.create(srids[i]);
        }
      }
      
      // get layer info
      if (serviceInfo.getLayers() != null) {
        if (serviceInfo.getLayers().size() > 0) {
          layerInfos = new ArrayList<WMSLayerInfo>();
          for (WmsLayer layer : serviceInfo.getLayers()) {
            // construct a simple WMSLayerInfo
            WMSLayerInfo layerInfo = new WMSLayerInfo();
            layerInfo.setName(layer.getName());
            layerInfo.setTitle(layer.getTitle());
            layerInfo.setLegendURL(layer.getLegendUrl());
            layerInfos.add(layerInfo);
          }
        }
      } else {
        // construct a multi-level structure for WMSLayerInfo
        if (serviceInfo.getRootLayer() != null) {
          List<WMSLayerInfo> newLayerInfos = flattenLayers(serviceInfo
              .getRootLayer());
          layerInfos = newLayerInfos;
        }
      }
      // populate layer names
      if (layerInfos != null && layerInfos.size() > 0) {
        ArrayList<String> names = new ArrayList<String>();
        for (WMSLayerInfo layer : layerInfos) {
          // Layers without a name are left out of layerNames, since only named layers can be
          // requested.
          if (layer.getName() != null)
            names.add(layer.getName());
        }
        layerNames = names.toArray(new String[] {});
      }
      // The parent initializes only after every field above is set. The return keeps the error
      // handling below from running.
      super.initLayer();
      return;
    } catch (Exception t) {
      Log.e("ArcGIS", new StringBuilder().append("url =").append(getUrl())
          .toString(), t);
      // Security failures report their own code. Any other failure, including a null capabilities
      // object, reports -1002.
      if (t instanceof EsriSecurityException) {
        EsriSecurityException e = (EsriSecurityException) t;
        changeStatus(OnStatusChangedListener.STATUS.fromInt(e.getCode()));
      } else {
        changeStatus(OnStatusChangedListener.STATUS.fromInt(-1002));
      }
    }

  }

  /**
   * Walks the layer tree breadth first and returns every node in level order, each parent also
   * linking its children through subLayers. For example, a root with children A and B, where A has
   * child C, gives [root, A, B, C]. A null root returns null.
   */
  private List<WMSLayerInfo> flattenLayers(WmsLayer layer) {

    if (layer != null) {
      List<WMSLayerInfo> layers = new ArrayList<WMSLayerInfo>();
      LinkedList<WmsLayer> queue = new LinkedList<WmsLayer>();
      LinkedList<WMSLayerInfo> infoQueue = new LinkedList<WMSLayerInfo>();

      queue.add(layer);
      // The two queues advance together, so the info polled is always the one created for the
      // layer polled.
      infoQueue.add(new WMSLayerInfo());
      while (true) {
        WmsLayer front = queue.poll();
        if (front == null)
          break;
        WMSLayerInfo currentInfo = infoQueue.poll();
        currentInfo.setName(front.getName());
        currentInfo.setTitle(front.getTitle());
        currentInfo.setLegendURL(front.getLegendUrl());
        currentInfo.setExtent(front.getBoundingBox());
        currentInfo.setSpatialReference(front.getSpatialReference());
        if (front.getChildren() != null && front.getChildren().size() > 0) {
          List<WMSLayerInfo> childInfos = new ArrayList<WMSLayerInfo>();
          for (WmsLayer cLayer : front.getChildren()) {
            // construct an empty WMSLayerInfo
            WMSLayerInfo cInfo = new WMSLayerInfo();
            childInfos.add(cInfo);
            queue.add(cLayer);
            infoQueue.add(cInfo);
          }
          currentInfo.setSubLayers(childInfos);
        }
        layers.add(currentInfo);
      }
      return layers;
    }
    return null;
  }

}
