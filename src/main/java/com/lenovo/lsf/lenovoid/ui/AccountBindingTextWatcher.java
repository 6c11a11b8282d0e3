/*
 * Reacts to each edit of the account field on the binding screen. It clears a shown error,
 * restores the focused background and shows or hides the clear button. It then replaces the
 * field's autocomplete adapter with one that offers the typed name, alone and joined with each
 * known e-mail suffix.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;

import com.lenovo.lsf.lenovoid.utility.ResourceUtil;

final class AccountBindingTextWatcher implements TextWatcher {

    final AccountBindingActivity activity;

    AccountBindingTextWatcher(AccountBindingActivity owner) {
        activity = owner;
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The reset runs only while errorShown is set.
        if (activity.errorShown) {
            activity.clearError();
            activity.inputLayout.setBackgroundResource(ResourceUtil.getResourceId(activity,
                    "drawable", "edite_background_focus"));
        }
        if (!"".equalsIgnoreCase(s.toString())) {
            activity.clearButton.setVisibility(View.VISIBLE);
        } else {
            activity.clearButton.setVisibility(View.INVISIBLE);
        }
        String name = s.toString();
        // Everything from the first @ onward is dropped, so "bob@ma" gives the name "bob", and
        // suggestions are rebuilt from the bare name.
        if (name.contains("@")) {
            name = name.toString().substring(0, name.toString().indexOf("@"));
        }

        // suggest the typed name as is, then combined with each e-mail suffix
        String emails[] = new String[activity.emailSuffixes.length + 1];

        // Slot 0 is filled after the loop. With two suffixes the array has three entries: the
        // name, then name plus suffix one, then name plus suffix two.
        for (int i = 1; i < emails.length; i++) {
            emails[i] = name + activity.emailSuffixes[i - 1];

        }
        emails[0] = name.toString();

        ArrayAdapter<String> std = new ArrayAdapter(activity,
                ResourceUtil
                        .getResourceId(activity, "layout", "autocomplete_item"), emails);
        // When the text is empty or starts with @, the name is empty, so the default adapter is
        // restored instead of a list made only of suffixes.
        if (name.equalsIgnoreCase(""))
            activity.accountInput.setAdapter(activity.defaultAdapter);
        else
            activity.accountInput.setAdapter(std);
    }
}
