// Stand-in for com.esri.android.map.popup.ArcGISAbstractMediaView of the ArcGIS mapping SDK (ArcGIS Runtime for Android), which can't be had:
// only the members the tree calls.
package com.esri.android.map.popup;

import android.content.Context;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class ArcGISAbstractMediaView extends LinearLayout {

  protected final Popup mPopup;
  protected final GridView mGrid;
  protected int mAdjustedColumnWidth;

  public ArcGISAbstractMediaView(Context context, Popup popup, String title) {
    super(context);
    setOrientation(VERTICAL);
    mPopup = popup;
    TextView header = new TextView(context);
    header.setText(title);
    addView(header);
    mGrid = new GridView(context);
    mGrid.setNumColumns(GridView.AUTO_FIT);
    addView(mGrid);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    mAdjustedColumnWidth = getMeasuredWidth() / 3;
  }
}
