/*
 * Stand-in for the chart library (MPAndroidChart): a small working replacement written from the
 * app's calls, in stubs/; not the library's code.
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.ArrayList;
import java.util.List;

public class BarData {

    private List<IBarDataSet> dataSets = new ArrayList<>();

    public BarData() {
    }

    public void addDataSet(IBarDataSet dataSet) {
        dataSets.add(dataSet);
    }

    /**
     * Null when the index is out of range.
     */
    public IBarDataSet getDataSetByIndex(int index) {
        if (index < 0 || index >= dataSets.size())
            return null;
        return dataSets.get(index);
    }

    public List<IBarDataSet> getDataSets() {
        return dataSets;
    }
}
