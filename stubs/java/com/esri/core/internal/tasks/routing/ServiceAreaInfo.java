// Stand-in for com.esri.core.internal.tasks.routing.ServiceAreaInfo of the ArcGIS mapping SDK (ArcGIS Runtime
// for Android), which can't be had: the service-area solve parameters, read from the service's defaults.
package com.esri.core.internal.tasks.routing;

import java.util.Arrays;
import java.util.Map;

import com.esri.core.geometry.Unit.EsriUnit;
import com.esri.core.internal.util.JsonFields;
import com.esri.core.tasks.ags.na.NAFeatures;
import com.esri.core.tasks.ags.na.NAOutputPolygon;
import com.esri.core.tasks.ags.na.NATravelDirection;

import org.codehaus.jackson.JsonParser;

public class ServiceAreaInfo extends NetworkAnalysisParameters {

  private static final long serialVersionUID = 1L;

  NAFeatures facilities;
  public NAFeatures getFacilities() { return facilities; }
  public void setFacilities(NAFeatures value) { this.facilities = value; }
  Double[] defaultBreaks;
  public Double[] getDefaultBreaks() { return defaultBreaks; }
  public void setDefaultBreaks(Double[] value) { this.defaultBreaks = value; }
  String[] excludeSourcesFromPolygons;
  public String[] getExcludeSourcesFromPolygons() { return excludeSourcesFromPolygons; }
  public void setExcludeSourcesFromPolygons(String[] value) { this.excludeSourcesFromPolygons = value; }
  Boolean mergeSimilarPolygonRanges;
  public Boolean getMergeSimilarPolygonRanges() { return mergeSimilarPolygonRanges; }
  public void setMergeSimilarPolygonRanges(Boolean value) { this.mergeSimilarPolygonRanges = value; }
  NAOutputPolygon outputPolygons;
  public NAOutputPolygon getOutputPolygons() { return outputPolygons; }
  public void setOutputPolygons(NAOutputPolygon value) { this.outputPolygons = value; }
  Boolean overlapLines;
  public Boolean getOverlapLines() { return overlapLines; }
  public void setOverlapLines(Boolean value) { this.overlapLines = value; }
  Boolean overlapPolygons;
  public Boolean getOverlapPolygons() { return overlapPolygons; }
  public void setOverlapPolygons(Boolean value) { this.overlapPolygons = value; }
  Boolean splitLinesAtBreaks;
  public Boolean getSplitLinesAtBreaks() { return splitLinesAtBreaks; }
  public void setSplitLinesAtBreaks(Boolean value) { this.splitLinesAtBreaks = value; }
  Boolean splitPolygonsAtBreaks;
  public Boolean getSplitPolygonsAtBreaks() { return splitPolygonsAtBreaks; }
  public void setSplitPolygonsAtBreaks(Boolean value) { this.splitPolygonsAtBreaks = value; }
  Boolean trimOuterPolygon;
  public Boolean getTrimOuterPolygon() { return trimOuterPolygon; }
  public void setTrimOuterPolygon(Boolean value) { this.trimOuterPolygon = value; }
  Double trimPolygonDistance;
  public Double getTrimPolygonDistance() { return trimPolygonDistance; }
  public void setTrimPolygonDistance(Double value) { this.trimPolygonDistance = value; }
  EsriUnit trimPolygonDistanceUnits;
  public EsriUnit getTrimPolygonDistanceUnits() { return trimPolygonDistanceUnits; }
  public void setTrimPolygonDistanceUnits(EsriUnit value) { this.trimPolygonDistanceUnits = value; }
  boolean returnFacilities;
  public boolean isReturnFacilities() { return returnFacilities; }
  public void setReturnFacilities(boolean value) { this.returnFacilities = value; }
  Long timeOfDay;
  public Long getTimeOfDay() { return timeOfDay; }
  public void setTimeOfDay(Long value) { this.timeOfDay = value; }
  NATravelDirection travelDirection;
  public NATravelDirection getTravelDirection() { return travelDirection; }
  public void setTravelDirection(NATravelDirection value) { this.travelDirection = value; }

  public static ServiceAreaInfo fromJson(JsonParser parser) throws Exception {
    return JsonFields.fill(new com.esri.core.internal.tasks.requests.routing.ServiceAreaRequestParameters(), parser);
  }

  @Override
  public Map<String, String> getParams() throws Exception {
    Map<String, String> map = toParameterMap();
    if (facilities != null) map.put("facilities", facilities.toJson());
    if (defaultBreaks != null) map.put("defaultBreaks", Arrays.toString(defaultBreaks).replaceAll("[\\[\\] ]", ""));
    if (excludeSourcesFromPolygons != null) map.put("excludeSourcesFromPolygons", Arrays.toString(excludeSourcesFromPolygons).replaceAll("[\\[\\] ]", ""));
    if (mergeSimilarPolygonRanges != null) map.put("mergeSimilarPolygonRanges", mergeSimilarPolygonRanges.toString());
    if (outputPolygons != null && outputPolygons != NAOutputPolygon.SERVER_DEFAULT) map.put("outputPolygons", outputPolygons.toString());
    if (overlapLines != null) map.put("overlapLines", overlapLines.toString());
    if (overlapPolygons != null) map.put("overlapPolygons", overlapPolygons.toString());
    if (splitLinesAtBreaks != null) map.put("splitLinesAtBreaks", splitLinesAtBreaks.toString());
    if (splitPolygonsAtBreaks != null) map.put("splitPolygonsAtBreaks", splitPolygonsAtBreaks.toString());
    if (trimOuterPolygon != null) map.put("trimOuterPolygon", trimOuterPolygon.toString());
    if (trimPolygonDistance != null) map.put("trimPolygonDistance", trimPolygonDistance.toString());
    if (trimPolygonDistanceUnits != null) map.put("trimPolygonDistanceUnits", trimPolygonDistanceUnits.toString());
    map.put("returnFacilities", Boolean.toString(returnFacilities));
    if (timeOfDay != null) map.put("timeOfDay", timeOfDay.toString());
    if (travelDirection != null && travelDirection != NATravelDirection.SERVER_DEFAULT) map.put("travelDirection", travelDirection.toString());
    return map;
  }
}
