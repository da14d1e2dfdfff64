/*
 * Stand-in for the chart library (MPAndroidChart): a small working replacement written from the
 * app's calls, in stubs/; not the library's code.
 */
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.DefaultYAxisValueFormatter;
import com.github.mikephil.charting.formatter.YAxisValueFormatter;

/**
 * A y axis on the left or the right of the chart. Its range runs from 0 (or the data minimum when
 * not starting at zero) to the maximum set with setAxisMaxValue, or else the data maximum.
 */
public class YAxis {

    public enum AxisDependency { LEFT, RIGHT }

    private AxisDependency dependency;
    private boolean startAtZero = true;
    private YAxisValueFormatter valueFormatter = new DefaultYAxisValueFormatter(1);
    private boolean drawLabels = true;
    private boolean drawGridLines = true;
    /**
     * NaN while no maximum has been set.
     */
    private float axisMaxValue = Float.NaN;

    public YAxis(AxisDependency dependency) {
        this.dependency = dependency;
    }

    public AxisDependency getAxisDependency() {
        return dependency;
    }

    public boolean isStartAtZeroEnabled() {
        return startAtZero;
    }

    public void setStartAtZero(boolean startAtZero) {
        this.startAtZero = startAtZero;
    }

    public YAxisValueFormatter getValueFormatter() {
        return valueFormatter;
    }

    public void setValueFormatter(YAxisValueFormatter valueFormatter) {
        this.valueFormatter = valueFormatter;
    }

    public boolean isDrawLabelsEnabled() {
        return drawLabels;
    }

    public void setDrawLabels(boolean drawLabels) {
        this.drawLabels = drawLabels;
    }

    public boolean isDrawGridLinesEnabled() {
        return drawGridLines;
    }

    public void setDrawGridLines(boolean drawGridLines) {
        this.drawGridLines = drawGridLines;
    }

    public float getAxisMaxValue() {
        return axisMaxValue;
    }

    public void setAxisMaxValue(float axisMaxValue) {
        this.axisMaxValue = axisMaxValue;
    }
}
