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
 * A class break contains a symbol and a rendering rule that is applied to
 * graphics with numeric values that fall below the maximum value.
 * 
 */

public class ClassBreak {

  /**
   * Upper bound of this break; it is also the key under which ClassBreaksRenderer stores the
   * break, so lookups use its value at insertion time.
   */
  Symbol symbol;

  String label;

  String description;

  double classMaxValue;

  public ClassBreak() {
    super();
  }

  /**
   * Only keys present in json are filled. Absent keys keep their defaults, so a break without
   * classMaxValue gets an upper bound of 0.0. A null json yields an empty break.
   */
  public ClassBreak(JsonNode json) throws Exception {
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
      node = json.get("classMaxValue");
      if (node != null) {
        classMaxValue = node.getDoubleValue();
      }
    }
  }

  /**
   * The upper bound of the class-break.
   * 
   * @return The maximum value of this class break.
   */
  public double getClassMaxValue() {
    return classMaxValue;
  }

  public void setClassMaxValue(double classMaxValue) {
    this.classMaxValue = classMaxValue;
  }

  /**
   * The label for the class-break.
   * 
   * @return The label.
   */
  public String getLabel() {
    return label;
  }

  public void setLabel(String label) {
    this.label = label;
  }

  /**
   * The description for the class-break.
   * 
   * @return The description.
   */
  public String getDescription() {
    return description;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  /**
   * A symbol used to draw graphics that meet the rendering rule.
   * 
   * @return The symbol.
   */
  public Symbol getSymbol() {
    return symbol;
  }

  public void setSymbol(Symbol symbol) {
    this.symbol = symbol;
  }

  /**
   * Create a class break from a json representation.
   * 
   * @param parser
   *          The parser positioned at the class break object.
   * @return The parsed class break.
   * @throws Exception
   */
  public static ClassBreak fromJson(JsonParser parser) throws Exception {
    ClassBreak classBreak = new ClassBreak();
    // The parser must sit on the opening brace of the break object. Otherwise an
    // EsriServiceException is thrown before anything is read.
    if (!JsonUtils.atObjectStart(parser)) {
      throw new EsriServiceException("Unable to parse the Response for this UniqueValue.");
    }
    while (parser.nextToken() != JsonToken.END_OBJECT) {
      String name = parser.getCurrentName();
      // Moves from the field name to its value token, so the branches below read the value.
      parser.nextToken();
      if ("classMaxValue".equals(name)) {
        classBreak.classMaxValue = parser.getDoubleValue();
      }
      else if ("label".equals(name)) {
        classBreak.label = parser.getText();
      }
      else if ("description".equals(name)) {
        classBreak.description = parser.getText();
      }
      else if ("symbol".equals(name)) {
        classBreak.symbol = SymbolHelper.createSymbol(parser);
      }
      else {
        // For unknown keys this skips a whole nested object or array, keeping the loop aligned on
        // field names.
        parser.skipChildren();
      }
    }
    return classBreak;
  }

  /**
   * Generate the json representation of this class break. The caller is
   * responsible for adding it to any json envelope.
   * 
   * @return The json for this class break
   * @throws Exception
   */
  public String toJson() throws Exception {
    StringWriter writer = new StringWriter();
    JsonGenerator jg = JsonUtils.createGenerator(writer);
    jg.writeStartObject();
    // A null label or description is written as JSON null rather than omitted.
    jg.writeStringField("label", label);
    jg.writeStringField("description", description);
    jg.writeNumberField("classMaxValue", classMaxValue);
    if (symbol != null) {
      jg.writeFieldName("symbol");
      // writeRaw bypasses the generator's separator handling, so the colon after the field name is
      // written by hand.
      jg.writeRaw(':');
      jg.writeRaw(symbol.toJson());
    }
    jg.writeEndObject();
    jg.close();
    return writer.toString();
  }

}
