/*
 * Stand-in for the login statistics of the SDK maker's libraries (not served): only what the SDK calls.
 * A login is counted; nothing is sent anywhere.
 */
package com.lenovo.lib.common.stats.login;

public class LoginStats {
    private static int logins;

    public LoginStats() {
        synchronized (LoginStats.class) {
            logins++;
        }
    }
}
