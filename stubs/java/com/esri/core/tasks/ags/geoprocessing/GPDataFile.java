// Stand-in for com.esri.core.tasks.ags.geoprocessing.GPDataFile of the ArcGIS mapping SDK (ArcGIS Runtime for
// Android), which can't be had: only the members the tree calls.
package com.esri.core.tasks.ags.geoprocessing;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

public class GPDataFile extends GPParameter {

  private static final long serialVersionUID = 1L;
  private String value;

  public GPDataFile(String name) {
    this.setParamName(name);
    dataType = "GPDataFile";
  }

  @Override
  public void fromJson(JsonParser jp) throws Exception {
    // {"url": "..."}
    if (jp.getCurrentToken() == JsonToken.START_OBJECT)
      while (jp.nextToken() != JsonToken.END_OBJECT) {
        String n = jp.getCurrentName();
        jp.nextToken();
        if ("url".equals(n)) value = jp.getText();
        else jp.skipChildren();
      }
  }

  @Override
  public String generateValueParams() throws Exception {
    return value == null ? null : "{\"url\":\"" + value + "\"}";
  }
}
