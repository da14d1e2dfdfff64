/*
 * Stand-in for the chart library (MPAndroidChart): a small working replacement written from the
 * app's calls, in stubs/; not the library's code.
 */
package com.github.mikephil.charting.listener;

/**
 * Holds the gesture kinds the chart reports to its OnChartGestureListener.
 */
public abstract class ChartTouchListener {

    public enum ChartGesture { NONE, SINGLE_TAP, DOUBLE_TAP, LONG_PRESS, FLING }
}
