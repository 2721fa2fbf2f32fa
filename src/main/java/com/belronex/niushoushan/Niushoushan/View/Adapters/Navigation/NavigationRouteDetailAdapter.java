/*
 * Shows step-by-step route directions. The first and last rows use a start/end layout, and every
 * row between them uses a detail layout with a distance, a description and a turn icon. The turn
 * icon comes from keyword matches on each item's turn text. Each getView call inflates a fresh
 * view and ignores convertView, so a recycled row of one layout is never reused for the other.
 */
package com.belronex.niushoushan.Niushoushan.View.Adapters.Navigation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belronex.niushoushan.Niushoushan.Model.Navigation.NavRouteInfo;
import com.belronex.niushoushan.R;

import java.util.ArrayList;
import java.util.List;

public class NavigationRouteDetailAdapter extends BaseAdapter {

	private List<NavRouteInfo> poiEntityList;
	private LayoutInflater mInfalter = null;

	/**
	 * A null list is replaced by an empty one, so getCount returns 0.
	 */
	public NavigationRouteDetailAdapter(Context context, List<NavRouteInfo> poiInfos) {
		mInfalter = LayoutInflater.from(context);
		poiEntityList = poiInfos;
		if (null == poiEntityList) {
			poiEntityList = new ArrayList<NavRouteInfo>();
		}
	}

	@Override
	public int getCount() {
		return poiEntityList.size();
	}

	@Override
	public Object getItem(int position) {
		return poiEntityList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		ViewHolder viewHolder = new ViewHolder();

		// A one-item list takes this branch at position 0 and shows the start icon. With two
		// items, positions 0 and 1 get the start and end icons and no middle row appears.
		if (position == 0 || position == poiEntityList.size() - 1) {
			convertView = mInfalter.inflate(R.layout.navigation_route_detail_listviewitem_topbottom, null);
			viewHolder.imgV_topBottom = (ImageView) convertView.findViewById(R.id.navigation_routedetail_head);
			viewHolder.tv_topbottom = (TextView) convertView.findViewById(R.id.navigation_routedetail_position);
			viewHolder.tv_topbottom.setText(poiEntityList.get(position).getNavDescription());

			if (position == 0) {
				viewHolder.imgV_topBottom.setBackgroundResource(R.drawable.map_navi_route_start);
			} else {
				viewHolder.imgV_topBottom.setBackgroundResource(R.drawable.map_navi_route_end);
			}

		} else {
			convertView = mInfalter.inflate(R.layout.navigation_route_detail_listviewitem, null);
			viewHolder.imgV_mid = (ImageView) convertView.findViewById(R.id.navigation_routedetail_img);
			viewHolder.tv_midDescription = (TextView) convertView.findViewById(R.id.navigation_routedetail_detail);
			viewHolder.tv_midDis = (TextView) convertView.findViewById(R.id.navigation_routedetail_dis);

			viewHolder.tv_midDis.setText(poiEntityList.get(position).getNavDistance());
			viewHolder.tv_midDescription.setText(poiEntityList.get(position).getNavDescription());

			// The turn text is matched below by substring. Text such as "进入环岛右转" holds both "右转"
			// and "环岛", and it gets the right-turn icon because that check comes first.
			String curStr = poiEntityList.get(position).getNavTurn();
			// With no turn text the row is returned early. Its distance and description are set,
			// but no icon is assigned and the holder is not stored in the tag.
			if (null == curStr) {
				return convertView;
			}

			// The checks run in this order and the first match wins. The "左转" check skips
			// "左转掉头", so it reaches its own check. Any other text falls back to the same icon as "直行".
			if (curStr.contains("右转")) {
				viewHolder.imgV_mid.setBackgroundResource(R.drawable.map_navi_action_3);
			} else if (curStr.contains("直行")) {
				viewHolder.imgV_mid.setBackgroundResource(R.drawable.map_navi_action_9);
			} else if (curStr.contains("左转") && !curStr.contains("左转掉头")) {
				viewHolder.imgV_mid.setBackgroundResource(R.drawable.map_navi_action_2);
			} else if (curStr.contains("左转掉头")) {
				viewHolder.imgV_mid.setBackgroundResource(R.drawable.map_navi_action_8);
			} else if (curStr.contains("终点")) {
				viewHolder.imgV_mid.setBackgroundResource(R.drawable.map_navi_action_15);
			} else if (curStr.contains("靠右")) {
				viewHolder.imgV_mid.setBackgroundResource(R.drawable.map_navi_action_5);
			} else if (curStr.contains("靠左")) {
				viewHolder.imgV_mid.setBackgroundResource(R.drawable.map_navi_action_4);
			} else if (curStr.contains("环岛")) {
				viewHolder.imgV_mid.setBackgroundResource(R.drawable.map_navi_action_11);
			} else {
				viewHolder.imgV_mid.setBackgroundResource(R.drawable.map_navi_action_9);
			}
		}

		// The holder is stored for code that reads the tag; getView itself never reads it back.
		convertView.setTag(viewHolder);

		return convertView;
	}

	class ViewHolder {
		TextView tv_midDescription;
		TextView tv_midDis;

		TextView tv_topbottom;

		ImageView imgV_mid;
		ImageView imgV_topBottom;
	}
}
