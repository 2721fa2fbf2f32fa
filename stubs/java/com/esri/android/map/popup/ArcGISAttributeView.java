// Stand-in for com.esri.android.map.popup.ArcGISAttributeView of the ArcGIS mapping SDK (ArcGIS Runtime for
// Android), which can't be had: only the members the tree calls.
package com.esri.android.map.popup;

import java.util.HashMap;
import java.util.Map;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

/** Shows the popup graphic's attributes, one "name: value" line each. */
public class ArcGISAttributeView extends LinearLayout implements AttributeView, PopupRefreshable {

  private final Popup popup;
  private final Map<String, Object> updated = new HashMap<String, Object>();

  public ArcGISAttributeView(Context context, Popup popup) {
    super(context);
    setOrientation(VERTICAL);
    this.popup = popup;
    refresh();
  }

  public boolean isAttributesUpdated() { return !updated.isEmpty(); }

  public Map<String, Object> getUpdatedAttributes() { return updated; }

  public void refresh() {
    removeAllViews();
    if (popup == null || popup.getGraphic() == null || popup.getGraphic().getAttributes() == null) return;
    for (Map.Entry<String, Object> e : popup.getGraphic().getAttributes().entrySet()) {
      TextView line = new TextView(getContext());
      line.setText(e.getKey() + ": " + e.getValue());
      addView(line);
    }
  }
}
