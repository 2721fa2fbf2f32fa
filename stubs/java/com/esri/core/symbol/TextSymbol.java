// Stand-in for com.esri.core.symbol.TextSymbol of the ArcGIS mapping SDK (ArcGIS Runtime for Android), which can't be had:
// only the members the tree calls.
package com.esri.core.symbol;

import java.io.StringWriter;

import com.esri.core.internal.util.JsonUtils;

import org.codehaus.jackson.JsonGenerator;
import org.codehaus.jackson.JsonNode;

public class TextSymbol extends MarkerSymbol {

  private static final long serialVersionUID = 1L;
  public static final String TYPE = "esriTS";

  String text;
  int color;
  float size;

  public TextSymbol(JsonNode json) throws Exception {
    super(json);
    text = JsonUtils.getStringValue(json, "text");
    color = JsonUtils.readColorField(json, "color", 0xff000000);
    JsonNode font = json.get("font");
    size = font == null ? 10 : JsonUtils.getFloatValue(font, "size", 10);
  }

  public String getText() { return text; }

  public void setText(String text) { this.text = text; }

  public float getSize() { return size; }

  @Override
  public String toJson() throws Exception {
    StringWriter writer = new StringWriter();
    JsonGenerator gen = JsonUtils.createGenerator(writer);
    gen.writeStartObject();
    JsonUtils.writeOptionalStringField(gen, "type", TYPE);
    JsonUtils.writeOptionalStringField(gen, "text", text);
    JsonUtils.writeColorField(gen, "color", color);
    writeFields(gen);
    // The font object gets only its size here; the SDK class also writes the font's other
    // settings, such as its family.
    gen.writeObjectFieldStart("font");
    JsonUtils.writeFloatField(gen, "size", size);
    gen.writeEndObject();
    gen.writeEndObject();
    gen.close();
    return writer.toString();
  }

  @Override
  public Symbol copy() throws Exception {
    return new TextSymbol(JsonUtils.readTree(JsonUtils.createParserFromString(toJson())));
  }
}
