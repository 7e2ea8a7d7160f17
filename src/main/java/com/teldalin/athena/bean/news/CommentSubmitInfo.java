/*
 * Gathers a comment being posted on an article, with optional images and reply target.
 * commentContentType stays null until contentConfirm sets it.
 */
package com.teldalin.athena.bean.news;

import android.text.TextUtils;

import java.util.List;

public class CommentSubmitInfo {
	//文章id
	public String messageId;
	//文章类型
	public String messageType;
	public String commentContentType;
	//评论内容
	public String content;
	//评论图片
	public List<ImageInfo> imageInfoList;
	//评论等级
	public int level;
	//父评论体
	public CommentParentInfo parentCommentInfo;
	//评论Id（临时）
	public String id;
	//用户昵称
	public String nickName;
	//用户头像
	public String portrait;

	//是否否决提交
	public boolean isCanceled;

	/**
	 * Sets only the article id and type; the other fields are filled in afterward.
	 */
	public CommentSubmitInfo(String messageId,String messageType) {
		this.messageId = messageId;
		this.messageType = messageType;
	}

	/**
	 * Returns false only when there are neither images nor text, and in that case leaves
	 * commentContentType unchanged. Otherwise it sets WORD for text only, PICTURE for images only
	 * and MIXED for both. Example: one image with content "ok" gives MIXED.
	 */
	public boolean contentConfirm(){
		if (imageInfoList==null||imageInfoList.size()==0){
			if (TextUtils.isEmpty(content)){
				return false;
			}
			commentContentType = "WORD";
		}else {
			if (TextUtils.isEmpty(content)){
				commentContentType = "PICTURE";
			}else {
				commentContentType = "MIXED";
			}
		}
		return true;
	}
}
