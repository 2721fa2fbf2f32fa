/*
 * Builds one forward geocode candidate from either of two JSON shapes. The flat shape has
 * "address", "location", "score" and "attributes". The feature shape has "name", "extent" and a
 * "feature" object holding "geometry" and "attributes". In the feature shape the score is taken
 * from the "score" attribute. location and spatialReference come from GeocodeLocation. equals and
 * hashCode use address, attributes, location and score only, so extent and spatialReference never
 * affect equality.
 */
package com.esri.core.tasks.ags.geocode;

import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.GeometryEngine;
import com.esri.core.geometry.MapGeometry;
import com.esri.core.geometry.Point;
import com.esri.core.internal.util.JsonUtils;
import com.esri.core.io.EsriServiceException;

import java.util.HashMap;
import java.util.Map;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

/**
 * Represents an individual forward geocoding result.
 */
public class LocatorGeocodeResult extends GeocodeLocation{

  private String address;

  private int score;

  private Envelope extent;

  /**
   * Package-visible and created in the constructor. All values are kept as the token text, and
   * getAttributes returns this same map.
   */
  HashMap<String, String> attributes;

  public LocatorGeocodeResult() {
    attributes = new HashMap<String, String>();
  }

  /**
   * Matched address.
   */
  public String getAddress() {
    return address;
  }

  /**
   * Score of this candidate. Higher score means this result is a better
   * match to the input search criteria.
   */
  public int getScore() {
    return score;
  }

  /**
   * The bounding envelope of this candidate.
   *
   * @return envelope
   */
  public Envelope getExtent() {
    return extent;
  }

  /**
   * Retrieves the attributes of this
   * <code>GeocodeLocation</code>
   *
   * @return a <code>Map</code> of key/value pairs.
   */
  public Map<String, String> getAttributes() {
    return attributes;
  }

  /**
   * Uses the same four fields as equals. Two results that differ only in extent or spatial
   * reference hash and compare equal.
   */
  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    result = prime * result + ((address == null) ? 0 : address.hashCode());
    result = prime * result
        + ((attributes == null) ? 0 : attributes.hashCode());
    result = prime * result + ((location == null) ? 0 : location.hashCode());
    result = prime * result + score;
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
    LocatorGeocodeResult other = (LocatorGeocodeResult) obj;
    if (address == null) {
      if (other.address != null)
        return false;
    } else if (!address.equals(other.address))
      return false;
    if (attributes == null) {
      if (other.attributes != null)
        return false;
    } else if (!attributes.equals(other.attributes))
      return false;
    if (location == null) {
      if (other.location != null)
        return false;
    } else if (!location.equals(other.location))
      return false;
    if (score != other.score)
      return false;
    return true;
  }

  @Override
	public String toString() {
		StringBuilder b = new StringBuilder();

		b.append("GeocodeResult [address=");
		b.append(address);
		b.append(", location=[");
		// A null location prints as empty brackets, "location=[]".
		if (location != null) {
			b.append(location.getX());
			b.append(", ");
			b.append(location.getY());
		}
		b.append("], score=");
		b.append(score);
		b.append(", attributes=");
		b.append(attributes);
		b.append(", spatialReference=");
		b.append("[");
		// Prints the inherited spatial reference as "id,text", or "[]" when it is unset.
		if (spatialReference != null) {
			b.append(spatialReference.getID());
			b.append(",");
			b.append(spatialReference.getText());
		}
		b.append("]");
		b.append("]");
		return b.toString();
	}

	public static LocatorGeocodeResult fromJson(JsonParser jp) throws Exception {
		if (!JsonUtils.atObjectStart(jp))
			throw new EsriServiceException("This response cannot be parsed.");

		LocatorGeocodeResult r = new LocatorGeocodeResult();
		while (jp.nextToken() != JsonToken.END_OBJECT) {
			String name = jp.getCurrentName();
			jp.nextToken();
			// "address" and "name" both set address; if an object has both, the one that comes
			// later wins.
			if ("address".equals(name)) {
				r.address = jp.getText();
			} else if ("name".equals(name)) {
				r.address = jp.getText();
			} else if ("extent".equals(name)) {
				// A null MapGeometry leaves extent null.
				MapGeometry emg = JsonUtils.readMapGeometry(jp);
				if (emg != null)
					r.extent = (Envelope) emg.getGeometry();
			} else if ("feature".equals(name)) {
				// Walks the keys of the "feature" object until its END_OBJECT.
				while (jp.nextToken() != JsonToken.END_OBJECT) {
					name = jp.getCurrentName();
					jp.nextToken();
					if ("geometry".equals(name)) {
						MapGeometry mg = GeometryEngine.jsonToGeometry(jp);
						// Guards against a null geometry, so location becomes null rather than
						// failing.
						r.location = mg != null ? (Point) mg.getGeometry() : null;
					} else if ("attributes".equals(name)) {
						while (jp.nextToken() != JsonToken.END_OBJECT) {
							name = jp.getCurrentName();
							jp.nextToken();
							// Every value is stored via getText, so a number such as 87.5 is
							// stored as "87.5".
							r.attributes.put(name, jp.getText());							
						}
						
						
					    // The score is derived only after all attributes are read. For example, "
					    // 100 " is trimmed and parsed to 100. "87.5" is not an integer, so the
					    // parse error is swallowed and score keeps its earlier value (0 by
					    // default).
					    String value = r.attributes.get("score");
						if (value != null)
							try {
								r.score = Integer.parseInt(value.trim());
							} catch (Exception e) {
							}
					}
				}
			} else if ("location".equals(name)) {
				// Flat shape: the location value is parsed straight into the inherited Point.
				MapGeometry mg = GeometryEngine.jsonToGeometry(jp);
				r.location = (Point) mg.getGeometry();
			} else if ("score".equals(name)) {
				// Flat shape: the score is read as a numeric token, unlike the string attribute
				// used in the feature shape.
				r.score = jp.getIntValue();
			} else if ("attributes".equals(name)) {
				// Same copy-as-text loop as in the feature shape, but no score is derived here.
				while (jp.nextToken() != JsonToken.END_OBJECT) {
					name = jp.getCurrentName();
					jp.nextToken();					
					r.attributes.put(name, jp.getText());
				}
			} else {
				jp.skipChildren();
			}		
		}
		
		return r;
	}

}
