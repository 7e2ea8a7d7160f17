/*
 * Carries the identifiers sent when collecting an article: the article and its parent, each with a
 * type, plus layout and source engine.
 */
package com.teldalin.athena.bean.news;

/**
 * 收藏参数
 */
public class CollectParam {

    //文章Id
    public String newsId;
    //文章类型
    public String newsType;
    //父Id
    public String parentId;
    //父类型
    public String parentType;
    //版式类型
    public String layoutType;
    //文章来源引擎
    public String newsEngineType;

    /**
     * The no-argument form leaves every field null, so callers set fields one at a time.
     */
    public CollectParam() {
    }

    /**
     * Copies the six arguments into the same-named fields in order; nothing is checked, so null
     * arguments stay null.
     */
    public CollectParam(String newsId, String newsType, String parentId, String parentType, String layoutType, String newsEngineType) {
        this.newsId = newsId;
        this.newsType = newsType;
        this.parentId = parentId;
        this.parentType = parentType;
        this.layoutType = layoutType;
        this.newsEngineType = newsEngineType;
    }
}
