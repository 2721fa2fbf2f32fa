// Stand-in for com.esri.core.symbol.SimpleFillSymbol of the ArcGIS mapping SDK (ArcGIS Runtime for Android), which can't be had:
// only the members the tree calls.
package com.esri.core.symbol;

import java.io.StringWriter;

import com.esri.core.internal.util.JsonUtils;

import org.codehaus.jackson.JsonGenerator;
import org.codehaus.jackson.JsonNode;

public class SimpleFillSymbol extends FillSymbol {

  private static final long serialVersionUID = 1L;
  public static final String TYPE = "esriSFS";

  public SimpleFillSymbol(int color) {
    this.color = color;
  }

  public SimpleFillSymbol(JsonNode json) throws Exception {
    super(json);
  }

  @Override
  public String toJson() throws Exception {
    StringWriter writer = new StringWriter();
    JsonGenerator gen = JsonUtils.createGenerator(writer);
    gen.writeStartObject();
    JsonUtils.writeOptionalStringField(gen, "type", TYPE);
    // Always writes the solid style, as this stub keeps no fill style; the SDK class writes the
    // symbol's own style.
    JsonUtils.writeOptionalStringField(gen, "style", "esriSFSSolid");
    writeFields(gen);
    gen.writeEndObject();
    gen.close();
    return writer.toString();
  }

  @Override
  public Symbol copy() throws Exception {
    SimpleFillSymbol s = new SimpleFillSymbol(color);
    s.outline = outline == null ? null : (LineSymbol) outline.copy();
    return s;
  }
}
