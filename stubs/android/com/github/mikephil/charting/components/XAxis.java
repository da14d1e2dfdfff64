/*
 * Stand-in for the chart library (MPAndroidChart): a small working replacement written from the
 * app's calls, in stubs/; not the library's code.
 */
package com.github.mikephil.charting.components;

import java.util.ArrayList;
import java.util.List;

/**
 * The x axis: one slot per x value of the data, labelled with that value.
 */
public class XAxis {

    public enum XAxisPosition { BOTTOM }

    private boolean drawGridLines = true;
    private XAxisPosition position = XAxisPosition.BOTTOM;
    private int labelsToSkip = 0;
    /**
     * Set by the chart from the data's x values.
     */
    private List<String> values = new ArrayList<>();

    public boolean isDrawGridLinesEnabled() {
        return drawGridLines;
    }

    public void setDrawGridLines(boolean drawGridLines) {
        this.drawGridLines = drawGridLines;
    }

    public XAxisPosition getPosition() {
        return position;
    }

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }

    /**
     * One label is drawn, then this many are skipped.
     */
    public int getLabelsToSkip() {
        return labelsToSkip;
    }

    public void setLabelsToSkip(int labelsToSkip) {
        this.labelsToSkip = labelsToSkip < 0 ? 0 : labelsToSkip;
    }

    public List<String> getValues() {
        return values;
    }

    public void setValues(List<String> values) {
        this.values = (values == null) ? new ArrayList<String>() : values;
    }
}
