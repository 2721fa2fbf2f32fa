/*
 * Shows a list of hot search entries, one text row per SearchHotEntity, each showing its search
 * key. Rows are recycled through a ViewHolder kept in the view tag, and setPoiEntityLists can swap
 * in a new list.
 */
package com.belronex.niushoushan.Niushoushan.View.Adapters.Navigation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belronex.niushoushan.Niushoushan.Model.Search.SearchHotEntity;
import com.belronex.niushoushan.R;

import java.util.ArrayList;
import java.util.List;

public class NavigationSearchAdapter extends BaseAdapter {
    private List<SearchHotEntity> poiEntityList;

    private LayoutInflater mInfalter = null;

    /**
     * A null list becomes an empty one, so getCount starts at 0.
     */
    public NavigationSearchAdapter(Context context, List<SearchHotEntity> _poiEntityList) {
        mInfalter = LayoutInflater.from(context);
        poiEntityList = _poiEntityList;

        if (null == poiEntityList) {
            poiEntityList = new ArrayList<SearchHotEntity>();
        }
    }

    @Override
    public int getCount() {
        return poiEntityList.size();
    }

    @Override
    public Object getItem(int position) {
        return poiEntityList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Replaces the list by reference without calling notifyDataSetChanged. The ListView shows the
     * new entries only after the caller notifies the adapter. Unlike the constructor, this setter
     * keeps null as given.
     */
    public void setPoiEntityLists(List<SearchHotEntity> poiEntityList) {
        this.poiEntityList = poiEntityList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {

        ViewHolder viewHolder;

        // Inflates the row and looks up its text view only for a new row; recycled rows reuse the
        // cached holder.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInfalter.inflate(R.layout.search_hotsearch_listitem, null);

            viewHolder.tv_search = (TextView) convertView.findViewById(R.id.tv_hotitem);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.tv_search.setText(poiEntityList.get(position).getsHotSearchKey());

        return convertView;
    }

    class ViewHolder {
        TextView tv_search;
    }
}
