package com.lenovo.lsf.lenovoid.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;

import com.lenovo.lsf.lenovoid.utility.ResourceUtil;

import java.util.ArrayList;

/**
 * Rebuilds the account suggestions on each change: typed text, text with each mail suffix, then
 * history.
 */
final class SafemailAutoCompleteWatcher
  implements TextWatcher
{
  final SetSafemailOrBindPhoneNumActivity activity;

  SafemailAutoCompleteWatcher(SetSafemailOrBindPhoneNumActivity paramSetSafemailOrBindPhoneNumActivity)
  {
    this.activity = paramSetSafemailOrBindPhoneNumActivity;
  }

  public final void afterTextChanged(Editable paramEditable)
  {
  }

  public final void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
  {
  }

  public final void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
  {
    // The clear button keeps its space when hidden.
    if (!"".equalsIgnoreCase(paramCharSequence.toString()))
      this.activity.clearButton.setVisibility(View.VISIBLE);
    else {
      this.activity.clearButton.setVisibility(View.INVISIBLE);
    }
    ArrayList localArrayList = new ArrayList();
    String str1 = paramCharSequence.toString();
    // Only the part before the first "@" is kept; e.g. "bob@x" becomes "bob" before suffixes are
    // added.
    if (str1.contains("@"))
      str1 = str1.substring(0, paramCharSequence.toString().indexOf("@"));
    for (String str2 : this.activity.emailSuffixes)
    {
      localArrayList.add(str1 + str2);
    }
    // The raw prefix is inserted at index 0 so it is always the first suggestion.
    localArrayList.add(0, str1);
    if (this.activity.historyAccounts.size() != 0)
      localArrayList.addAll(this.activity.historyAccounts);
    ArrayAdapter localArrayAdapter = new ArrayAdapter(this.activity, ResourceUtil.getResourceId(this.activity, "layout", "com_lenovo_lsf_autocomplete_item"), localArrayList);

    this.activity.accountInput.setAdapter(localArrayAdapter);
  }
}
