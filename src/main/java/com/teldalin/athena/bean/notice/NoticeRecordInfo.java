package com.teldalin.athena.bean.notice;

/**
 * One notice record; which ParamEntity fields apply depends on the notice kind.
 */
public class NoticeRecordInfo {

	public long createTime;

	public String title;
	public String content;
	public ParamEntity param;
	public Protocol protocol;

	public static class ParamEntity {

		public int atlasImageCount;

		//评论内容 仅评论通知有效
		public String commentDTO;

		//通知文章图片 仅评论通知有效
		public String cover;

		//文章标题 仅评论通知有效
		public String title;

		//可点赞 仅等级通知有效
		public boolean likeEnable;

		//可点踩 仅等级通知有效
		public boolean dislikeEnable;

		//可查阅 仅等级通知有效
		public boolean pictureEnable;

		//等级 仅等级通知有效
		public int level;

		public long userJoinCount;

		public int credit;

		public int atlasStatus;
	}

	/**
	 * Who sent the notice and which message or comment it points at.
	 */
	public static class Protocol {

		//发送者
		public User sender;

		public String action;

		// 评论文章ID
		public String messageId;

		// 评论文章类型
		public String messageType;

		// 评论ID
		public String commentId;
	}

	public static class User {

		//用户ID
		public String userId;

		//用户头像
		public String portrait;

		//用户昵称
		public String nickName;
	}
}
