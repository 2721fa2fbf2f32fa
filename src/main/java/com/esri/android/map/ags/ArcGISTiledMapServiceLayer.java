/*
 * Shows a cached map service by fetching its tiles over HTTP. initLayer loads the service
 * metadata, usually on the service executor, and fills in name, capabilities, extents, scale range
 * and layer tree. It also turns the service levels of detail into a TileInfo before base
 * initialization. It then probes the service's no-data tile and stores its ETag in noDataTileEtag,
 * which etagListener compares against every tile response from getTile. Pop-up details and legend
 * information are fetched lazily on first request.
 */
package com.esri.android.map.ags;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.esri.android.map.TiledServiceLayer;
import com.esri.android.map.event.OnStatusChangedListener;
import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.Geometry;
import com.esri.core.geometry.GeometryEngine;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.internal.io.handler.ResponseListener;
import com.esri.core.internal.tasks.requests.MapServiceInfoTask;
import com.esri.core.internal.tasks.requests.TileKey;
import com.esri.core.internal.tasks.requests.TileTask;
import com.esri.core.internal.value.LevelOfDetail;
import com.esri.core.internal.value.LayerInfo;
import com.esri.core.internal.value.MapServiceInfo;
import com.esri.core.io.EsriSecurityException;
import com.esri.core.io.EsriServiceException;
import com.esri.core.io.UserCredentials;
import com.esri.core.map.Field;
import com.esri.core.map.popup.PopupFieldInfo;
import com.esri.core.map.popup.PopupInfo;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.RejectedExecutionException;

import org.apache.http.Header;
import org.apache.http.HttpResponse;

/**
 * A layer showing a cached ArcGIS map service.
 * <p>
 *
 */
public class ArcGISTiledMapServiceLayer extends TiledServiceLayer {

  private ArcGISLayerInfo[] layers = null;
  private ArcGISLayerInfo[] allLayers = null;
  private String capabilities = null;
  private boolean legendRetrieved;

  /**
   * ETag of the service's no-data tile, written by retrieveNoDataTileETag and compared by
   * etagListener on every tile response; null when none is known.
   */
  String noDataTileEtag = "";

  /**
   * With initlayer true, initLayer runs on the service executor, so the constructor returns before
   * the metadata is loaded. If the executor rejects the task, the layer stays uninitialized and no
   * status change is made here.
   */
  public ArcGISTiledMapServiceLayer(final String url, final UserCredentials credentials, boolean initlayer) {
    super(url);

    this.credentials = credentials;

    if (initlayer) {
      try {
        getServiceExecutor().submit(new Runnable() {
          @Override
          public void run() {
            initLayer();
          }
        });
      } catch (RejectedExecutionException e) {
        // ignore
      }
    }
  }

  public ArcGISTiledMapServiceLayer(String url) {
    this(url, null, true);
  }

  public ArcGISTiledMapServiceLayer(String url, UserCredentials credentials) {
    this(url, credentials, true);
  }

  @Override
  protected void initLayer() {

    // getID is checked both before and after create, so a zero handle from create reports status
    // -1000 instead of initializing.
    if (getID() == 0) {
      nativeHandle = create();
    }

    if (getID() == 0) {
      changeStatus(OnStatusChangedListener.STATUS.fromInt(-1000));
      Log.e("ArcGIS", "url =" + this.getUrl() );
    }
    else {
      try {
        MapServiceInfo mapServiceInfo = null;
        // Reuses service metadata that is already present instead of requesting it again; it must
        // be a MapServiceInfo, or the cast throws into the catch below.
        if (serviceInfo != null) {
          mapServiceInfo = (MapServiceInfo) serviceInfo;
        } else {
          MapServiceInfoTask mapServiceInfoTask = new MapServiceInfoTask(getUrl(), credentials);
          mapServiceInfo = mapServiceInfoTask.fetchServiceInfo();
        }
        // A name set before initialization is kept; only a null or empty name takes the map name.
        if (this.getName() == null || this.getName().length() < 1)
          setName(mapServiceInfo.getMapName());

        //Map Service Layer specific methods/implementation
        capabilities = mapServiceInfo.getCapabilities();
        setFullExtent(mapServiceInfo.getFullExtent());
        setDefaultSpatialReference(mapServiceInfo.getSpatialReference());

        initializeMinMaxScale(mapServiceInfo.getMinScale(), mapServiceInfo.getMaxScale());
        setLayerInfos(mapServiceInfo.getLayers());
        com.esri.core.internal.value.TileInfo tileInfo = mapServiceInfo
            .getTileInfo();
        // Copies each level of detail's scale and resolution into parallel arrays at the same
        // index, e.g. three LODs give scales[0..2] and resolutions[0..2] in service order.
        List<LevelOfDetail> lods = tileInfo.levelOfDetails;
        int tileLevelLen = lods.size();
        double[] resolutions = new double[tileLevelLen];
        double[] scales = new double[tileLevelLen];
        for (int i = 0; i < lods.size(); i++) {
          scales[i] = lods.get(i).getScale();
          resolutions[i] = lods.get(i).getResolution();
        }

        TileInfo serviceTileInfo = new TileInfo(tileInfo.origin, scales,
            resolutions, tileLevelLen, tileInfo.dpi, tileInfo.tileWidth,
            tileInfo.tileHeight);
        this.setTileInfo(serviceTileInfo);

        // A preset initial extent is treated as WGS84 (4326) and projected into the service's
        // spatial reference, which is why setDefaultSpatialReference must run before this step.
        if (this.getInitialExtent() == null) {
          this.setInitialExtent(mapServiceInfo.getInitialExtent());
        } else {
					// Project the initial extent from WGS84
					SpatialReference wgs84 = SpatialReference.create(4326);
					Geometry projectedExtent = GeometryEngine.project(
							this.getInitialExtent(), wgs84,
							this.getDefaultSpatialReference());
					this.setInitialExtent((Envelope) projectedExtent);
        }

        // Base initialization runs only after tile info and extents are set, and the no-data probe
        // runs after that.
        super.initLayer();
        // Retrieve ETag from No-Data-Tile
        retrieveNoDataTileETag();
      } catch (Exception e) {
        Log.e("ArcGIS", "url =" + this.getUrl(), e);
        // Security failures report their own code as the status; every other failure reports
        // -1001.
        if (e instanceof EsriSecurityException)
          changeStatus(OnStatusChangedListener.STATUS.fromInt(((EsriSecurityException) e).getCode()));
        else
          changeStatus(OnStatusChangedListener.STATUS.fromInt(-1001));
      }
    }
  }

  /**
   * The list filled by buildLayerInfos becomes layers, and its return value becomes allLayers; a
   * null input empties layers but leaves allLayers as it was.
   */
  void setLayerInfos(LayerInfo[] layerInfos) {
    if (layerInfos != null) {
      ArrayList<ArcGISLayerInfo> childrenTemp = new ArrayList<ArcGISLayerInfo>();
      allLayers = ArcGISDynamicMapServiceLayer.buildLayerInfos(layerInfos,
          childrenTemp, null, null);
      layers = childrenTemp.toArray(new ArcGISLayerInfo[0]);
    } else {
      layers = new ArcGISLayerInfo[0];
    }
  }

  public ArcGISLayerInfo[] getLayers() {
    return layers;
  }

  public ArcGISLayerInfo[] getAllLayers() {
    return allLayers;
  }

  public String getCapabilities() {
    return capabilities;
  }

  @Override
  public ArcGISPopupInfo getPopupInfo(int index) {
    ArcGISPopupInfo info = super.getPopupInfo(index);
    // Layer details are fetched on first request. A failed fetch is only logged, so layerInfo
    // stays null and the next call tries again.
    if (info != null && info.layerInfo == null) {
      try {
        info.fetchLayerInfo(info.layerUrl, this.credentials);
      } catch (Exception e) {
        Log.e("ArcGIS", "url =" + this.getUrl(), e);
      }
    }
    return info;
  }

  /**
   * Returns the configured pop-up when there is one; otherwise builds one from the sublayer at
   * getUrl()/index, e.g. .../MapServer/2.
   */
  public ArcGISPopupInfo createPopupInfo(int index) {
    ArcGISPopupInfo info = this.getPopupInfo(index);
    if (info != null)
      return info;

    info = new ArcGISPopupInfo(new PopupInfo());
    try {
      info.fetchLayerInfo(this.getUrl() + "/" + index, this.credentials);
      LinkedHashMap<String, PopupFieldInfo> popupFieldMap =
          new LinkedHashMap<String, PopupFieldInfo>();
      // Adds one entry per layer field, keyed by field name and labelled with its alias;
      // LinkedHashMap keeps the service's field order.
      for (Field f : info.layerInfo.getFields()) {
        PopupFieldInfo popupFieldInfo = new PopupFieldInfo();
        popupFieldInfo.setFieldName(f.getName());
        popupFieldInfo.setLabel(f.getAlias());
        popupFieldMap.put(f.getName(), popupFieldInfo);
      }
      info.setFieldInfos(popupFieldMap);
    } catch (Exception e) {
      // On failure the new pop-up is still returned, possibly without field infos.
      Log.e("ArcGIS", "url =" + this.getUrl(), e);
    }
    return info;
  }

  /**
   * Returns true only when a response carries an etag header whose first value equals the known
   * no-data ETag. Responses without one, or any response while noDataTileEtag is null, return
   * false.
   */
  ResponseListener etagListener = new ResponseListener() {
    @Override
    public boolean onResponseInterception(HttpResponse response){
      Header[] etagHeaders = response.getHeaders("etag");
      if ((etagHeaders != null) && (etagHeaders.length > 0)) {
        return (noDataTileEtag != null && noDataTileEtag.equals(etagHeaders[0].getValue()));
      }
      return false;
    }
  };

  @Override
  protected byte[] getTile(int level, int col, int row) throws Exception {

    // Builds a new TileTask for each tile, with etagListener attached so responses matching the
    // no-data ETag are intercepted.
    TileKey tileKey = new TileKey(level, col, row);

    TileTask tileTask = new TileTask(tileKey, getUrl(),
        this.credentials);
    tileTask.setResponseListener(etagListener);

    return tileTask.fetchTile();
  }

  /**
   * Gets the Etag of the No Data Tile for a Cached map service.
   */
  protected void retrieveNoDataTileETag() {
    // Records the first etag header of the probe response and always returns true, which the code
    // names cancel.
    ResponseListener responseListener = new ResponseListener() {
      @Override
      public boolean onResponseInterception(HttpResponse httpResponse) {
        boolean cancel = true;
        org.apache.http.Header[] headers = httpResponse.getHeaders("etag");
        if ((headers != null) && (headers.length > 0)) {
          noDataTileEtag = headers[0].getValue();
          Log.d("NoDataTile", "ETag retrieved=" + noDataTileEtag);
        }
        return cancel;
      }
    };
    // The probe requests the no-data tile with level -1, column 0 and row 0.
    TileTask tileTask = new TileTask(new TileKey(-1, 0, 0), getUrl(),
            credentials);
    tileTask.setResponseListener(responseListener);
    try {
      // Retrieve ETag of the no data tile.
      tileTask.fetchTile();
    } catch (EsriServiceException tileEx) {
      // Any failure in the first request leaves no ETag, so etagListener then matches nothing.
      noDataTileEtag = null;
      Log.i("ArcGIS", "No data tile ETag couldn't be retrieved");
    } catch (Exception ex) {
      noDataTileEtag = null;
      Log.e("ArcGIS", "No data tile ETag couldn't be retrieved", ex);
    }
    try {
      // Retrieve ETag of No data tile and check if data matches by testing the image for pixels with 0 opacity.
      tileTask.setResponseListener(null);
      byte[] bytes = tileTask.fetchTile();
      Bitmap image = BitmapFactory.decodeStream(new ByteArrayInputStream(bytes));
      boolean allZeroOpacity = true;
      for (int i = 0; i != image.getWidth(); i++)
        for (int j = 0; j != image.getHeight(); j++)
          if ((image.getPixel(i, j) & 0xFF000000) != 0) {
            allZeroOpacity = false;
            break;
          }
      image.recycle();
      // A fully transparent no-data tile clears the ETag, so ETag matching is used only when that
      // tile has visible pixels.
      if (allZeroOpacity) {
        Log.d("ArcGIS", "Blank");
        noDataTileEtag = null;
      } else
        Log.d("ArcGIS", "Not blank");
    } catch (Exception ex) {
      Log.e("ArcGIS", "No data tile ETag couldn't be retrieved", ex);
    }
  }

  /**
   * Retrieves the legend information of all layers when the legend is shown.
   *
   * @return boolean whether retrieved.
   */
  public boolean retrieveLegendInfo() {

    // Once a fetch succeeds, legend info is never fetched again. While the legend is hidden,
    // nothing is fetched and false is returned unless an earlier fetch succeeded.
    if (!legendRetrieved) {
      if (this.isShowLegend()) {
        MapServiceInfo mapInfo = (MapServiceInfo) serviceInfo;
        legendRetrieved = ArcGISDynamicMapServiceLayer.fetchLegendInfo(mapInfo, allLayers, getCredentials());
      }
    }
    return legendRetrieved;
  }

}
