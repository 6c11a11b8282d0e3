package com.lenovo.lsf.lenovoid.api;

/**
 * The answer to a request for an SMS code: an error code "USS-xxxx", or anything else for success.
 */
public class ServerResponse {
    private final String code;

    /**
     * requestSmsCode passes "sent" for status 200, else the error code.
     */
    public ServerResponse(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
