/*
 * Front end of the socket client. startHmSocketService stores the connection parameters and
 * connects through HmTourClient. Its first call also starts a background thread that checks every
 * 5 seconds and reconnects with the stored parameters when three things hold: the service was not
 * stopped, the session is down, and Android reports a connected network. isServiceStopped pauses
 * reconnection without ending that thread; closeAutoConnectCheck ends the loop itself. The checker
 * thread and caller threads share hmServer, context and the stored parameters.
 */
package com.belronex.hmsocketlib;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.belronex.hmsocketlib.message.HmMsgListener;
import com.belronex.hmsocketlib.message.MessageQueueHandler;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HmSocketClientHandler {
    //客户端通信
    private HmTourClient hmServer = null;

    //上下文
    private Context context = null;

    //自动检测重连线程
    private volatile boolean connectionThread = true;

    //服务已停止：检测线程不再重连，直到再次开启服务
    private volatile boolean isServiceStopped = false;

    /**
     * Set by the first start call, so only one checker thread is started per handler. Later starts
     * and restarts, including those made by the checker itself, do not start another.
     */
    private boolean isFirstConnected = false;


    //服务器ip地址
    private String _ip;

    //服务器端口号
    private String _port;

    //空闲超时时间
    private int _idleTime;

    //设备ID
    private String _deviceId;


    /*************对外接口************/
    //构造方法
    public HmSocketClientHandler(Context con, HmMsgListener msgListener){
        // Always true in a new instance. The client is created once here and reused across every
        // restart.
        if (null == this.hmServer){
            this.context = con;
            this.hmServer = new HmTourClient(msgListener);
        }
    }

    /*
    *描述： 开启Hm接收服务
    *参数： ip：服务器地址  ports：服务器端口号
    *返回值：true 服务器成功启动，false：服务器启动失败
    * */
    public boolean startHmSocketService(String ip, String ports, int idleTime, String deviceId){
        boolean res = false;

        if (null == this.hmServer){
            return false;
        }

        // Cleared before connecting so that the checker resumes reconnecting after an earlier
        // stop.
        this.isServiceStopped = false;
        // The parameters are stored before the attempt, so the checker can retry with them even if
        // this connect fails.
        this._ip = ip;
        this._port = ports;
        this._idleTime = idleTime;
        this._deviceId = deviceId;

        res = this.hmServer.connectToServer(ip, ports, idleTime, deviceId);

        // The checker starts whether or not this first connect succeeded, so a failed first
        // attempt is retried every 5 seconds.
        if (! this.isFirstConnected){
            openConnectonCheckService();
        }
        this.isFirstConnected = true;

        return res;
    }

    /*
    *描述： 关闭已经连接的socket服务器
    * */
    public void stopHmSocketService(){
        // Set first so the checker does not reconnect during shutdown. connectionThread stays
        // true, so the loop keeps polling and reconnects again after the next start.
        this.isServiceStopped = true;
        if (null != this.hmServer){
            this.hmServer.shutDwonConnection();
        }
    }

    /*
    *描述： 重新启动Hm接收服务，相当于重启
    *参数： ip：服务器地址  ports：服务器端口号
    *返回值：true 服务器成功启动，false：服务器启动失败
    * */
    public boolean restartHmSocketService(String ip, String ports, int idleTime, String deviceId){
        boolean res = false;

        if(null != this.hmServer){
            // Releasing the old session and connector is needed because connectToServer returns
            // early on a session that is still connected. After this, startHmSocketService builds
            // a fresh connector.
            this.hmServer.Dispose();
        }

        res = this.startHmSocketService(ip, ports, idleTime, deviceId);

        return res;
    }

    /*
    *描述： 释放资源
    * */
    public void Dispose(){
        this.isServiceStopped = true;
        // hmServer itself is kept, so startHmSocketService can be called again after Dispose.
        this.hmServer.shutDwonConnection();
        this.hmServer.Dispose();
    }

    /*
    *描述： 关闭自动重连
    * */
    public void closeAutoConnectCheck(){
        // The loop notices this only after its current 5 second sleep, so the checker can run for
        // up to one more check. The message queue's thread is switched off too.
        this.connectionThread = false;
        MessageQueueHandler.getInstance(null).setMsgThread(false);
    }

    /********************内部逻辑一些方法******************/
    //开启server自动重连机制，connectionThread = true 时持续检测重连
    private void openConnectonCheckService(){
        // 开辟一个连接检测线程
        ExecutorService msgThreadExecutor = Executors.newSingleThreadExecutor();
        // Uses a single-thread executor. The shutdown call after execute lets this task keep
        // running but accepts no new work.
        msgThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // 每隔5秒检测一次连接状态，直到关闭自动重连
                while (connectionThread) {
                    try {
                        /*检测连接状态，如果服务未停止、断开连接，并且网络正常，才能重连*/
                        if(!isServiceStopped && !hmServer.isServiceRunning() && checkNetValidOrNot(context)){
                            System.out.println("通信异常，重连服务器");
                            // Goes through restart, which disposes the old client and calls
                            // startHmSocketService. That stores the same parameters again, and
                            // because isFirstConnected is already true it starts no second
                            // checker.
                            boolean res = restartHmSocketService(_ip, _port, _idleTime, _deviceId);
                            if (res){
                                System.out.println("重连成功");
                            }else{
                                System.out.println("重连失败");
                            }
                        }
                        // When the body throws, this sleep is skipped and the catch below waits
                        // the same interval before the next check.
                        Thread.sleep(5000);
                    } catch (Exception e) {
                        // Any exception from a check or reconnect is caught here, so the loop
                        // survives and simply tries again after the wait.
                        System.err.println("与服务器通信，断线重连异常：" + e);
                        try {
                            Thread.sleep(5000);
                        } catch (InterruptedException ie) {
                            // 继续下一次检测
                        }
                    }
                }
            }
        });
        msgThreadExecutor.shutdown();
    }

    /*
     * 描述：false：获取不到上下文参数或网络不可用，true：网络可用
    * */
    private boolean checkNetValidOrNot(Context con){
        if (null == con){
            return false;
        }

        // Returns true as soon as any network reports CONNECTED. A null context, manager or info
        // array gives false.
        ConnectivityManager connectivity = (ConnectivityManager) con.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity == null) {
            return false;
        }else{
            // 获取网络连接管理的对象, 获取所有网络连接的信息
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null) {
                // 通过循环将网络信息逐个取出来
                for (int i = 0; i < info.length; i++) {
                    // 判断当前网络状态是否为连接状态
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public boolean isConnectionThread() {
        return connectionThread;
    }

    public void setConnectionThread(boolean connectionThread) {
        this.connectionThread = connectionThread;
    }

    /*
    * 描述： 检测服务器是否初始化成功
    * 返回值：true:初始化成功，false:初始化失败
    **/
    public boolean isInitSuccessfully(){
        // Delegates to HmTourClient, which reads the session's live connected state rather than a
        // flag cached at connect time.
        if (null == this.hmServer){
            return false;
        }

        return this.hmServer.isInitSuccessfully();
    }

    public String get_ip() {
        return _ip;
    }

    /**
     * The setters change the parameters that the next automatic reconnect will use.
     */
    public void set_ip(String _ip) {
        this._ip = _ip;
    }

    public String get_port() {
        return _port;
    }

    public void set_port(String _port) {
        this._port = _port;
    }

    public int get_idleTime() {
        return _idleTime;
    }

    public void set_idleTime(int _idleTime) {
        this._idleTime = _idleTime;
    }

    public String get_deviceId() {
        return _deviceId;
    }

    public void set_deviceId(String _deviceId) {
        this._deviceId = _deviceId;
    }
}
