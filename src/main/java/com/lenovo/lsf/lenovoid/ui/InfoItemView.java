/*
 * Wraps one row of the profile screen. It looks up the row's container by id and the TextView with
 * android.R.id.hint inside it. The enabled flag and the text value are plain fields, so setEnabled
 * and setValue change no view; only setHint changes what is displayed.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.view.ViewGroup;
import android.widget.TextView;

final class InfoItemView {
    final MyselfInformationActivity activity;

    private ViewGroup container;

    private TextView hintView;

    private boolean enabled;

    private String text;

    public InfoItemView(MyselfInformationActivity activity, int viewId) {
        this.activity = activity;
        container = ((ViewGroup) activity.findViewById(viewId));
        // findViewById returns null when the container has no hint child, which setHint checks
        // for.
        hintView = ((TextView) container.findViewById(android.R.id.hint));
        // Rows start enabled; the update tasks switch this off while a request runs and back on
        // afterwards.
        enabled = true;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    protected final void setHint(String hint) {
        if (hintView != null)
            this.hintView.setText(hint);
    }

    /**
     * Holds the raw value, such as the gender code "1", separate from the hint text the user sees.
     */
    public final void setValue(String value) {
        this.text = value;
    }

    public final String getValue() {
        return this.text;
    }
}
