/*
 * Holds one team text message's content and whether it is plain text or a location; the type
 * starts as plain text, and the setters neither check nor derive one from the other.
 */
package com.belronex.hmteamservice.entity;

/**
 * 文字消息：内容为普通文字或集合点坐标（&lt;!经度,纬度!&gt;）。
 */
public class TeamTextMessage extends TeamMessage {
	public enum CHATCONTENT_TYPE {
		CHATCONTENT_TYPE_TEXT, CHATCONTENT_TYPE_LOCATION
	}

	private String msgText;
	private CHATCONTENT_TYPE eType = CHATCONTENT_TYPE.CHATCONTENT_TYPE_TEXT;

	public String getMsgText() {
		return msgText;
	}

	public void setMsgText(String msgText) {
		this.msgText = msgText;
	}

	public CHATCONTENT_TYPE geteType() {
		return eType;
	}

	public void seteType(CHATCONTENT_TYPE eType) {
		this.eType = eType;
	}
}
