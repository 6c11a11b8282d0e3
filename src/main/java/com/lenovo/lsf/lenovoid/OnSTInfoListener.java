/*
 * Callback receiving an STInfo: a ticket with its time to live, or an error code.
 */
package com.lenovo.lsf.lenovoid;

public interface OnSTInfoListener {
    void onFinished(STInfo info);
}
