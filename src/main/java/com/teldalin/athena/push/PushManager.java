/*
 * Both values live in the private push preferences file, and getPushSource always reports local.
 */
package com.teldalin.athena.push;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

/**
 * No push service runs here: the client id (made once) and the tags are kept in
 * SharedPreferences.
 */
public abstract class PushManager {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("push", Context.MODE_PRIVATE);
    }

    public static String getClientId(Context context) {
        SharedPreferences prefs = prefs(context);
        String clientId = prefs.getString("clientId", null);
        // Only the first call creates an id: a random UUID with its hyphens removed, 32 hex
        // characters, saved so that later calls return the same value.
        if (clientId == null) {
            clientId = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("clientId", clientId).apply();
        }
        return clientId;
    }

    public static void setTag(Context context, String tag, boolean set) {
        // The set returned by getStringSet must not be modified, so a copy is changed and written
        // back; removing an absent tag leaves the set as it was.
        Set<String> tags = new HashSet<>(getTags(context));
        if (set) tags.add(tag);
        else tags.remove(tag);
        prefs(context).edit().putStringSet("tags", tags).apply();
    }

    public static Set<String> getTags(Context context) {
        return prefs(context).getStringSet("tags", new HashSet<String>());
    }

    public static String getPushSource() {
        return "local";
    }
}
