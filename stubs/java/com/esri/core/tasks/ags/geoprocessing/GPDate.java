// Stand-in for com.esri.core.tasks.ags.geoprocessing.GPDate of the ArcGIS mapping SDK (ArcGIS Runtime for
// Android), which can't be had: only the members the tree calls.
package com.esri.core.tasks.ags.geoprocessing;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

public class GPDate extends GPParameter {

  private static final long serialVersionUID = 1L;
  private java.util.Date value;

  public GPDate(String name) {
    this.setParamName(name);
    dataType = "GPDate";
  }

  @Override
  public void fromJson(JsonParser jp) throws Exception {
    if (jp.getCurrentToken() == JsonToken.VALUE_NUMBER_INT) value = new java.util.Date(jp.getLongValue());
  }

  @Override
  public String generateValueParams() throws Exception {
    return value == null ? null : Long.toString(value.getTime());
  }
}
