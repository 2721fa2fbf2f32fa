/*
 * Holds one message from a network analysis service, an integer type code and a description, built
 * either directly or by reading a JSON object with fromJson; equality and hashing use both values.
 */
package com.esri.core.tasks.ags.na;

import com.esri.core.internal.util.JsonUtils;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

/**************************************************************************** Class
 * NAMessage<br>
 * 
 */
public class NAMessage {

  private String         description = null;

  private int              type;

  /**
   * Used by fromJson, which fills fields as it meets them; a key missing from the JSON leaves type
   * at 0 and description null.
   */
  public NAMessage() {}

  public NAMessage(final int type, final String description) {
    this.type = type;
    this.description = description;
  }

  /**
   * The type of the NetworkAnalysisMessage.
   */
  public int getType() {
    return type;
  }

  /**
   * Description of the NetworkAnalysisMessage.
   */
  public String getDescription() {
    return description;
  }

  /**
   * Parses a message from JSON. Returns null if the parser is not at the start
   * of an object.
   */
  public static NAMessage fromJson(final JsonParser jsonParser)
      throws Exception {

    if (!JsonUtils.atObjectStart(jsonParser))
      return null;

    NAMessage result = new NAMessage();

    // Each pass starts on a field name, then steps to its value; unknown keys are passed over with
    // skipChildren, which jumps past a nested object or array and does nothing for a plain value.
    // The loop ends on the object's closing brace.
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String name = jsonParser.getCurrentName();

      // advance parser to the value
      jsonParser.nextToken();

      if ("type".equals(name)) {
        result.type = jsonParser.getIntValue();
      } else if ("description".equals(name)) {
        result.description = jsonParser.getText();
      } else {
        jsonParser.skipChildren();
      }
    }

    return result;
  }

  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    result = prime * result + ((description == null) ? 0 : description.hashCode());
    result = prime * result + type;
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
    NAMessage other = (NAMessage) obj;
    if (description == null) {
      if (other.description != null)
        return false;
    } else if (!description.equals(other.description))
      return false;
    if (type != other.type)
      return false;
    return true;
  }
}
