/*
 * Pairs a base symbol with a color ramp and converts the pair to and from JSON. The JsonNode
 * constructor reads type, baseSymbol and colorRamp, choosing the ramp class from the ramp's own
 * type tag. toJson opens an object, lets writeFields fill it and returns the text, and subclasses
 * can extend writeFields the way ColorRamp's subclasses do.
 */
package com.esri.core.internal.value;

import com.esri.core.symbol.Symbol;

import java.io.IOException;
import java.io.StringWriter;

import org.codehaus.jackson.JsonGenerationException;
import org.codehaus.jackson.JsonGenerator;
import org.codehaus.jackson.JsonNode;

import com.esri.core.internal.util.JsonUtils;

public class RampedSymbol {
  protected String type;
  private Symbol baseSymbol;
  private ColorRamp colorRamp;

  public RampedSymbol() {
  }

  public RampedSymbol(JsonNode node) {
    type = JsonUtils.getStringValue(node, "type");
    // findValue searches the whole subtree, so a baseSymbol or colorRamp key nested below the top
    // level can also be matched; the first one found is used.
    JsonNode baseSymbolNode = node.findValue("baseSymbol");
    JsonNode colorRampNode = node.findValue("colorRamp");
    Symbol symbol = null;
    if (baseSymbolNode != null) {
      // If the symbol fails to parse, the stack trace is printed and baseSymbol is left null;
      // construction carries on.
      try {
        symbol = JsonUtils.readSymbol(baseSymbolNode.traverse());
      } catch (Exception e) {
        e.printStackTrace();
      }
      baseSymbol = symbol;
    }
    if (colorRampNode != null) {
      String tp = JsonUtils.getStringValue(colorRampNode, "type");
      // Only algorithmic and multipart are recognised. Any other type, or no type, leaves
      // colorRamp null, and toJson then leaves it out.
      if ("algorithmic".equals(tp)) {
        colorRamp = new AlgorithmicColorRamp(colorRampNode);
      } else if ("multipart".equals(tp)) {
        colorRamp = new MultipartColorRamp(colorRampNode);
      }
    }
  }

  public Symbol getBaseSymbol() {
    return baseSymbol;
  }

  public void setBaseSymbol(Symbol baseSymbol) {
    this.baseSymbol = baseSymbol;
  }

  public ColorRamp getColorRamp() {
    return colorRamp;
  }

  public void setColorRamp(ColorRamp colorRamp) {
    this.colorRamp = colorRamp;
  }

  public String toJson() throws Exception {
    StringWriter writer = new StringWriter();
    JsonGenerator jsonGen = JsonUtils.createGenerator(writer);
    jsonGen.writeStartObject();
    writeFields(jsonGen);
    jsonGen.writeEndObject();
    jsonGen.close();
    return writer.toString();
  }

  protected void writeFields(JsonGenerator generator) throws IOException,
      JsonGenerationException, Exception {
    // type is written even when null, unlike the two optional parts below.
    generator.writeStringField("type", type);

    if (baseSymbol != null) {
      generator.writeFieldName("baseSymbol");
      // Both parts are embedded as raw text from their own toJson, so each must produce one
      // complete JSON value.
      generator.writeRawValue(baseSymbol.toJson());
    }

    if (colorRamp != null) {
      generator.writeFieldName("colorRamp");
      generator.writeRawValue(colorRamp.toJson());
    }
  }
}
