// Stand-in for com.esri.core.tasks.ags.geoprocessing.GPBoolean of the ArcGIS mapping SDK (ArcGIS Runtime for
// Android), which can't be had: only the members the tree calls.
package com.esri.core.tasks.ags.geoprocessing;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

public class GPBoolean extends GPParameter {

  private static final long serialVersionUID = 1L;
  private Boolean value;

  public GPBoolean(String name) {
    this.setParamName(name);
    dataType = "GPBoolean";
  }

  @Override
  public void fromJson(JsonParser jp) throws Exception {
    if (jp.getCurrentToken() == JsonToken.VALUE_TRUE || jp.getCurrentToken() == JsonToken.VALUE_FALSE) value = jp.getBooleanValue();
  }

  @Override
  public String generateValueParams() throws Exception {
    return value == null ? null : value.toString();
  }
}
