package com.teldalin.athena.bean.news;

import java.util.List;
import java.util.Map;

/**
 * 新闻详情数据实体映射
 */
public class NewsDetailInfo {

    /**
     * Reads 0 when never assigned.
     */
    public int collectStatus;
    /**
     * 交互类型
     */
    public enum InteractType{
        BROKEN,
        DAI,
        GOD,
        RECOMMEND,//推荐
        VIEW//查看
    }

    /**
     * 来源类型
     */
    public enum SourceType{
        WEB,//网页
        APP,//APP
    }

    /**
     * Static nested class, so it can be created without an enclosing NewsDetailInfo.
     */
    public static class VideoItem{
        public String url;
        public ImageInfo cover; // 视频封面
        public String key;
    }

    public String newsId;//新闻ID
    public String content;//纯文本内容
    public String categoryIds;//频道Id
    public String title;//标题
    public List<ImageInfo> newsImageInfoList;//图片列表
    /**
     * An array, not a list. It is null when not assigned, so check before reading length.
     */
    public VideoItem[] newsVideoInfoList;//视频列表
    public long createTime;//创建时间
    public long publishTime;//发布时间
    public SourceType sourceType;//来源类型
    /**
     * Values are untyped, so readers must cast each one.
     */
    public Map<String,Object> debugInfo;//调试信息
    public String source;//来源
    public String shareUrl;//分享链接

    public String srcLink;

}
