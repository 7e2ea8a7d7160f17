/*
 * Receives either a parsed result or an HttpError from one request.
 */
package com.teldalin.athena.http;

import com.teldalin.athena.http.bean.HttpError;

/**
 * 网络请求的回调, 在主线程执行; 失败时 result 为 null
 */
public interface HttpCallback<T> {
    void onResponse(T result, HttpError error);
}
