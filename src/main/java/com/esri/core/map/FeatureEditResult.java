package com.esri.core.map;

import java.io.Serializable;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

/**
 * Represents the result of a feature edit operation.
 * 
 */
public class FeatureEditResult implements Serializable {

  private static final long serialVersionUID = 1L;

  int objectId;
  String globalId;
  boolean success;
  FeatureEditError error;

  /**
   * Returns the id of the feature that has been edited.
   * @return the feature id
   */
  public int getObjectId() {
    return objectId;
  }

  /**
   * Returns the global id of the feature that has been edited.
   * @return the global id
   */
  public String getGlobalId() {
    return globalId;
  }

  /**
   * Reports success or failure of the edit operation.
   * @return <code>true</code> if the operation was successful
   */
  public boolean isSuccess() {
    return success;
  }

  /**
   * Returns details about the error occurred during the edit operation.
   * @return error details
   */
  public FeatureEditError getError() {
    return error;
  }

  /**
   * Returns null unless the parser is on an object start. Missing keys leave objectId 0, success
   * false, and globalId and error null.
   */
  public static FeatureEditResult fromJson(JsonParser jsonParser) throws Exception {
    JsonToken token = jsonParser.getCurrentToken();
    if (token != JsonToken.START_OBJECT)
      return null;

    FeatureEditResult r = new FeatureEditResult();
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String key = jsonParser.getCurrentName();
      jsonParser.nextToken();

      if ("objectId".equals(key)) {
        r.objectId = jsonParser.getIntValue();
      } else if ("globalId".equals(key)) {
        r.globalId = jsonParser.getText();
      } else if ("success".equals(key)) {
        r.success = jsonParser.getBooleanValue();
      } else if ("error".equals(key)) {
        // The nested read ends on the error object's END_OBJECT, so the outer loop carries on with
        // the next key. A value that is not an object, such as null, leaves error null.
        r.error = FeatureEditError.fromJson(jsonParser);
      } else {
        jsonParser.skipChildren();
      }
    }
    return r;
  }

  @Override
  public String toString() {
    StringBuilder b = new StringBuilder();
    b.append("FeatureEditResult [objectId=");
    b.append(objectId);
    b.append(", globalId=");
    b.append(globalId);
    b.append(", success=");
    b.append(success);
    b.append(", error=");
    b.append(error);
    b.append("]");
    return b.toString();
  }

}
