/*
 * Describes network analysis input features that come from a named layer, optionally narrowed by a
 * where clause and a spatial filter, and carries a flag about locating on restricted network
 * elements. Values go in through the constructors or setters and come out as one JSON object from
 * toJson, which writes only the fields that are set and refuses to run without a layer name.
 * equals and hashCode both cover all four fields, so instances built with the same values compare
 * equal and hash alike.
 */
package com.esri.core.tasks.ags.na;

import com.esri.core.geometry.Geometry;
import com.esri.core.geometry.GeometryEngine;
import com.esri.core.internal.util.JsonUtils;
import com.esri.core.internal.value.SpatialFilter;
import com.esri.core.tasks.SpatialRelationship;

import java.io.StringWriter;

import org.codehaus.jackson.JsonGenerator;

/**************************************************************************** Class
 * NAFeaturesAsLayer<br>
 * 
 */
public class NAFeaturesAsLayer implements NAFeatures {

  /**
   * Required before toJson is called; the other three fields may stay null, and a null one is
   * simply left out of the JSON.
   */
  private String                   layerName          = null;
  private String                   where              = null;
  private SpatialFilter            spatialFilter      = null;
  private Boolean                  doNotLocateOnRestrictedElements = null;

  /**
   * Constructs an empty instance of NAFeaturesAsLayer.
   */
  public NAFeaturesAsLayer() {}

  
  public NAFeaturesAsLayer(final String layerName) {
    this.layerName = layerName;
  }

  
  /**
   * Sets the filter but leaves the where clause null; to use both, call setWhere afterwards.
   */
  public NAFeaturesAsLayer(final String layerName, final SpatialFilter filter) {
    this.layerName = layerName;
    this.spatialFilter = filter;
  }

  
  public NAFeaturesAsLayer(final String layerName, final String where) {
    this.layerName = layerName;
    this.where = where;
  }

  /**
   * The name of the layer providing the features.
   */
  public String getLayerName() {
    return layerName;
  }

  /**
   * Set the name of the layer providing the features.
   */
  public void setLayerName(String layerName) {
    this.layerName = layerName;
  }

  /**
   * A query used to select features in a published map service layer.
   */
  public String getWhere() {
    return where;
  }

  /**
   * A query used to select features in a published map service layer.
   */
  public void setWhere(String where) {
    this.where = where;
  }

  /**
   * The spatial filter applied to the input features as part of the query.
   */
  public SpatialFilter getSpatialFilter() {
    return spatialFilter;
  }

  /**
   * The spatial filter applied to the input features as part of the query.
   */
  public void setSpatialFilter(SpatialFilter spatialFilter) {
    this.spatialFilter = spatialFilter;
  }

  /**
   * Indicates whether features should not be located on restricted network
   * elements.
   */
  public Boolean isDoNotLocateOnRestrictedElements() {
    return doNotLocateOnRestrictedElements;
  }

  /**
   * Sets whether features should not be located on restricted network
   * elements.
   */
  public void setDoNotLocateOnRestrictedElements(Boolean locateRestrictedElems) {
    this.doNotLocateOnRestrictedElements = locateRestrictedElems;
  }

  @Override
  public String toJson() throws Exception {
    // Output goes to an in-memory writer that is read back as one string after the generator is
    // closed, so all buffered output has reached it. For layer "Stops" and where "ID > 5" the
    // result is {"type":"layer","layerName":"Stops","where":"ID > 5"}.
    StringWriter writer = new StringWriter();
    JsonGenerator jsonGen = JsonUtils.createGenerator(writer);
    jsonGen.writeStartObject();
    jsonGen.writeStringField("type", "layer");

    // Checked after the object is opened but before anything is returned, so a missing name yields
    // only the exception and no JSON.
    if (layerName == null)
      throw new IllegalArgumentException(
          "Must specify layer name for route features");
    jsonGen.writeStringField("layerName", layerName);

    if (where != null)
      jsonGen.writeStringField("where", where);

    // A filter without geometry adds nothing, and its spatial relationship is dropped too, since
    // spatialRel is only written next to a geometry.
    if (spatialFilter != null) {
      Geometry geometry = spatialFilter.getGeometry();
      if (geometry != null) {
        SpatialRelationship spatialRel = spatialFilter.getSpatialRelationship();
        try {
          // The geometry is turned into JSON text and written as a string value, so it appears
          // quoted and escaped rather than as a nested object. An exception here is printed, not
          // rethrown, and the remaining fields are still written.
          String json = GeometryEngine.geometryToJson(null, geometry);
          jsonGen.writeStringField("geometry", json);
          if (spatialRel != null) {
            jsonGen.writeStringField("spatialRel", spatialRel.toString());
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }

    // The Boolean is written as the string "true" or "false", not as a JSON boolean.
    if (doNotLocateOnRestrictedElements != null)
      jsonGen.writeStringField("doNotLocateOnRestrictedElements",
          doNotLocateOnRestrictedElements.toString());

    jsonGen.writeEndObject();
    jsonGen.close();

    return writer.toString();
  }

  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    result = prime * result + ((doNotLocateOnRestrictedElements == null) ? 0 : doNotLocateOnRestrictedElements.hashCode());
    result = prime * result + ((layerName == null) ? 0 : layerName.hashCode());
    result = prime * result + ((spatialFilter == null) ? 0 : spatialFilter.hashCode());
    result = prime * result + ((where == null) ? 0 : where.hashCode());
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
    NAFeaturesAsLayer other = (NAFeaturesAsLayer) obj;
    if (doNotLocateOnRestrictedElements == null) {
      if (other.doNotLocateOnRestrictedElements != null)
        return false;
    } else if (!doNotLocateOnRestrictedElements.equals(other.doNotLocateOnRestrictedElements))
      return false;
    if (layerName == null) {
      if (other.layerName != null)
        return false;
    } else if (!layerName.equals(other.layerName))
      return false;
    if (spatialFilter == null) {
      if (other.spatialFilter != null)
        return false;
    } else if (!spatialFilter.equals(other.spatialFilter))
      return false;
    if (where == null) {
      if (other.where != null)
        return false;
    } else if (!where.equals(other.where))
      return false;
    return true;
  }
}
