/*
 * Keeps a local chat cache in the database reached through DBHelper.getCacheInstance(): group
 * messages in TB_Team_Message, one-to-one messages in TB_Single_Message, and a single
 * owner-profile row in TB_Owner_Info. The constructor creates any missing table, so the other
 * methods can rely on all three existing. The insert methods flatten a TeamTextMessage into one
 * row. The newest and from-index queries page through rows by autoincrement ID and rebuild each
 * row through setRsToMessageObject. Name and gender changes are copied into messages already
 * stored, and text values are spliced into SQL through escapeSqlText.
 */
package com.belronex.niushoushan.Niushoushan.Controller.Business.Dao.Team;

import android.content.Context;

import com.belronex.hmandlib.util.DebugLogUtil.HMLoggerUtil;
import com.belronex.hmteamservice.entity.TeamTextMessage;
import com.belronex.hmteamservice.entity.TeamUser;
import com.belronex.niushoushan.Niushoushan.Controller.CoreController.Dao.Base.BaseDao;
import com.belronex.niushoushan.Niushoushan.Model.DB.Helper.DBHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TeamDao extends BaseDao {
    
    /**
     * The CREATE_TABLE strings are instance fields. Java initialises them after super(context)
     * returns and before this call, so they are already set when the table check runs.
     */
    public TeamDao(Context pContext) {
        super(pContext);
        createEditableDatabaseOfDataCacheStoreIfNeeded();
    }
    
    private HMLoggerUtil loggerUtil = HMLoggerUtil.getLog(TeamDao.class);
    
    private static final HMLoggerUtil logger = HMLoggerUtil.getLog(TeamDao.class);
    
    /**
     * Schema for group messages. The AUTOINCREMENT id orders and pages the history queries.
     * TB_Single_Message below has the same columns, so setRsToMessageObject can read a row from
     * either table.
     */
    private String CREATE_TABLE_TB_Team_Message = "CREATE TABLE IF NOT EXISTS TB_Team_Message(" + "id INTEGER PRIMARY KEY AUTOINCREMENT UNIQUE, " + "message_id VARCHAR NOT NULL, "
            + "send_time VARCHAR, " + "send_completed_time VARCHAR, " + "received_time VARCHAR, " + "message_state INTEGER, " + "user_id_sender VARCHAR, " + "user_name_sender VARCHAR, "
            + "user_gender_sender VARCHAR, " + "user_id_received VARCHAR, " + "user_name_received VARCHAR, " + "user_gender_received VARCHAR, " + "team_id_received VARCHAR, " + "team_name_received VARCHAR, "
            + "message_type INTEGER, " + "message_enum INTEGER," + "message TEXT," + "type_location_or_text Integer)";
    
    private String CREATE_TABLE_TB_Single_Message = "CREATE TABLE IF NOT EXISTS TB_Single_Message(" + "id INTEGER PRIMARY KEY AUTOINCREMENT UNIQUE, " + "message_id VARCHAR NOT NULL, "
            + "send_time VARCHAR, " + "send_completed_time VARCHAR, " + "received_time VARCHAR, " + "message_state INTEGER, " + "user_id_sender VARCHAR, " + "user_name_sender VARCHAR, "
            + "user_gender_sender VARCHAR, " + "user_id_received VARCHAR, " + "user_name_received VARCHAR, " + "user_gender_received VARCHAR, " + "team_id_received VARCHAR, "
            + "team_name_received VARCHAR, " + "message_type INTEGER, " + "message_enum INTEGER," + "message TEXT," + "type_location_or_text Integer)";
    
    /**
     * Holds the owner's profile and last login. The methods here keep it to one row: they insert
     * only when the table is empty and otherwise update with no WHERE clause.
     */
    private String CREATE_TABLE_TB_Owner_Info = "CREATE TABLE IF NOT EXISTS TB_Owner_Info(" + "id INTEGER PRIMARY KEY AUTOINCREMENT UNIQUE," + "nick_name varchar," + "head_icon varchar,"
            + "last_team_id varchar," + "last_team_name varchar," + "lsat_login_password varchar," + "gender varchar," + "last_login_date varchar)";
    
    /**
     * 将业主个人信息写入到缓存文件数据库
     */
    public void updateOwnerInfoWithJoin(String teamID, String nickName, String head_icon, String password, String teamName, String loginDateTime) {
        // Acts as an upsert on the single owner row. It inserts when the table is empty, and
        // otherwise overwrites every row, which is that one row.
        String ssql = "select * FROM TB_Owner_Info";
        List<Map<String, String>> list = DBHelper.getCacheInstance().rawQuery(ssql);
        
        if (list.size() == 0) {
            // escapeSqlText turns a null argument into '', so a missing field is stored as an
            // empty string rather than NULL.
            ssql = "insert into TB_Owner_Info(nick_name,last_team_id,last_team_name,lsat_login_password,last_login_date) values('" + escapeSqlText(nickName) + "','" + escapeSqlText(teamID) + "','" + escapeSqlText(teamName) + "','"
                    + escapeSqlText(password) + "','" + escapeSqlText(loginDateTime) + "')";
            DBHelper.getCacheInstance().rawUpdate(ssql);
        } else {
            ssql = "update TB_Owner_Info set nick_name = '" + escapeSqlText(nickName) + "',last_team_id='" + escapeSqlText(teamID) + "',last_team_name='" + escapeSqlText(teamName) + "',lsat_login_password='" + escapeSqlText(password)
                    + "',last_login_date='" + escapeSqlText(loginDateTime) + "'";
            DBHelper.getCacheInstance().rawUpdate(ssql);
        }
    }
    
    /**
     * 更新业主昵称
     */
    public void updateOwnerNickName(String nickName, int gender, String userID) {
        // Updates the owner row with no WHERE clause. It then rewrites stored messages under the
        // id '-1', which the single-chat queries below treat as the owner's side of a
        // conversation.
        String ssqlOwnerName = "update TB_Owner_Info set nick_name = '" + escapeSqlText(nickName) + "',gender='" + gender + "'";
        DBHelper.getCacheInstance().rawUpdate(ssqlOwnerName);
        updatePersonalMessageNickName(nickName, gender, "-1");
        updateTeamMessageNickName(nickName, gender, "-1");
    }
    
    /**
     * [更新好友资料]
     */
    public void updateFriendNickName(String nickName, int gender, String userID) {
        // Friends are matched by their real id in both message tables, and the owner profile row
        // is left untouched.
        updatePersonalMessageNickName(nickName, gender, userID);
        updateTeamMessageNickName(nickName, gender, userID);
    }
    
    public boolean updateFriendNickAndPic(TeamUser mTeamUser) {
        return false;
    }
    
    /**
     * [更新个人消息昵称]
     */
    public void updatePersonalMessageNickName(String nickName, int gender, String userID) {
        // Takes two passes because a user can be on either side of a row: first the rows they
        // sent, then the rows they received.
        String ssqlOwnerName = "update TB_Single_Message set user_name_sender = '" + escapeSqlText(nickName) + "',user_gender_sender='" + gender + "' where user_id_sender='" + escapeSqlText(userID) + "'";
        
        DBHelper.getCacheInstance().rawUpdate(ssqlOwnerName);
        
        ssqlOwnerName = "update TB_Single_Message set user_name_received = '" + escapeSqlText(nickName) + "',user_gender_received='" + gender + "' where user_id_received='" + escapeSqlText(userID) + "'";
        
        DBHelper.getCacheInstance().rawUpdate(ssqlOwnerName);
    }
    
    /**
     * [更新讨论组消息昵称]
     */
    public void updateTeamMessageNickName(String nickName, int gender, String userID) {
        // Same two passes on group rows. insertToTeamTextMessage leaves user_id_received NULL, so
        // rows it wrote only match the first pass.
        String ssqlOwnerName = "update TB_Team_Message set user_name_sender = '" + escapeSqlText(nickName) + "',user_gender_sender='" + gender + "' where user_id_sender='" + escapeSqlText(userID) + "'";
        
        DBHelper.getCacheInstance().rawUpdate(ssqlOwnerName);
        
        ssqlOwnerName = "update TB_Team_Message set user_name_received = '" + escapeSqlText(nickName) + "',user_gender_received='" + gender + "' where user_id_received='" + escapeSqlText(userID) + "'";
        
        DBHelper.getCacheInstance().rawUpdate(ssqlOwnerName);
    }
    
    /**
     * 更新一下业主的头像路径
     */
    public void updateOwnerHeadIcon(String headIcon) {
        // Changes only head_icon. Like the other owner updates it has no WHERE clause, so every
        // row in TB_Owner_Info gets the new path.
        String ssqlOwnerHeadIcon = "update TB_Owner_Info set head_icon = '" + escapeSqlText(headIcon) + "'";
        DBHelper.getCacheInstance().rawUpdate(ssqlOwnerHeadIcon);
    }
    
    public void updateMessageOwnerInfo(String nickName, String gender, String userID) {
        // Unlike updatePersonalMessageNickName, this touches only the sender columns of
        // single-chat rows, and it takes gender as text.
        String ssql = "update TB_Single_Message set user_name_sender = '" + escapeSqlText(nickName) + "',user_gender_sender='" + escapeSqlText(gender) + "' where user_id_sender='" + escapeSqlText(userID) + "'";
        DBHelper.getCacheInstance().rawUpdate(ssql);
    }
    
    /**
     * [获取本地最新的群组消息]
     */
    public List<TeamTextMessage> getGroupNewestMessage(int preCount, String groupId) {
        List<TeamTextMessage> historyList = new ArrayList<TeamTextMessage>();
        
        // The inner query takes the newest preCount rows by ID and the outer one puts them back in
        // ascending order, so the list runs oldest to newest. With IDs 1 to 10 and preCount 3, the
        // result is 8, 9, 10. A preCount of 0 gives an empty list, and SQLite treats a negative
        // LIMIT as no limit.
        String ssql =
                "select * from (SELECT * from  TB_Team_Message WHERE team_id_received = '" + escapeSqlText(groupId) + "'  ORDER BY ID DESC LIMIT " + preCount + " OFFSET 0) order by ID";
        
        List<Map<String, String>> list = DBHelper.getCacheInstance().rawQuery(ssql);
        for (int i = 0; i < list.size(); i++) {
            TeamTextMessage pTeamTextMessage = new TeamTextMessage();
            Map<String, String> map = list.get(i);
            setRsToMessageObject(map, pTeamTextMessage);
            
            historyList.add(pTeamTextMessage);
        }
        
        return historyList;
    }
    
    /**
     * 这个是根据一个索引下标对群组信息的一个查询，主要是防止查询大数据量，造成页面加载需要加载一定的时间
     */
    public List<TeamTextMessage> getGroupMessageFromIndex(int idbIndex, int preCount, String groupId) {
        List<TeamTextMessage> historyList = new ArrayList<TeamTextMessage>();
        
        // Same window, but only IDs below idbIndex, so it pages backwards. With IDs 1 to 10,
        // idbIndex 8 and preCount 3, it returns 5, 6, 7. Passing the iDbId that
        // setRsToMessageObject set on the oldest loaded message fetches the page before it.
        String ssql =
                "select * from (SELECT * from  TB_Team_Message WHERE team_id_received = '" + escapeSqlText(groupId) + "' and ID < " + idbIndex + " ORDER BY ID DESC LIMIT " + preCount + " OFFSET 0) order by ID";
        List<Map<String, String>> list = DBHelper.getCacheInstance().rawQuery(ssql);
        for (int i = 0; i < list.size(); i++) {
            TeamTextMessage pTeamTextMessage = new TeamTextMessage();
            Map<String, String> map = list.get(i);
            setRsToMessageObject(map, pTeamTextMessage);
            
            historyList.add(pTeamTextMessage);
        }
        
        return historyList;
    }
    
    /**
     * [获取历史消息中的某个成员信息]
     * 
     * @param userID
     * @param groupID
     * @return TeamUser
     */
    public TeamUser getUserFromAllMsgCache(String userID, String groupID) {
        TeamUser teamUser = new TeamUser();
        // There is no ORDER BY, so SQLite decides which of the user's rows comes first, and only
        // that row's sender fields are used.
        String sstr = "select * from TB_Team_Message where user_id_sender='" + escapeSqlText(userID) + "' and team_id_received = '" + escapeSqlText(groupID) + "'";
        List<Map<String, String>> list = DBHelper.getCacheInstance().rawQuery(sstr);
        // With no matching row the caller gets a blank TeamUser, never null.
        if (list.size() >= 1) {
            TeamTextMessage pTeamTextMessageTemp = new TeamTextMessage();
            Map<String, String> mapTemp = list.get(0);
            
            setRsToMessageObject(mapTemp, pTeamTextMessageTemp);
            teamUser = pTeamTextMessageTemp.getSender();
        }
        return teamUser;
    }
    
    public void deleteSingleMsgTable() {
        // Deletes every row of TB_Team_Message, the group-message table.
        String ssql = "DELETE FROM TB_Team_Message";
        DBHelper.getCacheInstance().rawUpdate(ssql);
    }
    
    public void deleteAllMsgTable() {
        // Deletes every row of TB_Single_Message, the one-to-one table.
        String ssql = "DELETE FROM TB_Single_Message";
        DBHelper.getCacheInstance().rawUpdate(ssql);
    }
    
    /**
     * 这个是将一个数据存入到讨论组消息的表中去
     */
    public boolean insertToTeamTextMessage(TeamTextMessage pTeamTextMessage) {
        // A null message returns false without touching the database. Otherwise the result is
        // whatever rawUpdate reports.
        if (null == pTeamTextMessage) {
            return false;
        }
        
        // Text fields go through escapeSqlText, and the message body has its quotes doubled
        // directly, so a body of it's is stored intact. Numbers and times are spliced in as they
        // are. getSender() and getMsgText() are dereferenced, so a message with either one null
        // throws NullPointerException. The user_*_received columns are not written and stay NULL.
        String ssql = "INSERT INTO TB_Team_Message(" + "message_id," + "send_time," + "send_completed_time," + "received_time," + "message_state," + "user_id_sender," + "user_name_sender,"
                + "user_gender_sender," + "team_id_received," + "team_name_received," + "message_type," + "message," + "type_location_or_text) values ('" + escapeSqlText(pTeamTextMessage.getMessageID()) + "','"
                + pTeamTextMessage.getSendTimeInterval() + "','" + pTeamTextMessage.getSendComplectedTimeInterval() + "','" + pTeamTextMessage.getReceivedTimeInterval() + "',"
                + pTeamTextMessage.getMessageState() + ",'" + escapeSqlText(pTeamTextMessage.getSender().getUserID()) + "','" + escapeSqlText(pTeamTextMessage.getSender().getNickName()) + "',"
                + pTeamTextMessage.getSender().getGender() + ",'" + escapeSqlText(pTeamTextMessage.getTeamID()) + "','" + escapeSqlText(pTeamTextMessage.getTeamName()) + "','" + pTeamTextMessage.getMessageType() + "','"
                + pTeamTextMessage.getMsgText().replace("'", "''") + "'," + getChatContentType(pTeamTextMessage.geteType()) + ")";
        return DBHelper.getCacheInstance().rawUpdate(ssql);
    }
    
    /**
     * 这个是将一个数据存入到个人消息的表中去，提供给个人ID查询
     */
    public boolean insertToSingleTextMessage(TeamTextMessage pTeamTextMessage) {
        if (null == pTeamTextMessage) {
            return false;
        }
        
        // Same as the group insert, plus the recipient's id, name and gender, which the
        // single-chat queries match on.
        String ssql = "INSERT INTO TB_Single_Message(" + "message_id," + "send_time," + "send_completed_time," + "received_time," + "message_state," + "user_id_sender," + "user_name_sender,"
                + "user_gender_sender," + "user_id_received," + "user_name_received," + "user_gender_received," + "team_id_received," + "team_name_received," + "message_type," + "message,"
                + "type_location_or_text) values ('" + escapeSqlText(pTeamTextMessage.getMessageID()) + "','" + pTeamTextMessage.getSendTimeInterval() + "','"
                + pTeamTextMessage.getSendComplectedTimeInterval() + "','" + pTeamTextMessage.getReceivedTimeInterval() + "'," + pTeamTextMessage.getMessageState() + ",'"
                + escapeSqlText(pTeamTextMessage.getSender().getUserID()) + "','" + escapeSqlText(pTeamTextMessage.getSender().getNickName()) + "'," + pTeamTextMessage.getSender().getGender() + ",'"
                + escapeSqlText(pTeamTextMessage.getRecipient().getUserID()) + "','" + escapeSqlText(pTeamTextMessage.getRecipient().getNickName()) + "'," + pTeamTextMessage.getRecipient().getGender() + ",'"
                + escapeSqlText(pTeamTextMessage.getTeamID()) + "','" + escapeSqlText(pTeamTextMessage.getTeamName()) + "'," + pTeamTextMessage.getMessageType() + ",'" + pTeamTextMessage.getMsgText().replace("'", "''")
                + "','" + getChatContentType(pTeamTextMessage.geteType()) + "')";
        return DBHelper.getCacheInstance().rawUpdate(ssql);
    }
    
    /**
     * 功能：获取与某个人的histroy消息
     * */
    public List<TeamTextMessage> getSingleNewestMessage(int preCount, String userID) {
        List<TeamTextMessage> historyList = new ArrayList<TeamTextMessage>();
        
        // Matches only rows between userID and '-1', in either direction, so messages userID
        // exchanged with anyone else stay out. The inner and outer ordering works as in
        // getGroupNewestMessage, giving the newest preCount rows oldest first.
        String ssql =
                "select * from (SELECT * from TB_Single_Message WHERE (user_id_sender = '" + escapeSqlText(userID) + "' and user_id_received ='-1') or (user_id_received = '" + escapeSqlText(userID) + "' and user_id_sender ='-1') "
                        + "ORDER BY ID DESC LIMIT " + preCount + " OFFSET 0) order by ID";
        loggerUtil.info("chat", "获取最新单聊消息->SQL:" + ssql);
        List<Map<String, String>> list = DBHelper.getCacheInstance().rawQuery(ssql);
        for (int i = 0; i < list.size(); i++) {
            TeamTextMessage pTeamTextMessage = new TeamTextMessage();
            Map<String, String> map = list.get(i);
            setRsToMessageObject(map, pTeamTextMessage);
            
            historyList.add(pTeamTextMessage);
        }
        return historyList;
    }
    
    /**
     * 功能：获取与某个人在某个索引之前的histroy消息
     * */
    public List<TeamTextMessage> getSingleMessageFromIndex(int idbIndex, int preCount, String userID) {
        List<TeamTextMessage> historyList = new ArrayList<TeamTextMessage>();
        
        // The parentheses around the OR make the ID < idbIndex filter apply to both directions.
        // Paging works as in getGroupMessageFromIndex.
        String ssql =
                "select * from (SELECT * from TB_Single_Message WHERE ((user_id_sender = '" + escapeSqlText(userID) + "' and user_id_received = '-1' ) or (user_id_received = '" + escapeSqlText(userID)
                        + "' and user_id_sender ='-1' )) and ID < " + idbIndex + " ORDER BY ID DESC LIMIT " + preCount + " OFFSET 0) order by ID";
        List<Map<String, String>> list = DBHelper.getCacheInstance().rawQuery(ssql);
        for (int i = 0; i < list.size(); i++) {
            TeamTextMessage pTeamTextMessage = new TeamTextMessage();
            Map<String, String> map = list.get(i);
            setRsToMessageObject(map, pTeamTextMessage);
            
            historyList.add(pTeamTextMessage);
        }
        
        return historyList;
    }
    
    /**
     * 功能：将查询的结果集data转换为对象
     * */
    public void setRsToMessageObject(Map<String, String> theCursorRow, TeamTextMessage the_bdmsg) {
        // Copies one row map into the_bdmsg. The time, state, sender gender, message_type and id
        // columns go through Long.valueOf or Integer.parseInt, so a null or non-numeric value in
        // any of them throws NumberFormatException.
        the_bdmsg.setMessageID(theCursorRow.get("message_id"));
        the_bdmsg.setMsgText(theCursorRow.get("message"));
        the_bdmsg.setSendTimeInterval(Long.valueOf(theCursorRow.get("send_time")));
        the_bdmsg.setSendComplectedTimeInterval(Long.valueOf(theCursorRow.get("send_completed_time")));
        the_bdmsg.setReceivedTimeInterval(Long.valueOf(theCursorRow.get("received_time")));
        the_bdmsg.setMessageState(Integer.valueOf(theCursorRow.get("message_state")));
        // 0 means text and any other number means location. This is the reverse of
        // getChatContentType, so a stored type reads back unchanged.
        int eType = Integer.parseInt(theCursorRow.get("type_location_or_text"));
        if (eType == 0) {
            the_bdmsg.seteType(TeamTextMessage.CHATCONTENT_TYPE.CHATCONTENT_TYPE_TEXT);
        } else {
            the_bdmsg.seteType(TeamTextMessage.CHATCONTENT_TYPE.CHATCONTENT_TYPE_LOCATION);
        }
        
        TeamUser sender = new TeamUser();
        sender.setUserID(theCursorRow.get("user_id_sender"));
        sender.setNickName(theCursorRow.get("user_name_sender"));
        sender.setGender(Integer.parseInt(theCursorRow.get("user_gender_sender")));
        
        TeamUser recipient = new TeamUser();
        // Recipient fields fall back to an empty string and gender -1 because group rows don't
        // store them, so a group message still loads.
        recipient.setUserID((null == theCursorRow.get("user_id_received")) ? "" : theCursorRow.get("user_id_received"));
        recipient.setNickName((null == theCursorRow.get("user_name_received")) ? "" : theCursorRow.get("user_name_received"));
        recipient.setGender((null == theCursorRow.get("user_gender_received") || theCursorRow.get("user_gender_received").equals("")) ? -1 : Integer.parseInt(theCursorRow.get("user_gender_received")));
        
        the_bdmsg.setSender(sender);
        the_bdmsg.setRecipient(recipient);
        
        the_bdmsg.setTeamID(theCursorRow.get("team_id_received"));
        the_bdmsg.setTeamName(theCursorRow.get("team_name_received"));
        the_bdmsg.setMessageType(Integer.parseInt(theCursorRow.get("message_type")));
        // iDbId keeps the row ID, which is the value the from-index queries page against.
        the_bdmsg.setiDbId(Integer.parseInt(theCursorRow.get("id")));
        
    }
    
    /**
     * Returns null when TB_Owner_Info is empty. Otherwise it returns a map of the first row's six
     * selected columns, keyed by column name; gender is not included.
     */
    public HashMap getOnwerInfo() {
        Map<String, String> map;
        HashMap retMap = new HashMap();
        String ssql = "select nick_name,head_icon,last_team_id,last_team_name,lsat_login_password,last_login_date FROM TB_Owner_Info";
        
        List<Map<String, String>> list = DBHelper.getCacheInstance().rawQuery(ssql);
        if (list.size() == 0) {
            retMap = null;
        } else {
            map = list.get(0);
            retMap.put("nick_name", map.get("nick_name"));
            retMap.put("head_icon", map.get("head_icon"));
            retMap.put("last_team_id", map.get("last_team_id"));
            retMap.put("last_team_name", map.get("last_team_name"));
            retMap.put("lsat_login_password", map.get("lsat_login_password"));
            retMap.put("last_login_date", map.get("last_login_date"));
        }
        
        return retMap;
    }
    
    public void clearLastLogin() {
        // Blanks the last-login fields but keeps nick_name, head_icon and gender. The row
        // survives, so getOnwerInfo still returns a map afterwards.
        String ssql = "update TB_Owner_Info set last_team_name = '',last_team_id='',lsat_login_password='',last_login_date=''";
        DBHelper.getCacheInstance().rawUpdate(ssql);
    }
    
    public void createEditableDatabaseOfDataCacheStoreIfNeeded() {
        // Counts sqlite_master entries named TB_Team_Message, aliased to count so the row map has
        // that key. A count of 0 means the table is missing and gets created. Each of the three
        // tables gets the same check, and the CREATE statements also say IF NOT EXISTS.
        String sSQl = "SELECT count(*) count FROM sqlite_master WHERE type='table' AND name='TB_Team_Message'";
        logger.debug("", "开始掉调用检查Sql=" + sSQl);
        List<Map<String, String>> ssList = DBHelper.getCacheInstance().rawQuery(sSQl);
        // A result with no rows skips creation for that table.
        if (ssList.size() > 0) {
            Map<String, String> mapTemp = ssList.get(0);
            int temp = Integer.parseInt(mapTemp.get("count"));
            if (temp == 0) {
                DBHelper.getCacheInstance().rawUpdate(CREATE_TABLE_TB_Team_Message);
            }
        }
        
        sSQl = "SELECT count(*) count FROM sqlite_master WHERE type='table' AND name='TB_Single_Message'";
        ssList = DBHelper.getCacheInstance().rawQuery(sSQl);
        if (ssList.size() > 0) {
            Map<String, String> mapTemp = ssList.get(0);
            int temp = Integer.parseInt(mapTemp.get("count"));
            if (temp == 0) {
                DBHelper.getCacheInstance().rawUpdate(CREATE_TABLE_TB_Single_Message);
            }
        }
        
        sSQl = "SELECT count(*) count FROM sqlite_master WHERE type='table' AND name='TB_Owner_Info'";
        ssList = DBHelper.getCacheInstance().rawQuery(sSQl);
        if (ssList.size() > 0) {
            Map<String, String> mapTemp = ssList.get(0);
            int temp = Integer.parseInt(mapTemp.get("count"));
            if (temp == 0) {
                DBHelper.getCacheInstance().rawUpdate(CREATE_TABLE_TB_Owner_Info);
            }
        }
        
    }
    
    public int getChatContentType(TeamTextMessage.CHATCONTENT_TYPE emType) {
        // TEXT maps to 0, and every other value, including null, maps to 1. This is the number
        // stored in type_location_or_text.
        if (emType == TeamTextMessage.CHATCONTENT_TYPE.CHATCONTENT_TYPE_TEXT) {
            return 0;
        }
        return 1;
    }
    
    private static String escapeSqlText(Object value) {
        // Null becomes an empty string, and each single quote is doubled so the value stays one
        // SQL string literal. For example, it's becomes it''s.
        return value == null ? "" : String.valueOf(value).replace("'", "''");
    }
}
