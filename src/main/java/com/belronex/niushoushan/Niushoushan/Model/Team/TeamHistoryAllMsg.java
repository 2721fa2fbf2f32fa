/*
 * Describes one team chat message row. @Table names TB_Team_Message, and @Id or @Property pair
 * fields with column names. ID carries @Id and nine fields carry @Property; the rest have no
 * column annotation, so nothing here ties them to a column. All fields are private with plain
 * getters and setters and no checks.
 */
package com.belronex.niushoushan.Niushoushan.Model.Team;

import com.belronex.hmdatabase.annotation.sqlite.Id;
import com.belronex.hmdatabase.annotation.sqlite.Property;
import com.belronex.hmdatabase.annotation.sqlite.Table;

/**
 * 小队会话中信息
 */
@Table(name="TB_Team_Message")
public class TeamHistoryAllMsg
{
    /**
     * ID is a primitive long, so it reads 0 on a fresh object until setID is called.
     */
    @Id(column = "ID")
    private long ID;
    // 消息ID
    @Property(column = "message_id")
    private String messageID;
    // 消息状态
    @Property(column = "message_state")
    private int messageState;
    // 消息内容
    @Property(column = "message")
    private String msgContent;
    // 发送者用户id
    @Property(column = "user_id_sender")
    private String senderId;
    // 发送时间（时间戳）
    @Property(column = "send_time")
    private long sendTimeInterval;
    // 发送完成时间
    private long send_completed_time;
    // 消息接收时间
    @Property(column = "received_time")
    private long receivedTimeInterval;
    // 发送者用户名
    @Property(column = "user_name_sender")
    private String SendNckName;
    // 消息类型
    @Property(column = "message_type")
    private int allMsgType;
    //接收消息的团队id
    @Property(column = "team_id_received")
    private int teamId;
    //接收者用户性别
    private String user_gender_received;

    /**
     * This field is separate from teamId. The int teamId carries the column name team_id_received,
     * while this String of the same name has no annotation, so setting one never changes the
     * other.
     */
    private String team_id_received;

    private String team_name_received;
    //消息状态
    private int message_enum;
    //消息是文字还是坐标
    private int type_location_or_text;
    //发送者用户性别
    private String user_gender_sender;

    /**
     * Has no annotation here. In the single-message class, the receiver ID field recipientId
     * carries the user_id_received column.
     */
    private String user_id_received;

    private String user_name_received;

    /**
     * This is a long here, while the single-message class keeps a field of the same name as a
     * String. It has no column annotation in either class.
     */
    public long getSend_completed_time() {
        return send_completed_time;
    }

    public void setSend_completed_time(long send_completed_time) {
        this.send_completed_time = send_completed_time;
    }

    public String getUser_gender_sender() {
        return user_gender_sender;
    }

    public void setUser_gender_sender(String user_gender_sender) {
        this.user_gender_sender = user_gender_sender;
    }

    public String getUser_id_received() {
        return user_id_received;
    }

    public void setUser_id_received(String user_id_received) {
        this.user_id_received = user_id_received;
    }

    public String getUser_name_received() {
        return user_name_received;
    }

    public void setUser_name_received(String user_name_received) {
        this.user_name_received = user_name_received;
    }

    public String getUser_gender_received() {
        return user_gender_received;
    }

    public void setUser_gender_received(String user_gender_received) {
        this.user_gender_received = user_gender_received;
    }

    public String getTeam_id_received() {
        return team_id_received;
    }

    public void setTeam_id_received(String team_id_received) {
        this.team_id_received = team_id_received;
    }

    public String getTeam_name_received() {
        return team_name_received;
    }

    public void setTeam_name_received(String team_name_received) {
        this.team_name_received = team_name_received;
    }

    /**
     * message_enum has no annotation and is separate from messageState, which carries the
     * message_state column, so setting one leaves the other as it was.
     */
    public int getMessage_enum() {
        return message_enum;
    }

    public void setMessage_enum(int message_enum) {
        this.message_enum = message_enum;
    }

    public int getType_location_or_text() {
        return type_location_or_text;
    }

    public void setType_location_or_text(int type_location_or_text) {
        this.type_location_or_text = type_location_or_text;
    }

    public long getReceivedTimeInterval()
    {
        return receivedTimeInterval;
    }

    public String getSenderId()
    {
        return senderId;
    }

    public String getMessageID()
    {
        return messageID;
    }

    public long getID() {
        return ID;
    }

    public int getMessageState() {
        return messageState;
    }

    public long getSendTimeInterval()
    {
        return sendTimeInterval;
    }

    public String getMsgContent()
    {
        return msgContent;
    }

    public void setID(long ID) {
        this.ID = ID;
    }

    public void setReceivedTimeInterval(long receivedTimeInterval)
    {
        this.receivedTimeInterval = receivedTimeInterval;
    }

    public void setSendTimeInterval(long sendTimeInterval)
    {
        this.sendTimeInterval = sendTimeInterval;
    }

    public void setSenderId(String senderId)
    {
        this.senderId = senderId;
    }

    public void setMessageState(int messageState) {
        this.messageState = messageState;
    }

    public void setMessageID(String messageID)
    {
        this.messageID = messageID;
    }

    public void setMsgContent(String msgContent)
    {
        this.msgContent = msgContent;
    }

    public String getSendNckName()
    {
        return SendNckName;
    }

    /**
     * Assigns the capitalised field SendNckName. The parameter name differs only in case, so no
     * this. qualifier is needed.
     */
    public void setSendNckName(String sendNckName)
    {
        SendNckName = sendNckName;
    }

    /**
     * allMsgType carries the message_type column. type_location_or_text is a separate int with no
     * annotation.
     */
    public int getAllMsgType()
    {
        return allMsgType;
    }

    public void setAllMsgType(int allMsgType)
    {
        this.allMsgType = allMsgType;
    }

    /**
     * Returns the int mapped to the team_id_received column. getTeam_id_received returns the
     * unannotated String field of that name instead.
     */
    public int getTeamId() {
        return teamId;
    }

    public void setTeamId(int teamId) {
        this.teamId = teamId;
    }
}
