/*
 * Callback for an authentication result: a success flag plus one string, the ticket or error code.
 */
package com.lenovo.lsf.lenovoid;

public interface OnAuthenListener {
    void onFinished(boolean isSuccess, String stOrErrorCode);
}
