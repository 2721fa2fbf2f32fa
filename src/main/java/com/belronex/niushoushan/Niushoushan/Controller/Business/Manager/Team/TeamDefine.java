/*
 * Groups the team feature's enums. Most carry an explicit int that getIndex returns, and those
 * ints match the numbers in server answers; TeamSortType has no index and is compared by identity.
 */
package com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.Team;

/**
 * 团队功能的常量：消息类型/状态、请求结果码、列表请求类型、队员排序方式。
 * 结果码与团队服务器应答中的数字一致。
 */
public class TeamDefine {

	/** 消息类型：自己发出的（SELF）或收到的（PASSIVE），单聊/团队/群 */
	public enum TEAM_MESSAGE_TYPE {
		/**
		 * Indexes 0-2 are messages the user sent and 3-5 received ones, each ordered single,
		 * group, team; UN_KNOW takes 6.
		 */
		TEAM_MESSAGE_TYPE_SELF_SINGLE(0), TEAM_MESSAGE_TYPE_SELF_GROUP(1), TEAM_MESSAGE_TYPE_SELF_TEAM(2),
		TEAM_MESSAGE_TYPE_PASSIVE_SIGLE(3), TEAM_MESSAGE_TYPE_PASSIVE_GROUP(4), TEAM_MESSAGE_TYPE_PASSIVE_TEAM(5), UN_KNOW(6);

		private final int index;

		TEAM_MESSAGE_TYPE(int index) {
			this.index = index;
		}

		public int getIndex() {
			return index;
		}
	}

	/** 消息发送状态 */
	public enum TEAM_MESSAGE_STATE {
		TEAM_MESSAGE_STATE_SENDING(0), TEAM_MESSAGE_STATE_SUCCESS(1), TEAM_MESSAGE_STATE_FAILD(2);

		private final int index;

		TEAM_MESSAGE_STATE(int index) {
			this.index = index;
		}

		public int getIndex() {
			return index;
		}
	}

	/** 团队列表请求：刷新（从头）或加载更多 */
	public enum REQUEST_TEAMLIST_TYPE {
		REQUEST_TEAMLIST_TYPE_REFRESH(0), REQUEST_TEAMLIST_TYPE_MORE(1);

		private final int index;

		REQUEST_TEAMLIST_TYPE(int index) {
			this.index = index;
		}

		public int getIndex() {
			return index;
		}
	}

	/** 一般请求结果码 */
	public enum REQUEST_ERRORCODE {
		REQUEST_ERRORCODE_OK(0), REQUEST_ERRORCODE_FAIL(1), REQUEST_NO_MORE_DATA(2);

		private final int index;

		REQUEST_ERRORCODE(int index) {
			this.index = index;
		}

		public int getIndex() {
			return index;
		}
	}

	/** 创建/加入团队结果码 */
	public enum CREATETEAM_ERRORCODE {
		/**
		 * The name REQUEST_ERRORCODE_OK for 0 repeats the one in REQUEST_ERRORCODE, but the two
		 * constants belong to separate enum types and are never equal.
		 */
		REQUEST_ERRORCODE_OK(0), CREATETEAM_ERRORCODE_FAILD(1), CREATETEAM_ERRORCODE_HAVEREPEATTEAM(2);

		private final int index;

		CREATETEAM_ERRORCODE(int index) {
			this.index = index;
		}

		public int getIndex() {
			return index;
		}
	}

	/** 队员列表的排序方式 */
	public enum TeamSortType {
		TeamSortNone, TeamSortTypeByNickName
	}
}
