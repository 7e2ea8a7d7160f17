/*
 * Looks up resources by name at run time and reads app files as UTF-8 text.
 */
package com.teldalin.athena.util;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public abstract class ResourceUtils {

    /**
     * The id of the named drawable, or of the mipmap of that name.
     */
    public static int getDrawableId(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        // getIdentifier returns 0 when nothing matches, so a missing drawable falls back to
        // mipmap, and 0 comes back when neither exists.
        return id != 0 ? id : context.getResources().getIdentifier(name, "mipmap", context.getPackageName());
    }

    /**
     * The text of a file in the app's files folder, or null when there is none.
     */
    public static String readFile(Context context, String name) {
        File file = new File(context.getFilesDir(), name);
        if (!file.exists()) return null;
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            // A read error also gives null, so callers cannot tell it apart from a missing file.
            return null;
        }
    }

    /**
     * The string resource of that name.
     */
    public static String readString(Context context, String name) {
        // An unknown name yields id 0, and getString then throws Resources.NotFoundException.
        return context.getString(context.getResources().getIdentifier(name, "string", context.getPackageName()));
    }
}
