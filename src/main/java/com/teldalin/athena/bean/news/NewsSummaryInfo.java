/*
 * A news list entry that is Serializable. Its nested Extra and its ImageInfo list are Serializable
 * too, so the whole object can be passed in an intent extra or bundle.
 */
package com.teldalin.athena.bean.news;

import java.io.Serializable;
import java.util.List;

/**
 * 新闻摘要
 */
public class NewsSummaryInfo implements Serializable {

    /**
     * 文章类型
     */
    public enum NewsType {
        NEWS, ATLAS, VIDEO, FUNNY_GIF, JOKES
    }

    /**
     * 父类型
     */
    public enum ParentType {
        CHANNEL, LABEL
    }

    /**
     * 评论等级
     */
    public enum CommentLevel {
        NORMAL, FORBID
    }

    /**
     * 扩展参数
     */
    public static class Extra implements Serializable {
        public long duration;
        public String labelId;
    }

    public static class VoteScore {
    }

    public static class VoteInfo {
    }

    public String newsId;
    public NewsType newsType;
    public String parentId;
    public ParentType parentType;
    public String categoryIds;
    public String newsSourceType;
    public String tag;
    public String source;
    /**
     * Held as a plain string, not as a CommentLevel constant.
     */
    public String commentLevel;
    public String title;
    public String summary;
    public long publishTime;
    public String srcLink;
    public String shareUrl;
    public Extra paraMap;
    public List<ImageInfo> newsImageInfoList;
    public boolean hasRead;
}
