/*
 * Wraps one Gson instance shared by all calls; reading turns a parse failure, including malformed
 * syntax, into null instead of throwing.
 */
package com.teldalin.athena.util;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

public abstract class JsonUtils {

    private static final Gson gson = new Gson();

    public static String toJson(Object obj) {
        return gson.toJson(obj);
    }

    /**
     * null for null or malformed text
     */
    public static <T> T fromJson(String json, Class<T> cls) {
        try {
            return gson.fromJson(json, cls);
        } catch (JsonParseException e) {
            return null;
        }
    }
}
