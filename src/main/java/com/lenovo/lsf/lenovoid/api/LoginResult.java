package com.lenovo.lsf.lenovoid.api;

/**
 * The outcome of a login or a registration: on success the result is the login ticket (TGT); on failure
 * it is the error code "USS-xxxx", or a message of the service to show as it stands.
 */
public class LoginResult {
    public boolean failed;
    public boolean hasMessage;
    private final String result;

    public LoginResult(boolean failed, boolean hasMessage, String result) {
        this.failed = failed;
        this.hasMessage = hasMessage;
        this.result = result;
    }

    public String getResult() {
        return result;
    }

    /**
     * Null on failure, so an error code or message is never taken for a ticket.
     */
    public String getTgt() {
        return failed ? null : result;
    }
}
