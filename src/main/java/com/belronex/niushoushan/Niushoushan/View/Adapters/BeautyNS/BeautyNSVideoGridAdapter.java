/*
 * Binds video entries to grid cells showing a video name, an image caption and a cover that
 * ImageLoader loads from the cover URL. Cells are inflated once and reused through a holder in the
 * view's tag. Each bind sizes the cell from the parent, so two cells span its width and two rows
 * span its height.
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

import com.belronex.niushoushan.Niushoushan.Model.BeautyNS.BeautyNSVideoEntity;
import com.belronex.niushoushan.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频 GridView适配器
 */
public class BeautyNSVideoGridAdapter extends BaseAdapter {
    private Context context;
    /**
     * Kept by reference; a null list becomes empty, so getCount returns 0.
     */
    private List<BeautyNSVideoEntity> data;
    private LayoutInflater layoutInflater;

    public BeautyNSVideoGridAdapter(Context context, List<BeautyNSVideoEntity> list) {
        this.context = context;
        if (null == list) {
            data = new ArrayList<BeautyNSVideoEntity>();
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
        VideoGridItemView item = null;
        if (convertView == null) {
            item = new VideoGridItemView();
            // Inflated with no parent, so the XML root's layout size attributes are dropped; the
            // size comes from the params below.
            convertView = layoutInflater.inflate(R.layout.beautyns_video_gridviewitem, null);
            item.iconImg = (ImageView) convertView.findViewById(R.id.beautyns_video_grid_item_icon);
            item.name = (TextView) convertView.findViewById(R.id.beautyns_video_grid_item_title);
            item.imgName = (TextView) convertView.findViewById(R.id.beautyns_video_grid_item_imgName);
            convertView.setTag(item);
        } else {
            item = (VideoGridItemView) convertView.getTag();
        }
        // The cell is half the parent width minus 1, by half the parent height: a 720×800 parent
        // gives 359×400. This is recomputed on every bind so reused cells track the parent's size.
        AbsListView.LayoutParams param = new AbsListView.LayoutParams(parent.getWidth() / 2 - 1, parent.getHeight() / 2);
        convertView.setLayoutParams(param);
        item.name.setText(data.get(position).getSVideoName());
        item.imgName.setText(data.get(position).getSVideoImageName());
        ImageLoader.getInstance().displayImage(data.get(position).getSVideoCoverUrl(), item.iconImg);
        return convertView;
    }


    public final class VideoGridItemView {
        public ImageView iconImg;
        public TextView name;
        public TextView imgName;
    }

}
