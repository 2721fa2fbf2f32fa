// Stand-in for com.esri.android.action.IdentifyResultSpinnerAdapter of the ArcGIS mapping SDK (ArcGIS Runtime for Android), which can't be had:
// only the members the tree calls.
package com.esri.android.action;

import java.util.List;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.esri.core.tasks.ags.identify.IdentifyResult;

/** One line per identify result: its layer name and display value. */
public class IdentifyResultSpinnerAdapter extends BaseAdapter {

  final Context context;
  final List<IdentifyResult> results;

  public IdentifyResultSpinnerAdapter(Context context, List<IdentifyResult> results) {
    this.context = context;
    this.results = results;
  }

  public int getCount() { return results == null ? 0 : results.size(); }

  public IdentifyResult getItem(int position) { return results.get(position); }

  public long getItemId(int position) { return position; }

  public View getView(int position, View convertView, ViewGroup parent) {
    TextView v = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
    IdentifyResult r = results.get(position);
    v.setText(r.getLayerName() + ": " + r.getValue());
    return v;
  }
}
