/*
 * Binds a list of tip entries to rows showing a title, a summary and an icon loaded through
 * ImageLoader. Row views are recycled through a ViewHolder stored in each view's tag. setMDataList
 * swaps the backing list without copying it, and every bind logs the position being loaded.
 */
package com.belronex.niushoushan.Niushoushan.View.Adapters.TourismService;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belronex.hmandlib.util.DebugLogUtil.HMLoggerUtil;
import com.belronex.niushoushan.Niushoushan.Model.TourismService.TipsEntity;
import com.belronex.niushoushan.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class TourismServiceTipsAdapter extends BaseAdapter {
    private static final HMLoggerUtil logger = HMLoggerUtil.getLog(TourismServiceTipsAdapter.class);

	
	private LayoutInflater mInfalter = null;
	private List<TipsEntity> mTipsDataList;
	
	/**
	 * The raw List is assigned without a check. Its elements must be TipsEntity, or getView fails
	 * when it reads their fields. A null list becomes empty.
	 */
	public TourismServiceTipsAdapter(Context context, List mTipsEntitys) {
		mInfalter = LayoutInflater.from(context);
		this.mTipsDataList = mTipsEntitys;
		if (mTipsDataList == null) {
			mTipsDataList = new ArrayList<>();
		}
	}

	@Override
	public int getCount() {
		
		return mTipsDataList.size();
	}

	@Override
	public Object getItem(int position) {
		
		return mTipsDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable across list changes.
		return position;
	}
	
	/**
	 * A null argument is ignored and the old list is kept. The method does not refresh the view,
	 * so the caller must call notifyDataSetChanged afterwards.
	 */
	public void setMDataList(List<TipsEntity> mTipsDataList){
		if (mTipsDataList!=null) {
			this.mTipsDataList = mTipsDataList;
		}
		
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder;
		
		if (convertView == null) {   
			
			// get viewHolder to save findViewByID
            holder = new ViewHolder();
            // inflate the layout
            convertView = mInfalter.inflate(R.layout.tourismservice_tips_listviewitem, null);
            // reference to every single layout veiw
            holder.iv_icon = (ImageView)convertView.findViewById(R.id.imageView_tourismservice_ItemIcon);
            holder.tv_summary = (TextView)convertView.findViewById(R.id.textView_tourismservice_ItemSummary);
            holder.tv_title = (TextView)convertView.findViewById(R.id.information_tourismservice_ItemTitle_Tv);
            // save viewholder
            convertView.setTag(holder);
			
		}else {
            // A recycled view carries the ViewHolder set when it was inflated.
            holder = (ViewHolder)convertView.getTag();
        }
        
		// This runs once per bind, so scrolling produces one debug line for each row shown.
		logger.debug("", "加载tips列表位置：" + position);
        
        // show information
        holder.tv_title.setText(mTipsDataList.get(position).getSTitle());
        holder.tv_summary.setText(mTipsDataList.get(position).getSSummary());
        // load icon
        ImageLoader.getInstance().displayImage(mTipsDataList.get(position).getSIconUrl(), holder.iv_icon);
        return convertView;
        
		 
	}
	
	/**
	 * Holds the three views of a row so they are looked up only once.
	 */
	class ViewHolder {
		
        ImageView iv_icon;
        TextView tv_title;
        TextView tv_summary;
        
    }

}
