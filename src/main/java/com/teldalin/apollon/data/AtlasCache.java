/*
 * Two synchronized in-memory maps of detail JSON keyed by news id, one for atlas details and one
 * for article details. Nothing is evicted; entries stay until clear() empties both.
 */
package com.teldalin.apollon.data;

import com.teldalin.athena.bean.news.AtlasDetailsInfo;
import com.teldalin.athena.bean.news.NewsDetailInfo;
import com.teldalin.athena.util.JsonUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 内存里的详情缓存: 图集详情和文章详情, 以新闻 id 为键; 存的是 JSON, 每次取出新的对象,
 * 页面改动取出的对象不会改动缓存
 */
public class AtlasCache {

    private static final Map<String, String> atlasDetails = new HashMap<>();
    private static final Map<String, String> newsDetails = new HashMap<>();

    public static synchronized AtlasDetailsInfo getDetail(String newsId) {
        return JsonUtils.fromJson(atlasDetails.get(newsId), AtlasDetailsInfo.class);
    }

    public static synchronized void putDetail(String newsId, AtlasDetailsInfo detail) {
        // Serializing at put time means later changes to the passed object do not reach the cache,
        // and a second put for the same id replaces the first.
        atlasDetails.put(newsId, JsonUtils.toJson(detail));
    }

    public static synchronized NewsDetailInfo getDetails(String newsId) {
        return JsonUtils.fromJson(newsDetails.get(newsId), NewsDetailInfo.class);
    }

    public static synchronized void putDetails(String newsId, NewsDetailInfo details) {
        newsDetails.put(newsId, JsonUtils.toJson(details));
    }

    public static synchronized void clear() {
        atlasDetails.clear();
        newsDetails.clear();
    }
}
