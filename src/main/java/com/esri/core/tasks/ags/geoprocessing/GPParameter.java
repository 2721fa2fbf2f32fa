/*
 * Base type for geoprocessing parameters, where each subclass fixes a dataType string and supplies
 * its own value encoding and parsing. generateRequestParams assembles the paramName, dataType and
 * value entries for a request, taking the value from the subclass's generateValueParams.
 * createFromJson goes the other way: it reads one parameter object from a streaming parser, picks
 * the subclass from its dataType and hands the value to that subclass's fromJson.
 */
package com.esri.core.tasks.ags.geoprocessing;

import com.esri.core.internal.util.JsonUtils;
import com.esri.core.io.EsriServiceException;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;
import org.codehaus.jackson.annotate.JsonIgnore;

/**
 * Geoprocessing parameters.
 */
public abstract class GPParameter implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * JSON keys shared by generateRequestParams and createFromJson, so request maps and parsed
	 * responses use the same three names.
	 */
	private static final String PARAM_NAME_KEY = "paramName";
	private static final String DATA_TYPE_KEY = "dataType";
	private static final String VALUE_KEY = "value";

	private String paramName;

	/**
	 * Set by each subclass constructor; subclasses read and write it directly, while paramName is
	 * reached only through its accessors.
	 */
	protected String dataType;

	protected static final String DATATYPE_GPDATAFILE = "GPDataFile";

	protected static final String DATATYPE_GPDATE = "GPDate";

	protected static final String DATATYPE_GPDOUBLE = "GPDouble";

	protected static final String DATATYPE_GPFEATURERECORDSETLAYER = "GPFeatureRecordSetLayer";

	protected static final String DATATYPE_GPLINEARUNIT = "GPLinearUnit";

	protected static final String DATATYPE_GPLONG = "GPLong";

	protected static final String DATATYPE_GPMULTIVALUE = "GPMultiValue";

	protected static final String DATATYPE_GPRASTERDATA = "GPRasterData";

	protected static final String DATATYPE_GPRASTERDATALAYER = "GPRasterDataLayer";

	protected static final String DATATYPE_GPRECORDSET = "GPRecordSet";

	protected static final String DATATYPE_GPSTRING = "GPString";

	protected static final String DATATYPE_GPBOOLEAN = "GPBoolean";

	public GPParameter() {

	}

	@JsonIgnore
	public String getDataType() {
		return this.dataType;
	}

	@JsonIgnore
	public String getParamName() {
		return this.paramName;
	}

	@JsonIgnore
	public void setParamName(String s) {
		this.paramName = s;
	}

	public Map<String, String> generateRequestParams() {
		// A LinkedHashMap keeps the entries in insertion order (paramName, dataType, then value);
		// GPRecordSet casts this map to HashMap, which LinkedHashMap extends.
		LinkedHashMap<String, String> requestParams = new LinkedHashMap<String, String>();

		requestParams.put(PARAM_NAME_KEY, this.paramName);
		requestParams.put(DATA_TYPE_KEY, this.dataType);
		// If the subclass's value encoding throws, the stack trace is printed and the map comes
		// back with only paramName and dataType, so callers see no exception.
		try {
			requestParams.put(VALUE_KEY, generateValueParams());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return requestParams;
	}

	/**
	 * Generate the "value" string based off the parameter type.
	 */
	public abstract String generateValueParams() throws Exception;

	public abstract void fromJson(JsonParser jp) throws Exception;

	/*
	 * JSON Code 1 Example of a value returned from the GetResult operation.
	 * 
	 * "errcd": { "paramName": "errcd", "dataType": "GPLong", "value": 0 },
	 * 
	 * JSON Code 2 Example of a value returned from the SubmitJob operation.
	 * 
	 * { "paramName": "shot_ws", "dataType": "GPString", "value": "SUCCESS"} }
	 */
	public static GPParameter createFromJson(JsonParser jp) throws Exception {
		GPParameter gp = null;
		JsonNode tempValNode = null;
		// Placeholder name used when dataType arrives before any paramName; a paramName read after
		// the instance exists overwrites it.
		String tempParamName = "#temp#";

		if (!JsonUtils.atObjectStart(jp)) {
			throw new EsriServiceException(
					"Unable to parse the Response for this GPParameter.");
		}

		// Keys may arrive in any order, so the loop keeps partial state: a paramName or value seen
		// before dataType is held in tempParamName or tempValNode and applied once dataType
		// creates the instance. For example, {value:0, paramName:x, dataType:GPLong} buffers 0 as
		// a tree, saves x, then builds GPLong(x) and replays the tree into it.
		while (jp.nextToken() != JsonToken.END_OBJECT) {
			final String name = jp.getCurrentName();
			jp.nextToken();
			if (PARAM_NAME_KEY.equals(name)) {
				if (gp == null) {
					// paramName came before dataType so save the name
					// for later.
					tempParamName = jp.getText();
				} else {
					gp.paramName = jp.getText();
				}
			} else if (DATA_TYPE_KEY.equals(name)) {
				// A dataType matching none of these branches, GPMultiValue included, leaves gp
				// null; any buffered value is then never applied, and the method returns null.
				if (DATATYPE_GPLONG.equals(jp.getText())) {
					gp = new GPLong(tempParamName);
				} else if (DATATYPE_GPBOOLEAN.equals(jp.getText())) {
					gp = new GPBoolean(tempParamName);
				} else if (DATATYPE_GPDOUBLE.equals(jp.getText())) {
					gp = new GPDouble(tempParamName);
				} else if (DATATYPE_GPSTRING.equals(jp.getText())) {
					gp = new GPString(tempParamName);
				} else if (DATATYPE_GPDATAFILE.equals(jp.getText())) {
					gp = new GPDataFile(tempParamName);
				} else if (DATATYPE_GPDATE.equals(jp.getText())) {
					gp = new GPDate(tempParamName);
				} else if (DATATYPE_GPFEATURERECORDSETLAYER.equals(jp.getText())) {
					gp = new GPFeatureRecordSetLayer(tempParamName);
				} else if (DATATYPE_GPLINEARUNIT.equals(jp.getText())) {
					gp = new GPLinearUnit(tempParamName);
				} else if (DATATYPE_GPRASTERDATA.equals(jp.getText())) {
					gp = new GPRasterData(tempParamName);
				} else if (DATATYPE_GPRASTERDATALAYER.equals(jp.getText())) {
					gp = new GPRasterDataLayer(tempParamName);
				} else if (DATATYPE_GPRECORDSET.equals(jp.getText())) {
					gp = new GPRecordSet(tempParamName);
				}
				// Value was parsed before dataType so we saved it for later.
				if (tempValNode != null && gp != null) {
					// traverse() gives a fresh parser over the buffered tree, so the subclass
					// reads it with the same streaming fromJson it uses for in-order input.
					gp.fromJson(tempValNode.traverse());
					tempValNode = null;
				}
			} else if (VALUE_KEY.equals(name)) {
				if (gp == null) {
					// value came before dataType so we must parse and save the
					// value for later.
					tempValNode = JsonUtils.readTree(jp);
				} else {
					gp.fromJson(jp);
				}
			} else {
				// Unknown keys are skipped whole, nested objects and arrays included, leaving the
				// parser on the closing token so the next nextToken lands on the following key.
				jp.skipChildren();
			}
		}

		return gp;
	}
}
