/*
 * Fetches a site's device series for a day, month or year period, turns the returned items into
 * per-slot Float lists with null marking a gap, and draws them on a CombinedChart as energy bars
 * plus two lines. A load method cancels any running request, starts a new one and reports it to
 * the activity. The callback dispatches to a build method, which refills the lists through the
 * set*Entries methods, sizes both axes, installs the data and marker, and then ends the request.
 * setChart and setSite have to be called before setupChart or any load, since those read the
 * fields directly. updateShareIntent captures the visible screen to a PNG and offers it to other
 * apps.
 */
package s4e.pvsoft;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.content.FileProvider;

import com.android.volley.Request;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.DefaultYAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import s4e.pvsoft.R;
import s4e.pvsoft.app.Alerts;
import s4e.pvsoft.app.AppContext;
import s4e.pvsoft.app.AppController;
import s4e.pvsoft.app.AppLog;
import s4e.pvsoft.client.dto.SiteDTO;
import s4e.pvsoft.client.service.result.serie.DeviceDateDoubleSerieItem;
import s4e.pvsoft.client.service.result.serie.DeviceDoubleSerie;
import s4e.pvsoft.client.service.result.serie.DeviceDoubleSerieResponse;
import s4e.pvsoft.client.service.result.serie.SimpleDateSerieItem;
import s4e.pvsoft.tools.AsyncGetter;
import s4e.pvsoft.tools.DateHelper;
import s4e.pvsoft.ui.activities.GraphiqueSiteActivity;

public class GenericChart {
    /**
     * Fixed top of the right axis in the day chart, and the numerator of the factor that scales
     * irradiation onto the left axis.
     */
    protected static final int MAX_IRRADIATION = 1500;
    private CombinedChart chart;
    private SiteDTO site;
    /**
     * The five lists are indexed by slot: the hour in the day chart, day minus one in the month
     * chart, and month in the year chart. Each build clears only the lists it uses and fills them
     * again. A null element is a slot with no value; setLineDataSet and generateBarData skip it,
     * so the chart shows a gap instead of a zero.
     */
    private ArrayList<Float> energieEntries = new ArrayList<>();
    private ArrayList<Float> rayonnementEntries = new ArrayList<>();
    private ArrayList<Float> nominalEntries = new ArrayList<>();
    private ArrayList<Float> revenuEntries = new ArrayList<>();
    private ArrayList<Float> previsionnelEntries = new ArrayList<>();
    /**
     * Holds the request that is in flight, from a load call until endCurrentRequest clears it.
     */
    private Request _currentRequest = null;
    private GraphiqueSiteActivity graphiqueSiteActivity;
    /**
     * Only the right axis label is kept; the left one is added to the activity and not referenced
     * again.
     */
    private VerticalTextView rightAxisName;
    /**
     * The rounded maxima set by the last build; they size the axes and are handed to the marker
     * view.
     */
    private int vMaxRight;
    private int vMaxLeft;

    public GenericChart(GraphiqueSiteActivity graphiqueSiteActivity){
        this.graphiqueSiteActivity = graphiqueSiteActivity;
    }

    public enum ChartType{day, month, year}

    /**
     * Each call adds two new vertical label views to the activity content, and nothing here
     * removes the earlier ones. nbLabel_X_axis is passed to setLabelsToSkip as the number of x
     * labels skipped between drawn ones.
     */
    public void setupChart(final String label, String Y_axis_left, String Y_axis_right, int nbLabel_X_axis)
    {
        chart.setDescription(label);
        chart.setBackgroundColor(Color.WHITE);
        graphiqueSiteActivity.findViewById(R.id.layout).setBackgroundColor(Color.WHITE);
        chart.setDrawGridBackground(false);
        chart.setDrawBarShadow(false);
        chart.setTouchEnabled(true);
        chart.getLegend().setTextSize(12f);
        chart.getLegend().setTypeface(Typeface.DEFAULT_BOLD);
        chart.getLegend().setPosition(Legend.LegendPosition.BELOW_CHART_CENTER);

        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setStartAtZero(true);
        rightAxis.setValueFormatter(new DefaultYAxisValueFormatter(2));
        rightAxis.setDrawLabels(true);
        rightAxisName = new VerticalTextView(graphiqueSiteActivity.getApplicationContext(), null);
        rightAxisName.setText(Y_axis_right);
        rightAxisName.setTextColor(Color.BLACK);
        FrameLayout.LayoutParams layout_right = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Pins the label to the right edge, vertically centred; the bottom margin lifts it above
        // the legend area.
        layout_right.gravity = Gravity.RIGHT | Gravity.CENTER;
        layout_right.bottomMargin = 225;
        layout_right.rightMargin = 5;

        graphiqueSiteActivity.addContentView(rightAxisName, layout_right);

        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setStartAtZero(true);
        leftAxis.setValueFormatter(new DefaultYAxisValueFormatter(2));
        leftAxis.setDrawLabels(true);
        // Grid lines are turned off only on the left axis, so any horizontal grid comes from the
        // right axis.
        leftAxis.setDrawGridLines(false);
        VerticalTextView leftAxisName = new VerticalTextView(graphiqueSiteActivity.getApplicationContext(),null);
        leftAxisName.setText(Y_axis_left);
        leftAxisName.setTextColor(Color.BLACK);
        // Turned half a turn so the left label reads in the opposite direction to the right one.
        leftAxisName.setRotation(-180);
        FrameLayout.LayoutParams layout_left = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layout_left.gravity = Gravity.LEFT | Gravity.CENTER;
        layout_left.bottomMargin = 225;
        graphiqueSiteActivity.addContentView(leftAxisName, layout_left);


        XAxis xAxis = chart.getXAxis();
        xAxis.setDrawGridLines(false);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // Applies the skip count passed in by the caller.
        xAxis.setLabelsToSkip(nbLabel_X_axis);
    }


    /**
     * The type is captured by the callback so that the response is routed to the matching build
     * method.
     */
    private Request getDeviceSerieResponse(String serieName, Date start, Date end, final ChartType type)
    {
        // Any exception while building is logged and not rethrown. The build method then stops
        // before its own endCurrentRequest call, so the request is ended here instead.
        return AppController.get().getDeviceSerieResponse(getSite().getId() , serieName, start, end, new AsyncGetter<DeviceDoubleSerieResponse>() {
            @Override
            public void onGet(DeviceDoubleSerieResponse device) {
                try {
                    processResponse(device, type);
                }
                catch (Exception ce){
                    AppLog.e("CHART","Day Chart Building crash",ce);
                    endCurrentRequest();
                }
            }
        });
    }

    /**
     * A null type matches no branch, so no build runs and nothing here ends the request.
     */
    private void processResponse(DeviceDoubleSerieResponse response, ChartType type)
    {
        if(ChartType.day == type)
            buildDayChart(response);
        else if(ChartType.month == type)
            buildMonthChart(response);
        else if(ChartType.year == type)
            buildYearChart(response);
    }

    /**
     * Asks for the hourly series over the activity's own start and end dates.
     */
    public void loadDayChart()
    {
        // Clears any earlier request first, so only one request is tracked and reported at a time.
        endCurrentRequest();
        _currentRequest = getDeviceSerieResponse("HOUR_PS_PROD_IRR", graphiqueSiteActivity.getStart(), graphiqueSiteActivity.getEnd(), ChartType.day);
        graphiqueSiteActivity.onChartRequestStart(_currentRequest);
    }

    public void loadMonthChart()
    {
        endCurrentRequest();
        // The range is one calendar month. For example, a start of 14 March asks for 1 March up to
        // 1 April.
        _currentRequest = getDeviceSerieResponse("DAY_PROD_BENEFIT", DateHelper.beginningOfTheMonth(graphiqueSiteActivity.getStart()),DateHelper.addMonth(DateHelper.beginningOfTheMonth(graphiqueSiteActivity.getStart()),1), ChartType.month);
        graphiqueSiteActivity.onChartRequestStart(_currentRequest);
    }

    public void loadYearChart()
    {
        endCurrentRequest();
        // The range runs from the first day of the start's year through the next twelve months.
        _currentRequest = getDeviceSerieResponse("MONTH_PROD_BENEFIT", DateHelper.beginningOfTheYear(graphiqueSiteActivity.getStart()),DateHelper.addMonth(DateHelper.beginningOfTheYear(graphiqueSiteActivity.getStart()),12), ChartType.year);
        graphiqueSiteActivity.onChartRequestStart(_currentRequest);
    }

    /**
     * Synchronized because it is reached both from the load methods and from the response
     * callback. The request is cancelled unless it already is, even when its response has been
     * delivered. The activity is told once, and the field is then nulled so that a second call
     * does nothing.
     */
    protected synchronized void endCurrentRequest() {
        if(_currentRequest != null) {
            if (!_currentRequest.isCanceled()){
                _currentRequest.cancel();
            }

            graphiqueSiteActivity.onChartRequestEnd(_currentRequest);
            _currentRequest = null;
        }
    }

    /**
     * Year view: one slot per month, with energy as bars and revenue and forecast as lines. A
     * series list or item list that is null or empty leaves the cleared lists and the old chart
     * data untouched, and only ends the request.
     */
    protected void buildYearChart(DeviceDoubleSerieResponse response) {

        energieEntries.clear();
        previsionnelEntries.clear();
        revenuEntries.clear();
        chart.invalidate();
        int numberOfMonths;
        int dataIndex;
        String chartTitle = graphiqueSiteActivity.getString(R.string.type_year);
        List<DeviceDoubleSerie> series = response.getSeries();
        if (series != null && !series.isEmpty()) {
            List<DeviceDateDoubleSerieItem> items = series.get(0).getItems();
            if (items != null && !items.isEmpty()) {
                int itemsLength;
                if(items == null){
                    itemsLength = 0;
                }
                else{
                    itemsLength = items.size();
                }
                // When the start falls in the current month, only as many slots as there are items
                // are built. Otherwise all twelve are built.
                if (DateHelper.beginningOfTheMonth(graphiqueSiteActivity.getStart())
                        .equals(DateHelper.beginningOfTheMonth(new Date())))
                    numberOfMonths = itemsLength;
                else
                    numberOfMonths = 12;
                // Items are assumed to be in month order. dataIndex moves forward only on a match
                // and stops at the last item. For example, with items for months 0, 1 and 3 and
                // five slots: slots 0 and 1 match; slot 2 sees month 3 and gets nulls; slot 3
                // matches; slot 4 compares month 3 again and gets nulls.
                dataIndex = 0;
                if (itemsLength > 0) {
                    for (int i = 0; i < numberOfMonths; ++i) {
                        if (DateHelper.getMonth(items.get(dataIndex).getDate()) != i){
                            // All three lists get an entry for every slot, so they stay the same
                            // length as the slot count.
                            setEnergieEntries(null, i);
                            setRevenuEntries(null, i);
                            setPrevisionnelEntries(null, i);
                        }
                        else {
                            if (items.get(dataIndex).getDoubleElementAt(0) != null) {
                                setEnergieEntries(items.get(dataIndex).getDoubleElementAt(0), i);
                            } else {
                                setEnergieEntries(null, i);
                            }
                            if (items.get(dataIndex).getDoubleElementAt(1) != null) {
                                setRevenuEntries(items.get(dataIndex).getDoubleElementAt(1), i);
                            } else {
                                setRevenuEntries(null, i);
                            }
                            // The forecast value is read only when the item has more than two
                            // elements. Otherwise the slot gets a gap.
                            if (items.get(dataIndex).size() > 2)
                                setPrevisionnelEntries(items.get(dataIndex).getDoubleElementAt(2), i);
                            else
                                setPrevisionnelEntries(null, i);
                            if (dataIndex < items.size() - 1)
                                dataIndex++;
                        }
                    }

                    // Always twelve month abbreviations for the current year, formatted in the
                    // default locale, so the x axis spans the whole year even when fewer slots are
                    // filled.
                    ArrayList<String> xAxisLabel = new ArrayList<>();
                    SimpleDateFormat monthFormat = new SimpleDateFormat("MMM");
                    Date init = DateHelper.beginningOfTheYear(new Date());
                    for (int i = 0; i < 12; i++) {
                        xAxisLabel.add(monthFormat.format(DateHelper.addMonth(init, i)));
                    }

                    // Rounds the maximum up to a multiple of ten and adds ten percent of headroom.
                    // For example, 123.4 becomes ceil(12.34) × 10 = 130, and the axis top is 143.
                    // When the list holds no positive value, the result is 0.
                    setvMaxRight( (int) Math.ceil(getMax(revenuEntries) / 10) * 10);
                    chart.getAxisRight().setAxisMaxValue((float) (vMaxRight * 1.1));

                    // The left maximum covers both the energy bars and the forecast line, because
                    // both are drawn against the left axis.
                    setvMaxLeft( (int) Math.ceil(Math.max(getMax(energieEntries), getMax(previsionnelEntries)) / 10) * 10);
                    chart.getAxisLeft().setAxisMaxValue((float) (vMaxLeft * 1.1));

                    CombinedData combinedData = new CombinedData(xAxisLabel);

                    ArrayList<ILineDataSet> lineDataSets = new ArrayList<>();
                    // setLineDataSet binds every line to the left axis. With coeff 1, revenue is
                    // plotted unscaled against the left scale, and only the revenue line can be
                    // highlighted.
                    LineDataSet revenuChartSet = setLineDataSet(revenuEntries, graphiqueSiteActivity.getString(R.string.legend_income), graphiqueSiteActivity.getResources().getColor(R.color.chartRevenue), 1, true, false);
                    lineDataSets.add(0, revenuChartSet);
                    LineDataSet previsionnelChartSet = setLineDataSet(previsionnelEntries, graphiqueSiteActivity.getString(R.string.legend_prevision), graphiqueSiteActivity.getResources().getColor(R.color.chartForecast), 1, false, false);
                    lineDataSets.add(1, previsionnelChartSet);
                    LineData lineData = new LineData(xAxisLabel, lineDataSets);
                    combinedData.setData(lineData);

                    BarData barData = generateBarData(energieEntries, graphiqueSiteActivity.getResources().getColor(R.color.chartProduction), graphiqueSiteActivity.getString(R.string.legend_energy));
                    combinedData.setData(barData);
                    chart.setData(combinedData);
                    final String type = chartTitle;
                    // The marker gets the period title and both rounded maxima, so it can relate
                    // the values to each axis.
                    CustomMarkerView mv = new CustomMarkerView(graphiqueSiteActivity.getApplicationContext(), R.layout.marker_view, chart,type, vMaxLeft, vMaxRight) {
                        @Override
                        // callbacks every time the MarkerView is redrawn, can be used to update the
                        // content (user-interface)
                        public void refreshContent(Entry e, Highlight highlight) {
                            super.refreshContent(e, highlight);
                        }
                    };


                    chart.setMarkerView(mv);

                    chart.invalidate();
                    chart.animateY(500);
                }
                else {
                    chart.clear();
                    chart.invalidate();
                }
            }
        }
        // Reached on every path that does not throw, including an empty response, so the activity
        // always hears that the request ended.
        endCurrentRequest();
    }

    /**
     * Month view: one slot per day, built the same way as the year view. A day matches slot i when
     * its day of month is i + 1.
     */
    protected void buildMonthChart(DeviceDoubleSerieResponse response) {

        energieEntries.clear();
        previsionnelEntries.clear();
        revenuEntries.clear();
        chart.invalidate();
        int numberOfDays;
        int dataIndex;
        String chartTitle = graphiqueSiteActivity.getString(R.string.type_month);
        List<DeviceDoubleSerie> series = response.getSeries();
        if (series != null && !series.isEmpty()) {
            List<DeviceDateDoubleSerieItem> items = series.get(0).getItems();
            if (items != null && !items.isEmpty()) {
                // Defaults to the full month. For the current month it uses the day of the last
                // returned item instead.
                numberOfDays = DateHelper.numberOfDaysInMonth(DateHelper.beginningOfTheMonth(graphiqueSiteActivity.getStart()));
                if (DateHelper.beginningOfTheMonth(graphiqueSiteActivity.getStart())
                        .equals(DateHelper.beginningOfTheMonth(new Date())))
                    numberOfDays = DateHelper.getDay(items.get(items.size() - 1).getDate());
                dataIndex = 0;
                for (int i = 0; i < numberOfDays; ++i) {
                    // Same matching walk as the year chart: dataIndex advances only on a match and
                    // stops at the last item, so every slot after it gets nulls.
                    if (DateHelper.getDay(items.get(dataIndex).getDate()) != (i + 1)){
                        setEnergieEntries(null, i);
                        setRevenuEntries(null, i);
                        setPrevisionnelEntries(null, i);
                    }
                    else {
                        if (items.get(dataIndex).getDoubleElementAt(0) != null)
                            setEnergieEntries(items.get(dataIndex).getDoubleElementAt(0), i);
                        else
                            setEnergieEntries(null, i);
                        if (items.get(dataIndex).getDoubleElementAt(1) != null)
                            setRevenuEntries(items.get(dataIndex).getDoubleElementAt(1), i);
                        else
                            setRevenuEntries(null, i);
                        // Element 2 is passed on without a size check; setPrevisionnelEntries
                        // turns a null into a gap.
                        setPrevisionnelEntries(items.get(dataIndex).getDoubleElementAt(2), i);
                        if (dataIndex < items.size() - 1)
                            dataIndex++;
                    }
                }

                ArrayList<String> xAxisLabel = new ArrayList<>();
                // Labels are the numbers 1 to N for every day of the month, independent of how
                // many slots were filled.
                for (int i = 1; i <= DateHelper.numberOfDaysInMonth(DateHelper.beginningOfTheMonth(graphiqueSiteActivity.getStart())); i++) {
                    xAxisLabel.add("" + i);
                }

                setvMaxRight( (int) Math.ceil(getMax(revenuEntries) / 10) * 10);
                chart.getAxisRight().setAxisMaxValue((float) (vMaxRight * 1.1));

                setvMaxLeft( (int) Math.ceil(Math.max(getMax(energieEntries), getMax(previsionnelEntries)) / 10) * 10);
                chart.getAxisLeft().setAxisMaxValue((float) (vMaxLeft * 1.1));

                CombinedData combinedData = new CombinedData(xAxisLabel);

                ArrayList<ILineDataSet> lineDataSets = new ArrayList<>();
                LineDataSet revenuChartSet = setLineDataSet(revenuEntries, graphiqueSiteActivity.getString(R.string.legend_income), graphiqueSiteActivity.getResources().getColor(R.color.chartRevenue), 1, true, false);
                lineDataSets.add(0, revenuChartSet);
                LineDataSet previsionnelChartSet = setLineDataSet(previsionnelEntries, graphiqueSiteActivity.getString(R.string.legend_prevision), graphiqueSiteActivity.getResources().getColor(R.color.chartForecast), 1, false, false);
                lineDataSets.add(1, previsionnelChartSet);
                LineData lineData = new LineData(xAxisLabel, lineDataSets);
                combinedData.setData(lineData);

                BarData barData = generateBarData(energieEntries, graphiqueSiteActivity.getResources().getColor(R.color.chartProduction), graphiqueSiteActivity.getString(R.string.legend_energy));
                combinedData.setData(barData);
                chart.setData(combinedData);
                final String type = chartTitle;
                CustomMarkerView mv = new CustomMarkerView(graphiqueSiteActivity.getApplicationContext(), R.layout.marker_view, chart,type, vMaxLeft, vMaxRight) {
                    @Override
                    // callbacks every time the MarkerView is redrawn, can be used to update the
                    // content (user-interface)
                    public void refreshContent(Entry e, Highlight highlight) {
                        super.refreshContent(e, highlight);
                    }
                };


                chart.setMarkerView(mv);

                chart.invalidate();
                chart.animateY(500);
            }
            else {
                chart.clear();
                chart.invalidate();
            }
        }
        endCurrentRequest();
    }

    /**
     * Day view: one slot per hour from midnight of the first item's day. Production is drawn as
     * bars, and irradiation and nominal power as lines. The revenue and forecast lists are not
     * touched here.
     */
    protected void buildDayChart(DeviceDoubleSerieResponse response) {

        energieEntries.clear();
        rayonnementEntries.clear();
        nominalEntries.clear();
        chart.invalidate();
        String chartTitle = graphiqueSiteActivity.getString(R.string.type_day);
        List<DeviceDoubleSerie> series = response.getSeries();
        if (series != null && !series.isEmpty()) {
            List<DeviceDateDoubleSerieItem> items = series.get(0).getItems();
            if (items != null && !items.isEmpty()) {
                DeviceDateDoubleSerieItem start = items.get(0);
                DeviceDateDoubleSerieItem end = items.get(items.size() - 1);
                int length;
                // Midnight of the first item's day, built from the year, month and day-of-month
                // fields.
                Date now = new Date(start.getDate().getYear(), start.getDate().getMonth(),start.getDate().getDate());
                // Counts hours from that midnight to the last item, inclusive, using only day of
                // month and hour. For example, first item on the 12th and last at 20:00 the same
                // day gives 21, which is raised to 24. A last item at 02:00 on the 13th gives 27
                // slots.
                length = end.getDate().getDate()*24 + end.getDate().getHours() - now.getDate()*24 +1;
                if (length < 24)
                    length = 24;
                now.setHours(0);

                ArrayList<String> xAxisLabel = new ArrayList<>();
                // Labels run "0:00", "1:00" and so on, and go past "23:00" when the span crosses
                // midnight. Every list is pre-filled with nulls so the loop below can replace
                // slots with set.
                for (int i = 0; i < length; ++i) {
                    xAxisLabel.add(i + ":00");
                    setNominalEntries(null,i);
                    setEnergieEntries(null,i);
                    setRayonnementEntries(null,i);
                }

                int index;
                for(SimpleDateSerieItem item :items) {
                    // Same hour offset as the length. set replaces the placeholder null. An index
                    // outside the list throws, which the response callback catches and logs.
                    index = item.getDate().getDate()*24 + item.getDate().getHours() - now.getDate() * 24;
                    if(item.getDoubleElementAt(0) != null)
                        energieEntries.set(index, item.getDoubleElementAt(0).floatValue());
                    if(item.getDoubleElementAt(1) != null)
                        rayonnementEntries.set(index, item.getDoubleElementAt(1).floatValue());
                    if(item.getDoubleElementAt(2) != null)
                        nominalEntries.set(index, item.getDoubleElementAt(2).floatValue());
                }

                setvMaxRight(MAX_IRRADIATION);
                // The left maximum comes from nominal power only, rounded up to a multiple of ten.
                // The top then adds a tenth in integer division: 47.2 gives 50 and a top of 55,
                // and 5 gives 10 and a top of 11. With no nominal value, vMaxLeft is 0, the float
                // divisor below becomes infinity, and every irradiation point plots at 0.
                setvMaxLeft( (int) Math.ceil(getMax(nominalEntries) / 10) * 10);
                chart.getAxisLeft().setAxisMaxValue((float) (vMaxLeft + vMaxLeft/10));
                chart.getAxisRight().setAxisMaxValue(vMaxRight);
                CombinedData combinedData = new CombinedData(xAxisLabel);

                ArrayList<ILineDataSet> lineDataSets = new ArrayList<>();
                // The irradiation line is drawn against the left axis, so its values are divided
                // by vMaxRight/vMaxLeft to line up with the right axis labels. This is float
                // division: with vMaxLeft 50 the divisor is 1500/50 = 30, and 900 W plots at 30;
                // with vMaxLeft 400 the divisor is 3.75.
                LineDataSet irradiationChartSet = setLineDataSet(rayonnementEntries, graphiqueSiteActivity.getString(R.string.legend_rayonnement), graphiqueSiteActivity.getResources().getColor(R.color.chartIrradiation), (float) vMaxRight / vMaxLeft, true, false);
                lineDataSets.add(0, irradiationChartSet);
                // Nominal power uses coeff 1 and cannot be highlighted.
                LineDataSet dimensionChartSet = setLineDataSet(nominalEntries, graphiqueSiteActivity.getString(R.string.legend_nominal), graphiqueSiteActivity.getResources().getColor(R.color.chartDimension), 1, false, false);
                lineDataSets.add(1, dimensionChartSet);
                LineData lineData = new LineData(xAxisLabel, lineDataSets);
                combinedData.setData(lineData);

                BarData barData = generateBarData(energieEntries, graphiqueSiteActivity.getResources().getColor(R.color.chartProduction), graphiqueSiteActivity.getString(R.string.legend_energy));
                combinedData.setData(barData);
                chart.setData(combinedData);
                final String type = chartTitle;
                CustomMarkerView mv = new CustomMarkerView(graphiqueSiteActivity.getApplicationContext(), R.layout.marker_view, chart, type, vMaxLeft, vMaxRight) {
                    @Override
                    // callbacks every time the MarkerView is redrawn, can be used to update the
                    // content (user-interface)
                    public void refreshContent(Entry e, Highlight highlight) {

                        super.refreshContent(e, highlight);
                    }
                };


                chart.setMarkerView(mv);

                chart.invalidate();
                chart.animateY(500);
            }
            else {
                chart.clear();
                chart.invalidate();
            }
        }
        endCurrentRequest();
    }

    /**
     * Starts from 0, so an empty list, an all-null list or only negative values returns 0. Null
     * elements are skipped.
     */
    private Float getMax(ArrayList<Float> mArray) {
        Float max = 0f;
        for (Float element : mArray){
            if(element != null && element > max){
                max = element;
            }
        }
        return max;
    }

    /**
     * The x position is the list index. Null slots produce no entry, so the line breaks there.
     * Each value is divided by coeff. The fifth argument sets whether the line can be highlighted,
     * and the sixth whether circles are drawn.
     */
    private LineDataSet setLineDataSet (ArrayList<Float> entryValues, String label, int color, float coeff, boolean circleEnabled, boolean drawCircle) {
        ArrayList<Entry> yVals1 = new ArrayList<Entry>();
        Entry entry;
        for (int i = 0 ; i < entryValues.size(); i++) {
            if (entryValues.get(i) != null) {
                entry = new Entry(entryValues.get(i) / coeff, i);
                yVals1.add(entry);
            }
        }

        // create a dataset and give it a type
        LineDataSet set1 = new LineDataSet(yVals1, label);
        set1.setColor(color);
        set1.setLineWidth(1.5f);
        set1.setDrawCircles(drawCircle);
        set1.setCircleColor(color);
        set1.setCircleSize(5f);
        set1.setFillColor(Color.rgb(240, 238, 70));
        set1.setDrawCubic(false);
        set1.setDrawValues(false);
        set1.setHighlightEnabled(circleEnabled);
        set1.setAxisDependency(YAxis.AxisDependency.LEFT);

        return set1;
    }


    /**
     * Builds a single bar set bound to the left axis. Each non-null value becomes a bar at its
     * list index, and nulls leave that slot empty.
     */
    private BarData generateBarData(ArrayList<Float> values, int color, String label) {

        BarData d = new BarData();

        ArrayList<BarEntry> entries = new ArrayList<>();
        // Logs the whole value list and its size each time bars are built.
        AppLog.i("values", values.toString() + "Size: " + values.size());
        for (int index = 0; index < values.size(); index++) {
            Float entryValue = values.get(index);
            if(entryValue != null)
                entries.add(new BarEntry( entryValue, index));
        }

        BarDataSet set = new BarDataSet(entries, label);
        set.setColor(color);
        set.setDrawValues(false);
        set.setHighlightEnabled(true);
        set.setAxisDependency(YAxis.AxisDependency.LEFT);
        d.addDataSet(set);

        return d;
    }


    /**
     * These setters insert at index rather than replace, shifting later elements. The build
     * methods call them with index equal to the current size, so each call appends. An index
     * larger than the size throws.
     */
    public void setEnergieEntries(Double entry, int index){
        energieEntries.add(index, (entry == null)?null:(Float) entry.floatValue());
    }

    public void setRayonnementEntries(Double irradiation, int index){
        rayonnementEntries.add(index, (irradiation == null)?null:(Float) irradiation.floatValue());
    }

    public void setNominalEntries(Double nominal, int index){
        nominalEntries.add(index, (nominal == null)?null:(Float) nominal.floatValue());
    }

    public void setRevenuEntries(Double entry, int index){
        revenuEntries.add(index, (entry == null)?null:(Float) entry.floatValue());
    }

    public void setPrevisionnelEntries(Double entry, int index){
        previsionnelEntries.add(index, (entry == null)?null:(Float) entry.floatValue());
    }

    /**
     * Hides the previous and next buttons so they are not in the capture. The content view is then
     * drawn into a bitmap, the buttons are restored, and the PNG is offered through a chooser.
     */
    public void updateShareIntent(){
        ViewGroup frameLayout = (ViewGroup) graphiqueSiteActivity.getWindow().getDecorView().
                findViewById(android.R.id.content);
        frameLayout.findViewById(R.id.buttonPrevious).setVisibility(View.INVISIBLE);
        frameLayout.findViewById(R.id.buttonNext).setVisibility(View.INVISIBLE);

        frameLayout.setDrawingCacheEnabled(true);
        frameLayout.buildDrawingCache();

        // Copies the cache bitmap before the cache is disabled, since disabling it drops the
        // cached bitmap.
        Bitmap bitmap = Bitmap.createBitmap(frameLayout.getDrawingCache());
        frameLayout.setDrawingCacheEnabled(false);

        // In day mode, next stays hidden (GONE) when element 0 of getTimeDiff between the start's
        // midnight and today's midnight is 0. Otherwise next is shown again.
        if(graphiqueSiteActivity.getType().equals(graphiqueSiteActivity.getString(R.string.type_day))) {
            if (DateHelper.getTimeDiff(DateHelper.dateAt0h00(graphiqueSiteActivity.getStart()), DateHelper.dateAt0h00(new Date()))[0].intValue() == 0) {
                frameLayout.findViewById(R.id.buttonNext).setVisibility(View.GONE);
            } else {
                frameLayout.findViewById(R.id.buttonNext).setVisibility(View.VISIBLE);
            }
        }
        // Month and year modes both compare by month start, so a year view started in the current
        // month also hides next.
        if(graphiqueSiteActivity.getType().equals(graphiqueSiteActivity.getString(R.string.type_month)) || graphiqueSiteActivity.getType().equals(graphiqueSiteActivity.getString(R.string.type_year))) {
            if (DateHelper.getTimeDiff(DateHelper.beginningOfTheMonth(graphiqueSiteActivity.getStart()), DateHelper.beginningOfTheMonth(new Date()))[0].intValue() == 0) {
                frameLayout.findViewById(R.id.buttonNext).setVisibility(View.GONE);
            } else {
                frameLayout.findViewById(R.id.buttonNext).setVisibility(View.VISIBLE);
            }
        }
        // Previous is shown again in every mode.
        frameLayout.findViewById(R.id.buttonPrevious).setVisibility(View.VISIBLE);

        File outputFile;
        File outputDir;
        outputDir = AppContext.getFileDir(graphiqueSiteActivity);
        // A fixed file name, so each share overwrites the previous image.
        outputFile = new File(outputDir, "graphique.png");


        try {
            Intent shareIntent = new Intent (Intent.ACTION_SEND);

            FileOutputStream out = new FileOutputStream(outputFile);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
            try {
                // The authority string has to match a FileProvider declared for this app.
                // getUriForFile throws IllegalArgumentException when the file is outside its
                // configured paths, which the inner catch reports.
                Uri contentUri = FileProvider.getUriForFile(graphiqueSiteActivity, "s4e.pvsoft.fileprovider", outputFile);
                if (contentUri != null) {
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // The MIME type is taken from the content resolver for the provider URI, and
                    // read permission on it is granted to the receiving app.
                    shareIntent.setDataAndType(contentUri, graphiqueSiteActivity.getContentResolver().getType(contentUri));
                    shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
                    graphiqueSiteActivity.startActivity(Intent.createChooser(shareIntent, graphiqueSiteActivity.getString(R.string.choose_an_app)));
                }
            }
            catch (IllegalArgumentException e)
            {
                Alerts.error(graphiqueSiteActivity,R.string.can_share_chart);
                AppLog.e("SHARE",e.getMessage());
                AppLog.e("File Selector",
                        "The selected file can't be shared ");
            }

        } catch (Exception e) {
            Alerts.error(graphiqueSiteActivity,R.string.can_share_chart);
            AppLog.e("CHART_SHARING","Error",e);
        }
    }

    public CombinedChart getChart() {
        return chart;
    }

    public Request getCurrentRequest() {
        return _currentRequest;
    }

    public GraphiqueSiteActivity getGraphiqueSiteActivity() {
        return graphiqueSiteActivity;
    }

    /**
     * Returns the live list that builds clear and refill, not a copy.
     */
    public ArrayList getRevenuEntries() {
        return revenuEntries;
    }

    public VerticalTextView getRightAxisName() {
        return rightAxisName;
    }

    public SiteDTO getSite() {
        return site;
    }

    public int getvMaxLeft() {
        return vMaxLeft;
    }

    public int getvMaxRight() {
        return vMaxRight;
    }

    /**
     * Has to be called before setupChart or any build, which use this chart directly.
     */
    public void setChart(CombinedChart chart) {
        this.chart = chart;
    }

    /**
     * Replaces the tracked request without cancelling the old one or telling the activity.
     */
    public void setCurrentRequest(Request _currentRequest) {
        this._currentRequest = _currentRequest;
    }

    public void setSite(SiteDTO site) {
        this.site = site;
    }

    /**
     * These values are overwritten by each build, before the axes and marker read them.
     */
    public void setvMaxLeft(int vMaxLeft) {
        this.vMaxLeft = vMaxLeft;
    }

    public void setvMaxRight(int vMaxRight) {
        this.vMaxRight = vMaxRight;
    }
}
