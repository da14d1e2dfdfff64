package s4e.pvsoft;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.text.NumberFormat;

/**
 * Custom marker that extends the MarkerView
 *
 */
public abstract class CustomMarkerView extends MarkerView {

    /**
     * Looked up in the marker layout by R.id.tvContent. The layout must contain that view, or
     * every setText call below fails with a NullPointerException.
     */
    private TextView tvContent;
    private CombinedChart chart;
    private String type;
    private int vMaxLeft, vMaxRight;
    /**
     * A value of 0 keeps the marker to the right of the point, and 1 moves it left by its own
     * width. It is recomputed on each refreshContent call and read by getXOffset.
     */
    private int xOffsetMultiplier;

    /**
     * Constructor
     *
     * @param context : the context of the application
     * @param layoutResource : the layout resource id for the marker, used to show information above the charts
     * @param type : the type of the graph : day, month or year
     * @param vMaxLeft : left max of the chart
     * @param vMaxRight : right max of the chart
     */
    public CustomMarkerView(Context context, int layoutResource, CombinedChart chart, String type, int vMaxLeft, int vMaxRight) {
        super(context, layoutResource);
        tvContent = (TextView) findViewById(R.id.tvContent);
        this.chart = chart;
        this.type = type;
        this.vMaxLeft = vMaxLeft;
        this.vMaxRight = vMaxRight;
    }

    /**
     * Method executed when click on a point of the graph,
     * used to fill the informations of the marker
     *
     * @param e : the value on the Y axis
     * @param highlight : the index on the X axis
     */
    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // Points in the left half of the x axis get 0 and the rest get 1, so the marker opens
        // toward the middle of the chart. With 24 x values, index 11 gives 0 and index 12 gives 1.
        if (e.getXIndex() < chart.getXAxis().getValues().size() / 2) { //Compare the number of element with the total number available divided by 2 (left/right)
            xOffsetMultiplier = 0;
        } else {
            xOffsetMultiplier = 1;
        }
        NumberFormat form = NumberFormat.getInstance();
        String newLine = System.getProperty("line.separator");
        Entry entryLastYearIncome = null;
        Entry entryPrediction = null;
        Entry entryIncome = null;
        Entry entryEnergy = null;

        // Each lookup checks the chart data, the line or bar data and the data set before reading.
        // A missing one leaves its entry null, and the branches below then skip the rows that need
        // it.
        if (chart.getData() != null && ((CombinedData) chart.getData()).getLineData() != null &&
                ((CombinedData) chart.getData()).getLineData().getDataSetByIndex(0) != null) {

            entryLastYearIncome = ((ILineDataSet) ((CombinedData) chart.getData()).getLineData().getDataSetByIndex(0)).
                    getEntryForXIndex(e.getXIndex());
        }

        if (chart.getData() != null && ((CombinedData) chart.getData()).getBarData() != null &&
                ((CombinedData) chart.getData()).getBarData().getDataSetByIndex(0) != null) {
            entryEnergy = ((IBarDataSet) ((CombinedData) chart.getData()).getBarData().
                    getDataSetByIndex(0)).
                    getEntryForXIndex(e.getXIndex());
        }

        if (chart.getData() != null && ((CombinedData) chart.getData()).getLineData() != null &&
                ((CombinedData) chart.getData()).getLineData().getDataSetByIndex(1) != null) {
            entryPrediction = ((ILineDataSet) ((CombinedData) chart.getData()).getLineData().
                    getDataSetByIndex(1)).getEntryForXIndex(e.getXIndex());
        }

        if (chart.getData() != null && ((CombinedData) chart.getData()).getLineData() != null &&
                ((CombinedData) chart.getData()).getLineData().getDataSetByIndex(0) != null) {
            entryIncome = ((ILineDataSet) ((CombinedData) chart.getData()).getLineData().
                    getDataSetByIndex(0)).getEntryForXIndex(e.getXIndex());
        }

        // type is compared against string resources. If it matches none of day, month or year, the
        // text is left as it was for the previously highlighted point.
        if (type.equals(getContext().getString(R.string.type_day))) {
            // A first-line value that scales to -1 drops the legend_rayonnement row, so only the
            // energy and nominal rows are shown.
            if (entryEnergy != null && entryPrediction != null && entryLastYearIncome != null &&
                    entryLastYearIncome.getVal() * ((float) vMaxRight / vMaxLeft) == -1)
                tvContent.setText(getResources().getString(R.string.legend_energy) + " : " +
                        form.format(entryEnergy.getVal()) + newLine + getResources().getString(R.string.legend_nominal) + " : " +
                        form.format(entryPrediction.getVal()));
            else if (entryEnergy != null && entryPrediction != null && entryIncome != null) {
                tvContent.setText(getResources().getString(R.string.legend_energy) + " : " +
                        form.format(entryEnergy.getVal()) + newLine + getResources().getString(R.string.legend_rayonnement) +
                        " : " + form.format(entryIncome.getVal() * ((float) vMaxRight / vMaxLeft)) +
                        newLine + getResources().getString(R.string.legend_nominal) + " : " +
                        form.format(entryPrediction.getVal()));
            }
        }
        if (type.equals(getContext().getString(R.string.type_month)) ||
                type.equals(getContext().getString(R.string.type_year))) {
            // For month and year, a first-line value of exactly -1 drops the income row, so only
            // the energy and legend_prevision rows are shown.
            if (entryLastYearIncome != null && entryLastYearIncome.getVal() == -1 && entryEnergy != null
                    && entryPrediction != null)
                tvContent.setText(getResources().getString(R.string.legend_energy) + " : " +
                        form.format(entryEnergy.getVal()) + newLine + getResources().getString(R.string.legend_prevision) +
                        " : " + form.format(entryPrediction.getVal()));
            else if (entryEnergy != null && entryPrediction != null && entryIncome != null) {
                tvContent.setText(getResources().getString(R.string.legend_energy) + " : " +
                        form.format(entryEnergy.getVal()) + newLine + getResources().getString(R.string.legend_income) +
                        " : " + form.format(entryIncome.getVal()) + newLine + getResources().getString(R.string.legend_prevision) +
                        " : " + form.format(entryPrediction.getVal()));
            }
        }
    }

    /**
     * Method executed to change the offset of the marker
     *
     * @param xpos : the value on the X axis
     */
    @Override
    public int getXOffset(float xpos) {
        // The offset is the negative full marker width when the point lies in the right half, so
        // the marker ends at the point instead of starting there.
        return -(getWidth() * xOffsetMultiplier);
    }

    /**
     * Method executed to change the offset of the marker
     *
     * @param ypos : the value on the Y axis
     */
    @Override
    public int getYOffset(float ypos) {
        // places the marker above the highlighted point
        return -getHeight();
    }

    public CombinedChart getChart() {
        return chart;
    }

    public TextView getTvContent() {
        return tvContent;
    }

    public int getVMaxLeft() {
        return vMaxLeft;
    }

    public int getVMaxRight() {
        return vMaxRight;
    }

    public int getXOffsetMultiplier() {
        return xOffsetMultiplier;
    }

    /**
     * A value set here lasts only until the next refreshContent call, which recomputes it.
     */
    public void setXOffsetMultiplier(int xOffsetMultiplier) {
        this.xOffsetMultiplier = xOffsetMultiplier;
    }
}
