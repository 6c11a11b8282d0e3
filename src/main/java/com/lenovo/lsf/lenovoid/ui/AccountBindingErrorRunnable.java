package com.lenovo.lsf.lenovoid.ui;

import com.lenovo.lsf.lenovoid.utility.ErrorMessages;
import com.lenovo.lsf.lenovoid.utility.MessageUtil;

/**
 * Shows on the binding screen why the sign-in service refused the binding ("USS-xxxx").
 */
final class AccountBindingErrorRunnable implements Runnable {
    final AccountBindingThread thread;
    final String ussCode;

    AccountBindingErrorRunnable(AccountBindingThread thread, String ussCode) {
        this.thread = thread;
        this.ussCode = ussCode;
    }

    @Override
    public final void run() {
        // substring(5) drops the first five characters, so "USS-0111" gives "111". A code shorter
        // than five characters throws StringIndexOutOfBoundsException.
        MessageUtil.showToast(thread.activity, ErrorMessages.getInstance().getMessage(thread.activity, ussCode.substring(5)));
    }
}
