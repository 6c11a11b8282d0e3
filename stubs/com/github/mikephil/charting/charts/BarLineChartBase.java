/*
 * Stand-in for MPAndroidChart (2.1-style API; the library is not served): only the members the app calls.
 * Charts keep the data they are given and draw plain lines, bars and slices.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;

/** A chart with an x axis and two y axes; values map from 0 (or the lowest value) to the highest. */
public abstract class BarLineChartBase<D extends ChartData<?>> extends Chart<D> {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public void setTouchEnabled(boolean enabled) {
    }

    public void setDragEnabled(boolean enabled) {
    }

    public void setScaleEnabled(boolean enabled) {
    }

    public void setDrawGridBackground(boolean enabled) {
    }

    /**
     * Redraws at once without animating; MPAndroidChart animates the x axis over the given
     * milliseconds.
     */
    public void animateX(int durationMillis) {
        invalidate();
    }

    /** The x position of slot i of count, inside the padding. */
    protected float x(int i, int count) {
        float left = getPaddingLeft() + 8, width = getWidth() - getPaddingRight() - 8 - left;
        return left + width * (i + 0.5f) / Math.max(1, count);
    }

    /** The y position of a value between the lower of 0 and the lowest value, and the highest. */
    protected float y(float value, D data) {
        float min = Math.min(0, data.getYMin()), max = Math.max(data.getYMax(), min + 1);
        float top = getPaddingTop() + 8, bottom = getHeight() - getPaddingBottom() - 8;
        return bottom - (bottom - top) * (value - min) / (max - min);
    }

    @Override
    protected void drawData(Canvas canvas, D data) {
        paint.setColor(axisLeft.getAxisLineColor());
        float bottom = y(Math.min(0, data.getYMin()), data);
        canvas.drawLine(getPaddingLeft(), bottom, getWidth() - getPaddingRight(), bottom, paint);
        drawValues(canvas, data);
    }

    protected abstract void drawValues(Canvas canvas, D data);
}
