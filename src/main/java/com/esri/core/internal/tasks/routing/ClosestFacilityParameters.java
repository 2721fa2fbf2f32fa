/*
 * Holds the settings for a closest-facility solve on top of the shared network-analysis settings.
 * It turns them into a string map of request parameters and can also build an instance from a
 * service's JSON description. getParams starts from the inherited toParameterMap and then appends
 * this class's keys. fromJson walks one JSON object field by field and writes straight into both
 * the inherited protected fields and this class's own fields. Null values, empty strings and
 * SERVER_DEFAULT enum values are left out of the map so the server applies its own setting, while
 * the boolean flags and the directions output type are always sent.
 */
package com.esri.core.internal.tasks.routing;

import com.esri.core.geometry.SpatialReference;
import com.esri.core.internal.util.JsonUtils;
import com.esri.core.tasks.ags.na.AttributeParameterValue;
import com.esri.core.tasks.ags.na.DirectionsLengthUnit;
import com.esri.core.tasks.ags.na.DirectionsOutputType;
import com.esri.core.tasks.ags.na.NAFeatures;
import com.esri.core.tasks.ags.na.NAOutputLine;
import com.esri.core.tasks.ags.na.NATimeOfDayUsage;
import com.esri.core.tasks.ags.na.NATravelDirection;
import com.esri.core.tasks.ags.na.UTurnRestriction;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

public class ClosestFacilityParameters extends NetworkAnalysisParameters
{
	private static final long serialVersionUID = 1L;
	
	/**
	 * When null, no "facilities" or "incidents" key is sent; fromJson never sets either of these.
	 */
	private NAFeatures facilities = null;
	private NAFeatures incidents = null;
	/**
	 * These boolean defaults are sent as is, because getParams writes every flag unconditionally.
	 */
	private boolean returnDirections = true;
	private String directionsLanguage = null;
	private DirectionsOutputType directionsOutputType = DirectionsOutputType.STANDARD;
	private String directionsStyleName = null; 
	private DirectionsLengthUnit directionsLengthUnit = DirectionsLengthUnit.SERVER_DEFAULT;
	private String directionsTimeAttributeName = null;
	private boolean returnCFRoutes = true;
	private boolean returnFacilities = false;
	private boolean returnIncidents = false;
	/**
	 * Stays null unless set or read from "defaultCutoffValue"; only a non-null value produces a
	 * "defaultCutoff" key.
	 */
	private Double defaultCutoff = null;
	private Integer defaultTargetFacilityCount = null;
	private NATravelDirection travelDirection = NATravelDirection.SERVER_DEFAULT;
	/**
	 * Sent and parsed as a whole number through Long, with no conversion in this class.
	 */
	private Long timeOfDay = null;
	private NATimeOfDayUsage timeOfDayUsage = NATimeOfDayUsage.SERVER_DEFAULT;

	public NAFeatures getFacilities()
	{
		return facilities;
	}

	public void setFacilities(NAFeatures facilities)
	{
		this.facilities = facilities;
	}

	public NAFeatures getIncidents()
	{
		return incidents;
	}

	public void setIncidents(NAFeatures incidents)
	{
		this.incidents = incidents;
	}

	public boolean isReturnDirections()
	{
		return returnDirections;
	}

	public void setReturnDirections(boolean returnDirections)
	{
		this.returnDirections = returnDirections;
	}

	public String getDirectionsLanguage()
	{
		return directionsLanguage;
	}

	public void setDirectionsLanguage(String directionsLanguage)
	{
		this.directionsLanguage = directionsLanguage;
	}

	public DirectionsOutputType getDirectionsOutputType()
	{
		return directionsOutputType;
	}

	public void setDirectionsOutputType(DirectionsOutputType directionsOutputType)
	{
		this.directionsOutputType = directionsOutputType;
	}

	public String getDirectionsStyleName()
	{
		return directionsStyleName;
	}

	public void setDirectionsStyleName(String directionsStyleName)
	{
		this.directionsStyleName = directionsStyleName;
	}

	public DirectionsLengthUnit getDirectionsLengthUnit()
	{
		return directionsLengthUnit;
	}

	public void setDirectionsLengthUnit(DirectionsLengthUnit directionsLengthUnit)
	{
		this.directionsLengthUnit = directionsLengthUnit;
	}

	public String getDirectionsTimeAttributeName()
	{
		return directionsTimeAttributeName;
	}

	public void setDirectionsTimeAttributeName(String directionsTimeAttributeName)
	{
		this.directionsTimeAttributeName = directionsTimeAttributeName;
	}

	public boolean isReturnCFRoutes()
	{
		return returnCFRoutes;
	}

	public void setReturnCFRoutes(boolean returnCFRoutes)
	{
		this.returnCFRoutes = returnCFRoutes;
	}

	public boolean isReturnFacilities()
	{
		return returnFacilities;
	}

	public void setReturnFacilities(boolean returnFacilities)
	{
		this.returnFacilities = returnFacilities;
	}

	public boolean isReturnIncidents()
	{
		return returnIncidents;
	}

	public void setReturnIncidents(boolean returnIncidents)
	{
		this.returnIncidents = returnIncidents;
	}

	public Double getDefaultCutoff()
	{
		return defaultCutoff;
	}

	public void setDefaultCutoff(Double defaultCutoff)
	{
		this.defaultCutoff = defaultCutoff;
	}

	public Integer getDefaultTargetFacilityCount()
	{
		return defaultTargetFacilityCount;
	}

	public void setDefaultTargetFacilityCount(Integer defaultTargetFacilityCount)
	{
		this.defaultTargetFacilityCount = defaultTargetFacilityCount;
	}

	public NATravelDirection getTravelDirection()
	{
		return travelDirection;
	}

	public void setTravelDirection(NATravelDirection travelDirection)
	{
		this.travelDirection = travelDirection;
	}

	public Long getTimeOfDay()
	{
		return timeOfDay;
	}

	public void setTimeOfDay(Long timeOfDay)
	{
		this.timeOfDay = timeOfDay;
	}

	public NATimeOfDayUsage getTimeOfDayUsage()
	{
		return timeOfDayUsage;
	}

	public void setTimeOfDayUsage(NATimeOfDayUsage timeOfDayUsage)
	{
		this.timeOfDayUsage = timeOfDayUsage;
	}

	@Override
	public Map<String, String> getParams() throws Exception
	{
		// The base map is an insertion-ordered LinkedHashMap, so these keys follow the shared
		// ones. No key added here matches a base key, so nothing inherited is overwritten.
		Map<String, String> map = this.toParameterMap();
		
		if (facilities != null)
		{
			// The request value is whatever NAFeatures.toJson returns, stored as one string.
			map.put("facilities", facilities.toJson());
		}
		
		if (incidents != null)
		{
			map.put("incidents", incidents.toJson());
		}
		
		// Always present, for example "true" with the default setting.
		map.put("returnDirections", Boolean.toString(returnDirections));
		
		// An empty string is treated like null and omitted, so the server picks the language.
		if (directionsLanguage != null && directionsLanguage.length() > 0)
		{
			map.put("directionsLanguage", directionsLanguage);
		}
		
		// toString is called with no null check, so this field must never be set to null or
		// getParams throws.
		map.put("directionsOutputType", directionsOutputType.toString());
		
		if (directionsStyleName != null && directionsStyleName.length() > 0)
		{
			map.put("directionsStyleName", directionsStyleName);
		}
		
		// Only a unit other than SERVER_DEFAULT is sent; the default leaves the key out entirely.
		if (directionsLengthUnit != DirectionsLengthUnit.SERVER_DEFAULT)
		{
			map.put("directionsLengthUnit", directionsLengthUnit.toString());
		}
		
		if (directionsTimeAttributeName != null && directionsTimeAttributeName.length() > 0)
		{
			map.put("directionsTimeAttributeName", directionsTimeAttributeName);
		}
		
		// All three result flags are always sent; with the defaults they give "true", "false" and
		// "false".
		map.put("returnCFRoutes", Boolean.toString(returnCFRoutes));
		map.put("returnFacilities", Boolean.toString(returnFacilities));
		map.put("returnIncidents", Boolean.toString(returnIncidents));
		
		if (defaultCutoff != null)
		{
			// Double.toString formatting applies, so a cutoff of 5 is sent as "5.0".
			map.put("defaultCutoff", defaultCutoff.toString());
		}
		
		if (defaultTargetFacilityCount != null)
		{
			map.put("defaultTargetFacilityCount", defaultTargetFacilityCount.toString());
		}
		
		// Compared by identity against SERVER_DEFAULT, so only an explicit choice reaches the
		// request.
		if (travelDirection != NATravelDirection.SERVER_DEFAULT)
		{
			map.put("travelDirection", travelDirection.toString());
		}
		
		if (timeOfDay != null)
		{
			map.put("timeOfDay", timeOfDay.toString());
		}
		
		if (timeOfDayUsage != NATimeOfDayUsage.SERVER_DEFAULT)
		{
			map.put("timeOfDayUsage", timeOfDayUsage.toString());
		}
		
		return map;
	}
	
	/**
	 * Returns null when JsonUtils.atObjectStart reports the parser is not at an object. Otherwise
	 * each pass reads a field name and then steps onto its value. Service field names differ from
	 * request keys: "impedance", "restrictions", "defaultCutoffValue", "facilityCount" and
	 * "directionsLengthUnits" map to differently named fields. Fields the loop does not name,
	 * including facilities, incidents and the return flags, keep their initial values.
	 */
	public static ClosestFacilityParameters fromJson(JsonParser jp) throws Exception
	{
		ClosestFacilityParameters obj = null;
		
		if (JsonUtils.atObjectStart(jp))
		{
			obj = new ClosestFacilityParameters();
			
			while (jp.nextToken() != JsonToken.END_OBJECT)
			{
				String field = jp.getCurrentName();
				// After this call the current token is the value, which is a scalar, START_ARRAY
				// or START_OBJECT, so each branch reads from here.
				jp.nextToken();

				if ("impedance".equals(field))
				{
					obj.impedanceAttributeName = jp.getCurrentToken() == JsonToken.VALUE_NULL ? null : jp.getText();
				}
				else if ("restrictions".equals(field))
				{
					// parseStringArray leaves the parser on END_ARRAY. It yields null for an empty
					// array, so "[]" and JSON null end up the same.
					obj.restrictionAttributeNames = jp.getCurrentToken() == JsonToken.VALUE_NULL ? null : 
						parseStringArray(jp);
				}
				else if ("restrictUTurns".equals(field))
				{
					obj.restrictUTurns = jp.getCurrentToken() == JsonToken.VALUE_NULL ? null : 
						UTurnRestriction.get(jp.getText());
				}
				else if ("accumulateAttributeNames".equals(field))
				{
					obj.accumulateAttributeNames = jp.getCurrentToken() == JsonToken.VALUE_NULL ? null : 
						parseStringArray(jp);
				}
				else if ("attributeParameterValues".equals(field))
				{
					// JSON null clears the field outright. An array is parsed element by element,
					// with each element read by AttributeParameterValue.fromJson starting at its
					// object token.
					if (jp.getCurrentToken() == JsonToken.VALUE_NULL)
					{
						obj.attributeParameterValues = null;
					}
					else
					{
						List<AttributeParameterValue> list = new ArrayList<AttributeParameterValue>();
						
						if (jp.getCurrentToken() == JsonToken.START_ARRAY)
						{
							while (jp.nextToken() != JsonToken.END_ARRAY)
							{
								AttributeParameterValue value = AttributeParameterValue.fromJson(jp);
								
								list.add(value);
							}
						}
						
						// The array is sized exactly so toArray fills it instead of allocating
						// another. An empty list, including a non-array value, stores null.
						AttributeParameterValue[] values = new AttributeParameterValue[list.size()];
						obj.attributeParameterValues = list.isEmpty() ? null : list.toArray(values);
					}
				}
				else if ("outputSpatialReference".equals(field))
				{
					// readTree consumes the whole nested object, and its text form is handed to
					// SpatialReference.fromJson.
					obj.outputSpatialReference = jp.getCurrentToken() == JsonToken.VALUE_NULL ? null : 
						SpatialReference.fromJson(com.esri.core.internal.util.JsonUtils.readTree(jp).toString());
				}
				else if ("defaultCutoffValue".equals(field))
				{
					obj.defaultCutoff = jp.getCurrentToken() == JsonToken.VALUE_NULL ? null :  
						Double.valueOf(jp.getDoubleValue());
				}
				else if ("facilityCount".equals(field))
				{
					obj.defaultTargetFacilityCount = jp.getCurrentToken() == JsonToken.VALUE_NULL? null: 
						Integer.valueOf(jp.getIntValue());
				}
				else if ("travelDirection".equals(field))
				{
					obj.travelDirection = jp.getCurrentToken() == JsonToken.VALUE_NULL ? NATravelDirection.SERVER_DEFAULT : 
						NATravelDirection.get(jp.getText());
				}
				else if ("useHierarchy".equals(field))
				{
					// Stored as a Boolean object so null can still mean "not specified" for the
					// inherited toParameterMap.
					obj.useHierarchy = jp.getCurrentToken() == JsonToken.VALUE_NULL ? null : 
						Boolean.valueOf(jp.getBooleanValue());
				}
				else if ("outputLineType".equals(field))
				{
					obj.outputLineType = jp.getCurrentToken() == JsonToken.VALUE_NULL ? null : 
						NAOutputLine.get(jp.getText());
				}
				else if ("directionsLanguage".equals(field))
				{
					obj.directionsLanguage = jp.getCurrentToken() == JsonToken.VALUE_NULL ? null : jp.getText();
				}
				else if ("directionsLengthUnits".equals(field))
				{
					obj.directionsLengthUnit = jp.getCurrentToken() == JsonToken.VALUE_NULL ? DirectionsLengthUnit.SERVER_DEFAULT : 
						DirectionsLengthUnit.get(jp.getText());
				}
				else if ("directionsTimeAttribute".equals(field))
				{
					obj.directionsTimeAttributeName = jp.getCurrentToken() == JsonToken.VALUE_NULL ? null : jp.getText();
				}
				else if ("timeOfDay".equals(field))
				{
					obj.timeOfDay = jp.getCurrentToken() == JsonToken.VALUE_NULL ? null :
						Long.valueOf(jp.getLongValue());
				}
				else if ("timeOfDayUsage".equals(field))
				{
					obj.timeOfDayUsage = jp.getCurrentToken() == JsonToken.VALUE_NULL ? NATimeOfDayUsage.SERVER_DEFAULT : 
						NATimeOfDayUsage.get(jp.getText());
				}
				else
				{
					// For an unrecognised field, skipChildren jumps past a whole nested object or
					// array and does nothing for a scalar, so the next loop step lands on the
					// following field name.
					jp.skipChildren();
				}
			}
		}
		
		// Null only when the input did not start an object.
		return obj;
	}
}
