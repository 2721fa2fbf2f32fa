// Stand-in for com.esri.android.map.popup.ArcGISMediaAdapter of the ArcGIS mapping SDK (ArcGIS Runtime for Android), which can't be had:
// only the members the tree calls.
package com.esri.android.map.popup;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.esri.android.map.ags.ArcGISPopupInfo;
import com.esri.core.map.popup.PopupImageMediaValue;
import com.esri.core.map.popup.PopupMediaInfo;

/** The popup's media entries; images are fetched from their source URL on load(). */
public class ArcGISMediaAdapter extends BaseAdapter {

  public static class MediaView {

    public enum STATUS { NOT_LOADED, LOADING, LOADED, FAILED }

    public interface LoadStatusListener {
      void onLoadStatusChanged(STATUS newStatus);
    }

    final PopupMediaInfo info;
    STATUS status = STATUS.NOT_LOADED;
    Bitmap bitmap;
    String message;
    public LoadStatusListener loadStatusListener;

    MediaView(PopupMediaInfo info) {
      this.info = info;
      message = info.getCaption();
    }

    public STATUS getStatus() { return status; }

    public Bitmap getBitmap() { return bitmap; }

    public String getMessage() { return message; }

    /**
     * getChart always gives null in this stub, so chart media show nothing, whereas the SDK's
     * media view builds a chart for chart media entries.
     */
    public org.achartengine.internal.chart.a getChart() { return null; }

    public void load() {
      if (!(info.getValue() instanceof PopupImageMediaValue)) return;
      status = STATUS.LOADING;
      try {
        InputStream in = new URL(((PopupImageMediaValue) info.getValue()).getSourceURL()).openStream();
        bitmap = BitmapFactory.decodeStream(in);
        in.close();
        status = bitmap == null ? STATUS.FAILED : STATUS.LOADED;
      } catch (Exception e) {
        status = STATUS.FAILED;
        message = e.getMessage();
      }
      if (loadStatusListener != null) loadStatusListener.onLoadStatusChanged(status);
    }
  }

  final Context context;
  final Popup popup;
  final ArcGISValueFormat mValueFormat;
  final List<MediaView> mMediaViewCache = new ArrayList<MediaView>();
  int columnWidth;

  public ArcGISMediaAdapter(Context context, Popup popup) {
    this.context = context;
    this.popup = popup;
    mValueFormat = new ArcGISValueFormat(popup);
    if (popup != null && popup.popupInfo instanceof ArcGISPopupInfo) {
      PopupMediaInfo[] infos = ((ArcGISPopupInfo) popup.popupInfo).getMediaInfos();
      if (infos != null)
        for (PopupMediaInfo i : infos) mMediaViewCache.add(new MediaView(i));
    }
  }

  public void setColumnWidth(int w) { columnWidth = w; }

  public int getCount() { return mMediaViewCache.size(); }

  public PopupMediaInfo getItem(int position) { return mMediaViewCache.get(position).info; }

  public long getItemId(int position) { return position; }

  public View getView(int position, View convertView, ViewGroup parent) {
    ImageView v = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
    v.setImageBitmap(mMediaViewCache.get(position).getBitmap());
    return v;
  }
}
