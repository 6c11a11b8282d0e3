/*
 * UI-thread step for empty bind info whose error code is USS-0190: it hides loading and shows the
 * binding failure.
 */
package com.lenovo.lsf.lenovoid.ui;

/**
 * USS-0190
 */
final class BindingUssErrorRunnable implements Runnable {
    final AccountBindingThread2 task;

    BindingUssErrorRunnable(AccountBindingThread2 task) {
        this.task = task;
    }

    @Override
    public final void run() {
        task.activity.dismissLoading();
        task.activity.showBindingFailed();
    }
}
