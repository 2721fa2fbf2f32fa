// Stand-in for com.esri.android.map.popup.ArcGISLayout of the ArcGIS mapping SDK (ArcGIS Runtime for Android), which can't be had:
// only the members the tree calls.
package com.esri.android.map.popup;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

public class ArcGISLayout extends LinearLayout implements PopupLayout {

  private final ArcGISPopupStyle style = new ArcGISPopupStyle();
  private View titleView, attributesView, mediaView, attachmentsView;

  public ArcGISLayout(Context context) {
    super(context);
    setOrientation(VERTICAL);
  }

  public ArcGISPopupStyle getStyle() { return style; }

  /** Gives the popup the default views: title, attributes, media and attachments. */
  public void attachPopup(Popup popup) {
    Context c = getContext();
    titleView = new ArcGISTitleView(c, popup, null);
    attributesView = new ArcGISAttributeView(c, popup);
    mediaView = new ArcGISMediaView(c, popup);
    attachmentsView = new ArcGISAttachmentsView(c, popup);
  }

  public View getTitleView() { return titleView; }

  public void setTitleView(View v) { titleView = v; }

  public View getAttributesView() { return attributesView; }

  public void setAttributesView(View v) { attributesView = v; }

  public View getAttachmentsView() { return attachmentsView; }

  public void setAttachmentsView(View v) { attachmentsView = v; }

  public View getMediaView() { return mediaView; }

  public void setMediaView(View v) { mediaView = v; }
}
