package com.lenovo.lsf.lenovoid.api;

/**
 * An alias of an account (a bound phone or e-mail) and whether it is verified ("1").
 */
public class AliasInfo {
    private String name;
    private String status;

    public void setAliasName(String name) {
        this.name = name;
    }

    /**
     * Kept as the string given; only "1" means verified.
     */
    public void setAliasVerified(String status) {
        this.status = status;
    }

    public String getName() {
        return name;
    }

    public String getStatus() {
        return status;
    }
}
