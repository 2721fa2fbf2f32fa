/*
 * Connects MINA session events to the HmMsgListener. Open, close and error events report the
 * session id. Each received text chunk goes to MobileUserManager, which splits it into complete
 * framed messages, and each message is pushed in turn onto the MessageQueueHandler queue for the
 * same listener.
 */
package com.belronex.hmsocketlib;

import com.belronex.hmsocketlib.message.HmMsgListener;
import com.belronex.hmsocketlib.message.MessageQueueHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IoSession;

/*
 * 说明： 客户端IoHandler类，处理一些连接状态以及消息接收的问题
 * */
public class ClientMessageHandler extends IoHandlerAdapter{

    /*消息监听*/
    private HmMsgListener msgListener = null;

    /*构造方法*/
    public ClientMessageHandler(HmMsgListener msgListener){
        this.msgListener = msgListener;
    }
    @Override
    public void sessionOpened(IoSession session) throws Exception {
        super.sessionOpened(session);
        this.msgListener.dealWithClientOnLine(session.getId());
    }

    @Override
    public void sessionClosed(IoSession session) throws Exception {
        super.sessionClosed(session);
        this.msgListener.dealWithClientOffLine(session.getId());
    }

    @Override
    public void exceptionCaught(IoSession session, Throwable cause)
            throws Exception {
        // The listener hears about the error before the cause is logged. The log line is skipped
        // only when the cause is null.
        this.msgListener.dealWithClientError(session.getId());
        if (null != cause){
            System.err.println("与服务器通信异常：" + cause.getMessage());
        }
    }

    @Override
    public void messageReceived(IoSession session, Object message)
            throws Exception {
        System.out.println("socket库：收到消息，" + message.toString()); //收到的实际的消息内容

        //注意：这里需要做一个信息长度检测，以避免消息粘连或者没有接收完全的情况
        List<String> msgList = new ArrayList<String>();

        //检测返回信息是否完整
        msgList = MobileUserManager.getInstance().GetActualStringByInspect(message.toString(), msgList);

        // The list can be empty when the chunk held only part of a message. In that case nothing
        // is queued, and the fragment waits in MobileUserManager's buffer for the next chunk.
        for (String temS : msgList){
            System.out.println("socket库:消息入列," + temS);
            // Messages are queued one at a time, in the order they were cut from the chunk.
            MessageQueueHandler.getInstance(this.msgListener).PushMsgElement(temS);
        }
    }

    @Override
    public void messageSent(IoSession session, Object message)
            throws Exception {

    }
}
