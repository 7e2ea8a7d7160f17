/*
 * Declares the response envelopes for network requests. RespInfo carries a status code, a message,
 * a typed payload in data and optional extra data in attached. Every nested class after it is an
 * empty subclass that only fixes those two type arguments, such as USER_INFO for a UserInfo
 * payload or EVENTS for an EventItem array with a Long extra. Each subclass names its arguments in
 * its extends clause, so the concrete payload types can be read by reflection on the generic
 * superclass. A bare RespInfo<UserInfo,Object> instance would lose them to erasure. The outer
 * class is abstract and has no members of its own, so it serves only as a namespace.
 */
package com.teldalin.athena.bean.http;

import com.teldalin.athena.bean.auth.ImageToken;
import com.teldalin.athena.bean.credit.CreditInfo;
import com.teldalin.athena.bean.credit.CreditPolicy;
import com.teldalin.athena.bean.credit.CreditResult;
import com.teldalin.athena.bean.message.NoticeRecordInfo;
import com.teldalin.athena.bean.news.AtlasDetailsInfo;
import com.teldalin.athena.bean.news.ChannelInfo;
import com.teldalin.athena.bean.news.CommentItem;
import com.teldalin.athena.bean.news.CountryOlympicScoreInfo;
import com.teldalin.athena.bean.news.EventItem;
import com.teldalin.athena.bean.news.GuessDetailsInfo;
import com.teldalin.athena.bean.news.GuessRankInfo;
import com.teldalin.athena.bean.news.GuessStatisticsInfo;
import com.teldalin.athena.bean.news.LayoutInfo;
import com.teldalin.athena.bean.news.NewsDetailInfo;
import com.teldalin.athena.bean.news.NewsSummaryInfo;
import com.teldalin.athena.bean.news.QuizDetailsInfo;
import com.teldalin.athena.bean.news.QuizStatisticInfo;
import com.teldalin.athena.bean.news.StatInfo;
import com.teldalin.athena.bean.news.TopicDetailsInfo;
import com.teldalin.athena.bean.scene.SceneItem;
import com.teldalin.athena.bean.splash.SplashInfo;
import com.teldalin.athena.bean.update.VersionInfo;
import com.teldalin.athena.bean.user.Horoscope;
import com.teldalin.athena.bean.user.UserInfo;
import com.teldalin.athena.bean.video.VideoInfo;
import com.teldalin.athena.remote.bean.DomainInfo;

import java.util.List;
import java.util.Map;

/**
 * 网络请求消息的响应
 */
public abstract class Messages {

    /**
     * 响应基类
     */
    public static class RespInfo<D,A>{
        /**
         * No constructor or initializer sets any of these public fields, so this one stays 0 until
         * something assigns it.
         */
        public long requestEndTime;//请求结束的时间点
        /**
         * Defaults to 0 when no code is set; this class declares no constants for success or
         * failure values.
         */
        public int code;//响应状态码
        /**
         * Null until assigned.
         */
        public String message;//响应的消息
        /**
         * Typed by the first type parameter and null when absent, so a reader of a collection
         * payload such as the List in LAYOUTS or the array in SCENES has to handle null as well as
         * an empty collection.
         */
        public D data;//响应的数据
        /**
         * Typed by the second type parameter. BOOL_STR and CHANNELS use String, STRS_LONG and
         * EVENTS use Long, and QUIZ_STATISTIC, GUESS_STATISTICS and VOTE_STATISTIC use StatInfo.
         * Every other subclass uses Object.
         */
        public A attached;//响应附加的扩展数据
    }


    /**
     * 响应用户信息
     */
    public static class USER_INFO extends RespInfo<UserInfo,Object>{ }

    /**
     * 响应布尔类型数据,带字符串扩展
     */
    public static class BOOL_STR extends RespInfo<Boolean,String>{ }

    /**
     * 响应布尔类型数据
     */
    public static class BOOL_OBJ extends RespInfo<Boolean,Object>{ }

    /**
     * 响应整型
     */
    public static class INT_OBJ extends RespInfo<Integer,Object>{ }

    /**
     * 响应字符串类型数据
     */
    public static class STR_OBJ extends RespInfo<String,Object>{ }

    /**
     * 响应字符串数组,带长整型扩展
     */
    public static class STRS_LONG extends RespInfo<String[],Long>{ }

    /**
     * 响应频道数据
     */
    public static class CHANNELS extends RespInfo<List<ChannelInfo>,String>{ }

    /**
     * 响应场景数据
     */
    public static class SCENES extends RespInfo<SceneItem[],Object>{ }

    /**
     * 响应新闻布局列表数据
     */
    public static class LAYOUTS extends RespInfo<List<LayoutInfo>,Object>{ }

    /**
     * 响应新闻详情数据
     */
    public static class NEWS_DETAILS extends RespInfo<NewsDetailInfo,Object>{ }

    /**
     * 响应评论列表数据
     */
    public static class COMMENTS extends RespInfo<List<CommentItem>,Object>{ }

    /**
     * 响应事件列表
     */
    public static class EVENTS extends RespInfo<EventItem[],Long>{ }

    /**
     * 响应图集详情
     */
    public static class ATLAS_DETAILS extends  RespInfo<AtlasDetailsInfo,Object>{ }

    /**
     * 响应图片上传凭证
     */
    public static class IMAGE_TOKEN extends  RespInfo<ImageToken,Object>{ }

    /**
     * 响应版本更新信息
     */
    public static class VERSION_INFO extends  RespInfo<VersionInfo,Object>{ }

    /**
     * 响应积分策略
     */
    public static class CREDIT_POLICY extends  RespInfo<CreditPolicy,Object>{ }

    /**
     * 响应用户当前积分信息
     */
    public static class CREDIT_INFO extends RespInfo<CreditInfo,Object>{ }

    /**
     * 响应积分结果
     */
    public static class CREDIT_RESULT extends RespInfo<CreditResult,Object>{ }

    /**
     * 响应测试详情
     */
    public static class QUIZ_DETAILS extends RespInfo<QuizDetailsInfo,Object>{ }

    /**
     * 响应话题详情
     */
    public static class TOPIC_DETAILS extends RespInfo<TopicDetailsInfo,Object>{ }

    /**
     * 响应竞猜详情
     */
    public static class GUESS_DETAILS extends RespInfo<GuessDetailsInfo,Object>{ }

    /**
     * 响应域名列表
     */
    public static class DOMAINS extends RespInfo<DomainInfo[],Object>{ }

    /**
     * 响应键值对数据
     */
    public static class MAP_OBJ extends  RespInfo<Map<String,Object>,Object> { }

    /**
     * 响应视频信息
     */
    public static class VIDEO_INFO extends RespInfo<VideoInfo,Object>{ }

    /**
     * 响应开屏信息
     */
    public static class SPLASH_INFO extends RespInfo<SplashInfo,Object>{}

    /**
     * 响应测试结果统计
     */
    public static class QUIZ_STATISTIC extends RespInfo<QuizStatisticInfo,StatInfo>{ }

    /**
     * 响应竞猜结果统计
     */
    public static class GUESS_STATISTICS extends RespInfo<GuessStatisticsInfo,StatInfo>{ }

    /**
     * 响应投票结果
     */
    public static class VOTE_STATISTIC extends RespInfo<List<NewsSummaryInfo.VoteScore>,StatInfo>{}

    /**
     * 响应投票详情
     */
    public static class VOTE_DETAILS extends RespInfo<NewsSummaryInfo.VoteInfo,Object>{ }

    /**
     * 响应新闻列表
     */
    public static class NEWS_LIST extends RespInfo<List<NewsSummaryInfo>,Object>{ }

    /**
     * 响应奥运奖牌排名
     */
    public static class OLYMPIC_MEDALS_TOP_LIST extends RespInfo<List<CountryOlympicScoreInfo>,Object>{ }

    /**
     * 响应竞猜排行
     */
    public static class GUESS_RANK_INFO extends RespInfo<List<GuessRankInfo>,Object>{ }

    /**
     * 响应星座信息
     */
    public static class HOROSCOPE extends RespInfo<Horoscope,Object>{ }

    /**
     * 响应消息列表
     */
    public static class MESSAGE_LIST extends RespInfo<List<NoticeRecordInfo>, Object>{ }


}
