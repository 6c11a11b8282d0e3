/*
 * Stand-in for MPAndroidChart (2.1-style API; the library is not served): only the members the app calls.
 * Charts keep the data they are given and draw plain lines, bars and slices.
 */
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
    public enum LegendPosition {
        RIGHT_OF_CHART, BELOW_CHART_LEFT
    }

    private LegendPosition position = LegendPosition.BELOW_CHART_LEFT;

    public void setPosition(LegendPosition position) {
        this.position = position;
    }

    public LegendPosition getPosition() {
        return position;
    }

    /**
     * Ignored; the library spaces entries by this.
     */
    public void setXEntrySpace(float space) {
    }

    public void setYEntrySpace(float space) {
    }

    public void setYOffset(float offset) {
    }
}
