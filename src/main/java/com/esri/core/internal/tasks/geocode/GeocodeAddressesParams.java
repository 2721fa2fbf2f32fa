/*
 * Builds the form fields for a batch geocode request. The records list is written as one JSON
 * string under addresses. An optional output spatial reference is sent as outSR by its numeric ID.
 * The request is always sent as POST.
 */
package com.esri.core.internal.tasks.geocode;

import com.esri.core.geometry.SpatialReference;
import com.esri.core.internal.tasks.RequestParams;
import com.esri.core.internal.util.JsonUtils;

import java.io.IOException;
import java.io.StringWriter;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.JsonGenerationException;
import org.codehaus.jackson.JsonGenerator;

public class GeocodeAddressesParams extends RequestParams {
	private static final long serialVersionUID = 1L;
	/**
	 * Each map is one record of field name to text value. A key equal to OBJECTID in any letter
	 * case is written as a number.
	 */
	public List<Map<String, String> > records;
	public SpatialReference outSpatialReference = null;
	
	@Override
	public Map<String, String> getParams() throws Exception {
		Map<String, String> params = new LinkedHashMap<String, String>();
		String recordsJson = toRecordsJson();
		params.put("addresses", recordsJson);
		
		if (outSpatialReference != null){
			params.put("outSR", String.valueOf(outSpatialReference.getID()));
		}
		
		return params;
	}
	
	@Override
	public boolean isPost() {
		return true;
	}
	
	/**
	 * Example: records [{Address=1 Main St}, {objectid=7, Address=2 Oak Ave}] become
	 * {"records":[{"attributes":{"OBJECTID":0,"Address":"1 Main
	 * St"}},{"attributes":{"OBJECTID":7,"Address":"2 Oak Ave"}}]}. A null list yields null.
	 */
	private String toRecordsJson() throws JsonGenerationException, IOException{
		if (records == null) 
			return null;
		
		StringWriter stringWriter = new StringWriter();
		JsonGenerator generator = JsonUtils.createGenerator(stringWriter);
		
		generator.writeStartObject();
		
		generator.writeArrayFieldStart("records");
		
		// Advances only for records without their own id, so the generated ids run 0, 1, 2 across
		// those records.
		int objectId = 0;
		for (Map<String, String> rec : records) {
			generator.writeStartObject();
			
			generator.writeFieldName("attributes");
			
			generator.writeStartObject();			
			
			// Always write an OBJECTID, generating one when the record has none.
			generator.writeFieldName("OBJECTID");
			
			String idKey = null;
			for (String key : rec.keySet()) {
				if ("OBJECTID".equalsIgnoreCase(key)) {
					idKey = key;
				}
			}
			
			if (idKey == null){
				generator.writeNumber(objectId++);
			} else {
				// A non-numeric id makes Integer.parseInt throw NumberFormatException, which stops
				// the whole serialization. If several keys match, the last one iterated wins.
				generator.writeNumber(Integer.parseInt(rec.get(idKey)));
			}
						
			for(String key: rec.keySet()){
								
				if (!"OBJECTID".equalsIgnoreCase(key)) {
					generator.writeFieldName(key);
					generator.writeString(rec.get(key));
				}

			}
			
			generator.writeEndObject();
			
			generator.writeEndObject();
			
		}
		
		generator.writeEndArray();
		
		generator.writeEndObject();
		
		generator.close();
		
		String recordsJson = stringWriter.toString();
		
		return recordsJson;
	}
}
