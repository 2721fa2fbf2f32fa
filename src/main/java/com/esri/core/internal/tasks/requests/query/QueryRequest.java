/*
 * Holds the parameters of a map service query and turns them into an ordered map from parameter
 * name to string value for the request. Callers fill the fields through setters, several of which
 * return the instance so calls can be chained. getParams then reads the fields in one pass: it
 * adds optional entries only when they are set, and it always adds the returnGeometry,
 * returnIdsOnly, returnZ and returnM flags. equals and hashCode both cover every instance field,
 * so requests with equal settings compare equal and hash alike.
 */
package com.esri.core.internal.tasks.requests.query;

import com.esri.core.geometry.Geometry;
import com.esri.core.geometry.GeometryEngine;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.internal.tasks.RequestParams;
import com.esri.core.internal.util.ArrayUtil;
import com.esri.core.internal.util.JsonUtils;
import com.esri.core.internal.value.DynamicMapLayer;
import com.esri.core.map.TimeExtent;
import com.esri.core.tasks.SpatialRelationship;
import com.esri.core.tasks.ags.query.OrderByFields;
import com.esri.core.tasks.ags.query.OutStatistics;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

public class QueryRequest extends RequestParams {
  private static final long serialVersionUID = 1L;
  String where;
  String text;
  Geometry geometry;
  SpatialRelationship spatialRelationship;
  SpatialReference outSpatialReference;
  SpatialReference inSpatialReference;
  String[] outFields;
  int[] objectIds;
  DynamicMapLayer layer;
  boolean returnGeometry = true;
  boolean returnIdsOnly = false;
  /**
   * getParams leaves this entry out unless the value is above zero, so the default of 0 sends
   * nothing.
   */
  double maxAllowableOffset = 0;
  /**
   * Stays -1 until it is set; getParams never sends it, but equals and hashCode still compare it.
   */
  int layerId = -1;
  TimeExtent time;

  /**
   * getParams writes these in the map's own iteration order, with each key followed by its value
   * in lower case, so a LinkedHashMap keeps the order the caller gave.
   */
  Map<String, OrderByFields> orderByFields;

  /**
   * Sent as groupByFieldsForStatistics, joined with commas.
   */
  String[] groupByFields;
  OutStatistics[] outStatistics;

  boolean returnZ = false;
  boolean returnM = false;

  /**
   * Builds a new spatial reference from the well-known ID of sr when that ID is zero or more, and
   * otherwise from its text. If the text cannot be parsed, the stack trace is printed and null is
   * returned. If sr has neither a non-negative ID nor text, the same instance is returned. Null
   * input gives null.
   */
  static final SpatialReference copySpatialReference(SpatialReference sr) {
    SpatialReference copy = null;
    if (sr != null) {
      if (sr.getID() >= 0) {
        copy = SpatialReference.create(sr.getID());
      } else if (sr.getText() != null) {
        try {
          copy = SpatialReference.create(sr.getText());
        } catch (Exception e) {
          e.printStackTrace();
        }
      } else {
        copy = sr;
      }
    }
    return copy;
  }
  
  public int getLayerId() {
    return layerId;
  }
  
  public void setLayerId(int layerId) {
    this.layerId = layerId;
  }

  public DynamicMapLayer getLayer() {
    return layer;
  }
  public void setLayer(DynamicMapLayer layer) {
    this.layer = layer;
  }

  public boolean hasLayer() {
    return layer != null;
  }
  
  public int[] getObjectIds() {
    return objectIds;
  }

  public void setObjectIds(int[] objectIds) {
    this.objectIds = objectIds;
  }

  public String getWhere() {
    return where;
  }

  public QueryRequest setWhere(String where) {
    this.where = where;
    return this;
  }

  public String getText() {
    return text;
  }

  public QueryRequest setText(String text) {
    this.text = text;
    return this;
  }

  public double getMaxAllowableOffset() {
    return maxAllowableOffset;
  }

  public void setMaxAllowableOffset(double maxAllowableOffset) {
    this.maxAllowableOffset = maxAllowableOffset;
  }

  public SpatialRelationship getSpatialRelationship() {
    return spatialRelationship;
  }

  public QueryRequest setSpatialRelationship(SpatialRelationship spatialRelationship) {
    this.spatialRelationship = spatialRelationship;
    return this;
  }

  public SpatialReference getOutSpatialReference() {
    return outSpatialReference;
  }

  public QueryRequest setOutSpatialReference(SpatialReference outSpatialReference) {
    this.outSpatialReference = outSpatialReference;
    return this;
  }

  public boolean isReturnGeometry() {
    return returnGeometry;
  }
  
  public QueryRequest setReturnGeometry(boolean returnGeometry) {
    this.returnGeometry = returnGeometry;
    return this;
  }

  public boolean isReturnIdsOnly() {
    return returnIdsOnly;
  }

  public QueryRequest setReturnIdsOnly(boolean returnIdsOnly) {
    this.returnIdsOnly = returnIdsOnly;
    return this;
  }

  public String[] getOutFields() {
    return outFields;
  }

  public QueryRequest setOutFields(String[] outFields) {
    this.outFields = outFields;
    return this;
  }

  public SpatialReference getInSpatialReference() {
    return inSpatialReference;
  }

  public void setInSpatialReference(SpatialReference inSpatialReference) {
    this.inSpatialReference = inSpatialReference;
  }
  
  public TimeExtent getTime() {
    return time;
  }

  public void setTime(TimeExtent time) {
    this.time = time;
  }
  

  @Override
  public Map<String, String> getParams() {
    // LinkedHashMap keeps the entries in the order they are added below.
    Map<String, String> p = new LinkedHashMap<String,String>();

    if (hasLayer()) {
      // A layer that fails to serialize is left out of the map; the error is only printed.
      try {
        p.put("layer", layer.toJson());
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    if (!ArrayUtil.isBlank(text)) {
      p.put("text", text);
    }
    if (!ArrayUtil.isBlank(where)) {
      p.put("where", where);
    }
        
    if (geometry != null) {
      try {
        p.put("geometry", GeometryEngine.geometryToJson(null, geometry));
        // inSR is sent only together with a geometry, as the numeric ID of inSpatialReference.
        if (inSpatialReference != null) {
          p.put("inSR", Integer.toString(inSpatialReference.getID()));
        }
        p.put("geometryType", JsonUtils.geometryTypeToName(geometry.getType()));
        // When no relationship has been set, INTERSECTS is sent.
        p.put("spatialRel", (spatialRelationship == null ? SpatialRelationship.INTERSECTS : spatialRelationship).getValue());
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    if (outSpatialReference != null) {
      // The output reference is sent only as its numeric ID, not as text.
      p.put("outSR", String.valueOf(outSpatialReference.getID()));
    }
    
    if (maxAllowableOffset > 0) {
      p.put("maxAllowableOffset", Double.toString(maxAllowableOffset));
    }
    
    // These two flags are sent on every call, whether or not they were changed from their
    // defaults.
    p.put("returnGeometry", Boolean.toString(returnGeometry));
    p.put("returnIdsOnly", Boolean.toString(returnIdsOnly));

    if (!ArrayUtil.isEmpty(outFields)) {
      p.put("outFields", ArrayUtil.join(outFields, ","));
    }

    if (!ArrayUtil.isEmpty(objectIds)) {
      p.put("objectIds", ArrayUtil.join(objectIds, ","));
    }

    if (time != null ) {
      p.put("time", time.toString());
    }

    // Example: with POP mapped to a value that prints as DESC and NAME mapped to null, the result
    // is "POP desc,NAME". Blank keys are skipped without adding a comma, and if every key is blank
    // no orderByFields entry is added.
    if ((orderByFields != null) && (!orderByFields.isEmpty())) {
      StringBuilder sbf = new StringBuilder();

      boolean first = true;

      for (String key : orderByFields.keySet()) {
        if (ArrayUtil.isBlank(key)) {
          continue;
        }

        if (first) {
          first = false;
        } else {
          sbf.append(',');
        }

        sbf.append(key);

        OrderByFields val = orderByFields.get(key);

        if (val != null) {
          sbf.append(' ').append(val.toString().toLowerCase());
        }
      }

      if (sbf.length() > 0) {
        p.put("orderByFields", sbf.toString());
      }
    }

    if (!ArrayUtil.isEmpty(groupByFields)) {
      p.put("groupByFieldsForStatistics", ArrayUtil.join(groupByFields, ","));
    }

    // Null entries and entries reporting isEmpty are skipped, and the rest are joined as a JSON
    // array. An array whose entries are all skipped still sends "[]".
    if (!ArrayUtil.isEmpty(outStatistics)) {
      StringBuilder sbf = new StringBuilder();
      sbf.append('[');

      boolean first = true;

      for (OutStatistics temp : outStatistics) {
        if ((temp == null) || (temp.isEmpty())) {
          continue;
        }

        if (first) {
          first = false;
        } else {
          sbf.append(',');
        }

        sbf.append(temp.toJsonString());
      }

      sbf.append(']');

      p.put("outStatistics", sbf.toString());
    }

    // Like returnGeometry and returnIdsOnly, the Z and M flags are always present in the result.
    p.put("returnZ", Boolean.toString(returnZ));
    p.put("returnM", Boolean.toString(returnM));

    return p;
  }

  public Geometry getGeometry() {
    return geometry;
  }
  
  public void setGeometry(Geometry geometry) {
    this.geometry = geometry;
  }

  public Map<String, OrderByFields> getOrderByFields() {
    return orderByFields;
  }

  public void setOrderByFields(Map<String, OrderByFields> orderByFields) {
    this.orderByFields = orderByFields;
  }

  public String[] getGroupByFields() {
    return groupByFields;
  }

  public void setGroupByFields(String[] groupByFields) {
    this.groupByFields = groupByFields;
  }

  public OutStatistics[] getOutStatistics() {
    return outStatistics;
  }

  public void setOutStatistics(OutStatistics[] outStatistics) {
    this.outStatistics = outStatistics;
  }

  /**
   * Reports true for every QueryRequest, whatever its contents.
   */
  @Override
  public boolean isPost() {
    return true;
  }
  
  public boolean isReturnZ() {
    return returnZ;
  }

  public void setReturnZ(boolean returnZ) {
    this.returnZ = returnZ;
  }

  public boolean isReturnM() {
    return returnM;
  }

  public void setReturnM(boolean returnM) {
    this.returnM = returnM;
  }

  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    result = prime * result
        + ((time == null) ? 0 : time.hashCode());
    result = prime * result + ((layer == null) ? 0 : layer.hashCode());
    result = prime * result + ((geometry == null) ? 0 : geometry.hashCode());
    result = prime * result + Arrays.hashCode(groupByFields);
    result = prime
        * result
        + ((inSpatialReference == null) ? 0 : inSpatialReference.hashCode());
    long temp;
    temp = Double.doubleToLongBits(maxAllowableOffset);
    result = prime * result + (int) (temp ^ (temp >>> 32));
    result = prime * result + layerId;
    result = prime * result + Arrays.hashCode(objectIds);
    result = prime * result
        + ((orderByFields == null) ? 0 : orderByFields.hashCode());
    result = prime * result + Arrays.hashCode(outFields);
    result = prime
        * result
        + ((outSpatialReference == null) ? 0 : outSpatialReference.hashCode());
    result = prime * result + Arrays.hashCode(outStatistics);
    result = prime * result + (returnGeometry ? 1231 : 1237);
    result = prime * result + (returnIdsOnly ? 1231 : 1237);
    result = prime
        * result
        + ((spatialRelationship == null) ? 0 : spatialRelationship.hashCode());
    result = prime * result + ((text == null) ? 0 : text.hashCode());
    result = prime * result + ((where == null) ? 0 : where.hashCode());
    result = prime * result + (returnZ ? 1231 : 1237);
    result = prime * result + (returnM ? 1231 : 1237);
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
    QueryRequest other = (QueryRequest) obj;
    if (time == null) {
      if (other.time != null)
        return false;
    } else if (!time.equals(other.time))
      return false;
    if (layer == null) {
      if (other.layer != null)
        return false;
    } else if (!layer.equals(other.layer))
      return false;
    if (geometry == null) {
      if (other.geometry != null)
        return false;
    } else if (!geometry.equals(other.geometry))
      return false;
    if (!Arrays.equals(groupByFields, other.groupByFields))
      return false;
    if (inSpatialReference == null) {
      if (other.inSpatialReference != null)
        return false;
    } else if (!inSpatialReference.equals(other.inSpatialReference))
      return false;
    if (Double.doubleToLongBits(maxAllowableOffset) != Double
        .doubleToLongBits(other.maxAllowableOffset))
      return false;
    if (layerId != other.layerId)
      return false;
    if (!Arrays.equals(objectIds, other.objectIds))
      return false;
    if (orderByFields == null) {
      if (other.orderByFields != null)
        return false;
    } else if (!orderByFields.equals(other.orderByFields))
      return false;
    if (!Arrays.equals(outFields, other.outFields))
      return false;
    if (outSpatialReference == null) {
      if (other.outSpatialReference != null)
        return false;
    } else if (!outSpatialReference.equals(other.outSpatialReference))
      return false;
    if (!Arrays.equals(outStatistics, other.outStatistics))
      return false;
    if (returnGeometry != other.returnGeometry)
      return false;
    if (returnIdsOnly != other.returnIdsOnly)
      return false;
    // spatialRelationship is compared by identity, not with equals.
    if (spatialRelationship != other.spatialRelationship)
      return false;
    if (text == null) {
      if (other.text != null)
        return false;
    } else if (!text.equals(other.text))
      return false;
    if (where == null) {
      if (other.where != null)
        return false;
    } else if (!where.equals(other.where))
      return false;
    if (this.isReturnZ() != other.returnZ)
      return false;
    if (this.isReturnM() != other.returnM)
      return false;
    return true;
  }

}
