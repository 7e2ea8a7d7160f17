package com.teldalin.apollon.api;

import com.teldalin.athena.bean.http.Messages;
import com.teldalin.athena.http.HttpCallback;
import com.teldalin.athena.http.HttpRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 应用服务接口
 */
public class ApolloApi {

    /**
     * 上报一条统计日志 (JSON)
     */
    public static HttpRequest submitLog(String log, HttpCallback<Messages.BOOL_OBJ> callback) {
        return HttpRequest.post("log/submit", log, Messages.BOOL_OBJ.class, callback);
    }

    /**
     * 以设备身份取游客用户
     */
    public static HttpRequest guestLogin(String deviceId, HttpCallback<Messages.USER_INFO> callback) {
        Map<String, Object> body = new HashMap<>();
        body.put("deviceId", deviceId);
        return HttpRequest.post("user/guest", body, Messages.USER_INFO.class, callback);
    }

    public static HttpRequest login(String mobile, String password, HttpCallback<Messages.USER_INFO> callback) {
        Map<String, Object> body = new HashMap<>();
        body.put("mobile", mobile);
        body.put("password", password);
        return HttpRequest.post("user/login", body, Messages.USER_INFO.class, callback);
    }

    /**
     * 注册 (opType 0) 或重设密码 (opType 1)
     */
    public static HttpRequest register(int opType, String mobile, String password, String nickName,
                                       HttpCallback<Messages.USER_INFO> callback) {
        Map<String, Object> body = new HashMap<>();
        body.put("opType", opType);
        body.put("mobile", mobile);
        body.put("password", password);
        body.put("nickName", nickName);
        return HttpRequest.post("user/register", body, Messages.USER_INFO.class, callback);
    }

    /**
     * 文章详情 (与 NewsRemote.loadNewsDetail 同一数据, 带父频道)
     */
    public static HttpRequest getMessageDetail(String newsId, String newsType, String parentId, String parentType,
                                               HttpCallback<Messages.NEWS_DETAILS> callback) {
        Map<String, Object> body = new HashMap<>();
        body.put("newsId", newsId);
        body.put("newsType", newsType);
        body.put("parentId", parentId);
        body.put("parentType", parentType);
        return HttpRequest.post("message/detail", body, Messages.NEWS_DETAILS.class, callback);
    }

    /**
     * 图集详情 (与 NewsRemote.fetchDetail 同一数据, 带父频道)
     */
    public static HttpRequest getAtlasDetail(String newsId, String newsType, String parentId, String parentType,
                                             String categoryIds, HttpCallback<Messages.ATLAS_DETAILS> callback) {
        Map<String, Object> body = new HashMap<>();
        body.put("newsId", newsId);
        body.put("newsType", newsType);
        body.put("parentId", parentId);
        body.put("parentType", parentType);
        body.put("categoryIds", categoryIds);
        return HttpRequest.post("atlas/detail", body, Messages.ATLAS_DETAILS.class, callback);
    }
}
