package com.lenovo.lsf.lenovoid;

/**
 * A service ticket (ST) for one service with its time to live, or the error code that was given instead.
 */
public class STInfo {
    private boolean isStinfo;
    private String st;
    private String stTTL;
    private String errorCode;

    /**
     * Leaves isStinfo false with neither ticket nor error code set.
     */
    public STInfo() {
    }

    /**
     * isStinfo decides what the second argument is: the ticket with its ttl, or the error code,
     * with ttl dropped.
     */
    public STInfo(boolean isStinfo, String stOrErrorCode, String ttl) {
        this.isStinfo = isStinfo;
        if (isStinfo) {
            st = stOrErrorCode;
            stTTL = ttl;
        } else {
            errorCode = stOrErrorCode;
        }
    }

    public boolean isStinfo() {
        return isStinfo;
    }

    public String getSt() {
        return st;
    }

    public String getStTTL() {
        return stTTL;
    }

    public String getErrorCode() {
        return errorCode;
    }
}
