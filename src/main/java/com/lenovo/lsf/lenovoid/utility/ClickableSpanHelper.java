package com.lenovo.lsf.lenovoid.utility;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * A link in a text, in the given colour, that hands its click to a listener.
 */
public class ClickableSpanHelper extends ClickableSpan {
    private final View.OnClickListener listener;
    /**
     * A "#RRGGBB" string for Color.parseColor, or null to keep the link colour the paint already
     * has.
     */
    private final String color;

    public ClickableSpanHelper(View.OnClickListener listener, String color) {
        this.listener = listener;
        this.color = color;
    }

    @Override
    public void onClick(View widget) {
        listener.onClick(widget);
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        super.updateDrawState(paint);
        if (color != null) {
            paint.setColor(Color.parseColor(color));
        }
        // Links show in colour only, without the usual underline.
        paint.setUnderlineText(false);
    }
}
