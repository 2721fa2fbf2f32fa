/*
 * Binds worship entries to list rows showing a title, an introduction and an icon that ImageLoader
 * fetches from the entry's image URL. Rows are inflated once and reused through a ViewHolder kept
 * in the view's tag; setMDataList swaps the backing list.
 */
package com.belronex.niushoushan.Niushoushan.View.Adapters.Buddha;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belronex.niushoushan.Niushoushan.Model.Buddha.BuddhaWorshipEntity;
import com.belronex.niushoushan.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class BuddhaWorshipAdapter extends BaseAdapter {
    /**
     * Stored from a raw List in the constructor, so element types are unchecked there; each
     * element must be a BuddhaWorshipEntity when getView reads it. Null becomes an empty list.
     */
    private List<BuddhaWorshipEntity> mBuddhaMSDataList;
    private LayoutInflater mInfalter = null;

    public BuddhaWorshipAdapter(Context context, List dataList) {
        mInfalter = LayoutInflater.from(context);
        if (dataList == null) {
            dataList = new ArrayList<BuddhaWorshipEntity>();
        }
        mBuddhaMSDataList = dataList;
    }

    @Override
    public int getCount() {
        return mBuddhaMSDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mBuddhaMSDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they are not stable when the list is swapped or reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInfalter.inflate(R.layout.buddha_worship_listviewitem, null);
            holder.iv_icon = (ImageView) convertView.findViewById(R.id.imageView_buddha_worship_ItemIcon);
            holder.tv_summary = (TextView) convertView.findViewById(R.id.textView_buddha_worship_ItemSummary);
            holder.tv_title = (TextView) convertView.findViewById(R.id.buddha_worship_ItemTitle_Tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_title.setText(mBuddhaMSDataList.get(position).getTitle());
        ImageLoader.getInstance().displayImage(mBuddhaMSDataList.get(position).getImageURL(), holder.iv_icon);
        holder.tv_summary.setText(mBuddhaMSDataList.get(position).getIntroduction());
        return convertView;
    }

    /**
     * A null list is ignored and the old one is kept. Observers are not notified here, so rows
     * refresh only after notifyDataSetChanged.
     */
    public void setMDataList(List<BuddhaWorshipEntity> dataList) {
        if (dataList != null) {
            mBuddhaMSDataList = dataList;
        }
    }

    class ViewHolder {
        ImageView iv_icon;
        TextView tv_title;
        TextView tv_summary;
    }
}
