/*
 * Stand-in for the chart library (MPAndroidChart): a small working replacement written from the
 * app's calls, in stubs/; not the library's code.
 */
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

/**
 * The x values of the chart plus at most one line data and one bar data.
 */
public class CombinedData {

    private List<String> xVals;
    private LineData lineData;
    private BarData barData;

    public CombinedData(List<String> xVals) {
        this.xVals = (xVals == null) ? new ArrayList<String>() : xVals;
    }

    public List<String> getXVals() {
        return xVals;
    }

    public void setData(LineData data) {
        this.lineData = data;
    }

    public void setData(BarData data) {
        this.barData = data;
    }

    public LineData getLineData() {
        return lineData;
    }

    public BarData getBarData() {
        return barData;
    }
}
