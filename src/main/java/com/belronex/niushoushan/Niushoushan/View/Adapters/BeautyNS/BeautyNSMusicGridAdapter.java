/*
 * Binds music entries to grid cells showing a title, a subtitle and an icon that ImageLoader loads
 * from the entry's icon URL. Each cell is inflated once and then reused through a holder stored in
 * its tag. On every bind, the cell's size is set from the parent's current size.
 */
package com.belronex.niushoushan.Niushoushan.View.Adapters.BeautyNS;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belronex.niushoushan.Niushoushan.Model.BeautyNS.BeautyNSMusicEntity;
import com.belronex.niushoushan.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 音乐 GridView适配器
 */
public class BeautyNSMusicGridAdapter extends BaseAdapter {
    private Context context;
    /**
     * The caller's list is kept by reference; null becomes an empty list, giving a count of 0.
     */
    private List<BeautyNSMusicEntity> data;
    private LayoutInflater layoutInflater;

    public BeautyNSMusicGridAdapter(Context context, List<BeautyNSMusicEntity> list) {
        this.context = context;
        if (null == list) {
            data = new ArrayList<BeautyNSMusicEntity>();
        } else {
            data = list;
        }
        layoutInflater = LayoutInflater.from(this.context);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MusicGridItemView item = null;
        if (convertView == null) {
            item = new MusicGridItemView();
            // Inflated with no parent, so the XML root's layout size attributes are not applied;
            // the cell's size comes from the params set below.
            convertView = layoutInflater.inflate(R.layout.beautyns_music_gridviewitem, null);
            item.iconImg = (ImageView) convertView.findViewById(R.id.beautyns_music_grid_item_icon);
            item.title = (TextView) convertView.findViewById(R.id.beautyns_music_grid_item_title);
            item.subTitle = (TextView) convertView.findViewById(R.id.beautyns_music_grid_item_subTitle);
            convertView.setTag(item);
        } else {
            item = (MusicGridItemView) convertView.getTag();
        }
        // Width is the parent width divided by 2.4, truncated, minus 1; height is half the parent
        // height. For a 720×800 parent: 720 / 2.4 = 300, so the cell is 299 wide and 400 high.
        // This is set on every bind so reused cells follow the parent's size.
        AbsListView.LayoutParams param = new AbsListView.LayoutParams((int) (parent.getWidth() / 2.4) - 1, parent.getHeight() / 2);
        convertView.setLayoutParams(param);
        item.title.setText(data.get(position).getSTitle());
        item.subTitle.setText(data.get(position).getSSubTitle());
        ImageLoader.getInstance().displayImage(data.get(position).getSIconURL(), item.iconImg);
        return convertView;
    }


    public final class MusicGridItemView {
        public ImageView iconImg;
        public TextView title;
        public TextView subTitle;
    }

}
