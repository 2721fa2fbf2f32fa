/*
 * Runs a team chat and location feature over a socket. Requests are built as field lists (head,
 * funcode, then arguments) and sent through MobileUserManager. Replies arrive in
 * callBackReceivedMessage, which dispatches on funcode to the receive* parsers. Those parsers
 * rebuild Team and TeamUser objects in the in-memory TeamOperate store, persist owner, member and
 * message data through TeamDao, and notify whichever listener of each kind is registered. Shared
 * state is the self user, the last team ID and password, a buffer of outgoing messages awaiting a
 * send result, and two timers: one uploads the own location every 30 s while in a team, the other
 * retries auto login every 3 s after a reconnect.
 */
package com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.Team;

import com.belronex.niushoushan.R;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.Bitmap;
import android.location.Location;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.text.TextUtils;

import com.belronex.hmandlib.util.Common.HMToastUtil;
import com.belronex.hmandlib.util.DebugLogUtil.HMLoggerUtil;
import com.belronex.hmandlib.util.HmNetwork.http.BaseManager;
import com.belronex.hmandlib.util.HmNetwork.http.HttpClientManager;
import com.belronex.hmandlib.util.HmNetwork.http.HttpResponseError;
import com.belronex.hmandlib.util.HmNetwork.http.JsonRequest;
import com.belronex.hmandlib.util.HmNetwork.http.JsonResponseListener;
import com.belronex.hmmaplib.HMMap.HMLocation.HMLocationManager;
import com.belronex.hmsocketlib.MobileUserManager;
import com.belronex.hmsocketlib.message.Message;
import com.belronex.hmteamservice.TeamMessageUtils;
import com.belronex.hmteamservice.entity.TeamTextMessage;
import com.belronex.hmteamservice.entity.TeamUser;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Dao.Team.TeamDao;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.SettingManager.SettingManager;
import com.belronex.niushoushan.Niushoushan.Model.Team.Team;
import com.belronex.niushoushan.Niushoushan.Public.PublicListSort;
import com.belronex.niushoushan.Niushoushan.Public.PublicUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 团队消息管理类
 */

public class TeamManager extends BaseManager implements TeamSocketManager.TeamSocketManagerDelegate {
    /**
     * Context from the first shareInstance call; used for resources, DAOs, location, settings and
     * ringtones for the whole life of the singleton.
     */
    private Context mContext;

    /**
     * A cancelled Timer cannot schedule again, so stopUploadLocaiton nulls this field and
     * repertUploadLocation or a join reply builds a new one.
     */
    private Timer timer = new Timer();//定时器，定时发送坐标
    /**
     * Repeats autoLogin every 3 s after a reconnect; it is cancelled and nulled on a disconnect
     * and when a join reply succeeds, and rebuilt on the next reconnect.
     */
    private Timer autoLoginTimer = new Timer();
    private Notification notification = null;
    private NotificationManager notificationManager = null;
    private HMLoggerUtil loggerUtil = HMLoggerUtil.getLog(TeamManager.class);
    /**
     * In-memory store of teams and members that the receive* handlers read and update; its
     * getOneTeam result is treated as the current team throughout this class.
     */
    private TeamOperate pTeamOperate;
    /**
     * Turns one 8-field member record into a TeamUser and tells whether a chat text is a
     * gather-location message.
     */
    private TeamMessageManager pTeamMessageManager;

    /**
     * Raw list of maps with a "msgType" string and an optional "msgObject". Type "2" entries hold
     * outgoing TeamTextMessage objects waiting for their 127 send-result reply; type "1" entries
     * make doBufferMsg run autoLogin.
     */
    private ArrayList pBufferedMsg;

    /**
     * Own user in the current team, recognised in member lists by user ID "-1". It is null before
     * any create, join or member-list reply, and null again after a successful quit.
     */
    private TeamUser pTeamUserSelf;

    /**
     * Team ID set by a successful create or join reply; read by getLastLoginTeam and getExitUser.
     */
    private String sLastLoginTeamId;
    /**
     * Password of the latest createTeam or addTeam request. It is kept until the success reply so
     * that TeamDao can store it with the owner row, and autoLogin reads it back later to rejoin.
     */
    private String sLastLoginPassword;
    private List<String> pArrayNotifications;

    // 监听
    private TeamLoginListener loginListener;
    /**
     * Each listener slot holds one receiver: regis* replaces the current one and unRegis* sets it
     * to null. Callback sites check for null, so an event with no listener is dropped or handled
     * by a fallback such as playAudio or removeQuitPeople.
     */
    private TeamMatesChangeListener matesChangeListener;
    private TeamMessageListener messageListener;
    private TeamSearchListener searchListener;
    private TeamMySelfChangeListener mySelfChangeListener;
    private TeamSocketDisconnectedListener socketDisconnectedListener;
    private TeamShowFriendListListener showFriendListListener;
    private TeamGetAllTeamMatesListener getAllTeamMatesListener;

    private Thread locationThread;
    /**
     * A TimerTask can be scheduled only once, so a new auto-login task is built on every reconnect
     * instead of reusing this one.
     */
    private TimerTask autoLoginTask;
    /**
     * Location-upload task; stopUploadLocaiton cancels and nulls it so that the next
     * repertUploadLocation builds a fresh one.
     */
    private TimerTask task;

    private TeamSocketManager socketManager;
    private static TeamManager manager = null;

    /**
     * Registers this instance as the socket delegate, so TeamSocketManager delivers its connect,
     * disconnect and message callbacks to the methods below.
     */
    private TeamManager(Context context) {
        super();

        mContext = context;

        pTeamOperate = new TeamOperate();
        pTeamMessageManager = new TeamMessageManager();
        socketManager = TeamSocketManager.shareInstance(mContext);
        socketManager.registerTeamSocketDelegate(this);

        pBufferedMsg = new ArrayList();
    }

    /**
     * Creates the instance lazily under the class lock. The context passed on later calls is
     * ignored, so the first caller's context is kept for good.
     */
    public static synchronized TeamManager shareInstance(Context context) {
        if (manager == null) {
            manager = new TeamManager(context);
        }
        return manager;
    }

    public void regisLoginListener(TeamLoginListener listener) {
        loginListener = listener;
    }

    public void regisMatesChangeListener(TeamMatesChangeListener listener) {
        matesChangeListener = listener;
    }

    public void regisMessageListener(TeamMessageListener listener) {
        messageListener = listener;
    }

    public void regisSearchListener(TeamSearchListener listener) {
        searchListener = listener;
    }

    public void regisMySelfChangeListener(TeamMySelfChangeListener listener) {
        mySelfChangeListener = listener;
    }

    public void regisSocketDisconnectedListener(TeamSocketDisconnectedListener listener) {
        socketDisconnectedListener = listener;
    }

    public void regisShowFriendListListener(TeamShowFriendListListener listener) {
        showFriendListListener = listener;
    }

    public void regisGetAllTeamMatesListener(TeamGetAllTeamMatesListener listener) {
        getAllTeamMatesListener = listener;
    }

    public void unRegisLoginListener() {
        loginListener = null;
    }

    public void unRegisMatesChangeListener() {
        matesChangeListener = null;
    }

    public void unRegisMessageListener() {
        messageListener = null;
    }

    public void unRegisSearchListener() {
        searchListener = null;
    }

    public void unRegisMySelfChangeListener() {
        mySelfChangeListener = null;
    }

    public void unRegisSocketDisconnectedListener() {
        socketDisconnectedListener = null;
    }

    public void unRegisShowFriendListListener() {
        showFriendListListener = null;
    }

    public void unRegisGetAllTeamMatesListener() {
        getAllTeamMatesListener = null;
    }

    /**
     * BaseManager hooks left empty; team data here arrives through socket replies instead.
     */
    @Override
    public void requestNewDataAsync() {

    }

    @Override
    public void requestMoreDataAsync() {

    }

    /**
     * Uploads the bitmap as a multipart PNG, with the device ID, to the fileUpdateTourist
     * endpoint. On success the returned contentUrl becomes the own head image, both in memory and
     * in TeamDao.
     */
    public void updateMyselfIcon(Bitmap img) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so Android ignores the quality value of 100.
        img.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] bytes = baos.toByteArray();
        InputStream is = new ByteArrayInputStream(bytes);

        String sURL = mContext.getString(R.string.PUBLIC_REST_REQUEST_URL) + "fileUpdateTourist";

        JsonRequest jsonRequest = new JsonRequest(mContext, sURL, new JsonResponseListener() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                HMToastUtil.showShortToast(mContext, "上传成功");
                try {
                    // A reply without contentUrl throws JSONException, which is only printed, so
                    // the head icon stays as it was.
                    String contentUrl = jsonObject.getString("contentUrl");
                    // Requires pTeamUserSelf to be set, because updateMyselfHeadIcon writes to it
                    // directly.
                    updateMyselfHeadIcon(contentUrl);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(HttpResponseError httpResponseError) {
                try {
                    HMToastUtil.showShortToast(mContext, "上传头像失败");
                } catch (Exception e) {
                    loggerUtil.error("zliu", e.getMessage());
                }
            }
        }, null);

        jsonRequest.params.put("deviceid", PublicUtil.getDeviceUniqueID(mContext));
        jsonRequest.params.put("userIcon", is, "userIcon.png", "image/png");
        jsonRequest.params.setUseJsonStreamer(false);

        HttpClientManager.getInstance().upload(jsonRequest);
    }

    /**
     * Outgoing requests are field lists: head, funcode, then arguments, serialised by
     * TeamMessageUtils.makeSendMessage. Here the device name and password follow the head and
     * funcode.
     */
    public void loginOn(String deviceName, String passwd) {

        List<String> loginStr = new ArrayList<>();
        loginStr.add("0x5E");
        loginStr.add("801");
        loginStr.add(deviceName);
        loginStr.add(passwd);

        sendMsgNomalToServer(TeamMessageUtils.makeSendMessage(loginStr));
    }

    public void loginOut(String deviceName) {

        List<String> loginStr = new ArrayList<>();
        loginStr.add("0x7E");
        loginStr.add("011");
        loginStr.add(deviceName);

        sendMsgNomalToServer(TeamMessageUtils.makeSendMessage(loginStr));
    }


    /**
     * Every request in this class goes out through here, as the serialised string passed to
     * MobileUserManager.onSendMsgToClient.
     */
    private void sendMsgNomalToServer(String content) {
        MobileUserManager.getInstance().onSendMsgToClient(content);
    }

    /**
     * 功能：判断当前activity是否在运行
     *
     * @param context
     * @param className
     * @return boolean
     */
    private boolean isForeground(Context context, String className) {
        // Only the top activity of the most recent task is checked, by substring, so a className
        // such as "Chat" matches any class name containing it. On Android 5.0 and later,
        // getRunningTasks returns only the caller's own tasks.
        if (context == null || TextUtils.isEmpty(className)) {
            return false;
        }

        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
        if (list != null && list.size() > 0) {
            ComponentName cpn = list.get(0).topActivity;
            if (cpn.getClassName().contains(className)) {
                return true;
            }
        }

        return false;
    }

    /**
     * 功能：判断当前是不是经纬度的消息,判断方式是检测<!121.234535444,35.211231!>
     *
     * @param msg
     * @return 1 是，0 不是
     */
    public int isGatherTeamMsg(String msg) {
        // Example: "<!100.5,30.25!>" has length 15, passes the 12-character minimum and both
        // markers, and has its comma at index 7. That gives str3 "100.5" and str4 "30.25", both in
        // range, so the result is 1.
        int isTrue = 0;
        // Inputs shorter than 12 characters are rejected before any substring is taken.
        if (msg == "" || msg.length() < 12) {
            return isTrue;
        } else {
            String str1 = msg.substring(0, 2);

            String str2 = msg.substring(msg.length() - 2, msg.length());

            if (str1.equals("<!") && str2.equals("!>")) {
                int index = msg.indexOf(",");

                // Only the first comma counts. A part that is not a number makes
                // Double.parseDouble throw NumberFormatException, which this method does not
                // catch.
                if (index > 1 && index < msg.length() - 2) {
                    String str3 = msg.substring(str1.length(), index);

                    String str4 = msg.substring(index + 1, msg.length()
                            - str2.length());

                    // The first number must lie in 0..180 and the second in 0..90, so a negative
                    // coordinate gives 0.
                    if (Double.parseDouble(str3) >= 0
                            && Double.parseDouble(str3) <= 180
                            && Double.parseDouble(str4) >= 0
                            && Double.parseDouble(str4) <= 90) {
                        isTrue = 1;
                    }
                }
            }
        }

        return isTrue;
    }

    /**
     * Removes every "<!" and "!>" occurrence; for example, "<!100.5,30.25!>" becomes
     * "100.5,30.25".
     */
    public String getPositionFromMsg(String msg) {

        String position = new String();
        position = msg.replace("<!", "");
        position = new String(position);
        position = position.replace("!>", "");

        return position;
    }

    /**
     * Splits the stripped text on commas, so the example above yields {"100.5", "30.25"}; text
     * without a comma gives a one-element array.
     */
    public String[] getLngLaiFromString(String msg) {
        String tempStr = getPositionFromMsg(msg);
        List<String> pArray = new ArrayList<>();

        final String pattern = ",";//点用\\.
        Pattern pat = Pattern.compile(pattern);//匹配
        String[] parts = pat.split(tempStr);
        return parts;
    }

    /**
     * 实现TeamSocketManager的协议
     */
    @Override
    public void callBackSocketReConnected() {
        // Tries autoLogin once right away. If the socket manager still reports a disconnect, the
        // attempt then repeats every 3000 ms until a disconnect or a successful join cancels
        // autoLoginTimer.
        loggerUtil.info("zliu", "socketc连接成功回调...");
        autoLogin();

        loggerUtil.info("zliu", "之前登陆过，自动登录~");
        if (socketManager.getIsSocketDisConnected()) {
            loggerUtil.info("zliu", "自动登录");
            autoLoginTask = new TimerTask() {
                @Override
                public void run() {
                    autoLogin();
                }
            };

            // The disconnect and join handlers null this timer, so it is rebuilt here before
            // scheduling.
            if (autoLoginTimer == null) {
                autoLoginTimer = new Timer();
            }
            autoLoginTimer.schedule(autoLoginTask, 0, 3000);
        }
    }

    @Override
    public void callBackSocketDisConnected() {
        // Stops the auto-login retries first. It then marks self and the current team's members
        // offline in memory, tells the listener, and stops location upload so that no ticks go out
        // over the closed socket.
        loggerUtil.info("zliu", "socket断开");
        if (null != autoLoginTimer) {
            autoLoginTimer.cancel();
            autoLoginTimer = null;
        }

        if (null != autoLoginTask) {
            autoLoginTask.cancel();
            autoLoginTask = null;
        }

        TeamUser tempMyself = getMyself();
        if (tempMyself != null) {
            tempMyself.setState(0);
        }

        Team tempTeam = pTeamOperate.getOneTeam();
        if (tempTeam != null) {
            pTeamOperate.setAllUsersOffline(tempTeam.getTeamID());
        }

        if (null != socketDisconnectedListener) {
            socketDisconnectedListener.notifySocketDisconnected();
            loggerUtil.info("zliu", "socket断开回调");
        }

        stopUploadLocaiton();
    }

    @Override
    public void callBackReceivedMessage(Message message) {
        // Only frames whose head is "0x7F" are handled; null messages and other heads are dropped.
        if (null == message)
            return;

        if (!message.getMsgHead().equals("0x7F")) {
            return;
        }

        String funcode = message.getMsgFuncode();

        // Dispatches on funcode; unknown funcodes fall through to default and are ignored.
        switch (funcode) {
            case "901":
                loggerUtil.info("zliu", "socket服务器首次验证结束");
                // On the first verification the login listener hears of the connection first; the
                // buffered entries are then replayed and cleared.
                doBufferMsg(message.getMsgContent());
                doBufferMsg();
                break;

            case "115": //团队建立
                loggerUtil.info("zliu", "socket创建团队结果返回");
                receiveCreateTeamResult(message.getMsgContent());
                break;

            case "114":
                loggerUtil.info("zliu", "获取所有队员");
                receiveAllTeamMates(message.getMsgContent());
                break;

            case "116": //加入团队结果返回
                loggerUtil.info("zliu", "socket加入团队结果返回");
                receiveJoinTeamResult(message.getMsgContent());
                break;

            case "117": //更新个人信息结果返回
                loggerUtil.info("zliu", "socket更新个人信息结果返回");
                receiveModifyMyselfResult(message.getMsgContent());
                break;

            case "119": //主动退出团队
                loggerUtil.info("zliu", "socket主动退出团队结果返回");
                receiveQuitTeamResult(message.getMsgContent());
                break;

            case "118": //收到聊天消息
                loggerUtil.info("zliu", "socket收到聊天消息！");
                receiveMessageResult(message.getMsgContent());
                break;

            case "121": //队伍列表
                loggerUtil.info("zliu", "socket获取到队伍列表！");
                receiveTeamList(message.getMsgContent());
                break;

            case "122": //队友地理位置刷新
                loggerUtil.info("zliu", "socket队友位置刷新");
                receiveUserLocation(message.getMsgContent());
                break;

            case "123": //队友属性改变
                loggerUtil.info("zliu", "socket队友属性改变");
                receiveUserUpdate(message.getMsgContent());
                break;

            case "127": //主动发送消息结果
                loggerUtil.info("zliu", "socket主动发送消息结果！");
                receiveSendMessageResult(message.getMsgContent());
                break;

            case "128": //队友退出团队
                loggerUtil.info("zliu", "socket队友退出团队消息");
                receiveTeamUserQuitTeam(message.getMsgContent());
                break;

            case "129": //新增团队成员
                loggerUtil.info("zliu", "socket新增团队成员");
                receiveNewTeamUser(message.getMsgContent());

                break;

            default:
                break;
        }
    }

    /**
     * 创建团队结果返回
     *
     * @param msgs
     */
    private void receiveCreateTeamResult(List<String> msgs) {

        // Fields: 0 result code; on success, 1 team ID, 2 team name, 3 creator ID, 4 nick name, 5
        // gender, 6 place.
        if (null == msgs)
            return;

        if (msgs.size() >= 1) {
            // A non-numeric result code throws NumberFormatException out of this handler, because
            // only the success branch sits inside a try block.
            int result = Integer.parseInt(msgs.get(0));
            if (result == TeamDefine.CREATETEAM_ERRORCODE.REQUEST_ERRORCODE_OK.getIndex()) { //创建成功

                try {
                    Team myTeam = new Team();
                    TeamUser myself = new TeamUser();
                    myTeam.setTeamID(msgs.get(1));
                    myTeam.setTeamName(msgs.get(2));
                    myTeam.setCreaterID(msgs.get(3));

                    myself.setNickName(msgs.get(4));
                    myself.setGender(Integer.valueOf(msgs.get(5)));
                    // The text "null" stands for an unknown place and is shown as a fixed label.
                    if (msgs.get(6).equals("null")) {
                        myself.setWhere("未知地");
                    } else {
                        myself.setWhere(msgs.get(6));
                    }

                    myself.setHeadImage("null");
                    // User ID "-1" is the same marker the member-list parsers use to recognise
                    // self.
                    myself.setUserID("-1");
                    myself.setState(1);
                    myself.setTeamID(myTeam.getTeamID());  //必须

                    pTeamUserSelf = myself;
                    myTeam.setIsTeamMsgRead(true);
                    myTeam.setpTeamCreator(myself);
                    // After this the store holds a team, and checkIsInTeam, which counts the
                    // store's teams, lets the location ticks send.
                    pTeamOperate.addTeam(myTeam);

                    sLastLoginTeamId = myTeam.getTeamID();

                    // Starts the 30 s location upload with no initial delay.
                    repertUploadLocation();

                    TeamDao pTeamDao = new TeamDao(mContext);
                    // The date is stored as yyyyMMdd text. autoLogin later compares it with today
                    // through isNewDay, so a stored login is reused only on the same calendar day.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
                    String date = sdf.format(new Date());
                    pTeamDao.updateOwnerInfoWithJoin(myTeam.getTeamID(), myself.getNickName(),
                            myself.getHeadImage(),
                            sLastLoginPassword,
                            myTeam.getTeamName(),
                            date);

                    if (null != loginListener) {
                        loginListener.callBackCreateTeamResult(true, result, myTeam.getTeamID());
                    }

                } catch (Exception e) {
                    loggerUtil.error("zliu", "创建团队解析出错:" + e.getMessage());
                }
            } else if (result == TeamDefine.CREATETEAM_ERRORCODE.CREATETEAM_ERRORCODE_FAILD.getIndex()) {
                loggerUtil.info("zliu", "创建失败");
                if (null != loginListener) {
                    loginListener.callBackCreateTeamResult(false, result, null);
                }

            } else if (result == TeamDefine.CREATETEAM_ERRORCODE.CREATETEAM_ERRORCODE_HAVEREPEATTEAM.getIndex()) {
                loggerUtil.info("zliu", "团队已存在");
                if (null != loginListener) {
                    loginListener.callBackCreateTeamResult(false, result, null);
                }
            }
        }
    }

    /**
     * 加入团队回调
     *
     * @param listIn
     */
    private void receiveJoinTeamResult(List<String> listIn) {

        List<String> msgs = listIn;
        // Nothing is parsed, stored or started unless a login listener is registered, because the
        // method returns before reading msgs.
        if (null == loginListener)
            return;

        if (null == msgs)
            return;
        if (msgs.size() >= 1) {
            int result = Integer.parseInt(msgs.get(0));
            if (result == TeamDefine.CREATETEAM_ERRORCODE.REQUEST_ERRORCODE_OK.getIndex()) {

                try {
                    Team pTeam = new Team();
                    pTeam.setTeamID(msgs.get(1));
                    pTeam.setTeamName(msgs.get(2));
                    pTeam.setCreaterID(msgs.get(3));
                    pTeam.setIsTeamMsgRead(true);

                    // Keeps the unread team-message flag of the team already held, so a rejoin
                    // does not mark unread team chat as read.
                    Team oldTeam = pTeamOperate.getOneTeam();
                    if (oldTeam != null) {
                        pTeam.setIsTeamMsgRead(oldTeam.getIsTeamMsgRead());
                    } else {
                        pTeam.setIsTeamMsgRead(true);
                    }

                    // Fields 0 to 3 are the result and team data; member records of 8 fields
                    // follow. Example: 20 fields leave 16 after the sublist, so iUserCount is 2; a
                    // trailing group shorter than 8 is ignored by the integer division.
                    int count = msgs.size();
                    msgs = msgs.subList(4, count);
                    int allDataCount = msgs.size();
                    int iUserCount = allDataCount / 8;

                    for (int i = 0; i < iUserCount; i++) {
                        List<String> tempList = msgs.subList(i * 8, 8 * (i + 1));
                        TeamUser pTeamUser = pTeamMessageManager.BytesToTeamUser(tempList);
                        pTeamUser.setIsMessageRead(true);
                        pTeamUser.setTeamID(pTeam.getTeamID());

                        // The record marked "-1" becomes pTeamUserSelf and is not added to the
                        // member list.
                        if (pTeamUser.getUserID().equals("-1")) {
                            pTeamUserSelf = pTeamUser;
                            continue;
                        }

                        // Reuses the stored member object so its local fields survive, and only
                        // the online state is taken from the reply.
                        TeamUser pOldTeamUser = getOneUserByTeamId(pTeam.getTeamID(), pTeamUser.getUserID());
                        if (pOldTeamUser != null) {
                            pOldTeamUser.setState(pTeamUser.getState());
                            pTeamUser = pOldTeamUser;
                        } else {
                            pTeamUser.setIsMessageRead(true);
                        }
                        pTeam.addUser(pTeamUser);
                    }

                    pTeamOperate.addTeam(pTeam);

                    TeamDao pTeamDao = new TeamDao(mContext);
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
                    String date = sdf.format(new Date());
                    // pTeamUserSelf must already be set, by a "-1" record here or by an earlier
                    // reply. The owner row is written with the password kept from addTeam or
                    // createTeam and today's date.
                    pTeamDao.updateOwnerInfoWithJoin(pTeam.getTeamID(), pTeamUserSelf.getNickName(),
                            pTeamUserSelf.getHeadImage(),
                            sLastLoginPassword,
                            pTeam.getTeamName(),
                            date);

                    sLastLoginTeamId = pTeam.getTeamID();

                    if (timer == null) {
                        timer = new Timer();
                    }

                    // A completed join ends the auto-login retries started on reconnect.
                    if (null != autoLoginTimer) {
                        autoLoginTimer.cancel();
                        autoLoginTimer = null;
                    }

                    if (null != autoLoginTask) {
                        autoLoginTask.cancel();
                        autoLoginTask = null;
                    }

                    // A TimerTask may be scheduled only once, so stopping first nulls both timer
                    // and task and lets repertUploadLocation build fresh ones. A rejoin therefore
                    // restarts a single 30 s cycle instead of adding a second one.
                    stopUploadLocaiton();
                    repertUploadLocation();

                    if (null != loginListener) {
                        loginListener.callBackJoinTeamResult(true, result, sLastLoginTeamId);
                    }

                } catch (Exception e) {
                    // Parse errors are only logged, so the listener gets no join callback in that
                    // case.
                    loggerUtil.info("zliu", "加入团队解析出错:" + e.getMessage());
                }
            } else {
                // Every code other than OK is reported as a failed join, carrying that code.
                loggerUtil.info("zliu", "加入团队失败");
                if (null != loginListener) {
                    loginListener.callBackJoinTeamResult(false, result, null);
                }
            }
        }
    }


    /**
     * 获取所有队员
     */
    public void receiveAllTeamMates(List<String> listIn) {
        List<String> msgList = listIn;

        // Three header fields come before 8-field member records. Example: 19 fields give (19 - 3)
        // % 8 == 0, so the 16 remaining fields hold 2 members; any other remainder rejects the
        // whole reply.
        if ((msgList.size() - 3) % 8 != 0) {
            loggerUtil.info("zliu", "socket信息丢失，获取队友列表失败");
        } else {
            // Members are merged into the team returned by getOneTeam, because the reply carries
            // no team ID of its own.
            Team team = pTeamOperate.getOneTeam();

            int count = msgList.size();
            msgList = msgList.subList(3, count);
            int allDataCount = msgList.size();
            int iUserCount = allDataCount / 8;

            for (int i = 0; i < iUserCount; i++) {
                List<String> tempList = msgList.subList(i * 8, 8 * (i + 1));
                TeamUser pTeamUser = pTeamMessageManager.BytesToTeamUser(tempList);
                if (pTeamUser.getUserID().equals("-1")) {
                    pTeamUserSelf = pTeamUser;
                    continue;
                }

                TeamUser pOldTeamUser = getOneUserByTeamId(team.getTeamID(), pTeamUser.getUserID());
                if (pOldTeamUser != null) {
                    pOldTeamUser.setState(pTeamUser.getState());
                    pTeamUser = pOldTeamUser;
                } else {
                    // New members start as read, with a placeholder place; existing ones keep
                    // their local values and take only the new state.
                    pTeamUser.setIsMessageRead(true);
                    pTeamUser.setWhere("未知");
                }
                team.addUser(pTeamUser);
            }

            pTeamOperate.addTeam(team);

            List<TeamUser> pArrayReturn = null;
            // Sorts by state descending, then nick name ascending. PublicListSort can throw
            // NoSuchMethodException, and in that case the listener receives null.
            PublicListSort<TeamUser> sortUtil = new PublicListSort<>(TeamUser.class);

            try {
                sortUtil.addDesc("state");
                sortUtil.addAsc("nickName");
                List<TeamUser> arrayUsers = pTeamOperate.hmUserToList(team.getpUsers());

                // With no members the method returns before the listener is called.
                if (null == arrayUsers)
                    return;
                if (arrayUsers.size() < 1)
                    return;

                pArrayReturn = sortUtil.sortList(arrayUsers);

            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }

            if (null != getAllTeamMatesListener) {
                getAllTeamMatesListener.callBackNewestTeamMates(pArrayReturn);
            }
        }


    }


    /**
     * 退出团队被动和主动
     *
     * @param msgList
     */
    public void receiveQuitTeamResult(List<String> msgList) {

        // Result "0" means success. It clears self, the teams in the store, the stored last login
        // read by autoLogin and both message tables, then stops location upload.
        if (null == msgList || msgList.size() < 1)
            return;

        try {
            String isSussess = msgList.get(0);
            if (Integer.parseInt(isSussess) == 0) {
                pTeamUserSelf = null;
                pTeamOperate.removeAllTeam();
                TeamDao pTeamDao = new TeamDao(mContext);
                pTeamDao.clearLastLogin();
                deleteCacheTable();
                stopUploadLocaiton();

                if (null != mySelfChangeListener) {
                    mySelfChangeListener.callBackQuitTeam(true, null);
                }

            } else {
                if (null != mySelfChangeListener) {
                    mySelfChangeListener.callBackQuitTeam(false, "退出团队失败");
                }
            }

        } catch (Exception e) {
            // A non-numeric result code is logged here, and no quit callback follows.
            loggerUtil.error("zliu", "主动退团错误：" + e.getMessage());
        }

    }

    /**
     * 更新个人信息结果返回
     *
     * @param msgs
     */
    public void receiveModifyMyselfResult(List<String> msgs) {
        // Fields: 0 result code (0 = success), 1 nick name, 2 gender. The name and gender are
        // copied only when at least 4 fields arrive, but the owner row is rewritten from
        // pTeamUserSelf either way.
        if (Integer.parseInt(msgs.get(0)) == 0) {
            if (msgs.size() >= 4) {
                pTeamUserSelf.setNickName(msgs.get(1));
                pTeamUserSelf.setGender(Integer.parseInt(msgs.get(2)));
            }

            TeamDao pTeamDao = new TeamDao(mContext);
            pTeamDao.updateOwnerNickName(pTeamUserSelf.getNickName(), pTeamUserSelf.getGender(), pTeamUserSelf.getUserID());

            if (null != mySelfChangeListener) {
                mySelfChangeListener.callBackUpdateMyselfInfo(true, null);
            }
        } else {
            if (null != mySelfChangeListener) {
                mySelfChangeListener.callBackUpdateMyselfInfo(false, "更新失败!");
            }
        }
    }

    /**
     * 有新的队友加入
     *
     * @param msgList
     */
    public void receiveNewTeamUser(List<String> msgList) {

        // Fields: 0 user ID, 1 nick name, 2 gender, 3 longitude, 4 latitude, 5 state, 6 team ID, 7
        // head image. Replies with fewer than 8 fields are ignored.
        if (msgList.size() >= 8) {

            try {
                TeamUser newTeamUser = new TeamUser();
                newTeamUser.setUserID(String.valueOf(msgList.get(0)));
                newTeamUser.setNickName(msgList.get(1));
                newTeamUser.setGender(Integer.parseInt(msgList.get(2)));
                newTeamUser.setLongitude(msgList.get(3));
                newTeamUser.setLatitude(msgList.get(4));
                newTeamUser.setState(Integer.parseInt(msgList.get(5)));
                newTeamUser.setTeamID(msgList.get(6));
                newTeamUser.setHeadImage(msgList.get(7));
                newTeamUser.setWhere("未知");
                newTeamUser.setIsMessageRead(true);

                // The user is added to the team held locally, not to the team ID in field 6; with
                // no team held, the parsed user is dropped and no listener hears of it.
                Team pTeam = pTeamOperate.getOneTeam();
                if (pTeam != null) {
                    pTeamOperate.addOneUserByTeamId(newTeamUser, pTeam.getTeamID());
                    if (null != matesChangeListener) {
                        matesChangeListener.notifyNewUserJoined(newTeamUser, pTeam.getTeamID());
                    }
                }
            } catch (Exception e) {
                loggerUtil.error("zliu", "新的队友加入解析错误:" + e.getMessage());
            }
        }
    }

    /**
     * 团队成员退出回调
     *
     * @param msgList
     */
    public void receiveTeamUserQuitTeam(List<String> msgList) {
        // At least 2 fields are required, though only field 0, the user ID, is read.
        if (msgList.size() >= 2) {
            try {
                String userId = msgList.get(0);

                getExitUser(userId);

                // With a mates listener registered, this method leaves the member in the store and
                // only notifies the listener; without one, the member is removed at once.
                if (null != matesChangeListener) {
                    matesChangeListener.notifyUserQuited(userId, pTeamOperate.getOneTeam().getTeamID());
                } else {
                    removeQuitPeople(userId);
                    loggerUtil.info("zliu", "无人监听退团");
                }

            } catch (Exception e) {
                loggerUtil.error("zliu", "队友退团消息解析错误:" + e.getMessage());
            }
        }
    }

    /**
     * Removes the user from the team returned by getOneTeam, so a team must be held.
     */
    public void removeQuitPeople(String userId) {
        pTeamOperate.removeOneUserByTeamId(userId, pTeamOperate.getOneTeam().getTeamID());
    }


    /**
     * 队友属性改变回调
     *
     * @param msgList
     */
    public void receiveUserUpdate(List<String> msgList) {
        // Fields: 0 user ID, 1 state, 2 nick name, 3 gender, 4 place. Replies for an unknown user,
        // or with no team held, are ignored.
        if (msgList.size() >= 5) {
            try {
                String sUserId = msgList.get(0);

                Team pTeam = pTeamOperate.getOneTeam();
                if (pTeam == null) {
                    return;
                }

                TeamUser pUser = pTeamOperate.getOneUserByUserId(pTeam.getTeamID(), msgList.get(0));
                if (pUser == null) {
                    return;
                }

                // Starts from copyUserToTargetUser of the stored member and overwrites only the
                // five reply fields before updateOneUser stores the result.
                TeamUser teamUser = new TeamUser();
                pTeam.copyUserToTargetUser(pUser, teamUser);
                teamUser.setUserID(msgList.get(0));
                teamUser.setState(Integer.parseInt(msgList.get(1)));
                teamUser.setNickName(msgList.get(2));
                teamUser.setGender(Integer.parseInt(msgList.get(3)));
                teamUser.setWhere(msgList.get(4));

                TeamDao teamDao = new TeamDao(mContext);
                // The nick name and gender are also persisted, keyed by the user ID from field 0.
                teamDao.updateFriendNickName(teamUser.getNickName(), teamUser.getGender(), sUserId);

                pTeamOperate.updateOneUser(teamUser, pTeam.getTeamID());

                if (null != matesChangeListener) {
                    matesChangeListener.notifyTeamUserUpdate(teamUser, pTeam.getTeamID());
                }

            } catch (Exception e) {
                loggerUtil.error("zliu", "解析队友属性更新错误:" + e.getMessage());
            }
        }
    }

    /**
     * Fields: 0 user ID, 1 longitude, 2 latitude. Unknown users and a missing team are ignored,
     * and parse or index errors are only logged.
     */
    public void receiveUserLocation(List<String> msgList) {
        try {
            if (null != msgList) {
                String userId = msgList.get(0);

                Team pTeam = pTeamOperate.getOneTeam();
                if (pTeam == null) {
                    return;
                }

                TeamUser pUser = pTeamOperate.getOneUserByUserId(pTeam.getTeamID(), userId);
                if (pUser == null) {
                    return;
                }

                TeamUser teamUser = new TeamUser();
                pTeam.copyUserToTargetUser(pUser, teamUser);

                teamUser.setUserID(userId);
                teamUser.setLongitude(msgList.get(1));
                teamUser.setLatitude(msgList.get(2));

                pTeamOperate.updateOneUser(teamUser, pTeam.getTeamID());

                if (null != matesChangeListener) {
                    matesChangeListener.notifyTeamUserLocation(teamUser, pTeam.getTeamID());
                }
            }

        } catch (Exception e) {
            loggerUtil.error("zliu", "解析队友经纬度出错：" + e.getMessage());
        }
    }

    /**
     * 队伍中收到消息
     *
     * @param msgList
     */
    public void receiveMessageResult(List<String> msgList) {

        // Ignored while no team is held. Fields: 0 type (0 single, 1 team), 1 sender ID, 2 text, 3
        // time as yyyy-MM-dd HH:mm:ss.
        if (!checkIsInTeam())
            return;

        TeamDefine.TEAM_MESSAGE_TYPE messageType = null;
        int MESSAGE_TYPE = Integer.parseInt(msgList.get(0));
        String sUserid = msgList.get(1);
        String sMsg = msgList.get(2);
        String sTime = msgList.get(3);
        TeamTextMessage message = new TeamTextMessage();
        message.setMsgText(sMsg);
        // The message ID and the received time are both the parsed time in milliseconds, so an
        // unparseable time gives 0 for both.
        message.setMessageID(String.valueOf(getSecondTime(sTime)));
        message.setMessageType(MESSAGE_TYPE);
        message.setReceivedTimeInterval(getSecondTime(sTime));
        message.setMessageState(TeamDefine.TEAM_MESSAGE_STATE.TEAM_MESSAGE_STATE_SUCCESS.getIndex());

        if (MESSAGE_TYPE == 0) {
            messageType = TeamDefine.TEAM_MESSAGE_TYPE.TEAM_MESSAGE_TYPE_PASSIVE_SIGLE;
        } else if (MESSAGE_TYPE == 1) {
            messageType = TeamDefine.TEAM_MESSAGE_TYPE.TEAM_MESSAGE_TYPE_PASSIVE_TEAM;
        }

        // The content type is chosen from the text alone, through checkIsGatherTeamMsg.
        if (pTeamMessageManager.checkIsGatherTeamMsg(message.getMsgText())) {
            message.seteType(TeamTextMessage.CHATCONTENT_TYPE.CHATCONTENT_TYPE_LOCATION);
        } else {
            message.seteType(TeamTextMessage.CHATCONTENT_TYPE.CHATCONTENT_TYPE_TEXT);
        }

        message.setMessageType(messageType.getIndex());

        Team pTeam = pTeamOperate.getOneTeam();
        TeamUser pSender = pTeamOperate.getOneUserByUserId(pTeam.getTeamID(), sUserid);
        if (pSender == null) {
            // A sender not yet in the local member list is kept by its ID alone.
            pSender = new TeamUser();
            pSender.setUserID(sUserid);
        }
        message.setSender(pSender);
        message.setTeamID(pTeam.getTeamID());
        message.setTeamName(pTeam.getTeamName());

        TeamDao teamDao = new TeamDao(mContext);

        if (messageType == TeamDefine.TEAM_MESSAGE_TYPE.TEAM_MESSAGE_TYPE_PASSIVE_SIGLE) {
            // The unread flag goes on the sender object, which is the stored member whenever one
            // was found.
            pSender.setIsMessageRead(false);
            message.setRecipient(pTeamUserSelf);
            teamDao.insertToSingleTextMessage(message);

            if (null != messageListener) {
                messageListener.notifyReceivedPersonalMessage(message);
            } else {
                // Without a message listener, the only signal is the notification sound, subject
                // to the setting checked in playAudio.
                playAudio();
            }

        } else if (messageType == TeamDefine.TEAM_MESSAGE_TYPE.TEAM_MESSAGE_TYPE_PASSIVE_TEAM) {
            message.setRecipient(pTeamUserSelf);
            // Marks the team chat unread before the message is saved and delivered.
            pTeam.setIsTeamMsgRead(false);
            teamDao.insertToTeamTextMessage(message);

            if (null != messageListener) {
                messageListener.notifyReceivedTeamMessage(message);
            } else {
                playAudio();
            }
        }
    }

    /**
     * 团队列表回调
     *
     * @param msgList
     */
    public void receiveTeamList(List<String> msgList) {
        List<Team> arryTeam = new ArrayList<>();

        // Fields: 0 result code, 1 return type (0 refresh, 1 more), then 5 fields per team from
        // index 2.
        String isSussess = msgList.get(0);
        int returnType = 0;
        if (msgList.size() > 1) {
            returnType = Integer.parseInt(msgList.get(1));
        }
        // A one-field reply is treated as a refresh.
        if (msgList.size() == 1) {
            returnType = TeamDefine.REQUEST_TEAMLIST_TYPE.REQUEST_TEAMLIST_TYPE_REFRESH.getIndex();
        }

        String sErrorMsg = "";

        // Failure and no-more-data are both reported to the search listener with success false,
        // the error text and the MORE type, whatever type the request had.
        if (Integer.parseInt(isSussess) == TeamDefine.REQUEST_ERRORCODE.REQUEST_ERRORCODE_FAIL.getIndex() ||
                Integer.parseInt(isSussess) == TeamDefine.REQUEST_ERRORCODE.REQUEST_NO_MORE_DATA.getIndex()) {

            if (Integer.parseInt(isSussess) == TeamDefine.REQUEST_ERRORCODE.REQUEST_ERRORCODE_FAIL.getIndex()) {
                sErrorMsg = "获取列表失败";
            } else if (Integer.parseInt(isSussess) == TeamDefine.REQUEST_ERRORCODE.REQUEST_NO_MORE_DATA.getIndex()) {
                sErrorMsg = "noData";
            }

            if (null != searchListener) {
                searchListener.callBackOnlineTeams(false, sErrorMsg, null, TeamDefine.REQUEST_TEAMLIST_TYPE.REQUEST_TEAMLIST_TYPE_MORE);
            }

            return;
        }
        // 每个团队占5个字段：ID、名称、创建者、在线人数、总人数
        for (int i = 2; i < msgList.size(); i++) {
            // Each pass reads five fields, using four manual increments plus the loop's own.
            // Example: 12 fields give teams from indices 2-6 and 7-11, while a trailing group
            // shorter than 5 throws IndexOutOfBoundsException out of this handler.
            Team entity = new Team();
            entity.setTeamID(msgList.get(i));
            i++;
            entity.setTeamName(msgList.get(i));
            TeamUser teamCreator = new TeamUser();
            i++;
            teamCreator.setUserID(msgList.get(i));
            entity.setpTeamCreator(teamCreator);
            i++;
            entity.setTeamatesOnlineCount(Integer.parseInt(msgList.get(i)));
            i++;
            entity.setTeamUserCount(Integer.parseInt(msgList.get(i)));

            arryTeam.add(entity);
        }

        TeamDefine.REQUEST_TEAMLIST_TYPE type = null;
        // Return type 1 maps to MORE and 0 to REFRESH; any other value leaves type null.
        if (returnType == 1) {
            type = TeamDefine.REQUEST_TEAMLIST_TYPE.REQUEST_TEAMLIST_TYPE_MORE;
        } else if (returnType == 0) {
            type = TeamDefine.REQUEST_TEAMLIST_TYPE.REQUEST_TEAMLIST_TYPE_REFRESH;
        }

        if (null != searchListener) {
            searchListener.callBackOnlineTeams(true, "", arryTeam, type);
        }
    }

    /**
     * 主动发送消息返回
     *
     * @param msgList
     */
    public void receiveSendMessageResult(List<String> msgList) {
        // Fields: 0 error code, 1 type (0 personal, 1 team), 2 target ID, 3 message ID, 4 send
        // time. All five are read up front, so a reply with fewer fields throws before the lookup.
        String errorCode = msgList.get(0);
        String type = msgList.get(1);
        String toWhoID = msgList.get(2);
        String messageID = msgList.get(3);
        String messageTime = msgList.get(4);

        // An empty message ID cannot match a buffered message, so the reply is only logged.
        if (messageID.length() == 0) {
            loggerUtil.info("zliu", "主动发送消息结果 服务器 错误");
            return;
        }

        // Finds the outgoing message that sendPersonalMessage or sendTeamMessage buffered under
        // type "2". A reply whose ID has no match returns below and leaves the buffer unchanged.
        TeamTextMessage message = getMessageFromBufferById(messageID);

        if (message != null) {
            if (Integer.parseInt(errorCode) == TeamDefine.REQUEST_ERRORCODE.REQUEST_ERRORCODE_OK.getIndex()) {
                message.setMessageType(TeamDefine.TEAM_MESSAGE_STATE.TEAM_MESSAGE_STATE_SUCCESS.getIndex());
                loggerUtil.info("zliu", "主动发送消息成功 TO :" + toWhoID);
            } else {
                message.setMessageType(TeamDefine.TEAM_MESSAGE_STATE.TEAM_MESSAGE_STATE_FAILD.getIndex());
                loggerUtil.info("zliu", "主动发送消息失败 TO :" + toWhoID);
            }
        }

        if (message == null) {
            return;
        }

        TeamDefine.TEAM_MESSAGE_STATE state;
        // Error code 0 gives SUCCESS and any other code FAILD; the state is stored on the message
        // and passed to the listener.
        if (Integer.parseInt(errorCode) == 0) {
            state = TeamDefine.TEAM_MESSAGE_STATE.TEAM_MESSAGE_STATE_SUCCESS;
        } else {
            state = TeamDefine.TEAM_MESSAGE_STATE.TEAM_MESSAGE_STATE_FAILD;
        }

        message.setMessageState(state.getIndex());

        // Type 0 is saved to the single-message table and type 1 to the team table, each with the
        // send time parsed from field 4.
        if (Integer.parseInt(type) == 0) {
            message.setMessageType(TeamDefine.TEAM_MESSAGE_TYPE.TEAM_MESSAGE_TYPE_SELF_SINGLE.getIndex());
            TeamDao teamDao = new TeamDao(mContext);
            message.setSendTimeInterval(getSecondTime(messageTime));
            teamDao.insertToSingleTextMessage(message);
            if (null != messageListener) {
                messageListener.callBackSendPersonalMessageStatus(message, state, messageTime);
            }
        } else if (Integer.parseInt(type) == 1) {
            message.setMessageType(TeamDefine.TEAM_MESSAGE_TYPE.TEAM_MESSAGE_TYPE_SELF_TEAM.getIndex());
            TeamDao teamDao = new TeamDao(mContext);
            message.setSendTimeInterval(getSecondTime(messageTime));
            teamDao.insertToTeamTextMessage(message);
            if (null != messageListener) {
                messageListener.callBackSendTeamMessageStatus(message, state, messageTime);
            }
        }
        // The buffered entry is removed after handling, so a repeated reply with the same ID finds
        // nothing.
        removeMessageFromBufferById(messageID);
    }


    /**
     * 检测用户是否已经创建或加入过团队
     *
     * @return true 加入过， false，未加入
     */
    public boolean checkIsInTeam() {
        // True once the store holds at least one team, which a create or join reply adds and a
        // successful quit removes.
        return pTeamOperate.getTeamCount() > 0;
    }

    /**
     * 判断SOCKET是否已经连接上，已连接返回true
     *
     * @return
     */
    public boolean getSocketIsConnected() {
        return socketManager.getScocketIsConnected();
    }

    /**
     * 获取最后登用户的团队id
     */
    public String getLastLoginTeamId() {
        return sLastLoginTeamId;
    }

    /**
     * 获取最后一次登陆的团队
     *
     * @return
     */
    public Team getLastLoginTeam() {
        // Looks the team up by the ID set by the last successful create or join reply.
        return getTeamById(getLastLoginTeamId());
    }

    /**
     * 根据团队ID返回所有的队员信息类型(顺序问题)
     *
     * @param sTeamId
     * @return
     */
    public List<TeamUser> getAllUserByTeamId(String sTeamId, TeamDefine.TeamSortType sortType) {
        return pTeamOperate.getAllUserByTeamIdWithType(sTeamId, sortType);
    }

    public TeamUser getOneUserByTeamId(String sTeamId, String sUserId) {

        return pTeamOperate.getOneUserByUserId(sTeamId, sUserId);
    }

    /**
     * 根据队伍ID返回队伍信息
     *
     * @param sTeamId
     * @return
     */
    public Team getTeamById(String sTeamId) {
        return pTeamOperate.getTeamById(sTeamId);
    }

    /**
     * 获取最后一次团队中的自己
     *
     * @return
     */
    public TeamUser getMyself() {
        return pTeamUserSelf;
    }

    /**
     * 开启定时发送坐标
     */
    public void repertUploadLocation() {
        // Reuses the existing task if there is one. Timer throws IllegalStateException when a task
        // is scheduled a second time, which is why the join handler stops the upload before
        // restarting it.
        if (null == task) {
            task = new TimerTask() {
                @Override
                public void run() {
                    teamRequestSendLocation();
                }
            };
        }

        if (timer == null) {
            timer = new Timer();
        }

        // The first run is immediate, then repeats every 30 * 1000 = 30000 ms on the timer's own
        // thread.
        timer.schedule(task, 0, 30 * 1000);
        loggerUtil.info("zliu", "定时器开始发送");
    }

    /**
     * 停止定时发送坐标,
     */
    public void stopUploadLocaiton() {
        // Cancelling a Timer is final, so it is nulled and rebuilt on the next start; the task is
        // cancelled and nulled for the same reason.
        if (timer != null) {
            timer.cancel();
            timer = null;
            loggerUtil.info("zliu", "取消定时器");
        }

        if (null != task) {
            task.cancel();
            task = null;
        }
        loggerUtil.info("zliu", "取消发送位置");
    }

    /**
     * 更新自己的头像
     *
     * @param sHeadIcon
     */
    public void updateMyselfHeadIcon(String sHeadIcon) {
        // Requires a self user. The new icon is set in memory and then written to the stored owner
        // row.
        pTeamUserSelf.setHeadImage(sHeadIcon);
        TeamDao pTeamDao = new TeamDao(mContext);
        pTeamDao.updateOwnerHeadIcon(sHeadIcon);
    }

    /**
     * 标记队伍已读
     *
     * @param sTeamId
     */
    public void setTeamReaded(String sTeamId) {
        // Changes memory only; the team must be held, because the lookup result is used directly.
        Team team = pTeamOperate.getTeamById(sTeamId);
        team.setIsTeamMsgRead(true);
    }

    /**
     * 标记队员已读
     *
     * @param sTeamId
     * @param sUserId
     */
    public void setTeamUserReadedTeamId(String sTeamId, String sUserId) {

        // Changes memory only; the member must be held in that team, because the lookup result is
        // used directly.
        TeamUser teamUser = pTeamOperate.getOneUserByUserId(sTeamId, sUserId);
        teamUser.setIsMessageRead(true);
    }

    /**
     * 读取队伍最新的消息
     *
     * @param length
     * @return
     */
    public List<TeamTextMessage> getGroupNewestMessage(int length, String sTeamId) {
        // Each message query opens a new TeamDao and reads from the local store, not from the
        // server.
        TeamDao pTeamDao = new TeamDao(mContext);
        return pTeamDao.getGroupNewestMessage(length, sTeamId);
    }

    /**
     * 上拉消息
     *
     * @param iIndex    上次拉的末尾消息再往下数的第一条position
     * @param iPreCount 一次拉的条数
     * @return
     */
    public List<TeamTextMessage> getGroupMessageFromIndex(int iIndex, int iPreCount, String sTeamId) {
        TeamDao pTeamDao = new TeamDao(mContext);
        return pTeamDao.getGroupMessageFromIndex(iIndex, iPreCount, sTeamId);
    }


    /**
     * 获取最新的单聊消息
     *
     * @param iPreCount
     * @return
     */
    public List<TeamTextMessage> getSingleNewestMessage(int iPreCount, String sSenderId) {
        TeamDao pTeamDao = new TeamDao(mContext);
        return pTeamDao.getSingleNewestMessage(iPreCount, sSenderId);
    }

    /**
     * 上拉消息
     *
     * @param iIndex    上次拉的末尾消息再往下数的第一条position
     * @param iPreCount 一次拉的条数
     * @return
     */
    public List<TeamTextMessage> getSingleMessageFromIndex(int iIndex, int iPreCount, String sSenderId) {
        TeamDao pTeamDao = new TeamDao(mContext);

        return pTeamDao.getSingleMessageFromIndex(iIndex, iPreCount, sSenderId);
    }

    /**
     * 获取当前团队退出的人
     */
    public TeamUser getExitUser(String userId) {
        // Looks the user up in the cached all-messages data for the last logged-in team.
        TeamDao pTeamDao = new TeamDao(mContext);
        return pTeamDao.getUserFromAllMsgCache(userId, sLastLoginTeamId);
    }

    /**
     * 清理队伍数据
     */
    public void deleteCacheTable() {
        // Drops both local message tables, single and team, as part of leaving a team.
        TeamDao pTeamDao = new TeamDao(mContext);
        pTeamDao.deleteSingleMsgTable();
        pTeamDao.deleteAllMsgTable();
    }


    /**
     * 是否有未读消息
     */
    public boolean checkUnreadMessage() {
        return pTeamOperate.checkUnreadMessage();
    }

    /**
     * 创建团队
     *
     * @param nickName：昵称，teamName：团队名称,pass:团队密码
     */
    public void createTeam(String nickName, String teamName, String pass) {

        // The password is kept before sending so that the create reply can persist it with the
        // owner row.
        List<String> loginStr = new ArrayList<>();
        loginStr.add("0x7E");
        loginStr.add("015");
        loginStr.add(nickName);
        loginStr.add(teamName);
        loginStr.add(pass);

        sLastLoginPassword = pass;
        sendMsgNomalToServer(TeamMessageUtils.makeSendMessage(loginStr));
    }

    /**
     * 加入一个新的团队
     *
     * @param nickName：昵称，teamName:团队名称,pass:团队密码
     */
    public void addTeam(String nickName, String teamName, String pass) {

        // Also used by autoLogin to rejoin with the stored nick name, team name and password; the
        // password is kept for the join reply to persist.
        List<String> loginStr = new ArrayList<>();
        loginStr.add("0x7E");
        loginStr.add("016");
        loginStr.add(nickName);
        loginStr.add(teamName);
        loginStr.add(pass);

        sLastLoginPassword = pass;
        sendMsgNomalToServer(TeamMessageUtils.makeSendMessage(loginStr));
    }

    /**
     * 获取所有队员信息
     */
    public void getAllTeamMates() {
        // Sends a request with no arguments; it also goes out after every location upload in
        // teamRequestSendLocation.
        List<String> loginStr = new ArrayList<>();
        loginStr.add("0x5E");
        loginStr.add("014");
        sendMsgNomalToServer(TeamMessageUtils.makeSendMessage(loginStr));
    }

    /**
     * 发送团队列表获取请求
     */
    public void teamRequestGetNewTeamList(String teamID) {

        // Uses the same funcode "025" as getOnlineTeamListByName, with teamID as the key, length
        // 10, start ID "-1" and order "0".
        List<String> loginStr = new ArrayList<>();
        loginStr.add("0x7E");
        loginStr.add("025");
        loginStr.add(teamID);
        loginStr.add(String.valueOf(10));
        loginStr.add("-1");
        loginStr.add(String.valueOf("0"));

        sendMsgNomalToServer(TeamMessageUtils.makeSendMessage(loginStr));
    }

    /**
     * 自动登陆
     */
    public boolean autoLogin() {
        // Returns false when no owner record exists, when the last team name is empty, or when the
        // stored date is empty. It returns true otherwise, even when it only clears a stale login
        // or sends nothing.
        TeamDao pTeamDao = new TeamDao(mContext);
        Map<String, String> pDic = pTeamDao.getOnwerInfo();
        if (pDic == null || pDic.size() == 0) {
            return false;
        }

        String sLastTeamName = pDic.get("last_team_name");
        if ("".equals(sLastTeamName)) {
            return false;
        }

        // A record without a last_login_date key counts as success but sends nothing.
        if (!pDic.containsKey("last_login_date")) {
            return true;
        }

        if (pDic.get("last_login_date").equals("")) {
            return false;
        }

        // On the same day it rejoins with the stored nick name and password; on a later day it
        // clears the stored last login instead, so the team is not rejoined.
        boolean login = isNewDay(pDic.get("last_login_date"));
        if (!login) {
            String sNickName = pDic.get("nick_name");
            String sLoginPassword = pDic.get("lsat_login_password");
            addTeam(sNickName, sLastTeamName, sLoginPassword);
            loggerUtil.info("zliu", "调用自动登录");
        } else {
            pTeamDao.clearLastLogin();
        }

        return true;
    }

    /**
     * Compares yyyyMMdd strings as numbers: equal values give 0 and return false, and any later
     * day gives a positive difference and true. A stored date that is not numeric makes
     * Long.valueOf throw NumberFormatException.
     */
    private boolean isNewDay(String date) {

        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        String nowDate = sdf.format(new java.util.Date());

        long nowT = Long.valueOf(nowDate);
        long lastT = Long.valueOf(date);

        if ((nowT - lastT) < 1) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 发送经纬度
     */
    public void teamRequestSendLocation() {
        // Runs on the timer thread. It sends longitude, then latitude, then "-1", only while a
        // team is held and both coordinates are positive; a missing fix or a zero or negative
        // coordinate skips the whole tick, the mate-list request included.
        if (checkIsInTeam()) {
            List<String> loginStr = new ArrayList<>();
            loginStr.add("0x7E");
            loginStr.add("001");

            Location location = HMLocationManager.sharedInstance(mContext).getCurrentLocation();
            if (location == null)
                return;

            if (location.getLongitude() <= 0 || location.getLatitude() <= 0) {
                return;
            }

            double latitude = location.getLatitude();
            double longitude = location.getLongitude();
            loginStr.add(String.valueOf(longitude));
            loginStr.add(String.valueOf(latitude));
            loginStr.add(String.valueOf("-1"));

            sendMsgNomalToServer(TeamMessageUtils.makeSendMessage(loginStr));
            loggerUtil.info("zliu", "开始发送自己的位置");
            loggerUtil.info("zliu", "开始获取队友列表");
            // Each upload also requests the full mate list, so member data is refreshed on the
            // same 30 s cycle.
            getAllTeamMates();
        }
    }

    /**
     * 主动退出团队
     */
    public void quitTeam(String teamId) {
        // The request carries only the head and funcode; teamId is not added to it.
        List<String> loginStr = new ArrayList<>();
        loginStr.add("0x7E");
        loginStr.add("019");

        sendMsgNomalToServer(TeamMessageUtils.makeSendMessage(loginStr));
    }

    /**
     * 更新自己的用户信息
     */
    public void updateMyselfInfo(TeamUser user) {
        // Sends nick name, gender and place; the change reaches pTeamUserSelf only when
        // receiveModifyMyselfResult handles a success reply.
        List<String> loginStr = new ArrayList<>();
        loginStr.add("0x7E");
        loginStr.add("017");
        loginStr.add(user.getNickName());
        loginStr.add(String.valueOf(user.getGender()));
        loginStr.add(user.getWhere());

        sendMsgNomalToServer(TeamMessageUtils.makeSendMessage(loginStr));
    }

    /**
     * 发送个人消息
     */
    public void sendPersonalMessage(TeamTextMessage message) {
        // Buffers the message under type "2" before sending, so the send-result reply can find it
        // by message ID. The recipient must be set.
        List<String> loginStr = new ArrayList<>();
        loginStr.add("0x7E");
        loginStr.add("018");

        loginStr.add(message.getRecipient().getUserID());
        loginStr.add(message.getMsgText());
        loginStr.add(message.getMessageID());

        addBufferMsg("2", message);
        sendMsgNomalToServer(TeamMessageUtils.makeSendMessage(loginStr));
    }

    /**
     * 发送团队消息
     */
    public void sendTeamMessage(TeamTextMessage message) {
        // Team messages carry only text and message ID, and are buffered under type "2" like
        // personal ones before sending.
        List<String> loginStr = new ArrayList<>();
        loginStr.add("0x7E");
        loginStr.add("022");
        loginStr.add(message.getMsgText());
        loginStr.add(message.getMessageID());

        addBufferMsg("2", message);
        sendMsgNomalToServer(TeamMessageUtils.makeSendMessage(loginStr));
    }


    /**
     * 通过关键字获取团队列表
     */
    public void getOnlineTeamListByName(String sKey, String length, String startID, String orderType) {

        // Fields after head and funcode: search key, page length, start ID, order type, all sent
        // as given.
        List<String> loginStr = new ArrayList<>();
        loginStr.add("0x7E");
        loginStr.add("025");
        loginStr.add(sKey);
        loginStr.add(String.valueOf(length));
        loginStr.add(startID);
        loginStr.add(String.valueOf(orderType));

        sendMsgNomalToServer(TeamMessageUtils.makeSendMessage(loginStr));
    }

    /**
     * 发送聚合消息
     */
    public void teamRequestSendGatherLocation(double dLantitude, double dLongitude, TeamDefine.TEAM_MESSAGE_TYPE messageType, String sUserId) {

        // Locale.US keeps a decimal point, so the comma stays the only separator. %f writes six
        // decimals, and the text holds latitude first, then longitude.
        String point = String.format(Locale.US, "<!%f,%f!>", dLantitude, dLongitude);
        TeamTextMessage message = new TeamTextMessage();
        message.setMsgText(point);
        // The message ID is the device unique ID, and getMessageFromBufferById returns the first
        // buffered entry with a matching ID.
        message.setMessageID(PublicUtil.getDeviceUniqueID(mContext));
        message.setSender(pTeamUserSelf);
        message.setMessageType(messageType.getIndex());
        message.seteType(TeamTextMessage.CHATCONTENT_TYPE.CHATCONTENT_TYPE_LOCATION);

        // Requires a held team; for a single message, the recipient is looked up in that team by
        // sUserId.
        String sTeamId = pTeamOperate.getOneTeam().getTeamID();
        TeamUser recipient = new TeamUser();
        if (messageType == TeamDefine.TEAM_MESSAGE_TYPE.TEAM_MESSAGE_TYPE_SELF_SINGLE) {
            recipient = pTeamOperate.getOneUserByUserId(sTeamId, sUserId);
            message.setRecipient(recipient);
            sendPersonalMessage(message);
        } else if (messageType == TeamDefine.TEAM_MESSAGE_TYPE.TEAM_MESSAGE_TYPE_SELF_TEAM) {
            message.setRecipient(recipient);
            message.setTeamID(sTeamId);
            sendTeamMessage(message);
        }
    }

    /**
     * The field list is not read; this only reports a successful connection to the login listener.
     */
    private void doBufferMsg(List<String> list) {
        if (null != loginListener) {
            loginListener.callBackConnectTeamResult(true);
        }
    }

    /**
     * Appends without checking for duplicates. A null message leaves out the msgObject key, and
     * the ID lookups skip such entries.
     */
    public void addBufferMsg(String sMsgType, Object oMsg) {

        Map<String, Object> pDic = new HashMap<>();

        pDic.put("msgType", sMsgType);
        if (oMsg != null) {
            pDic.put("msgObject", oMsg);
        }

        pBufferedMsg.add(pDic);
    }

    /**
     * Runs autoLogin once for each type "1" entry, then empties the whole buffer, pending type "2"
     * messages included. Send results arriving afterwards therefore find no match.
     */
    public void doBufferMsg() {
        if (pBufferedMsg.size() > 0) {
            for (int i = 0; i < pBufferedMsg.size(); i++) {
                Map<String, Object> dic = (Map<String, Object>) pBufferedMsg.get(i);
                if (dic.containsKey("msgType")) {
                    String msgType = (String) dic.get("msgType");
                    if (Integer.parseInt(msgType) == 1) {
                        autoLogin();
                    }
                }
            }
        }

        pBufferedMsg.clear();
    }

    /**
     * Linear scan that returns the first type "2" entry with the given message ID, or null.
     */
    public TeamTextMessage getMessageFromBufferById(String msgId) {

        if (pBufferedMsg.size() > 0) {
            for (int i = 0; i < pBufferedMsg.size(); i++) {
                Map<String, Object> dic = (Map<String, Object>) pBufferedMsg.get(i);
                if (dic.containsKey("msgType") && dic.containsKey("msgObject")) {
                    String msgType = (String) dic.get("msgType");
                    TeamTextMessage pTempMessage = (TeamTextMessage) dic.get("msgObject");
                    if (Integer.parseInt(msgType) == 2 && pTempMessage.getMessageID().equals(msgId)) {
                        return pTempMessage;
                    }
                }
            }
        }

        return null;
    }

    /**
     * Removes only the first match; the break also ends the loop right after the list changes.
     */
    public void removeMessageFromBufferById(String msgId) {
        if (pBufferedMsg.size() > 0) {
            for (int i = 0; i < pBufferedMsg.size(); i++) {
                Map<String, Object> dic = (Map<String, Object>) pBufferedMsg.get(i);
                if (dic.containsKey("msgType") && dic.containsKey("msgObject")) {
                    String msgType = (String) dic.get("msgType");
                    TeamTextMessage pTempMessage = (TeamTextMessage) dic.get("msgObject");
                    if (Integer.parseInt(msgType) == 2 && pTempMessage.getMessageID().equals(msgId)) {
                        pBufferedMsg.remove(dic);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Parses yyyy-MM-dd HH:mm:ss in the device time zone and returns Date.getTime, which is
     * milliseconds since the epoch. A parse failure is printed and yields 0.
     */
    public long getSecondTime(String sTime) {
        long time = 0;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date dt2 = sdf.parse(sTime);
            time = dt2.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }

    /**
     * 播放声音
     */
    public void sendVoice() {
        // Plays the system's default notification sound, using the application context.
        Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        Ringtone ringtone = RingtoneManager.getRingtone(mContext.getApplicationContext(), notification);
        ringtone.play();
    }

    private SettingManager settingManager;

    /**
     * Plays the sound only when setting "xxyyts" reads 1. The SettingManager is created on first
     * use and kept.
     */
    public void playAudio() {
        if (null == settingManager) {
            settingManager = new SettingManager(mContext);
        }
        if (settingManager.getValueFromDBWithSettingId("xxyyts") == 1) {
            sendVoice();
        }
    }

    /**
     * Forwards the index to the friend-list listener if one is registered; otherwise nothing
     * happens.
     */
    public void setTabarIndex(int index) {
        if (showFriendListListener != null) {
            showFriendListListener.callBackFriendListOnCreate(index);
        }
    }

}
