/*
 * A posted comment with author, text, time, engine and like state; commentId can be filled in
 * after posting, as SubmitCallback does.
 */
package com.teldalin.athena.bean.news;

/**
 * 一条评论
 */
public class CommentItem {
    public String commentId;
    public String userId;
    public String nickName;
    public String portrait;
    public String content;
    public long createTime;
    public String engine;
    public int likeStatus;
    public int totalLikeCount;
}
