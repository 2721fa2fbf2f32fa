/*
 * Holds one inbox message in plain fields, with ID marked by @Id as the key column named ID. The
 * setters and getters store and return values unchanged, and nothing here validates or converts
 * them.
 */
package com.belronex.niushoushan.Niushoushan.Model.Inbox;

import com.belronex.hmdatabase.annotation.sqlite.Id;

/*
信箱实体
主键 ID
收件ID receiptID
标题 title
收件时间 receiptTime
信件类型 type
是否已读 isRead
信件简介 introduction
 */
public class InboxEntity {

    @Id(column = "ID")
    private String ID;          //ID列
    private String title;       //标题
    private String receiptTime; //收件时间
    /**
     * Holds an INBOX_TYPE value and is null until setType is called.
     */
    private INBOX_TYPE type;    //信件类型
    private String receiptID;   //收件ID
    private String introduction;//信件简介
    /**
     * Kept as an int rather than a boolean, so it starts at 0 and setIsRead accepts any int
     * without checking it.
     */
    private int isRead;         //是否已读

    public void setID(String ID) {
        this.ID = ID;
    }
    public void setTitle(String title) {
        this.title = title;
    }
    public void setReceiptTime(String receiptTime) {
        this.receiptTime = receiptTime;
    }
    public void setType(INBOX_TYPE type) {
        this.type = type;
    }
    public void setReceiptID(String receiptID) {
        this.receiptID = receiptID;
    }
    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getID() {
        return ID;
    }
    public String getTitle() {
        return title;
    }
    public String getReceiptTime() {
        return receiptTime;
    }
    public INBOX_TYPE getType() {
        return type;
    }
    public String getReceiptID() {
        return receiptID;
    }
    public String getIntroduction() {
        return introduction;
    }

    public int getIsRead() {
        return isRead;
    }
    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }
}
