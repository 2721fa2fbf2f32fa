/*
 * Lists the attachments of one feature by fetching {url}/{objectId}/attachments through
 * JsonRequests.getJsonSecure and reading the attachmentInfos array into AttachmentInfo objects.
 * The object id and any attachment-id filter come from the AttachmentParams given to the
 * constructor. The Jackson parser is closed whether parsing succeeds or fails.
 */
package com.esri.core.internal.tasks.requests;

import com.esri.core.internal.io.handler.JsonRequests;
import com.esri.core.internal.tasks.CallableTask;
import com.esri.core.internal.tasks.TaskListener;
import com.esri.core.internal.util.JsonUtils;
import com.esri.core.io.EsriServiceException;
import com.esri.core.io.UserCredentials;
import com.esri.core.map.AttachmentInfo;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

public class GetAttachmentsTask extends CallableTask<AttachmentInfo[]> {

	private static final long serialVersionUID = 1L;

	@Override
	public AttachmentInfo[] compute() throws Exception {
		return fetchAttachments();
	}

	public GetAttachmentsTask(AttachmentParams requestParams, String url,
			UserCredentials credentials,
			final TaskListener<AttachmentInfo[]> listener) {
		super(requestParams, url, credentials, listener);

	}

	public GetAttachmentsTask(AttachmentParams requestParams, String url,
			UserCredentials credentials) {
		super(requestParams, url, credentials);
	}

	/**
	 * With object id 7, the request goes to "{url}/7/attachments". The method returns an empty
	 * array when the reply has no attachmentInfos array.
	 */
	public AttachmentInfo[] fetchAttachments() throws Exception {

		StringBuilder requestedUrlBuilder = new StringBuilder(this.url);
		// The cast depends on the constructors, which accept only AttachmentParams as the request.
		requestedUrlBuilder.append('/')
				.append(((AttachmentParams) this.request).getObjectId());
		requestedUrlBuilder.append("/attachments");
		JsonParser jsonParser = JsonRequests.getJsonSecure(
				requestedUrlBuilder.toString(), request.getParams(),
				getRequestHandler());

		List<AttachmentInfo> attachmentInfoList = new ArrayList<AttachmentInfo>();

		try {
		// A reply that is not a JSON object raises a service exception.
		if (JsonUtils.atObjectStart(jsonParser)) {
			while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
				String fieldName = jsonParser.getCurrentName();
				// Moves to the value of the current field, so the START_ARRAY test and
				// skipChildren apply to the value.
				jsonParser.nextToken();
				if ("attachmentInfos".equals(fieldName)) {
					if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
						// If attachmentInfos appeared more than once, only its last array would be
						// kept.
						attachmentInfoList.clear();
						while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
							AttachmentInfo attachmentInfo = AttachmentInfo
									.fromJson(jsonParser);
							attachmentInfoList.add(attachmentInfo);
						}
					}
				} else {
					// Unknown fields are skipped whole, including nested objects and arrays, which
					// keeps the loop on field names.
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

		return attachmentInfoList.toArray(new AttachmentInfo[] {});
	}


}
