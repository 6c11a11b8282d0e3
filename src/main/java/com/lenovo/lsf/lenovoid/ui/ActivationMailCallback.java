package com.lenovo.lsf.lenovoid.ui;

import com.lenovo.lsf.lenovoid.utility.ActionCallback;

/**
 * Any result of the alert, whether cancel, failure or success, closes the mail activation screen.
 */
final class ActivationMailCallback
  implements ActionCallback
{
  final ActivationMailTask task;

  ActivationMailCallback(ActivationMailTask activationMailTask)
  {
    this.task = activationMailTask;
  }

  public final void onCancel()
  {
    this.task.activity.finish();
  }

  public final void onFailure()
  {
    this.task.activity.finish();
  }

  public final void onSuccess()
  {
    this.task.activity.finish();
  }
}
