/*
 * Stand-in for MPAndroidChart (2.1-style API; the library is not served): only the members the app calls.
 * Charts keep the data they are given and draw plain lines, bars and slices.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;

/** Slices in proportion to the values, with the percentages written on them when asked. */
public class PieChart extends Chart<PieData> {
    private boolean usePercentValues;
    private float rotationAngle;

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUsePercentValues(boolean enabled) {
        usePercentValues = enabled;
    }

    public void setRotationAngle(float angle) {
        rotationAngle = angle;
    }

    public void setExtraOffsets(float left, float top, float right, float bottom) {
    }

    public void setDragDecelerationFrictionCoef(float coef) {
    }

    /**
     * This stub ignores the hole and transparent-circle setters, so slices always meet at the
     * centre as a full pie, unlike MPAndroidChart, which draws a centre hole from these settings.
     */
    public void setDrawHoleEnabled(boolean enabled) {
    }

    public void setHoleColorTransparent(boolean enabled) {
    }

    public void setTransparentCircleColor(int color) {
    }

    public void setTransparentCircleAlpha(int alpha) {
    }

    public void setHoleRadius(float percent) {
    }

    public void setTransparentCircleRadius(float percent) {
    }

    public void setDrawCenterText(boolean enabled) {
    }

    public void setRotationEnabled(boolean enabled) {
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
    }

    /**
     * This stub just redraws at once, ignoring the duration and easing, unlike MPAndroidChart,
     * which animates the slices in.
     */
    public void animateY(int durationMillis, Easing.EasingOption easing) {
        invalidate();
    }

    public void highlightValues(Object[] highlights) {
        invalidate();
    }

    /** Each value's share of the total, in percent. */
    public float percentOf(Entry entry) {
        float total = 0;
        for (Entry each : getData().getDataSet().getYVals()) {
            total += each.getVal();
        }
        return total == 0 ? 0 : entry.getVal() * 100f / total;
    }

    @Override
    protected void drawData(Canvas canvas, PieData data) {
        PieDataSet set = data.getDataSet();
        float size = Math.min(getWidth(), getHeight()) * 0.8f;
        RectF oval = new RectF(getWidth() / 2f - size / 2, getHeight() / 2f - size / 2, getWidth() / 2f + size / 2, getHeight() / 2f + size / 2);
        float start = rotationAngle;
        for (int i = 0; i < set.getYVals().size(); i++) {
            Entry entry = set.getYVals().get(i);
            float sweep = percentOf(entry) * 3.6f;
            paint.setColor(set.getColor(i));
            canvas.drawArc(oval, start, Math.max(0, sweep - set.getSliceSpace()), true, paint);
            if (set.isDrawValuesEnabled() && sweep > 0) {
                double middle = Math.toRadians(start + sweep / 2);
                String text = usePercentValues && data.getValueFormatter() != null
                        ? data.getValueFormatter().getFormattedValue(percentOf(entry)) : String.valueOf(entry.getVal());
                paint.setColor(data.getValueTextColor());
                paint.setTextSize(data.getValueTextSize() * getResources().getDisplayMetrics().scaledDensity);
                canvas.drawText(text, (float) (oval.centerX() + Math.cos(middle) * size / 4 - paint.measureText(text) / 2),
                        (float) (oval.centerY() + Math.sin(middle) * size / 4), paint);
            }
            start += sweep;
        }
    }
}
