/*
 * Reacts to edits of the email account field by clearing a shown error, updating the clear and
 * commit buttons, and rebuilding the autocomplete suggestions. Suggestions pair the part before
 * any "@" with each suffix in the activity's emails list, followed by the account history.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;

import com.lenovo.lsf.lenovoid.utility.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

final class EmailAutoCompleteWatcher2 implements TextWatcher {
    final RegistByEmailActivity activity;

    EmailAutoCompleteWatcher2(RegistByEmailActivity registbyemailactivity) {
        super();
        activity = registbyemailactivity;
    }

    public void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
    }

    public void onTextChanged(CharSequence charsequence, int i, int j, int k) {
        if (activity.errorShown) {
            activity.accountLayout.setBackgroundResource(ResourceUtil.getResourceId(activity, "drawable",
                    "edite_background_focus"));
            activity.hideError();
        }
        // The clear button is shown only when this field, the password field and the verify code
        // field are all non-empty.
        if ("".equalsIgnoreCase(charsequence.toString()) || "".equals(activity.passwordInput.getText().toString()) || "".equals(activity.verifyCodeInput.getText().toString()))
            activity.clearButton.setVisibility(View.INVISIBLE);
        else
            activity.clearButton.setVisibility(View.VISIBLE);
        activity.updateCommitButton(charsequence.toString());
        String s = charsequence.toString();
        // For example, "bob@ex" gives the prefix "bob". Text without "@" is used whole.
        if (s.contains("@"))
            s = charsequence.toString().substring(0, charsequence.toString().indexOf("@"));
        List<String> list = new ArrayList<String>();
        for (String suffix : activity.emails)
            list.add(s + suffix);
        // The bare prefix goes first, ahead of the suffix entries, and history entries come last.
        list.add(0, s);
        if (activity.accountHistory.size() != 0)
            list.addAll(activity.accountHistory);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                activity, ResourceUtil.getResourceId(activity, "layout",
                "com_lenovo_lsf_autocomplete_item"), list);
        activity.accountInput.setAdapter(adapter);
    }

    public void afterTextChanged(Editable editable) {
    }
}
