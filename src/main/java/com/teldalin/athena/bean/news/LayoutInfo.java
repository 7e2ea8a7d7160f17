package com.teldalin.athena.bean.news;

import java.io.Serializable;
import java.util.List;

/**
 * 布局实体信息
 */
public class LayoutInfo implements Serializable{

    /**
     * 布局类型
     */
    public enum LayoutType{
        /**
         * Java serialization stores enum constants by name, so renaming one breaks reading saved
         * instances.
         */
        BIG,//大图
        BLANK,//空白
        PIECE,//分段
        SINGLE,//普通
        SCENE_BIG,//场景大图
        SCENE_CHENDU,//头部是成都场景的场景
        SCENE_GAME,//头部是赛程表的场景
        SCENE_VIDEO,//头部是视频直播的场景
        MOVIE_SINGLE, //热点电影
        FUNNY_PICTURE_SINGLE,//趣图
        ACTIVITY_SINGLE,//活动布局
        VOTE_BIG_IMAGE,//投票大图
        VOTE_BIG_TEXT,//投票大文本
        VIDEO_GROUP,//视频组
        REFRESH_BAR, //刷新条
        VIDEO,//大视频布局
        VIDEO_SINGLE_SMALL,//小视频布局
        QUIZ,//测验
        THREE,//三小图
        TOPIC,    // 新闻话题
        GUESS//竞猜

    }


    public LayoutType layoutType;//布局类型
    /**
     * Java serialization of this list throws NotSerializableException unless every element is
     * serializable.
     */
    public List<NewsSummaryInfo> newsSummaryInfoList;//新闻摘要列表
    public long timestamp;
    public int id;
}
