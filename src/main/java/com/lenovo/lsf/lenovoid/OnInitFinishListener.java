/*
 * Callback without arguments that signals initialisation has finished.
 */
package com.lenovo.lsf.lenovoid;

public interface OnInitFinishListener {
    void onInitFinish();
}
