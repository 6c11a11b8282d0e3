package com.lenovo.lsf.lenovoid;

/**
 * What is known of an account: its user id, whether a phone is bound to it, or why it could not be read.
 */
public class AccountInfo {
    private String userId;
    /**
     * Set when the account could not be read.
     */
    private String errorMessage;
    private boolean binded;
    private String phoneNumber;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setBinded(boolean binded) {
        this.binded = binded;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
}
