package com.belronex.niushoushan.Niushoushan.View.Adapters.Team;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belronex.hmmaplib.HMMap.HMAGSMap.AGSGeoBean.PoiEntity;
import com.belronex.hmmaplib.HMMap.HMLocation.HMLocationManager;
import com.belronex.hmteamservice.entity.TeamUser;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.Team.TeamDefine;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.Team.TeamManager;
import com.belronex.niushoushan.Niushoushan.Public.PublicUtil;
import com.belronex.niushoushan.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for the team member list. Each row shows avatar, gender, distance, online state and an
 * unread marker. A single visible row can be refreshed in place through updateItemData.
 */
public class TeamFriendListLvAdapter extends BaseAdapter {


    private LayoutInflater mInfalter = null;
    private int i = 0;
    private Context context;
    private List<TeamUser> mSortTeamUserDataList;
    private ListView mListView;


    /**
     * Loads the members of the last logged-in team from TeamManager, with no sorting applied.
     */
    public TeamFriendListLvAdapter(Context context) {
        mInfalter = LayoutInflater.from(context);
        this.context = context;
        String lastLoginTeamId = TeamManager.shareInstance(null).getLastLoginTeamId();
        mSortTeamUserDataList = new ArrayList<TeamUser>();
        mSortTeamUserDataList = TeamManager.shareInstance(null).getAllUserByTeamId(lastLoginTeamId,TeamDefine.TeamSortType.TeamSortNone);
    }


    @Override
    public int getCount() {
        return mSortTeamUserDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mSortTeamUserDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInfalter.inflate(R.layout.team_friendlist_listviewitem,null);
            holder.iv_head = (ImageView) convertView.findViewById(R.id.team_friendlist_defaulthead);
            holder.tv_name = (TextView) convertView.findViewById(R.id.team_firendlist_personname);
            holder.iv_sex = (ImageView) convertView.findViewById(R.id.team_friendlist_personsex);
            holder.tv_distance = (TextView) convertView.findViewById(R.id.team_firendlist_persondistance_text);
            holder.tv_state = (TextView) convertView.findViewById(R.id.team_friendlist_online);
            holder.iv_redPoint = (ImageView) convertView.findViewById(R.id.team_friendlist_redimage);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tv_name.setText(mSortTeamUserDataList.get(position).getNickName());

        // A head image equal to the text "null" means there is no picture. In that case a default
        // avatar is chosen: gender 0 gives the boy images, any other value the girl images, and
        // state 1 selects the online version.
        if(mSortTeamUserDataList.get(position).getHeadImage().toString().equals("null")) {

            if(mSortTeamUserDataList.get(position).getGender() == 0) {

                if(mSortTeamUserDataList.get(position).getState() == 1) {

                    holder.iv_head.setImageResource(R.drawable.team_friendslist_boy_online);
                } else {

                    holder.iv_head.setImageResource(R.drawable.team_friendslist_boy_offline);
                }
            } else {

                if (mSortTeamUserDataList.get(position).getState() == 1){

                    holder.iv_head.setImageResource(R.drawable.team_friendslist_girl_online);
                }else{
                    holder.iv_head.setImageResource(R.drawable.team_friendslist_girl_offline);
                }
            }
        } else {

            ImageLoader.getInstance().displayImage(mSortTeamUserDataList.get(position).getHeadImage(), holder.iv_head);
        }

        if(mSortTeamUserDataList.get(position).getGender() == 0) {

            holder.iv_sex.setImageResource(R.drawable.team_friendlist_boy);
        } else {

            holder.iv_sex.setImageResource(R.drawable.team_login_girl);
        }

        // This text is always overwritten by the distance branch below.
        holder.tv_distance.setText(mSortTeamUserDataList.get(position).getWhere());


        // Distance is computed only when both longitude and latitude parse to values above 0. A
        // "0" coordinate shows 未知. parseDouble throws on null or non-numeric strings.
        if(Double.parseDouble(mSortTeamUserDataList.get(position).getLongitude())>0 && Double.parseDouble(mSortTeamUserDataList.get(position).getLatitude())>0){
            PoiEntity targetPoiEntity = new PoiEntity();
            targetPoiEntity.setdPoiLng(Double.parseDouble(mSortTeamUserDataList.get(position).getLongitude()));
            targetPoiEntity.setdPoiLat(Double.parseDouble(mSortTeamUserDataList.get(position).getLatitude()));
            String distance = PublicUtil.GetDistanceWithCurrentLocationToString(HMLocationManager.sharedInstance(context).getCurrentLocation(), targetPoiEntity, context);
            holder.tv_distance.setText(distance);
        }else{
            holder.tv_distance.setText("未知");
        }

        // This check must stay after the distance block. An offline state replaces any computed
        // distance with 未知.
        if(mSortTeamUserDataList.get(position).getState() == 1) {

            holder.tv_state.setText("在线");
            holder.tv_state.setBackgroundResource(R.drawable.team_friendlist_bgonline);

        }else {
            holder.tv_state.setText("离线");
            holder.tv_distance.setText("未知");
            holder.tv_state.setBackgroundResource(R.drawable.team_friendlist_bgoffline);
        }

        if(mSortTeamUserDataList.get(position).getIsMessageRead()){
            holder.iv_redPoint.setVisibility(View.GONE);
        }else{
            holder.iv_redPoint.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    class ViewHolder {
        ImageView iv_head;
        TextView tv_name;
        ImageView iv_sex;
        TextView tv_distance;
        TextView tv_state;
        ImageView iv_redPoint;
    }


    /**
     * 设置数据进行填充
     * @param teamUserDataList
     */
    public void setMDataList(List<TeamUser> teamUserDataList) {
        // A null list is ignored and the old list is kept. No redraw happens here, so the caller
        // must call notifyDataSetChanged.
        if (teamUserDataList != null) {
            mSortTeamUserDataList = teamUserDataList;
        }

    }

    /**
     * Must be set before updateItem receives a valid index, because updateItem reads rows from
     * this ListView.
     */
    public void setListView(ListView lv){
        mListView = lv;
    }

    /**
     * Replaces the entry with a matching user ID. If IDs repeat, the last match wins. When no ID
     * matches, index stays -1 and the handler does nothing. The redraw is posted through
     * updateHandler instead of being done on the calling thread.
     */
    public void updateItemData(TeamUser teamUser){
        int index = -1;
        Message msg = Message.obtain();

        for(int i = 0;i<mSortTeamUserDataList.size();i++){
            if(mSortTeamUserDataList.get(i).getUserID().equals(teamUser.getUserID())){
                mSortTeamUserDataList.set(i, teamUser);
                index = i;
            }
        }
        msg.arg1 = index;
        updateHandler.sendMessage(msg);
    }


    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the adapter, so
     * updateItem runs on that thread.
     */
    private Handler updateHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            updateItem(msg.arg1);
        }
    };

    /**
     * Redraws one row only if it is on screen. With first visible position 5 and index 7, child 2
     * is updated. An off-screen row gives a null child and is skipped; it shows the replaced data
     * at its next getView. Unlike getView, this leaves the avatar unchanged and does not blank the
     * distance for offline users.
     */
    public void updateItem(int index){

        if(mSortTeamUserDataList.size() != 0 && index != -1){

            int visibleFirstPosi = mListView.getFirstVisiblePosition();

            View view = mListView.getChildAt(index - visibleFirstPosi);
            if(null != view){

                TeamUser teamuser = (TeamUser) getItem(index);

                ImageView iv_redPoint = (ImageView) view.findViewById(R.id.team_friendlist_redimage);
                TextView tv_state = (TextView) view.findViewById(R.id.team_friendlist_online);
                TextView tv_distance = (TextView) view.findViewById(R.id.team_firendlist_persondistance_text);
                TextView tv_name = (TextView) view.findViewById(R.id.team_firendlist_personname);
                ImageView iv_sex = (ImageView) view.findViewById(R.id.team_friendlist_personsex);

                tv_name.setText(teamuser.getNickName());
                if(mSortTeamUserDataList.get(index).getGender() == 0) {

                    iv_sex.setImageResource(R.drawable.team_friendlist_boy);
                } else {

                    iv_sex.setImageResource(R.drawable.team_login_girl);
                }
                if(teamuser.getIsMessageRead()){
                    iv_redPoint.setVisibility(View.GONE);
                }else{
                    iv_redPoint.setVisibility(View.VISIBLE);
                }

                if(teamuser.getState() == 1) {

                    tv_state.setText("在线");
                    tv_state.setBackgroundResource(R.drawable.team_friendlist_bgonline);

                }else {
                    tv_state.setText("离线");
                    tv_state.setBackgroundResource(R.drawable.team_friendlist_bgoffline);
                }

                if(Double.parseDouble(mSortTeamUserDataList.get(index).getLongitude())>0 && Double.parseDouble(mSortTeamUserDataList.get(index).getLatitude())>0){
                    PoiEntity targetPoiEntity = new PoiEntity();
                    targetPoiEntity.setdPoiLng(Double.parseDouble(mSortTeamUserDataList.get(index).getLongitude()));
                    targetPoiEntity.setdPoiLat(Double.parseDouble(mSortTeamUserDataList.get(index).getLatitude()));
                    String distance = PublicUtil.GetDistanceWithCurrentLocationToString(HMLocationManager.sharedInstance(context).getCurrentLocation(), targetPoiEntity, context);
                    tv_distance.setText(distance);
                }else{
                    tv_distance.setText("未知");
                }

            }

        }
    }
}
