/*
 * Runs one team chat screen: it shows a message list, sends typed text through TeamManager and
 * reacts to teammates quitting or changing their profile. Sending builds a TeamTextMessage, hands
 * it to TeamManager as a personal or team message depending on eMessageType, appends it to
 * pMessageList and posts a what-code to mHandler. The handler then refreshes the adapter and list
 * position on the main thread. The activity is registered as the teammate listener only between
 * onResume and onPause. Gather buttons in message bubbles parse a location string into a POI and
 * start map navigation, and touches outside the focused input hide the soft keyboard.
 */
package com.belronex.niushoushan.Niushoushan.Controller.Business.Controller.Team;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.belronex.hmandlib.app.BaseActivity;
import com.belronex.hmandlib.app.BaseApplication;
import com.belronex.hmandlib.util.Common.HMToastUtil;
import com.belronex.hmandlib.util.DebugLogUtil.HMLoggerUtil;
import com.belronex.hmmaplib.HMMap.HMAGSMap.AGSGeoBean.PoiEntity;
import com.belronex.hmmaplib.HMMap.HMLocation.HMLocationManager;
import com.belronex.hmpulltorefreshandload.layout.PullToRefreshAndLoadLayout;
import com.belronex.hmpulltorefreshandload.view.PullableListView2;
import com.belronex.hmteamservice.entity.TeamTextMessage;
import com.belronex.hmteamservice.entity.TeamUser;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Controller.Navigation.HMMapActivity;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Dao.Team.TeamDao;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.Navigation.HMMapManager;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.Team.TeamDefine;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.Team.TeamManager;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.Team.TeamMatesChangeListener;
import com.belronex.niushoushan.Niushoushan.Controller.CoreController.Manager.LanguageManager.LanguageManager;
import com.belronex.niushoushan.Niushoushan.Model.Team.Team;
import com.belronex.niushoushan.Niushoushan.Model.Team.TeamHistoryAllMsg;
import com.belronex.niushoushan.Niushoushan.Model.Team.TeamHistorySingleMsg;
import com.belronex.niushoushan.Niushoushan.Public.CatchAbnormal.CatchExcep;
import com.belronex.niushoushan.Niushoushan.Public.PublicUtil;
import com.belronex.niushoushan.Niushoushan.View.Adapters.Team.TeamFriendschatMychatListAdapter;
import com.belronex.niushoushan.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 队伍 好友消息列表
 */
public class TeamFriendsChatActivity  extends BaseActivity implements
		TeamMatesChangeListener,View.OnClickListener,
		TeamFriendschatMychatListAdapter.GatherPointClickLisenner {
	
	public Button btn_naviBack, btn_navi_right;
	public ImageView btn_map;
	public TextView tv_title;
	public View view = null;
	public PullToRefreshAndLoadLayout ptrl; //刷新

	/** 聊天列表 */
	public PullableListView2 chatListView;
	/** 输入框 */
	public EditText editText=null;
	/**
	 * Backing list for the adapter: sendMessageToOthers appends to it, and every handler case that
	 * refreshes passes this same list to the adapter; toBottom checks it for null because
	 * onDestroy sets it to null.
	 */
	public List<TeamTextMessage>  pMessageList = new ArrayList<TeamTextMessage>();
	public TeamTextMessage teamTextMessage;
	public Team pTeam;
	public TeamUser pToUser;
	public TeamDao teamDao;
	/* 聊天列表adapter */
	public TeamFriendschatMychatListAdapter adapter = null;

	/**
	 * Chooses personal or team sending in sendMessageToOthers and is set from outside through
	 * seteMessageType; when it is null or any non-single type, the message goes to the whole team.
	 */
	public TeamDefine.TEAM_MESSAGE_TYPE eMessageType;

	public  boolean hideLocationButton;
	/**
	 * Set by notifyUserQuited just before it posts TEAM_MATE_EXIT, so the handler can read the
	 * nickname on the main thread; it holds only the most recent quitter.
	 */
	private TeamUser exitTeamMate;
	
	public int REQUEST_COUNT = 5;
	
	public List<TeamTextMessage> allMsgList;
	public List<TeamUser> teamUsers;
	
	public TeamHistoryAllMsg allMsg;
	public TeamHistorySingleMsg singleMsg;

	/**消息处理对象*/
	public Handler mHandler;
	
	/**
	 * What-codes for mHandler; each one matches a case in the switch built in initListeners, and
	 * any other code falls through to default.
	 */
	public final int MESSAGE_TO_ONE = 200;
	public final int MESSAGE_TO_ALL = 201;
	public final int MESSAGE_RECEIVE_ERROR = 202;
	public final int MESSAGE_RECEIVE = 203;
	public final int MESSAGE_DATACHANGE_TYPE = 204;
	public final int MESSAGE_DATA_NULL = 205;
	public final int PUSH_HISTORY_MSG = 206;
	public final int TEAM_MATE_EXIT = 207;


	public HMLoggerUtil loggerUtil=HMLoggerUtil.getLog(TeamFriendsChatActivity.class);


	private CatchExcep application;
	/**
	 * Filled by initTransData from the boolean extra "HMMapActivity" and stays false when that
	 * extra is absent.
	 */
	public boolean isComingFromMap = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must run before setContentView, so the no-title flag comes first;
		// the init steps then run in order, because initListeners needs the buttons and EditText
		// that initViews looks up, and it is also where mHandler is created.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);  
		view = View.inflate(this, R.layout.team_friends_chat_activity,null);
		setContentView(view);
		super.onCreate(savedInstanceState);
		initParams(savedInstanceState);
		initViews(view);
		initListeners(view);
		initTransData(getIntent());


	}

	private void initTransData(Intent intent){
		// Reads getIntent() directly; onCreate passes that same intent, so the result is the same.
		if (getIntent().hasExtra("HMMapActivity")) {
			isComingFromMap=getIntent().getBooleanExtra("HMMapActivity",false);
		}
	}

	@Override
	public void initViews(View view) {
		btn_map = (ImageView) view.findViewById(R.id.navigationbar_right_img_btn);
		btn_map.setBackgroundResource(R.drawable.tourismservice_btn_location);
		btn_map.setVisibility(View.VISIBLE);

		btn_naviBack = (Button) view.findViewById(R.id.navigationbar_back_btn);
		tv_title = (TextView) view.findViewById(R.id.navigationbar_title_tv);
		tv_title.setTextColor(Color.WHITE);
		editText = (EditText) findViewById(R.id.team_chat_bottom_edittext);
		
		 btn_navi_right = (Button) view.findViewById(R.id.navigationbar_right_btn);
		 btn_navi_right.setVisibility(View.GONE);

		allMsgList = new ArrayList<TeamTextMessage>();
		
		// The activity is passed both as context and as the gather-point listener that receives
		// bubble button taps in the six-argument onClick.
		adapter = new TeamFriendschatMychatListAdapter(this,this);
		
		ptrl=((PullToRefreshAndLoadLayout) view
				.findViewById(R.id.team_friendslist_refresh_view));

		chatListView = (PullableListView2) view
				.findViewById(R.id.team_friendschat_chat_list);
		// Pull-up loading is off, so only pull-down refresh remains, and the handler ends it
		// through refreshFinish.
		chatListView.setCanPullUp(false);
		chatListView.setAdapter(adapter);
		
	}

	public void initChatTableViews() {

	}

	@Override
	public void initListeners(View view) {
		btn_map.setOnClickListener(this);
		btn_naviBack.setOnClickListener(this);
		
		editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            	// Only IME_ACTION_SEND is consumed; for it, empty text shows a toast instead of
            	// sending but is still reported as handled, while other actions return false and
            	// get default handling.
            	boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEND) {
    				if(editText.getText().toString().length()<1){
    					//发送的内容不能为空					
    					HMToastUtil.showShortToast(TeamFriendsChatActivity.this, "发送的内容不能为空");
    				}else{
    					sendMessage();
    				}
                	
                    handled = true;
                }
                return handled;
            }
        });

		// Created on the main thread during onCreate, so its handleMessage runs there and the list
		// and adapter changes posted from the send and listener paths happen on the UI thread.
		mHandler=new Handler(){
			 @Override
				public void handleMessage(Message msg) {
				    switch(msg.what){
					    case MESSAGE_TO_ONE:
							// Unlike MESSAGE_TO_ALL and MESSAGE_RECEIVE, this case neither calls
							// notifyDataSetChanged nor moves the selection to the newest row.
							adapter.setMDataList(pMessageList);
							break;
			            case MESSAGE_TO_ALL:
							adapter.setMDataList(pMessageList);  
							adapter.notifyDataSetChanged();
							chatListView.setSelection(pMessageList.size() - 1);
							break;
						case MESSAGE_RECEIVE_ERROR:
							HMToastUtil.showLongToast(TeamFriendsChatActivity.this,"接收失败" );
							break;
						case MESSAGE_RECEIVE:
							adapter.setMDataList(pMessageList);
							adapter.notifyDataSetChanged();
							chatListView.setSelection(pMessageList.size() - 1);
							break;
						case MESSAGE_DATACHANGE_TYPE:
							// The refresh always ends with code 0 here, whatever arg1
							// dealWithSearchResultChange put on the message; MESSAGE_DATA_NULL
							// ends it with code 1.
							ptrl.refreshFinish(0);
							break;
						case MESSAGE_DATA_NULL:
							ptrl.refreshFinish(1);
							break;
						case PUSH_HISTORY_MSG:
							adapter.setMDataList(pMessageList);
							// Setting the adapter again rebuilds the list, and row 0 is then
							// selected, so the view sits at the top rather than at the newest
							// message.
							chatListView.setAdapter(adapter);
							chatListView.setSelection(0);
							break;
						case TEAM_MATE_EXIT:
							// The null check covers a quitter that getOneUserByTeamId did not
							// return.
							if (exitTeamMate != null) {
								HMToastUtil.showShortToast(TeamFriendsChatActivity.this,
										exitTeamMate.getNickName() + " "
												+ LanguageManager.getInstance(TeamFriendsChatActivity.this).stringWithName("L_TEAM_HAS_QUITED_TEAM"));
							}
							break;
						default:
							break;
				    	}
						super.handleMessage(msg);
				 }        
		  };  
	}

	@Override
	public void initParams(Bundle savedInstanceState) {
		// The activity is registered with the application here and removed again in onDestroy.
		application = (CatchExcep)getApplication();
		application.addActivity(this);	
		
		// The team and its members, sorted by nickname, are read once from the last logged-in
		// team; later joins leave teamUsers unchanged because notifyNewUserJoined does nothing.
		String teamid = TeamManager.shareInstance(this).getLastLoginTeamId();
		pTeam = TeamManager.shareInstance(this).getLastLoginTeam();
		this.teamUsers = TeamManager.shareInstance(this).getAllUserByTeamId(teamid, TeamDefine.TeamSortType.TeamSortTypeByNickName);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.navigationbar_back_btn:
				back();
				break;
			case R.id.navigationbar_right_img_btn:
				locationTeamMates();
				break;

		}
	}

	
	/**
	 * Wraps a bare what-code in a new Message so that callers such as sendMessageToOthers and
	 * notifyUserQuited leave all view work to handleMessage.
	 */
	public void handlerMessage(int what){
			Message msg = new Message();
			msg.what = what;
			mHandler.sendMessage(msg);
		
	}
	
	/**
	 * 刷新数据
	 */
	public void dealWithSearchResultChange(int type){
     
		Message msg = new Message();
		msg.what = MESSAGE_DATACHANGE_TYPE;
		msg.arg1 = type;
		mHandler.sendMessage(msg);
	}

	@Override
	protected void onPause() {
		// The listener is held only while the activity is in the foreground; onResume registers it
		// again each time the screen returns.
		TeamManager.shareInstance(this).unRegisMatesChangeListener();
		super.onPause();
	}

	@Override
	protected void onResume() {
		TeamManager.shareInstance(this).regisMatesChangeListener(this);
		super.onResume();
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		pMessageList = null;
		application.setCurrentActivity(null);
		application.removeActivity(this);
	}

	@Override
	public void onClick(View sentBubble, View view, int messageType, int index, String gatherInfo, String userid) {
		// index carries the clicked button's view id; the navigate and check buttons, in both own
		// and others' bubbles, all lead to doGatherTeam with the same arguments.
		switch (index) {
			case R.id.team_sendgatherinfo_navi_btn:case R.id.team_sendgatherinfo_other_navi_btn:
				//请求导航
				loggerUtil.info("点击导航",String.valueOf(messageType));
				doGatherTeam(gatherInfo,userid);
				break;
			case R.id.team_sendgatherinfo_check_btn:case R.id.team_sendgatherinfo_other_check_btn:
				//查看
				loggerUtil.info("点击查看",String.valueOf(messageType));
				doGatherTeam(gatherInfo,userid);
				break;

		}
	}

	public void doGatherTeam(String sLocation,String userid){

		Team lastLoginTeam;
		lastLoginTeam = TeamManager.shareInstance(this).getLastLoginTeam();
		TeamUser teamUser=new TeamUser();
		teamUser=TeamManager.shareInstance(this).getOneUserByTeamId(lastLoginTeam.getTeamID(),userid);

			// The location string is split into two coordinate strings, longitude first; any other
			// count is only logged and nothing else happens.
			String[] strings=TeamManager.shareInstance(this).getLngLaiFromString(sLocation);
			if (strings.length!=2){
				//集合消息解析错误
				loggerUtil.error("集合消息解析错误",strings.toString());
			}else {
				double	dPoiLng;
				double	dPoiLat;

				List<PoiEntity> poiEntityList = new ArrayList<PoiEntity>(); //兴趣点列表
				PoiEntity poiEntity = null;

				// parseDouble throws NumberFormatException for a non-numeric part, and nothing in
				// this method catches it.
				dPoiLng = Double.parseDouble(strings[0]);
				dPoiLat = Double.parseDouble(strings[1]);
				// 经纬度顺序颠倒时交换
				if(dPoiLat > 90 && dPoiLng < 90)
				{
					// Example: "30.5,120.1" parses to lng 30.5 and lat 120.1; since lat is above
					// 90 and lng below 90, the two swap to lng 120.1 and lat 30.5, and no other
					// combination swaps.
					dPoiLat = Double.parseDouble(strings[0]);
					dPoiLng = Double.parseDouble(strings[1]);

				}
				poiEntity = new PoiEntity();
				poiEntity.setdPoiLng(dPoiLng);
				poiEntity.setdPoiLat(dPoiLat);
				// The same point serves as both the displayed position and the navigation target.
				poiEntity.setdPoiNavLng(dPoiLng);
				poiEntity.setdPoiNavLat(dPoiLat);

				poiEntity.setsID(userid);
				poiEntity.setsPoiType("-4");
				//路线规划
				if(dPoiLng != 0 && dPoiLat != 0)
				{
					// A point with either coordinate exactly 0 gets the toast instead; otherwise
					// the distance from the current location is stored on the POI before
					// mapNaviPoi starts navigation.
					double distance = PublicUtil.GetDistanceWithCurrentLocation(HMLocationManager.sharedInstance(this).getCurrentLocation(),poiEntity);
					poiEntity.setdPoiDistance(distance);
					HMMapManager hmMapManager=new HMMapManager(this);
					hmMapManager.mapNaviPoi(poiEntity);

				}else {
					HMToastUtil.showShortToast(this,"未能获取队友位置");
				}
			}

	}

	public void locationTeamMates() {

		// The map screen is started only if an HMMapActivity already exists in the app's activity
		// stack; otherwise the tap does nothing.
		if (BaseApplication.getInstance().getAppManager().findActivity(HMMapActivity.class)!=null) {
			loggerUtil.info("locate","地图页面存在");
			Intent intent = new Intent();
			intent.setClass(TeamFriendsChatActivity.this,HMMapActivity.class);
			startActivity(intent);

		}
	}
	public void toBottom() {
		// Guards both the null list left by onDestroy and an empty list, so setSelection never
		// receives -1.
		if( pMessageList != null && pMessageList.size() > 0) {
			chatListView.setSelection(pMessageList.size()-1);
		}
	}

	public void sendMessage() {
		// A network type of 0 shows the no-network toast; the typed text then stays in the box and
		// nothing is sent.
		if (PublicUtil.getNetType(TeamFriendsChatActivity.this) == 0) {
			HMToastUtil.showShortToast(TeamFriendsChatActivity.this, "无网络");
			return;
		}
		String msgContent = editText.getText().toString();
		editText.setText("");
		sendMessageToOthers(msgContent);

	}


	public void sendMessageToOthers(String msgContent) {
		TeamTextMessage message = new TeamTextMessage();
		message.setMsgText(msgContent);

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = new Date();
		// The current time in milliseconds is used both as the message id and as the send time.
		message.setMessageID(String.valueOf(date.getTime()));
		message.setSendTimeInterval(date.getTime());
		message.setTeamName(pTeam.getTeamName());
		message.setTeamID(pTeam.getTeamID());

		TeamUser userMyself = TeamManager.shareInstance(TeamFriendsChatActivity.this).getMyself();
		message.setSender(userMyself);
		message.setRecipient(pToUser);

		// Every new message starts in the sending state with text content type.
		message.setMessageState(TeamDefine.TEAM_MESSAGE_STATE.TEAM_MESSAGE_STATE_SENDING.getIndex());
		message.seteType(TeamTextMessage.CHATCONTENT_TYPE.CHATCONTENT_TYPE_TEXT);

		// The self-initiated and passive single types are both sent as SELF_SINGLE personal
		// messages to pToUser; every other value is stamped SELF_TEAM and sent to the team.
		if (eMessageType == TeamDefine.TEAM_MESSAGE_TYPE.TEAM_MESSAGE_TYPE_SELF_SINGLE || eMessageType == TeamDefine.TEAM_MESSAGE_TYPE.TEAM_MESSAGE_TYPE_PASSIVE_SIGLE) {
			message.setMessageType(TeamDefine.TEAM_MESSAGE_TYPE.TEAM_MESSAGE_TYPE_SELF_SINGLE.getIndex());
			TeamManager.shareInstance(TeamFriendsChatActivity.this).sendPersonalMessage(message);
		}
		else {
			message.setMessageType(TeamDefine.TEAM_MESSAGE_TYPE.TEAM_MESSAGE_TYPE_SELF_TEAM.getIndex());
			TeamManager.shareInstance(TeamFriendsChatActivity.this).sendTeamMessage(message);
		}
		// The message is appended locally right after it is handed to TeamManager, without waiting
		// for any send result.
		pMessageList.add(message);
		handlerMessage(MESSAGE_TO_ONE);

	}

	@Override
	public void notifyUserQuited(final String sUserId, String sTeamId) {
		// The user is fetched before removeQuitPeople is called, and the toast is posted through
		// the handler rather than shown here.
		exitTeamMate = TeamManager.shareInstance(TeamFriendsChatActivity.this).getOneUserByTeamId(sTeamId,sUserId);
		handlerMessage(TEAM_MATE_EXIT);
		TeamManager.shareInstance(TeamFriendsChatActivity.this).removeQuitPeople(sUserId);
	}

	@Override
	public void notifyNewUserJoined(TeamUser newUser, String sTeamid) {

	}

	@Override
	public void notifyTeamUserUpdate(TeamUser user, String iTeamId) {
		// Only updates about the current chat partner change the stored copy and the title;
		// user.getUserID() must be non-null here.
		if (user != null && pToUser != null && user.getUserID().equals(pToUser.getUserID())) {
			// Nickname and gender are copied onto the existing pToUser, so the same object stays
			// the recipient of new messages.
			pToUser.setNickName(user.getNickName());
			pToUser.setGender(user.getGender());
			tv_title.setText(user.getNickName());
		}

	}

	@Override
	public void notifyTeamUserLocation(TeamUser mateLocation, String sTeamId) {

	}

	public TeamDefine.TEAM_MESSAGE_TYPE geteMessageType() {
		return eMessageType;
	}

	public void seteMessageType(TeamDefine.TEAM_MESSAGE_TYPE eMessageType) {
		this.eMessageType = eMessageType;
	}

	//long类型时间格式化
	public String paraseLongToString(Long timeLong) {
		// Formats in the device's default time zone; for example, 0L gives 1970-01-01 00:00:00
		// where that zone is UTC, and a null argument fails when it is unboxed.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); //创建固定格式的日期对象
		Date dt = new Date(timeLong);
		String sDateTime = sdf.format(dt.getTime());
		return sDateTime;
	}



	public String getMsgIdWithDate() {
		// Returns the current time to the second, so calls made within the same second return the
		// same string.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); //创建固定格式的日期对象

		Date date = new Date();
		String sDateTime = sdf.format(date);

		return sDateTime;

	}

	/**
	 *按下时若点击位置在当前焦点输入框之外，则隐藏软键盘
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Only ACTION_DOWN checks focus and may hide the keyboard before going on to super; other
		// actions go straight to the window and fall back to onTouchEvent when nothing consumes
		// them.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			//获得当前得到焦点的View
			View v = getCurrentFocus();
			if (isShouldHideInput(v, ev)) {

				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null) {
					// hideSoftInputFromWindow keeps the keyboard hidden whatever its current
					// state.
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}

			}
			return super.dispatchTouchEvent(ev);
		}
		// 必不可少，否则所有的组件都不会有TouchEvent了
		if (getWindow().superDispatchTouchEvent(ev)) {
			return true;
		}
		return onTouchEvent(ev);
	}

	/**
	 * 根据View的坐标信息判断触摸点是否位于EditText之外
	 * @param v
	 * @param event
	 * @return
	 */
	public boolean isShouldHideInput(View v, MotionEvent event) {
		// Acts only when the focused view is an EditText; any other focus leaves the keyboard
		// alone.
		if (v != null && (v instanceof EditText)) {
			int[] leftTop = { 0, 0 };
			//获取输入框当前的location位置
			v.getLocationInWindow(leftTop);
			int left = leftTop[0];
			int top = leftTop[1];
			// Example: an input at window position (20, 1500) sized 600 by 100 accepts x strictly
			// between 20 and 620 and y strictly between 1500 and 1600; a tap at (300, 1550) keeps
			// focus, while (300, 1400) or a tap exactly on an edge clears it.
			int bottom = top + v.getHeight();
			int right = left + v.getWidth();
			if (event.getX() > left && event.getX() < right
					&& event.getY() > top && event.getY() < bottom) {
				// 点击的是输入框区域，保留点击EditText的事件
				editText.requestFocus();
				return false;
			} else {
				editText.clearFocus();
				return true;
			}
		}
		return false;
	}


}
