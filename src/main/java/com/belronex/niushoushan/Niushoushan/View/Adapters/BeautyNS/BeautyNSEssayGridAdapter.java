/*
 * Binds essay entries to grid cells, each showing a book title and a cover that ImageLoader
 * fetches from the cover URL. A cell is inflated once and then reused through a holder kept in its
 * tag. Short titles are centered, and longer ones keep the gravity the layout gave them.
 */
package com.belronex.niushoushan.Niushoushan.View.Adapters.BeautyNS;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belronex.niushoushan.Niushoushan.Model.BeautyNS.BeautyNSEssayEntity;
import com.belronex.niushoushan.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 散文的适配器
 */
public class BeautyNSEssayGridAdapter extends BaseAdapter {
    private Context context;
    /**
     * Holds the caller's list itself rather than a copy, so later changes to that list appear on
     * the next bind; a null list becomes an empty one and getCount returns 0.
     */
    private List<BeautyNSEssayEntity> data;
    private LayoutInflater layoutInflater;

    public BeautyNSEssayGridAdapter(Context context, List<BeautyNSEssayEntity> list) {
        this.context = context;
        if (null == list) {
            data = new ArrayList<BeautyNSEssayEntity>();
        } else {
            data = list;
        }
        layoutInflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        EssayGridItemView item = null;
        if (convertView == null) {
            item = new EssayGridItemView();
            convertView = layoutInflater.inflate(R.layout.beautyns_essay_gridviewitem, null);
            item.iconImg = (ImageView) convertView.findViewById(R.id.beautyns_essay_grid_item_icon);
            item.name = (TextView) convertView.findViewById(R.id.beautyns_essay_grid_item_title);
            // Saved once, before any centering, so a reused cell can be put back to the layout's
            // own gravity.
            item.layoutGravity = item.name.getGravity();
            convertView.setTag(item);
        } else {
            item = (EssayGridItemView) convertView.getTag();
        }
        //显示标题
        item.name.setText(data.get(position).getSBookName());
        // Titles shorter than 10 characters are centered: a 6-character name is centered, while a
        // 12-character one gets the saved gravity back. The else branch matters because a reused
        // cell may still be centered from an earlier short title. The book name must be non-null,
        // since its length is read.
        if (data.get(position).getSBookName().length() < 10) {
            item.name.setGravity(Gravity.CENTER);
        } else {
            item.name.setGravity(item.layoutGravity);
        }
        ImageLoader.getInstance().displayImage(data.get(position).getSBookCoverUrl(), item.iconImg);
        return convertView;
    }


    public final class EssayGridItemView {
        public ImageView iconImg;
        public TextView name;
        public int layoutGravity;
    }

}
