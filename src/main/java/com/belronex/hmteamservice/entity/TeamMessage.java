/*
 * Base record shared by team messages, holding a database id, message id, three time values, team
 * name and id, sender and recipient users, and integer state and type codes. It is abstract with
 * no abstract methods, so only subclasses can be instantiated. It implements Serializable, and its
 * sender and recipient fields hold TeamUser objects, which are Serializable too.
 */
package com.belronex.hmteamservice.entity;

import java.io.Serializable;

/**
 * 消息的基本格式
 */
public abstract class TeamMessage implements Serializable {
    /**
     * The accessor names are getiDbId and setiDbId, with a lowercase i before the capital D.
     */
    private int iDbId;
    private String messageID;

    /**
     * The three time values are raw longs set by callers; nothing here fills them in or checks
     * their order.
     */
    private long sendTimeInterval;
    private long sendComplectedTimeInterval;
    private long receivedTimeInterval;

    private String teamName;

    private String teamID;

    /**
     * Stored by reference, so changes made to the TeamUser object elsewhere are seen through this
     * message.
     */
    private TeamUser sender;

    private TeamUser recipient;

    /**
     * The state and type codes are plain ints with no ranges checked here; both default to 0.
     */
    private int messageState;

    private int messageType;

    public int getMessageType() {
        return messageType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public String getMessageID() {
        return messageID;
    }

    public void setMessageID(String messageID) {
        this.messageID = messageID;
    }

    public long getSendTimeInterval() {
        return sendTimeInterval;
    }

    public void setSendTimeInterval(long sendTimeInterval) {
        this.sendTimeInterval = sendTimeInterval;
    }

    public long getSendComplectedTimeInterval() {
        return sendComplectedTimeInterval;
    }

    public void setSendComplectedTimeInterval(long sendComplectedTimeInterval) {
        this.sendComplectedTimeInterval = sendComplectedTimeInterval;
    }

    public long getReceivedTimeInterval() {
        return receivedTimeInterval;
    }

    public void setReceivedTimeInterval(long receivedTimeInterval) {
        this.receivedTimeInterval = receivedTimeInterval;
    }

    public int getMessageState() {
        return messageState;
    }

    public void setMessageState(int messageState) {
        this.messageState = messageState;
    }

    public TeamUser getSender() {
        return sender;
    }

    public void setSender(TeamUser sender) {
        this.sender = sender;
    }

    public TeamUser getRecipient() {
        return recipient;
    }

    public void setRecipient(TeamUser recipient) {
        this.recipient = recipient;
    }

    public String getTeamID() {
        return teamID;
    }

    public void setTeamID(String teamID) {
        this.teamID = teamID;
    }

    public String getTeamName() {
        return teamName;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    public int getiDbId() {
        return iDbId;
    }

    public void setiDbId(int iDbId) {
        this.iDbId = iDbId;
    }
}
