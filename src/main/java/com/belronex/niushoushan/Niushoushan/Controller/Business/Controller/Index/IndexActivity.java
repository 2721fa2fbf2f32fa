/*
 * Hosts the main screen: a five-tab bar built from matching arrays of fragment classes, icons and
 * localized titles, plus a left drawer menu whose callbacks close the drawer, open sharing or
 * switch tabs. onCreate runs initViews, initListeners, initParams, initClick and the socket
 * connect in that order. The Handler created in initListeners must exist before handMsg is called,
 * because badge and tab changes from team callbacks, onResume and onActivityResult are all posted
 * through it to the main thread. onResume and onPause register and drop team listeners and track
 * whether the screen is in the foreground. onDestroy stops location, routing, push and offline
 * downloads before exiting.
 */
package com.belronex.niushoushan.Niushoushan.Controller.Business.Controller.Index;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.belronex.hmandlib.app.BaseApplication;
import com.belronex.hmandlib.app.BaseFragmentActivity;
import com.belronex.hmandlib.ui.fragmenttabhost.TabFragment;
import com.belronex.hmandlib.ui.fragmenttabhost.TabFragmentManager;
import com.belronex.hmandlib.ui.fragmenttabhost.TabItemProperty;
import com.belronex.hmandlib.util.DebugLogUtil.HMLoggerUtil;
import com.belronex.hmbusinessplayerlib.HMTTSManager;
import com.belronex.hmmaplib.HMMap.HMLocation.HMLocationManager;
import com.belronex.hmmaplib.HMMap.HMSpotBroadcast.HMSpotBroadcastManager;
import com.belronex.hmroutinglib.hmdev.navi.HmRouteSolveManager;
import com.belronex.hmteamservice.entity.TeamTextMessage;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Controller.CarLocating.CarLocatingFragment;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Controller.Home.HomeFragment;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Controller.Inbox.InboxViewFragment;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Controller.Surrounding.SurroundingViewFragment;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Controller.Team.TeamLoginFragment;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.OfflineData.OfflineDataManager;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.Team.TeamDefine;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.Team.TeamLoginListener;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.Team.TeamManager;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.Team.TeamMessageListener;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.Team.TeamShowFriendListListener;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.Team.TeamSocketManager;
import com.belronex.niushoushan.Niushoushan.Controller.CoreController.Manager.HMMapManager.SpotBroadCastManager;
import com.belronex.niushoushan.Niushoushan.Controller.CoreController.Manager.LanguageManager.LanguageManager;
import com.belronex.niushoushan.Niushoushan.Controller.CoreController.Manager.PhoneManager.PhoneListener;
import com.belronex.niushoushan.Niushoushan.Public.CatchAbnormal.CatchExcep;
import com.belronex.niushoushan.Niushoushan.Public.PublicUtil;
import com.belronex.niushoushan.R;
import com.zf.iosdialog.widget.AlertDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives team login, message and friend-list callbacks once registered with TeamManager in
 * onResume, and drawer events from its DrawerLayout.
 */
public class IndexActivity extends BaseFragmentActivity implements TeamLoginListener, TeamMessageListener, TeamShowFriendListListener,DrawerLayout.DrawerListener {


    private View view;

    /**
     * Assigned in initListeners; handMsg dereferences it, so no message can be posted before
     * onCreate reaches that step.
     */
    private Handler mHandler = null;
    // 左菜单
    private DrawerLayout mDrawerLayout;
    private IndexLeftMenuFragment mLeftMenuFragment;
    /**
     * A tab's index is its position in this list. Index 1 is the team tab whose badge the Handler
     * toggles, 2 is home (the initial tab) and 4 is the inbox that the left menu jumps to.
     */
    private List<TabFragment> tabFragments = new ArrayList<>();
    public TabFragmentManager tabFragmentManager;
    private View homeView;

    private CatchExcep application;

    /**
     * Static, so it reflects the most recent IndexActivity instance to resume or pause, and other
     * classes can read it without a reference to the activity.
     */
    public static boolean isForeground = false; //是否在前台

    private HMLoggerUtil loggerUtil = HMLoggerUtil.getLog(IndexActivity.class);

    /**
     * Message codes for mHandler. arg1 carries the tab index for SET_TABBAR_INDEX and is -1,
     * unused, for the two badge codes.
     */
    private final int HIDE_REDPOINT = 100;
    private final int SHOW_REDPOINT = 101;
    private final int SET_TABBAR_INDEX = 102;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 无标题样式
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Android requires requestWindowFeature to come before content is set. Here the layout is
        // also set before super.onCreate runs.
        view = View.inflate(this, R.layout.index_activity, null);
        setContentView(view);
        super.onCreate(savedInstanceState);
        // 子类重写的初始化相关方法
        initViews(view);
        // initListeners creates mHandler, which later steps and callbacks rely on; initViews must
        // come first, because it sets up mDrawerLayout through initLeftMenuView.
        initListeners(view);
        initParams(savedInstanceState);
        initClick();
        // Opens the team TCP connection once each time this activity is created.
        connectToServer(this);
        // Unregistered in onDestroy. This action fires for several kinds of system-dialog close,
        // and the receiver filters them by their reason extra.
        registerReceiver(mHomeKeyEventReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    }

    @Override
    public void initViews(View parentView) {
        // The application object must be a CatchExcep or this cast throws. The activity added here
        // is removed in onDestroy.
        application = (CatchExcep) getApplication();
        application.init();
        application.addActivity(this);
        // 实例化左菜单
        initLeftMenuView();
        // 创建TabFragment 元数据
        // 提供TabFragment字节码
        Class[] fragmentClasses = new Class[]{
                SurroundingViewFragment.class,
                TeamLoginFragment.class,
                HomeFragment.class,
                CarLocatingFragment.class,
                InboxViewFragment.class,
        };
        // 各个TabItem对应的icon
        int[] mImageViewArray = {
                R.drawable.index_surrounding_tabbar_item,
                R.drawable.index_team_tabbar_item,
                R.drawable.index_home_tabbar_item,
                R.drawable.index_car_tabbar_item,
                R.drawable.index_inbox_tabbar_item
        };
        // One title per tab, looked up by key, in the same order as fragmentClasses and the icon
        // array.
        String aroundTitle = LanguageManager.getInstance(IndexActivity.this).stringWithName("L_MAIN_TABBAR_AROUND");
        String teamTitle = LanguageManager.getInstance(IndexActivity.this).stringWithName("L_TEAM");
        String homeTitle = LanguageManager.getInstance(IndexActivity.this).stringWithName("L_MAIN_TABBAR_HOME");
        String carTitle = LanguageManager.getInstance(IndexActivity.this).stringWithName("L_MAIN_TABBAR_FINDCAR");
        String messageTitle = LanguageManager.getInstance(IndexActivity.this).stringWithName("L_MAIN_TABBAR_MESSAGE");

        String[] tabTitles = new String[]{
                aroundTitle,
                teamTitle,
                homeTitle,
                carTitle,
                messageTitle
        };
        //创建TabFragment 元数据  标题、图标和对应的Fragment
        for (int i = 0; i < fragmentClasses.length; i++) {
            // The three arrays are read with the same index i, so they must keep the same length
            // and order, or tabs get the wrong title or icon.
            TabFragment tabFragment = new TabFragment(tabTitles[i], -1,
                    mImageViewArray[i], fragmentClasses[i]);
            tabFragments.add(tabFragment);
        }
        //自定义背景选择器  item资源id
        TabItemProperty itemProperty = new TabItemProperty(
                R.drawable.selector_tab_background, R.layout.public_tab_item,
                R.id.ivIcon, R.id.tvName, R.id.home_badge);

        // 实例化TabFragment管理类 并指定TabFragment所在容器(FrameLayout)
        tabFragmentManager = new TabFragmentManager(this, tabFragments, itemProperty,
                R.id.index_content_frame);
        // 创建各个TabFragment 默认给定首页
        tabFragmentManager.build(2);
    }

    /**
     * Reuses a left menu fragment already in the container. The listener is always set; the add
     * transaction applies only when none is found there.
     */
    private void initLeftMenuView() {
        mDrawerLayout = (DrawerLayout) findViewById(R.id.id_drawerlayout);
        // 初始化左菜单
        FragmentManager fm = getSupportFragmentManager();
        // After a configuration change or recreation, the FragmentManager restores the menu
        // fragment into its container. Reusing it here avoids adding a second menu on top.
        mLeftMenuFragment = (IndexLeftMenuFragment) fm
                .findFragmentById(R.id.id_left_menu_container);
        boolean isNew = mLeftMenuFragment == null;
        if (isNew) {
            mLeftMenuFragment = new IndexLeftMenuFragment();
        }
        // Set on every call, including for a reused fragment, because a restored fragment instance
        // starts with no listener and would fail on its first click.
        mLeftMenuFragment.setLeftMenuItemSelectedListener(new IndexLeftMenuFragment.LeftMenuItemSelectedListener() {
            @Override
            public void leftMenuClick() {//关闭左侧菜单
                mDrawerLayout.closeDrawer(Gravity.LEFT);
            }

            @Override
            public void leftMenuClickToShare() {//分享
                mDrawerLayout.closeDrawer(Gravity.LEFT);
                Intent intent = new Intent();
                intent.setClass(IndexActivity.this.getBaseContext(), IndexShareViewActivity.class);
                IndexActivity.this.startActivity(intent);
            }

            @Override
            public void leftMenuClickToInbox() {//收件箱
                mDrawerLayout.closeDrawer(Gravity.LEFT);
                // Index 4 is the inbox tab in the order built in initViews.
                tabFragmentManager.setCurrent(4);
            }
        });
        // 添加左菜单
        if (isNew) {
            // Added only for a new fragment; a restored one is already in the container.
            fm.beginTransaction()
                    .add(R.id.id_left_menu_container, mLeftMenuFragment).commit();
        }
    }

    @Override
    public void initListeners(View rootView) {
        // Routes drawer slide, open, close and state changes to the four DrawerListener methods
        // below.
        mDrawerLayout.setDrawerListener(this);
        // Created on the main thread, so its messages run there. Callbacks post through handMsg,
        // and tab and badge changes happen on this thread.
        mHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what){
                    // Badge index 1 is the team tab; SHOW_REDPOINT below lights the same badge.
                    case HIDE_REDPOINT:
                        //设置底部按钮不提示
                        tabFragmentManager.hideBadge(1);
                        break;
                    case SHOW_REDPOINT:
                        //设置底部按钮提示
                        tabFragmentManager.showBadge(1);
                        break;
                    // arg1 is the target tab. For example, callBackFriendListOnCreate(4) posts
                    // arg1 = 4, and setCurrent(4) shows the inbox.
                    case SET_TABBAR_INDEX:
                        //设置底部按钮切换
                        tabFragmentManager.setCurrent(msg.arg1);
                        break;
                }
                super.handleMessage(msg);
            }
        };
    }

    @Override
    public void initParams(Bundle savedInstanceState) {

        //启动定位管理器
        HMLocationManager.sharedInstance(this).startLocationManager();

        // 初始化语言播放器
        HMTTSManager.getInstance(IndexActivity.this, PublicUtil.getResString(R.string.PUBLIC_EJTTS_PATH, IndexActivity.this));

        //初始化广播机制和播放语音
        SpotBroadCastManager.sharedInstance(this).initDataAndStartBroadcast(this);

        //监听电话状态
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // Only call-state changes are delivered to PhoneListener.
        telephonyManager.listen(new PhoneListener(this), PhoneStateListener.LISTEN_CALL_STATE);
    }


    @Override
    protected void onResume() {
        super.onResume();
        isForeground = true;
        // Registered on each resume. The message and login listeners are removed in onPause, so
        // message notifications reach only a resumed activity.
        TeamManager.shareInstance(this).regisMessageListener(this);
        TeamManager.shareInstance(this).regisLoginListener(this);
        TeamManager.shareInstance(this).regisShowFriendListListener(this);
        //判断是否显示红点
        if(TeamManager.shareInstance(this).checkUnreadMessage()){
            // The badge is re-evaluated on every return to the foreground, so it clears once the
            // unread messages have been read elsewhere.
            handMsg(SHOW_REDPOINT,-1);
            loggerUtil.info("zliu","有未读的消息");
        }else{
            handMsg(HIDE_REDPOINT,-1);
            loggerUtil.info("zliu","无消息");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cleared before the listeners are dropped, so isForeground is false while the activity is
        // paused.
        isForeground = false;
        //解除注册消息监听和登录回调
        TeamManager.shareInstance(this).unRegisMessageListener();
        TeamManager.shareInstance(this).unRegisLoginListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Undoes the registration made in initViews on the application object.
        application.setCurrentActivity(null);
        application.removeActivity(this);
        unregisterReceiver(mHomeKeyEventReceiver);

        // 释放规划逻辑中的所有资源
        HmRouteSolveManager.sharedInstance().destroyResources();
        // 停止定位管理
        HMLocationManager.sharedInstance(this).stopLocationManager();
        // 停止调用 JPush API  极光推送停止
        JPushInterface.stopPush(BaseApplication.getInstance());
        // 停止离线包下载
        try {

            // A failure to cancel is caught and printed, so exitApp below still runs.
            OfflineDataManager.getInstance(this).cancelAllOfflineDataDownload();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 结束程序
        exitApp();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request 1000 returning result 1001 shows the returned "result" extra in a toast.
        if (requestCode == 1000 && resultCode == 1001) {

            String result_value = data.getStringExtra("result");

            Toast.makeText(getApplicationContext(), "你点击了" + result_value, Toast.LENGTH_SHORT)
                    .show();
        }

        // Result code 10013 from any request switches tabs. ToIndex defaults to 2, the home tab,
        // when the extra is absent; for example, ToIndex 1 goes to the team tab.
        if (resultCode == 10013) {
            int ToIndex = data.getIntExtra("ToIndex", 2);
            handMsg(SET_TABBAR_INDEX,ToIndex);
        }
    }


    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {

    }

    @Override
    public void onDrawerOpened(View drawerView) {
        RelativeLayout relayout = (RelativeLayout) findViewById(R.id.index_main_content);
    }

    @Override
    public void onDrawerClosed(View drawerView) {

    }

    @Override
    public void onDrawerStateChanged(int newState) {

    }

    /**
     * Inflates its own copy of the home layout and wires that copy's left button to rerun
     * initLeftMenuView, which finds the existing menu fragment and only resets its listener.
     */
    public void initClick() {
        homeView = View.inflate(this, R.layout.home_fragment, null);
        ImageButton ibLeft = (ImageButton) homeView.findViewById(R.id.ibLeft);
        ibLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initLeftMenuView();
            }
        });
    }

    /**
     * 截获退出按钮
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;

        // Only the first back-key event of a press opens the confirmation dialog and is consumed.
        // Key repeats and all other keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            new AlertDialog(this).builder().setMsg("确定退出美丽牛首？").setPositiveButton("确定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Confirming calls back() from the base activity; the negative button's
                    // handler has an empty body.
                    back();
                }
            }).setNegativeButton("取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            }).show();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    public void connectToServer(Context toContext) {
        // 初始化TCP连接
        TeamSocketManager tcpSocketManager = TeamSocketManager
                .shareInstance(toContext);
        tcpSocketManager.socketConnectHost();
    }

    /**
     * Builds a message with what = tag and arg1 = value and queues it. For example,
     * handMsg(SHOW_REDPOINT, -1) leads to showBadge(1) when the Handler runs.
     */
    private void handMsg(int tag,int value){
        Message msg = new Message();
        msg.what = tag;
        msg.arg1 = value;
        mHandler.sendMessage(msg);
    }

    @Override
    public void callBackCreateTeamResult(boolean isSuccess, int sErrorMessage, String sTeamId) {

    }

    @Override
    public void callBackJoinTeamResult(boolean isSuccess, int sErrorMessage, String sTeamId) {

    }

    @Override
    public void callBackConnectTeamResult(boolean isSuccess) {
        // Only on a successful connection is TeamManager.addBufferMsg called, to send cached
        // messages.
        if(isSuccess) {
            //连接成功后把缓存里面的消息发出去
            TeamManager.shareInstance(this).addBufferMsg("1", "");
        }
    }

    @Override
    public void callBackSendPersonalMessageStatus(TeamTextMessage mMessage, TeamDefine.TEAM_MESSAGE_STATE state, String sData) {

    }

    @Override
    public void callBackSendTeamMessageStatus(TeamTextMessage mMessage, TeamDefine.TEAM_MESSAGE_STATE state, String sData) {

    }

    @Override
    public void notifyReceivedPersonalMessage(TeamTextMessage message) {
        // Plays the notification audio and lights the team-tab badge. The badge stays on until
        // onResume finds no unread messages.
        TeamManager.shareInstance(IndexActivity.this).playAudio();
        handMsg(SHOW_REDPOINT,-1);
    }

    @Override
    public void notifyReceivedTeamMessage(TeamTextMessage message) {
        // Same handling as for personal messages: audio, then the team-tab badge.
        TeamManager.shareInstance(IndexActivity.this).playAudio();
        handMsg(SHOW_REDPOINT,-1);
    }

    @Override
    public void callBackFriendListOnCreate(int index) {
        // Posted through the Handler so the tab switch runs on the main thread.
        handMsg(SET_TABBAR_INDEX,index);
    }
    /**
     * 监听Home键
     */
    private BroadcastReceiver mHomeKeyEventReceiver = new BroadcastReceiver() {
        // Key of the extra that says why system dialogs are closing; the value "homekey" marks a
        // Home press.
        String SYSTEM_REASON = "reason";
        String SYSTEM_HOME_KEY = "homekey";//按下Home键

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(SYSTEM_REASON);

                /**
                 * if user switches to another application, check if current loc is in scenic area
                 */
                if (TextUtils.equals(reason, SYSTEM_HOME_KEY)) {
                    // On a Home press while the current location is inside a scenic area, the
                    // AppBackFoword prompt is inserted into TTS playback.
                    if (HMSpotBroadcastManager.sharedInstance().isCurrentLocInSenic()) {
                        HMTTSManager.getInstance(IndexActivity.this, "").ttsInsertPlay(PublicUtil.getResString(R.string.AppBackFoword, IndexActivity.this));
                    }
                }
            }
        }
    };

}
