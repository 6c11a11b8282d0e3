/*
 * Stand-in for MPAndroidChart (2.1-style API; the library is not served): only the members the app calls.
 * Charts keep the data they are given and draw plain lines, bars and slices.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

public class BarChart extends BarLineChartBase<BarData> {
    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Ignored here; MPAndroidChart draws a shadow behind each bar.
     */
    public void setDrawBarShadow(boolean enabled) {
    }

    @Override
    protected void drawValues(Canvas canvas, BarData data) {
        int count = data.getXVals().size();
        float half = (getWidth() - getPaddingLeft() - getPaddingRight()) / (3f * Math.max(1, count));
        float base = y(Math.min(0, data.getYMin()), data);
        for (BarDataSet set : data.getDataSets()) {
            paint.setColor(set.getColor(0));
            for (BarEntry entry : set.getYVals()) {
                float x = x(entry.getXIndex(), count);
                canvas.drawRect(x - half, y(entry.getVal(), data), x + half, base, paint);
            }
        }
    }
}
