/*
 * Supplies inbox rows to a list widget from a list of InboxEntity items, keeping the caller's list
 * reference rather than a copy, so later edits to that list show once the adapter is told to
 * refresh. getView reuses recycled rows through a ViewHolder stored as the row's tag. It then
 * fills an unread flag, title, receipt time and introduction from the item at that position.
 */
package com.belronex.niushoushan.Niushoushan.View.Adapters.Inbox;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belronex.niushoushan.Niushoushan.Model.Inbox.InboxEntity;
import com.belronex.niushoushan.R;

import java.util.ArrayList;
import java.util.List;

public class InboxAdapter extends BaseAdapter {
    private List<InboxEntity> inboxList;
    private LayoutInflater mInfalter = null;

    private Context context;

    public InboxAdapter(Context context , List<InboxEntity> inboxList){
        this.context = context;
        // A null list is replaced by an empty one, so getCount returns 0 instead of throwing.
        if(null == inboxList){
            this.inboxList = new ArrayList<InboxEntity>();
        }else{
            this.inboxList = inboxList;
        }
        mInfalter = LayoutInflater.from(context);
    }


    @Override
    public int getCount() {
        return inboxList.size();
    }

    @Override
    public Object getItem(int position) {
        return inboxList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is only the position, so it changes whenever items are inserted or removed before
        // it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        InboxAdapter.ViewHolder holder = null;
        //  set up views
        if(convertView == null){
            holder = new InboxAdapter.ViewHolder();
            convertView = this.mInfalter.inflate(R.layout.inbox_listview_item , null);
            holder.iv_flag = (ImageView) convertView.findViewById(R.id.inbox_list_view_item_unread_sign);
            holder.tv_title = (TextView) convertView.findViewById(R.id.inbox_list_view_item_title);
            holder.tv_time = (TextView) convertView.findViewById(R.id.inbox_list_view_item_time);
            holder.tv_content = (TextView) convertView.findViewById(R.id.inbox_list_view_item_content);
            //  save the pointer into convertView as tag
            convertView.setTag(holder);
        } else {
            //  pull out the pointer from this tag
            holder = (InboxAdapter.ViewHolder) convertView.getTag();
        }
        // set data
        if(inboxList.get(position).getIsRead() == 1){
            // Only an isRead value of exactly 1 hides the flag; 0 or any other value shows it.
            // INVISIBLE rather than GONE keeps the flag's space, so the title does not shift
            // between read and unread rows.
            holder.iv_flag.setVisibility(View.INVISIBLE);
        }else{
            holder.iv_flag.setVisibility(View.VISIBLE);
        }
        holder.tv_title.setText(inboxList.get(position).getTitle());
        holder.tv_time.setText(inboxList.get(position).getReceiptTime());
        holder.tv_content.setText(inboxList.get(position).getIntroduction());

        return convertView;
    }

    public class ViewHolder{
        ImageView iv_flag;
        TextView tv_title;
        TextView tv_time;
        TextView tv_content;
    }
}
