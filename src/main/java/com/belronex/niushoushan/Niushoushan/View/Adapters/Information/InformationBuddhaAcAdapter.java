/*
 * Lists InformationEntity items with a title, a remotely loaded icon, a time and a place, using
 * the time-and-position row layout. Rows are recycled through a ViewHolder tag, and ImageLoader
 * fills the icon from the item's URL. setMDataList swaps in a new list without refreshing, so the
 * caller has to call notifyDataSetChanged afterwards.
 */
package com.belronex.niushoushan.Niushoushan.View.Adapters.Information;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belronex.niushoushan.Niushoushan.Model.Information.InformationEntity;
import com.belronex.niushoushan.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class InformationBuddhaAcAdapter extends BaseAdapter{
    private LayoutInflater mInfalter = null;

    private List<InformationEntity> mDataList;

    public InformationBuddhaAcAdapter(Context context,List dataList){

        mInfalter = LayoutInflater.from(context);

        // The raw List parameter is stored without a copy or element check; a null becomes an
        // empty list, so getCount returns 0.
        if (dataList == null){
            dataList = new ArrayList<InformationEntity>();
        }

        this.mDataList = dataList;

    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        if (convertView == null){
            holder = new ViewHolder();

            //加载layout布局
            convertView = mInfalter.inflate(R.layout.information_timeposition_listviewitem, null);


            holder.iv_icon = (ImageView) convertView.findViewById(R.id.imageView_TimePostion_ItemIcon);
            holder.tv_time = (TextView) convertView.findViewById(R.id.information_TimePostion_time_Tv);
            holder.tv_positon = (TextView) convertView.findViewById(R.id.information_TimePostion_position_Tv);
            holder.tv_title = (TextView) convertView.findViewById(R.id.information_TimePostion_ItemTitle_Tv);
            convertView.setTag(holder);

        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tv_title.setText(mDataList.get(position).getTitle());
        // displayImage is called on every bind, recycled rows included, so the row's image view is
        // pointed at this item's URL rather than keeping the previous one.
        ImageLoader.getInstance().displayImage(mDataList.get(position).getIconUrl(), holder.iv_icon);
        holder.tv_time.setText(mDataList.get(position).getTime());
        holder.tv_positon.setText(mDataList.get(position).getPlace());

        return convertView;
    }

    class ViewHolder{
        ImageView iv_icon;
        TextView tv_title;
        TextView tv_time;
        TextView tv_positon;
    }

    public void setMDataList( List<InformationEntity>  mDataList) {
        // A null argument is ignored and the current list stays in place.
        if (mDataList != null){
            this.mDataList = mDataList;
        }
    }


}
