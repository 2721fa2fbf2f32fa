package com.esri.core.map;

import java.io.Serializable;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

/**
 * Represents error occurred during performing a feature edit operation.
 * 
 */
public class FeatureEditError implements Serializable {

  private static final long serialVersionUID = 1L;

  int code;
  String description;

  /**
   * Used by fromJson, which fills the fields directly.
   */
  FeatureEditError() {
  }

  /**
   * Constructs a feature-edit error object
   * @param code - code representing the error
   * @param description - the human understandable message describing the error
   */
  public FeatureEditError(int code, String description) {
    this.description = description;
    this.code = code;
  }

  /**
   * Returns the error code.
   * @return the code
   */
  public int getCode() {
    return code;
  }

  /**
   * Returns the error description.
   * @return the description
   */
  public String getDescription() {
    return description;
  }

  /**
   * Returns null unless the parser is on an object start, which also covers a JSON null value. A
   * missing "code" leaves 0 and a missing "description" leaves null.
   */
  public static FeatureEditError fromJson(JsonParser jsonParser) throws Exception {
    JsonToken token = jsonParser.getCurrentToken();
    if (token != JsonToken.START_OBJECT)
      return null;

    FeatureEditError e = new FeatureEditError();
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String key = jsonParser.getCurrentName();
      jsonParser.nextToken();

      if ("code".equals(key)) {
        e.code = jsonParser.getIntValue();
      } else if ("description".equals(key)) {
        e.description = jsonParser.getText();
      } else {
        jsonParser.skipChildren();
      }
    }
    return e;
  }

  @Override
  public String toString() {
    StringBuilder b = new StringBuilder();
    b.append("FeatureEditError [code=");
    b.append(code);
    b.append(", description=");
    b.append(description);
    b.append("]");
    return b.toString();
  }

}
