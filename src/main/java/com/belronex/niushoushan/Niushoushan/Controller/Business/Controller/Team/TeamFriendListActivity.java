/*
 * Shows the members of the team the user last logged into, with the user's own avatar, name and
 * online state at the top, and routes taps to single chat, group chat, team editing, gathering on
 * a map, or quitting the team. The member list comes from the TeamManager singleton in initParams
 * and again on every onResume, and is handed to the list adapter through setMDataList. While the
 * screen is resumed, the activity is registered as six kinds of TeamManager listener. Those
 * callbacks reload the list through dataListChanged and post an integer code to mHandler, whose
 * switch does the visible work: refreshing rows, showing toasts or red dots, or finishing.
 * onCreate sets up state, views and listeners in that order, and onResume then fills the adapter.
 */
package com.belronex.niushoushan.Niushoushan.Controller.Business.Controller.Team;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belronex.hmandlib.app.BaseActivity;
import com.belronex.hmandlib.ui.SimplePrompt;
import com.belronex.hmandlib.util.Common.HMToastUtil;
import com.belronex.hmandlib.util.DebugLogUtil.HMLoggerUtil;
import com.belronex.hmmaplib.HMMap.HMSpotBroadcast.HMSpotBroadcastManager;
import com.belronex.hmteamservice.entity.TeamTextMessage;
import com.belronex.hmteamservice.entity.TeamUser;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Controller.Navigation.AMapActivity.MarkerActivity;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Controller.Navigation.HMMapActivity;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.Team.TeamDefine;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.Team.TeamGetAllTeamMatesListener;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.Team.TeamLoginListener;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.Team.TeamManager;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.Team.TeamMatesChangeListener;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.Team.TeamMessageListener;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.Team.TeamMySelfChangeListener;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.Team.TeamSocketDisconnectedListener;
import com.belronex.niushoushan.Niushoushan.Controller.CoreController.Manager.LanguageManager.LanguageManager;
import com.belronex.niushoushan.Niushoushan.Model.Team.Team;
import com.belronex.niushoushan.Niushoushan.Public.CatchAbnormal.CatchExcep;
import com.belronex.niushoushan.Niushoushan.View.Adapters.Team.TeamFriendListLvAdapter;
import com.belronex.niushoushan.Niushoushan.View.CustomViews.HMImageButton;
import com.belronex.niushoushan.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 队员好友列表
 */
public class TeamFriendListActivity extends BaseActivity implements View.OnClickListener,
        TeamMySelfChangeListener, TeamMessageListener, TeamMatesChangeListener, TeamLoginListener, TeamSocketDisconnectedListener, TeamGetAllTeamMatesListener {

    private CatchExcep application; //当前应用
    private ListView mListView; //队友列表视图
    /**
     * Replaced as a whole by each reload from TeamManager rather than edited in place. Row clicks
     * index into it by position, so it has to match the list the adapter is showing.
     */
    private List<TeamUser> mTeamUserDataList = new ArrayList<TeamUser>(); //数据列表

    private HMImageButton btn_chat; //聊天按钮
    private HMImageButton btn_gather; //集合按钮
    private HMImageButton btn_quit; //退出按钮
    private ImageButton btn_update; //队伍信息变更按钮
    private Button btn_naviback; //返回按钮
    private ImageView btn_function; //右边功能按钮
    private Button   btn_naviRightButton;
    public RelativeLayout view_function; //功能面板
    private RelativeLayout view_head; //头部面板

    private TextView tv_naviname; //标题
    private TextView tv_teamname;//队伍名称
    private ImageView allchat_redpoint; //聊天功能的小红点
    private ImageView redpoint; // 右上角的小红点

    private ImageView iv_self_head; //头像
    private ImageView iv_self_sex; //性别
    private TextView  tv_self_name; //昵称
    private TextView tv_self_state; //在线/离线状态

    /**
     * Member whose row was tapped last; it is set just before the single chat screen is started.
     */
    private TeamUser teamMate;//队友
    /**
     * Captured in notifyUserQuited before the member is removed, so the
     * EXITTEAM_SUCCESS_REMOVESELF branch can still read their nickname.
     */
    private TeamUser exitTeamMate;//离队的队友
    private Team myTeam; //队伍

    private String teamId;//队伍ID
    /**
     * Created in initListeners during onCreate on the main thread, so work posted from the quit
     * timer's background thread runs back on the UI thread.
     */
    private Handler mHandler;
    /**
     * Values for Message.what sent to mHandler: the 200 range is used for chat messages and the
     * 100 range for team and member changes, each matched by one case in handleMessage.
     */
    private final int MESSAGE_TO_ONE = 200; //发送个人消息
    private final int MESSAGE_TO_ALL = 201; //发送群组消息
    private final int MESSAGE_ERROR = 202; //消息错误
    private final int MODIFYINFOSUCCESS = 100; //更新信息
    private final int EXITEAM_SUCCESS = 101; //退出队伍成功
    private final int EXITEAM_FAIL = 102; //退出队伍失败
    private final int TEAMATTRIBUTE_CHANGE = 103; ////队伍信息变更
    private final int EXITTEAM_SUCCESS_REMOVESELF = 104; //退出成功，刷新列表
    private final int MESSAGE_ADDNEWT = 105; //新队员加入
    private final int LOCATION_CHANGE_SUCCESS = 106; //更新位置成功
    private final int SOCKET_DISCONNECTED = 107; //长连接断开

    /**
     * User id of the last member whose update arrived with state 0; the LOCATION_CHANGE_SUCCESS
     * branch uses it to find that member's row.
     */
    private String userIdFlag = null;

    /**
     * Fallback timer for quitting while disconnected, kept in a field so that a repeated tap or
     * onDestroy can cancel it.
     */
    private Timer exitTimer = null;
    private TimerTask exitTask = null;

    private HMLoggerUtil loggerUtil =HMLoggerUtil.getLog(TeamFriendListActivity.class);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = View.inflate(this, R.layout.team_friendlist_activity, null);
        setContentView(view);

        // initListeners uses the views that initViews looks up and assigns to fields, so these
        // calls must keep this order.
        initParams(savedInstanceState);
        initViews(view);
        initListeners(view);
        super.onCreate(savedInstanceState);
    }

    /**
     * 初始化控件
     * @param view
     */
    @Override
    public void initViews (View view) {
        tv_naviname = (TextView)view.findViewById(R.id.navigationbar_title_tv);
        // The title comes from the teamNameTitle extra of the launching intent.
        tv_naviname.setText(getIntent().getStringExtra("teamNameTitle"));
        getIntent().getStringExtra("teamId");
        tv_naviname.setTextColor(Color.WHITE);
        tv_teamname=(TextView)view.findViewById(R.id.team_friendlist_teaminfo_name);

        btn_function=(ImageView)view.findViewById(R.id.navigationbar_right_img_btn);
        btn_function.setBackgroundResource(R.drawable.team_friendlist_btndefault);
        btn_function.setVisibility(View.VISIBLE);

        view_head=(RelativeLayout)view.findViewById(R.id.team_friendlist_top_view);
        btn_gather = (HMImageButton)view.findViewById(R.id.team_search_list_teamfunc_gather);
        btn_chat = (HMImageButton)view.findViewById(R.id.team_search_list_teamfunc_chat);
        btn_quit = (HMImageButton)view.findViewById(R.id.team_search_list_teamfunc_quit);
        btn_update = (ImageButton)view.findViewById(R.id.team_friendlist_team_change);
        view_function=(RelativeLayout)view.findViewById(R.id.team_friendlist_function_view);

        btn_naviback=(Button)view.findViewById(R.id.navigationbar_back_btn);
        btn_naviRightButton=(Button)view.findViewById(R.id.navigationbar_right_btn);
        btn_naviRightButton.setVisibility(View.GONE);
        allchat_redpoint = (ImageView) view.findViewById(R.id.team_friendlist_func_chat_redImage);
        redpoint = (ImageView) view.findViewById(R.id.team_friendlist_navibar_redimage);
        mListView=(ListView)view.findViewById(R.id.team_friendlist_listview);

        iv_self_head=(ImageView)view.findViewById(R.id.team_friendlist_teaminfo_head);
        iv_self_sex=(ImageView)view.findViewById(R.id.team_friendlist_teaminfo_sex);
        tv_self_name=(TextView)view.findViewById(R.id.team_friendlist_teaminfo_name);
        tv_self_state=(TextView)view.findViewById(R.id.team_friendlist_teaminfo_state);
        // Fills the header from TeamManager's own user. onResume runs it again, so changes made on
        // other screens show on return.
        initMySelfHeadView();

        // The adapter starts with no data; onResume gives it the member list through setMDataList.
        teamFriendListLvAdapter = new TeamFriendListLvAdapter(this);
        mListView.setAdapter(teamFriendListLvAdapter);
        teamFriendListLvAdapter.setListView(mListView);
    }

    /**
     * 初始化控件监听器
     * @param v
     */
    @Override
    public void initListeners(View v) {
        view_function.setOnClickListener(this);
        btn_update.setOnClickListener(this);
        btn_function.setOnClickListener(this);
        btn_gather.setOnClickListener(this);
        btn_chat.setOnClickListener(this);
        btn_quit.setOnClickListener(this);
        btn_naviback.setOnClickListener(this);
        view_head.setOnClickListener(this);
        // Opens one-to-one chat with the tapped member (msgType 0, request code 102). The position
        // indexes mTeamUserDataList directly.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                teamMate = mTeamUserDataList.get(position);
                Intent chatIntent = new Intent();
                chatIntent.putExtra("userId", teamMate.getUserID());
                chatIntent.putExtra("msgType", 0);
                chatIntent.setClass(TeamFriendListActivity.this, TeamSingleChatViewActivity.class);
                startActivityForResult(chatIntent, 102);
            }
        });
        // Every TeamManager result that changes the screen ends up here as a code; branches that
        // redraw first pass the current mTeamUserDataList to the adapter.
        mHandler = new Handler()
        {

            @Override
            public void handleMessage(Message msg)
            {
                switch (msg.what)
                {
                    // Redraws one row in place instead of the whole list. The adapter position
                    // becomes a child index by subtracting the first visible position; for
                    // example, a member at position 7 with rows from 3 on screen gives child 4,
                    // and getView then rebinds that child view.
                    case LOCATION_CHANGE_SUCCESS:
                        teamFriendListLvAdapter.setMDataList(mTeamUserDataList);

                        int temp = getTeamMatePositionInList(getUserIdFlag());
                        View itemView = mListView.getChildAt(temp - mListView.getFirstVisiblePosition());
                        ListAdapter adapter = mListView.getAdapter();
                        adapter.getView(temp, itemView, mListView);
                        break;
                    case MODIFYINFOSUCCESS:
                        teamFriendListLvAdapter.setMDataList(mTeamUserDataList);
                        teamFriendListLvAdapter.notifyDataSetChanged();
                        break;
                    // The loading prompt opened by the quit button is dismissed on both success
                    // and failure; only success closes the screen.
                    case EXITEAM_SUCCESS:
                        //退出队伍成功
                        SimplePrompt.getIntance().dismiss();
                        HMToastUtil.showLongToast(TeamFriendListActivity.this, "退团成功");
                        finish();
                        break;
                    case EXITEAM_FAIL:
                        SimplePrompt.getIntance().dismiss();
                        HMToastUtil.showLongToast(TeamFriendListActivity.this, "退团失败");
                        break;
                    case TEAMATTRIBUTE_CHANGE:
                        break;
                    case EXITTEAM_SUCCESS_REMOVESELF:
                        // exitTeamMate is null when TeamManager no longer knew the user, in which
                        // case only the list is refreshed and no toast is shown.
                        if (exitTeamMate != null)
                        {
                            HMToastUtil.showLongToast(TeamFriendListActivity.this, exitTeamMate.getNickName() + " " + LanguageManager.getInstance(TeamFriendListActivity.this).stringWithName("L_TEAM_HAS_QUITED_TEAM"));
                        }
                        teamFriendListLvAdapter.setMDataList(mTeamUserDataList);
                        teamFriendListLvAdapter.notifyDataSetChanged();
                        break;
                    case MESSAGE_ADDNEWT:
                        //对队伍信息进行更新
                        teamFriendListLvAdapter.setMDataList(mTeamUserDataList);
                        teamFriendListLvAdapter.notifyDataSetChanged();
                        break;
                    case MESSAGE_TO_ONE:
                        //收到了发送人消息功能，更新下列表
                        teamFriendListLvAdapter.setMDataList(mTeamUserDataList);
                        teamFriendListLvAdapter.notifyDataSetChanged();
                        break;
                    case MESSAGE_TO_ALL:
                        //收到群组消息，小红点提示
                        allchat_redpoint.setVisibility(View.VISIBLE);
                        redpoint.setVisibility(View.VISIBLE);

                        break;
                    case MESSAGE_ERROR:
                        break;

                    // Also reached from callBackJoinTeamResult. It refreshes the own state label
                    // from TeamManager, where 1 means online and any other value offline, then
                    // redraws the list.
                    case SOCKET_DISCONNECTED:
                        TeamUser myself = TeamManager.shareInstance(null).getMyself();
                        if (myself.getState()==1)
                        {
                            tv_self_state.setText("在线");
                            tv_self_state.setBackgroundResource(R.drawable.team_friendlist_bgonline);
                        }
                        else
                        {
                            tv_self_state.setText("离线");
                            tv_self_state.setBackgroundResource(R.drawable.team_friendlist_bgoffline);
                        }

                        teamFriendListLvAdapter.setMDataList(mTeamUserDataList);
                        teamFriendListLvAdapter.notifyDataSetChanged();
                        break;
                    default:
                        break;
                }
            };

        };
        // Runs on every layout pass of the root view, not only the first, and sets the tab bar
        // index back to 2 each time.
        v.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
        {

            @Override
            public void onGlobalLayout()
            {
                TeamManager.shareInstance(TeamFriendListActivity.this).setTabarIndex(2);

            }
        });
    }
    /**
     * Shared by the handler branches and the TeamManager callbacks; every reload of the member
     * list is passed to it with setMDataList.
     */
    private TeamFriendListLvAdapter teamFriendListLvAdapter;

    /**
     * 初始化控件有关的参数
     * @param savedInstanceState
     */
    @Override
    public void initParams(Bundle savedInstanceState) {
        // Registers this activity with the application object; onDestroy removes it again.
        application = (CatchExcep)getApplication();
        application.addActivity(this);

        // Loads the last login team and its members sorted by nickname. A null member list leaves
        // the empty ArrayList in place, so the adapter never receives null from here.
        String tempTeamId = TeamManager.shareInstance(this).getLastLoginTeamId();
        myTeam = new Team();
        // Replaces the empty Team created just above with the one TeamManager holds for that id.
        setMyTeam(TeamManager.shareInstance(this).getTeamById(tempTeamId));
        List<TeamUser> list = TeamManager.shareInstance(this).getAllUserByTeamId(tempTeamId, TeamDefine.TeamSortType.TeamSortTypeByNickName);
        if (list != null)
        {
            mTeamUserDataList = TeamManager.shareInstance(this).getAllUserByTeamId(tempTeamId, TeamDefine.TeamSortType.TeamSortTypeByNickName);
        }

    }

    /**
     * 按钮点击事件
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.navigationbar_right_img_btn:
                // The right navigation button toggles the function panel, and its image tracks the
                // state: selected while the panel is open, default while it is closed.
                if(view_function.getVisibility() == View.VISIBLE)
                {
                    view_function.setVisibility(View.GONE);
                    btn_function.setBackgroundResource(R.drawable.team_friendlist_btndefault);
                }
                else
                {
                    view_function.setVisibility(View.VISIBLE);
                    btn_function.setBackgroundResource(R.drawable.team_friendlist_btnselected);
                }
                break;
            case R.id.navigationbar_back_btn:
                // Sets the tab bar index to 2 before closing, matching what the layout listener
                // sets.
                TeamManager.shareInstance(this).setTabarIndex(2);
                finish();
                break;
            case R.id.team_friendlist_top_view:
                // Tapping the header only closes an open panel; it never opens one.
                if (view_function.getVisibility() == View.VISIBLE)
                {
                    view_function.setVisibility(View.GONE);
                    btn_function.setBackgroundResource(R.drawable.team_friendlist_btndefault);
                }

                break;
            case R.id.team_friendlist_team_change :
                Intent modifyIntent = new Intent();
                modifyIntent.setClass(this, TeamModifyActivity.class);
                startActivity(modifyIntent);
                break;
            case R.id.team_search_list_teamfunc_gather:
                clickGatherBtn();
                break;
            case R.id.team_search_list_teamfunc_chat:
                allchat_redpoint.setVisibility(View.GONE);
                redpoint.setVisibility(View.GONE);
                // Marks the team's group messages as read before opening group chat (msgType 2),
                // so the next onResume keeps the dots hidden.
                TeamManager.shareInstance(TeamFriendListActivity.this).setTeamReaded(myTeam.getTeamID());
                Intent chatIntent = new Intent();
                chatIntent.putExtra("msgType", 2);
                chatIntent.setClass(this, TeamAllChatViewActivity.class);
                startActivity(chatIntent);
                break;
            case R.id.team_search_list_teamfunc_quit:
               //退出队伍，未连接时3秒后按退团失败处理
                TeamManager.shareInstance(TeamFriendListActivity.this).quitTeam(null);
                // Cancels any earlier fallback, so repeated taps leave at most one pending timer.
                if (exitTimer != null)
                {
                    exitTimer.cancel();
                }
                exitTimer = new Timer();
                exitTask = new TimerTask()
                {
                    @Override
                    public void run()
                    {
                        handlerMessage(EXITEAM_FAIL);
                    }
                };
                // The 3000 ms fallback is scheduled only when the socket is down; it posts
                // EXITEAM_FAIL, which closes the prompt. While connected, the prompt waits for
                // callBackQuitTeam.
                if (!TeamManager.shareInstance(TeamFriendListActivity.this).getSocketIsConnected())
                {
                    exitTimer.schedule(exitTask, 3000);
                }
                // Passing true shows the loading prompt; both quit result branches in mHandler
                // dismiss it.
                SimplePrompt.getIntance().showLoadingMessage(TeamFriendListActivity.this, "正在退团，请稍后...", true);
                break;
            default:
                break;
        }
    }

    public void clickGatherBtn()
    {
        // Inside a scenic area, gathering uses HMMapActivity and passes the team. Anywhere else,
        // it uses MarkerActivity with isGather set to true.
        if (HMSpotBroadcastManager.sharedInstance().isCurrentLocInSenic())
        {
            Intent mapIntent = new Intent();
            mapIntent.putExtra("team", myTeam);
            mapIntent.setClass(this, HMMapActivity.class);
            startActivity(mapIntent);
        }
        else
        {
            Intent onlineMap = new Intent();
            onlineMap.putExtra("isGather", true);
            onlineMap.setClass(this, MarkerActivity.class);
            startActivity(onlineMap);
        }

    }
    /**
     * 获取队友在列表中的位置
     * @param uId
     * @return
     */
    public int getTeamMatePositionInList(String uId)
    {
        // Linear scan that returns the index of the last entry whose user id equals uId, or 0 if
        // none matches; for ids [a, b, c], uId c gives 2 and uId d gives 0. uId must not be null,
        // since equals is called on it.
        int position = 0;
        for (int i = 0;i < mTeamUserDataList.size();i++)
        {
            TeamUser tT = mTeamUserDataList.get(i);
            if (uId.equals(tT.getUserID()))
            {
                position = i;
            }
        }
        return position;
    }

    private void handlerMessage(int m)
    {
        // Wraps the code in a Message and queues it on mHandler, so the branch runs on the main
        // thread; teamMateInfoChanged below does the same.
        Message message = new Message();
        message.what = m;
        mHandler.sendMessage(message);
    }

    private void teamMateInfoChanged(int m)
    {
        Message message = new Message();
        message.what = m;
        mHandler.sendMessage(message);
    }

    public String getUserIdFlag()
    {
        return userIdFlag;
    }

    public void setUserIdFlag(String userIdFlag)
    {
        this.userIdFlag = userIdFlag;
    }

    public Team getMyTeam()
    {
        return myTeam;
    }

    public void setMyTeam(Team myTeam)
    {
        this.myTeam = myTeam;
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Unregisters the same six listeners that onResume registers, so no TeamManager callbacks
        // reach this activity while it is paused.
        TeamManager.shareInstance(TeamFriendListActivity.this).unRegisMatesChangeListener();
        TeamManager.shareInstance(TeamFriendListActivity.this).unRegisMySelfChangeListener();
        TeamManager.shareInstance(TeamFriendListActivity.this).unRegisMessageListener();
        TeamManager.shareInstance(TeamFriendListActivity.this).unRegisLoginListener();
        TeamManager.shareInstance(TeamFriendListActivity.this).unRegisSocketDisconnectedListener();
        TeamManager.shareInstance(TeamFriendListActivity.this).unRegisGetAllTeamMatesListener();
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // Registration happens on every resume, matching the unregistration in onPause.
        TeamManager.shareInstance(TeamFriendListActivity.this).regisMatesChangeListener(this);
        TeamManager.shareInstance(TeamFriendListActivity.this).regisMessageListener(this);
        TeamManager.shareInstance(TeamFriendListActivity.this).regisMySelfChangeListener(this);
        TeamManager.shareInstance(TeamFriendListActivity.this).regisSocketDisconnectedListener(this);
        TeamManager.shareInstance(TeamFriendListActivity.this).regisLoginListener(this);
        TeamManager.shareInstance(TeamFriendListActivity.this).regisGetAllTeamMatesListener(this);

        // Reloads the members because changes made while the screen was paused were not delivered
        // here; a null result keeps the previous list.
        String tempTeamId = TeamManager.shareInstance(this).getLastLoginTeamId();
        List<TeamUser> list = TeamManager.shareInstance(this).getAllUserByTeamId(tempTeamId, TeamDefine.TeamSortType.TeamSortTypeByNickName);
        if (list != null)
        {
            mTeamUserDataList = list;
        }
        teamFriendListLvAdapter.setMDataList(mTeamUserDataList);
        teamFriendListLvAdapter.notifyDataSetChanged();

        // The function panel is always closed on return to this screen.
        btn_function.setBackgroundResource(R.drawable.team_friendlist_btndefault);
        view_function.setVisibility(View.GONE);
        // Both red dots are hidden only when a last login team exists and its group messages are
        // marked read; otherwise both are shown.
        if (null != TeamManager.shareInstance(this).getLastLoginTeam() && TeamManager.shareInstance(this).getLastLoginTeam().getIsTeamMsgRead())
        {
            allchat_redpoint.setVisibility(View.GONE);
            redpoint.setVisibility(View.GONE);
        }
        else
        {
            allchat_redpoint.setVisibility(View.VISIBLE);
            redpoint.setVisibility(View.VISIBLE);
        }

        initMySelfHeadView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the application's current activity reference, then drops this one from its list,
        // undoing initParams.
        application.setCurrentActivity(null);
        application.removeActivity(this);
        // Stops a pending quit fallback so it cannot post to the handler after the activity is
        // gone.
        if (exitTimer != null)
        {
            exitTimer.cancel();
        }
    }

    @Override
    public void callBackUpdateMyselfInfo(boolean flag, String errorMsg) {

    }

    @Override
    public void callBackSendPersonalMessageStatus(TeamTextMessage message,
                                                  TeamDefine.TEAM_MESSAGE_STATE status, String requestId) {

    }

    @Override
    public void callBackSendTeamMessageStatus(TeamTextMessage message,
                                              TeamDefine.TEAM_MESSAGE_STATE status, String requestId) {

    }

    @Override
    public void notifyReceivedPersonalMessage(TeamTextMessage message) {
        // Plays the alert sound, reloads the list so the sender's read state is current, then asks
        // the adapter to update just the sender's row.
        TeamUser tempSender = message.getSender();
        TeamManager.shareInstance(TeamFriendListActivity.this).playAudio();
        loggerUtil.info("teamlog", "消息发送人:"+ tempSender.getUserID() +"的消息状态是->"+tempSender.getIsMessageRead());
        dataListChanged();
        teamFriendListLvAdapter.updateItemData(tempSender);
    }

    @Override
    public void notifyReceivedTeamMessage(TeamTextMessage message) {
        TeamManager.shareInstance(TeamFriendListActivity.this).playAudio();
        // Looks the team up again by myTeam's id so the log shows TeamManager's current read flag.
        Team tempTeam = TeamManager.shareInstance(TeamFriendListActivity.this).getTeamById(myTeam.getTeamID());
        loggerUtil.info("teamlog", "群聊:"+ tempTeam.getTeamID() +"的消息状态是->"+tempTeam.getIsTeamMsgRead());
        // Group messages only switch on the red dots, so the list is not reloaded here.
        handlerMessage(MESSAGE_TO_ALL);

    }

    @Override
    public void notifyTeamUserUpdate(TeamUser user, String teamID) {
        // State 0 reloads the whole list, records the user id and redraws every row through
        // MODIFYINFOSUCCESS. Any other state only updates that member's row in the adapter.
        if (user.getState()==0)
        {
            dataListChanged();
            setUserIdFlag(user.getUserID());
            teamMateInfoChanged(MODIFYINFOSUCCESS);
        }else
        {
            teamFriendListLvAdapter.updateItemData(user);
        }


    }

    @Override
    public void notifyTeamUserLocation(TeamUser user, String teamID) {
        // Location updates reload the list and then update only that member's row, with no handler
        // message.
        dataListChanged();
        teamFriendListLvAdapter.updateItemData(user);


    }

    @Override
    public void callBackQuitTeam(boolean isSuccess, String teamId) {
        // Either outcome goes through mHandler, where the loading prompt is dismissed.
        if (isSuccess)
        {
            teamMateInfoChanged(EXITEAM_SUCCESS);
        }
        else
        {
            teamMateInfoChanged(EXITEAM_FAIL);
        }
    }

    @Override
    public void notifyUserQuited(String userID, String teamId) {
        // The member is fetched before removeQuitPeople runs, so the nickname is still available
        // for the toast.
        exitTeamMate = TeamManager.shareInstance(this).getOneUserByTeamId(teamId, userID);
        TeamManager.shareInstance(TeamFriendListActivity.this).removeQuitPeople(userID);
        dataListChanged();
        teamMateInfoChanged(EXITTEAM_SUCCESS_REMOVESELF);
    }

    @Override
    public void notifyNewUserJoined(TeamUser joinedUser, String teamID) {
        dataListChanged();
        teamMateInfoChanged(MESSAGE_ADDNEWT);
    }

    @Override
    public void callBackCreateTeamResult(boolean isCreateSuccess,
                                         int errorCode, String teamId) {

    }

    @Override
    public void callBackJoinTeamResult(boolean isJoinSuccess, int errorCode,
                                       String teamId) {
        // Runs whatever isJoinSuccess and errorCode are, reloading the list and refreshing the own
        // state label through the SOCKET_DISCONNECTED branch.
        dataListChanged();
        handlerMessage(SOCKET_DISCONNECTED);

    }

    @Override
    public void callBackConnectTeamResult(boolean isConnected) {

    }
    @Override
    public void notifySocketDisconnected()
    {
        // Reloads members and updates the own online label, which shows offline unless TeamManager
        // reports state 1.
        dataListChanged();
        handlerMessage(SOCKET_DISCONNECTED);
    }

    private void dataListChanged()
    {
        // Uses myTeam's id, while initParams and onResume use the last login team id. The adapter
        // gets the new list but is not told to redraw here, so every caller follows with a handler
        // message or updateItemData.
        mTeamUserDataList = TeamManager.shareInstance(TeamFriendListActivity.this).getAllUserByTeamId(getMyTeam().getTeamID(), TeamDefine.TeamSortType.TeamSortTypeByNickName);
        teamFriendListLvAdapter.setMDataList(mTeamUserDataList);
    }

    @Override
    public void callBackNewestTeamMates(List list) {
        if (list != null)
        {
            // Only the sizes are compared: 5 cached and 6 received triggers a reload and a full
            // redraw, but the same count with different members does not.
            if (mTeamUserDataList.size() == list.size())
            {
                loggerUtil.info("teamlog", "相同无需更改");
            }
            else
            {
                loggerUtil.info("teamlog", "不同需更改");
                String tempTeamId = TeamManager.shareInstance(this).getLastLoginTeamId();
                mTeamUserDataList = TeamManager.shareInstance(this).getAllUserByTeamId(tempTeamId, TeamDefine.TeamSortType.TeamSortTypeByNickName);
                handlerMessage(MODIFYINFOSUCCESS);
            }

        }
    }

    public void initMySelfHeadView(){
        TeamUser myself = TeamManager.shareInstance(TeamFriendListActivity.this).getMyself();
        // The literal text "null" in the head image field means there is no avatar, so a default
        // picture chosen by gender is shown instead of loading a URL.
        if (myself.getHeadImage().equals("null"))
        {
            // Gender 0 selects the boy images; any other value selects the girl images, both here
            // and for the gender icon below.
            if (myself.getGender()==0)
            {
                iv_self_head.setImageResource(R.drawable.team_friendslist_boy_online);
            }
            else {
                iv_self_head.setImageResource(R.drawable.team_friendslist_girl_online);
            }

        }
        else
        {
            ImageLoader.getInstance().displayImage(myself.getHeadImage(),iv_self_head);
        }

        tv_self_name.setText(myself.getNickName());

        if (myself.getGender() == 0)
        {
            iv_self_sex.setImageResource(R.drawable.team_list_selfboy);
        }
        else
        {
            iv_self_sex.setImageResource(R.drawable.team_list_selfgirl);
        }

        // State 1 is shown as online; every other value is shown as offline.
        if (myself.getState()==1)
        {
            tv_self_state.setText("在线");
            tv_self_state.setBackgroundResource(R.drawable.team_friendlist_bgonline);
        }
        else
        {
            tv_self_state.setText("离线");
            tv_self_state.setBackgroundResource(R.drawable.team_friendlist_bgoffline);
        }

    }
}
