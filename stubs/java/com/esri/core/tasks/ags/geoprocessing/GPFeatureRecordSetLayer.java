// Stand-in for com.esri.core.tasks.ags.geoprocessing.GPFeatureRecordSetLayer of the ArcGIS mapping SDK (ArcGIS Runtime for
// Android), which can't be had: only the members the tree calls.
package com.esri.core.tasks.ags.geoprocessing;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

public class GPFeatureRecordSetLayer extends GPParameter {

  private static final long serialVersionUID = 1L;
  private com.esri.core.map.FeatureSet value;

  public GPFeatureRecordSetLayer(String name) {
    this.setParamName(name);
    dataType = "GPFeatureRecordSetLayer";
  }

  @Override
  public void fromJson(JsonParser jp) throws Exception {
    if (jp.getCurrentToken() == JsonToken.START_OBJECT) value = com.esri.core.map.FeatureSet.fromJson(jp);
  }

  @Override
  public String generateValueParams() throws Exception {
    return value == null ? null : com.esri.core.map.FeatureSet.toJson(value);
  }
}
