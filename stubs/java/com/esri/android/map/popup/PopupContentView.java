// Stand-in for com.esri.android.map.popup.PopupContentView of the ArcGIS mapping SDK (ArcGIS Runtime for Android), which can't be had:
// only the members the tree calls.
package com.esri.android.map.popup;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

public class PopupContentView extends LinearLayout {

  private final PopupLayout layout;
  private boolean editMode;

  public PopupContentView(Context context, PopupLayout layout) {
    super(context);
    setOrientation(VERTICAL);
    this.layout = layout;
  }

  public void setEditMode(boolean editMode) {
    this.editMode = editMode;
    for (View v : new View[] {layout.getTitleView(), layout.getAttributesView(), layout.getMediaView(), layout.getAttachmentsView()})
      if (v instanceof PopupEditable) ((PopupEditable) v).setEditMode(editMode);
  }

  /** Lays the layout's views out top to bottom and refreshes the ones that can be. */
  public void refresh() {
    removeAllViews();
    for (View v : new View[] {layout.getTitleView(), layout.getAttributesView(), layout.getMediaView(), layout.getAttachmentsView()}) {
      if (v == null) continue;
      if (v.getParent() == null) addView(v);
      if (v instanceof PopupRefreshable) ((PopupRefreshable) v).refresh();
    }
  }
}
