// Stand-in for com.esri.core.tasks.ags.query.OutStatistics of the ArcGIS mapping SDK (ArcGIS Runtime for
// Android), which can't be had: only the members the tree calls.
package com.esri.core.tasks.ags.query;

/** One output statistic of a query: type (count, sum, min, max, avg, stddev, var), field and out name. */
public class OutStatistics {

  String statisticType, onStatisticField, outStatisticFieldName;

  public boolean isEmpty() { return statisticType == null || onStatisticField == null; }

  public String toJsonString() {
    return "{\"statisticType\":\"" + statisticType + "\",\"onStatisticField\":\"" + onStatisticField + "\""
        + (outStatisticFieldName == null ? "" : ",\"outStatisticFieldName\":\"" + outStatisticFieldName + "\"") + "}";
  }
}
