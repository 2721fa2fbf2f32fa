/*
 * Lets Popup pass attachment URIs to its attachments view and read back added files and deleted
 * IDs.
 */
package com.esri.android.map.popup;

import android.net.Uri;

import java.io.File;
import java.util.List;

public interface AttachmentView {
	public List<Integer> getDeletedAttachmentIDs();
	public List<File> getAddedAttachments();
	public void addAttachment(Uri uri);
}
