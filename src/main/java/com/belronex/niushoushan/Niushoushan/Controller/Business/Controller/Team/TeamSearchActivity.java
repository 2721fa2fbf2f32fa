/*
 * Shows a searchable, pull-to-refresh list of online teams and returns the picked team's name to
 * the screen that opened it. Requests go out through the TeamManager singleton, which this
 * activity joins as a search listener in initParams and leaves in onDestroy. Results come back in
 * callBackOnlineTeams. That callback and a five-second timer pass their results as numbered
 * messages to mHandler. The handler dismisses prompts, finishes the refresh or load-more gesture
 * and rebinds the adapter to teamList. handFlushType records whether the pending request is a
 * refresh (0) or a load-more (1), so the callback and the handler know which gesture to finish.
 */
package com.belronex.niushoushan.Niushoushan.Controller.Business.Controller.Team;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.belronex.hmandlib.app.BaseActivity;
import com.belronex.hmandlib.ui.SimplePrompt;
import com.belronex.hmandlib.util.Common.HMToastUtil;
import com.belronex.hmandlib.util.DebugLogUtil.HMLoggerUtil;
import com.belronex.hmandlib.util.HmNetwork.http.BaseManager;
import com.belronex.hmpulltorefreshandload.layout.PullToRefreshAndLoadLayout;
import com.belronex.hmpulltorefreshandload.view.PullableListView2;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.Team.TeamDefine;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.Team.TeamManager;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.Team.TeamSearchListener;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.Team.TeamSocketManager;
import com.belronex.niushoushan.Niushoushan.Model.Team.Team;
import com.belronex.niushoushan.Niushoushan.Public.CatchAbnormal.CatchExcep;
import com.belronex.niushoushan.Niushoushan.View.Adapters.Team.TeamSearchLvAdapter;
import com.belronex.niushoushan.Niushoushan.View.CustomViews.HMSearchEdit;
import com.belronex.niushoushan.Niushoushan.View.CustomViews.HMSearchEditListener;
import com.belronex.niushoushan.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Of the interfaces implemented, the TeamSearchListener and OnClickListener methods do the work
 * here; the TextWatcher and RequestListener methods have empty bodies.
 */
public class TeamSearchActivity extends BaseActivity implements View.OnClickListener,
        TextWatcher, TeamSearchListener, BaseManager.RequestListener {

    private Button btn_cancel;
    private Button btn_join;
    private ImageView iv_search;
    private HMSearchEdit editText_input;
    private PullToRefreshAndLoadLayout ptrl;
    private PullableListView2 mListView;
    private TeamSearchLvAdapter searchLvAdapter;
    private Context context;
    private List<Team> teamList;
    private List<Team> tempTeams;
    private Handler mHandler;
    /**
     * Message codes for mHandler: each sender sets what to one of these and the handler's switch
     * picks the UI action, so a new code needs a matching case or it falls to default and does
     * nothing.
     */
    private final int SEARCH_ERROR = 10001;
    private final int SEARCH_DATACHANGE = 10002;
    private final int SEARCH_DATACHANGE_TYPE = 10003;
    private final int SEARCH_ERROR_TYPE = 10004;
    private final int TIME_OUT = 10005;
    private final int NET_ERROR = 10006;
    private final int SYNC_HEADER = 10007;
    private final int SYNC_FOOTER = 10008;
    View view = null;
    private CatchExcep application;
    /**
     * 0 while a refresh, clear or new search is pending, 1 while a load-more is pending;
     * callBackOnlineTeams reads it and forwards it as arg1 to pick which gesture to finish.
     */
    private int handFlushType = 0;
    private TimerTask task;
    /**
     * Page size sent to the server as text; callBackOnlineTeams also parses it for the pull-up
     * check, so it must stay a numeric string.
     */
    private String REQUEST_COUNT = "10";
    /**
     * Threshold in callBackOnlineTeams: a refreshed page shorter than this is reported as having
     * no more pages.
     */
    private int REQUEST_SIZE = 10;
    /**
     * Runs the five-second loading timeout; set to null once the timeout fires or the activity is
     * destroyed.
     */
    private Timer timer = new Timer();

    private HMLoggerUtil loggerUtil = HMLoggerUtil.getLog(TeamSearchActivity.class);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //去除标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        view = View.inflate(this, R.layout.team_search_activity, null);
        context = this;
        // The same root view is passed on to initViews and initListeners, which find their
        // children through it.
        setContentView(view);
        super.onCreate(savedInstanceState);
        application = (CatchExcep) getApplication();
        application.addActivity(this);
        // initParams must run first: it creates teamList, which initViews hands to the adapter,
        // and it registers the search listener before initListeners sends the first request.
        initParams(savedInstanceState);
        initViews(view);
        initListeners(view);
    }

    @Override
    public void initViews(View view) {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        btn_cancel = (Button) view.findViewById(R.id.team_search_list_searchcancel);
        iv_search = (ImageView) view.findViewById(R.id.team_search_list_searchview_image);
        editText_input = (HMSearchEdit) view.findViewById(R.id.team_search_list_searchedit);
        editText_input.clearFocus();
        btn_join = (Button) view.findViewById(R.id.team_search_list_team_join);
        ptrl = (PullToRefreshAndLoadLayout) view.findViewById(R.id.team_search_refresh_view);
        mListView = (PullableListView2) view.findViewById(R.id.team_search_listview);
        searchLvAdapter = new TeamSearchLvAdapter(TeamSearchActivity.this, teamList);
        mListView.setAdapter(searchLvAdapter);
        // This prompt stays up until a result message or the TIME_OUT message dismisses it.
        SimplePrompt.getIntance().showLoadingMessage(TeamSearchActivity.this, "获取团队列表", true);
        // Dismiss the loading prompt after 5 seconds
        task = new TimerTask() {
            // Runs on the Timer's own thread, so it only posts TIME_OUT. mHandler is created in
            // initListeners, which onCreate calls right after this method, long before the 5000 ms
            // delay passes.
            public void run() {
                Message message = new Message();
                message.what = TIME_OUT;
                mHandler.sendMessage(message);

            }
        };
        // timer starts non-null but is nulled after a timeout or in onDestroy, and a cancelled
        // Timer cannot schedule tasks, so a fresh one is made here when needed.
        if (timer == null) {
            timer = new Timer();
        }
        timer.schedule(task, 5000);

        handFlushType = 0;
    }

    @Override
    public void initListeners(View view) {
        btn_cancel.setOnClickListener(this);
        editText_input.setSearchListen(new HMSearchEditListener() {
            @Override
            public void onSearchTextChanged(CharSequence s, int start, int before, int count) {
                // The magnifier icon shows only while the field is empty.
                if (s.length() == 0) {
                    iv_search.setVisibility(View.VISIBLE);
                } else {
                    iv_search.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onSearchTextFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    closeBoard(context);
                }
            }

            @Override
            public void onClearButtonClicked() {
                loggerUtil.info("devuser", "点击清楚按钮~");
                mListView.setCanPullUp(true);
                handFlushType = 0;
                // Sends the same first-page request as the initial load at the end of
                // initListeners, with pull-up re-enabled.
                TeamManager.shareInstance(TeamSearchActivity.this).getOnlineTeamListByName("-1",
                        REQUEST_COUNT, "-1", "0");
            }
        });
        ptrl.setOnRefreshListener(new PullToRefreshAndLoadLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshAndLoadLayout pullToRefreshAndLoadLayout) {
                handFlushType = 0;

                String status = "-1";

                // With the socket down nothing is requested, and NET_ERROR only shows a toast, so
                // this path does not finish the refresh gesture.
                if (!TeamSocketManager.shareInstance(TeamSearchActivity.this).getScocketIsConnected()) {
                    handMessage(NET_ERROR);
                    return;
                } else {
                    String content = editText_input.getText().toString();
                    if (content.length() == 0) {
                        // An empty field is sent as "-1", the same name value that the initial and
                        // clear-button requests use.
                        content = "-1";
                    }
                    // The last two arguments are the fixed "-1" and "0" here, against lastTeamId
                    // and "1" in onLoadMore.
                    TeamManager.shareInstance(TeamSearchActivity.this)
                            .getOnlineTeamListByName(content, REQUEST_COUNT, status, "0");
                }
            }

            @Override
            public void onLoadMore(PullToRefreshAndLoadLayout pullToRefreshAndLoadLayout) {
                handFlushType = 1;
                String lastTeamId = "-1";
                // lastTeamId marks where the next page starts, and it stays "-1" for an empty
                // list; with 10 teams loaded, the ID of teamList.get(9) is sent.
                if (teamList.size() > 0) {
                    lastTeamId = teamList.get(teamList.size() - 1).getTeamID();
                }
                if (!TeamSocketManager.shareInstance(TeamSearchActivity.this)
                        .getScocketIsConnected()) {
                    handMessage(NET_ERROR);
                    return;
                } else {
                    String content = editText_input.getText().toString();
                    if (content.length() == 0) {
                        content = "-1";
                    }
                    TeamManager.shareInstance(TeamSearchActivity.this).getOnlineTeamListByName(
                            content, REQUEST_COUNT, lastTeamId, "1");
                }
            }
        });
        editText_input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean isOver;
                // Both the keyboard's search action and an Enter key start a search; event can be
                // null for editor actions, which the null check allows for.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    isOver = true;
                    if (!TeamSocketManager.shareInstance(TeamSearchActivity.this)
                            .getScocketIsConnected()) {
                        handMessage(NET_ERROR);
                        return true;
                    }
                    String searchContext = editText_input.getText().toString();
                    // An empty query is rejected with a toast but still returns true, so the
                    // action counts as handled.
                    if (searchContext.length() < 1) {
                        HMToastUtil.showLongToast(TeamSearchActivity.this,
                                "搜索内容不能为空!");
                        return true;
                    }
                    //自定义的网络搜索
                    SimplePrompt.getIntance().showLoadingMessage(TeamSearchActivity.this, "正在搜索...", true);
                    closeBoard(context);
                    tempTeams.clear();
                    // Pull-up stays off until callBackOnlineTeams gets a page whose size is a
                    // multiple of REQUEST_COUNT.
                    mListView.setCanPullUp(false);
                    handFlushType = 0;
                    TeamManager.shareInstance(TeamSearchActivity.this)
                            .getOnlineTeamListByName(editText_input.getText().toString(), REQUEST_COUNT, "-1", "0");

                } else
                    isOver = false;
                return isOver;
            }
        });
        // Built on the main thread during onCreate, so messages from the timer thread and from
        // manager callbacks are handled on the UI thread, where views and the adapter may be
        // changed.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case SEARCH_ERROR:
                        SimplePrompt.getIntance().dismiss();
                        // Rebinds rather than only notifying, because callBackOnlineTeams replaces
                        // the teamList object on a refresh.
                        searchLvAdapter.setMDataList(teamList);
                        searchLvAdapter.notifyDataSetChanged();
                        HMToastUtil.showLongToast(TeamSearchActivity.this,
                                "未能搜索到团队!");
                        break;
                    case SEARCH_DATACHANGE:
                        SimplePrompt.getIntance().dismiss();
                        searchLvAdapter.setMDataList(teamList);
                        searchLvAdapter.notifyDataSetChanged();
                        closeBoard(context);
                        break;
                    case SEARCH_DATACHANGE_TYPE:
                        SimplePrompt.getIntance().dismiss();
                        int type = msg.arg1;
                        int hasMore = msg.arg2;
                        if (type == 0) {
                            // The second argument is true when hasMore is not 1. A refresh that
                            // returned 4 teams, fewer than REQUEST_SIZE, arrives with hasMore 0
                            // and calls refreshFinish(0, true).
                            ptrl.refreshFinish(0, hasMore != 1);
                        } else {
                            if (hasMore != 1) {
                                ptrl.loadmoreFinish(0, true);
                            } else {
                                ptrl.loadmoreFinish(0, false);
                            }
                        }
                        searchLvAdapter.setMDataList(teamList);
                        searchLvAdapter.notifyDataSetChanged();
                        break;
                    case SEARCH_ERROR_TYPE:
                        SimplePrompt.getIntance().dismiss();
                        // arg1 carries handFlushType at the time of the failure;
                        // callBackOnlineTeams sends this code only with 1, so the load-more branch
                        // is the one reached.
                        type = msg.arg1;
                        if (type == 1) {
                            ptrl.loadmoreFinish(1, false);
                        } else {
                            ptrl.refreshFinish(0, true);
                            if (editText_input.getText().toString().length() > 0) {
                                HMToastUtil.showLongToast(TeamSearchActivity.this,
                                        "未能搜索到团队!");
                            }
                        }
                        break;
                    case TIME_OUT:
                        SimplePrompt.getIntance().dismiss();
                        // Cancels both timer and task and clears their references, so onDestroy
                        // and a later initViews see null.
                        if (null != timer) {
                            timer.cancel();
                            timer = null;
                        }
                        if (null != task) {
                            task.cancel();
                            task = null;
                        }
                        break;
                    case SYNC_HEADER:
                        // Sent together with SYNC_FOOTER when a refresh finds no data, so both the
                        // header and the footer gesture are finished.
                        ptrl.refreshFinish(0, true);
                        break;
                    case SYNC_FOOTER:
                        ptrl.loadmoreFinish(1, true);
                        break;
                    case NET_ERROR:
                        HMToastUtil.showShortToast(TeamSearchActivity.this,
                                "与服务器连接已断开，请稍后再试");
                        break;
                    default:
                        break;
                }
                super.handleMessage(msg);
            }
        };
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position is used directly as an index into teamList, the list the adapter was
                // last given.
                String teamName = teamList.get(position).getTeamName();
                Intent intentBack = getIntent();
                intentBack.putExtra("teamName", teamName);
                // The launching intent is reused to carry teamName back under result code 100.
                setResult(100, intentBack);
                back();
            }
        });

        // Initial load of the first page, sent only after mHandler and every listener exist, so
        // the result can be posted and shown.
        TeamManager.shareInstance(TeamSearchActivity.this)
                .getOnlineTeamListByName("-1", REQUEST_COUNT, "-1", "0");
    }

    @Override
    public void initParams(Bundle savedInstanceState) {
        teamList = new ArrayList<>();
        tempTeams = new ArrayList<>();
        // Registered before the first request in initListeners; onDestroy unregisters it.
        TeamManager.shareInstance(TeamSearchActivity.this).regisSearchListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.team_search_list_searchcancel:
                back();
                break;
            case R.id.team_search_list_team_join:
                back();
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    /**
     * Posts a bare message code. Callers run after initListeners, so mHandler is already set.
     */
    private void handMessage(int type) {
        Message msg = new Message();
        msg.what = type;
        mHandler.sendMessage(msg);
    }

    private void dealWithSearchNull() {
        Message msg = new Message();
        msg.what = SEARCH_ERROR;
        mHandler.sendMessage(msg);
    }

    private void dealWithNameSearchResultChange() {
        Message msg = new Message();
        msg.what = SEARCH_DATACHANGE;
        mHandler.sendMessage(msg);
    }

    /**
     * type is handFlushType (0 for a refresh, 1 for a load-more) and hasMore is 1 when another
     * page may exist; they travel in arg1 and arg2.
     */
    private void dealWithSearchResultChange(int type, int hasMore) {
        Message msg = new Message();
        msg.what = SEARCH_DATACHANGE_TYPE;
        msg.arg1 = type;
        msg.arg2 = hasMore;
        mHandler.sendMessage(msg);
    }

    private void dealWithSearchNull(int type) {
        Message msg = new Message();
        msg.what = SEARCH_ERROR_TYPE;
        msg.arg1 = type;
        mHandler.sendMessage(msg);
    }


    @Override
    public void requestNewDataListener(BaseManager.RequestResultCode resultCode) {

    }

    @Override
    public void requestMoreDataListener(BaseManager.RequestResultCode resultCode) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        application.setCurrentActivity(null);
        application.removeActivity(this);
        TeamManager.shareInstance(TeamSearchActivity.this).unRegisSearchListener();
        // Cancels a timeout that has not fired yet, so its task cannot post to the handler after
        // the activity is gone.
        if (timer != null) {
            timer.cancel();
            timer = null;
            loggerUtil.info("devuser", "定时器取消");
        }
    }

    @Override
    public void callBackOnlineTeams(boolean successed, String sErrorMessage,
                                    List<Team> teams, TeamDefine.REQUEST_TEAMLIST_TYPE type) {

        if (successed) {
            // Pull-up is re-enabled when the size of the returned page is a multiple of 10.
            // For example, 10 re-enables it and 3 leaves it as it was.
            if (teams.size() % Integer.parseInt(REQUEST_COUNT) == 0) {
                mListView.setCanPullUp(true);
            }
            // A refresh replaces the list: the old list is emptied, then teamList takes the
            // callback's own list object, so later load-more appends go into that list.
            if (type == TeamDefine.REQUEST_TEAMLIST_TYPE.REQUEST_TEAMLIST_TYPE_REFRESH) {
                teamList.clear();
                teamList = teams;
                // A refresh of 7 teams is below REQUEST_SIZE 10, so hasMore 0 tells the handler
                // there is nothing more to load; exactly 10 teams gives hasMore 1.
                if (teamList.size() < REQUEST_SIZE) {
                    dealWithSearchResultChange(handFlushType, 0);
                } else {
                    dealWithSearchResultChange(handFlushType, 1);
                }
            } else if (type == TeamDefine.REQUEST_TEAMLIST_TYPE.REQUEST_TEAMLIST_TYPE_MORE) {
                for (int i = 0; i < teams.size(); i++) {
                    teamList.add(teams.get(i));
                }
                // A load-more reports hasMore 1 whatever the size of the page.
                dealWithSearchResultChange(handFlushType, 1);
            }
        } else {
            // Trace for noData: with text in the field, a refresh always ends with an empty list
            // and the not-found toast, whether or not teams were shown before. With an empty field
            // the current list is kept. A load-more only finishes the footer, unless the list was
            // already empty.
            if (sErrorMessage.equals("noData")) {
                if (editText_input.getText().toString().length() > 0
                        && teamList.size() == 0) {
                    teamList.clear();
                    dealWithSearchNull();
                }
                if (handFlushType == 0) {
                    handMessage(SYNC_HEADER);
                    handMessage(SYNC_FOOTER);
                }
                if (handFlushType == 0 && teamList.size() > 0
                        && editText_input.getText().toString().length() > 0) {
                    teamList.clear();
                    dealWithSearchNull();
                }
                // Reaches SEARCH_ERROR_TYPE with arg1 1, which calls loadmoreFinish(1, false).
                if (handFlushType == 1) {
                    dealWithSearchNull(handFlushType);
                }
            } else {
                // Any other failure message rebinds the current list and shows the not-found
                // toast; no gesture is finished on this path.
                dealWithSearchNull();
            }
        }
    }

    /**
     * Hides the soft keyboard through the input method service. It is called on focus loss,
     * before a search, and after a name-search data change.
     */
    public static void closeBoard(Context mcontext) {
        InputMethodManager imm = (InputMethodManager) mcontext
                .getSystemService(INPUT_METHOD_SERVICE);
        // Every call in this class passes the activity, so this branch, which hides the keyboard
        // from the decor view's window token, is the one taken.
        if (mcontext instanceof Activity) {
            imm.hideSoftInputFromWindow(((Activity) mcontext).getWindow().getDecorView()
                    .getWindowToken(), 0);
        } else {
            // A context that is not an Activity has no window token to pass, so the keyboard state
            // is toggled instead.
            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
