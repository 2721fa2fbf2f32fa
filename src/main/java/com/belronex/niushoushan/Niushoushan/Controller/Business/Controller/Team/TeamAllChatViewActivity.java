/*
 * Shows the group chat of the team the user last logged into, reusing the list, adapter, title,
 * map button and pull-to-refresh layout inherited from TeamFriendsChatActivity. onCreate loads the
 * team and its newest messages, builds the views and installs the pull-down handler. onResume
 * registers this activity as the TeamManager message listener, marks the team read and reloads the
 * newest page, and onPause unregisters it, so message callbacks arrive only between those two.
 * Incoming team messages are appended to pMessageList, send-status callbacks update the matching
 * entry by message ID, and pulling down prepends older history. The map button turns teammates
 * with valid positions into PoiEntity markers for HMMapManager.
 */
package com.belronex.niushoushan.Niushoushan.Controller.Business.Controller.Team;

import android.os.Bundle;
import android.view.View;

import com.belronex.hmandlib.util.Common.HMToastUtil;
import com.belronex.hmmaplib.HMMap.HMAGSMap.AGSGeoBean.PoiEntity;
import com.belronex.hmmaplib.HMMap.HMLocation.HMLocationManager;
import com.belronex.hmmaplib.HMMap.HMSpotBroadcast.HMSpotBroadcastManager;
import com.belronex.hmpulltorefreshandload.layout.PullToRefreshAndLoadLayout;
import com.belronex.hmteamservice.entity.TeamTextMessage;
import com.belronex.hmteamservice.entity.TeamUser;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.Navigation.HMMapManager;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.Team.TeamDefine;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.Team.TeamManager;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.Team.TeamMessageListener;
import com.belronex.niushoushan.Niushoushan.Public.CatchAbnormal.CatchExcep;
import com.belronex.niushoushan.Niushoushan.Public.PublicUtil;
import com.belronex.niushoushan.Niushoushan.View.Adapters.Team.TeamFriendschatMychatListAdapter;
import com.belronex.niushoushan.R;

import java.util.ArrayList;
import java.util.List;

public class TeamAllChatViewActivity extends TeamFriendsChatActivity implements TeamMessageListener {

    private CatchExcep application;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Order matters: initTeamData sets pTeam and pMessageList, initTeamViews hands them to the
        // adapter, and initTeamListeners reads both inside the refresh callback.
        super.onCreate(savedInstanceState);
        initTeamData();
        initTeamViews(view);
        initTeamListeners(view);
        initTeamParams();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //注册消息监听
        TeamManager.shareInstance(TeamAllChatViewActivity.this).regisMessageListener(this);
        //将团队的消息置为已读
        TeamManager.shareInstance(TeamAllChatViewActivity.this).setTeamReaded(pTeam.getTeamID());
        //获取团队消息
        pMessageList = TeamManager.shareInstance(TeamAllChatViewActivity.this).getGroupNewestMessage(REQUEST_COUNT, pTeam.getTeamID());
        // pMessageList is reassigned rather than mutated, so the adapter must be given the new
        // list or it would keep showing the one loaded earlier.
        adapter.setMDataList(pMessageList);
        handlerMessage(203);
    }

    @Override
    protected void onPause() {
        super.onPause();
        //删除当前消息监听
        TeamManager.shareInstance(TeamAllChatViewActivity.this).unRegisMessageListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        application.setCurrentActivity(null);
        application.removeActivity(this);
    }

    public void initTeamData() {
        // The cast requires the application class to be CatchExcep; the registration here is
        // undone in onDestroy.
        application=(CatchExcep)getApplication();
        application.addActivity(this);
        eMessageType = TeamDefine.TEAM_MESSAGE_TYPE.TEAM_MESSAGE_TYPE_PASSIVE_TEAM;
        // The team's ID keys every later message query, read mark and history fetch in this
        // activity.
        pTeam = TeamManager.shareInstance(TeamAllChatViewActivity.this).getLastLoginTeam();
        pMessageList = new ArrayList<TeamTextMessage>();
        pMessageList = TeamManager.shareInstance(TeamAllChatViewActivity.this).getGroupNewestMessage(REQUEST_COUNT, pTeam.getTeamID());
    }

    public void initTeamViews(View view) {
        super.initViews(view);
        //未隐藏时显示地图定位按钮
        if(!hideLocationButton){
           btn_map.setVisibility(View.VISIBLE);
        }
        // The title and the adapter are only set up when a last-login team exists.
        if (pTeam != null) {
            tv_title.setText(pTeam.getTeamName());
            adapter = new TeamFriendschatMychatListAdapter(TeamAllChatViewActivity.this, TeamAllChatViewActivity.this);
            adapter.setMDataList(pMessageList);
            chatListView.setAdapter(adapter);
            //滚动到底部
            toBottom();
        }
    }

    public void initTeamListeners(View view) {
        super.initListeners(view);
        ptrl.setOnRefreshListener(new PullToRefreshAndLoadLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshAndLoadLayout pullToRefreshLayout) {
                // With nothing loaded there is no oldest message to page back from, so the refresh
                // is ended with result 1 without querying.
                if (pMessageList.size() == 0) {
                    TeamAllChatViewActivity.this.handlerMessage(206);
                    dealWithSearchResultChange(1);
                } else {
                    // Index 0 holds the oldest shown message; its database id is the anchor for
                    // fetching up to REQUEST_COUNT earlier messages.
                    TeamTextMessage tempMsg = pMessageList.get(0);
                    List<TeamTextMessage> tempHistory;
                    if (pMessageList.size() == 0) {
                        tempHistory = TeamManager.shareInstance(TeamAllChatViewActivity.this).getGroupMessageFromIndex(0, REQUEST_COUNT, pTeam.getTeamID());
                    } else {
                        tempHistory = TeamManager.shareInstance(TeamAllChatViewActivity.this).getGroupMessageFromIndex(tempMsg.getiDbId(), REQUEST_COUNT, pTeam.getTeamID());
                    }
                    if (tempHistory.size() == 0) {
                        dealWithSearchResultChange(1);
                    } else {
                        // Walking from the last fetched message to the first and inserting each at
                        // index 0 keeps the fetched order ahead of the existing messages, e.g.
                        // history [a,b,c] and list [d] give [c,d], then [b,c,d], then [a,b,c,d].
                        for (int i = tempHistory.size(); i > 0; i--) {
                            pMessageList.add(0, tempHistory.get(i - 1));
                        }
                        handlerMessage(206);
                        // Result 0 marks a refresh that found history, and 1 marks one that found
                        // none.
                        dealWithSearchResultChange(0);
                    }
                }
            }

            @Override
            public void onLoadMore(PullToRefreshAndLoadLayout pullToRefreshLayout) {

            }
        });
    }

    public void initTeamParams() {

    }

    @Override
    public void callBackSendPersonalMessageStatus(TeamTextMessage message, TeamDefine.TEAM_MESSAGE_STATE state, String sendTime) {

    }

    @Override
    public void callBackSendTeamMessageStatus(TeamTextMessage message, TeamDefine.TEAM_MESSAGE_STATE state, String sendTime) {

        // Linear search by message ID; only the first match gets the new state and send time,
        // converted with getSecondTime, and the loop stops after refreshing.
        for (int i = 0; i < pMessageList.size(); i++) {
            TeamTextMessage allMessage = pMessageList.get(i);
            if (message.getMessageID().equals(allMessage.getMessageID())) {
                allMessage.setMessageState(state.getIndex());
                long time = TeamManager.shareInstance(TeamAllChatViewActivity.this).getSecondTime(sendTime);
                allMessage.setSendTimeInterval(time);
                handlerMessage(203);
                break;
            }
        }
    }

    @Override
    public void notifyReceivedPersonalMessage(TeamTextMessage message) {
        // Personal messages are not shown in this team view; only a sound is played.
        TeamManager.shareInstance(TeamAllChatViewActivity.this).playAudio();
    }

    @Override
    public void notifyReceivedTeamMessage(TeamTextMessage message) {
        // The message is appended at the end, then the team is marked read again because the user
        // is looking at it.
        pMessageList.add(message);
        handlerMessage(203);
        //将团队消息置为已读
        TeamManager.shareInstance(TeamAllChatViewActivity.this).setTeamReaded(pTeam.getTeamID());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.navigationbar_back_btn:
                back();
                break;
            case R.id.navigationbar_right_img_btn:
                //定位所有成员
                locationAllTeamMate();
                break;
            default:
                break;
        }
    }

    /**
     * For each teammate, the longitude and latitude strings are parsed with Double.parseDouble, so
     * a null value throws NullPointerException and a non-numeric one throws NumberFormatException.
     */
    public void locationAllTeamMate() {
        List<PoiEntity> poiEntityList = new ArrayList<PoiEntity>();
        for (int i = 0; i < teamUsers.size(); i++) {
            TeamUser tempUser = teamUsers.get(i);
            PoiEntity poi = new PoiEntity();
            poi.setsPoiName(tempUser.getNickName());
            poi.setdPoiLng(Double.parseDouble(tempUser.getLongitude()));
            poi.setdPoiLat(Double.parseDouble(tempUser.getLatitude()));
            poi.setdPoiNavLng(Double.parseDouble(tempUser.getLongitude()));
            poi.setdPoiNavLat(Double.parseDouble(tempUser.getLatitude()));
            poi.setsID(tempUser.getUserID());
            // Only users with state 1 and both coordinates nonzero become markers of type "-1"
            // with a distance from the current location, e.g. a user at latitude 0 is dropped.
            if (tempUser.getState() == 1 && Double.parseDouble(tempUser.getLatitude()) != 0 && Double.parseDouble(tempUser.getLongitude()) != 0) {
                poi.setsPoiType("-1");
                //计算到当前位置距离
                double distance = PublicUtil.GetDistanceWithCurrentLocation(HMLocationManager.sharedInstance(TeamAllChatViewActivity.this).getCurrentLocation(), poi);
                poi.setdPoiDistance(distance);
                poiEntityList.add(poi);
                if (!HMSpotBroadcastManager.sharedInstance().isCurrentLocInSenic(tempUser.getLongitudeValue(), tempUser.getLatitudeValue())) {

                }
            }
        }
        HMMapManager mapManager = new HMMapManager(TeamAllChatViewActivity.this);
        // At least one located teammate is needed; isComingFromMap chooses mapLocationTeamMates,
        // which also gets this activity, over mapLocationMates, and otherwise a toast says
        // teammate positions could not be obtained.
        if (poiEntityList.size() >= 1) {
            if (isComingFromMap) {
                mapManager.mapLocationTeamMates(poiEntityList, this);
            } else {
                mapManager.mapLocationMates(poiEntityList);
            }
        } else {
            HMToastUtil.showShortToast(TeamAllChatViewActivity.this, "未能获取队友位置，不能定位哦");
        }

    }

    /**
     * Maps integer codes to message types: 0 and 1 are self types, 2 and 3 both map to passive
     * single, 4 is passive group, 5 is passive team, and any other value gives UN_KNOW.
     */
    private void parseType(int type) {
        switch (type) {
            case 0:
                //自己对自己
                eMessageType = TeamDefine.TEAM_MESSAGE_TYPE.TEAM_MESSAGE_TYPE_SELF_SINGLE;
                break;
            case 1:
                //自己对别人
                eMessageType = TeamDefine.TEAM_MESSAGE_TYPE.TEAM_MESSAGE_TYPE_SELF_GROUP;
                break;
            case 2:
                //别人对别人
                eMessageType = TeamDefine.TEAM_MESSAGE_TYPE.TEAM_MESSAGE_TYPE_PASSIVE_SIGLE;
                break;
            case 3:
                //别人对别人
                eMessageType = TeamDefine.TEAM_MESSAGE_TYPE.TEAM_MESSAGE_TYPE_PASSIVE_SIGLE;
                break;
            case 4:
                //普通群聊消息
                eMessageType = TeamDefine.TEAM_MESSAGE_TYPE.TEAM_MESSAGE_TYPE_PASSIVE_GROUP;
                break;
            case 5:
                //队伍消息
                eMessageType = TeamDefine.TEAM_MESSAGE_TYPE.TEAM_MESSAGE_TYPE_PASSIVE_TEAM;
                break;
            default:
                //未知消息
                eMessageType = TeamDefine.TEAM_MESSAGE_TYPE.UN_KNOW;
                break;
        }

    }
}
