/*
 * Sends one POST per instance: post queues it on a shared thread pool, and run opens a connection
 * to RemoteConfig's base URL plus the path. It writes the body as UTF-8 JSON, parses a 200 reply
 * into the given type, and posts the result or an HttpError to the main thread. The callback is
 * skipped if cancel was called before delivery.
 */
package com.teldalin.athena.http;

import android.os.Handler;
import android.os.Looper;

import com.teldalin.athena.global.DatabaseHolder;
import com.teldalin.athena.http.bean.HttpError;
import com.teldalin.athena.remote.RemoteConfig;
import com.teldalin.athena.util.JsonUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 一次网络请求: 在后台线程把请求体以 JSON 发给服务地址, 解析响应, 再回到主线程回调; 取消后不再回调
 */
public class HttpRequest<T> implements Runnable {

    private static final ExecutorService executor = Executors.newCachedThreadPool();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final String path;
    private final Object body;
    private final Class<T> type;
    private final HttpCallback<T> callback;
    /**
     * Written by cancel and read on the main thread at delivery; volatile keeps the write visible
     * across threads.
     */
    private volatile boolean cancelled;

    private HttpRequest(String path, Object body, Class<T> type, HttpCallback<T> callback) {
        this.path = path;
        this.body = body;
        this.type = type;
        this.callback = callback;
    }

    /**
     * 发送请求; body 为字符串时按原样发送
     */
    public static <T> HttpRequest<T> post(String path, Object body, Class<T> type, HttpCallback<T> callback) {
        HttpRequest<T> request = new HttpRequest<>(path, body, type, callback);
        // Returns at once while the network work runs later on the pool, so the returned handle is
        // only for cancel.
        executor.execute(request);
        return request;
    }

    /**
     * 请求体: 键值对, 按顺序给出
     */
    public static Map<String, Object> params(Object... keyValues) {
        Map<String, Object> map = new HashMap<>();
        // keyValues must alternate key and value with even length; an odd count throws on the
        // missing value, and a repeated key keeps the last value.
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put((String) keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    public void cancel() {
        // Only suppresses the callback; a request already sent keeps running to completion.
        cancelled = true;
    }

    @Override
    public void run() {
        T result = null;
        HttpError error = null;
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(RemoteConfig.getBaseUrl() + path).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(15000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            // Read from DatabaseHolder at send time, so a token set after post but before run is
            // still used.
            if (DatabaseHolder.userToken != null) {
                conn.setRequestProperty("token", DatabaseHolder.userToken);
            }
            String json = body instanceof String ? (String) body : JsonUtils.toJson(body);
            try (OutputStream out = conn.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
            int code = conn.getResponseCode();
            if (code == HttpURLConnection.HTTP_OK) {
                result = JsonUtils.fromJson(read(conn.getInputStream()), type);
                // A 200 whose body parses to null still counts as a failure, with error code 200.
                if (result == null) error = new HttpError(code, "empty response");
            } else {
                error = new HttpError(code, conn.getResponseMessage());
            }
            conn.disconnect();
        } catch (Exception e) {
            result = null;
            // Any exception, including timeouts, gives code -1 and a null result.
            error = new HttpError(-1, e.toString());
        }
        final T r = result;
        final HttpError err = error;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // cancelled is checked here at delivery, so cancelling any time before this
                // runnable executes drops the reply.
                if (!cancelled && callback != null) callback.onResponse(r, err);
            }
        });
    }

    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        // Reads 8 KB at a time until end of stream, then decodes the whole body as UTF-8.
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        in.close();
        return out.toString("UTF-8");
    }
}
