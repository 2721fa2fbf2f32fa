/*
 * Provides the team entry screen, where the user either creates a team or joins one from a team
 * name, a password and a nickname, or goes straight to the friend list when already in a team.
 * Button clicks validate the input and call TeamManager's createTeam or addTeam, then start a
 * 5-second timeout timer. TeamManager reports results through the TeamLoginListener callbacks,
 * which hold the listener only between onResume and onPause. Timer tasks and callbacks never touch
 * views; each posts a Message to mHandler, which dismisses the loading prompt, shows toasts or
 * opens TeamFriendListActivity. The shared state is the timer fields, currentTeam and the cached
 * root view.
 */
package com.belronex.niushoushan.Niushoushan.Controller.Business.Controller.Team;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belronex.hmandlib.ui.SimplePrompt;
import com.belronex.hmandlib.util.Common.HMToastUtil;
import com.belronex.hmandlib.util.DebugLogUtil.HMLoggerUtil;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.Team.TeamDefine;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.Team.TeamLoginListener;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.Team.TeamManager;
import com.belronex.niushoushan.Niushoushan.Controller.CoreController.Manager.LanguageManager.LanguageManager;
import com.belronex.niushoushan.Niushoushan.Model.Team.Team;
import com.belronex.niushoushan.Niushoushan.Public.PublicUtil;
import com.belronex.niushoushan.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Serves as its own click, touch and team-login listener, so one instance receives button clicks,
 * root-view touches and TeamManager's create and join results.
 */
public class TeamLoginFragment extends Fragment implements View.OnClickListener,TeamLoginListener ,View.OnTouchListener{
    /**
     * Inflated once and kept across view recreation, so the views, their listeners and mHandler
     * are set up only on the first onCreateView.
     */
    private View mRootView;
    private Button btn_search;
    private TextView tv_navi_title;
    private Button btn_create;
    private Button btn_join;
    private EditText et_teamname;
    private EditText et_teampwd;
    private EditText et_nickname;
    private ImageView bg_iv;
    private RelativeLayout InputView;
    /**
     * Created in initListener on the thread running onCreateView; timer tasks run on their own
     * threads and only post here, so every UI change happens on this handler's thread.
     */
    private Handler mHandler;
    /**
     * Message codes; each value chosen as msg.what picks one branch in mHandler. TIME_OUT belongs
     * to the 2-second entry check, ADD_TIME_OUT and CREATE_TIME_OUT to the 5-second request
     * timeouts.
     */
    private final int TEAM_CREAT_SUCCESS = 10001;              //创建小组成功
    private final int TEAM_JOIN_SUCCESS  = 10002;              //加入小组成功
    private final int TEAM_CREAT_FAIL    = 10003;              //创建小组失败
    private final int TEAM_JOIN_FAIL     = 10004;              //加入小组失败
    private final int TEAM_ALREADY_CREATE = 10005;            //小组已经存在
    private final int TIME_OUT              = 10006;            //进入页面检测超时
    private final int ADD_TIME_OUT          = 10007;            //加入小组超时
    private final int CREATE_TIME_OUT       = 10008;            //创建小组超时
    private int temp;
    private Team currentTeam;
    private HMLoggerUtil loggerUtil = HMLoggerUtil.getLog(TeamLoginFragment.class);
    /**
     * Entry-check timer, paired with task. Each timer field is set to null after cancel, because a
     * cancelled java.util.Timer throws IllegalStateException on a later schedule and a new one
     * must be created.
     */
    private Timer timer;
    private TimerTask task;
    private Timer addTimer;                                     //加入小组计时器
    private Timer createTimer;                                  //创建小组计时器
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ADJUST_PAN shifts the window so the focused field stays above the soft keyboard instead
        // of resizing the layout.
        getActivity().getWindow().setSoftInputMode( WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);    //遮挡键盘顶起输入框

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Only the first call inflates and wires the views; later calls reuse them, so the edit
        // texts keep their state apart from what setTeamInfo clears.
        if(null == mRootView){
            mRootView = inflater.inflate(R.layout.team_login_fragment,container,false);
            initView();
            initListener();
        }
        // A view can have only one parent, so the cached root is detached from its old container
        // before being returned; adding it again while attached would throw.
        ViewGroup parent = (ViewGroup) mRootView.getParent();
        if(parent != null){
            parent.removeView(mRootView);
        }

        // The prompt closes at once if the socket is already connected; otherwise it stays until
        // the in-team branch or the TIME_OUT message closes it.
        SimplePrompt.getIntance().showLoadingMessage(getActivity(), "检查网络...", true);
        if(TeamManager.shareInstance(getActivity()).getSocketIsConnected()){
            SimplePrompt.getIntance().dismiss();
        }
        // Already in a team: the last login team's name and id go to the friend list, and no entry
        // timer is started.
        if(TeamManager.shareInstance(getActivity()).checkIsInTeam()){             //已加入小组,直接跳转
            SimplePrompt.getIntance().dismiss();
            loggerUtil.info("zliu","Index中已加入团队！");
            Team team = TeamManager.shareInstance(getActivity()).getLastLoginTeam();
            Intent teamLoginIntent = new Intent(getActivity(), TeamFriendListActivity.class);
            teamLoginIntent.putExtra("teamNameTitle",team.getTeamName());
            teamLoginIntent.putExtra("teamId",team.getTeamID());
            startActivity(teamLoginIntent);
        }else
        {
            {                                                                        //2s后检测超时
                 // Runs on the timer thread and only posts TIME_OUT; after 2000 ms the handler
                 // closes the prompt whether or not the socket has connected.
                 task  = new TimerTask() {
                    @Override
                    public void run() {
                        Message m = new Message();
                        m.what = TIME_OUT;
                        mHandler.sendMessage(m);
                    }
                };
                if(timer == null){
                    timer = new Timer();
                }
                 timer.schedule(task, 2000);                                                 //2s后


            }
            loggerUtil.info("zliu","Index未加入团队!");
        }
        // Clears team name and password on every view creation; the nickname is left as typed.
        setTeamInfo();
        return mRootView;
    }
    public void initView(){
        btn_search = (Button)mRootView.findViewById(R.id.team_login_search_button);
        tv_navi_title = (TextView)mRootView.findViewById(R.id.team_login_navibar_title);
        tv_navi_title.setText(LanguageManager.getInstance(getActivity()).stringWithName("L_TEAM"));
        btn_create = (Button)mRootView.findViewById(R.id.team_login_create_btn);
        btn_join = (Button)mRootView.findViewById(R.id.team_login_join_btn);

        et_teamname = (EditText)mRootView.findViewById(R.id.team_login_inputname_edittext);
        et_teampwd = (EditText)mRootView.findViewById(R.id.team_login_inputpwd_edittext);
        et_nickname = (EditText)mRootView.findViewById(R.id.team_login_inputnick_edittext);
        bg_iv =(ImageView)mRootView.findViewById(R.id.team_loading_bg);
        bg_iv.setImageBitmap(PublicUtil.decodeSampledBitmapFromResource(getResources(), R.drawable.team_login_bg, 4));

        InputView = (RelativeLayout)mRootView.findViewById(R.id.team_login_scrollview);
    }

    public void initListener(){
        btn_search.setOnClickListener(this);
        btn_create.setOnClickListener(this);
        btn_join.setOnClickListener(this);
        // Touches on the root view reach onTouch, which hides the keyboard when the user taps
        // outside a field.
        mRootView.setOnTouchListener(this);
        et_teamname.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Length counts UTF-16 chars. Typing an 11th char, "abcdefghijk" becomes
                // "abcdefghij"; setText runs this watcher again, and that pass finds 10 chars and
                // does nothing.
                if(et_teamname.getText().toString().length() > 10 ){
                    et_teamname.setText(et_teamname.getText().toString().substring(0, 10));
                    HMToastUtil.showShortToast(getActivity(), "团队名不能超过10个字符");
                }
                // Runs after truncation in the same pass; any char that containsEmoji flags
                // empties the whole field, not just that char.
                if(containsEmoji(et_teamname.getText().toString())){
                    HMToastUtil.showShortToast(getActivity(),"团队名不能包含表情");
                    et_teamname.setText("");
                }
            }
        });
        et_nickname.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The nickname has no length limit, only the emoji check that clears the field.
                if(containsEmoji(et_nickname.getText().toString())){
                    HMToastUtil.showShortToast(getActivity(),"昵称不能包含表情");
                    et_nickname.setText("");
                }
            }
        });
        et_teampwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Same truncate-and-rerun pattern as the team name, with a 12-char limit: a
                // 13-char entry is cut to its first 12.
                if(et_teampwd.getText().toString().length() > 12 ){
                    et_teampwd.setText(et_teampwd.getText().toString().substring(0, 12));
                    HMToastUtil.showShortToast(getActivity(), "密码不能超过12个字符");

                }

            }
        });

        et_teampwd.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
               // IME_NULL also covers the hardware Enter key, so the keyboard hides whether the
               // user presses the IME's Go action or Enter.
               if( actionId == EditorInfo.IME_ACTION_GO
                    || actionId == EditorInfo.IME_NULL ){
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(et_teampwd.getWindowToken(), 0);
            }
                // Returning false leaves the event unconsumed, so the editor's default action
                // handling still runs.
                return false;
            }
        });
        mHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                int what = msg.what;
                switch (what){
                    // currentTeam was set by callBackCreateTeamResult before this message was
                    // posted, so its name and id are ready here.
                    case TEAM_CREAT_SUCCESS:
                        SimplePrompt.getIntance().dismiss();
                        Intent teamListIntent = new Intent(getActivity(),TeamFriendListActivity.class);
                        teamListIntent.putExtra("teamNameTitle",currentTeam.getTeamName());
                        teamListIntent.putExtra("teamId",currentTeam.getTeamID());
                        startActivity(teamListIntent);
                        // The pending create timeout is not cancelled here; the input fields are
                        // cleared so they are empty on return to this screen.
                        setTeamInfo();

                        break;
                    case TEAM_JOIN_SUCCESS:
                        SimplePrompt.getIntance().dismiss();
                        Intent teamLoginIntent = new Intent(getActivity(),TeamFriendListActivity.class);
                        teamLoginIntent.putExtra("teamNameTitle",currentTeam.getTeamName());
                        teamLoginIntent.putExtra("teamId", currentTeam.getTeamID());
                        startActivity(teamLoginIntent);
                        setTeamInfo();

                        break;
                    case TEAM_CREAT_FAIL:
                        // Each failure cancels the pending request timeout, so the failure toast
                        // is not followed by a network-error toast 5 seconds later.
                        cancelRequestTimers();
                        SimplePrompt.getIntance().dismiss();
                        HMToastUtil.showLongToast(getActivity(), "创建团队失败");
                        break;
                    case TEAM_JOIN_FAIL:
                        cancelRequestTimers();
                        SimplePrompt.getIntance().dismiss();
                        HMToastUtil.showLongToast(getActivity(), "加入团队失败");
                        break;
                    case TEAM_ALREADY_CREATE:
                        cancelRequestTimers();
                        SimplePrompt.getIntance().dismiss();
                        HMToastUtil.showLongToast(getActivity(), "团队已存在");
                        break;
                    // The 2-second entry check only cancels its timer and closes the prompt; no
                    // error is shown.
                    case TIME_OUT:
                        if(null != timer){
                            timer.cancel();
                            timer = null;
                        }
                        SimplePrompt.getIntance().dismiss();
                        break;
                    case ADD_TIME_OUT:

                        if(null != addTimer){
                            addTimer.cancel();
                            addTimer = null;
                        }
                        SimplePrompt.getIntance().dismiss();
                        // The toast appears only while not in a team, so a timeout that fires
                        // after a successful join stays silent.
                        if(!TeamManager.shareInstance(getActivity()).checkIsInTeam()){
                            HMToastUtil.showShortToast(getActivity(),"网络异常，请稍后再试!");
                        }

                        break;
                    case CREATE_TIME_OUT:
                        if(null != createTimer){
                            createTimer.cancel();
                            createTimer = null;
                        }
                        SimplePrompt.getIntance().dismiss();
                        if(!TeamManager.shareInstance(getActivity()).checkIsInTeam()){
                            HMToastUtil.showShortToast(getActivity(),"网络异常，请稍后再试!");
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
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.team_login_search_button:
                Intent searchIntent = new Intent();
                searchIntent.setClass(getActivity(), TeamSearchActivity.class);
                // Uses request code 100; onActivityResult does not check requestCode, it checks
                // resultCode 100.
                startActivityForResult(searchIntent,100);
                break;
            case R.id.team_login_create_btn:
                String teamCreateName  = et_teamname.getText().toString();
                String teamCreatePwd   = et_teampwd.getText().toString();
                String teamCreateNick  = et_nickname.getText().toString();
                // getMyInputInfo shows its own toast on failure, and then no request or timer is
                // started.
                if(getMyInputInfo()){
                    SimplePrompt.getIntance().showLoadingMessage(this.getActivity(), "正在创建...", true);
                    TeamManager.shareInstance(getActivity()).createTeam(teamCreateNick, teamCreateName, teamCreatePwd);
                    {                                                                           //五秒后创建超时
                        TimerTask createTask  = new TimerTask() {
                            @Override
                            public void run() {
                                Message m = new Message();
                                m.what = CREATE_TIME_OUT;
                                mHandler.sendMessage(m);
                            }
                        };
                        // Cancels both request timers before scheduling, so only the latest
                        // request's timeout is pending; the cancelled timer is gone and a new one
                        // is created.
                        cancelRequestTimers();
                        if(createTimer == null){
                            createTimer = new Timer();
                        }
                        createTimer.schedule(createTask, 5000);
                    }
                }
                break;
            case R.id.team_login_join_btn:
                String createName  = et_teamname.getText().toString();
                String createPwd   = et_teampwd.getText().toString();
                String createNick  = et_nickname.getText().toString();
                if(getMyInputInfo()){
                    SimplePrompt.getIntance().showLoadingMessage(this.getActivity(), "正在加入...", true);
                    TeamManager.shareInstance(getActivity()).addTeam(createNick, createName, createPwd);

                    {                                                                           //五秒后加入超时
                        TimerTask task = new TimerTask() {
                            @Override
                            public void run() {
                                Message m = new Message();
                                m.what = ADD_TIME_OUT;
                                mHandler.sendMessage(m);
                            }
                        };
                        // Same as the create path, but ADD_TIME_OUT is posted after 5000 ms on
                        // addTimer.
                        cancelRequestTimers();
                        if(addTimer == null ){
                            addTimer = new Timer();
                        }
                        addTimer.schedule(task,5000);

                    }

                }

                break;
            default:
                break;
        }
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregistering here and registering in onResume means result callbacks reach this
        // fragment only while it is resumed; the timers are cancelled too so no timeout runs while
        // paused.
        TeamManager.shareInstance(getActivity()).unRegisLoginListener();
        TeamManager.shareInstance(getActivity()).unRegisMySelfChangeListener();
        if(null != timer){
            timer.cancel();
            timer = null;
        }
        cancelRequestTimers();
    }

    @Override
    public void onStart() {
        super.onStart();
    }


    @Override
    public void onResume() {
        super.onResume();

        // Pairs with unRegisLoginListener in onPause; registering each time the fragment resumes
        // restores callbacks after another screen was shown.
        TeamManager.shareInstance(getActivity()).regisLoginListener(this);                  //注册登录监听

    }
    /**
     * Wraps the status code in a Message for mHandler; it has the same body as
     * dealWithTeamResultChange.
     */
    private void dealWithTeamNull(int status) {
        Message m = new Message();
        m.what = status;
        mHandler.sendMessage(m);

    }
    private void dealWithTeamResultChange(int status) {
        Message m = new Message();
        m.what = status;
        mHandler.sendMessage(m);
    }
    /**
     * Cancels only the join and create timeouts; the 2-second entry timer is handled by TIME_OUT
     * and onPause.
     */
    private void cancelRequestTimers() {
        if(null != addTimer){
            addTimer.cancel();
            addTimer = null;
        }
        if(null != createTimer){
            createTimer.cancel();
            createTimer = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        loggerUtil.info("zliu","执行OnActivityResult");
        // A result code of 100 marks a team picked in TeamSearchActivity; its "teamName" extra
        // fills the team name field.
        if(resultCode == 100){
            if(data.getStringExtra("teamName") != null || data.getStringExtra("teamName") != ""){
                et_teamname.setText(data.getStringExtra("teamName"));                    //设置成员搜索的teamName
            }
            // The password is cleared and focused so the user next enters the password of the team
            // just picked.
            et_teampwd.setText("");
            et_teampwd.requestFocus();
        }

    }


    @Override
    public void callBackCreateTeamResult(boolean isSuccess, int sErrorMessage,String teamId) {
        if(isSuccess){
            currentTeam = TeamManager.shareInstance(getActivity()).getTeamById(teamId);
            dealWithTeamResultChange(TEAM_CREAT_SUCCESS);
        }else
        {
            // Only the FAILD code goes to TEAM_CREAT_FAIL. Any other failure code is shown as "team
            // already exists".
            if(sErrorMessage == TeamDefine.CREATETEAM_ERRORCODE.CREATETEAM_ERRORCODE_FAILD.getIndex()){
                dealWithTeamNull(TEAM_CREAT_FAIL);
            }else
            {
                dealWithTeamNull(TEAM_ALREADY_CREATE);
            }

        }
    }

    @Override
    public void callBackJoinTeamResult(boolean isSuccess, int errorCode,String teamId) {
        if(isSuccess){
            // Join failures all map to TEAM_JOIN_FAIL; errorCode is not inspected.
            currentTeam = TeamManager.shareInstance(getActivity()).getTeamById(teamId);
            dealWithTeamResultChange(TEAM_JOIN_SUCCESS);
        }else {
            dealWithTeamNull(TEAM_JOIN_FAIL);
        }
    }

    @Override
    public void callBackConnectTeamResult(boolean isSuccess) {

    }


    /**
     * Checks run in a fixed order and only the first failing one shows a toast: all three empty,
     * then name, password, nickname, then network. Returns true only when every check passes.
     */
    private boolean getMyInputInfo() {
        boolean isNormal = true;
        String teamCreateName  = et_teamname.getText().toString();
        String teamCreatePwd   = et_teampwd.getText().toString();
        String teamCreateNick  = et_nickname.getText().toString();

        // A combined message is shown only when all three fields are empty; with just one filled,
        // for example only the name, the password check fires next.
        if((teamCreateName.length() == 0 || teamCreateName == null)
                &&(teamCreatePwd.length() ==0 || teamCreatePwd == null)
                &&(teamCreateNick.length() == 0 || teamCreateNick == null)) {
            HMToastUtil.showShortToast(getActivity(), "团队名、昵称、密码不能为空");
            isNormal = false;
        }else if(teamCreateName.length() == 0 || teamCreateName == null )
        {
            HMToastUtil.showShortToast(getActivity(),"团队名不能为空");
            isNormal = false;
        }else if (teamCreatePwd.length() == 0 || teamCreatePwd == null)
        {
            HMToastUtil.showShortToast(getActivity(), "密码不能为空");
            isNormal = false;
        }else if(teamCreateNick.length() == 0 || teamCreateNick == null)
        {
            HMToastUtil.showShortToast(getActivity(), "昵称不能为空");
            isNormal = false;
        }else if(!PublicUtil.checkNetValidOrNot(this.getActivity())){
                HMToastUtil.showShortToast(getActivity(), "当前网络不佳");
                isNormal = false;
        }
        return isNormal;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // Hides the keyboard whenever the input method is active; returning false leaves the touch
        // unconsumed for other handling.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        boolean isOpen=imm.isActive();
        if(isOpen)
        {
            //隐藏键盘
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
        return false;
    }

    /**
     * Resets name and password but not nickname, both when the view is created and after a
     * successful create or join.
     */
    private void setTeamInfo(){
        et_teamname.setText("");
        et_teampwd.setText("");
    }

    /**
     * Returns true as soon as one char falls outside the ranges isEmojiCharacter accepts. An emoji
     * stored as a surrogate pair has chars in 0xD800–0xDFFF, outside every range, so it returns
     * true; plain letters and CJK text return false.
     */
    public static boolean containsEmoji(String source) {
        int len = source.length();
        for (int i = 0; i < len; i++) {
            char codePoint = source.charAt(i);
            if (!isEmojiCharacter(codePoint)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Accepts NUL, tab, line feed, carriage return, 0x20–0xD7FF and 0xE000–0xFFFD. Despite its
     * name, a true result means the char counts as allowed, which is why containsEmoji negates it.
     */
    private static boolean isEmojiCharacter(char codePoint) {
        return (codePoint == 0x0) ||
                (codePoint == 0x9) ||
                (codePoint == 0xA) ||
                (codePoint == 0xD) ||
                ((codePoint >= 0x20) && (codePoint <= 0xD7FF)) ||
                ((codePoint >= 0xE000) && (codePoint <= 0xFFFD)) ||
                ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF));
    }

}
