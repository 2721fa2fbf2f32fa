/*
 * Callback contract for socket events: a received message string, a client id going offline,
 * online or into error, and a send that succeeded or failed.
 */
package com.belronex.hmsocketlib.message;

public interface HmMsgListener {
    void dealWithReceiveMsg(String responsemessage);

    //连接断开
    void dealWithClientOffLine(long id);

    //连接打开
    void dealWithClientOnLine(long id);

    //连接出错
    void dealWithClientError(long id);

    //发送消息成功
    void dealWithSendMsgSuccess(long id, String message);

    //发送消息失败
    void dealWithSendMsgFailed(long id, String message);
}
