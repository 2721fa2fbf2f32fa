// Stand-in for com.esri.core.tasks.ags.geoprocessing.GPLinearUnit of the ArcGIS mapping SDK (ArcGIS Runtime for
// Android), which can't be had: only the members the tree calls.
package com.esri.core.tasks.ags.geoprocessing;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

public class GPLinearUnit extends GPParameter {

  private static final long serialVersionUID = 1L;
  private String value;

  public GPLinearUnit(String name) {
    this.setParamName(name);
    dataType = "GPLinearUnit";
  }

  @Override
  public void fromJson(JsonParser jp) throws Exception {
    // {"distance": d, "units": "esriMeters"}; kept as its JSON text
    if (jp.getCurrentToken() == JsonToken.START_OBJECT) value = com.esri.core.internal.util.JsonUtils.readTree(jp).toString();
  }

  @Override
  public String generateValueParams() throws Exception {
    return value;
  }
}
