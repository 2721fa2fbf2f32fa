/*
 * Shows a list of teams, each row with a fixed team icon, the team name, and online and total
 * member counts. getView reuses a recycled row and the ViewHolder in its tag, and it inflates and
 * looks up child views only for new rows. The list given to the constructor or to setMDataList is
 * used directly; a null list becomes an empty one in the constructor and is ignored by
 * setMDataList.
 */
package com.belronex.niushoushan.Niushoushan.View.Adapters.Team;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belronex.niushoushan.Niushoushan.Model.Team.Team;
import com.belronex.niushoushan.R;

import java.util.ArrayList;
import java.util.List;

public class TeamSearchLvAdapter extends BaseAdapter {
    private LayoutInflater mInfalter = null;
    private List<Team> mTeamDataList;

    /**
     * Caches a row's four child views so that recycled rows skip findViewById.
     */
    class ViewHolder {
        ImageView headImage;
        TextView teamName;
        TextView onlineCount;
        TextView totalCount;
    }

    public TeamSearchLvAdapter(Context context, List<Team> teamDataList) {
        mInfalter = LayoutInflater.from(context);
        // A null list becomes an empty one so that getCount returns 0.
        if (teamDataList == null) {
            mTeamDataList = new ArrayList<Team>();
        } else {
            mTeamDataList = teamDataList;
        }
    }

    @Override
    public int getCount() {
        return mTeamDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mTeamDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Only a new row is inflated and looked up; a recycled row's holder comes back from its
        // tag, and every field is rebound because that row may have shown another team.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInfalter.inflate(R.layout.team_search_listviewitem, null);
            holder.headImage = (ImageView) convertView.findViewById(R.id.team_search_list_teamimage);
            holder.teamName = (TextView) convertView.findViewById(R.id.team_search_lsit_teamname);
            holder.onlineCount = (TextView) convertView.findViewById(R.id.team_search_list_team_onlinecount_number);
            holder.totalCount  = (TextView) convertView.findViewById(R.id.team_search_list_team_count_number);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.teamName.setText(mTeamDataList.get(position).getTeamName());
        holder.headImage.setImageResource(R.drawable.team_search_list_head);
        // String.valueOf hands setText a String; an int passed directly would be read as a string
        // resource id.
        holder.onlineCount.setText(String.valueOf(mTeamDataList.get(position).getTeamatesOnlineCount()));
        holder.totalCount.setText(String.valueOf(mTeamDataList.get(position).getTeamUserCount()));
        return convertView;
    }

    /**
     * A null list is ignored and the current one kept; the caller must notify the adapter for the
     * list view to redraw.
     */
    public void setMDataList(List<Team> mDataList) {
        if (mDataList != null) {
            this.mTeamDataList = mDataList;
        }
    }
}
