/*
 * Carries the verify dialog's result back to the activity of the owning SecondStepRegistTask.
 */
package com.lenovo.lsf.lenovoid.ui;

final class RegistByPhoneCallbackAdapter implements com.lenovo.lsf.lenovoid.utility.LoginCallback {
   final SecondStepRegistTask owner;

   RegistByPhoneCallbackAdapter(SecondStepRegistTask owner) {
      this.owner = owner;
   }

   /**
    * Stores the entered account and phone on the activity, then calls loadPhoneAccounts; the
    * dialog is not dismissed here.
    */
   @Override
   public final void onConfirm(String account, String phone) {
      this.owner.activity.
         pendingAccount = account;
      this.owner.activity.
         pendingPhone = phone;
      this.owner.activity.loadPhoneAccounts();
   }

   /**
    * Clears both pending values and closes the dialog.
    */
   @Override
   public final void onCancel() {
      this.owner.activity.pendingAccount = null;
      this.owner.activity.pendingPhone = null;
      this.owner.activity.verifyDialog.dismiss();
   }
}
