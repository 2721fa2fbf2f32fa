// Stand-in for com.esri.core.symbol.SimpleLineSymbol of the ArcGIS mapping SDK (ArcGIS Runtime for Android), which can't be had:
// only the members the tree calls.
package com.esri.core.symbol;

import java.io.StringWriter;

import com.esri.core.internal.util.JsonUtils;

import org.codehaus.jackson.JsonGenerator;
import org.codehaus.jackson.JsonNode;

public class SimpleLineSymbol extends LineSymbol {

  private static final long serialVersionUID = 1L;
  public static final String TYPE = "esriSLS";

  public enum STYLE {
    SOLID("esriSLSSolid"), DASH("esriSLSDash"), DOT("esriSLSDot"), DASHDOT("esriSLSDashDot"),
    DASHDOTDOT("esriSLSDashDotDot"), NULL("esriSLSNull");

    final String value;

    STYLE(String value) { this.value = value; }

    static STYLE fromString(String s) {
      for (STYLE st : values())
        if (st.value.equals(s)) return st;
      return SOLID;
    }
  }

  STYLE style = STYLE.SOLID;

  public SimpleLineSymbol(int color, float width) {
    this.color = color;
    this.width = width;
  }

  public SimpleLineSymbol(int color, float width, STYLE style) {
    this(color, width);
    this.style = style;
  }

  public SimpleLineSymbol(JsonNode json) throws Exception {
    super(json);
    style = STYLE.fromString(JsonUtils.getStringValue(json, "style"));
  }

  @Override
  public String toJson() throws Exception {
    StringWriter writer = new StringWriter();
    JsonGenerator gen = JsonUtils.createGenerator(writer);
    gen.writeStartObject();
    JsonUtils.writeOptionalStringField(gen, "type", TYPE);
    JsonUtils.writeOptionalStringField(gen, "style", style.value);
    writeFields(gen);
    gen.writeEndObject();
    gen.close();
    return writer.toString();
  }

  @Override
  public Symbol copy() throws Exception {
    SimpleLineSymbol s = new SimpleLineSymbol(color, width, style);
    s.antiAlias = antiAlias;
    return s;
  }
}
