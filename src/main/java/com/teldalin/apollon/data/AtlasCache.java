package com.teldalin.apollon.data;

import com.teldalin.athena.bean.news.AtlasDetailsInfo;
import com.teldalin.athena.bean.news.NewsDetailInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 内存里的详情缓存: 图集详情和文章详情, 以新闻 id 为键
 */
public class AtlasCache {

    private static final Map<String, AtlasDetailsInfo> atlasDetails = new HashMap<>();
    private static final Map<String, NewsDetailInfo> newsDetails = new HashMap<>();

    public static synchronized AtlasDetailsInfo getDetail(String newsId) {
        return atlasDetails.get(newsId);
    }

    public static synchronized void putDetail(String newsId, AtlasDetailsInfo detail) {
        atlasDetails.put(newsId, detail);
    }

    public static synchronized NewsDetailInfo getDetails(String newsId) {
        return newsDetails.get(newsId);
    }

    public static synchronized void putDetails(String newsId, NewsDetailInfo details) {
        newsDetails.put(newsId, details);
    }

    public static synchronized void clear() {
        atlasDetails.clear();
        newsDetails.clear();
    }
}
