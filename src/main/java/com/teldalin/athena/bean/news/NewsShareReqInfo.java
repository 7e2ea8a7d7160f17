/*
 * Share report body: which news item, its parent, and the platform id.
 */
package com.teldalin.athena.bean.news;

/**
 * 分享上报请求
 */
public class NewsShareReqInfo {
    public String newsId;
    public NewsSummaryInfo.NewsType newsType;
    public String parentId;
    public NewsSummaryInfo.ParentType parentType;
    public int partnerTypeId;
}
