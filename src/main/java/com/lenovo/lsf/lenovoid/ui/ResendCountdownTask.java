package com.lenovo.lsf.lenovoid.ui;

import java.util.TimerTask;

/**
 * Runs once per timer tick. It decrements countdownSeconds until it reaches 0, then ends the
 * countdown.
 */
final class ResendCountdownTask extends TimerTask {
    final FindPasswordConfirmActivity activity;

    private ResendCountdownTask(
            FindPasswordConfirmActivity owner) {
        super();
        activity = owner;
    }

    ResendCountdownTask(FindPasswordConfirmActivity owner, byte b) {
        this(owner);
    }

    @Override
    public final void run() {

        if (activity.countdownSeconds > 0) {
            // For example, 60 ticks bring 60 down to 0, and the next tick takes the else branch.
            activity.countdownSeconds = -1 + activity.countdownSeconds;
            // Views are not updated here because this runs on the timer thread. Message 0 updates
            // the display and message 1 ends it.
            activity.countdownHandler.sendEmptyMessage(0);
        } else {
            FindPasswordConfirmActivity.access$5700(activity);
            // Stops further ticks; cancelling a TimerTask does not stop the current run.
            activity.countdownTask.cancel();
            FindPasswordConfirmActivity.access$5900(activity);
            FindPasswordConfirmActivity.access$6000(activity);
            activity.countdownHandler.sendEmptyMessage(1);
        }
    }
}
