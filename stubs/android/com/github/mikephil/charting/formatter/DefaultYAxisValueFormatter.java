/*
 * Stand-in for the chart library (MPAndroidChart): a small working replacement written from the
 * app's calls, in stubs/; not the library's code.
 */
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.YAxis;

import java.text.NumberFormat;

/**
 * Formats with at most the given number of decimal digits, in the default locale.
 */
public class DefaultYAxisValueFormatter implements YAxisValueFormatter {

    private NumberFormat format;

    public DefaultYAxisValueFormatter(int digits) {
        format = NumberFormat.getInstance();
        format.setMinimumFractionDigits(0);
        format.setMaximumFractionDigits(digits);
    }

    @Override
    public String getFormattedValue(float value, YAxis yAxis) {
        return format.format(value);
    }
}
