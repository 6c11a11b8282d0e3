/*
 * Callback receiving a UkiInfo: the user's alias and avatar, or an error code.
 */
package com.lenovo.lsf.lenovoid;

public interface OnUkiInfoListener {
    void onResult(UkiInfo info);
}
