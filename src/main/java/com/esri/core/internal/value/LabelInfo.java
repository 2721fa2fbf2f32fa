/*
 * Holds one label class: placement, expression, coded-value flag, symbol and scale range. parse
 * reads it from a streaming parser positioned on an object start, and DrawingInfo.parse calls it
 * once per labelingInfo array element. equals and hashCode compare all six fields, so instances
 * match by value.
 */
package com.esri.core.internal.value;

import com.esri.core.symbol.Symbol;

import java.io.Serializable;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

import com.esri.core.internal.util.JsonUtils;

public class LabelInfo implements Serializable {

  private static final long serialVersionUID = 1L;

  LabelPlacement labelPlacement;

  String labelExpression;

  boolean useCodedValues;

  Symbol symbol;

  double minScale;

  double maxScale;

  public static LabelInfo parse(JsonParser jp) throws Exception {
    JsonToken t = jp.getCurrentToken();
    LabelInfo item = null;
    // Any token other than START_OBJECT returns null and leaves the parser where it was. Keys that
    // are absent leave false, 0 or null in the matching field.
    if (t == JsonToken.START_OBJECT) {
      item = new LabelInfo();
      while ((t = jp.nextToken()) != JsonToken.END_OBJECT) {
        String name = jp.getCurrentName();
        t = jp.nextToken();
        if ("labelPlacement".equals(name)) {
          item.labelPlacement = new LabelPlacement(jp.getText());
        } else if ("labelExpression".equals(name)) {
          item.labelExpression = jp.getText();
        } else if ("useCodedValues".equals(name)) {
          // The value is read as text, so a JSON true, or the string "true" in any letter case,
          // gives true; anything else gives false.
          item.useCodedValues = Boolean.parseBoolean(jp.getText());
        } else if ("symbol".equals(name)) {
          item.symbol = JsonUtils.readSymbol(jp);
        } else if ("minScale".equals(name)) {
          // Parsed from text, so both plain and quoted numbers work, while non-numeric text throws
          // NumberFormatException.
          item.minScale = Double.parseDouble(jp.getText());
        } else if ("maxScale".equals(name)) {
          item.maxScale = Double.parseDouble(jp.getText());
        } else {
          jp.skipChildren();
        }
      }
    }
    return item;
  }

  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    result = prime * result + ((labelExpression == null) ? 0 : labelExpression.hashCode());
    result = prime * result + ((labelPlacement == null) ? 0 : labelPlacement.hashCode());
    long temp;
    // Each double is hashed by its bit pattern, with the high 32 bits folded onto the low 32 bits.
    // This matches the bitwise comparison in equals.
    temp = Double.doubleToLongBits(maxScale);
    result = prime * result + (int) (temp ^ (temp >>> 32));
    temp = Double.doubleToLongBits(minScale);
    result = prime * result + (int) (temp ^ (temp >>> 32));
    result = prime * result + ((symbol == null) ? 0 : symbol.hashCode());
    // 1231 and 1237 are the values Boolean.hashCode uses for true and false.
    result = prime * result + (useCodedValues ? 1231 : 1237);
    return result;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj)
      return true;
    if (obj == null)
      return false;
    if (getClass() != obj.getClass())
      return false;
    LabelInfo other = (LabelInfo) obj;
    if (labelExpression == null) {
      if (other.labelExpression != null)
        return false;
    } else if (!labelExpression.equals(other.labelExpression))
      return false;
    if (labelPlacement == null) {
      if (other.labelPlacement != null)
        return false;
    } else if (!labelPlacement.equals(other.labelPlacement))
      return false;
    // Comparing bits instead of using == makes NaN equal to NaN and keeps 0.0 apart from -0.0, in
    // line with hashCode.
    if (Double.doubleToLongBits(maxScale) != Double.doubleToLongBits(other.maxScale))
      return false;
    if (Double.doubleToLongBits(minScale) != Double.doubleToLongBits(other.minScale))
      return false;
    if (symbol == null) {
      if (other.symbol != null)
        return false;
    } else if (!symbol.equals(other.symbol))
      return false;
    if (useCodedValues != other.useCodedValues)
      return false;
    return true;
  }

}
