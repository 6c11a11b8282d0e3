package com.lenovo.lsf.lenovoid.api;

import java.util.ArrayList;
import java.util.List;

/**
 * The third-party identities bound to an account, or the error code (null on success).
 */
public class ThirdPartyListResult {
    public String errorCode;
    /**
     * Never null; starts empty and the parser adds to it.
     */
    public List<ThirdPartyAccount> accounts = new ArrayList<ThirdPartyAccount>();
}
