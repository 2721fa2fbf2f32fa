/*
 * Turns server replies, already split into lists of string fields, into Team, TeamUser and
 * TeamTextMessage objects, and checks raw message strings for the expected framing. Each parser
 * reads fields at fixed positions and logs most failures inside its try blocks. Depending on the
 * method, bad input yields null, a partly filled object or a skipped record, so callers must check
 * what comes back. parseCreateTeam also stores the team it builds through teamOperate.
 */
package com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.Team;

import com.belronex.hmandlib.util.DebugLogUtil.HMLoggerUtil;
import com.belronex.hmteamservice.entity.TeamTextMessage;
import com.belronex.hmteamservice.entity.TeamUser;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Controller.Team.TeamSearchActivity;
import com.belronex.niushoushan.Niushoushan.Model.Team.Team;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TeamMessageManager {
	/**
	 * One static logger serves both the static and the instance methods.
	 */
	private static HMLoggerUtil loggerUtil = HMLoggerUtil.getLog(TeamSearchActivity.class);
	private TeamOperate teamOperate = new TeamOperate();
	/**
     * @param msgList 2 状态码
     * @param msgList 3 团队ID
     * @param msgList 4 团队名称
     * @param msgList 5 创建者所在团队ID
     */
    public Team BytesToTeam(List<String> msgList){
    	Team resultTeam = null;
    	// Needs at least six fields and a status of 0 in element 2; parseInt runs outside the try,
    	// so a non-numeric status throws to the caller.
    	if (null != msgList && msgList.size() >= 6 && Integer.parseInt(msgList.get(2)) == 0) {
			try {
				resultTeam = new Team();
				resultTeam.setTeamID(msgList.get(3));
				resultTeam.setTeamName(msgList.get(4));
				TeamUser creator = new TeamUser();
				creator.setTeamID(msgList.get(5));
				resultTeam.setpTeamCreator(creator);
			} catch (Exception e) {
				loggerUtil.error("teamDev", e.getMessage().toString());
			}
		}
    	return resultTeam;
    }
    /**
     * @param msgList 0 团队用户编号 
     * @param msgList 1 团队用户昵称
     * @param msgList 2 团队用户性别  
     * @param msgList 3 团队用户当前位置  经度
     * @param msgList 4 团队用户当前位置 纬度
     * @param msgList 5 团队用户当前状态码
     * @param msgList 6 团队用户当前位置描述
     * @param msgList 7 团队用户头像资源
     */
    public TeamUser BytesToTeamUser(List<String> msgList){
    	TeamUser tempTeamUser = new TeamUser();
		// Any multiple of eight passes, including zero: an empty list makes get(0) throw, the
		// error is logged, and a blank TeamUser comes back. A bad gender or state number likewise
		// returns a partly filled user.
		if (null != msgList && msgList.size() % 8 == 0) {
			try {
				tempTeamUser.setUserID(msgList.get(0));
				tempTeamUser.setNickName(msgList.get(1));
				tempTeamUser.setGender(Integer.parseInt(msgList.get(2)));
				tempTeamUser.setLongitude(msgList.get(3));
				tempTeamUser.setLatitude(msgList.get(4));
				tempTeamUser.setState(Integer.parseInt(msgList.get(5)));
				tempTeamUser.setWhere(msgList.get(6));
				tempTeamUser.setHeadImage(msgList.get(7));
			} catch (Exception e) {
				loggerUtil.error("teamDev", e.getMessage().toString());
			}
		} else {
			tempTeamUser = null;
		}
		return tempTeamUser;
    }
    /**
     * 检查收到的消息是否合规
     * @param sMsg 接收到的消息
     * @return
     */
    public boolean checkRevicedMessageIsValidate(String sMsg){
    	boolean isTrue = false;
		// Valid means the string starts with "[length=" and has at least one character after its
		// last ']'. E.g. "[length=3]abc" sets fromIndex to 10 against a length of 13 and passes,
		// while "[length=3]" alone has length 10 and fails.
		int fromIndex = sMsg.lastIndexOf("]") + 1;
		if (sMsg.length() <= fromIndex) {
			isTrue = false;
		} else {
			if (sMsg.startsWith("[length=")) {
				isTrue = true;
			} else {
				isTrue = false;
			}
		}
		return isTrue;
    }
    /**
     * @param msgList 0 status
     * @param msgList 1 团队ID
     * @param msgList 2 团队名称
     * @param msgList 3 创建者
     * @param msgList 4 队员昵称
     * @param msgList 5 队员性别
     * @param msgList 6 队员位置
     */
    public void parseCreateTeam(List<String> msgList){
    	if (null != msgList && msgList.size() >= 1 ) {
			// Parsed outside the try, so a non-numeric status throws to the caller; any status
			// other than 0 does nothing.
			int result = Integer.parseInt(msgList.get(0));
			if (result == 0) {
				try {
					Team myTeam = new Team();
					TeamUser myself = new TeamUser();
					myTeam.setTeamID(msgList.get(1));
					myTeam.setTeamName(msgList.get(2));
					myTeam.setCreaterID(msgList.get(3));
					myself.setNickName(msgList.get(4));
					myself.setGender(Integer.valueOf(msgList.get(5)));
					myself.setWhere(msgList.get(6));
					// The local user gets ID "-1" and state 1, and the team's messages start out
					// marked read.
					myself.setUserID("-1");
					myself.setState(1);
					myTeam.setIsTeamMsgRead(true);
					
					myTeam.setpTeamCreator(myself);
					// Last step in the try, so if any of elements 1 to 6 is missing or the gender
					// is not a number, the team is never added.
					teamOperate.addTeam(myTeam);
				} catch (Exception e) {
					loggerUtil.error("teamDev", "创建团队解析:" + e.getMessage());
				}
				
			} 
		} 
    }
    /**
     * 判断收到的是否采集团队成员信息
     * @param msg
     * @return
     */
    public boolean checkIsGatherTeamMsg(String msg){
    	boolean isTrue = false;
		// Accepts strings of at least 12 characters framed as "<!a,b!>", where a and b are numbers
		// from 0 to 180 inclusive. E.g. "<!120.5,30.25!>" gives 120.5 and 30.25 and returns true.
		// A part that is not a number makes parseDouble throw to the caller.
		if (msg != "" && msg.length() >= 12 ) {
			String str1 = msg.substring(0, 2);
			String str2 = msg.substring(msg.length() - 2, msg.length());
			if (str1.equals("<!") && str2.equals("!>")) {
				int index = msg.indexOf(",");
				if (index > 1 && index < msg.length() - 2) {
					String str3 = msg.substring(str1.length(), index);
					String str4 = msg.substring(index + 1, msg.length() - str2.length());
					if (Double.parseDouble(str3) >= 0 && Double.parseDouble(str3) <= 180) {
						if (Double.parseDouble(str4) >= 0 && Double.parseDouble(str4) <= 180) {
							isTrue = true;
						} else {
							isTrue = false;
						}
					} else {
						isTrue = false;
					}
				} else {
					isTrue = false;
				}
			} else {
				isTrue = false;
			}
		} else {
			isTrue = false;
		}
		return  isTrue;
    }
    /**
     * @param msgList 0 团队ID
     * @param msgList 1 团队名称
     * @param msgList 2 队长编号
     * @param msgList 3 团队用户在线数量 
     * @param msgList 4 团队队员数量  
     */
    public static List<Team> msgToTeamList(List<String> msgList){
    	List<Team> resultTeams = null;
    	// A null list, or a count not divisible by five, returns null, and an empty list returns
    	// an empty list. E.g. ten fields give two teams, read from positions 0-4 and 5-9.
    	if (null != msgList && msgList.size() % 5 == 0) {
			try {
				resultTeams = new ArrayList<Team>();
				for (int i = 0; i < msgList.size(); i += 5) {
					Team team = new Team();
					try {
						team.setTeamID(msgList.get(i));
						team.setTeamName(msgList.get(i + 1));
						team.setCreaterID(msgList.get(i + 2));
						team.setTeamatesOnlineCount(Integer.parseInt(msgList.get(i + 3)));
						team.setTeamUserCount((Integer.parseInt(msgList.get(i + 4))));
					} catch (Exception e) {
						loggerUtil.error("teamDev", e.getMessage().toString());
						// A group whose counts fail to parse is logged and skipped, so the result
						// can hold fewer than size/5 teams.
						continue;
					}
					resultTeams.add(team);
					
				}
			} catch (Exception e) {
				loggerUtil.error("teamDev", e.getMessage().toString());
			}
		}
    	return resultTeams;
    }
    /**
     * @param msgList 0 消息类型
     * @param msgList 1 用户ID
     * @param msgList 2 消息体
     * @param msgList 3 消息时间 
     */
    public static TeamTextMessage msgToTeamMatesMessageList(List<String> msgList){
    	TeamTextMessage teamTextMessage = null;
    	if (null == msgList) {
			teamTextMessage = null;
		}else {
			// Walks four-field records but overwrites teamTextMessage each time, so only the last
			// record is returned; e.g. eight fields yield the message built from fields 4-7. An
			// empty list returns null.
			for (int i = 0; i < msgList.size(); i += 4) {
				try {
					teamTextMessage = new TeamTextMessage();
					TeamUser user = new TeamUser();
					teamTextMessage.setMessageType(Integer.parseInt(msgList.get(i)));
					user.setUserID(msgList.get(i + 1));
					teamTextMessage.setSender(user);
					teamTextMessage.setMsgText(msgList.get(i + 2));
					String  time = msgList.get(i + 3);
					// Element 3 must match yyyy-MM-dd HH:mm:ss; the message ID is then the same
					// time rewritten as fourteen digits.
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					Date date=null;
					date = sdf.parse(time);
					teamTextMessage.setSendTimeInterval(date.getTime());
					
					SimpleDateFormat sdf2= new SimpleDateFormat("yyyyMMddHHmmss");
					Date dt=new Date(date.getTime());
					String sDateTime=sdf2.format(dt.getTime());
					teamTextMessage.setMessageID(sDateTime);
				} catch (Exception e) {
					loggerUtil.error("teamDev", e.getMessage().toString());
					// A failed record sets the result to null, though a later good record replaces
					// it; if the count is not a multiple of four, the short last record fails and
					// null is returned.
					teamTextMessage = null;
				}
			}
		}
    	return teamTextMessage;
    }
    /**
     * @param msgList 0 消息类型
     * @param msgList 2 用户ID
     * @param msgList 3 消息时间 
     */
    public static TeamTextMessage msgToSendteamMatesList(List<String> msgList){
    	TeamTextMessage teamTextMessage = null;
    	if (null == msgList) {
			teamTextMessage = null;
		}else {
			// Reads the type from field 0, the user ID from field 2 and the time from field 3 of
			// each four-field record, keeping only the last record; an empty list returns null.
			for (int i = 0; i < msgList.size(); i += 4) {
				try {
					teamTextMessage = new TeamTextMessage();
					TeamUser user = new TeamUser();
					teamTextMessage.setMessageType(Integer.parseInt(msgList.get(i)));
					user.setUserID(msgList.get(i + 2));
					teamTextMessage.setSender(user);
					String  time = msgList.get(i + 3);
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					Date date=null;
					date = sdf.parse(time);
					teamTextMessage.setSendComplectedTimeInterval(date.getTime());
				} catch (Exception e) {
					// A failure here keeps the partly filled message instead of setting it to
					// null.
					loggerUtil.error("teamDev", e.getMessage().toString());
				}
			}
		}
    	return teamTextMessage;
    }
}
