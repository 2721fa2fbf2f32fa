/*
 * Deletes chosen attachments from one feature by POSTing to {url}/{objectId}/deleteAttachments and
 * returns one edit result per attachment. The object id and the attachment ids both come from the
 * AttachmentParams given to the constructor. The reply is streamed through a Jackson parser, which
 * is closed even when parsing fails.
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

public class DeleteAttachmentsTask extends CallableTask<FeatureEditResult[]> {

	private static final long serialVersionUID = 1L;

	@Override
	public FeatureEditResult[] compute() throws Exception {
		return deleteAttachments();
	}

	public DeleteAttachmentsTask(AttachmentParams requestParams, String url,
			UserCredentials credentials,
			final TaskListener<FeatureEditResult[]> listener) {
		super(requestParams, url, credentials, listener);

	}

	public DeleteAttachmentsTask(AttachmentParams requestParams, String url,
			UserCredentials credentials) {
		super(requestParams, url, credentials);
	}

	/**
	 * With url ".../FeatureServer/0" and object id 42, the request goes to
	 * ".../FeatureServer/0/42/deleteAttachments". The method returns an empty array when the reply
	 * has no deleteAttachmentResults array.
	 */
	public FeatureEditResult[] deleteAttachments() throws Exception {
		// The cast depends on the constructors, which accept only AttachmentParams as the request.
		AttachmentParams attachmentParams = (AttachmentParams) this.request;

		StringBuilder requestedUrlBuilder = new StringBuilder(this.url);
		requestedUrlBuilder.append('/').append(attachmentParams.getObjectId());
		requestedUrlBuilder.append("/deleteAttachments");
		JsonParser jsonParser = JsonRequests.requestJsonPosted(requestedUrlBuilder.toString(), attachmentParams.getParams(), false,
				getRequestHandler());

		List<FeatureEditResult> editResults = new ArrayList<FeatureEditResult>();
		try {
		// A reply that is not a JSON object raises a service exception rather than returning an
		// empty array.
		if (JsonUtils.atObjectStart(jsonParser)) {
			while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
				String fieldName = jsonParser.getCurrentName();
				// Advances to the field's value, so the array check and skipChildren see the value
				// token and not the name.
				jsonParser.nextToken();
				if ("deleteAttachmentResults".equals(fieldName)) {
					if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
						// Clearing before filling means that if the key repeated, only its last
						// array would be returned.
						editResults.clear();
						while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
							FeatureEditResult featureEditResult = FeatureEditResult
									.fromJson(jsonParser);
							editResults.add(featureEditResult);
						}
					}
				} else {
					// Skips unrelated fields, including whole nested objects or arrays, so the
					// next loop pass lands on a field name.
					jsonParser.skipChildren();
				}
			}
		} else {
			throw new EsriServiceException(
					"Unable to parse the result response.");
		}
		} finally {
			jsonParser.close();
		}
		return editResults.toArray(new FeatureEditResult[] {});
	}

}
