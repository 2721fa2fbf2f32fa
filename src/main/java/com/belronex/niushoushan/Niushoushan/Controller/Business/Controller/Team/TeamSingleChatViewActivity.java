/*
 * Shows a one-to-one chat with a single teammate, filling the fields it inherits from
 * TeamFriendsChatActivity (pToUser, pTeam, pMessageList, adapter, chatListView). onCreate resolves
 * the partner and the newest REQUEST_COUNT messages through TeamManager and then builds the list.
 * onResume reloads those messages and marks the conversation read, while pulling down prepends
 * older history by database id. While resumed, the activity is TeamManager's message listener, so
 * incoming messages and send-status callbacks update pMessageList in place and ask the base class
 * to redraw through handlerMessage. The map button opens MarkerActivity or centres the in-app map
 * on the partner, depending on the partner's state and position.
 */
package com.belronex.niushoushan.Niushoushan.Controller.Business.Controller.Team;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.belronex.hmandlib.util.Common.HMToastUtil;
import com.belronex.hmmaplib.HMMap.HMAGSMap.AGSGeoBean.PoiEntity;
import com.belronex.hmmaplib.HMMap.HMLocation.HMLocationManager;
import com.belronex.hmmaplib.HMMap.HMSpotBroadcast.HMSpotBroadcastManager;
import com.belronex.hmpulltorefreshandload.layout.PullToRefreshAndLoadLayout;
import com.belronex.hmteamservice.entity.TeamTextMessage;
import com.belronex.hmteamservice.entity.TeamUser;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Controller.Navigation.AMapActivity.MarkerActivity;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.Navigation.HMMapManager;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.Team.TeamDefine;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.Team.TeamManager;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.Team.TeamMessageListener;
import com.belronex.niushoushan.Niushoushan.Public.CatchAbnormal.CatchExcep;
import com.belronex.niushoushan.Niushoushan.Public.PublicUtil;
import com.belronex.niushoushan.Niushoushan.View.Adapters.Team.TeamFriendschatMychatListAdapter;
import com.belronex.niushoushan.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TeamSingleChatViewActivity extends TeamFriendsChatActivity implements TeamMessageListener
{
	private CatchExcep application;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The application keeps a registry of live activities; this one is added here and removed
		// again in onDestroy.
		application = (CatchExcep) getApplication();
		application.addActivity(this);
		// Data has to load first because initSingleViews reads pToUser and pMessageList to set the
		// title and fill the adapter.
		initSingleData();
		initSingleViews(view);
		initSingleListeners(view);
		initSingleParams();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Registration is undone in onPause, so message callbacks only arrive while this screen is
		// in the foreground.
		TeamManager.shareInstance(this).regisMessageListener(this);
		TeamManager.shareInstance(this).setTeamUserReadedTeamId(pTeam.getTeamID(), pToUser.getUserID());
		// The list is replaced, not merged, so history loaded by pulling down is dropped and only
		// the newest REQUEST_COUNT messages remain after returning to the screen.
		pMessageList=TeamManager.shareInstance(this).getSingleNewestMessage(REQUEST_COUNT, pToUser.getUserID());
		adapter.setMDataList(pMessageList);
		adapter.notifyDataSetChanged();
		TeamManager.shareInstance(this).setTeamUserReadedTeamId(pTeam.getTeamID(), pToUser.getUserID());
		
	}
	@Override
	protected void onPause()
	{
		super.onPause();
		TeamManager.shareInstance(this).unRegisMessageListener();
	}

	public void initSingleData()
	{
		pToUser=new TeamUser();
		// msgType is optional; without it eMessageType keeps whatever value the base class gave
		// it.
		if (getIntent().hasExtra("msgType"))
		{
			int type=getIntent().getIntExtra("msgType",0);
			parseType(type);
		}
		pTeam=TeamManager.shareInstance(this).getLastLoginTeam();
		// The partner is looked up by the "userId" extra within the last logged-in team, replacing
		// the empty TeamUser created above.
		pToUser=TeamManager.shareInstance(this).getOneUserByTeamId(pTeam.getTeamID(), getIntent().getStringExtra("userId"));
		pMessageList = new ArrayList<TeamTextMessage>();
		pMessageList=TeamManager.shareInstance(this).getSingleNewestMessage(REQUEST_COUNT, pToUser.getUserID());
	}

	public void initSingleViews(View view)
	{
		// hideLocationButton comes from the base class; the map button is made visible only when
		// it is false.
		if (!hideLocationButton)
		{
			btn_map.setVisibility(View.VISIBLE);
		}
		if (pToUser!=null)
		{
			tv_title.setText(pToUser.getNickName());
			adapter=new TeamFriendschatMychatListAdapter(this,this);
			adapter.setMDataList(pMessageList);
			chatListView.setAdapter(adapter);
			toBottom();	
		}
		
	}

	public void initSingleListeners(View view)
	{
		ptrl.setOnRefreshListener(new PullToRefreshAndLoadLayout.OnRefreshListener() {
			@Override
			public void onRefresh(PullToRefreshAndLoadLayout pullToRefreshLayout) {
				// Pull-down loads older history: the database id of the oldest shown message is
				// the starting index for the next REQUEST_COUNT older messages.
				if(pMessageList.size()==0){
					dealWithSearchResultChange(1);
				}else{
					TeamTextMessage tempMsg = pMessageList.get(0);
					int index = 0;
					if(pMessageList.size() == 0){
						index = 0;
					}else{
						index = tempMsg.getiDbId();
					}
					List<TeamTextMessage> tempHistory=new ArrayList<TeamTextMessage>();
					tempHistory = TeamManager.shareInstance(TeamSingleChatViewActivity.this).
							getSingleMessageFromIndex(index,REQUEST_COUNT, pToUser.getUserID());
					if(tempHistory.size() == 0 ){
						// An empty batch reports code 1 to the base class, and a loaded batch
						// reports 0.
						dealWithSearchResultChange(1);			
					}else{
						// Walking the batch backwards and inserting each item at position 0 keeps
						// the batch's own order ahead of the old list, e.g. batch [a,b,c] gives
						// [c], then [b,c], then [a,b,c] followed by the earlier messages.
						for(int i=tempHistory.size();i>0;i--){
							pMessageList.add(0,tempHistory.get(i-1));
						}
						dealWithSearchResultChange(0);
						handlerMessage(206);
					}		
					handlerMessage(206);
				}
			}
			
			@Override
			public void onLoadMore(PullToRefreshAndLoadLayout pullToRefreshLayout) {
				
			}
		});
	}

	@Override
	public void onClick(View view) {
		switch(view.getId()){
			case R.id.navigationbar_right_img_btn:
				locationTeamMate();
				break;
			case R.id.navigationbar_back_btn:
				back();
				break;

		}
	}

	public void initSingleParams(){
		
	}
	@Override
	public void callBackSendPersonalMessageStatus(TeamTextMessage pMessage, TeamDefine.TEAM_MESSAGE_STATE messageState, String time)
	{
		// Finds the local copy of the sent message by message id, stores the new state and the
		// time converted by getSecondTime, and then asks for a redraw with code 203; only the
		// first match is updated.
		for (int i=0;i<pMessageList.size();i++)
		{
			TeamTextMessage baseMessage=pMessageList.get(i);;
			if (pMessage.getMessageID().equals(baseMessage.getMessageID()))
			{
				baseMessage.setMessageState(messageState.getIndex());
				long messageTime = TeamManager.shareInstance(this).getSecondTime(time);
				baseMessage.setSendTimeInterval(messageTime);
				handlerMessage(203);
				break;
			}
			
		}
		
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		application.setCurrentActivity(null);
		application.removeActivity(this);
	}
	@Override
	public void callBackSendTeamMessageStatus(TeamTextMessage pMessage, TeamDefine.TEAM_MESSAGE_STATE messageState, String time){
		
	}
	@Override
	public void notifyReceivedPersonalMessage(TeamTextMessage pMessage)
	{
		// Messages from the open conversation are appended and marked read at once, while messages
		// from anyone else only play the alert sound.
		if (pMessage.getSender().getUserID().equals(pToUser.getUserID()))
		{
			TeamManager.shareInstance(this).setTeamUserReadedTeamId(pTeam.getTeamID(), pToUser.getUserID());
			pMessageList.add(pMessage);
			handlerMessage(203);
		}
		else
		{
			TeamManager.shareInstance(this).playAudio();
		}
	}

	@Override
	public void notifyReceivedTeamMessage(TeamTextMessage pMessage)
	{
		// Team messages are not shown on this screen; they are only announced by sound.
		TeamManager.shareInstance(this).playAudio();
	}
	
	/**
	 * A point is built for the partner only when the message type index is 0 or 3; for any other
	 * type the list stays empty and the final toast is shown. An offline partner (state 0) or a
	 * zero longitude or latitude stops with a toast before any map opens.
	 */
	public  void locationTeamMate() {
		List<PoiEntity> poiEntityList = new ArrayList<PoiEntity>();
	    if ((this.geteMessageType().getIndex() == 0) || (this.geteMessageType().getIndex() == 3)) 
	      {PoiEntity poi = new PoiEntity();
	        poi.setsPoiName(pToUser.getNickName());
	        poi.setdPoiLng(Double.parseDouble(this.pToUser.getLongitude()));
	        poi.setdPoiLat(Double.parseDouble(this.pToUser.getLatitude()));
	        poi.setdPoiNavLng(Double.parseDouble(this.pToUser.getLongitude()));
	        poi.setdPoiNavLat(Double.parseDouble(this.pToUser.getLatitude()));
	        poi.setsID(this.pToUser.getUserID());
	        poi.setsPoiType("-3");

	        if (this.pToUser.getState() == 0)
	        {
	          HMToastUtil.showShortToast(this, "队友不在线，不能定位哦.");
	          return;
	        }

	        if ((pToUser.getLongitudeValue() == 0.0D) || 
	          (pToUser.getLatitudeValue() == 0.0D)) {
	          HMToastUtil.showShortToast(this, "未能获取队友位置");
	          return;
	        }

	        double distance = PublicUtil.GetDistanceWithCurrentLocation(
	          HMLocationManager.sharedInstance(this)
	          .getCurrentLocation(), poi);

	        poi.setdPoiDistance(distance);
	        poiEntityList.add(poi);

	        // When the partner's position is outside the area checked by HMSpotBroadcastManager,
	        // the point is shown in MarkerActivity instead of the in-app map.
	        if (!HMSpotBroadcastManager.sharedInstance().isCurrentLocInSenic(
	          pToUser.getLongitudeValue(), pToUser.getLatitudeValue()))
	        {
	          Intent intent = new Intent();
	          intent.setClass(this, MarkerActivity.class);
	          intent.putExtra("poiEntityList", (Serializable)poiEntityList);
	          startActivity(intent);
	          return;
	        }

	      }

	      HMMapManager mapManager = 
	        new HMMapManager(this);
	      // Reached either for a partner inside the area, which gives one point to map, or for a
	      // type other than 0 or 3, which gives no point.
	      if (poiEntityList.size() == 1)
	      {
	        mapManager.mapLocationPois(poiEntityList);
	      }
	      else
	        HMToastUtil.showShortToast(this, "未能获取队友位置，不能定位哦.");
	}
	@Override
	public void toBottom()
	{
		// Scrolls to the last (newest) message; does nothing when the list is null or empty.
		if (pMessageList != null && pMessageList.size()>0 )
		{
			chatListView.setSelection(pMessageList.size()-1);
		}
	}

	/**
	 * Maps the numeric msgType extra to eMessageType; inputs 2 and 3 give the same type, and any
	 * value outside 0 to 5 gives UN_KNOW.
	 */
	private void parseType(int iType){
		switch (iType) {
		case 0:
			eMessageType=TeamDefine.TEAM_MESSAGE_TYPE.TEAM_MESSAGE_TYPE_SELF_SINGLE;
			break;
		case 1:
			eMessageType=TeamDefine.TEAM_MESSAGE_TYPE.TEAM_MESSAGE_TYPE_SELF_GROUP;
			break;
		case 2:
			eMessageType=TeamDefine.TEAM_MESSAGE_TYPE.TEAM_MESSAGE_TYPE_PASSIVE_SIGLE;
			break;
		case 3:
			eMessageType=TeamDefine.TEAM_MESSAGE_TYPE.TEAM_MESSAGE_TYPE_PASSIVE_SIGLE;
			break;
		case 4:
			eMessageType=TeamDefine.TEAM_MESSAGE_TYPE.TEAM_MESSAGE_TYPE_PASSIVE_GROUP;
			break;
		case 5:
			eMessageType=TeamDefine.TEAM_MESSAGE_TYPE.TEAM_MESSAGE_TYPE_PASSIVE_TEAM;
			break;
		default:
			eMessageType=TeamDefine.TEAM_MESSAGE_TYPE.UN_KNOW;
			break;
		}
	}
}
