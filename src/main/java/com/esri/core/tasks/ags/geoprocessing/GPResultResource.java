/*
 * Parses a geoprocessing result object into its output parameters and messages. fromJson reads the
 * results array through GPParameter.createFromJson and the messages array through
 * GPMessage.fromJson, skipping every other key.
 */
package com.esri.core.tasks.ags.geoprocessing;

import com.esri.core.internal.util.JsonUtils;
import com.esri.core.io.EsriServiceException;

import java.util.ArrayList;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

public class GPResultResource {

	/**
	 * Null when the response has no results array; an entry can be null when createFromJson meets
	 * an unrecognised dataType.
	 */
	private GPParameter[] outputParameters;

	private GPMessage[] messages;

	public GPParameter[] getOutputParameters() {
		return this.outputParameters;
	}

	public GPMessage[] getMessages() {
		return this.messages;
	}

	public GPResultResource() {

	}

	/**
	 * generate GPResultResource from JSON of same type
	 */
	public static GPResultResource fromJson(JsonParser jp) throws Exception {
		if (!JsonUtils.atObjectStart(jp)) {
			throw new EsriServiceException(
					"Unable to parse the Response for this GPJobResource.");
		}

		GPResultResource tempJobResource = new GPResultResource();
		while (jp.nextToken() != JsonToken.END_OBJECT) {
			final String name = jp.getCurrentName();
			jp.nextToken();
			if ("results".equals(name)) {
				// A results value that is not an array is skipped and leaves outputParameters
				// null.
				if (jp.getCurrentToken() != JsonToken.START_ARRAY) {
					jp.skipChildren();
				} else {
					ArrayList<GPParameter> outputParams = new ArrayList<GPParameter>();

					while (jp.nextToken() != JsonToken.END_ARRAY) {
						outputParams.add(GPParameter.createFromJson(jp));
					}
					// toArray sizes the result to the list, so an empty results array gives a
					// zero-length array rather than null.
					tempJobResource.outputParameters = outputParams
							.toArray(new GPParameter[0]);
				}
			} else if ("messages".equals(name)) {
				if (jp.getCurrentToken() != JsonToken.START_ARRAY) {
					jp.skipChildren();
				} else {
					ArrayList<GPMessage> messageArray = new ArrayList<GPMessage>();

					while (jp.nextToken() != JsonToken.END_ARRAY) {
						messageArray.add(GPMessage.fromJson(jp));
					}
					tempJobResource.messages = messageArray
							.toArray(new GPMessage[0]);
				}
			} else {
				jp.skipChildren();
			}
		}

		return tempJobResource;
	}
}
