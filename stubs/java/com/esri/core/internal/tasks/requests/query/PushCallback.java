// Stand-in for com.esri.core.internal.tasks.requests.query.PushCallback of the ArcGIS mapping SDK (ArcGIS
// Runtime for Android), which can't be had: the tree's QueryRequest parameters under the name the public
// Query uses, with the few members Query adds.
package com.esri.core.internal.tasks.requests.query;

import java.util.Map;

import com.esri.core.map.TimeExtent;

public class PushCallback extends QueryRequest {

  private static final long serialVersionUID = 1L;

  private int maxFeatures = -1;

  public int getMaxFeatures() { return maxFeatures; }

  public void setMaxFeatures(int maxFeatures) { this.maxFeatures = maxFeatures; }

  public String[] getGroupByFieldsForStatistics() { return getGroupByFields(); }

  public void setGroupByFieldsForStatistics(String[] fields) { setGroupByFields(fields); }

  public TimeExtent getTimeExtent() { return getTime(); }

  public void setTimeExtent(TimeExtent time) { setTime(time); }

  @Override
  public Map<String, String> getParams() {
    Map<String, String> p = super.getParams();
    if (maxFeatures > 0) p.put("resultRecordCount", Integer.toString(maxFeatures));
    return p;
  }
}
