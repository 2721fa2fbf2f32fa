/*
 * Parses a reverse geocode response. The "address" object is flattened into a name-to-text map,
 * and "location" becomes the inherited Point. Other keys are skipped. A closed parser gives an
 * empty result instead of an error. equals and hashCode build on GeocodeLocation's versions and
 * add the address map.
 */
package com.esri.core.tasks.ags.geocode;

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
 * Represents a reverse geocoding result.
 */
public class LocatorReverseGeocodeResult extends GeocodeLocation {

  /**
   * Package-visible, created empty in the constructor and returned live by getAddressFields.
   */
  HashMap<String, String> addressFields;

  public LocatorReverseGeocodeResult() {
    addressFields = new HashMap<String, String>();
  }
  
  /**
   * Fields that make up the matched address.
   */
  public Map<String, String> getAddressFields() {
    return addressFields;
  }

  public static LocatorReverseGeocodeResult fromJson(JsonParser jp) throws Exception {
    LocatorReverseGeocodeResult r = new LocatorReverseGeocodeResult();
    // When the parser is closed there is nothing to read, so this returns a result with an empty
    // map and a null location.
    if (jp.isClosed())
      return r;
    if (!JsonUtils.atObjectStart(jp))
    	throw new EsriServiceException("This response cannot be parsed.");

    while (jp.nextToken() != JsonToken.END_OBJECT) {
      String name = jp.getCurrentName();
      jp.nextToken();
      if ("address".equals(name)) {
        // Copies each key of the "address" object with its value's text until that object's
        // END_OBJECT.
        while (jp.nextToken() != JsonToken.END_OBJECT) {
          name = jp.getCurrentName();
          jp.nextToken();
          r.addressFields.put(name, jp.getText());
        }
      } else if ("location".equals(name)) {
        MapGeometry mg = GeometryEngine.jsonToGeometry(jp);
        // Converts the parsed geometry to the inherited Point.
        r.location = (Point) mg.getGeometry();
      } else {
        jp.skipChildren();
      }
    }
    return r;
  }

  @Override
	public String toString() {
		StringBuilder b = new StringBuilder();
		b.append("LocatorReverseGeocodeResult [addressFields=");
		b.append(addressFields);
		b.append(", location=[");
		if (location != null) {
			b.append(location.getX());
			b.append(", ");
			b.append(location.getY());
		}
		b.append("]");
		b.append("]");
		return b.toString();
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		// Seeds the hash with GeocodeLocation's hash, so inherited state counts too.
		int result = super.hashCode();
		result = prime * result
				+ ((addressFields == null) ? 0 : addressFields.hashCode());
		return result;
	}

  @Override
  public boolean equals(Object obj) {
	if (this == obj)
		return true;
	// Inherited fields are compared by GeocodeLocation.equals before the class check and the
	// address map comparison.
	if (!super.equals(obj))
	    return false;
	if (getClass() != obj.getClass())
		return false;
    LocatorReverseGeocodeResult other = (LocatorReverseGeocodeResult) obj;
    if (addressFields == null) {
      if (other.addressFields != null)
        return false;
    } else if (!addressFields.equals(other.addressFields))
      return false;
    return true;
  }
}
