package com.esri.core.map.bing;

import org.codehaus.jackson.JsonParser;

/**
 * Represents a result to a Bing Maps REST services call.
 */
public interface Result {

	/**
	 * Called on the START_OBJECT of one resource with the Response's outSR; must consume through
	 * that resource's END_OBJECT.
	 */
	void fromJson(JsonParser jp, int outSR) throws Exception;
}
