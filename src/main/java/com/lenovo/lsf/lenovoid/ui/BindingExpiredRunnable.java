/*
 * UI-thread step for empty bind info whose error code is not USS-0190: it hides loading and shows
 * the binding failure.
 */
package com.lenovo.lsf.lenovoid.ui;

final class BindingExpiredRunnable implements Runnable {
    final AccountBindingThread2 task;

    BindingExpiredRunnable(AccountBindingThread2 task) {
        this.task = task;
    }

    @Override
    public final void run() {
        task.activity.dismissLoading();
        task.activity.showBindingFailed();
    }
}
