package com.lenovo.lsf.lenovoid.userauth.onekey;

/**
 * The outcome of a one-key login: the service ticket (or the code "USS-0195"), its time to live, and the
 * account (the phone number).
 */
public class OneKeyLoginResult {
    public String code;
    /**
     * title holds the ticket's time to live, not a heading.
     */
    public String title;
    public String accountName;
}
