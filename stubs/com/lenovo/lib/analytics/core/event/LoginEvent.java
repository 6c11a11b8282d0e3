/*
 * Stand-in for the analytics event of the SDK maker's libraries (not served): only what the SDK calls.
 * An event made is counted; nothing is sent anywhere.
 */
package com.lenovo.lib.analytics.core.event;

public class LoginEvent {
    private static int events;

    public LoginEvent() {
        synchronized (LoginEvent.class) {
            events++;
        }
    }
}
