/*
 * Stand-in for the chart library (MPAndroidChart): a small working replacement written from the
 * app's calls, in stubs/; not the library's code.
 */
package com.github.mikephil.charting.components;

import android.graphics.Typeface;

/**
 * One colour square and label per data set, drawn in a row under the chart.
 */
public class Legend {

    public enum LegendPosition { BELOW_CHART_CENTER }

    private float textSize = 9f;
    private Typeface typeface;
    private LegendPosition position = LegendPosition.BELOW_CHART_CENTER;

    /**
     * In dp.
     */
    public float getTextSize() {
        return textSize;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public Typeface getTypeface() {
        return typeface;
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }

    public LegendPosition getPosition() {
        return position;
    }

    public void setPosition(LegendPosition position) {
        this.position = position;
    }
}
