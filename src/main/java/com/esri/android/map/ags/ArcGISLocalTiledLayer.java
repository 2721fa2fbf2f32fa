/*
 * Displays tiles from a local tile package through a native layer handle. initLayer creates the
 * handle and checks that the path taken from the layer URL exists. It then opens that path
 * natively and copies the native spatial reference into the layer before reporting INITIALIZED.
 * getLayers reads layer descriptions from one of two sources: a service description JSON found
 * above an unpacked directory, or legend JSON returned by the native layer. It walks the JSON with
 * three nested parsers.
 */
package com.esri.android.map.ags;

import android.util.Log;

import com.esri.android.map.TiledLayer;
import com.esri.android.map.event.OnStatusChangedListener;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.internal.util.JsonUtils;
import com.esri.core.io.UserCredentials;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

public class ArcGISLocalTiledLayer extends TiledLayer {
  native long nativeCreateLayer();

  native boolean nativeInitialize(long layerPtr, String path);

  native double[] nativeGetLODScales(long layerPtr);

  native int nativeGetSpatialReference(long layerPtr);

  native String nativeGetLegendJson(long layerPtr);

  public ArcGISLocalTiledLayer(String tpkFilePath) {
    this(tpkFilePath, true);
  }

  /**
   * When initNow is false, initLayer is not run here, so the layer stays uninitialized until
   * something calls initLayer.
   */
  public ArcGISLocalTiledLayer(String tpkFilePath, boolean initNow) {
    super(tpkFilePath, true);
    if (initNow) {
      initLayer();
    }
  }

  @Override
  protected long create() {
    return nativeCreateLayer();
  }

  @Override
  protected void initLayer() {
    // Creates the native handle only when none exists yet, so repeated calls reuse the same
    // handle.
    if (0 == this.nativeHandle)
      nativeHandle = create();

    int status = 0;

    // Creation failed: report status -1000 and stop before any native call receives a zero handle.
    if (nativeHandle == 0) {
      status = -1000;
      changeStatus(OnStatusChangedListener.STATUS.fromInt(status));
      return;
    }

    try{
      URL url= new URL(this.getUrl());
      String filePath = url.getFile();

      File file = new File(filePath);
      // The short-circuit keeps nativeInitialize from being called on a missing path; a missing
      // file and a failed native open both give status -1001.
      if (file.exists() && nativeInitialize(nativeHandle, filePath)) {
        // The native layer reports the spatial reference as an integer ID, which
        // SpatialReference.create turns into the default reference.
        this.setDefaultSpatialReference(SpatialReference.create(nativeGetSpatialReference(nativeHandle)));
        this.setFullExtent(getFullExtent());
        changeStatus(OnStatusChangedListener.STATUS.INITIALIZED);
      }
      else {
        Log.e("ArcGIS", "url =" + this.getUrl() + " is invalid path." );
        status = -1001;
        changeStatus(OnStatusChangedListener.STATUS.fromInt(status));
      }
    }
    catch(Exception e){
      Log.e("ArcGIS", "url =" + this.getUrl(), e);
      status = -1001;
      changeStatus(OnStatusChangedListener.STATUS.fromInt(status));//means not initialized
    }
  }

  @Override
  public void reinitializeLayer(UserCredentials userCreds) {
	  super.reinitializeLayer(userCreds);
	}

  /**
   * Swaps in a different package path, then reinitializes through the base class with null
   * credentials.
   */
  public void reinitializeLayer(String tpkFile) {
    setUrl(tpkFile);
    super.reinitializeLayer(null);
  }

  /**
   * Any exception while reading is logged, and the list gathered so far is returned, so callers
   * get an empty or partial list rather than an error.
   */
  public List<ArcGISLayerInfo> getLayers() {
    ArrayList<ArcGISLayerInfo> layerInfos = new ArrayList<ArcGISLayerInfo>();
    JsonParser jp = null;
    try {
      URL url = new URL(this.getUrl());
      String filePath = url.getFile();
      File dirFile = new File(filePath);
      // A directory is treated as an unpacked package, and the description is looked up two levels
      // above it, e.g. /x/pkg/v101/Layers gives
      // /x/pkg/servicedescriptions/mapserver/mapserver.json.
      if (dirFile.isDirectory()) {
        String pathStr = dirFile.getParentFile().getParentFile().getAbsolutePath() + "/servicedescriptions/mapserver/mapserver.json";
        File f = new File(pathStr);

        if (f.exists()) {
          jp = JsonUtils.createParserFromStream(new FileInputStream(f));
          // Advances to the root token, because parseResources expects the parser to sit on
          // START_OBJECT.
          jp.nextToken();
          parseResources(jp, layerInfos);
          jp.close();
        }
      }
      else {
        // For a package file, the layer descriptions come from the native layer's legend JSON;
        // null or empty JSON leaves the list empty.
        String legendJson = nativeGetLegendJson(nativeHandle);
        if (legendJson != null && legendJson.length() > 0) {
          jp = JsonUtils.createParserFromString(legendJson);
          parseLayers(jp, layerInfos);
        }
      }
    }
    catch (Exception e) {
      if (null != jp) {
        try {
          jp.close();
        } catch (IOException e1) {
          Log.d("ArcGIS", e1.toString());
        }
      }
      Log.d("ArcGIS", e.toString());
    }

    return layerInfos;
  }

  /**
   * Reads the top-level object's layers array, turning each element into an ArcGISLayerInfo and
   * dropping null results; every other member is skipped whole with skipChildren.
   */
  private static void parseLayers(JsonParser jp, List<ArcGISLayerInfo> layerInfos) throws Exception {
    if (jp == null || !JsonUtils.atObjectStart(jp))
      return;

    while (jp.nextToken() != JsonToken.END_OBJECT) {
      String name = jp.getCurrentName();
      jp.nextToken();
      if ("layers".equals(name)) {
        if (jp.getCurrentToken() == JsonToken.START_ARRAY) {
          while (jp.nextToken() != JsonToken.END_ARRAY) {
            ArcGISLayerInfo layerInfo = ArcGISLayerInfo.fromJson(jp);
            if (layerInfo != null) {
              layerInfos.add(layerInfo);
            }
          }
        }
      }
      else
        jp.skipChildren();
    }
  }

  /**
   * Walks the resources array and hands each element's contents object to parseLayers, so the path
   * read from the file is resources[].contents.layers[].
   */
  private static void parseResources(JsonParser jp, List<ArcGISLayerInfo> layerInfos) throws Exception {
    if (jp.getCurrentToken() != JsonToken.START_OBJECT)
      return;

    while (jp.nextToken() != JsonToken.END_OBJECT) {
      String name = jp.getCurrentName();
      jp.nextToken();
      if ("resources".equals(name)) {
        if (jp.getCurrentToken() == JsonToken.START_ARRAY) {
          while (jp.nextToken() != JsonToken.END_ARRAY) {
            parseContents(jp, layerInfos);
          }
        }
      }
      else
        jp.skipChildren();

    }

  }

  private static void parseContents(JsonParser jp, List<ArcGISLayerInfo> layerInfos) throws Exception {
    if (jp.getCurrentToken() != JsonToken.START_OBJECT)
      return;

    while (jp.nextToken() != JsonToken.END_OBJECT) {
      String name = jp.getCurrentName();
      jp.nextToken();
      if ("contents".equals(name)) {
        parseLayers(jp, layerInfos);
      }
      else
        jp.skipChildren();

    }

  }
}
