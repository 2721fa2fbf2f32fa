/*
 * Displays one IdentifyResult as a table of "name : value" rows. Both the constructor taking a
 * result and setResult call addRows, and addRows calls addRow once per entry. setResult clears
 * existing rows first, so the table reflects only the latest result; a null result leaves it
 * empty.
 */
package com.esri.android.action;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.esri.core.tasks.ags.identify.IdentifyResult;

public class IdentifyResultView extends TableLayout {
  
  private IdentifyResult result;
  
  /**
   * Builds an empty table; call setResult to fill it.
   */
  public IdentifyResultView(Context context) {
    super(context);
  }
  
  public IdentifyResultView(Context context, IdentifyResult result) {
    super(context);
    this.result = result;
    if (this.result != null) {
      addRows();
    }
  }
  
  public void setResult(IdentifyResult result) {
    // Clearing first keeps rows from a previous result from piling up under the new ones.
    removeAllViews();
    this.result = result;
    if (this.result != null) {
      addRows();
    }
  }
  
  private void addRows() {
    // Five fixed rows come first: layer id, layer name, value, display field name and geometry.
    addRow("Layer ID", String.valueOf(result.getLayerId()));
    addRow("Layer Name", result.getLayerName());
    // A null value is shown as an empty string rather than "null".
    addRow("Value", result.getValue() == null ? "" : result.getValue().toString());
    addRow("Display field name", result.getDisplayFieldName());
    if (result.getGeometry() != null) {
      // Shows only the geometry type's enum name, not its coordinates.
      addRow("Geometry", result.getGeometry().getType().name());
    }
    else {
      addRow("Geometry", "None");
    }
    if (result.getAttributes() != null) {
      // One extra row follows for each attribute key, in the map's key iteration order; null
      // attribute values show as empty text.
      for (String key : result.getAttributes().keySet()) {
        addRow(key, result.getAttributes().get(key) == null ? "" : result.getAttributes().get(key).toString());
      }
    }
  }
  
  /**
   * Each row has three white text cells: the name left-aligned, a centred " : ", and the value
   * left-aligned.
   */
  private void addRow(String attrName, String attrValue) {
    TableRow row = new TableRow(getContext());
    
    TextView key = new TextView(getContext());
    key.setGravity(Gravity.LEFT);
    key.setText(attrName);
    key.setTextColor(Color.WHITE);
    row.addView(key);
    
    TextView divider = new TextView(getContext());
    divider.setGravity(Gravity.CENTER);
    divider.setText(" : ");
    divider.setTextColor(Color.WHITE);
    row.addView(divider);
    
    TextView value = new TextView(getContext());
    value.setGravity(Gravity.LEFT);
    value.setText(attrValue);
    value.setTextColor(Color.WHITE);
    row.addView(value);
    
    addView(row);
  }
  
}
