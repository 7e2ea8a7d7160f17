/*
 * Immutable failure value given to request callbacks; both fields are fixed by the constructor.
 */
package com.teldalin.athena.http.bean;

/**
 * 网络请求的错误: HTTP 状态码 (无响应时为 -1) 和原因
 */
public class HttpError {
    public final int code;
    public final String message;

    public HttpError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
