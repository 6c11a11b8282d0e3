/*
 * Clickable span that opens ServiceProtocolActivity with the "protocol" argument. It draws in
 * black without underline, overriding the link styling that super applies.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

final class ProtocolSpan extends ClickableSpan {
    final RegistByPhoneActivity activity;

    public void onClick(View view) {
        activity.openActivity(ServiceProtocolActivity.class, "protocol");
    }

    public void updateDrawState(TextPaint textpaint) {
        super.updateDrawState(textpaint);
        textpaint.setColor(Color.BLACK);
        textpaint.setUnderlineText(false);
    }

    ProtocolSpan(RegistByPhoneActivity registbyphoneactivity) {
        super();
        activity = registbyphoneactivity;
    }
}
