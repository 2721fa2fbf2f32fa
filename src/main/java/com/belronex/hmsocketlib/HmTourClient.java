/*
 * Owns one MINA NioSocketConnector and its session. connectToServer sets buffer sizes, idle time,
 * a string codec and an executor filter, and installs ClientMessageHandler. It then blocks until
 * the connect completes or times out. On success it publishes the session to MobileUserManager and
 * sends a login message built from the device id. A failure or exception leaves connector and
 * session null, and the next connectToServer creates a new connector. isInitSuccessfully refreshes
 * its flag from the session's live state, and HmSocketClientHandler's reconnect check reads that
 * state through isServiceRunning.
 */
package com.belronex.hmsocketlib;

import com.belronex.hmsocketlib.charsetcode.CharsetCodecFactory;
import com.belronex.hmsocketlib.message.HmMsgListener;
import com.belronex.hmteamservice.TeamMessageUtils;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import org.apache.mina.core.filterchain.DefaultIoFilterChainBuilder;
import org.apache.mina.core.future.CloseFuture;
import org.apache.mina.core.future.ConnectFuture;
import org.apache.mina.core.service.IoConnector;
import org.apache.mina.core.session.IdleStatus;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.executor.ExecutorFilter;
import org.apache.mina.transport.socket.nio.NioSocketConnector;

/*
 *描述：客户端连接服务器
 * */
public class HmTourClient {
    IoConnector clientConnector = null; // 客户端连接器
    IoSession clientSession = null;
    /**
     * A cached result. It is returned as is when a connected session already exists, and it is
     * recomputed by isInitSuccessfully().
     */
    boolean isInitSuccessfully = false; //判断用户初始化是否初始化成功
    HmMsgListener hmMsgListener = null; //监听socket服务器分析完后的消息

    public HmTourClient(HmMsgListener hmMsgListener){
        // Always true in the constructor, so the connector is created up front. connectToServer
        // recreates it after a failure or Dispose has set it to null.
        if (null == this.clientConnector){
            this.clientConnector = new NioSocketConnector();
        }
        if (null == this.hmMsgListener){
            this.hmMsgListener = hmMsgListener;
        }
    }

    /*
    *描述：socket服务连接
    * 返回值：true ：连接服务器成功，false：连接服务器失败
    **/
    public boolean connectToServer(String ip, String ports, int readerIdleTimeAfter, String deviceId){
        try {
            //判断clientConnector是否初始化
            if (null == this.clientConnector){
                this.clientConnector = new NioSocketConnector(); // 客户端连接器
            }

            //判断clientSession是否有效
            if (clientSession != null && clientSession.isConnected()){
                return this.isInitSuccessfully;
            }

            // Reset first so that every failure path below returns false.
            this.isInitSuccessfully = false;
            shutDwonConnection();

            // 设置连接超时时间
            this.clientConnector.setConnectTimeoutMillis(5000);

            this.clientConnector.getFilterChain();
            this.clientConnector.getSessionConfig().setReadBufferSize(2048);
            this.clientConnector.getSessionConfig().setMaxReadBufferSize(102400);
            this.clientConnector.getSessionConfig().setMinReadBufferSize(20480);

            // MINA takes this time in seconds. BOTH_IDLE counts time with neither reads nor
            // writes.
            this.clientConnector.getSessionConfig().setIdleTime(IdleStatus.BOTH_IDLE, readerIdleTimeAfter);

            /*设置过滤器，把接收到的原始消息转成字符串*/
            DefaultIoFilterChainBuilder filterChain = this.clientConnector.getFilterChain();
            // The codec is added before the executor filter, so the handler receives decoded
            // strings, which messageReceived uses through toString().
            ProtocolCodecFilter filter = new ProtocolCodecFilter(new CharsetCodecFactory());
            filterChain.addLast("codec", filter);
            // The ExecutorFilter passes events to a cached thread pool, so the handler's work runs
            // off the NIO I/O thread.
            this.clientConnector.getFilterChain().addLast("exceutor", new ExecutorFilter(Executors.newCachedThreadPool()));
            /*********使用IoHandlerAdapter适配器********/
            this.clientConnector.setHandler(new ClientMessageHandler(this.hmMsgListener));

            // 试着去连接到服务器端，并换回一个Futrue(未来式对象)
            ConnectFuture future = this.clientConnector.connect(new InetSocketAddress(ip, Integer.parseInt(ports)));
            // 等待连接创建完成
            future.awaitUninterruptibly();

            //等待服务器连接是否成功
            if (!future.isConnected()){
                System.err.println("连接服务器失败,请检查!");
                this.clientSession = null;
                // The connector is cleared so the next connectToServer builds a new one.
                this.clientConnector = null;
                return isInitSuccessfully;
            }else{
                //连接成功后
                // 调用连接session
                this.clientSession = future.getSession();
                this.isInitSuccessfully = true;

                //把session暴露出去，让外面可以发送信息
                MobileUserManager.getInstance().setClient(clientSession);

                //发送登入信息
                List<String> loginStr = new ArrayList<>();
                // The four fields are passed to makeSendMessage in this order, with the device id
                // third.
                loginStr.add("0x5E");
                loginStr.add("801");
                loginStr.add(deviceId);
                loginStr.add("123456");
                // The send result is ignored, so the connection counts as successful even if the
                // login write fails.
                MobileUserManager.getInstance().onSendMsgToClient(TeamMessageUtils.makeSendMessage(loginStr));
            }
        }catch (Exception e){
            this.isInitSuccessfully = false;
            this.clientSession = null;
            this.clientConnector = null;
            System.err.println("服务器连接出错：" + e.getMessage());
        }

        return this.isInitSuccessfully;
    }

    public boolean shutDwonConnection(){
        // 如果session对象为空了，说明与服务器端的连接就没有建立起来
        if (this.clientSession == null){
            return true;
        }else{
            try{
                // 等待关闭成功
                CloseFuture futureC = this.clientSession.getCloseFuture();
                futureC.awaitUninterruptibly(1000);

                this.clientConnector.dispose();
            }catch (Exception e){
                System.out.println("关闭socket出错");
            }
        }

        // Returns true on every path, including when closing threw.
        return true;
    }

    /*
    *描述：检测socket服务器创建成功
    * 返回值：true:服务器初始化成功，false:服务器初始化失败
    * */
    public boolean isInitSuccessfully(){
        if (this.clientSession != null){
            // Rechecked on every call, so a link that dropped after connecting shows up as false.
            this.isInitSuccessfully = this.clientSession.isConnected();
        }else{
            this.isInitSuccessfully = false;
        }
        return this.isInitSuccessfully;
    }

    /*
    *描述: 释放对象所占的资源
    * */
    public void Dispose(){
        // The object stays usable after this, because connectToServer recreates the null
        // connector.
        shutDwonConnection();
        this.clientConnector = null;
        this.clientSession = null;
        this.isInitSuccessfully = false;
    }

    /*
    * 描述：判断服务器是否运行
    * */
    public boolean isServiceRunning(){
        // The reconnect checker polls this method, so a closed session triggers a reconnect.
        return  isInitSuccessfully();
    }
}
