/*
 * Lists InformationEntity items in the content layout with a title, a remotely loaded icon and a
 * summary. Rows are recycled through a ViewHolder stored as the row's tag, and every bind sets all
 * three views again. setMDataList swaps the backing list, ignores null and does not refresh the
 * view itself.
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

public class InformationManagementAdapter extends BaseAdapter {
    private LayoutInflater mInfalter = null;

    private List<InformationEntity> mManagementDataList;

    public InformationManagementAdapter(Context context,List dataList){

        mInfalter = LayoutInflater.from(context);

        // The raw List is used as given; a null becomes an empty list and the adapter shows no
        // rows.
        if (dataList == null){
            dataList = new ArrayList<InformationEntity>();
        }

        this.mManagementDataList = dataList;

    }

    @Override
    public int getCount() {
        return mManagementDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mManagementDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null){
            // 初始化item view
            holder = new ViewHolder();

            convertView = mInfalter.inflate(R.layout.information_content_listviewitem, null);

            // 取到了组件
            holder.iv_icon = (ImageView) convertView.findViewById(R.id.imageView_ItemIcon);
            holder.tv_title = (TextView) convertView.findViewById(R.id.information_ItemTitle_Tv);
            holder.tv_summary = (TextView) convertView.findViewById(R.id.textView_ItemSummary);

            //给组件赋予一个pointer
            convertView.setTag(holder);

        }else{
            // A recycled row is assumed to come from this adapter, since its tag is cast straight
            // to ViewHolder.
            holder = (ViewHolder) convertView.getTag();
        }

        // 设置数据
        holder.tv_title.setText(mManagementDataList.get(position).getTitle());
        // ImageLoader fetches the icon from the item's URL; the call is made on every bind, so a
        // recycled row is pointed at the new item's image.
        ImageLoader.getInstance().displayImage(mManagementDataList.get(position).getIconUrl() ,holder.iv_icon);
        holder.tv_summary.setText(mManagementDataList.get(position).getSummary());

        return convertView;
    }

    public void setMDataList( List<InformationEntity>  mManagementDataList) {
        if (mManagementDataList != null){
            this.mManagementDataList = mManagementDataList;
        }
    }

    class ViewHolder{
        ImageView iv_icon;
        TextView tv_title;
        TextView tv_summary;
    }
}
