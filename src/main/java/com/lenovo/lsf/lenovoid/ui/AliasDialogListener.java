package com.lenovo.lsf.lenovoid.ui;

import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import com.lenovo.lsf.lenovoid.utility.ActionCallback;
import com.lenovo.lsf.lenovoid.utility.DialogUtil;
import com.lenovo.lsf.lenovoid.utility.ResourceUtil;

/**
 * Confirms the alias dialog: a non-empty alias starts a nickname update, an empty one keeps the
 * dialog open and shows a toast.
 */
final class AliasDialogListener implements ActionCallback {
    final MyselfInformationActivity activity;

    final EditText inputText;

    AliasDialogListener(MyselfInformationActivity activity, EditText inputText) {
        this.activity = activity;
        this.inputText = inputText;
    }

    @Override
    public final void onConfirm() {
        String aliasName = this.inputText.getText().toString();
        if (!TextUtils.isEmpty(aliasName)) {
            // The task is stored on the activity and the hint shows the new alias before the
            // server answers.
            this.activity.nickNameTask = new NickNameLoadTask2(this.activity, (byte) 0);
            this.activity.nickNameTask.setHint(aliasName);
            this.activity.nickNameTask.execute(new String[]{aliasName});
            DialogUtil.dismiss();
        } else {
            Toast.makeText(this.activity, ResourceUtil.getResourceId(this.activity, "string", "alias_not_null"), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public final void onCancel() {
        DialogUtil.dismiss();
    }

    @Override
    public final void onDismiss() {
        DialogUtil.dismiss();
    }
}
