// Stand-in for com.esri.core.portal.WebMapLayer of the ArcGIS mapping SDK (ArcGIS Runtime for Android),
// which can't be had: only the members the tree calls.
package com.esri.core.portal;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import com.esri.android.map.ags.ArcGISFeatureLayer;
import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.internal.util.JsonUtils;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.JsonParser;

/** One operational or basemap layer of a web map, as the web map JSON describes it. */
public class WebMapLayer {

  public enum Type { ARCGIS_MAP, ARCGIS_TILED, ARCGIS_FEATURE, ARCGIS_IMAGE, BING, OSM, CSV, WMS, KML, UNKNOWN }

  String id, url, title, layerDefinitionOverride, columnDelimiter, latitudeFieldName, longitudeFieldName, wmsVersion, mapUrl, owningSystemUrl;
  public String itemId, layerDefinition;
  public boolean _isBaseLayer;
  Type type = Type.UNKNOWN;
  boolean visible = true, showLegend = true, reference;
  double minScale, maxScale;
  float opacity = 1;
  int[] visibleLayers, invisibleLegendLayers, bandIds, visibleFolders;
  public List<WebMapSubLayer> subLayers;
  public List<Integer> visibleLayerIds;
  public WebMapPopupInfo popupInfo;
  FeatureCollection featureCollection;
  ArcGISFeatureLayer.MODE mode;
  Object capabilitiesOverride;
  Envelope extent;
  List<SpatialReference> spatialRefs;
  List<String> wmsVisibleLayers;

  public String getID() { return id; }
  public String getUrl() { return url; }
  public String getTitle() { return title; }
  public Type getType() { return type; }
  public boolean isVisible() { return visible; }
  public boolean isShowLegend() { return showLegend; }
  public boolean isReference() { return reference; }
  public boolean isFeatureCollection() { return featureCollection != null; }
  public FeatureCollection getFeatureCollection() { return featureCollection; }
  public double getMinScale() { return minScale; }
  public double getMaxScale() { return maxScale; }
  public float getOpacity() { return opacity; }
  public int[] getVisibleLayers() { return visibleLayers; }
  public int[] getInvisibleLegendLayers() { return invisibleLegendLayers; }
  public int[] getBandIds() { return bandIds; }
  public int[] getVisibleFolders() { return visibleFolders; }
  public List<WebMapSubLayer> getLayers() { return subLayers; }
  public WebMapPopupInfo getWebMapPopupInfo() { return popupInfo; }
  public String getLayerDefinitionOverride() { return layerDefinitionOverride; }
  public ArcGISFeatureLayer.MODE getMode() { return mode; }
  public Object getCapabilitiesOverride() { return capabilitiesOverride; }
  public String getColumnDelimiter() { return columnDelimiter; }
  public String getLatitudeFieldName() { return latitudeFieldName; }
  public String getLongitudeFieldName() { return longitudeFieldName; }
  public String getWmsVersion() { return wmsVersion; }
  public String getMapUrl() { return mapUrl; }
  public Envelope getExtent() { return extent; }
  public List<SpatialReference> getSpatialRefs() { return spatialRefs; }
  public List<String> getWmsVisibleLayers() { return wmsVisibleLayers; }
  public String fetchOwningSystemURL() { return owningSystemUrl; }

  private static JsonParser parser(JsonNode n) throws Exception {
    JsonParser p = JsonUtils.createParserFromString(n.toString());
    p.nextToken();
    return p;
  }

  private static int[] ints(JsonNode n) {
    if (!n.isArray()) return null;
    int[] a = new int[n.size()];
    for (int i = 0; i < a.length; i++) a[i] = n.get(i).getIntValue();
    return a;
  }

  private static Type type(String layerType, String url) {
    if (layerType == null) return url != null && url.contains("BingMaps") ? Type.BING : Type.UNKNOWN;
    if (layerType.equals("ArcGISMapServiceLayer")) return Type.ARCGIS_MAP;
    if (layerType.equals("ArcGISTiledMapServiceLayer")) return Type.ARCGIS_TILED;
    if (layerType.equals("ArcGISFeatureLayer")) return Type.ARCGIS_FEATURE;
    if (layerType.equals("ArcGISImageServiceLayer")) return Type.ARCGIS_IMAGE;
    if (layerType.startsWith("BingMaps")) return Type.BING;
    if (layerType.equals("OpenStreetMap")) return Type.OSM;
    if (layerType.equals("CSV")) return Type.CSV;
    if (layerType.equals("WMS")) return Type.WMS;
    if (layerType.equals("KML")) return Type.KML;
    return Type.UNKNOWN;
  }

  public static WebMapLayer fromJson(JsonParser jp) throws Exception {
    JsonNode n = JsonUtils.readTree(jp);
    if (n == null || !n.isObject()) return null;
    WebMapLayer l = new WebMapLayer();
    l.id = n.path("id").getTextValue();
    l.url = n.path("url").getTextValue();
    l.title = n.path("title").getTextValue();
    l.itemId = n.path("itemId").getTextValue();
    l.type = type(n.path("layerType").getTextValue(), l.url);
    if (n.has("visibility")) l.visible = n.path("visibility").getBooleanValue();
    if (n.has("showLegend")) l.showLegend = n.path("showLegend").getBooleanValue();
    l.reference = n.path("isReference").getBooleanValue();
    if (n.has("opacity")) l.opacity = (float) n.path("opacity").getDoubleValue();
    l.minScale = n.path("minScale").getDoubleValue();
    l.maxScale = n.path("maxScale").getDoubleValue();
    l.visibleLayers = ints(n.path("visibleLayers"));
    l.bandIds = ints(n.path("bandIds"));
    l.visibleFolders = ints(n.path("visibleFolders"));
    if (n.has("mode")) l.mode = ArcGISFeatureLayer.MODE.values()[Math.min(2, n.path("mode").getIntValue())];
    l.layerDefinitionOverride = n.path("layerDefinition").path("definitionExpression").getTextValue();
    if (n.has("layerDefinition")) l.layerDefinition = n.path("layerDefinition").toString();
    l.columnDelimiter = n.path("columnDelimiter").getTextValue();
    l.latitudeFieldName = n.path("locationInfo").path("latitudeFieldName").getTextValue();
    l.longitudeFieldName = n.path("locationInfo").path("longitudeFieldName").getTextValue();
    l.wmsVersion = n.path("version").getTextValue();
    l.mapUrl = n.path("mapUrl").getTextValue();
    JsonNode e = n.path("extent");
    if (e.isArray() && e.size() == 2)
      l.extent = new Envelope(e.get(0).get(0).getDoubleValue(), e.get(0).get(1).getDoubleValue(), e.get(1).get(0).getDoubleValue(), e.get(1).get(1).getDoubleValue());
    if (n.path("spatialReferences").isArray()) {
      l.spatialRefs = new ArrayList<SpatialReference>();
      for (JsonNode s : n.path("spatialReferences")) l.spatialRefs.add(SpatialReference.create(s.getIntValue()));
    }
    if (n.path("visibleLayers").isArray() && n.path("visibleLayers").size() > 0 && n.path("visibleLayers").get(0).isTextual()) {
      l.wmsVisibleLayers = new ArrayList<String>();
      for (Iterator<JsonNode> it = n.path("visibleLayers").getElements(); it.hasNext();) l.wmsVisibleLayers.add(it.next().getTextValue());
    }
    if (n.path("layers").isArray()) {
      l.subLayers = new ArrayList<WebMapSubLayer>();
      for (JsonNode s : n.path("layers")) l.subLayers.add(WebMapSubLayer.fromJson(parser(s)));
    }
    if (n.has("popupInfo")) l.popupInfo = WebMapPopupInfo.fromJson(parser(n.path("popupInfo")));
    if (n.has("featureCollection")) l.featureCollection = FeatureCollection.fromJson(parser(n.path("featureCollection")));
    return l;
  }
}
