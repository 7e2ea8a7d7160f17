/*
 * Robolectric tests of SessionManager's guest login against a local NewsServer, and of
 * RemoteConfig's address choice. Answers come back asynchronously, so each test polls with
 * Server.until before asserting. Results are caught in AtomicReference fields, where null means
 * that no callback has arrived yet.
 */
package com.teldalin.apollon.app;

import com.teldalin.apollon.api.ApolloApi;
import com.teldalin.apollon.store.UserStore;
import com.teldalin.athena.bean.http.Messages;
import com.teldalin.athena.bean.user.UserInfo;
import com.teldalin.athena.global.DatabaseHolder;
import com.teldalin.athena.http.bean.HttpError;
import com.teldalin.athena.prefs.AppPrefs;
import com.teldalin.athena.remote.RemoteConfig;
import com.teldalin.testing.Server;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import newsserver.NewsServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SessionManagerTest {

    @Test
    public void guestLoginStoresTheUserAndSurvivesARestart() {
        NewsServer server = Server.start();
        // Before login, the stored user has no credential.
        assertNull(SessionManager.getUser().credential);
        AtomicReference<Boolean> ok = new AtomicReference<>();
        SessionManager.ensureLoggedIn(ok::set);
        Server.until(() -> ok.get() != null);
        // Stopping the server before the assertions means a failing check cannot leave it running.
        server.stop();

        assertTrue(ok.get());
        UserInfo user = SessionManager.getUser();
        assertNotNull(user.credential);
        assertEquals(UserInfo.UserType.GUEST, user.userType);
        assertEquals(user.uId, DatabaseHolder.userId);
        assertEquals(user.credential, DatabaseHolder.userToken);

        // Clearing userId and calling restore shows that the session is rebuilt from stored data,
        // not from memory.
        DatabaseHolder.userId = null;
        SessionManager.restore();
        assertEquals(user.uId, DatabaseHolder.userId);
        assertEquals(user.credential, UserStore.getUserById(user.uId).credential);
    }

    @Test
    public void withTheServerDownTheCallbacksStillArrive() {
        // RemoteConfig.getBaseUrl now returns this custom address, so requests go to port 1 on the
        // loopback address, where the test expects no answer.
        AppPrefs.setCustomIp(DatabaseHolder.context, "127.0.0.1:1");
        AtomicReference<Boolean> ok = new AtomicReference<>();
        SessionManager.ensureLoggedIn(ok::set);
        AtomicReference<Object[]> answer = new AtomicReference<>();
        ApolloApi.guestLogin("d", (Messages.USER_INFO r, HttpError e) -> answer.set(new Object[]{r, e}));
        Server.until(() -> ok.get() != null && answer.get() != null);
        assertFalse(ok.get());
        assertNull(answer.get()[0]);
        // -1 is the code HttpError uses when there was no response.
        assertEquals(-1, ((HttpError) answer.get()[1]).code);
        assertNull(SessionManager.getUser().credential);
    }

    @Test
    public void aCancelledRequestCallsNothingBack() {
        NewsServer server = Server.start();
        AtomicReference<Object> first = new AtomicReference<>();
        AtomicReference<Object> second = new AtomicReference<>();
        // cancel is called right after the request is made; the second request shows when the
        // server has handled the traffic, and first must stay null.
        ApolloApi.guestLogin("d", (r, e) -> first.set(r)).cancel();
        ApolloApi.guestLogin("d", (r, e) -> second.set(r));
        Server.until(() -> second.get() != null && server.usersCount() == 3);
        Server.until(() -> true);
        server.stop();
        assertNull(first.get());
    }

    @Test
    public void remoteConfigPrefersTheCustomAddress() {
        RemoteConfig.setDomainIndex(1);
        assertEquals("http://test.share.example/", RemoteConfig.getBaseUrl());
        AppPrefs.setCustomIp(DatabaseHolder.context, "localhost:9000");
        assertEquals("http://localhost:9000/", RemoteConfig.getBaseUrl());
        // domainIndex is static, so it is reset for the tests that follow.
        RemoteConfig.setDomainIndex(0);
    }
}
