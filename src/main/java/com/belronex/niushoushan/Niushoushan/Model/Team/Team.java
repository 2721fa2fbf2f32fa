/*
 * Models one team: identifiers, name, counts, timestamps, icon and read flag, plus the creator and
 * a map of members keyed by user ID. Members enter through addUser, which creates the map on first
 * use, and are then read, removed and updated by ID lookups on that map. updateOneUser copies
 * values into the member object already stored, through copyUserToTargetUser, instead of replacing
 * it. No member method changes the two count fields.
 */
package com.belronex.niushoushan.Niushoushan.Model.Team;

import com.belronex.hmteamservice.entity.TeamUser;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Serializable, so serializing a Team also writes pTeamCreator and pUsers, and their contents must
 * then be serializable too.
 */
public class Team implements Serializable
{
    private String teamID; // 队伍ID
    private String createrID; // 队伍创建者ID
    private String teamName; // 队伍名称
    private int teamUserCount; // 队伍的用户数量

    private int teamatesOnlineCount; // 队员的在线数量
    private long creatTimeInterval; // 队伍的创建时间戳
    private long refushTimeInterval; // 小队刷新时间时间
    private long lastActivieTimeInterval; // 最后在在活跃时间间隔
    private String teamIcon; // 小队的头像

    private TeamUser pTeamCreator; // 小队创建者用户实例
    /**
     * Stays null until addUser or setpUsers supplies a map, so getpUsers can return null. It
     * returns the live map, so changes made through it change the team.
     */
    private Map<String, TeamUser> pUsers; // 存储小队成员信息，以用户ID为键
    private boolean isTeamMsgRead; // 小队的消息是否已经读完


    public boolean getIsTeamMsgRead() {
        return isTeamMsgRead;
    }

    public void setIsTeamMsgRead(boolean isTeamMsgRead) {
        this.isTeamMsgRead = isTeamMsgRead;
    }

    public TeamUser getpTeamCreator()
    {
        return pTeamCreator;
    }

    public void setpTeamCreator(TeamUser pTeamCreator)
    {
        this.pTeamCreator = pTeamCreator;
    }

    public Map<String, TeamUser> getpUsers()
    {
        return pUsers;
    }

    public void setpUsers(Map<String, TeamUser> pUsers)
    {
        this.pUsers = pUsers;
    }

    /**
     * 添加一个队员信息到辅助信息HashMap中
     * @param pTeamUser 待添加的队员信息
     */
    public void addUser(TeamUser pTeamUser)
    {
        // A new Team has no map, so the first added member creates it.
        if (null == pUsers)
        {
            pUsers = new HashMap<>();
        }
        // put replaces any member with the same ID, so adding ID u1 twice keeps one entry: the
        // later object. A null pTeamUser throws NullPointerException here. A user whose ID is null
        // is stored under the null key, which the lookup and removal methods never reach because
        // they reject a null ID.
        pUsers.put(pTeamUser.getUserID(), pTeamUser);
    }

    /**
     * 根据用户ID从队员HashMap中获取某一个用户的信息
     * @param sUserId 待获取的用户ID
     * @return 找到的用户，找不到时为null
     */
    public TeamUser getOneUserByUserId(String sUserId)
    {
        TeamUser pResultUser = null;
        // Returns null for a null ID, for a missing map and for an unknown ID. For example, after
        // addUser with ID u1, looking up u1 returns that same object and looking up u2 returns
        // null.
        if (null != sUserId)
        {
            // 从小队的辅助用户信息中寻找信息
            if (null != pUsers)
            {
                if (pUsers.containsKey(sUserId))
                {
                    pResultUser = pUsers.get(sUserId);
                }
            }
        }
        return pResultUser;
    }

    /**
     * 根据userId 移除队员
     * @param sUserId 待移除的用户ID
     */
    public void removeOneUserById(String sUserId)
    {
        // Null IDs, empty IDs and IDs not in the map are ignored. Removing a member leaves
        // teamUserCount unchanged.
        if (null != sUserId && !sUserId.equals(""))
        {
            // 从小队的辅助用户信息中寻找信息
            if (null != pUsers)
            {
                if (pUsers.containsKey(sUserId))
                {
                    pUsers.remove(sUserId);
                }
            }
        }
    }

    /**
     * 更新指定用户信息
     * @param pTeamUser 新的用户信息
     */
    public void updateOneUser(TeamUser pTeamUser)
    {
        if (pTeamUser != null)
        {
            // 在辅助用户信息中找到指定的user
            TeamUser pTempUser = getOneUserByUserId(pTeamUser.getUserID());
            copyUserToTargetUser(pTeamUser, pTempUser);
        }
    }

    /**
     * 拷贝用户
     * @param pSourceUser 源用户
     * @param pTargetUser 目标用户
     */
    public void copyUserToTargetUser(TeamUser pSourceUser, TeamUser pTargetUser)
    {
        // If either side is null, nothing happens. Otherwise the ten fields below are copied, ID
        // included, into the existing target object, so every holder of that object sees the new
        // values. Any TeamUser field without a line here keeps its old value.
        if (null != pSourceUser && null != pTargetUser)
        {
            pTargetUser.setUserID(pSourceUser.getUserID());
            pTargetUser.setNickName(pSourceUser.getNickName());
            pTargetUser.setHeadImage(pSourceUser.getHeadImage());
            pTargetUser.setWhere(pSourceUser.getWhere());
            pTargetUser.setLatitude(pSourceUser.getLatitude());
            pTargetUser.setLongitude(pSourceUser.getLongitude());
            pTargetUser.setAge(pSourceUser.getAge());
            pTargetUser.setGender(pSourceUser.getGender());
            pTargetUser.setIsMessageRead(pSourceUser.getIsMessageRead());
            pTargetUser.setState(pSourceUser.getState());
        }
    }

    public String getTeamIcon() {
        return teamIcon;
    }

    public void setTeamIcon(String teamIcon) {
        this.teamIcon = teamIcon;
    }

    public String getTeamID()
    {
        return teamID;
    }

    public void setTeamID(String teamID)
    {
        this.teamID = teamID;
    }

    public String getCreaterID()
    {
        return createrID;
    }

    public void setCreaterID(String createrID)
    {
        this.createrID = createrID;
    }

    public String getTeamName()
    {
        return teamName;
    }

    public void setTeamName(String teamName)
    {
        this.teamName = teamName;
    }

    public int getTeamUserCount()
    {
        return teamUserCount;
    }

    public void setTeamUserCount(int teamUserCount)
    {
        this.teamUserCount = teamUserCount;
    }

    public int getTeamatesOnlineCount()
    {
        return teamatesOnlineCount;
    }

    public void setTeamatesOnlineCount(int teamatesOnlineCount)
    {
        this.teamatesOnlineCount = teamatesOnlineCount;
    }

    public long getCreatTimeInterval()
    {
        return creatTimeInterval;
    }

    public void setCreatTimeInterval(long creatTimeInterval)
    {
        this.creatTimeInterval = creatTimeInterval;
    }

    public long getRefushTimeInterval()
    {
        return refushTimeInterval;
    }

    public void setRefushTimeInterval(long refushTimeInterval)
    {
        this.refushTimeInterval = refushTimeInterval;
    }

    public long getLastActivieTimeInterval()
    {
        return lastActivieTimeInterval;
    }

    public void setLastActivieTimeInterval(long lastActivieTimeInterval)
    {
        this.lastActivieTimeInterval = lastActivieTimeInterval;
    }
}
