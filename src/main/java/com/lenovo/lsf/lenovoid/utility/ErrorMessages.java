package com.lenovo.lsf.lenovoid.utility;

import android.content.Context;

/**
 * The text for an error code of the sign-in service, and the last error that was reported. A code comes
 * as "USS-0102", "0102" or "102"; its text is the string "error_uss_0102".
 */
public final class ErrorMessages {
    private static final ErrorMessages instance = new ErrorMessages();
    private String lastCode = "";
    private String lastMessage = "";

    public static ErrorMessages getInstance() {
        return instance;
    }

    public String getMessage(Context context, String code) {
        // Example: "USS-102" and "102" both become "0102"; a number of four digits or more stays
        // as it is.
        String digits = code.startsWith("USS-") ? code.substring(4) : code;
        while (digits.length() < 4) {
            digits = "0" + digits;
        }
        int id = ResourceUtil.getResourceId(context, "string", "error_uss_" + digits);
        // A code with no text of its own shows the network error text; failing that, the code
        // itself.
        if (id == 0) {
            id = ResourceUtil.getResourceId(context, "string", "error_net_exception");
        }
        return id == 0 ? code : context.getString(id);
    }

    /** Records the last error; an empty code clears it. */
    public synchronized void update(String code, Context context) {
        lastCode = code;
        // The text is looked up once, when the error is recorded.
        lastMessage = code.isEmpty() ? "" : getMessage(context, code);
    }

    public synchronized String getLastCode() {
        return lastCode;
    }

    public synchronized String getLastMessage() {
        return lastMessage;
    }
}
