/*
 * Feeds a ListView with one row per string, each row pairing the text with a top and a bottom
 * image. Which images show depends on where the row sits in the list. The constructor keeps the
 * given list, or an empty one for null, and getView reuses recycled rows through a ViewHolder kept
 * in the view's tag.
 */
package com.belronex.niushoushan.Niushoushan.View.Adapters.Navigation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belronex.niushoushan.R;

import java.util.ArrayList;
import java.util.List;

public class AMapBusDetailAdapter extends BaseAdapter {

    private LayoutInflater mInfalter = null;

    private Context context;

    private List<String> dataList;


    /**
     * Keeps the caller's list by reference rather than copying it. A null list becomes an empty
     * one, so getCount returns 0.
     */
    public AMapBusDetailAdapter(Context context, List<String> _dataList) {
        this.context = context;
        if (null == _dataList) {
            dataList = new ArrayList<String>();

        } else {
            dataList = _dataList;
        }
        mInfalter = LayoutInflater.from(context);
    }


    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int i) {
        return dataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {

        ViewHolder viewHolder;
        // A new row is inflated and its three child views are looked up once, then cached in the
        // tag for rows that come back through convertView.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInfalter.inflate(R.layout.amap_bus_detail_listviewitem, null);
            viewHolder.tv_detailInfo = (TextView) convertView.findViewById(R.id.amap_bus_detail_detailinfo);
            viewHolder.iv_top = (ImageView) convertView.findViewById(R.id.iv_top);
            viewHolder.iv_bottom = (ImageView) convertView.findViewById(R.id.iv_bottom);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.iv_top.setVisibility(View.INVISIBLE);
        viewHolder.iv_bottom.setVisibility(View.INVISIBLE);

        // The first row shows only the bottom image, the last row only the top, and middle rows
        // show both. A one-item list matches the last-row branch and then the i == 0 check, so it
        // ends with only the bottom image shown.
        if (i != 0 && i != dataList.size() - 1) {
            viewHolder.iv_top.setVisibility(View.VISIBLE);
            viewHolder.iv_bottom.setVisibility(View.VISIBLE);
        } else if (i == dataList.size() - 1) {
            viewHolder.iv_top.setVisibility(View.VISIBLE);
            viewHolder.iv_bottom.setVisibility(View.INVISIBLE);
        }
        if (i == 0) {
            viewHolder.iv_top.setVisibility(View.INVISIBLE);
            viewHolder.iv_bottom.setVisibility(View.VISIBLE);
        }

        viewHolder.tv_detailInfo.setText(dataList.get(i));

        return convertView;
    }


    final class ViewHolder {
        TextView tv_detailInfo;
        ImageView iv_top, iv_bottom;
    }
}
