package com.lenovo.lsf.lenovoid.api;

/**
 * A third-party identity ("qqsns" or "sina") bound to an account.
 */
public class ThirdPartyAccount {
    private String type;
    private String tid;

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    /**
     * The identity the third party gives; unbind sends it as "tid".
     */
    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getTid() {
        return tid;
    }
}
