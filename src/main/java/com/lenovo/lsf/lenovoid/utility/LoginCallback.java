package com.lenovo.lsf.lenovoid.utility;

/**
 * What the picture-code dialog reports: the code entered (with the id of its picture), or its cancelling.
 */
public interface LoginCallback {
    /**
     * first is the picture's id, second the code as typed, trimmed.
     */
    void onConfirm(String first, String second);

    void onCancel();
}
