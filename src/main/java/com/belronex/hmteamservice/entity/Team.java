/*
 * Team record holding identity, display fields, counts and time values, and a map of member users
 * keyed by user id. addUser, removeOneUserById and getOneUserByUserId create, change and read that
 * map. updateOneUser finds the stored member with the same id and overwrites its fields in place
 * through copyUserToTargetUser, so the object already held in the map stays the same instance.
 * Calls made before any member is added work on a null map: they return null or do nothing.
 */
package com.belronex.hmteamservice.entity;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class Team implements Serializable {
    private String createrID;
    private String teamID;
    private String teamIcon;

    private String teamName;

    private int teamUserCount;

    private long lastActivieTimeInterval;

    private long refushTimeInterval;

    private long creatTimeInterval;

    /**
     * Created lazily by addUser; each key is the member's getUserID value.
     */
    private Map<String, TeamUser> pUsers;

    public void setpUsers(Map<String, TeamUser> pUsers) {
        this.pUsers = pUsers;
    }

    public Map<String, TeamUser> getpUsers() {
        return pUsers;
    }

    /**
     * A member with an id already present replaces the earlier entry, and a null argument throws
     * NullPointerException.
     */
    public void addUser(TeamUser pTeamUser) {
        if (null == pUsers) {
            pUsers = new HashMap<String, TeamUser>();
        }
        pUsers.put(pTeamUser.getUserID(), pTeamUser);
    }

    public void removeOneUserById(String sUserId) {
        // Null or empty ids, and ids not in the map, leave the map unchanged.
        if (null != sUserId && !sUserId.equals("")) {
            if (null != pUsers && pUsers.containsKey(sUserId)) {
                pUsers.remove(sUserId);
            }
        }
    }

    /**
     * Returns null for a null or empty id, a missing map or an unknown id.
     */
    public TeamUser getOneUserByUserId(String sUserId) {
        TeamUser pTeamUser = null;
        if (null != sUserId && !sUserId.equals("")) {
            if (null != pUsers && pUsers.containsKey(sUserId)) {
                pTeamUser = pUsers.get(sUserId);
            }
        }
        return pTeamUser;
    }

    public void updateOneUser(TeamUser pTeamUser) {
        TeamUser pTempUser = getOneUserByUserId(pTeamUser.getUserID());
        if (pTeamUser != null) {
            // When no member has that id, the target is null and copyUserToTargetUser does
            // nothing, so an unknown user is not added.
            copyUserToTargetUser(pTeamUser, pTempUser);
        }
    }

    /**
     * Ten fields are copied; teamID, role and distance stay as they are on the target. The source
     * getters substitute defaults, so a source with null nickName, headImage or latitude writes
     * "", "null" or "0.0" into the target.
     */
    public void copyUserToTargetUser(TeamUser pSourceUser, TeamUser pTargetUser) {
        if (null != pSourceUser && null != pTargetUser) {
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

    public String getTeamID() {
        return teamID;
    }

    public void setTeamID(String teamID) {
        this.teamID = teamID;
    }

    public String getCreaterID() {
        // A null creator id is returned as an empty string.
        return null == createrID ? "" : createrID;
    }

    public void setCreaterID(String createrID) {
        this.createrID = createrID;
    }

    public String getTeamName() {
        return teamName;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    public int getTeamUserCount() {
        return teamUserCount;
    }

    public void setTeamUserCount(int teamUserCount) {
        this.teamUserCount = teamUserCount;
    }

    private int teamatesOnlineCount;

    public int getTeamatesOnlineCount() {
        return teamatesOnlineCount;
    }

    public void setTeamatesOnlineCount(int teamatesOnlineCount) {
        this.teamatesOnlineCount = teamatesOnlineCount;
    }

    public long getCreatTimeInterval() {
        return creatTimeInterval;
    }

    public void setCreatTimeInterval(long creatTimeInterval) {
        this.creatTimeInterval = creatTimeInterval;
    }


    public long getRefushTimeInterval() {
        return refushTimeInterval;
    }

    public void setRefushTimeInterval(long refushTimeInterval) {
        this.refushTimeInterval = refushTimeInterval;
    }

    public long getLastActivieTimeInterval() {
        return lastActivieTimeInterval;
    }

    public void setLastActivieTimeInterval(long lastActivieTimeInterval) {
        this.lastActivieTimeInterval = lastActivieTimeInterval;
    }
}
