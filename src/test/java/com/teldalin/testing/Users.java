/*
 * Puts a user into SessionManager for tests, either through the news server or directly. signIn
 * and guest run the main looper until their callback has run, so a server must be listening.
 */
package com.teldalin.testing;

import com.teldalin.apollon.api.ApolloApi;
import com.teldalin.apollon.app.SessionManager;
import com.teldalin.athena.bean.user.UserInfo;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Signs in as the stand-in server's seeded user (u1, 读者一号) without the login screen.
 */
public final class Users {

    private Users() {
    }

    public static void signIn() {
        AtomicBoolean done = new AtomicBoolean();
        // Logs in as the seeded mobile user. The callback marks the result as a MOBILE user before
        // storing it.
        ApolloApi.login("13800000001", "secret1", (result, error) -> {
            result.data.userType = UserInfo.UserType.MOBILE;
            SessionManager.updateUser(result.data);
            done.set(true);
        });
        Server.until(done::get);
    }

    /** A guest made while the server could not be reached: no credential and no nickname. */
    public static void localGuest() {
        // Makes no server call, so this works even while the server is stopped.
        UserInfo guest = new UserInfo();
        guest.uId = "local-guest";
        guest.userType = UserInfo.UserType.GUEST;
        SessionManager.updateUser(guest);
    }

    /** A guest with a credential, as the splash gets it. */
    public static void guest() {
        AtomicBoolean done = new AtomicBoolean();
        // The flag is set whatever the callback reports, so this only waits for an answer and does
        // not check that it succeeded.
        SessionManager.ensureLoggedIn(ok -> done.set(true));
        Server.until(done::get);
    }
}
