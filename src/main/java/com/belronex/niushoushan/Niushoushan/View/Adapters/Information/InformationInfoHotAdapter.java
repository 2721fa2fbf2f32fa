/*
 * Shows hot information items in one of two row layouts, chosen by each item's info-hot type. Type
 * "1" gets the time-and-position layout with title, icon, time and place; any other type gets the
 * content layout with title, icon and summary. Each getView inflates a new row and does not use
 * convertView, so a recycled row of the other layout is never bound to the wrong item.
 * setMDataList replaces the list, ignores null and leaves the refresh to the caller.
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

public class InformationInfoHotAdapter extends BaseAdapter{

    private List<InformationEntity> mInfoHotDataList;

    private LayoutInflater mInfalter = null;

    public InformationInfoHotAdapter(Context context,List dataList){

        mInfalter = LayoutInflater.from(context);

        // A null list becomes an empty one, so getCount returns 0.
        if (dataList == null){
            dataList = new ArrayList<InformationEntity>();
        }

        this.mInfoHotDataList = dataList;

    }

    @Override
    public int getCount() {
        return mInfoHotDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mInfoHotDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it shifts when the list is replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // The type is compared as a string, so only the exact text "1" selects the time layout;
        // values such as "01" or " 1" fall into the summary branch.
        String strInfoHotType = mInfoHotDataList.get(position).getInfoHotType();


        if (strInfoHotType.equals("1")){

            ViewHolder holder = null;

            // The holder is attached as a tag but never read back here, since the row is built
            // anew on each call.
            holder = new ViewHolder();

            convertView = mInfalter.inflate(R.layout.information_timeposition_listviewitem, null);

            // 取到了组件
            holder.iv_icon = (ImageView) convertView.findViewById(R.id.imageView_TimePostion_ItemIcon);
            holder.tv_time = (TextView) convertView.findViewById(R.id.information_TimePostion_time_Tv);
            holder.tv_title= (TextView) convertView.findViewById(R.id.information_TimePostion_ItemTitle_Tv);
            holder.tv_position = (TextView) convertView.findViewById(R.id.information_TimePostion_position_Tv);

            //给组件赋予一个pointer
            convertView.setTag(holder);

            // 设置数据
            holder.tv_title.setText(mInfoHotDataList.get(position).getTitle());
            ImageLoader.getInstance().displayImage(mInfoHotDataList.get(position).getIconUrl(), holder.iv_icon);
            holder.tv_time.setText(mInfoHotDataList.get(position).getTime());
            holder.tv_position.setText(mInfoHotDataList.get(position).getPlace());

        }else{

            ViewHolder holder = null;

            holder = new ViewHolder();

            convertView = mInfalter.inflate(R.layout.information_content_listviewitem, null);

            // 取到了组件
            holder.iv_icon = (ImageView) convertView.findViewById(R.id.imageView_ItemIcon);
            holder.tv_title = (TextView) convertView.findViewById(R.id.information_ItemTitle_Tv);
            // Both layouts share one holder class; in this branch tv_time and tv_position stay
            // null, and in the other branch tv_summary does.
            holder.tv_summary = (TextView) convertView.findViewById(R.id.textView_ItemSummary);

            //给组件赋予一个pointer
            convertView.setTag(holder);

            // 设置数据
            holder.tv_title.setText(mInfoHotDataList.get(position).getTitle());
            ImageLoader.getInstance().displayImage(mInfoHotDataList.get(position).getIconUrl(),holder.iv_icon);
            holder.tv_summary.setText(mInfoHotDataList.get(position).getSummary());

        }

        return convertView;
    }

    class ViewHolder{
        ImageView iv_icon;
        TextView tv_title;
        TextView tv_summary;
        TextView tv_position;
        TextView tv_time;
    }

    public void setMDataList( List<InformationEntity>  mInfoHotDataList) {
        if (mInfoHotDataList != null){
            this.mInfoHotDataList = mInfoHotDataList;
        }
    }
}
