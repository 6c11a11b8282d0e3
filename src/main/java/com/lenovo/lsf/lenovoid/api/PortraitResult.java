package com.lenovo.lsf.lenovoid.api;

/**
 * The avatar of an account: its version key and the address of its image, or the error code.
 */
public class PortraitResult {
    private String version;
    private String url;
    private String errorCode;

    public void setVersionKey(String version) {
        this.version = version;
    }

    public String getVersion() {
        return version;
    }

    public void setUri(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Set only for a failed request; version and address then stay null.
     */
    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorCode() {
        return errorCode;
    }
}
