package com.teldalin.athena.util;

import android.content.Context;

public abstract class ResourceUtils {

    /**
     * The id of the named drawable, or of the mipmap of that name.
     */
    public static int getDrawableId(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        return id != 0 ? id : context.getResources().getIdentifier(name, "mipmap", context.getPackageName());
    }
}
