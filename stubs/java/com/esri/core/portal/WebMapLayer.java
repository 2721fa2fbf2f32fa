// Stand-in for com.esri.core.portal.WebMapLayer of the ArcGIS mapping SDK (ArcGIS Runtime for Android), which can't be had:
// only the members the tree calls.
package com.esri.core.portal;

import com.esri.android.map.ags.ArcGISFeatureLayer;
import java.util.List;

import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.SpatialReference;

import org.codehaus.jackson.JsonParser;


/** One operational or basemap layer of a web map, as its JSON describes it. */
public class WebMapLayer {
  String id;
  public String getID() { return id; }
  String owningSystemUrl;
  public String fetchOwningSystemURL() { return owningSystemUrl; }
  String url;
  public String getUrl() { return url; }
  public boolean _isBaseLayer;
  boolean featureCollection;
  public boolean isFeatureCollection() { return featureCollection; }
  String title;
  public String getTitle() { return title; }
  Type type;
  public Type getType() { return type; }
  public enum Type { ARCGIS_MAP, ARCGIS_FEATURE, ARCGIS_IMAGE, BING, OSM, CSV, WMS, KML, FEATURE_COLLECTION }
  boolean visible;
  public boolean isVisible() { return visible; }
  List<WebMapSubLayer> layers;
  public List<WebMapSubLayer> getLayers() { return layers; }
  WebMapPopupInfo webMapPopupInfo;
  public WebMapPopupInfo getWebMapPopupInfo() { return webMapPopupInfo; }
  double minScale;
  public double getMinScale() { return minScale; }
  double maxScale;
  public double getMaxScale() { return maxScale; }
  float opacity;
  public float getOpacity() { return opacity; }
  boolean showLegend;
  public boolean isShowLegend() { return showLegend; }
  int[] visibleLayers;
  public int[] getVisibleLayers() { return visibleLayers; }
  int[] invisibleLegendLayers;
  public int[] getInvisibleLegendLayers() { return invisibleLegendLayers; }
  int[] bandIds;
  public int[] getBandIds() { return bandIds; }
  String layerDefinitionOverride;
  public String getLayerDefinitionOverride() { return layerDefinitionOverride; }
  ArcGISFeatureLayer.MODE mode;
  public ArcGISFeatureLayer.MODE getMode() { return mode; }
  Object capabilitiesOverride;
  public Object getCapabilitiesOverride() { return capabilitiesOverride; }
  int[] visibleFolders;
  public int[] getVisibleFolders() { return visibleFolders; }
  String columnDelimiter;
  public String getColumnDelimiter() { return columnDelimiter; }
  String latitudeFieldName;
  public String getLatitudeFieldName() { return latitudeFieldName; }
  String longitudeFieldName;
  public String getLongitudeFieldName() { return longitudeFieldName; }
  String wmsVersion;
  public String getWmsVersion() { return wmsVersion; }
  String mapUrl;
  public String getMapUrl() { return mapUrl; }
  Envelope extent;
  public Envelope getExtent() { return extent; }
  List<SpatialReference> spatialRefs;
  public List<SpatialReference> getSpatialRefs() { return spatialRefs; }
  List<String> wmsVisibleLayers;
  public List<String> getWmsVisibleLayers() { return wmsVisibleLayers; }
  FeatureCollection featureCollectionValue;
  public FeatureCollection getFeatureCollection() { return featureCollectionValue; }
  boolean reference;
  public boolean isReference() { return reference; }
  public static WebMapLayer fromJson(JsonParser a0) throws Exception { return com.esri.core.internal.util.JsonFields.fill(new WebMapLayer(), a0); }
  public String itemId;
  public String layerDefinition;
  public WebMapPopupInfo popupInfo;
  public List<WebMapSubLayer> subLayers;
  public List<Integer> visibleLayerIds;
}
