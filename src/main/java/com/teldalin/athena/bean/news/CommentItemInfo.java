/*
 * Serializable comment record that also carries its reply target, nested child comments, images,
 * vote counts and a publish-failure flag. Equality and hashing both rest on commentId alone, so
 * two instances with the same id match in sets and lists whatever their content. identify is a
 * looser match that takes either a cache id or the comment text.
 */
package com.teldalin.athena.bean.news;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 评论实体
 *
 */
public class CommentItemInfo implements Serializable {
    /**
     * 评论Id
     */
    public String commentId;
    /**
     * 新闻文章Id
     */
    public String messageId;
    /**
     * 类型
     */
    public String messageType;
    /**
     * 引擎类型
     */
    public String engine = "";
    /**
     * 评论等级
     */
    public int level;
    /**
     * 评论创建时间
     */
    public long createTime;
    /**
     * 回复数
     */
    public long replyCount;
    /**
     * 点赞状态
     */
    public int likeStatus;
    /**
     * 点踩状态
     */
    public int dislikeStatus;
    /**
     * 评论内容
     */
    public String content;
    /**
     * 得分
     */
    public int score;
    /**
     * 用户信息
     */
    public String userId;
    /**
     * 用户昵称
     */
    public String nickName;
    /**
     * 用户头像
     */
    public String portrait;

    /**
     * Filled only where the code sets it; identify compares against a cache id passed in, not
     * against this field.
     */
    public String commentCacheId;

    /**
     * 评论父回复体
     */
    public CommentParentInfo parentCommentInfo;

    /**
     * Nested replies shown under this comment, typed as the same class, so the structure can
     * repeat at each level.
     */
    public List<CommentItemInfo> displayChildList;

    public int totalLikeCount;//点赞数

    public int totalDislikeCount;//点踩数

    public List<ImageInfo> imageInfoList;//图片集

    public boolean commentPublishFailured;//是否通过发布失败

    /**
     * Compares ids when both this.commentId and cacheId are non-null; otherwise it compares
     * content with commentContent, so on that path content must be non-null. Example: with
     * commentId null, content "hi" and commentContent "hi", it returns true.
     */
    public boolean identify(String cacheId, String commentContent) {
        if (this.commentId == null || cacheId == null) {
            return content.equals(commentContent);
        } else {
            return this.commentId.equals(cacheId);
        }
    }

    @Override
    public boolean equals(Object obj) {
        // Any CommentItemInfo, including a subclass, is compared only by commentId, and
        // TextUtils.equals counts two null ids as equal; other types go to Object.equals.
        if (obj instanceof CommentItemInfo) {
            return TextUtils.equals(((CommentItemInfo) obj).commentId, commentId);
        } else {
            return super.equals(obj);
        }
    }

    /**
     * Follows equals: comments with the same commentId hash alike.
     */
    @Override
    public int hashCode() {
        return commentId == null ? 0 : commentId.hashCode();
    }
}
