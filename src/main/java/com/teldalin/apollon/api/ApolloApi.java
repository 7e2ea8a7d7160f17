/*
 * Builds the app's own server calls as static factories. Each method packs its arguments into a
 * POST to a relative path and returns the HttpRequest, which callers keep so they can cancel it.
 * The typed callback receives the parsed Messages response. Nothing is held here, so every call is
 * independent.
 */
package com.teldalin.apollon.api;

import com.teldalin.athena.bean.http.Messages;
import com.teldalin.athena.http.HttpCallback;
import com.teldalin.athena.http.HttpRequest;

import static com.teldalin.athena.http.HttpRequest.params;

/**
 * 应用服务接口
 */
public class ApolloApi {

    /**
     * 上报一条统计日志 (JSON)
     */
    public static HttpRequest submitLog(String log, HttpCallback<Messages.BOOL_OBJ> callback) {
        // The log string is sent as the request body as given, not as form parameters, so the
        // caller must serialize it first.
        return HttpRequest.post("log/submit", log, Messages.BOOL_OBJ.class, callback);
    }

    /**
     * 以设备身份取游客用户
     */
    public static HttpRequest guestLogin(String deviceId, HttpCallback<Messages.USER_INFO> callback) {
        // The device id is the ANDROID_ID that ApolloApp stores in DatabaseHolder at start-up;
        // SessionManager.ensureLoggedIn is the caller that turns the answer into the current user.
        return HttpRequest.post("user/guest", params("deviceId", deviceId), Messages.USER_INFO.class, callback);
    }

    public static HttpRequest login(String mobile, String password, HttpCallback<Messages.USER_INFO> callback) {
        return HttpRequest.post("user/login", params("mobile", mobile, "password", password), Messages.USER_INFO.class, callback);
    }

    /**
     * 注册 (opType 0) 或重设密码 (opType 1)
     */
    public static HttpRequest register(int opType, String mobile, String password, String nickName,
                                       HttpCallback<Messages.USER_INFO> callback) {
        // opType is sent along with the other fields; LoginActivity opens RegisterActivity with 0
        // for register and 1 for password reset.
        return HttpRequest.post("user/register", params("opType", opType, "mobile", mobile, "password", password, "nickName", nickName),
                Messages.USER_INFO.class, callback);
    }

    /**
     * 文章详情 (与 NewsRemote.loadNewsDetail 同一数据, 带父频道)
     */
    public static HttpRequest getMessageDetail(String newsId, String newsType, String parentId, String parentType,
                                               HttpCallback<Messages.NEWS_DETAILS> callback) {
        return HttpRequest.post("message/detail", params("newsId", newsId, "newsType", newsType,
                "parentId", parentId, "parentType", parentType), Messages.NEWS_DETAILS.class, callback);
    }

    /**
     * 图集详情 (与 NewsRemote.fetchDetail 同一数据, 带父频道)
     */
    public static HttpRequest getAtlasDetail(String newsId, String newsType, String parentId, String parentType,
                                             String categoryIds, HttpCallback<Messages.ATLAS_DETAILS> callback) {
        return HttpRequest.post("atlas/detail", params("newsId", newsId, "newsType", newsType,
                "parentId", parentId, "parentType", parentType, "categoryIds", categoryIds), Messages.ATLAS_DETAILS.class, callback);
    }
}
