// Stand-in for com.esri.core.symbol.SimpleMarkerSymbol of the ArcGIS mapping SDK (ArcGIS Runtime for Android), which can't be had:
// only the members the tree calls.
package com.esri.core.symbol;

import java.io.StringWriter;

import com.esri.core.internal.util.JsonUtils;

import org.codehaus.jackson.JsonGenerator;
import org.codehaus.jackson.JsonNode;

public class SimpleMarkerSymbol extends MarkerSymbol {

  private static final long serialVersionUID = 1L;
  public static final String TYPE = "esriSMS";

  int color;
  float size;

  public SimpleMarkerSymbol(JsonNode json) throws Exception {
    super(json);
    color = JsonUtils.readColorField(json, "color", 0xff000000);
    size = JsonUtils.getFloatValue(json, "size", 8);
  }

  @Override
  public String toJson() throws Exception {
    StringWriter writer = new StringWriter();
    JsonGenerator gen = JsonUtils.createGenerator(writer);
    gen.writeStartObject();
    // No style field is written, unlike the SDK class, which writes the marker's style.
    JsonUtils.writeOptionalStringField(gen, "type", TYPE);
    JsonUtils.writeColorField(gen, "color", color);
    JsonUtils.writeFloatField(gen, "size", size);
    writeFields(gen);
    gen.writeEndObject();
    gen.close();
    return writer.toString();
  }

  @Override
  public Symbol copy() throws Exception {
    return new SimpleMarkerSymbol(JsonUtils.readTree(JsonUtils.createParserFromString(toJson())));
  }
}
