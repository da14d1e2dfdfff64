package s4e.pvsoft;

import android.content.Context;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.text.NumberFormat;

/**
 * Custom marker that extends the CustomMarkerView
 *
 */
public abstract class CustomInverterMarkerView extends CustomMarkerView {
    /**
     * Label for the second line data set. When null, the marker shows only the energy value of the
     * first line, and the second data set is never read.
     */
    String rightXLabel;

    /**
     * Constructor
     *
     * @param context : the context of the application
     * @param layoutResource : the layout resource id for the marker, used to show information above the charts
     * @param type : the type of the graph : day, month or year
     * @param vMaxLeft : left max of the chart
     * @param vMaxRight : right max of the chart
     * @param rightXLabel : label of the second line of the chart
     */
    public CustomInverterMarkerView(Context context, int layoutResource, CombinedChart chart, String type, int vMaxLeft, int vMaxRight, String rightXLabel) {
        super(context, layoutResource, chart, type, vMaxLeft, vMaxRight);
        this.rightXLabel = rightXLabel;
    }

    /**
     * Method executed when click on a point of the graph,
     * used to fill the informations of the marker
     *
     * @param entry : the value on the Y axis
     * @param highlight : the index on the X axis
     */
    @Override
    public void refreshContent(Entry entry, Highlight highlight) {
        // Called first so the parent sets xOffsetMultiplier for this point and leaves its own text
        // as a fallback. The text below overwrites it only when the needed entries exist.
        super.refreshContent(entry, highlight);
        Entry entryLine2 = null;
        NumberFormat form = NumberFormat.getInstance();
        String newLine = System.getProperty("line.separator");

        Entry entryLine1 = null;

        // Each level of the chart data is checked for null before it is cast or read. A missing
        // level leaves the entry null, and its row is not shown.
        if (rightXLabel != null && getChart().getData() != null &&
                ((CombinedData) getChart().getData()).getLineData() != null &&
                ((CombinedData) getChart().getData()).getLineData().
                getDataSetByIndex(1) != null) {
            entryLine2 = ((ILineDataSet) ((CombinedData) getChart().getData()).getLineData().
                    getDataSetByIndex(1)).
                    getEntryForXIndex(entry.getXIndex());
        }

        if (getChart().getData() != null &&
                ((CombinedData) getChart().getData()).getLineData() != null &&
                ((CombinedData) getChart().getData()).getLineData().
                        getDataSetByIndex(0) != null) {
            entryLine1 = ((ILineDataSet) ((CombinedData) getChart().getData()).getLineData().
                    getDataSetByIndex(0)).
                    getEntryForXIndex(entry.getXIndex());
        }

        if (rightXLabel != null) {
            // With both lines present, the first is shown as voltage and the second under
            // rightXLabel. With only the first present, it is shown as energy. If the first is
            // absent, the parent's text stays.
            if (entryLine1 != null && entryLine2 != null)
                getTvContent().setText(getResources().getString(R.string.legend_voltage) +
                        " : " + form.format(entryLine1.getVal())
                        + newLine + rightXLabel + " : " +
                        form.format(entryLine2.getVal()));
            else if (entryLine1 != null)
                getTvContent().setText(getResources().getString(R.string.legend_energy) + " : " +
                        form.format(entryLine1.getVal()));
        } else {
            if (entryLine1 != null)
                getTvContent().setText(getResources().getString(R.string.legend_energy) + " : " +
                        form.format(entryLine1.getVal()));
        }
    }
}
