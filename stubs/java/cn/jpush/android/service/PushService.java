/* Stand-in for a class of the JPush Android SDK, which can't be had: written from its callers in the tree. */
package cn.jpush.android.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import cn.jpush.android.PushConfig;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.data.NotificationAction;
import cn.jpush.android.data.PushDataDispatcher;
import cn.jpush.android.data.PushMessage;
import cn.jpush.android.util.DeviceInfo;
import cn.jpush.android.util.Logger2;
import cn.jpush.android.util.PushPrefs;

import org.json.JSONObject;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

/**
 * The push service: keeps one connection to the push server named by the string resource
 * "jpush_server" (host:port), logs in with the id it registered, and turns each pushed message
 * into a notification. The tree's PushThread can't be its loop: its login digest name and version
 * string are blank obfuscated strings, so the loop here drives the same steps itself.
 */
public class PushService extends Service {
    public static long serverTime, localSyncTime, reportInterval, reportIntervalTime, notificationBuilderId;
    public static long userId;
    public static String userPassword, pushBuilder, appKey;
    public static boolean registered, debugMode, wifiOnly, wakeLockEnabled, gcmEnabled, pushIntentEnabled = true, instantMode;
    public static int reconnectCount, malfunctionMode, appToUninstall, notificationAv;
    public static long serviceThreadId = -1;
    static String zone, dataTag, alarmIntentAction;
    static int myId, priority, channelId, loginStatus = -1;
    static boolean alarmIntentCategory, initPushIcon, forceUpdate, gcmSenderEnabled;
    private static final String PREF_UID = "jpush_uid", PREF_TOKEN = "jpush_token";
    private static volatile PushService running;
    private static final List<String> pendingReports = new ArrayList<String>();

    public volatile long connection;
    public byte[] recvBuffer = new byte[8192];
    public volatile boolean hostResolved;
    public InetAddress resolvedAddress;
    public InetAddress[] resolvedAddresses;
    private volatile boolean connected;
    private volatile boolean stopRequested;
    private Thread loop;

    @Override
    public IBinder onBind(Intent intent) { return null; }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        PushConfig.appContext = getApplicationContext();
        PushConfig.packageName = getPackageName();
        if (JPushInterface.isPushStopped(this)) {
            stopSelf();
            return START_NOT_STICKY;
        }
        running = this;
        stopRequested = false;
        if (loop == null || !loop.isAlive()) {
            loop = new Thread(new Runnable() { public void run() { connectLoop(); } }, "PushService");
            loop.start();
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        stopRequested = true;
        if (running == this) running = null;
        closeConnection();
        super.onDestroy();
    }

    /** stopPush: closes the live connection and ends the loop; nothing is delivered until resumePush. */
    public static void stopDelivery() {
        PushService s = running;
        running = null;
        if (s != null) {
            s.stopRequested = true;
            s.closeConnection();
        }
    }

    private synchronized void closeConnection() {
        if (connection != 0L) connection = PushProtocol.Close(connection);
        setConnected(false);
    }

    private void connectLoop() {
        serviceThreadId = Thread.currentThread().getId();
        while (!stopRequested) {
            resetConnectionState();
            connection = PushProtocol.InitConn();
            if (resolveHost() == 0) {
                if (!registered) registered = isRegistered(getApplicationContext());
                if (!registered || userId == 0L || userPassword == null) register();
                int result = userId == 0L ? -1 : PushProtocol.LogPushWithBack(connection, new byte[128], userId, userPassword, PushConfig.packageName, 0);
                if (result == 0) {
                    setLoginStatus(0);
                    sendPendingRequests();
                    while (!stopRequested) {
                        int n = PushProtocol.RecvPush(connection, recvBuffer, 1);
                        if (n > 0) onPushReceived(n);
                        else if (n != -994) break;
                    }
                } else if (result > 0) {
                    onLoginRejected();
                }
            }
            closeConnection();
            onConnectionClosed();
            if (!stopRequested) scheduleReconnect(2000L);
        }
    }

    /** Resolves and connects to the push server; 0 when connected. */
    public int resolveHost() {
        int id = getResources().getIdentifier("jpush_server", "string", getPackageName());
        if (id == 0) return -1;
        String[] hostPort = getString(id).split(":");
        new HostResolveTask(this, hostPort[0], 1).doInBackground(new Object[0]);
        hostResolved = resolvedAddress != null;
        if (!hostResolved) return -1;
        int r = PushProtocol.Connect(connection, resolvedAddress.getHostAddress(), Integer.parseInt(hostPort[1]));
        setConnected(r == 0);
        return r;
    }

    /** Registers this app and device with the server and keeps the id and token it gives. */
    public void register() {
        byte[] reply = new byte[256];
        if (PushProtocol.Register(connection, reply, getPackageName(), DeviceInfo.getAndroidId(this)) != 0) return;
        String[] parts = new String(reply).trim().split("\t");
        userId = Long.parseLong(parts[1]);
        userPassword = parts[2];
        PushPrefs.putLong(this, PREF_UID, userId);
        PushPrefs.putString(this, PREF_TOKEN, userPassword);
        registered = true;
        sendBroadcast(new Intent(JPushInterface.ACTION_REGISTRATION_ID).addCategory(getPackageName())
                .putExtra(JPushInterface.EXTRA_REGISTRATION_ID, String.valueOf(userId)));
    }

    public static boolean isRegistered(Context context) {
        userId = getUid(context);
        userPassword = getPassword(context);
        return userId != 0L && userPassword != null;
    }

    public static long getUid(Context context) { return PushPrefs.getLong(context, PREF_UID, 0L); }

    public static String getPassword(Context context) { return PushPrefs.getString(context, PREF_TOKEN, null); }

    /** A pushed message (its JSON in recvBuffer) becomes a notification action, as the dispatcher builds it. */
    public void onPushReceived(int length) {
        try {
            String json = new String(recvBuffer, 0, length, "UTF-8");
            JSONObject o = new JSONObject(json);
            PushMessage message = PushDataDispatcher.buildMessage(this, json, getPackageName(), "", o.optString("msg_id"));
            if (message == null) return;
            NotificationAction action = new NotificationAction();
            action.msgId = message.msgId;
            action.type = message.type;
            action.ownerTag = message.ownerTag;
            if (action.validate(this, message.json)) action.execute(this);
        } catch (Exception e) {
            Logger2.logException("PushService", e.toString());
        }
    }

    public void setConnected(boolean c) { connected = c; }

    public void setLoginStatus(int status) { loginStatus = status; }

    public void onLoginRejected() {
        registered = false;
        userId = 0L;
        PushPrefs.putLong(this, PREF_UID, 0L);
    }

    public void onConnectionClosed() {
        loginStatus = -1;
        Logger2.debug("PushService", "connection closed");
    }

    public void scheduleReconnect(long delay) {
        reconnectCount++;
        try {
            Thread.sleep(delay);
        } catch (InterruptedException e) {
            stopRequested = true;
        }
    }

    public void scheduleDelayedCheck(int delay) { scheduleReconnect(delay); }

    public void notifyState(int state, String text) { loginStatus = state == 1 ? 0 : -1; }

    public void acquireWakeLock() { DeviceInfo.acquireWakeLock(this); }

    /** Reports (message status) queued while offline go out on the live connection. */
    public void sendPendingRequests() {
        synchronized (pendingReports) {
            while (!pendingReports.isEmpty() && connection != 0L && PushProtocol.Send(connection, pendingReports.get(0)) == 0) pendingReports.remove(0);
        }
    }

    static void report(String text) {
        synchronized (pendingReports) { pendingReports.add(text); }
        PushService s = running;
        if (s != null && s.connected) s.sendPendingRequests();
    }

    public static void resetConnectionState() { loginStatus = -1; }

    public static String getSdkVersion() { return "1.0.0"; }

    public static String dumpBuffer(byte[] buf, int len) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < Math.min(len, buf.length); i++) sb.append(String.format("%02x", buf[i] & 0xff));
        return sb.toString();
    }

    public static void setAlarmIntentCategory(boolean b) { alarmIntentCategory = b; }
    public static void setInitPushIcon(boolean b) { initPushIcon = b; }
    public static void setForceUpdate(boolean b) { forceUpdate = b; }
    public static void setGcmSenderEnabled(boolean b) { gcmSenderEnabled = b; }
    public static void setMyId(int id) { myId = id; }
    public static void setAppToUninstall(int v) { appToUninstall = v; }
    public static void setPushBuilder(String v) { pushBuilder = v; }
    public static void setZone(String v) { zone = v; }
    public static void setAlarmIntentAction(String v) { alarmIntentAction = v; }
    public static void setDataTag(String v) { dataTag = v; }
    public static void setPriority(int v) { priority = v; }
    public static void setChannelId(int v) { channelId = v; }
}
