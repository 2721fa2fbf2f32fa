// Stand-in for com.esri.core.internal.tasks.requests.query.RelationshipParams of the ArcGIS mapping SDK
// (ArcGIS Runtime for Android), which can't be had: only the members the tree calls.
package com.esri.core.internal.tasks.requests.query;

import java.util.LinkedHashMap;
import java.util.Map;

import com.esri.core.geometry.SpatialReference;
import com.esri.core.internal.tasks.RequestParams;
import com.esri.core.internal.util.JsonUtils;

/** Parameters of a related-records query (queryRelatedRecords). */
public class RelationshipParams extends RequestParams {

  private static final long serialVersionUID = 1L;

  int[] objectIds;
  int relationshipId;
  String[] outFields;
  double maxAllowableOffset;
  SpatialReference outSpatialReference;
  boolean returnGeometry = true;
  String definitionExpression;

  public int[] getObjectIds() { return objectIds; }
  public void setObjectIds(int[] ids) { objectIds = ids; }
  public int getRelationshipId() { return relationshipId; }
  public void setRelationshipId(int id) { relationshipId = id; }
  public String[] getOutFields() { return outFields; }
  public void setOutFields(String[] f) { outFields = f; }
  public double getMaxAllowableOffset() { return maxAllowableOffset; }
  public void setMaxAllowableOffset(double d) { maxAllowableOffset = d; }
  public SpatialReference getOutSpatialReference() { return outSpatialReference; }
  public void setOutSpatialReference(SpatialReference sr) { outSpatialReference = sr; }
  public boolean isReturnGeometry() { return returnGeometry; }
  public void setReturnGeometry(boolean b) { returnGeometry = b; }
  public String getDefinitionExpression() { return definitionExpression; }
  public void setDefinitionExpression(String s) { definitionExpression = s; }

  @Override
  public Map<String, String> getParams() {
    Map<String, String> p = new LinkedHashMap<String, String>();
    p.put("f", "json");
    if (objectIds != null) p.put("objectIds", JsonUtils.joinInts(objectIds));
    p.put("relationshipId", Integer.toString(relationshipId));
    if (outFields != null) p.put("outFields", JsonUtils.joinStrings(outFields));
    if (maxAllowableOffset > 0) p.put("maxAllowableOffset", Double.toString(maxAllowableOffset));
    if (outSpatialReference != null) p.put("outSR", Integer.toString(outSpatialReference.getID()));
    p.put("returnGeometry", Boolean.toString(returnGeometry));
    if (definitionExpression != null) p.put("definitionExpression", definitionExpression);
    return p;
  }

  @Override
  public boolean isPost() { return false; }
}
