/*
 * Waits 12 seconds, doing nothing on each tick, then re-enables the activity's progress cancel
 * button and restores its dark text color.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.graphics.Color;
import android.os.CountDownTimer;

import com.lenovo.lsf.lenovoid.utility.Logger;

final class ResendCountDownTimer extends CountDownTimer {
    ResendCountDownTimer(PsLoginActivity activity) {
        super(12000L, 12000L);
        act = activity;
    }

    @Override
    public final void onTick(long l) {
    }

    public final void onFinish() {
        // Any exception while updating the button is logged instead of being thrown.
        try {
            if (act.progressCancelButton != null) {
                act.progressCancelButton.setEnabled(true);
                act.progressCancelButton.setTextColor(Color.parseColor("#191919"));
            }
        } catch (Exception exception) {
            Logger.debug("PsLoginActivity", exception.toString());
        }
    }

    private final PsLoginActivity act;

}
