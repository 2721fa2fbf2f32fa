// Stand-in for com.esri.core.tasks.ags.geoprocessing.GPDouble of the ArcGIS mapping SDK (ArcGIS Runtime for
// Android), which can't be had: only the members the tree calls.
package com.esri.core.tasks.ags.geoprocessing;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

public class GPDouble extends GPParameter {

  private static final long serialVersionUID = 1L;
  private Double value;

  public GPDouble(String name) {
    this.setParamName(name);
    dataType = "GPDouble";
  }

  @Override
  public void fromJson(JsonParser jp) throws Exception {
    if (jp.getCurrentToken().isNumeric()) value = jp.getDoubleValue();
  }

  @Override
  public String generateValueParams() throws Exception {
    return value == null ? null : value.toString();
  }
}
