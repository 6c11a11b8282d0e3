package com.lenovo.lsf.lenovoid.ui;

/**
 * The field of the registration form that an error belongs to.
 */
final class ErrorFieldType {
    /**
     * Plain int codes of the fields, not view ids.
     */
    static final int ACCOUNT = 0;
    static final int PASSWORD = 1;
    static final int VERIFY_CODE = 2;
}
