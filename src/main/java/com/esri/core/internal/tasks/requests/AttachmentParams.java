/*
 * Holds the inputs for the feature-attachment requests: the feature's object id, the attachment
 * ids, and a file with its name. getParams turns only the format and the attachment ids into
 * request parameters. The object id is not sent as a parameter; the tasks read it through
 * getObjectId and put it into the request path.
 */
package com.esri.core.internal.tasks.requests;

import com.esri.core.internal.tasks.RequestParams;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

public class AttachmentParams extends RequestParams {

	private static final long serialVersionUID = 1L;
	int objectId;
	int[] attachmentIds;
	File file;
	String fileName;

	/**
	 * Object id of the feature whose attachments are requested.
	 */
	public int getObjectId() {
		return objectId;
	}

	public void setObjectId(int objectId) {
		this.objectId = objectId;
	}

	/**
	 * Ids of the attachments on the feature which should be deleted.
	 */
	public int[] getAttachmentIds() {
		return attachmentIds;
	}

	public void setAttachmentIds(int[] attachmentIds) {
		this.attachmentIds = attachmentIds;
	}

	public File getFile() {
		return file;
	}

	/**
	 * Sets the file and its name together, so a later setFileName call is needed only to rename.
	 */
	public void setFile(File file, String fileName) {
		this.file = file;
		this.fileName = fileName;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	/**
	 * Get the parameters as a map object.
	 */
	@Override
	public Map<String, String> getParams() throws Exception {
		// The LinkedHashMap keeps "f" first and the other entries in the order they are added.
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("f", "json");
		// The attachmentIds entry is left out entirely when the array is null or empty.
		if (attachmentIds != null && attachmentIds.length > 0) {
			params.put("attachmentIds", joinIds(attachmentIds));
		}

		return params;
	}

	@Override
	public boolean isPost() {
		return true;
	}

	/**
	 * Joins the non-negative ids with commas and skips any negative id, so {3, -1, 7} becomes
	 * "3,7". If every id is negative the result is an empty string.
	 */
	String joinIds(int[] ids) throws Exception {
		StringBuilder sb = new StringBuilder();
		boolean bFirst = true;
		for (int id : ids) {
			if (id >= 0) {
				if (bFirst) {
					sb.append(id);
					bFirst = false;
				} else {
					sb.append(',').append(id);
				}
			}
		}
		return sb.toString();
	}



}
