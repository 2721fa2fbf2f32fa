/*
 * Binds meditation service entries to list rows with a title, an introduction and an icon that
 * ImageLoader fetches from the entry's image URL. When the icon finishes loading, the icon view
 * and the title's background view are handed to HmImageUtils.applyBlur. Rows are inflated once and
 * reused through a ViewHolder in the view's tag, and setMDataList swaps the backing list.
 */
package com.belronex.niushoushan.Niushoushan.View.Adapters.Buddha;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belronex.hmandlib.util.MediaUtil.HmImageUtils;
import com.belronex.niushoushan.Niushoushan.Model.Buddha.BuddhaMeditationServiceEntity;
import com.belronex.niushoushan.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

public class BuddhaMeditationServiceAdapter extends BaseAdapter {
    /**
     * The constructor stores a raw List here, so element types are not checked at that point; each
     * element must be a BuddhaMeditationServiceEntity, or getView fails when it casts it. Null is
     * replaced with an empty list.
     */
    private List<BuddhaMeditationServiceEntity> mBuddhaMSDataList;
    private LayoutInflater mInfalter = null;

    public BuddhaMeditationServiceAdapter(Context context, List dataList) {
        mInfalter = LayoutInflater.from(context);
        if (dataList == null) {
            dataList = new ArrayList<BuddhaMeditationServiceEntity>();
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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInfalter.inflate(R.layout.buddha_meditationservice_listviewitem, null);
            holder.iv_icon = (ImageView) convertView.findViewById(R.id.imageView_buddha_meditation_ItemIcon);
            holder.tv_summary = (TextView) convertView.findViewById(R.id.textView_buddha_meditation_ItemSummary);
            holder.tv_title = (TextView) convertView.findViewById(R.id.buddha_meditation_ItemTitle_Tv);
            holder.iv_tv_bg = (ImageView) convertView.findViewById(R.id.buddha_meditation_ItemTitle_Tv_bg);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_title.setText(mBuddhaMSDataList.get(position).getTitle());
        // A final copy, so the anonymous listener below can reach this row's background view.
        final ViewHolder itemHolder = holder;
        // Only a completed load updates the blurred title background. iv_tv_bg is cleared first,
        // so on failure or cancel it stays empty.
        holder.iv_tv_bg.setBackgroundDrawable(null);
        // A new listener is created on every bind and holds this row's holder, so its result goes
        // to the background of the view being bound.
        ImageLoader.getInstance().displayImage(mBuddhaMSDataList.get(position).getImageURL(), holder.iv_icon, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

            }

            // Here, view is the icon ImageView the loader has just filled, and it is the source
            // passed to applyBlur; the loadedImage argument is not used.
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // 用加载好的图片生成标题的模糊背景
                HmImageUtils.applyBlur(view, itemHolder.iv_tv_bg, 5f, 2f);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });
        holder.tv_summary.setText(mBuddhaMSDataList.get(position).getIntroduction());
        return convertView;
    }

    /**
     * The list is replaced only when non-null, so passing null keeps the current rows. Observers
     * are not notified here; the shown rows change once notifyDataSetChanged is called.
     */
    public void setMDataList(List<BuddhaMeditationServiceEntity> dataList) {
        if (dataList != null) {
            mBuddhaMSDataList = dataList;
        }
    }

    class ViewHolder {
        ImageView iv_icon;
        ImageView iv_tv_bg;
        TextView tv_title;
        TextView tv_summary;
    }
}
