/*
 * Rebuilds the account field's suggestion list on every edit: the typed name, then the name with
 * each known email suffix, then any history accounts. It also shows the clear button only while
 * the field has text.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;

import com.lenovo.lsf.lenovoid.utility.ResourceUtil;

import java.util.ArrayList;

final class SafemailAutoCompleteWatcher
  implements TextWatcher
{
  final SetSafemailOrBindPhoneNumActivity activity;

  SafemailAutoCompleteWatcher(SetSafemailOrBindPhoneNumActivity activity)
  {
    this.activity = activity;
  }

  public final void afterTextChanged(Editable s)
  {
  }

  public final void beforeTextChanged(CharSequence s, int start, int count, int after)
  {
  }

  public final void onTextChanged(CharSequence s, int start, int before, int count)
  {
    // The clear button keeps its space when hidden.
    if (!"".equalsIgnoreCase(s.toString()))
      this.activity.clearButton.setVisibility(View.VISIBLE);
    else {
      this.activity.clearButton.setVisibility(View.INVISIBLE);
    }
    ArrayList suggestions = new ArrayList();
    String prefix = s.toString();
    // Everything from the first @ on is dropped, so "bob@x" gives the prefix "bob".
    if (prefix.contains("@"))
      prefix = prefix.substring(0, s.toString().indexOf("@"));
    for (String suffix : this.activity.emailSuffixes)
    {
      suggestions.add(prefix + suffix);
    }
    // The bare prefix goes first, ahead of the suffixed entries, so for "bob" the list is bob, bob
    // plus each suffix, then history.
    suggestions.add(0, prefix);
    if (this.activity.historyAccounts.size() != 0)
      suggestions.addAll(this.activity.historyAccounts);
    // A fresh adapter replaces the previous one on each keystroke.
    ArrayAdapter adapter = new ArrayAdapter(this.activity, ResourceUtil.getResourceId(this.activity, "layout", "com_lenovo_lsf_autocomplete_item"), suggestions);

    this.activity.accountInput.setAdapter(adapter);
  }
}
