/*
 * Binds music entries to list rows holding an icon, a title and a subtitle, with the icon fetched
 * by ImageLoader from the entry's icon URL. Rows are inflated once and reused through a ViewHolder
 * kept in the view's tag.
 */
package com.belronex.niushoushan.Niushoushan.View.Adapters.BeautyNS;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belronex.niushoushan.Niushoushan.Model.BeautyNS.BeautyNSMusicEntity;
import com.belronex.niushoushan.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class BeautyNSMusicListViewAdapter extends BaseAdapter {
    private Context context;
    /**
     * This is the caller's list by reference; a null list is replaced with an empty one.
     */
    private List<BeautyNSMusicEntity> musicList;
    private LayoutInflater mInfalter = null;

    @Override
    public int getCount() {
        return musicList.size();
    }

    @Override
    public Object getItem(int position) {
        return musicList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change if the list is reordered.
        return position;
    }

    public BeautyNSMusicListViewAdapter(Context context,
                                        List<BeautyNSMusicEntity> list) {
        this.context = context;
        if (null == list) {
            musicList = new ArrayList<BeautyNSMusicEntity>();
        } else {
            this.musicList = list;
        }
        mInfalter = LayoutInflater.from(this.context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInfalter.inflate(R.layout.beautyns_music_item, null);
            holder.iv_icon = (ImageView) convertView.findViewById(R.id.music_listView_pic);
            // The holder names run opposite to the ids: tv_summary holds the view with the title
            // id, and tv_title holds the view with the summary id.
            holder.tv_summary = (TextView) convertView.findViewById(R.id.music_listView_title);
            holder.tv_title = (TextView) convertView.findViewById(R.id.music_listView_summary);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Because of that crossing, the title text goes to the title-id view and the subtitle to
        // the summary-id view.
        holder.tv_summary.setText(musicList.get(position).getSTitle());
        ImageLoader.getInstance().displayImage(musicList.get(position).getSIconURL(), holder.iv_icon);
        holder.tv_title.setText(musicList.get(position).getSSubTitle());
        return convertView;
    }

    class ViewHolder {
        ImageView iv_icon;
        TextView tv_title;
        TextView tv_summary;
    }
}
