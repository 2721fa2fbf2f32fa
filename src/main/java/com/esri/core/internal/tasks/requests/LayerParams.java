/*
 * Builds the parameters for a JSON request about one dynamic map layer: "f" = "json", plus the
 * layer's own JSON when a layer is given. isPost returns false for these parameters.
 */
package com.esri.core.internal.tasks.requests;

import com.esri.core.internal.tasks.RequestParams;
import com.esri.core.internal.value.DynamicMapLayer;

import java.util.LinkedHashMap;
import java.util.Map;

public class LayerParams extends RequestParams {

	private static final long serialVersionUID = 1L;

	private DynamicMapLayer layer = null;
	
	/**
	 * A null layer is allowed; in that case getParams sends only "f".
	 */
	public LayerParams(DynamicMapLayer dynamicLayer) {
		super();
		this.layer = dynamicLayer;
	}

	@Override
	public Map<String, String> getParams() throws Exception {
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("f", "json");
		if (this.layer != null) {
			params.put("layer", this.layer.toJson());
		}
		return params;
	}
	
	@Override
	public boolean isPost() {
		return false;
	}


}
