/*
 * Collect request body identifying one news item by id, enum types, layout type and engine type.
 */
package com.teldalin.athena.bean.news;

/**
 * 收藏或取消收藏请求
 */
public class NewsCollectReqInfo {
    public String newsId;
    public NewsSummaryInfo.NewsType newsType;
    public String parentId;
    public NewsSummaryInfo.ParentType parentType;
    public LayoutInfo.LayoutType layoutType;
    public String newsEngineType;
}
