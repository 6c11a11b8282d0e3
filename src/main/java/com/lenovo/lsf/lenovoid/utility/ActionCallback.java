package com.lenovo.lsf.lenovoid.utility;

/**
 * What a dialog of the SDK reports: its positive button, its negative button, and its closing otherwise.
 */
public interface ActionCallback {
    void onConfirm();

    void onCancel();

    /**
     * Called on every closing, including one after onCancel or onConfirm.
     */
    void onDismiss();
}
