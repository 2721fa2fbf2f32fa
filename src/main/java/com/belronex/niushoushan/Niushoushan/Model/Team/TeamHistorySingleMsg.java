/*
 * Describes one private chat message row. @Table names TB_Single_Message, and @Id or @Property
 * pair fields with column names. ID carries @Id and eight fields carry @Property, recipientId
 * among them; the rest have no column annotation. All fields are private with plain getters and
 * setters and no checks.
 */
package com.belronex.niushoushan.Niushoushan.Model.Team;

import com.belronex.hmdatabase.annotation.sqlite.Id;
import com.belronex.hmdatabase.annotation.sqlite.Property;
import com.belronex.hmdatabase.annotation.sqlite.Table;

@Table(name = "TB_Single_Message")
public class TeamHistorySingleMsg
{
    /**
     * ID is a primitive long, so it reads 0 on a fresh object until setID is called.
     */
    @Id(column = "ID")
    private long ID;
    // 消息ID
    @Property(column = "message_id")
    private String messageID;
    //消息状态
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
    // 消息接收时间
    @Property(column = "received_time")
    private long receivedTimeInterval;
    // 发送者用户名
    @Property(column = "user_name_sender")
    private String sendNckName;

    //消息的类型
    private int message_type;

    /**
     * send_completed_time is a String here, while the team-message class keeps it as a long, so
     * values do not pass between the two without conversion.
     */
    private String send_completed_time;

    private String user_gender_received;

    /**
     * Has no column annotation, like team_name_received and both gender fields.
     */
    private String team_id_received;

    private String team_name_received;
    //消息状态
    private int message_enum;
    //消息是文字还是坐标
    private int type_location_or_text;
    //发送者用户性别
    private String user_gender_sender;
    // 接收私聊者的用户id
    @Property(column = "user_id_received")
    private String recipientId;

    /**
     * user_name_received has no annotation, unlike recipientId, which carries the user_id_received
     * column.
     */
    private String user_name_received;

    public String getSend_completed_time() {
        return send_completed_time;
    }

    public void setSend_completed_time(String send_completed_time) {
        this.send_completed_time = send_completed_time;
    }

    public String getUser_gender_sender() {
        return user_gender_sender;
    }

    public void setUser_gender_sender(String user_gender_sender) {
        this.user_gender_sender = user_gender_sender;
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
     * message_type has no annotation here, while the team-message class maps its type to the
     * message_type column through allMsgType.
     */
    public int getMessage_type() {
        return message_type;
    }

    public void setMessage_type(int message_type) {
        this.message_type = message_type;
    }

    /**
     * message_enum is separate from messageState, which carries the message_state column, so
     * setting one leaves the other unchanged.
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

    public long getID()
    {
        return ID;
    }

    public void setID(long ID)
    {
        this.ID = ID;
    }

    public int getMessageState()
    {
        return messageState;
    }

    public void setMessageState(int messageState)
    {
        this.messageState = messageState;
    }


    public void setMessageID(String messageID)
    {
        this.messageID = messageID;
    }

    public String getMessageID()
    {
        return messageID;
    }

    public String getMsgContent()
    {
        return msgContent;
    }

    public void setMsgContent(String msgContent)
    {
        this.msgContent = msgContent;
    }

    public String getSenderId()
    {
        return senderId;
    }

    public void setSenderId(String senderId)
    {
        this.senderId = senderId;
    }

    public long getSendTimeInterval()
    {
        return sendTimeInterval;
    }

    public void setSendTimeInterval(long sendTimeInterval)
    {
        this.sendTimeInterval = sendTimeInterval;
    }

    /**
     * Returns recipientId, the only receiver field in this class with a column annotation.
     */
    public String getRecipientId()
    {
        return recipientId;
    }

    public long getReceivedTimeInterval()
    {
        return receivedTimeInterval;
    }

    public void setRecipientId(String recipientId)
    {
        this.recipientId = recipientId;
    }

    public void setReceivedTimeInterval(long receivedTimeInterval)
    {
        this.receivedTimeInterval = receivedTimeInterval;
    }

    public String getSendNckName()
    {
        return sendNckName;
    }

    /**
     * The parameter and the field share a name, so this. is required; without it the assignment
     * would change only the parameter.
     */
    public void setSendNckName(String sendNckName)
    {
        this.sendNckName = sendNckName;
    }
}
