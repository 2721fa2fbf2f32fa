/*
 * Supplies TeamUser entries to a list view by position, using each position as the item id. The
 * ViewHolder declares two text fields, one for a position name and one for a distance.
 */
package com.belronex.niushoushan.Niushoushan.View.Adapters.Team;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belronex.hmteamservice.entity.TeamUser;

import java.util.ArrayList;
import java.util.List;

/**
 *本类用途：队友聊天界面集合信息ListAdapter
 */
public class TeamFriendschatGatherinfoListAdapter extends BaseAdapter {
	
	private LayoutInflater mInfalter = null;
	private List<TeamUser> mTeamUserDataList;
	

	public TeamFriendschatGatherinfoListAdapter(Context context, List mTeamUserDataList) {
	
		mInfalter = LayoutInflater.from(context);

		// A null argument is replaced with an empty list, so getCount returns 0 instead of
		// throwing.
		if(mTeamUserDataList == null) {
			
			mTeamUserDataList = new ArrayList<TeamUser>();
		}
		this.mTeamUserDataList = mTeamUserDataList;
	}
	
	@Override
	public int getCount() {
		return mTeamUserDataList.size();
	}

	@Override
	public Object getItem(int position) {
		return mTeamUserDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		return null;
	}
	
	class ViewHolder {
		
		TextView tv_positionName;
		TextView tv_distance;
		
	}

}
