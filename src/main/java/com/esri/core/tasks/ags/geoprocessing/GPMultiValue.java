package com.esri.core.tasks.ags.geoprocessing;

import com.esri.core.internal.util.JsonUtils;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.JsonGenerator;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

/**
 * A list of parameters of type T sent and read as one multi-value parameter.
 */
public class GPMultiValue<T extends GPParameter> extends GPParameter {

	private static final long serialVersionUID = 1L;

	ArrayList<T> values;

	public GPMultiValue(String paramName) {
		this.values = new ArrayList<T>();
		setParamName(paramName);

		this.dataType = "GPMultiValue";
	}

	public List<T> getValues() {
		return values;
	}

	public void setValues(List<T> values) {
		// An ArrayList is stored by reference, so later changes to it show up here. Any other List
		// type is copied into a new ArrayList.
		this.values = (values == null || values instanceof ArrayList) ? (ArrayList<T>) values
				: new ArrayList<T>(values);
	}

	public void addValue(T val) {
		this.values.add(val);
	}

	@Override
	public void fromJson(JsonParser jp) throws Exception {
		// Expects the parser to be on the array start. Elements are not checked against T because
		// of erasure, so an element of another type fails only where it is used as T.
		while (jp.nextToken() != JsonToken.END_ARRAY) {
			GPParameter val = GPParameter.createFromJson(jp);
			this.values.add((T) val);
		}
	}

	/*
	 * JSON Code 1 Example of a value returned from the GetResult operation.
	 * 
	 * "testint2": {
	 * "value":
	 * "[{\"dataType\":\"GPLong\",\"paramName\":\"testint2\",\"value\":11}, 
	 * {\"dataType\":\"GPLong\",\"paramName\":\"testint2\",\"value\":345}]",
	 * "dataType": "GPMultiValue", "paramName": "testint2" } 
	 * 
	 * 
	 * 
	 * JSON Code 2 Example of a value returned from the GetResult operation.
	 * 
	 * "MultiValueParams": {
	 * "value": "[{ "paramName": "testint2;spool_dir","dataType":"GPLong",
	 * "value": "11"}]",
	 * "dataType": "GPLong","paramName": "testint2"}
	 */
	@Override
	public String generateValueParams() throws Exception {
		StringWriter writer = new StringWriter();
		JsonGenerator generator = JsonUtils.createGenerator(writer);
		generator.writeStartArray();
		for (T value : values) {
			// Each element's value is written as a quoted JSON string, not embedded as raw JSON.
			generator.writeString(value.generateValueParams());
		}
		generator.writeEndArray();
		generator.close();

		return writer.toString();
	}

	
	/**
	 * Only the values count: paramName and dataType are not hashed or compared.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((values == null) ? 0 : values.hashCode());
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
		GPMultiValue other = (GPMultiValue) obj;
		if (values == null) {
			if (other.values != null)
				return false;
		} else if (!values.equals(other.values))
			return false;
		return true;
	}

}
