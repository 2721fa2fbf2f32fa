/*
 * Holds one step of route directions read from a JSON feature: the attributes object supplies
 * length, time, text, arrival time and maneuver, the compressedGeometry text is stored as is, and
 * the strings array becomes a list of DirectionsString entries. The geometry is decoded from the
 * stored text only when getGeometry is first called, then cached. equals and hashCode use the
 * seven parsed values and leave out the cached geometry, since getGeometry derives it from
 * compressedGeometry.
 */
package com.esri.core.tasks.ags.na;

import com.esri.core.geometry.Geometry;
import com.esri.core.internal.util.JsonUtils;
import com.esri.core.internal.util.PushCallback;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

/**************************************************************************** Class
 * RoutingDirection<br>
 * Contains information about an individual routing direction.
 * 
 */
public class RoutingDirection {
  private double length;
  private double time;
  private String text;
  private long eta;
  private RoutingManeuver maneuver;
  /**
   * Kept encoded; getGeometry decodes it on demand.
   */
  private String compressedGeometry;
  /**
   * Stays null unless the JSON has a "strings" key; when that key is present the list exists even
   * if no entry survives parsing.
   */
  private List<DirectionsString> directionsStrings;

  /**
   * Cache for getGeometry; transient keeps it out of Java serialization, and it takes no part in
   * equals or hashCode.
   */
  private transient Geometry geometry = null;

  /**
   * The length of the routing direction.
   */
  public double getLength() {
    return length;
  }

  /**
   * The time of the routing direction.
   */
  public double getTime() {
    return time;
  }

  /**
   * The strings displayed with this routing direction.
   */
  public List<DirectionsString> getDirectionsStrings() {
    return directionsStrings;
  }

  /**
   * Returns the text for the routing direction
   */
  public String getText() {
    return text;
  }

  /**
   * Estimated arrival time.
   */
  public long getEta() {
    return eta;
  }

  /**
   * Returns the maneuver type for the direction item.
   */
  public RoutingManeuver getManeuver() {
    return maneuver;
  }

  /**
   * The geometry for this routing direction, decoded lazily from the
   * compressed geometry.
   */
  public Geometry getGeometry() {
    // If the decoder returns null, the cache stays empty and the next call decodes again.
    if (geometry == null) {
      geometry = PushCallback.fromCompressedGeometry(compressedGeometry);
    }

    return geometry;
  }

  /**
   * Parses a routing direction from JSON. Returns null if the parser is not at
   * the start of an object.
   * 
   */
  public static RoutingDirection fromJson(JsonParser jsonParser) throws Exception {

    if (!JsonUtils.atObjectStart(jsonParser))
      return null;

    RoutingDirection result = new RoutingDirection();

    // Walks the feature's top-level keys; each pass steps from the key to its value before
    // choosing how to read it.
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String name = jsonParser.getCurrentName();

      // advance parser to the value
      JsonToken token = jsonParser.nextToken();

      if ("attributes".equals(name)) {
        token = jsonParser.getCurrentToken();
        // An attributes value that is not an object is passed over without reading any fields.
        if (token != JsonToken.START_OBJECT)
          continue;
        while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
          name = jsonParser.getCurrentName();
          jsonParser.nextToken();
          // Fields not present keep their defaults, 0 for numbers and null for text and maneuver.
          // ETA is read as a long, and the maneuver name is mapped through
          // RoutingManeuver.fromString.
          if ("length".equals(name))
            result.length = jsonParser.getDoubleValue();
          else if ("time".equals(name))
            result.time = jsonParser.getDoubleValue();
          else if ("text".equals(name))
            result.text = jsonParser.getText();
          else if ("ETA".equals(name))
            result.eta = jsonParser.getLongValue();
          else if ("maneuverType".equals(name))
            result.maneuver = RoutingManeuver.fromString(jsonParser.getText());
        }
        
      } else if ("compressedGeometry".equals(name)) {
        result.compressedGeometry = jsonParser.getText(); 
        
      } else if ("strings".equals(name)) {
        // Created before the array check, so a "strings" value that is not an array gives an empty
        // list, not null.
        result.directionsStrings = new ArrayList<DirectionsString>();
        token = jsonParser.getCurrentToken();
        if (token != JsonToken.START_ARRAY)
          continue;
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          token = jsonParser.getCurrentToken();
          // Array elements that are not objects are passed over.
          if (token != JsonToken.START_OBJECT)
            continue;
          String s = null;
          String st = null;
          while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
            name = jsonParser.getCurrentName();
            jsonParser.nextToken();
            if ("string".equals(name))
              s = jsonParser.getText();
            else if ("stringType".equals(name))
              st = jsonParser.getText();
          }
          // An entry is kept only when both string and stringType are present and non-blank after
          // trimming; an entry whose string is only spaces is dropped.
          if (st == null || st.trim().length() == 0 || s == null
              || s.trim().length() == 0)
            continue;
          DirectionsString ds = new DirectionsString(
              DirectionsStringType.fromString(st), s);
          result.directionsStrings.add(ds);
        }

      } else {
        // Other top-level keys are skipped whole, including any nested object or array value.
        jsonParser.skipChildren();
      }
    }

    return result;
  }

  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    result = prime * result
        + ((compressedGeometry == null) ? 0 : compressedGeometry.hashCode());
    result = prime
        * result
        + ((directionsStrings == null) ? 0 : directionsStrings.hashCode());
    // eta is a long, so its high and low 32 bits are xored into one int; the doubles go through
    // doubleToLongBits first for the same fold.
    result = prime * result + (int) (eta ^ (eta >>> 32));
    long temp;
    temp = Double.doubleToLongBits(length);
    result = prime * result + (int) (temp ^ (temp >>> 32));
    result = prime * result
        + ((maneuver == null) ? 0 : maneuver.hashCode());
    result = prime * result + ((text == null) ? 0 : text.hashCode());
    temp = Double.doubleToLongBits(time);
    result = prime * result + (int) (temp ^ (temp >>> 32));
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
    com.esri.core.tasks.ags.na.RoutingDirection other = (com.esri.core.tasks.ags.na.RoutingDirection) obj;
    if (compressedGeometry == null) {
      if (other.compressedGeometry != null)
        return false;
    } else if (!compressedGeometry.equals(other.compressedGeometry))
      return false;
    if (directionsStrings == null) {
      if (other.directionsStrings != null)
        return false;
    } else if (!directionsStrings.equals(other.directionsStrings))
      return false;
    if (eta != other.eta)
      return false;
    if (Double.doubleToLongBits(length) != Double.doubleToLongBits(other.length))
      return false;
    if (maneuver == null) {
      if (other.maneuver != null)
        return false;
    } else if (!maneuver.equals(other.maneuver))
      return false;
    if (text == null) {
      if (other.text != null)
        return false;
    } else if (!text.equals(other.text))
      return false;
    if (Double.doubleToLongBits(time) != Double.doubleToLongBits(other.time))
      return false;
    return true;
  }
}
