// Stand-in for com.esri.core.tasks.ags.geoprocessing.GPLong of the ArcGIS mapping SDK (ArcGIS Runtime for
// Android), which can't be had: only the members the tree calls.
package com.esri.core.tasks.ags.geoprocessing;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

public class GPLong extends GPParameter {

  private static final long serialVersionUID = 1L;
  private Long value;

  public GPLong(String name) {
    this.setParamName(name);
    dataType = "GPLong";
  }

  @Override
  public void fromJson(JsonParser jp) throws Exception {
    if (jp.getCurrentToken() == JsonToken.VALUE_NUMBER_INT) value = jp.getLongValue();
  }

  @Override
  public String generateValueParams() throws Exception {
    return value == null ? null : value.toString();
  }
}
