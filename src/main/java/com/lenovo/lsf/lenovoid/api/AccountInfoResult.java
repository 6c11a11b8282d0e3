package com.lenovo.lsf.lenovoid.api;

/**
 * The profile of an account: nickname, gender ("1" male, "2" female), address ('#' between its parts)
 * and birthday ("yyyy-M-d"); or the error code.
 */
public class AccountInfoResult {
    private String nickName;
    private String gender;
    private String address;
    private String birthday;
    private String errorCode;

    /**
     * ServerApi passes null for every profile field on failure, and a null error code on success.
     */
    public AccountInfoResult(String nickName, String gender, String address, String birthday, String errorCode) {
        this.nickName = nickName;
        this.gender = gender;
        this.address = address;
        this.birthday = birthday;
        this.errorCode = errorCode;
    }

    public String getNickName() {
        return nickName;
    }

    public String getGender() {
        return gender;
    }

    public String getAddress() {
        return address;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getErrorCode() {
        return errorCode;
    }
}
