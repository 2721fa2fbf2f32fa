/*
 * Sends the collected add, update and delete edits to the service's applyEdits endpoint as a POST
 * and turns the JSON reply into three arrays of per-feature results. The request body comes from
 * EditParams.getParams. The reply is read by streaming it once through a Jackson parser, and the
 * parser is closed whether parsing succeeds or fails.
 */
package com.esri.core.internal.tasks.requests;

import com.esri.core.internal.io.handler.JsonRequests;
import com.esri.core.internal.tasks.CallableTask;
import com.esri.core.internal.tasks.TaskListener;
import com.esri.core.internal.util.JsonUtils;
import com.esri.core.io.EsriServiceException;
import com.esri.core.io.UserCredentials;
import com.esri.core.map.FeatureEditResult;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

public class ApplyEditsTask extends CallableTask<FeatureEditResult[][]> {

	private static final long serialVersionUID = 1L;

	@Override
	public FeatureEditResult[][] compute() throws Exception {
		return applyEdits();
	}

	public ApplyEditsTask(EditParams editRequestParams, String url,
			UserCredentials credentials,
			final TaskListener<FeatureEditResult[][]> listener) {
		super(editRequestParams, url, credentials, listener);

	}

	public ApplyEditsTask(EditParams editRequestParams, String url,
			UserCredentials credentials) {
		super(editRequestParams, url, credentials);
	}

	/**
	 * Returns an array of length 3: index 0 holds the add results, index 1 the delete results and
	 * index 2 the update results. A slot stays null when its key is absent or its value is not an
	 * array. For example, the reply {"addResults":[a,b],"updateResults":[c]} yields [[a,b], null,
	 * [c]]. Keys can arrive in any order.
	 */
	public FeatureEditResult[][] applyEdits() throws Exception {
		JsonParser jsonParser = JsonRequests.requestJsonPosted(this.url
				+ "/applyEdits", this.request.getParams(), false,
				getRequestHandler());

		// The outer length is fixed at 3 so callers can index the slots directly, even for edit
		// kinds the server did not report.
		FeatureEditResult[][] editResults = new FeatureEditResult[3][];
		// One scratch list is reused for all three keys. It is cleared before each array, and
		// toArray copies its contents out, so later reuse does not change an earlier slot.
		List<FeatureEditResult> tempEditResults = new ArrayList<FeatureEditResult>();
		try {
		// A reply that does not start with a JSON object is reported as a service exception, not
		// returned as empty results.
		if (JsonUtils.atObjectStart(jsonParser)) {
			while (jsonParser.nextToken() != JsonToken.END_OBJECT) {

				String fieldName = jsonParser.getCurrentName();
				// Moves from the field name to its value, so the START_ARRAY checks below and
				// skipChildren act on the value itself.
				jsonParser.nextToken();
				if ("addResults".equals(fieldName)) {
					if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
						tempEditResults.clear();
						while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
							FeatureEditResult featureEditResult = FeatureEditResult
									.fromJson(jsonParser);
							tempEditResults.add(featureEditResult);
						}
						editResults[0] = tempEditResults
								.toArray(new FeatureEditResult[] {});
					}
				} else if ("deleteResults".equals(fieldName)) {
					if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
						tempEditResults.clear();
						while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
							FeatureEditResult featureEditResult = FeatureEditResult
									.fromJson(jsonParser);
							tempEditResults.add(featureEditResult);
						}
						editResults[1] = tempEditResults
								.toArray(new FeatureEditResult[] {});
					}
				} else if ("updateResults".equals(fieldName)) {
					if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
						tempEditResults.clear();
						while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
							FeatureEditResult featureEditResult = FeatureEditResult
									.fromJson(jsonParser);
							tempEditResults.add(featureEditResult);
						}
						editResults[2] = tempEditResults
								.toArray(new FeatureEditResult[] {});
					}
				} else {
					// Steps over unknown keys. skipChildren jumps past a whole nested object or
					// array and leaves a scalar in place, so the loop stays aligned with the next
					// field name.
					jsonParser.skipChildren();
				}
			}
		} else {
			throw new EsriServiceException(
					"Unable to parse the editing result response.");
		}
		} finally {
			jsonParser.close();
		}
		return editResults;
	}
}
