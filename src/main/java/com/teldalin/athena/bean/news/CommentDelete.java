/*
 * Identifies a comment and the message it belongs to, for deletion.
 */
package com.teldalin.athena.bean.news;

/**
 * 删除评论请求
 */
public class CommentDelete {
    public String commentId;
    public String messageId;
    public String messageType;
}
