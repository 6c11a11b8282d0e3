/*
 * Drives the resend countdown on the timer's thread and reports each step through
 * countdownHandler.
 */
package com.lenovo.lsf.lenovoid.ui;

import java.util.TimerTask;

/**
 * Runs once per timer tick. It decrements countdownTime until it reaches 0, then ends the
 * countdown.
 */
final class ResendCountdownTask extends TimerTask {
    final FindPasswordConfirmActivity activity;

    ResendCountdownTask(
            FindPasswordConfirmActivity owner) {
        super();
        activity = owner;
    }

    ResendCountdownTask(FindPasswordConfirmActivity owner, byte b) {
        this(owner);
    }

    @Override
    public final void run() {

        // Starting from 60, sixty ticks send message 0 as the value drops to 59 and then down to
        // 0. The next tick resets the value, cancels countdownTask and sends message 1.
        if (activity.countdownTime > 0) {
            activity.countdownTime = -1 + activity.countdownTime;
            activity.countdownHandler.sendEmptyMessage(0);
        } else {
            // Reset before stopping so the next countdown starts again from 60.
            activity.countdownTime = 60;
            activity.countdownTask.cancel();
            activity.countdownTask = null;
            activity.countdownHandler.sendEmptyMessage(1);
        }
    }
}
