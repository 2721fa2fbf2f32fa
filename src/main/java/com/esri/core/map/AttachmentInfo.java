package com.esri.core.map;

import java.io.Serializable;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

/**
 * Information about an attachment.
 */
public class AttachmentInfo implements Serializable {

  private static final long serialVersionUID = 1L;

  int id;
  String contentType;
  long size;
  String name;

  /**
   * Returns the attachment unique ID.
   * @return the attachment ID.
   */
  public int getId() {
    return id;
  }

  /**
 * Returns the attachment content type.
 * @return the content type.
 */
  public String getContentType() {
    return contentType;
  }

  /**
 * Returns the attachment size.
 * @return the attachment size
 */
  public long getSize() {
    return size;
  }

  /**
 * Returns the attachment name.
 * @return the attachment name
 */
  public String getName() {
    return name;
  }

  /**
   * Reads one attachment object. The parser must sit on its START_OBJECT or null is returned. Keys
   * that are absent keep their defaults (0 or null).
   */
  public static AttachmentInfo fromJson(JsonParser jsonParser) throws Exception {
    JsonToken token = jsonParser.getCurrentToken();
    if (token != JsonToken.START_OBJECT)
      return null;

    AttachmentInfo attInfo = new AttachmentInfo();
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldname = jsonParser.getCurrentName();
      // Steps from the key onto its value. skipChildren below then jumps over nested objects and
      // arrays, so the loop stays at this object's depth.
      jsonParser.nextToken();

      if ("id".equals(fieldname)) {
        attInfo.id = jsonParser.getIntValue();
      } else if ("contentType".equals(fieldname)) {
        attInfo.contentType = jsonParser.getText();
      } else if ("size".equals(fieldname)) {
        attInfo.size = jsonParser.getLongValue();
      } else if ("name".equals(fieldname)) {
        attInfo.name = jsonParser.getText();
      } else {
        jsonParser.skipChildren();
      }
    }

    return attInfo;
  }

  @Override
  public String toString() {
    StringBuilder result = new StringBuilder();
    result.append("AttachmentInfo [id=");
    result.append(id);
    result.append(", contentType=");
    result.append(contentType);
    result.append(", size=");
    result.append(size);
    result.append(", name=");
    result.append(name);
    result.append("]");
    return result.toString();
  }

}
