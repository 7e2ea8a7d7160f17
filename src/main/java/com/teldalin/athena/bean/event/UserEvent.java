/*
 * One logged user action: event name, free-form parameter map, time, session and device ids, and a
 * lat/lon position.
 */
package com.teldalin.athena.bean.event;

import java.util.Map;

/**
 * 用户行为日志
 */
public class UserEvent {

    public static class Position {
        public double lat;
        public double lon;
    }

    public String event;
    public Map<String, Object> param;
    public long time;
    public String sessionId;
    public String androidId;
    public Position position;
}
