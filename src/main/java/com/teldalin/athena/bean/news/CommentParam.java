/*
 * Paging request for a message's comments. The constructor sets only id, type and page size,
 * leaving cursor at 0 and commentId and engine null for the first page.
 */
package com.teldalin.athena.bean.news;

/**
 * 评论分页参数: 游标为上一页最后一条评论的时间, id 和引擎
 */
public class CommentParam {
    public String messageId;
    public String messageType;
    public int pageSize;
    public long cursor;
    public String commentId;
    public String engine;

    public CommentParam(String messageId, String messageType, int pageSize) {
        this.messageId = messageId;
        this.messageType = messageType;
        this.pageSize = pageSize;
    }
}
