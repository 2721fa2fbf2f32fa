/*
 * Holds the image-tile metadata read from one JSON object, so callers can fetch the image URL
 * template, its subdomains, the image size, the vintage range and the zoom range through plain
 * getters. The only way these fields are filled is fromJson, which walks the object token by token
 * with a Jackson streaming parser. A field that is absent keeps its default: null for the strings,
 * 0 for the ints, and an empty array for the subdomains.
 */
package com.esri.android.map.bing;

import com.esri.core.internal.util.JsonUtils;
import com.esri.core.io.EsriServiceException;
import com.esri.core.map.bing.Result;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

public class BingMapsResult implements Result, Serializable {

  private static final long serialVersionUID = 1L;
  
  private String imageUrl;
  /**
   * Starts as an empty array, so getImageUrlSubdomains and toString see zero subdomains rather
   * than null when the JSON has no such field.
   */
  private String[] imageUrlSubdomains = new String[0];
  private int imageWidth;
  private int imageHeight;
  private String vintageEnd;
  private String vintageStart;
  private int zoomMin;
  private int zoomMax;
  
  public String getImageUrl() {
    return this.imageUrl;
  }
  
  public String[] getImageUrlSubdomains() {
    return this.imageUrlSubdomains;
  } 
  
  public int getImageWidth() {
    return this.imageWidth;
  }
  
  public int getImageHeight() {
    return this.imageHeight;
  }
  
  public String getVintageEnd() {
    return this.vintageEnd;
  }
  
  public String getVintageStart() {
    return this.vintageStart;
  }
  
  public int getZoomMin() {
    return this.zoomMin;
  }
  
  public int getZoomMax() {
    return this.zoomMax;
  }
  
  /**
   * The parser must sit on the START_OBJECT token of the object to read; on return it sits on that
   * object's END_OBJECT, so a caller parsing an enclosing document can continue from there.
   */
  @Override
  public void fromJson(JsonParser parser, int endEventType) throws Exception {
    JsonParser reader = parser;
    if (!JsonUtils.atObjectStart(reader)) {
      throw new EsriServiceException("This response cannot be parsed.");
    }
    // Each pass begins on a FIELD_NAME token; the loop ends at the END_OBJECT that closes this
    // object, because nested values are consumed inside the pass.
    while (reader.nextToken() != JsonToken.END_OBJECT) {
      String name = reader.getCurrentName();
      // Moves from the field name to its value, so getText and getIntValue below read the value
      // rather than the name.
      reader.nextToken();
      if ("imageUrl".equals(name)) {
        this.imageUrl = reader.getText();
      } else if ("imageUrlSubdomains".equals(name)) {
        ArrayList<String> subdomains = new ArrayList<String>();
        // Collects every token up to END_ARRAY, for example ["t0","t1"] becomes {"t0","t1"}.
        while (reader.nextToken() != JsonToken.END_ARRAY) {
          subdomains.add(reader.getText());
        }
        this.imageUrlSubdomains = (String[]) subdomains.toArray(new String[0]);
      } else if ("imageWidth".equals(name)) {
        this.imageWidth = reader.getIntValue();
      } else if ("imageHeight".equals(name)) {
        this.imageHeight = reader.getIntValue();
      } else if ("vintageStart".equals(name)) {
        this.vintageStart = reader.getText();
      } else if ("vintageEnd".equals(name)) {
        this.vintageEnd = reader.getText();
      } else if ("zoomMin".equals(name)) {
        this.zoomMin = reader.getIntValue();
      } else if ("zoomMax".equals(name)) {
        this.zoomMax = reader.getIntValue();
      } else {
        // For an unknown field whose value is an object or array, skipChildren jumps to its
        // closing token, so inner names are not mistaken for fields of this object; on a scalar
        // value it does nothing.
        reader.skipChildren();
      }

    }

  }
  
  /* (non-Javadoc)
   * @see java.lang.Object#toString()
   */
  @Override
  public String toString() {
    // Arrays.toString prints the subdomain values themselves rather than the array's identity.
    return "BingMapsResult [imageUrl=" + imageUrl + ", imageUrlSubdomains="
        + Arrays.toString(imageUrlSubdomains) + ", imageWidth=" + imageWidth
        + ", imageHeight=" + imageHeight + ", vintageEnd=" + vintageEnd
        + ", vintageStart=" + vintageStart + ", zoomMin=" + zoomMin
        + ", zoomMax=" + zoomMax + "]";
  }

}
