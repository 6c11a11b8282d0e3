/*
 * Stand-in for MPAndroidChart (2.1-style API; the library is not served): only the members the app calls.
 * Charts keep the data they are given and draw plain lines, bars and slices.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;

/** A view that keeps its data and draws it, or the no-data text when it has none. */
public abstract class Chart<D extends ChartData<?>> extends View {
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Legend legend = new Legend();
    private D data;
    private String description = "";
    private String noDataText = "No chart data available.";

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(D data) {
        this.data = data;
        invalidate();
    }

    public D getData() {
        return data;
    }

    public void clear() {
        setData(null);
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public void setNoDataText(String text) {
        noDataText = text;
    }

    /**
     * Ignored here; MPAndroidChart draws this text below the no-data text.
     */
    public void setNoDataTextDescription(String text) {
    }

    public Legend getLegend() {
        return legend;
    }

    protected abstract void drawData(Canvas canvas, D data);

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null) {
            paint.setColor(0xFF9B9B9B);
            canvas.drawText(noDataText, getWidth() / 2f - paint.measureText(noDataText) / 2, getHeight() / 2f, paint);
        } else {
            drawData(canvas, data);
        }
    }
}
