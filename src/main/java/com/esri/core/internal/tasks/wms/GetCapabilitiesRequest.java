package com.esri.core.internal.tasks.wms;

import java.util.Map;

/**
 * The GetCapabilitiesRequests collects the parameters required for the WMS getCapabilities task.
 */
public class GetCapabilitiesRequest extends WmsRequest{
	
	private static final long serialVersionUID = 1L;

	private String updateSequence;

	/**
	 * Constructor
	 */
	public GetCapabilitiesRequest() {
		super("GetCapabilities");
	}

	/**
	 * Sets the updateSequence
	 */
	public void setUpdateSequence(String updateSequence) {
		this.updateSequence = updateSequence;
	}

	/**
	 * Returns the updateSequence
	 * 
	 * @return updateSequence.
	 */
	public String getUpdateSequence() {
		return updateSequence;
	}
	
	@Override
	public boolean isPost() {
		// Must stay true; GetCapabilitiesTask rejects requests whose isPost is false.
		return true;
	}

	@Override
	public Map<String, String> getParams() {
		Map<String, String> map = super.getParams();
		// Added to the WmsRequest parameters only when non-empty.
		if(updateSequence != null && updateSequence.length() > 0) {
			map.put("UPDATESEQUENCE", updateSequence);
		}
		
		return map;
	}
}
