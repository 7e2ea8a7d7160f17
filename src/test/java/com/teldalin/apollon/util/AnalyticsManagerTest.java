/*
 * Drives AnalyticsManager's static tracking calls and checks what reaches the log/submit call of
 * the in-process news server, which Server.Rule starts before each test and stops after it.
 * StatsAgent's records list shows what the analytics SDK side was handed. The session test reads
 * AnalyticsManager's private singleton by reflection, so it depends on the names of those fields.
 */
package com.teldalin.apollon.util;

import com.google.gson.JsonObject;
import com.stats.sdk.StatsAgent;
import com.teldalin.athena.global.AppState;
import com.teldalin.testing.Server;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsManagerTest {

    @Rule
    public final Server.Rule rule = new Server.Rule();

    /**
     * Runs the main looper until the server holds at least count events, then returns the count-th
     * one (1-based). Requests are answered on background threads, so a plain read could come too
     * early.
     */
    private JsonObject lastEvent(int count) {
        Server.until(() -> rule.server.events.size() >= count);
        return rule.server.events.get(count - 1);
    }

    @Test
    public void event1001WithParametersReachesTheServer() {
        AppState.latitude = 30.5;
        // The arguments after the event id are read as key/value pairs. The test expects only the
        // string pair newsId/n1 in param, so the pair led by 7 is left out and param has size 1.
        AnalyticsManager.trackEventId(1001, "newsId", "n1", 7, "skipped");
        JsonObject event = lastEvent(1);
        assertEquals("1001", event.get("event").getAsString());
        assertEquals("n1", event.getAsJsonObject("param").get("newsId").getAsString());
        assertEquals(1, event.getAsJsonObject("param").size());
        assertFalse(event.get("sessionId").getAsString().isEmpty());
        // The event is expected to carry the position from AppState, which is set just above.
        assertEquals(30.5, event.getAsJsonObject("position").get("lat").getAsDouble(), 0);
        AppState.latitude = 0;
    }

    @Test
    public void aNewSessionStartsAfterTenIdleMinutes() throws Exception {
        AnalyticsManager.trackEventId(1000);
        String first = lastEvent(1).get("sessionId").getAsString();
        AnalyticsManager.trackEventId(1002);
        assertEquals(first, lastEvent(2).get("sessionId").getAsString());

        Field instanceField = AnalyticsManager.class.getDeclaredField("instance");
        instanceField.setAccessible(true);
        Field last = AnalyticsManager.class.getDeclaredField("lastActiveTime");
        last.setAccessible(true);
        Object instance = instanceField.get(null);
        // Moves the last-active time back by 10 minutes plus 1 ms (600001 ms), just past the idle
        // limit, so the next event must start a new session. A NoSuchFieldException here means the
        // private fields instance or lastActiveTime were renamed.
        last.setLong(instance, last.getLong(instance) - 10 * 60 * 1000 - 1);
        AnalyticsManager.trackEventId(1001);
        assertNotEquals(first, lastEvent(3).get("sessionId").getAsString());
    }

    @Test
    public void anOddParameterListSendsTheEventBare() {
        StatsAgent.records.clear();
        // A key with no value is left over, so the event is expected without a param object. The
        // SDK then gets the plain "event 1001" record rather than the form with parameters.
        AnalyticsManager.trackEventId(1001, "newsId");
        assertFalse(lastEvent(1).has("param"));
        assertTrue(StatsAgent.records.contains("event 1001"));
        AnalyticsManager.trackEvent("c011");
        assertTrue(StatsAgent.records.contains("event c011"));
        // trackEvent is expected to reach only the SDK, so the server still holds a single event.
        assertEquals(1, rule.server.events.size());
    }
}
