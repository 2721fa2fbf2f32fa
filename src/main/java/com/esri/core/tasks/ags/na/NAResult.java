package com.esri.core.tasks.ags.na;

import com.esri.core.geometry.SpatialReference;
import com.esri.core.map.FeatureSet;
import com.esri.core.map.Graphic;

import java.util.ArrayList;
import java.util.List;

/**
 * Result of a Network Analysis task.
 * 
 * 
 */
public abstract class NAResult {
  protected FeatureSet         pointBarriers    = null;
  protected FeatureSet         polylineBarriers = null;
  protected FeatureSet         polygonBarriers  = null;

  /**
   * getMessages hands out a copy, so callers cannot change this list through the returned one.
   */
  protected List<NAMessage>    messages         = null;

  /**
   * Gets a FeatureSet of the input barriers returned as a result of the
   * analysis. Specify the input barriers to be returned by setting the
   * returnPointBarriers, returnPolylineBarriers, or ReturnPolygonBarriers
   * properties as either true or false.
   */
  public FeatureSet getBarriers() {
    // Merges the three barrier sets into one, in point, polyline, polygon order.
    List<Graphic> list = new ArrayList<Graphic>();

    SpatialReference sr = null;
    // The spatial reference comes from the last non-null set. So polygon takes precedence over
    // polyline, and polyline over point.
    if (pointBarriers != null) {
      sr = pointBarriers.getSpatialReference();
      for (Graphic g : pointBarriers.getGraphics())
        list.add(g);
    }

    if (polylineBarriers != null) {
      sr = polylineBarriers.getSpatialReference();
      for (Graphic g : polylineBarriers.getGraphics())
        list.add(g);
    }

    if (polygonBarriers != null) {
      sr = polygonBarriers.getSpatialReference();
      for (Graphic g : polygonBarriers.getGraphics())
        list.add(g);
    }

    FeatureSet fs = null;
    // If no graphics were gathered, including when every set exists but is empty, the result is
    // null rather than an empty FeatureSet.
    if (!list.isEmpty()) {
      fs = new FeatureSet();
      Graphic[] graphics = new Graphic[list.size()];
      list.toArray(graphics);
      fs.setGraphics(graphics);
      fs.setSpatialReference(sr);
    }

    return fs;
  }

  /**
   * Gets a FeatureSet of the input point barriers returned as a result of the
   * analysis. Specify the input point barriers to be returned by setting the
   * returnPointBarriers property as either true or false.
   */
  public FeatureSet getPointBarriers() {
    // Returns a new FeatureSet carrying the stored set's graphics and spatial reference. Returns
    // null when point barriers were not returned.
    FeatureSet fs = null;
    if (pointBarriers != null) {
      fs = new FeatureSet();
      fs.setGraphics(pointBarriers.getGraphics());
      fs.setSpatialReference(pointBarriers.getSpatialReference());
    }
    return fs;
  }

  /**
   * Gets a FeatureSet of the input polyline barriers returned as a result of
   * the analysis. Specify the input polyline barriers to be returned by setting
   * the returnPolylineBarriers property as either true or false.
   */
  public FeatureSet getPolylineBarriers() {
    FeatureSet fs = null;
    if (polylineBarriers != null) {
      fs = new FeatureSet();
      fs.setGraphics(polylineBarriers.getGraphics());
      fs.setSpatialReference(polylineBarriers.getSpatialReference());
    }
    return fs;
  }

  /**
   * Gets a FeatureSet of the input polygon barriers returned as a result of the
   * analysis. Specify the input polygon barriers to be returned by setting the
   * returnPolygonBarriers property as either true or false.
   */
  public FeatureSet getPolygonBarriers() {
    FeatureSet fs = null;
    if (polygonBarriers != null) {
      fs = new FeatureSet();
      fs.setGraphics(polygonBarriers.getGraphics());
      fs.setSpatialReference(polygonBarriers.getSpatialReference());
    }
    return fs;
  }

  /**
   * Copy of all of the messages returned from the service.
   */
  public List<NAMessage> getMessages() {
    return messages == null ? null : new ArrayList<NAMessage>(messages);
  }

  /**
   * All three barrier sets and the messages take part, matching equals.
   */
  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    result = prime * result
        + ((messages == null) ? 0 : messages.hashCode());
    result = prime
        * result
        + ((pointBarriers == null) ? 0 : pointBarriers.hashCode());
    result = prime
        * result
        + ((polygonBarriers == null) ? 0 : polygonBarriers.hashCode());
    result = prime
        * result
        + ((polylineBarriers == null) ? 0 : polylineBarriers.hashCode());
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
    com.esri.core.tasks.ags.na.NAResult other = (com.esri.core.tasks.ags.na.NAResult) obj;
    if (messages == null) {
      if (other.messages != null)
        return false;
    } else if (!messages.equals(other.messages))
      return false;
    if (pointBarriers == null) {
      if (other.pointBarriers != null)
        return false;
    } else if (!pointBarriers.equals(other.pointBarriers))
      return false;
    if (polygonBarriers == null) {
      if (other.polygonBarriers != null)
        return false;
    } else if (!polygonBarriers.equals(other.polygonBarriers))
      return false;
    if (polylineBarriers == null) {
      if (other.polylineBarriers != null)
        return false;
    } else if (!polylineBarriers.equals(other.polylineBarriers))
      return false;
    return true;
  }
}
