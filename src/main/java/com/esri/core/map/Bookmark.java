package com.esri.core.map;

import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.internal.util.JsonUtil;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

/**
 * Represents a named bookmark with an extent.
 * 
 */
public class Bookmark {
  SpatialReference spatialReference;
  Envelope extent;
  String name;

  /**
   * Returns the spatial reference of the bookmark extent
   * 
   * @return the spatial reference
   */
  public SpatialReference getSpatialReference() {
    return this.spatialReference;
  }

  /**
   * Return the extent of the bookmark
   * @return the extent
   */
  public Envelope getExtent() {
    return this.extent;
  }

  /**
   * Return the name associated with the bookmark
   * @return the name of the bookmark
   */
  public String getName() {
    return this.name;
  }

  /**
   * Returns null unless the parser is on an object start. The spatial reference is taken from
   * inside "extent", not from the top level of the bookmark.
   */
  public static Bookmark fromJson(JsonParser jsonParser) throws Exception {
    if (!JsonUtil.isObjectStart(jsonParser))
      return null;

    Bookmark bm = new Bookmark();
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldname = jsonParser.getCurrentName();
      jsonParser.nextToken();

      if (fieldname.equals("extent")) {
        bm.extent = new Envelope();
        // Assumes the "extent" value is an object. Corners not given keep the defaults of a new
        // Envelope. A repeated "extent" replaces the envelope but keeps any spatial reference read
        // earlier.
        while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
          String fname = jsonParser.getCurrentName();
          jsonParser.nextToken();

          if (fname.equals("spatialReference"))
            bm.spatialReference = SpatialReference.fromJson(com.esri.core.internal.util.JsonUtils.readTree(jsonParser).toString());
          else if (fname.equals("xmax"))
            bm.extent.setXMax(jsonParser.getDoubleValue());
          else if (fname.equals("xmin"))
            bm.extent.setXMin(jsonParser.getDoubleValue());
          else if (fname.equals("ymax"))
            bm.extent.setYMax(jsonParser.getDoubleValue());
          else if (fname.equals("ymin"))
            bm.extent.setYMin(jsonParser.getDoubleValue());
          else
            jsonParser.skipChildren();
        }
      } else if (fieldname.equals("name")) {
        bm.name = jsonParser.getText();
      } else
        jsonParser.skipChildren();
    }
    return bm;
  }

}
