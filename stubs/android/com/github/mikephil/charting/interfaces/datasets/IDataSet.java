/*
 * Stand-in for the chart library (MPAndroidChart): a small working replacement written from the
 * app's calls, in stubs/; not the library's code.
 */
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;

/**
 * What the chart reads from any data set.
 */
public interface IDataSet {

    /**
     * The entry whose x index is xIndex, or null when the set has none there.
     */
    Entry getEntryForXIndex(int xIndex);

    int getEntryCount();

    Entry getEntryForIndex(int index);

    String getLabel();

    int getColor();

    YAxis.AxisDependency getAxisDependency();

    boolean isDrawValuesEnabled();

    boolean isHighlightEnabled();
}
