/*
 * Link span on the email registration screen: a tap opens the service text under the key
 * "protocol", and the link is drawn in a fixed color with no underline.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

final class ProtocolClickableSpan extends ClickableSpan {
    final RegistByEmailActivity activity;

    ProtocolClickableSpan(RegistByEmailActivity registByEmailActivity) {
        this.activity = registByEmailActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.openServiceProtocol("protocol");
    }

    @Override
    public final void updateDrawState(TextPaint paint) {
        // super applies the default link color and underline first, and both are then overridden.
        super.updateDrawState(paint);
        paint.setColor(-16777216);
        paint.setUnderlineText(false);
    }
}
