// Stand-in for com.esri.android.map.ags.ArcGISFeatureLayer of the ArcGIS mapping SDK (ArcGIS Runtime for Android), which can't be had:
// only the members the tree calls.
package com.esri.android.map.ags;

import com.esri.android.map.GraphicsLayer;
import com.esri.core.geometry.Geometry;
import com.esri.core.io.UserCredentials;
import com.esri.core.map.FeatureSet;
import com.esri.core.map.Field;
import com.esri.core.map.Graphic;

/**
 * A graphics layer holding the features of a feature service layer or of a feature collection given
 * with its layer definition; refresh() re-adds the feature set's graphics.
 */
public class ArcGISFeatureLayer extends GraphicsLayer {

  public enum MODE { SNAPSHOT, ONDEMAND, SELECTION }

  private final String url;
  private FeatureSet featureSet;
  private Geometry.Type geometryType;

  public ArcGISFeatureLayer(String url, String definitionExpression, MODE mode, boolean initLayer, UserCredentials credentials) {
    super(initLayer);
    this.url = url;
    setCredentials(credentials);
  }

  public ArcGISFeatureLayer(String layerDefinition, Object options, FeatureSet featureSet, UserCredentials credentials, boolean initLayer) {
    super(initLayer);
    this.url = null;
    this.featureSet = featureSet;
    setCredentials(credentials);
    refresh();
  }

  public ArcGISFeatureLayer(String url, MODE mode, UserCredentials credentials) {
    this(url, null, mode, true, credentials);
  }

  public String getUrl() { return url; }

  @Override
  protected void initLayer() {
    super.initLayer();
    initialUpdate();
  }

  /** Shows the features known once the layer is initialized. */
  protected void initialUpdate() { refresh(); }

  public Field[] getFields() {
    return featureSet == null || featureSet.getFields() == null ? new Field[0] : featureSet.getFields().toArray(new Field[0]);
  }

  public Geometry.Type getGeometryType() { return geometryType; }

  public void refresh() {
    if (featureSet == null || featureSet.getGraphics() == null) return;
    removeAll();
    for (Graphic g : featureSet.getGraphics()) {
      if (geometryType == null && g.getGeometry() != null) geometryType = g.getGeometry().getType();
      addGraphic(g);
    }
  }

  public void clear() { removeAll(); }
}
