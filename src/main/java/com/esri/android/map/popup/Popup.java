/*
 * Holds one feature's popup: its PopupInfo, its Graphic, a PopupLayout that must also be a
 * ViewGroup, and edit, delete and geometry-update flags that callers set. getContentView builds
 * the content view lazily, PopupContainer's pager discards it, and setEditMode keeps it in step
 * with the edit-mode flag. Edited attributes, attachment changes and validity are read by casting
 * the layout's sub-views to AttributeView, AttachmentView and PopupValid. A sub-view that lacks
 * the interface is skipped, so the getter returns null or the view counts as valid.
 * ArcGISValueFormat reads popupInfo, graphic and mFeatureType directly.
 */
package com.esri.android.map.popup;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.view.ViewGroup;

import com.esri.android.map.MapView;
import com.esri.core.io.UserCredentials;
import com.esri.core.map.FeatureType;
import com.esri.core.map.Graphic;
import com.esri.core.map.popup.PopupInfo;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * Class for popup object.  
 */
public class Popup {
	private PopupLayout layout;
	PopupInfo popupInfo;
	Graphic graphic;
	UserCredentials credentials;
	/**
	 * Feature type that ArcGISValueFormat uses for type-specific domain lookup; when it is null,
	 * findDomain falls back to the field's own domain.
	 */
	protected FeatureType mFeatureType;
	/**
	 * Created on the first getContentView call and set back to null by discardContentView.
	 */
	private PopupContentView contentView = null;
	private boolean editMode = false;
	private boolean editable = false;
	private boolean deletable = false;
	private boolean allowGeometryUpdate = false;
	private Context context;
	private InternalPopupListener internalListener;
	private PopupListener popupListener;
	
	public interface PopupListener {
		public void onPopupModified();
		public void onPopupValidityChanged(boolean isValid);
	}
	
	interface InternalPopupListener {
		public void onChangedEditMode(boolean isEditMode);
	}
	
	/**
	 * The ViewGroup check runs before the assignment, so a rejected layout is never stored.
	 */
	public Popup(Context context, PopupInfo popupInfo, Graphic graphic, PopupLayout layout) {
		this.context = context;
		this.popupInfo = popupInfo;
		this.graphic = graphic;
		if(!(layout instanceof ViewGroup))
			throw new IllegalArgumentException("The layout must be a ViewGroup!");
		this.layout = layout;
	}
	public void setCredentials(UserCredentials creds) {
		this.credentials = creds;
	}

	public PopupInfo getPopupInfo() {
		return popupInfo;
	}

	public PopupLayout getLayout() {
		return layout;
	}

	public void setLayout(PopupLayout layout) {
		this.layout = layout;
	}
	public Graphic getGraphic() {
		return graphic;
	}
	
	public boolean isEditable() {
		return editable;
	}
	
	public boolean isDeletable() {
		return deletable;
	}
	
	public boolean isAllowGeometryUpdate() {
		return allowGeometryUpdate;
	}

	public void setEditable(boolean mEditable) {
		this.editable = mEditable;
	}
	public void setDeletable(boolean mDeletable) {
		this.deletable = mDeletable;
	}
	public void setAllowGeometryUpdate(boolean mAllowGeometryUpdate) {
		this.allowGeometryUpdate = mAllowGeometryUpdate;
	}

	/**
	 * Looks up a string resource by name in the application package; returns def when
	 * getIdentifier gives 0 (no such resource), and null when pattern or context is null.
	 */
	public static String getPopupString(String pattern, String def, Context context) {
		String ret = null;
		if(pattern != null && context != null) {
			Resources res = context.getApplicationContext().getResources();
			int id = res.getIdentifier(pattern, "string", context.getApplicationContext().getPackageName());
			if(id == 0) {
				ret = def;
			} else {
				ret = res.getString(id);
			}
		}
		return ret;
	}

	public static String getPopupString(String pattern, Context context) {
		return getPopupString(pattern, null, context);
	}

	/**
	 * The casts hold because the delegated constructor has just set layout to the new
	 * ArcGISLayout; the popup is attached to it and its title view gets the MapView.
	 */
	public Popup(MapView mapView, PopupInfo popupInfo, Graphic graphic) {
		this(mapView.getContext(), popupInfo, graphic, new ArcGISLayout(mapView.getContext()));
		((ArcGISLayout) layout).attachPopup(this);
		((ArcGISTitleView)layout.getTitleView()).mapView = mapView;
	}
	
	public Popup(MapView mapView, Graphic graphic) {
		this(mapView, null, graphic);
	}
	
	/**
	 * Applies the stored editMode before the first refresh, so a popup switched to edit mode
	 * before it is shown opens in that mode.
	 */
	PopupContentView getContentView() {
		if(contentView == null) {
			contentView = new PopupContentView(context, layout);
			contentView.setEditMode(editMode);
			contentView.refresh();
		}
		return contentView;
	}
	
	/**
	 * Does nothing until the content view has been created.
	 */
	public void refresh() {
		if(contentView != null) {
			contentView.refresh();
		}
	}

	/**
	 * Called when the pager destroys this popup's page; the content view must exist, and the next
	 * getContentView builds a fresh one.
	 */
	void discardContentView() {
		contentView.removeAllViews();
		contentView = null;
	}
	
	public boolean isEditMode() {
		return editMode;
	}
	
	/**
	 * Returns null when the layout has no attributes view or that view is not an AttributeView.
	 */
	public Map<String, Object> getUpdatedAttributes() {
		if(layout.getAttributesView() != null && layout.getAttributesView() instanceof AttributeView) {
			AttributeView av = (AttributeView) layout.getAttributesView();
			return av.getUpdatedAttributes();
		}
		return null;
	}
	

	/**
	 * Silently ignored when the attachments view is missing or is not an AttachmentView.
	 */
	public void addAttachment(Uri uri){
		if(layout.getAttachmentsView() != null && layout.getAttachmentsView() instanceof AttachmentView) {
			AttachmentView av = (AttachmentView) layout.getAttachmentsView();
			av.addAttachment(uri);
		}
	}
	public List<File> getAddedAttachments() {
		if(layout.getAttachmentsView() != null && layout.getAttachmentsView() instanceof AttachmentView) {
			AttachmentView av = (AttachmentView) layout.getAttachmentsView();
			return av.getAddedAttachments();
		}
		return null;
	}
	public List<Integer> getDeletedAttachmentIDs() {
		if(layout.getAttachmentsView() != null && layout.getAttachmentsView() instanceof AttachmentView) {
			AttachmentView av = (AttachmentView) layout.getAttachmentsView();
			return av.getDeletedAttachmentIDs();
		}
		return null;
	}
	
	/**
	 * Valid unless one of the four layout views implements PopupValid and reports invalid; null
	 * views and views without the interface are not checked.
	 */
	public boolean isPopupValid() {
		if (layout.getTitleView() instanceof PopupValid && !((PopupValid)layout.getTitleView()).isValid()) {
			return false;
		}
		if (layout.getAttributesView() instanceof PopupValid && !((PopupValid)layout.getAttributesView()).isValid()) {
			return false;
		}
		if (layout.getMediaView() instanceof PopupValid && !((PopupValid)layout.getMediaView()).isValid()) {
			return false;
		}
		if (layout.getAttachmentsView() instanceof PopupValid && !((PopupValid)layout.getAttachmentsView()).isValid()) {
			return false;
		}
		return true;
	}
	
	/**
	 * Acts only on a real change. The internal listener hears every change, but the content view
	 * enters edit mode only if the popup is editable; leaving edit mode reaches it whenever it
	 * exists.
	 */
	public void setEditMode(boolean b) {
		if(editMode != b) {
			editMode = b;
			if(internalListener != null) { 
				internalListener.onChangedEditMode(b);
			}
			if(contentView != null && (!b || isEditable())) {
				contentView.setEditMode(b);
			}
		}
	}

	/**
	 * Holds one listener; a later call replaces the earlier one.
	 */
	void setInternalListener(InternalPopupListener internalListener) {
		this.internalListener = internalListener;
	}

	public PopupListener getPopupListener() {
		return popupListener;
	}

	public void setPopupListener(PopupListener popupListener) {
		this.popupListener = popupListener;
	}
}
