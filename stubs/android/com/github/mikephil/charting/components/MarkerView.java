/*
 * Stand-in for the chart library (MPAndroidChart): a small working replacement written from the
 * app's calls, in stubs/; not the library's code.
 */
package com.github.mikephil.charting.components;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

/**
 * The view the chart draws at a tapped entry. It inflates its layout into itself; the chart calls
 * refreshContent, measures and lays it out, then draws it at the entry moved by the offsets.
 */
public abstract class MarkerView extends RelativeLayout {

    public MarkerView(Context context, int layoutResource) {
        super(context);
        LayoutInflater.from(context).inflate(layoutResource, this);
    }

    public abstract void refreshContent(Entry e, Highlight highlight);

    public abstract int getXOffset(float xpos);

    public abstract int getYOffset(float ypos);
}
