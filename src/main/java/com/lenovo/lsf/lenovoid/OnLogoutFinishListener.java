/*
 * Callback without arguments that signals a logout has finished.
 */
package com.lenovo.lsf.lenovoid;

public interface OnLogoutFinishListener {
    void onLogoutFinish();
}
