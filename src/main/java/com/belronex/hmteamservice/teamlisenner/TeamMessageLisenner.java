/*
 * Callback interface whose three methods each receive a list of strings: teammate messages, server
 * messages and send status.
 */
package com.belronex.hmteamservice.teamlisenner;

import java.util.List;

/*
 * @ClassName:团队消息回调接口
 */
public interface TeamMessageLisenner {
	public  void teamMessageFromTeamMates(List<String> messages);   //队员发过来的消息
	public void teamMessageFromServer(List<String> messages);        //团信消息
	public void teamSendMsgStatusFromServer(List<String> messages);  //发送消息状态
}
