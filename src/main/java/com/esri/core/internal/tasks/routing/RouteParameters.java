/*
 * Holds the options for a route solve and turns them into the request parameter map sent to the
 * server. It starts from the shared network-analysis map built by the superclass and adds stop and
 * directions settings. toRequestParams validates the stops first, so a request is never built
 * without them, then adds each option, leaving out nullable ones that are null so the server's own
 * defaults apply. fromJson rebuilds an instance from a JSON object, writing inherited fields
 * directly and its own through setters. hashCode and equals cover the same inherited and own
 * fields, so the two stay consistent.
 */
package com.esri.core.internal.tasks.routing;

import com.esri.core.geometry.Geometry;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.internal.util.JsonUtil;
import com.esri.core.map.Graphic;
import com.esri.core.tasks.ags.na.AttributeParameterValue;
import com.esri.core.tasks.ags.na.DirectionsLengthUnit;
import com.esri.core.tasks.ags.na.DirectionsOutputType;
import com.esri.core.tasks.ags.na.NAFeatures;
import com.esri.core.tasks.ags.na.NAFeaturesAsFeature;
import com.esri.core.tasks.ags.na.NAFeaturesAsLayer;
import com.esri.core.tasks.ags.na.NAOutputLine;
import com.esri.core.tasks.ags.na.UTurnRestriction;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

public class RouteParameters extends NetworkAnalysisParameters {
  private static final long serialVersionUID = 1L;
  /**
   * Stops to route between; they must be set and pass hasValidStops, otherwise toRequestParams
   * throws instead of building a request.
   */
  private NAFeatures stops = null;
  /**
   * The three return flags are primitives, so toRequestParams always sends them; directions and
   * routes default to true, stops to false.
   */
  private boolean returnDirections = true;
  private boolean returnRoutes = true;
  private boolean returnStops = false;
  /**
   * This and the nullable Booleans below are sent only when non-null; leaving one null omits its
   * key entirely.
   */
  private Boolean ignoreInvalidLocations = null;
  private Boolean findBestSequence = null;
  private Boolean preserveFirstStop = null;
  private Boolean preserveLastStop = null;
  private Boolean useTimeWindows = null;
  /**
   * Sent as its decimal string through Long.toString when non-null; fromJson reads it with
   * getLongValue.
   */
  private Long startTime = null;
  /**
   * The directions strings are sent only when non-null and non-empty, so an empty string behaves
   * the same as null.
   */
  private String directionsLanguage = null;
  /**
   * Always sent, since toRequestParams writes its toString without a null check.
   */
  private DirectionsOutputType directionsOutputType = DirectionsOutputType.STANDARD;
  private String directionsStyleName = null;
  /**
   * Left out of the request while it equals SERVER_DEFAULT; any other unit is sent by its
   * toString.
   */
  private DirectionsLengthUnit directionsLengthUnits = DirectionsLengthUnit.SERVER_DEFAULT;
  private String directionsTimeAttributeName = null;
  
  public RouteParameters() {
  }
  public NAFeatures getStops() {
    return stops;
  }

  public void setStops(NAFeatures stops) {
    this.stops = stops;
  }
  
  public boolean getReturnDirections() {
    return returnDirections;
  }

  public void setReturnDirections(boolean returnDirections) {
    this.returnDirections = returnDirections;
  }
  
  public boolean getReturnRoutes() {
    return returnRoutes;
  }

  public void setReturnRoutes(boolean returnRoutes) {
    this.returnRoutes = returnRoutes;
  }
  
  public boolean getReturnStops() {
    return returnStops;
  }

  public void setReturnStops(boolean returnStops) {
    this.returnStops = returnStops;
  }
  
  public Boolean getIgnoreInvalidLocations() {
    return ignoreInvalidLocations;
  }

  public void setIgnoreInvalidLocations(Boolean ignoreInvalidLocations) {
    this.ignoreInvalidLocations = ignoreInvalidLocations;
  }
  
  public Boolean getFindBestSequence() {
    return findBestSequence;
  }

  public void setFindBestSequence(Boolean findBestSequence) {
    this.findBestSequence = findBestSequence;
  }
  
  public Boolean getPreserveFirstStop() {
    return preserveFirstStop;
  }

  public void setPreserveFirstStop(Boolean preserveFirstStop) {
    this.preserveFirstStop = preserveFirstStop;
  }
  
  public Boolean getPreserveLastStop() {
    return preserveLastStop;
  }

  public void setPreserveLastStop(Boolean preserveLastStop) {
    this.preserveLastStop = preserveLastStop;
  }
  
  public Boolean getUseTimeWindows() {
    return useTimeWindows;
  }

  public void setUseTimeWindows(Boolean useTimeWindows) {
    this.useTimeWindows = useTimeWindows;
  }

  public Long getStartTime() {
    return startTime;
  }

  public void setStartTime(Long startTime) {
    this.startTime = startTime;
  }
  
  public String getDirectionsLanguage() {
    return directionsLanguage;
  }

  public void setDirectionsLanguage(String directionsLanguage) {
    this.directionsLanguage = directionsLanguage;
  }
  
  public DirectionsOutputType getDirectionsOutputType() {
    return directionsOutputType;
  }

  public void setDirectionsOutputType(DirectionsOutputType type) {
    directionsOutputType = type;
  }
  
  public String getDirectionsStyleName() {
    return directionsStyleName;
  }

  public void setDirectionsStyleName(String directionsStyleName) {
    this.directionsStyleName = directionsStyleName;
  }
  
  public DirectionsLengthUnit getDirectionsLengthUnits() {
    return directionsLengthUnits;
  }

  public void setDirectionsLengthUnits(DirectionsLengthUnit unit) {
    directionsLengthUnits = unit;
  }
  
  public String getDirectionsTimeAttributeName() {
    return directionsTimeAttributeName;
  }

  public void setDirectionsTimeAttributeName(String directionsTimeAttributeName) {
    this.directionsTimeAttributeName = directionsTimeAttributeName;
  }

  @Override
  public Map<String, String> getParams() throws Exception {
    // Base parameters from the superclass come first. The cast relies on toParameterMap returning
    // a LinkedHashMap, which keeps keys in insertion order; any other map type fails here with
    // ClassCastException.
    Map<String, String> parameters = (LinkedHashMap<String, String>) toParameterMap();
    
    // Stops are checked before any own key is added, so a null or invalid stop set throws
    // IllegalArgumentException and no map is returned at all.
    if (stops != null && hasValidStops()){
      parameters.put("stops", stops.toJson());
    } else {
      throw new IllegalArgumentException("Invalid stops. Need at least two stops in order to perform route solving");
    }
    
    parameters.put("returnDirections", Boolean.toString(returnDirections));
    parameters.put("returnRoutes", Boolean.toString(returnRoutes));
    parameters.put("returnStops", Boolean.toString(returnStops));
    
    if (ignoreInvalidLocations != null) {
      parameters.put("ignoreInvalidLocations", ignoreInvalidLocations.toString());
    }
    
    if (findBestSequence != null) {
      parameters.put("findBestSequence", findBestSequence.toString());
    }
    
    if (preserveFirstStop != null) {
      parameters.put("preserveFirstStop", preserveFirstStop.toString());
    }
    
    if (preserveLastStop != null) {
      parameters.put("preserveLastStop", preserveLastStop.toString());
    }
    
    if (useTimeWindows != null) {
      parameters.put("useTimeWindows", useTimeWindows.toString());
    }
    
    if (startTime != null) {
      parameters.put("startTime", startTime.toString());
    } 
    
    if (directionsLanguage != null && directionsLanguage.length() > 0) {
      parameters.put("directionsLanguage", directionsLanguage);
    }
    
    parameters.put("directionsOutputType", directionsOutputType.toString());
    
    if (directionsStyleName != null && directionsStyleName.length() > 0) {
      parameters.put("directionsStyleName", directionsStyleName);
    }
    
    if (directionsLengthUnits != null && directionsLengthUnits != DirectionsLengthUnit.SERVER_DEFAULT) {
      parameters.put("directionsLengthUnits", directionsLengthUnits.toString());
    }
    
    if (directionsTimeAttributeName != null && directionsTimeAttributeName.length() > 0) {
      parameters.put("directionsTimeAttributeName", directionsTimeAttributeName);
    }

    return parameters;
  }

  /**
   * Tells the two stop forms apart by exact runtime class name, so a subclass of either type falls
   * to the final else and is invalid. The feature form needs a non-empty URL or at least two
   * features, and any features given must all be points. For example, an empty URL with one
   * feature gives false, a URL with null features gives true, and a URL with one polygon feature
   * gives false. The layer form needs only a non-empty layer name.
   */
  private boolean hasValidStops() {
    boolean isValidStops = true;

    if (stops.getClass().toString().equals("class com.esri.core.tasks.ags.na.NAFeaturesAsFeature")) {
      String url = ((NAFeaturesAsFeature) stops).getURL();
      List<Graphic> features = ((NAFeaturesAsFeature) stops).getFeatures();
      if ((url == null || url.length() == 0) && (features == null || features.size() < 2)) {
        isValidStops = false;
      } else if (features != null && !features.isEmpty()) {
        Iterator<Graphic> iter = features.iterator();
        while (iter.hasNext()) {
          Graphic g = iter.next();
          // One non-point geometry rejects the whole set, so the loop stops at the first one
          // found.
          if (g.getGeometry().getType() != Geometry.Type.Point) {
            isValidStops = false;
            break;
          }
        }
      }

    } else if (stops.getClass().toString().equals("class com.esri.core.tasks.ags.na.NAFeaturesAsLayer")) {
      String layerName = ((NAFeaturesAsLayer) stops).getLayerName();
      if (layerName == null || layerName.length() < 1) {
        isValidStops = false;
      }
    } else {
      isValidStops = false;
    }
 
    return isValidStops;
  } 
  
  /**
   * Reads a JSON object into a new instance, returning null when JsonUtil.atObjectStart reports
   * the parser is not at an object start. A JSON null value maps to a Java null for every known
   * key. stops, the return flags, directionsOutputType and directionsStyleName are never read
   * here, so they keep their constructor defaults. The loop ends with the parser on the object's
   * END_OBJECT.
   */
  public static RouteParameters fromJson(JsonParser jp)
      throws Exception {
    if(!JsonUtil.atObjectStart(jp)){
      return null;
    }
    
    RouteParameters params = new RouteParameters();

    while (jp.nextToken() != JsonToken.END_OBJECT) {
      // Each pass starts on a field name; the advance that follows moves onto its value, so every
      // branch below reads the value token.
      String key = jp.getCurrentName();
      jp.nextToken(); // Advance.
      if("impedance".equals(key)){
        String impedance = jp.getCurrentToken() == JsonToken.VALUE_NULL ? null : jp.getText();
        params.impedanceAttributeName = impedance;
      }else if("restrictions".equals(key)){
        // Array values are handed to parseStringArray with the parser sitting on the value token.
        String[] restrictions = jp.getCurrentToken() == JsonToken.VALUE_NULL ? null : parseStringArray(jp);
        params.restrictionAttributeNames = restrictions;
      }else if("ignoreInvalidLocations".equals(key)){
        Boolean ignoreInvalidLocations = jp.getCurrentToken() == JsonToken.VALUE_NULL ? null : jp.getBooleanValue();
        params.setIgnoreInvalidLocations(ignoreInvalidLocations);
      }else if("restrictUTurns".equals(key)){
        UTurnRestriction uturnRestriction = jp.getCurrentToken() == JsonToken.VALUE_NULL ? null :  UTurnRestriction.get(jp.getText());
        params.restrictUTurns = uturnRestriction;
      }else if("accumulateAttributeNames".equals(key)){
        String[] accumulateAttributionNames = jp.getCurrentToken() == JsonToken.VALUE_NULL ? null : parseStringArray(jp);
        params.accumulateAttributeNames = accumulateAttributionNames;
      }else if("attributeParameterValues".equals(key)){
        if(jp.getCurrentToken() == JsonToken.VALUE_NULL){
          params.attributeParameterValues = null;
        }else{
          // A non-null value that is not an array leaves this list empty. An empty list, like an
          // empty JSON array, is stored as null rather than as a zero-length array.
          List<AttributeParameterValue> params_list = new ArrayList<AttributeParameterValue>();
          if (jp.getCurrentToken() == JsonToken.START_ARRAY) {
            // Each element is parsed by AttributeParameterValue.fromJson from its first token; the
            // loop ends on the array's END_ARRAY.
            while (jp.nextToken() != JsonToken.END_ARRAY) {
              AttributeParameterValue values = AttributeParameterValue.fromJson(jp);
              params_list.add(values);
            }
          } 
          AttributeParameterValue[] attributeParameterValues = new AttributeParameterValue[params_list.size()];
          params.attributeParameterValues = params_list.isEmpty() ? null : params_list.toArray(attributeParameterValues);
        }
      }else if("outputSpatialReference".equals(key)){
        SpatialReference spatialReference = jp.getCurrentToken() == JsonToken.VALUE_NULL ? null : SpatialReference.fromJson(com.esri.core.internal.util.JsonUtils.readTree(jp).toString());
        params.outputSpatialReference = spatialReference;
      }else if("useHierarchy".equals(key)){
        Boolean useHierarchy = jp.getCurrentToken() == JsonToken.VALUE_NULL ? null : jp.getBooleanValue();
        params.useHierarchy = useHierarchy;
      }else if("findBestSequence".equals(key)){
        Boolean findBestSequence = jp.getCurrentToken() == JsonToken.VALUE_NULL ? null : jp.getBooleanValue();
        params.setFindBestSequence(findBestSequence);
      }else if("startTime".equals(key)){
        Long startTime = jp.getCurrentToken() == JsonToken.VALUE_NULL ? null : jp.getLongValue();
        params.setStartTime(startTime);
      }else if("useTimeWindows".equals(key)){
        Boolean useTimeWindows = jp.getCurrentToken() == JsonToken.VALUE_NULL ? null : jp.getBooleanValue();
        params.setUseTimeWindows(useTimeWindows);
      }else if("preserveFirstStop".equals(key)){
        Boolean preserveFirstStop = jp.getCurrentToken() == JsonToken.VALUE_NULL ? null : jp.getBooleanValue();
        params.setPreserveFirstStop(preserveFirstStop);
      }else if("preserveLastStop".equals(key)){
        Boolean preserveLastStop = jp.getCurrentToken() == JsonToken.VALUE_NULL ? null : jp.getBooleanValue();
        params.setPreserveLastStop(preserveLastStop);
      }else if("outputLineType".equals(key)){
        NAOutputLine outputLineType = jp.getCurrentToken() == JsonToken.VALUE_NULL ? null : NAOutputLine.get(jp.getText());
        params.outputLineType = outputLineType;
      }else if("directionsLanguage".equals(key)){
        String directionsLang = jp.getCurrentToken() == JsonToken.VALUE_NULL ? null : jp.getText();
        params.setDirectionsLanguage(directionsLang);
      }else if("directionsLengthUnits".equals(key)){
        DirectionsLengthUnit directionsLengthUnits = jp.getCurrentToken() == JsonToken.VALUE_NULL ? null : DirectionsLengthUnit.get(jp.getText());
        params.setDirectionsLengthUnits(directionsLengthUnits);
      }else if("directionsTimeAttribute".equals(key)){
        // The JSON key read here is directionsTimeAttribute, while toRequestParams writes the
        // value under directionsTimeAttributeName.
        String directionsTimeAttribute = jp.getCurrentToken() == JsonToken.VALUE_NULL ? null : jp.getText();
        params.setDirectionsTimeAttributeName(directionsTimeAttribute);
      }else{
        // Unknown keys are skipped whole. skipChildren moves past a nested object or array so the
        // next field name lines up, and does nothing for a scalar value.
        jp.skipChildren();
      }
    }
    
    return params;
  }
 
  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    result = prime * result + Arrays.hashCode(accumulateAttributeNames);
    result = prime
        * result
        + Arrays.hashCode(attributeParameterValues);
    result = prime * result + ((pointBarriers == null) ? 0 : pointBarriers.hashCode());
    result = prime * result
        + ((directionsLanguage == null) ? 0 : directionsLanguage.hashCode());
    result = prime * result
        + ((directionsLengthUnits == null) ? 0 : directionsLengthUnits.hashCode());
    result = prime * result
        + ((directionsOutputType == null) ? 0 : directionsOutputType.hashCode());
    result = prime * result
        + ((directionsStyleName == null) ? 0 : directionsStyleName.hashCode());
    result = prime * result
        + ((directionsTimeAttributeName == null) ? 0 : directionsTimeAttributeName.hashCode());
    result = prime * result + ((findBestSequence == null) ? 0 : findBestSequence.hashCode());
    result = prime * result
        + ((ignoreInvalidLocations == null) ? 0 : ignoreInvalidLocations.hashCode());
    result = prime * result
        + ((impedanceAttributeName == null) ? 0 : impedanceAttributeName.hashCode());
    result = prime * result
        + ((outputSpatialReference == null) ? 0 : outputSpatialReference.hashCode());
    result = prime * result
        + ((outputGeometryPrecision == null) ? 0 : outputGeometryPrecision.hashCode());
    result = prime * result + ((outputGeometryPrecisionUnits == null) ? 0 : outputGeometryPrecisionUnits.hashCode());
    result = prime * result + ((outputLineType == null) ? 0 : outputLineType.hashCode());
    result = prime * result
        + ((polygonBarriers == null) ? 0 : polygonBarriers.hashCode());
    result = prime * result
        + ((lineBarriers == null) ? 0 : lineBarriers.hashCode());
    result = prime * result
        + ((preserveFirstStop == null) ? 0 : preserveFirstStop.hashCode());
    result = prime * result
        + ((preserveLastStop == null) ? 0 : preserveLastStop.hashCode());
    result = prime * result
        + ((restrictUTurns == null) ? 0 : restrictUTurns.hashCode());
    result = prime * result + Arrays.hashCode(restrictionAttributeNames);
    // Primitive booleans add 1231 for true and 1237 for false, the same values Boolean.hashCode
    // uses.
    result = prime * result + (returnBarriers ? 1231 : 1237);
    result = prime * result + (returnDirections ? 1231 : 1237);
    result = prime * result + (returnPolygonBarriers ? 1231 : 1237);
    result = prime * result + (returnPolylineBarriers ? 1231 : 1237);
    result = prime * result + (returnRoutes ? 1231 : 1237);
    result = prime * result + (returnStops ? 1231 : 1237);
    result = prime * result + (returnZ ? 1231 : 1237);
    result = prime * result + ((startTime == null) ? 0 : startTime.hashCode());
    result = prime * result + ((stops == null) ? 0 : stops.hashCode());
    result = prime * result + ((useHierarchy == null) ? 0 : useHierarchy.hashCode());
    result = prime * result + ((useTimeWindows == null) ? 0 : useTimeWindows.hashCode());
    return result;
  }

  @Override
  public boolean equals(Object obj) {
    // Null-safe field-by-field comparison over the fields hashCode uses. Enums compare by
    // identity, and the two name arrays compare by content with Arrays.equals.
    if (this == obj)
      return true;
    if (obj == null)
      return false;
    // getClass is used rather than instanceof, so an instance never equals an instance of a
    // subclass.
    if (getClass() != obj.getClass())
      return false;
    RouteParameters other = (RouteParameters) obj;
    if (!Arrays.equals(accumulateAttributeNames, other.accumulateAttributeNames))
      return false;
    if (attributeParameterValues == null) {
      if (other.attributeParameterValues != null)
        return false;
    } else if (!Arrays.equals(attributeParameterValues, other.attributeParameterValues))
      return false;
    if (pointBarriers == null) {
      if (other.pointBarriers != null)
        return false;
    } else if (!pointBarriers.equals(other.pointBarriers))
      return false;
    if (directionsLanguage == null) {
      if (other.directionsLanguage != null)
        return false;
    } else if (!directionsLanguage.equals(other.directionsLanguage))
      return false;
    if (directionsLengthUnits != other.directionsLengthUnits)
      return false;
    if (directionsOutputType != other.directionsOutputType)
      return false;
    if (directionsStyleName == null) {
      if (other.directionsStyleName != null)
        return false;
    } else if (!directionsStyleName.equals(other.directionsStyleName))
      return false;
    if (directionsTimeAttributeName == null) {
      if (other.directionsTimeAttributeName != null)
        return false;
    } else if (!directionsTimeAttributeName.equals(other.directionsTimeAttributeName))
      return false;
    if (findBestSequence == null) {
      if (other.findBestSequence != null)
        return false;
    } else if (!findBestSequence.equals(other.findBestSequence))
      return false;
    if (ignoreInvalidLocations == null) {
      if (other.ignoreInvalidLocations != null)
        return false;
    } else if (!ignoreInvalidLocations.equals(other.ignoreInvalidLocations))
      return false;
    if (impedanceAttributeName == null) {
      if (other.impedanceAttributeName != null)
        return false;
    } else if (!impedanceAttributeName.equals(other.impedanceAttributeName))
      return false;
    if (outputSpatialReference == null) {
      if (other.outputSpatialReference != null)
        return false;
    } else if (!outputSpatialReference.equals(other.outputSpatialReference))
      return false;
    if (this.outputGeometryPrecision == null) {
      if (other.outputGeometryPrecision != null)
        return false;
    } else if (!this.outputGeometryPrecision.equals(other.outputGeometryPrecision))
      return false;
    if (this.outputGeometryPrecisionUnits != other.outputGeometryPrecisionUnits)
      return false;
    if (outputLineType != other.outputLineType)
      return false;
    if (polygonBarriers == null) {
      if (other.polygonBarriers != null)
        return false;
    } else if (!polygonBarriers.equals(other.polygonBarriers))
      return false;
    if (lineBarriers == null) {
      if (other.lineBarriers != null)
        return false;
    } else if (!lineBarriers.equals(other.lineBarriers))
      return false;
    if (preserveFirstStop == null) {
      if (other.preserveFirstStop != null)
        return false;
    } else if (!preserveFirstStop.equals(other.preserveFirstStop))
      return false;
    if (preserveLastStop == null) {
      if (other.preserveLastStop != null)
        return false;
    } else if (!preserveLastStop.equals(other.preserveLastStop))
      return false;
    if (restrictUTurns != other.restrictUTurns)
      return false;
    if (!Arrays.equals(restrictionAttributeNames, other.restrictionAttributeNames))
      return false;
    if (returnBarriers != other.returnBarriers)
      return false;
    if (returnDirections != other.returnDirections)
      return false;
    if (returnPolygonBarriers != other.returnPolygonBarriers)
      return false;
    if (returnPolylineBarriers != other.returnPolylineBarriers)
      return false;
    if (returnRoutes != other.returnRoutes)
      return false;
    if (returnStops != other.returnStops)
      return false;
    if (returnZ != other.returnZ)
      return false;
    if (startTime == null) {
      if (other.startTime != null)
        return false;
    } else if (!startTime.equals(other.startTime))
      return false;
    if (stops == null) {
      if (other.stops != null)
        return false;
    } else if (!stops.equals(other.stops))
      return false;
    if (useHierarchy == null) {
      if (other.useHierarchy != null)
        return false;
    } else if (!useHierarchy.equals(other.useHierarchy))
      return false;
    if (this.useTimeWindows == null) {
      if (other.useTimeWindows != null)
        return false;
    } else if (!this.useTimeWindows.equals(other.useTimeWindows))
      return false;
    // Reached only when every compared field matched.
    return true;
  }

}
