package com.lenovo.lsf.lenovoid.api;

import java.util.List;

/**
 * A binding through another app: the code to confirm in an app where the account is signed in, those
 * apps (package names), the session to poll, and the password that binds the confirmed account; or the
 * error code, with an empty code.
 */
public class BindInfo {
    private final String code;
    private final List<String> appList;
    private final String sessionId;
    private final String password;
    private final String errorCode;

    /**
     * ServerApi.getBindInfo never passes null here for code or appList: an absent code becomes ""
     * and absent apps an empty list.
     */
    public BindInfo(String code, List<String> appList, String sessionId, String password, String errorCode) {
        this.code = code;
        this.appList = appList;
        this.sessionId = sessionId;
        this.password = password;
        this.errorCode = errorCode;
    }

    public String getCode() {
        return code;
    }

    public List<String> getAppList() {
        return appList;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getPassword() {
        return password;
    }

    public String getErrorCode() {
        return errorCode;
    }
}
