package com.lenovo.lsf.lenovoid;

/**
 * Whether an account is signed in on this device.
 */
public enum LOGIN_STATUS {
    /**
     * OFFLINE when no account is signed in on this device.
     */
    ONLINE, OFFLINE
}
