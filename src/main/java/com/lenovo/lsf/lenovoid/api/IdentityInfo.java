package com.lenovo.lsf.lenovoid.api;

/**
 * An account as the sign-in service describes it: its id, name, verified state and alias, with the raw
 * reply; or the error code of the request.
 */
public class IdentityInfo {
    private String accountId;
    private String username;
    private String deviceId;
    private boolean verified;
    private String location;
    private AliasInfo alias;
    private String errorCode;
    private String detail;

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    /**
     * Returns the account id, not the user name.
     */
    public String getUserId() {
        return accountId;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUserName() {
        return username;
    }

    /** The account's primary name, which is what it signs in with. */
    public String getPrimaryAccount() {
        return username;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }

    /**
     * Reports the flag given to setVerified.
     */
    public boolean isPrimaryActive() {
        return verified;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setAlias(AliasInfo alias) {
        this.alias = alias;
    }

    public AliasInfo getAlias() {
        return alias;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getDetail() {
        return detail;
    }

    /** Whether the account has a password (one made through a third party may have none). */
    public boolean hasPassword() {
        return hasPassword;
    }

    public void setHasPassword(boolean hasPassword) {
        this.hasPassword = hasPassword;
    }

    /**
     * Stays true unless a 200 reply says "0"; a failed request leaves it true too.
     */
    private boolean hasPassword = true;
}
