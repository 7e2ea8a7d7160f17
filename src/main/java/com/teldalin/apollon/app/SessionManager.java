/*
 * Keeps the current user in a static field, backed by the users table and a "userId" preference.
 * It copies the user's id and credential into DatabaseHolder for other code to read. restore runs
 * at start-up and lazily from getUser. updateUser is the single path that persists and publishes a
 * new user, used by restore, ensureLoggedIn and LoginActivity.
 */
package com.teldalin.apollon.app;

import android.content.Context;
import android.content.SharedPreferences;

import com.teldalin.apollon.api.ApolloApi;
import com.teldalin.apollon.store.UserStore;
import com.teldalin.athena.bean.http.Messages;
import com.teldalin.athena.bean.user.UserInfo;
import com.teldalin.athena.global.DatabaseHolder;
import com.teldalin.athena.http.HttpCallback;
import com.teldalin.athena.http.bean.HttpError;

import java.util.UUID;

/**
 * 当前用户: 保存在用户表, 其 id 保存在偏好设置里, 重启后恢复
 */
public class SessionManager {

    public interface ResultCallback<T> {
        void onResult(T result);
    }

    private static UserInfo user;

    /**
     * 当前用户; 还没有用户时建一个本地游客 (没有凭证)
     */
    public static UserInfo getUser() {
        if (user == null) restore();
        return user;
    }

    /**
     * 从用户表恢复保存的当前用户
     */
    static void restore() {
        // A missing preference gives null, which UserStore.getUserById turns into null without
        // querying.
        user = UserStore.getUserById(prefs().getString("userId", null));
        if (user == null) {
            UserInfo guest = new UserInfo();
            guest.uId = UUID.randomUUID().toString();
            guest.userType = UserInfo.UserType.GUEST;
            // updateUser also assigns user, so the lines below never see null.
            updateUser(guest);
        }
        // Repeated here for the case where a saved user was found, since updateUser did not run
        // then.
        DatabaseHolder.userId = user.uId;
        DatabaseHolder.userToken = user.credential;
    }

    /**
     * 从服务器取一个带凭证的游客身份; 回调结果是否成功
     */
    public static void ensureLoggedIn(final ResultCallback<Boolean> callback) {
        ApolloApi.guestLogin(DatabaseHolder.deviceId, new HttpCallback<Messages.USER_INFO>() {
            @Override
            public void onResponse(Messages.USER_INFO result, HttpError error) {
                // A response with no data counts as failure and leaves the current user as it was;
                // the callback runs in both cases.
                boolean ok = result != null && result.data != null;
                if (ok) {
                    result.data.userType = UserInfo.UserType.GUEST;
                    updateUser(result.data);
                }
                callback.onResult(ok);
            }
        });
    }

    public static void updateUser(UserInfo userInfo) {
        // The row is written before the preference, so a saved id has a row to be restored from.
        UserStore.save(userInfo);
        user = userInfo;
        DatabaseHolder.userId = userInfo.uId;
        DatabaseHolder.userToken = userInfo.credential;
        prefs().edit().putString("userId", userInfo.uId).apply();
    }

    private static SharedPreferences prefs() {
        return DatabaseHolder.context.getSharedPreferences("session", Context.MODE_PRIVATE);
    }
}
