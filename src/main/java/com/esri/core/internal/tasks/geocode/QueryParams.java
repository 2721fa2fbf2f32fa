/*
 * Builds the form fields for the find and candidate searches. The caller's extra parameters are
 * added first. Then outFields and outSR are added, replacing any extra entries with the same name.
 * The request is always sent as POST.
 */
package com.esri.core.internal.tasks.geocode;

import com.esri.core.geometry.SpatialReference;
import com.esri.core.internal.tasks.RequestParams;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class QueryParams extends RequestParams{
	private static final long serialVersionUID = 1L;
	public List<String> outFields;
	public SpatialReference outSpatialReference;
	public Map<String, String>extraParams;
	
	@Override
	public Map<String, String> getParams() throws Exception {
		Map<String, String> params = new LinkedHashMap<String, String>();
        
		params.putAll(extraParams);

        // Set the output fields parameter
        if (outFields != null && outFields.size() > 0) {
            StringBuilder fieldList = new StringBuilder();

            for (String fieldName : outFields) {
                fieldList.append(fieldName).append(",");
            }

            params.put("outFields",fieldList.substring(0, fieldList.length() - 1));
        } else {
        	params.put("outFields",  "*");
        }
        
        // Set the output spatial reference parameter
        if (outSpatialReference != null) {
        	
        	params.put("outSR",  String.valueOf(outSpatialReference.getID()));
        }
        

        return params;
    }

	@Override
	public boolean isPost() {
		return true;
	}
}
