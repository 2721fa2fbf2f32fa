/*
 * Base for color ramps that share one JSON shape: toJson opens an object, lets writeFields fill
 * it, closes it and returns the text. Subclasses override writeFields, call the base version so
 * the type field comes first, and then add their own fields.
 */
package com.esri.core.internal.value;

import java.io.IOException;
import java.io.StringWriter;

import org.codehaus.jackson.JsonGenerationException;
import org.codehaus.jackson.JsonGenerator;
import org.codehaus.jackson.JsonNode;

import com.esri.core.internal.util.JsonUtils;

public abstract class ColorRamp {
  private static final String TYPE_KEY = "type";
  private String typeName;

  public ColorRamp(JsonNode node) {
    typeName = JsonUtils.getStringValue(node, TYPE_KEY);
  }

  protected ColorRamp(String typeName) {
    this.typeName = typeName;
  }

  public String toJson() throws Exception {
    StringWriter writer = new StringWriter();
    JsonGenerator jsonGen = JsonUtils.createGenerator(writer);
    jsonGen.writeStartObject();
    writeFields(jsonGen);
    jsonGen.writeEndObject();
    // Closing flushes the generator into the StringWriter, so reading the writer before this could
    // return partial text.
    jsonGen.close();
    return writer.toString();
  }

  protected void writeFields(JsonGenerator generator) throws IOException,
      JsonGenerationException, Exception {
    generator.writeStringField("type", typeName);
  }
}
