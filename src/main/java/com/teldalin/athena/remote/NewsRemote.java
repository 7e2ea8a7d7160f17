/*
 * Each method builds one POST request to a relative path of the news service through
 * HttpRequest.post, passing the request body, the Messages class the answer is parsed into, and
 * the caller's callback, then returns the request object. A body is either a params list of names,
 * each followed by its value, or a request bean supplied by the caller.
 */
package com.teldalin.athena.remote;

import com.teldalin.athena.bean.http.Messages;
import com.teldalin.athena.bean.news.CommentDelete;
import com.teldalin.athena.bean.news.CommentInfo;
import com.teldalin.athena.bean.news.CommentOpinionParam;
import com.teldalin.athena.bean.news.CommentParam;
import com.teldalin.athena.bean.news.NewsCollectReqInfo;
import com.teldalin.athena.bean.news.NewsShareReqInfo;
import com.teldalin.athena.http.HttpCallback;
import com.teldalin.athena.http.HttpRequest;

import static com.teldalin.athena.http.HttpRequest.params;

/**
 * 新闻服务接口
 */
public class NewsRemote {

    /**
     * 频道或标签下的新闻列表, page 从 0 起
     */
    public static HttpRequest fetchNewsList(String channelId, String labelId, int type, int page,
                                            HttpCallback<Messages.NEWS_LIST> callback) {
        // All four values are sent together; none of them is checked here.
        return HttpRequest.post("news/list", params("channelId", channelId, "labelId", labelId, "type", type, "page", page),
                Messages.NEWS_LIST.class, callback);
    }

    public static HttpRequest fetchVideoInfo(String newsId, HttpCallback<Messages.VIDEO_INFO> callback) {
        return HttpRequest.post("video/info", params("newsId", newsId), Messages.VIDEO_INFO.class, callback);
    }

    public static HttpRequest shareNews(NewsShareReqInfo info, HttpCallback<Messages.BOOL_OBJ> callback) {
        // The share bean is the whole body, and the answer is parsed as Messages.BOOL_OBJ like the
        // other write calls.
        return HttpRequest.post("news/share", info, Messages.BOOL_OBJ.class, callback);
    }

    public static HttpRequest report(String newsId, String reason, HttpCallback<Messages.BOOL_OBJ> callback) {
        return HttpRequest.post("news/report", params("newsId", newsId, "reason", reason), Messages.BOOL_OBJ.class, callback);
    }

    /**
     * 当前用户的收藏
     */
    public static HttpRequest fetchFavorites(HttpCallback<Messages.NEWS_LIST> callback) {
        // No arguments: params() is called empty, so whose favorites are listed is not chosen
        // here.
        return HttpRequest.post("collect/list", params(), Messages.NEWS_LIST.class, callback);
    }

    public static HttpRequest loadNewsDetail(String newsId, HttpCallback<Messages.NEWS_DETAILS> callback) {
        // Takes the same newsId argument as fetchDetail, but uses a different path and answer
        // class: this one for news/detail, fetchDetail for atlas/detail.
        return HttpRequest.post("news/detail", params("newsId", newsId), Messages.NEWS_DETAILS.class, callback);
    }

    /**
     * 相关新闻, 每组一条
     */
    public static HttpRequest fetchRelated(String newsId, String newsType, HttpCallback<Messages.LAYOUTS> callback) {
        // newsType is sent along with the id, and the answer is parsed as Messages.LAYOUTS.
        return HttpRequest.post("news/related", params("newsId", newsId, "newsType", newsType), Messages.LAYOUTS.class, callback);
    }

    public static HttpRequest loadComments(CommentParam param, HttpCallback<Messages.COMMENTS> callback) {
        // The whole query comes from the caller's CommentParam bean.
        return HttpRequest.post("comment/list", param, Messages.COMMENTS.class, callback);
    }

    /**
     * 发表评论; 响应数据为评论 id
     */
    public static HttpRequest submitComment(CommentInfo info, HttpCallback<Messages.STR_OBJ> callback) {
        return HttpRequest.post("comment/submit", info, Messages.STR_OBJ.class, callback);
    }

    /**
     * collectNews and cancelCollect take the same NewsCollectReqInfo, so the bean used to add an
     * item can also remove it.
     */
    public static HttpRequest collectNews(NewsCollectReqInfo info, HttpCallback<Messages.BOOL_OBJ> callback) {
        return HttpRequest.post("collect/add", info, Messages.BOOL_OBJ.class, callback);
    }

    public static HttpRequest cancelCollect(NewsCollectReqInfo info, HttpCallback<Messages.BOOL_OBJ> callback) {
        return HttpRequest.post("collect/remove", info, Messages.BOOL_OBJ.class, callback);
    }

    public static HttpRequest fetchDetail(String newsId, HttpCallback<Messages.ATLAS_DETAILS> callback) {
        return HttpRequest.post("atlas/detail", params("newsId", newsId), Messages.ATLAS_DETAILS.class, callback);
    }

    public static HttpRequest deleteComment(CommentDelete delete, HttpCallback<Messages.BOOL_OBJ> callback) {
        // Which comment to delete comes from the CommentDelete bean.
        return HttpRequest.post("comment/delete", delete, Messages.BOOL_OBJ.class, callback);
    }

    public static HttpRequest likeComment(CommentOpinionParam param, HttpCallback<Messages.BOOL_OBJ> callback) {
        // The CommentOpinionParam bean is the body sent to comment/like.
        return HttpRequest.post("comment/like", param, Messages.BOOL_OBJ.class, callback);
    }

    /**
     * 禁言用户 (超级用户)
     */
    public static HttpRequest banUser(String userId, HttpCallback<Messages.BOOL_OBJ> callback) {
        // Only the target user id goes in the body.
        return HttpRequest.post("user/ban", params("userId", userId), Messages.BOOL_OBJ.class, callback);
    }
}
