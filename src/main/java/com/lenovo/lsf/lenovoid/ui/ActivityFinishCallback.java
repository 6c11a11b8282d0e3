/*
 * Whichever of the three callback outcomes arrives (cancel, confirm or dismiss), the login
 * activity is finished, so every path closes the screen.
 */
package com.lenovo.lsf.lenovoid.ui;

import com.lenovo.lsf.lenovoid.utility.ActionCallback;

final class ActivityFinishCallback implements ActionCallback {
    ActivityFinishCallback(PsLoginActivity activity) {
        super();
        act = activity;
    }

    @Override
    public final void onCancel() {
        act.finish();
    }

    @Override
    public final void onConfirm() {
        act.finish();
    }

    @Override
    public final void onDismiss() {
        act.finish();
    }

    private final PsLoginActivity act;

}
