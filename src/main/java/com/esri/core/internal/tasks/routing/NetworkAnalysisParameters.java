/*
 * Abstract base holding the settings shared by network-analysis solve requests, with accessors and
 * a builder for the request parameter map. Subclasses call toParameterMap from their getParams and
 * add their own keys. Their fromJson parsers write the protected fields directly and use the two
 * static array helpers. isPost always returns true, so these parameters are marked for a POST
 * request.
 */
package com.esri.core.internal.tasks.routing;

import com.esri.core.geometry.SpatialReference;
import com.esri.core.geometry.Unit;
import com.esri.core.internal.tasks.RequestParams;
import com.esri.core.internal.util.ArrayUtil;
import com.esri.core.internal.util.JsonUtils;
import com.esri.core.tasks.ags.na.AttributeParameterValue;
import com.esri.core.tasks.ags.na.NAFeatures;
import com.esri.core.tasks.ags.na.NAOutputLine;
import com.esri.core.tasks.ags.na.UTurnRestriction;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.JsonGenerator;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

public abstract class NetworkAnalysisParameters extends RequestParams
{
	private static final long serialVersionUID = 1L;
	
	/**
	 * Serialised by toJson under different request keys: point barriers go to "barriers", lines to
	 * "polylineBarriers" and polygons to "polygonBarriers".
	 */
	protected NAFeatures pointBarriers = null;
	protected NAFeatures lineBarriers = null;
	protected NAFeatures polygonBarriers = null;
	/**
	 * When null, the key is left out. Null entries inside the array are skipped during
	 * serialisation.
	 */
	protected AttributeParameterValue[] attributeParameterValues = null;
	protected boolean returnBarriers = false;
	protected boolean returnPolylineBarriers = false;
	protected boolean returnPolygonBarriers = false;
	/**
	 * Only getID of this reference reaches the request, as "outSR".
	 */
	protected SpatialReference outputSpatialReference = null;
	/**
	 * Held as SERVER_DEFAULT or null to mean "let the server decide"; toParameterMap accepts
	 * either.
	 */
	protected NAOutputLine outputLineType = NAOutputLine.SERVER_DEFAULT;
	protected String[] accumulateAttributeNames = null;
	protected String impedanceAttributeName = null;
	protected String[] restrictionAttributeNames = null;
	protected UTurnRestriction restrictUTurns = UTurnRestriction.SERVER_DEFAULT;
	protected Boolean useHierarchy = null;
	protected Double outputGeometryPrecision = null;
	/**
	 * Unlike most fields this one is always sent, so UNKNOWN itself goes to the server unless
	 * changed.
	 */
	protected Unit.EsriUnit outputGeometryPrecisionUnits = Unit.EsriUnit.UNKNOWN;
	protected boolean returnZ = false;

	public NAFeatures getPointBarriers()
	{
		return pointBarriers;
	}

	public void setPointBarriers(NAFeatures pointBarriers)
	{
		this.pointBarriers = pointBarriers;
	}

	public NAFeatures getLineBarriers()
	{
		return lineBarriers;
	}

	public void setLineBarriers(NAFeatures lineBarriers)
	{
		this.lineBarriers = lineBarriers;
	}

	public NAFeatures getPolygonBarriers()
	{
		return polygonBarriers;
	}

	public void setPolygonBarriers(NAFeatures polygonBarriers)
	{
		this.polygonBarriers = polygonBarriers;
	}

	public AttributeParameterValue[] getAttributeParameterValues()
	{
		return attributeParameterValues;
	}

	public void setAttributeParameterValues(
			AttributeParameterValue[] attributeParameterValues)
	{
		this.attributeParameterValues = attributeParameterValues;
	}

	public boolean isReturnBarriers()
	{
		return returnBarriers;
	}

	public void setReturnBarriers(boolean returnBarriers)
	{
		this.returnBarriers = returnBarriers;
	}

	public boolean isReturnPolylineBarriers()
	{
		return returnPolylineBarriers;
	}

	public void setReturnPolylineBarriers(boolean returnPolylineBarriers)
	{
		this.returnPolylineBarriers = returnPolylineBarriers;
	}

	public boolean isReturnPolygonBarriers()
	{
		return returnPolygonBarriers;
	}

	public void setReturnPolygonBarriers(boolean returnPolygonBarriers)
	{
		this.returnPolygonBarriers = returnPolygonBarriers;
	}

	public SpatialReference getOutputSpatialReference()
	{
		return outputSpatialReference;
	}

	public void setOutputSpatialReference(SpatialReference outputSpatialReference)
	{
		this.outputSpatialReference = outputSpatialReference;
	}

	public NAOutputLine getOutputLineType()
	{
		return outputLineType;
	}

	public void setOutputLineType(NAOutputLine outputLineType)
	{
		this.outputLineType = outputLineType;
	}

	public String[] getAccumulateAttributeNames()
	{
		return accumulateAttributeNames;
	}

	public void setAccumulateAttributeNames(String[] accumulateAttributeNames)
	{
		this.accumulateAttributeNames = accumulateAttributeNames;
	}

	public String getImpedanceAttributeName()
	{
		return impedanceAttributeName;
	}

	public void setImpedanceAttributeName(String impedanceAttributeName)
	{
		this.impedanceAttributeName = impedanceAttributeName;
	}

	public String[] getRestrictionAttributeNames()
	{
		return restrictionAttributeNames;
	}

	public void setRestrictionAttributeNames(String[] restrictionAttributeNames)
	{
		this.restrictionAttributeNames = restrictionAttributeNames;
	}

	public UTurnRestriction getRestrictUTurns()
	{
		return restrictUTurns;
	}

	public void setRestrictUTurns(UTurnRestriction restrictUTurns)
	{
		this.restrictUTurns = restrictUTurns;
	}

	public Boolean getUseHierarchy()
	{
		return useHierarchy;
	}

	public void setUseHierarchy(Boolean useHierarchy)
	{
		this.useHierarchy = useHierarchy;
	}

	public Double getOutputGeometryPrecision()
	{
		return outputGeometryPrecision;
	}

	public void setOutputGeometryPrecision(Double outputGeometryPrecision)
	{
		this.outputGeometryPrecision = outputGeometryPrecision;
	}

	public Unit.EsriUnit getOutputGeometryPrecisionUnits()
	{
		return outputGeometryPrecisionUnits;
	}

	public void setOutputGeometryPrecisionUnits(
			Unit.EsriUnit outputGeometryPrecisionUnits)
	{
		this.outputGeometryPrecisionUnits = outputGeometryPrecisionUnits;
	}

	public boolean isReturnZ()
	{
		return returnZ;
	}

	public void setReturnZ(boolean returnZ)
	{
		this.returnZ = returnZ;
	}
	
	@Override
	public boolean isPost()
	{
		return true;
	}

	/**
	 * Builds a LinkedHashMap so parameters keep the order in which they are put. Null, empty and
	 * SERVER_DEFAULT settings are omitted. The three barrier-return flags,
	 * outputGeometryPrecisionUnits and returnZ are always written.
	 */
	protected Map<String, String> toParameterMap() throws Exception  
	{
		Map<String, String> map = new LinkedHashMap<String, String>();
		
		if (pointBarriers != null)
		{
			map.put("barriers", pointBarriers.toJson());
		}
		
		if (lineBarriers != null)
		{
			map.put("polylineBarriers", lineBarriers.toJson());
		}
		
		if (polygonBarriers != null)
		{
			map.put("polygonBarriers", polygonBarriers.toJson());
		}
		
		if (attributeParameterValues != null)
		{
			StringWriter sw = new StringWriter();
			// The generator writes into the StringWriter. jg.close below flushes its buffer, so
			// sw.toString must come after it.
			JsonGenerator jg = JsonUtils.createGenerator(sw);
			
			jg.writeStartArray();

			for (AttributeParameterValue value : attributeParameterValues)
			{
				// Each non-null entry becomes an object with attributeName, parameterName and
				// value fields. An array holding only nulls serialises as "[]".
				if (value != null)
				{
					jg.writeStartObject();
					
					jg.writeStringField("attributeName", value.getAttributeName());
					jg.writeStringField("parameterName", value.getParameterName());
					jg.writeStringField("value", value.getValue());
					
					jg.writeEndObject();
				}
			}
			
			jg.writeEndArray();
			jg.close();
			
			map.put("attributeParameterValues", sw.toString());
		}
		
		// Always present; with the defaults all three are "false".
		map.put("returnBarriers", Boolean.toString(returnBarriers));
		map.put("returnPolylineBarriers", Boolean.toString(returnPolylineBarriers));
		map.put("returnPolygonBarriers", Boolean.toString(returnPolygonBarriers));
		
		if (outputSpatialReference != null)
		{
			// The integer ID is sent as a decimal string; any other content of the reference is
			// dropped.
			map.put("outSR", Integer.toString(outputSpatialReference.getID()));
		}
		
		if (accumulateAttributeNames != null && accumulateAttributeNames.length > 0)
		{
			// Passed to ArrayUtil.join with a comma separator; an empty array is treated like null
			// and omitted.
			map.put("accumulateAttributeNames", ArrayUtil.join(accumulateAttributeNames, ","));
		}
		
		if (impedanceAttributeName != null && impedanceAttributeName.length() > 0)
		{
			map.put("impedanceAttributeName", impedanceAttributeName);
		}
		
		if (restrictionAttributeNames != null && restrictionAttributeNames.length > 0)
		{
			map.put("restrictionAttributeNames", ArrayUtil.join(restrictionAttributeNames, ","));
		}
		
		// Both null and SERVER_DEFAULT leave the key out, so null is tolerated here.
		if (restrictUTurns != null && restrictUTurns != UTurnRestriction.SERVER_DEFAULT)
		{
			map.put("restrictUTurns", restrictUTurns.toString());
		}
		
		// Sent under "outputLines", not under the field's own name.
		if (outputLineType != null && outputLineType != NAOutputLine.SERVER_DEFAULT)
		{
			map.put("outputLines", outputLineType.toString());
		}
		
		// Sent only when explicitly set, as "true" or "false".
		if (useHierarchy != null)
		{
			map.put("useHierarchy", useHierarchy.toString());
		}
		
		if (outputGeometryPrecision != null)
		{
			map.put("outputGeometryPrecision", outputGeometryPrecision.toString());
		}
		
		// toString is called unconditionally, so this field must not be set to null.
		map.put("outputGeometryPrecisionUnits", outputGeometryPrecisionUnits.toString());
		map.put("returnZ", Boolean.toString(returnZ));
		
		return map;
	}
	
	/**
	 * Expects the parser on START_ARRAY and collects each element's text until END_ARRAY, leaving
	 * the parser on END_ARRAY. Any other current token leaves the parser where it is. An empty or
	 * absent array returns null, never a zero-length array.
	 */
	public static String[] parseStringArray(JsonParser jp) throws Exception
	{
		List<String> list = new ArrayList<String>();
		
		if (jp.getCurrentToken() == JsonToken.START_ARRAY)
		{
			while (jp.nextToken() != JsonToken.END_ARRAY)
			{
				list.add(jp.getText());
			}
		}
		
		return list.isEmpty() ? null : list.toArray(new String[list.size()]);
	}
	
	/**
	 * Works like parseStringArray but reads each element with getDoubleValue, so a non-numeric
	 * element makes Jackson throw.
	 */
	public static Double[] parseDoubleArray(JsonParser jp) throws Exception
	{
		List<Double> list = new ArrayList<Double>();
		
		if (jp.getCurrentToken() == JsonToken.START_ARRAY)
		{
			while (jp.nextToken() != JsonToken.END_ARRAY)
			{
				list.add(Double.valueOf(jp.getDoubleValue()));
			}
		}
		
		return list.isEmpty() ? null : list.toArray(new Double[list.size()]);
	}
}
