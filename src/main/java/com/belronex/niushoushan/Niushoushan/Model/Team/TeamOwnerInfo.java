/*
 * Describes the owner row named TB_Owner_Info: an @Id long plus nickname, icon, last team ID and
 * name, a password string and gender. All are private, with plain getters and setters. Only ID
 * carries an annotation; the other fields have no column annotation.
 */
package com.belronex.niushoushan.Niushoushan.Model.Team;

import com.belronex.hmdatabase.annotation.sqlite.Id;
import com.belronex.hmdatabase.annotation.sqlite.Table;

@Table(name = "TB_Owner_Info")
public class TeamOwnerInfo
{
    /**
     * A primitive long, so a fresh object reports ID 0 until setID runs.
     */
    @Id(column = "ID")
    private long ID;

    private String nick_name; // 昵称

    private String head_icon; // 头像

    /**
     * last_team_id and last_team_name are set independently, and nothing here keeps them
     * describing the same team.
     */
    private String last_team_id; // 最后加入小队的ID

    private String last_team_name; // 最后加入小队的名称

    /**
     * Kept exactly as set; the getter returns the same String with no transformation.
     */
    private String lsat_login_password; // 最后登录密码

    private String gender; // 用户性别

    public long getID() {
        return ID;
    }

    public void setID(long ID) {
        this.ID = ID;
    }

    public String getNick_name()
    {
        return nick_name;
    }

    public void setNick_name(String nick_name)
    {
        this.nick_name = nick_name;
    }

    public String getHead_icon()
    {
        return head_icon;
    }

    public void setHead_icon(String head_icon)
    {
        this.head_icon = head_icon;
    }

    public String getLast_team_id()
    {
        return last_team_id;
    }

    public void setLast_team_id(String last_team_id)
    {
        this.last_team_id = last_team_id;
    }

    public String getLast_team_name()
    {
        return last_team_name;
    }

    public void setLast_team_name(String last_team_name)
    {
        this.last_team_name = last_team_name;
    }

    public String getLsat_login_password()
    {
        return lsat_login_password;
    }

    public void setLsat_login_password(String lsat_login_password)
    {
        this.lsat_login_password = lsat_login_password;
    }

    public String getGender()
    {
        return gender;
    }

    public void setGender(String gender)
    {
        this.gender = gender;
    }
}
