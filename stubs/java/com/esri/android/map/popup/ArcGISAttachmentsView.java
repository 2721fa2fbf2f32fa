// Stand-in for com.esri.android.map.popup.ArcGISAttachmentsView of the ArcGIS mapping SDK (ArcGIS Runtime for Android), which can't be had:
// only the members the tree calls.
package com.esri.android.map.popup;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.net.Uri;
import android.widget.LinearLayout;
import android.widget.TextView;

/** Lists the attachments added or deleted while the popup is edited, one line each. */
public class ArcGISAttachmentsView extends LinearLayout implements AttachmentView {

  private final Popup popup;
  private final List<File> added = new ArrayList<File>();
  private final List<Integer> deleted = new ArrayList<Integer>();

  public ArcGISAttachmentsView(Context context, Popup popup) {
    super(context);
    setOrientation(VERTICAL);
    this.popup = popup;
  }

  public List<Integer> getDeletedAttachmentIDs() { return deleted; }

  public List<File> getAddedAttachments() { return added; }

  public void addAttachment(Uri uri) {
    File f = new File(uri.getPath());
    added.add(f);
    TextView line = new TextView(getContext());
    line.setText(f.getName());
    addView(line);
  }
}
