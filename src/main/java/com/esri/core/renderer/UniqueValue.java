/*
 * Holds one unique-value entry: a symbol, label, description and a value array. It is built empty,
 * from a Jackson tree node, or by streaming fields from a parser, and is written back to a JSON
 * string by toJson. Both readers store the value as a one-element array, and toJson turns the
 * array into one string using a separator the caller supplies.
 */
package com.esri.core.renderer;

import com.esri.android.io.ArcGisUtils;
import com.esri.core.internal.util.JsonUtils;
import com.esri.core.io.EsriServiceException;
import com.esri.core.symbol.Symbol;
import com.esri.core.symbol.SymbolHelper;

import java.io.StringWriter;

import org.codehaus.jackson.JsonGenerator;
import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

/**
 * Information on a unique value.
 *
 */
public class UniqueValue {

  Symbol symbol;

  String label;

  String description;

  Object[] value;

  public UniqueValue() {
    super();
  }

  public UniqueValue(JsonNode json) throws Exception {
    if (json != null) {
      JsonNode node;
      node = json.get("symbol");
      if (node != null) {
        symbol = ArcGisUtils.createSymbol(node);
      }
      node = json.get("label");
      if (node != null) {
        label = node.getTextValue();
      }
      node = json.get("description");
      if (node != null) {
        description = node.getTextValue();
      }
      node = json.get("value");
      if (node != null) {
        // Jackson's getTextValue gives null for a non-text node, so a numeric value here yields an
        // array holding a single null.
        this.value = new Object[] { node.getTextValue() };
      }
    }
  }

  public Object[] getValue() {
    return value;
  }

  public void setValue(Object[] value) {
    this.value = value;
  }

  public String getLabel() {
    return label;
  }

  public void setLabel(String label) {
    this.label = label;
  }

  public String getDescription() {
    return description;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public Symbol getSymbol() {
    return symbol;
  }

  public void setSymbol(Symbol symbol) {
    this.symbol = symbol;
  }

  public static UniqueValue fromJson(JsonParser parser) throws Exception {
    UniqueValue uniqueValue = new UniqueValue();
    if (!JsonUtils.atObjectStart(parser)) {
      throw new EsriServiceException("Unable to parse the Response for this UniqueValue.");
    }
    // Each pass reads a field name, then moves to its value; skipChildren steps over nested
    // objects or arrays of unknown fields so the next token is the next field name.
    while (parser.nextToken() != JsonToken.END_OBJECT) {
      String name = parser.getCurrentName();
      parser.nextToken();
      if ("value".equals(name)) {
        // getText returns the token's text even for numbers, so a numeric value keeps its digits
        // here.
        uniqueValue.value = new Object[] { parser.getText() };
      }
      else if ("label".equals(name)) {
        uniqueValue.label = parser.getText();
      }
      else if ("description".equals(name)) {
        uniqueValue.description = parser.getText();
      }
      else if ("symbol".equals(name)) {
        uniqueValue.symbol = SymbolHelper.createSymbol(parser);
      }
      else {
        parser.skipChildren();
      }
    }
    return uniqueValue;
  }

  public String toJson(String valueSeperator) throws Exception {
    StringWriter writer = new StringWriter();
    JsonGenerator jg = JsonUtils.createGenerator(writer);
    jg.writeStartObject();
    jg.writeStringField("label", label);
    jg.writeStringField("description", description);
    String valueString = JsonUtils.join(value, valueSeperator);
    // When JsonUtils.join gives null, the value field is left out entirely.
    if (valueString != null) {
      jg.writeStringField("value", valueString);
    }
    if (symbol != null) {
      jg.writeFieldName("symbol");
      // Raw writes bypass the generator's separator handling, so the colon is written by hand, and
      // symbol.toJson must return a complete JSON value.
      jg.writeRaw(':');
      jg.writeRaw(symbol.toJson());
    }
    jg.writeEndObject();
    jg.close();
    return writer.toString();
  }

}
