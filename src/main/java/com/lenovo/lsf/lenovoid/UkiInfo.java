package com.lenovo.lsf.lenovoid;

import android.graphics.Bitmap;

/**
 * The signed-in user's alias and avatar, or the error code of the request.
 */
public class UkiInfo {
    private final String errorcode;
    private final String alias;
    private final Bitmap avatar;

    /**
     * Stores the three values as given, without checking which of them are set.
     */
    public UkiInfo(String errorcode, String alias, Bitmap avatar) {
        this.errorcode = errorcode;
        this.alias = alias;
        this.avatar = avatar;
    }

    public String getErrorcode() {
        return errorcode;
    }

    public String getAlias() {
        return alias;
    }

    public Bitmap getAvatar() {
        return avatar;
    }
}
