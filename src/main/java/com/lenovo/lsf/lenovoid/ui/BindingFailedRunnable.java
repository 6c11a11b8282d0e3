/*
 * UI-thread step for polled result code -2; it only shows the failure, since the poller already
 * dismissed loading.
 */
package com.lenovo.lsf.lenovoid.ui;

/**
 * 绑定失败
 */
final class BindingFailedRunnable implements Runnable {
    final AccountBindingThread2 task;

    BindingFailedRunnable(AccountBindingThread2 task) {
        this.task = task;
    }

    @Override
    public final void run() {
        task.activity.showBindingFailed();
    }
}
