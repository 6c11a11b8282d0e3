/*
 * UI-thread step for a USS-0 status other than USS-0-1, shown after the poller dismissed loading.
 */
package com.lenovo.lsf.lenovoid.ui;

final class BindingRetryRunnable implements Runnable {
    final AccountBindingThread2 task;

    BindingRetryRunnable(AccountBindingThread2 task) {
        this.task = task;
    }

    @Override
    public final void run() {
        task.activity.showBindingFailed();
    }
}
