package com.esri.android.map.popup;

import android.view.View;

/**
 * The layout around a popup which contains the title, description, etc.
 */
public interface PopupLayout {
	/**
	 * Popup checks each view's type before using it as AttributeView, AttachmentView or
	 * PopupValid.
	 */
	public PopupStyle getStyle();
	public View getTitleView();
	public void setTitleView(View title);
	public View getAttributesView();
	public void setAttributesView(View attributes);
	public View getAttachmentsView();
	public void setAttachmentsView(View attachments);
	public View getMediaView();
	public void setMediaView(View media);
}
