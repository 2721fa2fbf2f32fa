/*
 * Shows hot search keys as a simple list, with one TextView per row holding each entity's
 * hot-search key, and recycles rows through a ViewHolder kept in the view's tag. The constructor
 * turns a null list into an empty one, and setMDataList swaps the list only when given a non-null
 * one.
 */
package com.belronex.niushoushan.Niushoushan.View.Adapters.Search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belronex.niushoushan.Niushoushan.Model.Search.SearchHotEntity;
import com.belronex.niushoushan.R;

import java.util.ArrayList;
import java.util.List;

public class SearchHotListAdapter extends BaseAdapter {
	

	private LayoutInflater mInfalter = null;
	public List<SearchHotEntity> sHotSearchDataList;
	@Override
	public int getCount() {
		return sHotSearchDataList.size();
	}

	@Override
	public Object getItem(int position) {
		return sHotSearchDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * A null argument is ignored and the current list stays in place.
	 */
	public void setMDataList(List<SearchHotEntity> mDataList){
		if(mDataList != null)
			this.sHotSearchDataList = mDataList;
	}

	public SearchHotListAdapter(Context context,List mDataList){
		mInfalter =LayoutInflater.from(context);
		if(mDataList == null)
			mDataList = new ArrayList<SearchHotEntity>();
		this.sHotSearchDataList = mDataList;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();	
			convertView = mInfalter.inflate(R.layout.search_hotsearch_listitem, null);
			holder.tv_item = (TextView) convertView.findViewById(R.id.tv_hotitem);
			convertView.setTag(holder);

		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_item.setText(sHotSearchDataList.get(position).getsHotSearchKey());
		return convertView;
	}
	/**
	 * Holds the row's only text view so recycled rows skip the lookup.
	 */
	class ViewHolder { 
		TextView tv_item; 

	} 
}
