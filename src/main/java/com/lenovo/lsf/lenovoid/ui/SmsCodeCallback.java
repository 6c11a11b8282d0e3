/*
 * Callback that receives the digit string SmsObserverHandler extracts from a matching SMS.
 */
package com.lenovo.lsf.lenovoid.ui;

public abstract interface SmsCodeCallback {
    public abstract void onCodeReceived(String code);
}
