/*
 * New comment payload: target message, author nickname and portrait, and text.
 */
package com.teldalin.athena.bean.news;

/**
 * 提交的评论
 */
public class CommentInfo {
    public String messageId;
    public String messageType;
    public String nickName;
    public String portrait;
    public String content;
}
