/*
 * Holds one decoded frame: TeamMessageUtils.decodeMessage splits a frame on "%%" and stores the
 * first part as the head, the second as the function code and the rest as the content list.
 */
package com.belronex.hmsocketlib.message;

import java.util.List;

public class Message {
    private String msgHead;

    public String getMsgHead() {
        return msgHead;
    }

    public void setMsgHead(String msgHead) {
        this.msgHead = msgHead;
    }

    public String getMsgFuncode() {
        return msgFuncode;
    }

    public void setMsgFuncode(String msgFuncode) {
        this.msgFuncode = msgFuncode;
    }

    public List<String> getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(List<String> msgContent) {
        this.msgContent = msgContent;
    }

    private String msgFuncode;

    private List<String> msgContent;
}
