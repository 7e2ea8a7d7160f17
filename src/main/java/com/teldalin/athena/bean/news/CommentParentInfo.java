package com.teldalin.athena.bean.news;

import java.io.Serializable;

/**
 * 评论回复实体
 *
 */
public class CommentParentInfo implements Serializable {
    /**
     * 父回复用户名
     */
    public String nickName;
    /**
     * 当前回复Id
     */
    public String replyCommentId;
    /**
     * 父回复用户Id
     */
    public String userId;
    /**
     * 当前评论Id
     */
    public String commentId;
}
