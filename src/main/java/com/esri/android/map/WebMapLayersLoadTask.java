/*
 * Turns a web map's basemap and operational layers into map layers on a background thread, then
 * adds them to the map view on the UI thread. loadLayers builds the load order: basemap layers
 * first, then operational layers, with the basemap's reference layer moved to the end. It checks
 * each layer's credentials against the portal, and submitLayerTasks picks a factory by URL pattern
 * or layer type. Map-server layers become Futures on the view's executor; other layers are built
 * at once. configureLayer copies web map settings onto each layer and starts its async init.
 * WebMapLoadListener retries failed loads with cached credentials before asking the caller's
 * listener.
 */
package com.esri.android.map;

import android.os.AsyncTask;
import android.util.Log;

import com.esri.android.map.WebMapLoadTask.WebMapLoadResult;
import com.esri.android.map.ags.ArcGISDynamicMapServiceLayer;
import com.esri.android.map.ags.ArcGISFeatureLayer;
import com.esri.android.map.ags.ArcGISImageServiceLayer;
import com.esri.android.map.ags.ArcGISPopupInfo;
import com.esri.android.map.ags.ArcGISTiledMapServiceLayer;
import com.esri.android.map.bing.BingMapsLayer;
import com.esri.android.map.event.MapLoadAction;
import com.esri.android.map.event.OnStatusChangedListener;
import com.esri.android.map.event.OnWebMapLoadListener;
import com.esri.android.map.ogc.KMLLayer;
import com.esri.android.map.ogc.WMSLayer;
import com.esri.android.map.osm.OpenStreetMapLayer;
import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.internal.io.handler.CredentialManager;
import com.esri.core.internal.io.handler.ServiceEndpoint;
import com.esri.core.internal.tasks.requests.MapServerRequest;
import com.esri.core.internal.tasks.wms.WmsCapabilities;
import com.esri.core.internal.tasks.wms.BoundingBox;
import com.esri.core.internal.tasks.wms.WmsLayer;
import com.esri.core.internal.tasks.CallableTask;
import com.esri.core.internal.util.JsonUtils;
import com.esri.core.internal.value.MapServiceInfo;
import com.esri.core.io.UserCredentials;
import com.esri.core.map.FeatureSet;
import com.esri.core.map.ImageServiceParameters;
import com.esri.core.map.MapUtils;
import com.esri.core.portal.BaseMap;
import com.esri.core.portal.FeatureCollection;
import com.esri.core.portal.Portal;
import com.esri.core.portal.WebMap;
import com.esri.core.portal.WebMapLayer;
import com.esri.core.portal.WebMapPopupInfo;
import com.esri.core.portal.WebMapSubLayer;

import java.io.InterruptedIOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

class WebMapLayersLoadTask extends AsyncTask<WebMap, Void, Map<WebMapLayer, Layer>> implements WebMapLayerLoader {

  /**
   * Resolves credentials per layer URL. The pre-check in loadLayers fills it through
   * loadCredentials, and the create methods read it back through getCredentials, so the pre-check
   * must run before submitLayerTasks.
   */
  final CredentialManager serverChecker = new CredentialManager();
  /**
   * Holds layers whose credential pre-check failed with InterruptedIOException. It is created
   * lazily, and null means there are none; submitLayerTasks skips these layers, so they never get
   * a map layer.
   */
  private Set<WebMapLayer> interruptedLayers = null;

  final OnWebMapLoadListener listener;
  final MapView mapView;
  final BaseMap baseMap;
  /**
   * Set by loadLayers and read later by the layer callbacks, so those callbacks see the web map
   * being loaded.
   */
  WebMap webMap;
  /**
   * Copied onto every layer as its initial extent by configureLayer and
   * createFeatureCollectionLayer.
   */
  Envelope initExtent;

  /**
   * Wraps the caller's listener for one layer load; each WebMapLoadTask gets a new instance, so
   * its state belongs to that single load.
   */
  class WebMapLoadListener implements OnWebMapLoadListener {
    /**
     * Sticky: once set to true, every later error on this instance is forwarded unchanged and the
     * listener's answer is ignored.
     */
    boolean ownsSystem = false;

    /**
     * Credentials last handed back for a retry. Comparing against it stops the same cached
     * credentials from being offered again and again for a load that keeps failing.
     */
    UserCredentials lastCredentials = null;

    @Override
    public void onWebMapLayerAdd(
        MapView mapView,
        WebMap webMap,
        WebMapLayer webMapLayer,
        Layer layer,
        UserCredentials credentials) {
      if (listener != null)
        listener.onWebMapLayerAdd(mapView, webMap, webMapLayer, layer, credentials);
    }

    @Override
    public MapLoadAction<UserCredentials> onWebMapLoadError(
        MapView mapView,
        WebMap webMap,
        WebMapLayer webMapLayer,
        Layer layer,
        Throwable e,
        UserCredentials credentials) {
      try {
        // An owning-system URL means the listener alone decides about the error, with no cache
        // lookup. A failure here is only logged and counts as not owning.
        if (webMapLayer.fetchOwningSystemURL() != null)
          ownsSystem = true;
      } catch (Exception e1) {
        Log.e("ArcGIS", "Failed to check the service owning system URL", e1);
      }

      if (listener != null) {
        if (ownsSystem) {
          listener.onWebMapLoadError(mapView, webMap, webMapLayer, layer, e, credentials);
          // Returns null even if the caller's listener returned an action.
          return null;
        }

        String url = webMapLayer.getUrl();
        int n;
        StringBuilder sb = new StringBuilder();

        if ((n = url.indexOf("MapServer")) > 0) {
          url = sb.append(url.substring(0, n)).append("MapServer").toString();
        } else if ((n = url.indexOf("FeatureServer")) > 0) {
          url = sb.append(url.substring(0, n)).append("FeatureServer").toString();
        } else if ((n = url.indexOf("ImageServer")) > 0) {
          url = sb.append(url.substring(0, n)).append("ImageServer").toString();
        }

        if (url != null) {
          Map<String, UserCredentials> credentialsCache = ServiceEndpoint.credentialsCache;
          // The credentials cache is a static map shared by all load tasks, so reads and writes
          // are made under its lock.
          synchronized (credentialsCache) {
            UserCredentials cached = credentialsCache.get(url);
            // Offers cached credentials for the service first, but only if they differ from the
            // ones tried last.
            if (cached != null && cached != lastCredentials) {
              lastCredentials = cached;
              return new MapLoadAction<>(MapLoadAction.Action.CONTINUE_OPEN_WITH_THE_PARAMETER, cached);
            }

            Pattern p = Pattern.compile("^https?://.+?/.+?/");
            Matcher matcher = p.matcher(url);
            String siteUrl = null;
            if (matcher.find()) {
              siteUrl = matcher.group();
              cached = credentialsCache.get(siteUrl);
              if (cached != null && cached != lastCredentials) {
                lastCredentials = cached;
                return new MapLoadAction<>(MapLoadAction.Action.CONTINUE_OPEN_WITH_THE_PARAMETER, cached);
              }
            }

            // Only reached when neither cache key gives new credentials; the caller's listener
            // then decides.
            MapLoadAction<UserCredentials> action =
                listener.onWebMapLoadError(mapView, webMap, webMapLayer, layer, e, credentials);
            if (action == null || action.getAction() != MapLoadAction.Action.CONTINUE_OPEN_WITH_THE_PARAMETER)
              return action;

            // Credentials supplied by the listener are stored under both the service key and the
            // site key, so later layers on the same site find them without asking.
            lastCredentials = action.getParameter();
            credentialsCache.put(url, action.getParameter());
            if (siteUrl != null)
              credentialsCache.put(siteUrl, action.getParameter());

            return action;
          }
        }
      }

      // With no caller listener, the error is not retried.
      return null;
    }
  }

  public WebMapLayersLoadTask(MapView mapView, BaseMap baseMap, OnWebMapLoadListener listener) {
    this.listener = listener;
    this.mapView = mapView;
    this.baseMap = baseMap;
  }

  @Override
  protected Map<WebMapLayer, Layer> doInBackground(WebMap... params) {
    return loadLayers(params);
  }

  /**
   * Returns a LinkedHashMap from web map layer to map layer in load order; it is never null. Any
   * failure is caught and the layers gathered so far are returned.
   */
  protected Map<WebMapLayer, Layer> loadLayers(WebMap... params) {
    Map<WebMapLayer, Layer> lmap = new LinkedHashMap<>();
    try {
      // Only the first web map is used; a null array gives an empty result.
      webMap = (params == null ? null : params[0]);
      if (webMap == null)
        return lmap;

      initExtent = webMap.getInitExtent();

      ArrayList<WebMapLayer> loadList = new ArrayList<>();
      // A basemap passed to the constructor replaces the web map's own basemap.
      BaseMap baseMap = this.baseMap == null ? webMap.getBaseMap() : this.baseMap;
      // The basemap's reference layer is held back and appended after the operational layers, so
      // it is loaded and added last.
      WebMapLayer reference =
          splitReferenceLayer(
              loadList, (baseMap == null ? null : baseMap.getBaseMapLayers()));

      splitReferenceLayer(loadList, webMap.getOperationalLayers());
      if (reference != null)
        loadList.add(reference);

      // pre-check if any layer belongs to a federated server
      if (webMap.getInfo() != null) {
        // The credential pre-check runs only when the web map has info with a portal. A failing
        // layer is logged and still loaded unless the failure was an interrupt.
        Portal portal = webMap.getInfo().getPortal();
        if (portal != null) {
          for (WebMapLayer layer : loadList) {
            try {
              serverChecker.loadCredentials(portal, layer);
            } catch (Exception e) {
              Log.d("ArcGIS", "Fails to do the federated server check for layer: " + layer.getUrl());

              // remember the layers whose check has been interrupted
              if (e instanceof InterruptedIOException) {
                if (interruptedLayers == null) {
                  interruptedLayers = new HashSet<>();
                }

                interruptedLayers.add(layer);
              }
            }
          }
        }
      }

      if (!loadList.isEmpty()) {
        // The values are a Future for map-server layers, a built Layer or null for the others, in
        // the same order as loadList.
        Map<WebMapLayer, Object> tasks = submitLayerTasks(loadList);

        // Spatial reference of the first base layer whose service info came back. Base layers are
        // submitted first, so it is set before operational map services are checked against it.
        SpatialReference inSR = null;
        for (Map.Entry<WebMapLayer, Object> entry : tasks.entrySet()) {
          Object result;
          Layer layer = null;
          Object task = entry.getValue();
          // A null entry comes from a factory that made no layer, such as Bing Maps without an app
          // ID or an empty feature collection.
          if (task == null)
            continue;

          WebMapLayer wmlayer = entry.getKey();

          if (task instanceof Future) {
            // Blocks this worker thread until that layer's service info is loaded. An exception
            // here falls to the Throwable catch and ends the loop, keeping only the layers
            // gathered before it.
            result = ((Future) task).get();
            if (result == null)
              continue;

            @SuppressWarnings("rawtypes")
            WebMapLoadResult lr = (WebMapLoadResult)result;

            // The base layer sets inSR before its own createServiceLayer call, so it is compared
            // with its own spatial reference.
            if (inSR == null &&
                lr.value != null &&
                wmlayer != null &&
                wmlayer._isBaseLayer) {
              inSR = ((MapServiceInfo)lr.value).getSpatialReference();
            }

            layer = createServiceLayer(wmlayer, lr, inSR);
          } else {
            layer = (Layer)task;
          }

          if (layer != null)
            lmap.put(wmlayer, layer);
        }
      }
    } catch (UnsupportedOperationException nse) {
      // Unsupported content is reported as a status on the map view, while any other failure goes
      // to handleInitError.
      mapView.sendStatus(OnStatusChangedListener.STATUS.fromInt(-3001));

      Log.e("ArcGIS", "Unsupported WebMap content.", nse);
    } catch (Throwable e) {
      mapView.handleInitError(e);
    }
    return lmap;
  }

  @Override
  protected void onPostExecute(Map<WebMapLayer, Layer> layers) {
    addLoadedLayers(layers);
  }

  /**
   * Adds the layers to the map view in load order. Only the first entry is checked for KML: if it
   * is a KMLLayer it is initialized here before being added. KML layers in any other position are
   * initialized in notifyLayerAdded.
   */
  protected void addLoadedLayers(Map<WebMapLayer, Layer> layers) {
    super.onPostExecute(layers);
    if (mapView == null)
      return;

    // for each loaded layer add it to map
    boolean kmlFirstLayer = true;

    for (Map.Entry<WebMapLayer, Layer> entry : layers.entrySet()) {
      Layer layer = entry.getValue();

      if (kmlFirstLayer) {
        if (layer instanceof KMLLayer) {
          layer.initLayerAsync();
        }
        kmlFirstLayer = false;
      }

      if (layer != null)
        mapView.addLayer(layer);
    }
  }

  /**
   * Layers call this back through the loader callback set in configureLayer or createKmlLayer; it
   * then forwards the event to the caller's listener.
   */
  void notifyLayerAdded(WebMapLayer layerInfo, Layer layer, UserCredentials credentials) {
    // a KML layer that is not the map's first layer is initialized here with the map's
    // spatial reference
    if (layer instanceof KMLLayer && (layer != mapView.getLayer(0))) {
      // The KML layer takes the map's current spatial reference before init starts, so this must
      // come before initLayerAsync.
      layer.setDefaultSpatialReference(mapView.getSpatialReference());
      layer.initLayerAsync();
    }

    if (this.listener != null) {
      this.listener.onWebMapLayerAdd(mapView, webMap, layerInfo, layer, credentials);
    }
  }

  /**
   * Chooses a factory for each layer. URL patterns are tested before layer types, so a CSV layer
   * whose URL contains "/FeatureServer" becomes a feature layer. Layers that throw in the
   * map-server, feature or image branch are logged and get no entry.
   */
  private Map<WebMapLayer, Object> submitLayerTasks(ArrayList<WebMapLayer> layers) {
    LinkedHashMap<WebMapLayer, Object> smap = new LinkedHashMap<>();
    String url;

    for (WebMapLayer layerInfo : layers) {
      if (layerInfo == null)
        continue;

      // skip the layers whose federated server check was interrupted in the pre-check stage
      if (interruptedLayers != null) {
        if (interruptedLayers.contains(layerInfo)) {
          continue;
        }
      }

      url = layerInfo.getUrl();

      // A layer without a URL is used only if it is a feature collection; otherwise it is skipped
      // without any report.
      if (url == null) {
        if (layerInfo.isFeatureCollection()) {
          Log.d(
              "ArcGIS.LifeCycle", "--> found webmap.featurecollection: " + layerInfo.getTitle());

          smap.put(layerInfo, createFeatureCollectionLayer(layerInfo));
        }

        continue;
      }

      // A URL ending in "MapServer", with or without a slash, is a whole map service, e.g.
      // ".../Roads/MapServer/". ".../Roads/MapServer/2" fails here and is taken by the next branch
      // as a feature layer.
      if (url.matches(".+/MapServer/?$")) {
        try {
          Log.d("ArcGIS.LifeCycle", "--> found MapServer layer " + url);

          // Map-service info is fetched on the map view's default pool. The result is read in
          // loadLayers, where createServiceLayer decides between tiled and dynamic.
          ThreadPoolExecutor tpe = mapView.mapSurface.taskExecutor.defaultPool;
          UserCredentials credentials = serverChecker.getCredentials(url);
          MapServerRequest request = new MapServerRequest(url, credentials);

          smap.put(layerInfo,
              tpe.submit(new WebMapLoadTask(
                  request,
                  webMap,
                  mapView,
                  layerInfo,
                  new WebMapLoadListener())));
        } catch (Exception e) {
          Log.e("ArcGIS", "Failed to load a map layer!", e);
        }
      } else if (url.contains("/FeatureServer") ||
          url.matches(".+/MapServer/\\d+.*")) {
        Log.d("ArcGIS.LifeCycle", "--> found webmap.featurelayer: " + url);

        try {
          smap.put(layerInfo, createFeatureLayer(layerInfo));
        } catch (Exception e) {
          Log.d("ArcGIS.LifeCycle", "Exception loading featurelayer: " + e.getMessage());
        }
      } else if (url.contains("/ImageServer")) {
        Log.d("ArcGIS.LifeCycle", "--> found webmap.imagelayer: " + url);
        try {
          smap.put(layerInfo, createImageLayer(layerInfo));
        } catch (Exception e) {
          Log.d("ArcGIS.LifeCycle", "Exception loading imagelayer: " + e.getMessage());
        }
      } else if (url.startsWith("BingMaps")) {
        Log.d("ArcGIS.LifeCycle", "--> found Bing Maps: " + url);

        smap.put(layerInfo, createBingMapsLayer(layerInfo));
      } else if (url.startsWith("OpenStreetMap")) {
        Log.d("ArcGIS.LifeCycle", "--> found OpenStreetMap: " + url);

        smap.put(layerInfo, createOpenStreetMapLayer(layerInfo));
      } else if (layerInfo.getType() == WebMapLayer.Type.CSV) {
        Log.d("ArcGIS.LifeCycle", "--> found CSV layer: " + url);

        smap.put(layerInfo, createCsvLayer(layerInfo));
      } else if (layerInfo.getType() == WebMapLayer.Type.WMS) {
        Log.d("ArcGIS.LifeCycle", "--> found WMS layer: " + url);

        smap.put(layerInfo, createWmsLayer(layerInfo));
      } else if (layerInfo.getType() == WebMapLayer.Type.KML) {
        Log.d("ArcGIS.LifeCycle", "--> found KML layer: " + url);

        smap.put(layerInfo, createKmlLayer(layerInfo));
      } else {
        // report an issue because MapView doesn't know how to render
        // this layer
        Log.d("ArcGIS.LifeCycle", "XXX Unsupported webmap.layer: " + url);

        // An unsupported operational layer only sends a status and the load goes on; an
        // unsupported base layer is reported as an init error.
        if (!layerInfo._isBaseLayer)
          mapView.sendStatus(OnStatusChangedListener.STATUS.fromInt(-3002));
        else
          mapView.handleInitError(
              new UnsupportedOperationException("WebMap.Layer: " + url));
      }
    }

    return smap;
  }

  /*
   * Sets different properties to the given layer
   */
  Layer configureLayer(WebMapLayer layerInfo, Layer layer, boolean lazyInited) {
    // With no web map layer, only the extent, the binding and the init step are applied.
    if (layerInfo != null) {// only set if set by webmap
      HashMap<Integer, ArcGISPopupInfo> popupInfos = null;
      HashMap<Integer, String> queryUrls = null;

      layer.setTitle(layerInfo.getTitle());

      if (layerInfo.isVisible() == false) {
        layer.setVisible(false);
      }

      // With sub layers, popups and query URLs are keyed by sub-layer ID; an empty list leaves
      // both maps null.
      if (layerInfo.getLayers() != null) {
        // collect popups and query urls of the sub layers
        if (!(layerInfo.getLayers().isEmpty())) {
          popupInfos = new HashMap<>();
          queryUrls = new HashMap<>();

          String layUrl;

          for (WebMapSubLayer wl : layerInfo.getLayers()) {
            if (wl.getWebMapPopupInfo() != null) {
              ArcGISPopupInfo popupInfo = new ArcGISPopupInfo(wl.getWebMapPopupInfo());
              popupInfos.put(wl.getLayerId(), popupInfo);
            }

            // A sub layer without its own URL gets the parent URL plus its ID, e.g.
            // ".../MapServer" with ID 2 gives ".../MapServer/2".
            if (wl.getLayerURL() == null)
              layUrl = new StringBuilder(layerInfo.getUrl()).append("/").append(wl.getLayerId()).toString();
            else
              layUrl = wl.getLayerURL();

            if (layUrl != null)
              queryUrls.put(wl.getLayerId(), layUrl);
          }
        }
      } else {
        WebMapPopupInfo popupItem = layerInfo.getWebMapPopupInfo();
        if (popupItem != null) {
          popupInfos = new HashMap<>();
          queryUrls = new HashMap<>();

          // Use first layerId (of the layer) since it's not specified in the popup.
          ArcGISPopupInfo popupInfo = new ArcGISPopupInfo(popupItem);
          // A layer-level popup has no sub-layer ID, so it is stored under key 0.
          popupInfos.put(0, popupInfo);

          // For popups of webmaps, the layerUrl is set directly on the
          // popup
          if (popupItem.getLayerUrl() != null && popupItem.getLayerUrl().trim().length() > 0)
            queryUrls.put(0, popupItem.getLayerUrl());
          else {
            // just use the base url
            queryUrls.put(0, layerInfo.getUrl());
          }
        }
      }
      // Null maps are passed when the web map gives no popup information.
      layer.setPopupInfos(popupInfos);
      layer.setQueryUrls(queryUrls);

      // Sets the min and max scale from the webmap
      layer.setMinScale(layerInfo.getMinScale());
      layer.setMaxScale(layerInfo.getMaxScale());

      layer.setOpacity(layerInfo.getOpacity());

      layer.setWebMapBaseLayer(layerInfo._isBaseLayer);

      layer.setShowLegend(layerInfo.isShowLegend());
    }

    // set the initial extent of the webmap
    layer.setInitialExtent(this.initExtent);

    if (lazyInited)
      layer.bindWebMapLayer(this, layerInfo);
    else {
      layer.setLoaderCallback(this);
      layer.setWebMapLayer(layerInfo);
    }

    // Init starts only after all properties are set, so the layer loads with the web map's
    // settings.
    layer.initLayerAsync();
    return layer;
  }

  /**
   * Uses a tiled layer when the service has tile info and either no base spatial reference is
   * known yet or it equals the service's; otherwise a dynamic layer. For example, a tiled
   * operational service in a spatial reference other than the basemap's becomes dynamic.
   */
  Layer createServiceLayer(WebMapLayer layerInfo, WebMapLoadResult<MapServiceInfo> lr, SpatialReference inSR)
      throws Exception {
    MapServiceInfo serviceInfo = lr.value;
    Layer layer;
    UserCredentials credentials = lr.credentials;

    if (serviceInfo.getTileInfo() != null &&
        (inSR == null || JsonUtils.spatialReferencesEqual(inSR, serviceInfo.getSpatialReference()))) {
      // this map service can be used an a TiledMapServiceLayer
      Log.d("ArcGIS.LifeCycle", "--> found TileLayer: " + layerInfo.getUrl());

      layer = new ArcGISTiledMapServiceLayer(
          layerInfo.getUrl(),
          credentials,
          false);
    } else {
      Log.d("ArcGIS.LifeCycle", "--> found DynamicLayer: " + layerInfo.getUrl());

      ArcGISDynamicMapServiceLayer dynaLayer =
          new ArcGISDynamicMapServiceLayer(layerInfo.getUrl(),
              layerInfo.getVisibleLayers(),
              layerInfo.getInvisibleLegendLayers(),
              credentials,
              false);

      // check if there are definitionExpression to set
      if (layerInfo.getLayers() != null && layerInfo.getLayers().size() > 0) {
        // Definition expressions are keyed by sub-layer ID; sub layers without one are left out of
        // the map.
        Map<Integer, String> layerExprs = new HashMap<Integer, String>();
        for (WebMapSubLayer subLayInfo : layerInfo.getLayers()) {
          String expr = parseDefinitionExpression(
              subLayInfo.getLayerId(),
              subLayInfo.getLayerDefinition());
          if (expr != null)
            layerExprs.put(subLayInfo.getLayerId(), expr);
        }

        dynaLayer.setLayerDefinitions(layerExprs);
      }
      layer = dynaLayer;
    }

    // set the service info obtained in the background thread
    layer.setServiceInfo(serviceInfo);

    return configureLayer(layerInfo, layer, false);
  }

  /**
   * Scans only the top-level keys of the layer definition JSON and skips nested values. For
   * example, {"definitionExpression":"POP > 1000","drawingInfo":{...}} gives "POP > 1000". A null
   * definition, a non-object or a parse failure gives null, and a failure is logged.
   */
  String parseDefinitionExpression(int layerId, String webmapLayerDefinition) {
    String def = null;
    if (webmapLayerDefinition != null) {
      try {
        JsonParser parser = JsonUtils.createParserFromString(webmapLayerDefinition);

        if (parser != null) {
          parser.nextToken();
          if (parser.getCurrentToken() == JsonToken.START_OBJECT) {
            while (parser.nextToken() != JsonToken.END_OBJECT) {
              String key = parser.getCurrentName();
              // Moves to the value of the current key, so getText reads the value and skipChildren
              // skips a nested object or array whole.
              parser.nextToken();

              if ("definitionExpression".equals(key)) {
                def = parser.getText();
              } else {
                parser.skipChildren();
              }
            }
          }
        }
      } catch (Exception jsonEx) {
        Log.i("ArcGIS", "Failed to parse the layer expression for layer :" + layerId, jsonEx);
      }
    }

    return def;
  }

  @Override
  public <T> WebMapLoadResult<T> loadServiceInfo(CallableTask<T> task, Layer layer, WebMapLayer layerInfo)
      throws Exception
  {
    // Loads the service info synchronously on the calling thread, with a new credential-retry
    // listener for this one load.
    return new WebMapLoadTask<T>(task, webMap, mapView, layerInfo, new WebMapLoadListener()).load();
  }

  /**
   * Needs a non-blank app ID on the map view; without one it sends a status and returns null, and
   * loadLayers then skips the layer.
   */
  Layer createBingMapsLayer(WebMapLayer layerInfo) {
    Layer layer = null;

    // retrieve application's BingApp ID
    if (mapView.bingMapsAppId != null && !mapView.bingMapsAppId.trim().equals("")) {
      // Only the first "BingMaps" is removed, and the rest is parsed as the map style.
      BingMapsLayer.MapStyle style = BingMapsLayer.MapStyle.fromString(layerInfo.getUrl().replaceFirst("BingMaps", ""));
      layer = configureLayer(layerInfo, new BingMapsLayer(mapView.bingMapsAppId, style, false), false);
    } else {
      // BingMap cannot be added without an App ID, log, notify, do nothing
      UnsupportedOperationException e = new UnsupportedOperationException(
          "A Bing Maps layer cannot be created if no appID is provided. " + "Please provide a valid appID.");
      Log.e("ArcGIS", "Missing AppId:", e);
      mapView.sendStatus(OnStatusChangedListener.STATUS.fromInt(-1005));
    }

    return layer;
  }

  Layer createOpenStreetMapLayer(WebMapLayer layerInfo) {
    return configureLayer(layerInfo, new OpenStreetMapLayer(false), false);
  }

  /**
   * Band IDs are set only when the web map gives them; credentials come from the pre-check.
   */
  Layer createImageLayer(WebMapLayer layerInfo) throws Exception {
    ImageServiceParameters params = new ImageServiceParameters();
    if (layerInfo.getBandIds() != null)
      params.setBandIds(layerInfo.getBandIds());

    ArcGISImageServiceLayer layer = new ArcGISImageServiceLayer(
        layerInfo.getUrl(),
        params,
        serverChecker.getCredentials(layerInfo.getUrl()),
        false);

    return configureLayer(layerInfo, layer, true);
  }

  /**
   * The web map's mode is mapped to the feature layer mode by enum name. If the names differ,
   * valueOf throws, and submitLayerTasks logs it and drops the layer. The capabilities override is
   * stored as the layer's service info.
   */
  Layer createFeatureLayer(WebMapLayer layerInfo) throws Exception {
    String definitionExpression = layerInfo.getLayerDefinitionOverride();
    ArcGISFeatureLayer.MODE mode = layerInfo.getMode() == null
        ? null
        : ArcGISFeatureLayer.MODE.valueOf(layerInfo.getMode().toString());
    Layer layer = new ArcGISFeatureLayer(layerInfo.getUrl(), definitionExpression, mode, false,
        serverChecker.getCredentials(layerInfo.getUrl()));
    layer.setServiceInfo(layerInfo.getCapabilitiesOverride());

    return configureLayer(layerInfo, layer, true);
  }

  /**
   * Does not go through configureLayer: only title, callback, visible folders, opacity and
   * visibility are set, and init is left to addLoadedLayers or notifyLayerAdded.
   */
  Layer createKmlLayer(WebMapLayer layerInfo) {
    String url = layerInfo.getUrl();
    KMLLayer layer = new KMLLayer(url, SpatialReference.create(4326), false);
    ((Layer) layer).setTitle(layerInfo.getTitle());
    // set the loader callback and the webmap layer
    ((Layer) layer).setLoaderCallback(this);
    ((Layer) layer).setWebMapLayer(layerInfo);

    // pass the visible folder ids as the layer's service info
    int[] visibleFolders = layerInfo.getVisibleFolders();
    // Folder IDs are passed as a boxed list only when there is at least one.
    if (visibleFolders != null && visibleFolders.length > 0) {
      List<Integer> ids = new ArrayList<>();
      for (int id : visibleFolders) {
        ids.add(id);
      }
      ((Layer) layer).setServiceInfo(ids);
    }

    layer.setOpacity(layerInfo.getOpacity());
    layer.setVisible(layerInfo.isVisible());
    return layer;
  }

  /**
   * Builds the CSV settings from the web map's delimiter, URL and coordinate field names; the
   * layer definition override becomes the definition expression.
   */
  Layer createCsvLayer(WebMapLayer layerInfo) {
    String definitionExpression = layerInfo.getLayerDefinitionOverride();
    CSVLayer.CSVConfig cfg = new CSVLayer.CSVConfig();
    cfg.columnDelimiter = layerInfo.getColumnDelimiter();
    cfg.url = layerInfo.getUrl();
    cfg.latitudeField = layerInfo.getLatitudeFieldName();
    cfg.longitudeField = layerInfo.getLongitudeFieldName();
    Layer layer = new CSVLayer(definitionExpression, cfg, false);
    return configureLayer(layerInfo, layer, false);
  }

  /**
   * Builds WMS capabilities from data stored in the web map, with no capabilities request. The
   * bounding box CRS depends on the version string: "1.3.0" uses CRS_84 and any other uses
   * EPSG_4326.
   */
  Layer createWmsLayer(WebMapLayer layerInfo) {
    // creates the WMS capabilities from WebMap
    WmsCapabilities capabilities = new WmsCapabilities();
    capabilities.setVersion(layerInfo.getWmsVersion());
    capabilities.setTitle(layerInfo.getMapUrl());

    // Bounding Box WMS
    BoundingBox boundingBox = new BoundingBox();
    if (layerInfo.getWmsVersion().equals("1.3.0"))
      boundingBox.setCrs(BoundingBox.CRS_84);
    else
      boundingBox.setCrs(BoundingBox.EPSG_4326);
    boundingBox.setEnvelope(layerInfo.getExtent());
    capabilities.setBoundingBox(boundingBox);

    // SpatialRefs WMS
    if (layerInfo.getSpatialRefs() != null && layerInfo.getSpatialRefs().size() > 0) {
      ArrayList<String> crsNames = new ArrayList<String>();
      for (SpatialReference sr : layerInfo.getSpatialRefs()) {
        // Each spatial reference ID becomes a CRS name, e.g. ID 3857 gives "EPSG:3857".
        crsNames.add("EPSG:" + sr.getID());
      }
      capabilities.setCrsNames(crsNames);
    }

    // Sub Layer WMS
    if (layerInfo.getLayers() != null && layerInfo.getLayers().size() > 0) {
      ArrayList<WmsLayer> layers = new ArrayList<>();
      for (WebMapSubLayer subLayerInfo : layerInfo.getLayers()) {
        WmsLayer wmsSubLayer = new WmsLayer();
        wmsSubLayer.setName(subLayerInfo.getName());
        wmsSubLayer.setTitle(subLayerInfo.getTitle());
        wmsSubLayer.setLegendUrl(subLayerInfo.getLegendURL());

        layers.add(wmsSubLayer);
      }

      capabilities.setLayers(layers);
    }

    Layer layer = new WMSLayer(
        layerInfo.getUrl(),
        null,
        true,
        (layerInfo.getWmsVisibleLayers() != null) ? layerInfo.getWmsVisibleLayers().toArray(new String[0]) : null,
        null,
        false);

    layer.setServiceInfo(capabilities);
    return configureLayer(layerInfo, layer, false);
  }

  /**
   * Makes a group with one feature layer per sub layer, built from its stored feature set; it
   * returns null when there are no sub layers. Each child gets its popup, which may be null, under
   * key 0, plus visibility, opacity, base flag and extent, but no title or scales.
   */
  GroupLayer createFeatureCollectionLayer(WebMapLayer layerInfo) {
    FeatureCollection fc = layerInfo.getFeatureCollection();
    GroupLayer fcLayer = null;
    if ((fc != null) && (fc.getLayers() != null) && (fc.getLayers().size() > 0)) {
      Layer layer = null;
      fcLayer = new GroupLayer();
      fcLayer.setTitle(layerInfo.getTitle());
      for (int l = 0; l < fc.getLayers().size(); ++l) {
        WebMapSubLayer layerDef = fc.getLayers().get(l);
        String definition = layerDef.getLayerDefinition();
        FeatureSet fSet = layerDef.getFeatureSet();
        // Text symbols left empty in the feature set are filled before the feature set is used by
        // a layer.
        MapUtils.fillEmptyTextSymbols(fSet);
        layer = new ArcGISFeatureLayer(
            definition, null, fSet, null, false);
        layer.setInitialExtent(initExtent);

        if (layerInfo.isVisible() == false) {
          layer.setVisible(false);
        }

        ArcGISPopupInfo popup = null;
        if (layerDef.getWebMapPopupInfo() != null) {
          popup = new ArcGISPopupInfo(layerDef.getWebMapPopupInfo());
          popup.setWebMapFeatureCollection(true);
        }

        HashMap<Integer, ArcGISPopupInfo> popupInfos = new HashMap<>();
        popupInfos.put(0, popup);
        layer.setPopupInfos(popupInfos);

        layer.setOpacity(layerInfo.getOpacity());

        layer.setWebMapBaseLayer(layerInfo._isBaseLayer);

        layer.initLayerAsync();
        fcLayer.addLayer(layer);
      }
      fcLayer.setShowLegend(layerInfo.isShowLegend());
    }
    return fcLayer;
  }

  /**
   * Appends each non-reference layer to webMapLayers and returns the reference layer, the last one
   * if there are several. It returns null if there is none or if the list is null.
   */
  WebMapLayer splitReferenceLayer(ArrayList<WebMapLayer> webMapLayers, List<WebMapLayer> layers) {
    WebMapLayer reference = null;

    if (layers != null) {
      for (WebMapLayer layerInfo : layers) {
        layerInfo.getType();

        if (layerInfo.isReference()) {
          reference = layerInfo;
        } else {
          webMapLayers.add(layerInfo);
        }
      }
    }

    return reference;
  }
}
