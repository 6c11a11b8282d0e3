package com.lenovo.lsf.lenovoid.ui;

import com.lenovo.lsf.lenovoid.utility.ActionCallback;

/**
 * Any alert outcome, whether cancel, dismiss or confirm, closes the phone activation screen.
 */
final class PhoneActivationCallback
  implements ActionCallback
{
  final PhoneActivationRequestTask task;

  PhoneActivationCallback(PhoneActivationRequestTask phoneActivationRequestTask)
  {
    this.task = phoneActivationRequestTask;
  }

  public final void onCancel()
  {
    this.task.activity.finish();
  }

  public final void onDismiss()
  {
    this.task.activity.finish();
  }

  public final void onConfirm()
  {
    this.task.activity.finish();
  }
}
