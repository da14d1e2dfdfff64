/*
 * Builds and shares an hourly day chart for one inverter of a site. loadDayChart ends any running
 * request and asks AppController for the site's DAY_INVERTER_DATA series between the activity's
 * start and end dates. The callback routes the response by chart type. For a day, it fills three
 * hour-slot lists (power, voltage and intensity) with the on-the-hour readings whose device id
 * matches the id passed to setInverterId. Voltage is drawn on the left axis, and power, or
 * intensity when there is no power, on the right, with each axis topped from its own data.
 * updateShareIntent captures the screen without its navigation buttons, saves it as a PNG and
 * offers it through a FileProvider URI in an app chooser.
 */
package s4e.pvsoft;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.FileProvider;

import com.android.volley.Request;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import s4e.pvsoft.app.Alerts;
import s4e.pvsoft.app.AppContext;
import s4e.pvsoft.app.AppController;
import s4e.pvsoft.app.AppLog;
import s4e.pvsoft.client.service.result.serie.DeviceDateDoubleSerieItem;
import s4e.pvsoft.client.service.result.serie.DeviceDoubleSerie;
import s4e.pvsoft.client.service.result.serie.DeviceDoubleSerieResponse;
import s4e.pvsoft.client.service.result.serie.SimpleDateSerieItem;
import s4e.pvsoft.tools.AsyncGetter;
import s4e.pvsoft.tools.DateHelper;
import s4e.pvsoft.ui.activities.GraphiqueInverterActivity;

public class InverterGenericChart extends GenericChart {

    /**
     * Hour-indexed values for the selected inverter, with one slot per hour from the first item's
     * midnight and null where an hour has no reading. After buildDayChart's slot loop the three
     * lists have the same length.
     */
    private ArrayList<Float> inverterPowerEntries = new ArrayList<>();
    private ArrayList<Float> inverterVoltageEntries = new ArrayList<>();
    private ArrayList<Float> inverterIntensityEntries = new ArrayList<>();
    /**
     * Compared with String.valueOf of each item's device id; while this is null no item matches,
     * so every slot stays empty.
     */
    private String inverterId = null;

    public InverterGenericChart(GraphiqueInverterActivity act) {
        super(act);
    }


    /**
     * Starts the server request for the site's series of the given type between from and to. The
     * caller keeps the returned Request so that a later load can end it. The chart type is
     * captured so the callback builds the matching chart.
     */
    private Request getDeviceSerieResponse(String type, Date from, Date to, final ChartType chartType) {
        return AppController.get()
                .getDeviceSerieResponse(getSite().getId(), type, from, to, new AsyncGetter<DeviceDoubleSerieResponse>() {

                    @Override
                    public void onGet(DeviceDoubleSerieResponse result) {
                        // A failure while building is logged, and the request is ended here.
                        try {
                            processResponse(result, chartType);
                        } catch (Exception e) {
                            AppLog.e("CHART", "Day Chart Building crash", e);
                            endCurrentRequest();
                        }
                    }
                });
    }

    /**
     * Dispatches to the builder for the period; a type other than day, month or year builds
     * nothing here.
     */
    private void processResponse(DeviceDoubleSerieResponse res, ChartType type) {
        if (ChartType.day == type)
            buildDayChart(res);
        else if (ChartType.month == type)
            buildMonthChart(res);
        else if (ChartType.year == type)
            buildYearChart(res);
    }

    @Override
    public void loadDayChart() {
        // The previous request is ended first, so only one request is current when the new one is
        // stored.
        endCurrentRequest();
        setCurrentRequest(getDeviceSerieResponse("DAY_INVERTER_DATA", getGraphiqueSiteActivity().getStart(), getGraphiqueSiteActivity().getEnd(), ChartType.day));
        getGraphiqueSiteActivity().onChartRequestStart(getCurrentRequest());
    }

    /**
     * Building Day Chart
     */
    @Override
    protected void buildDayChart(DeviceDoubleSerieResponse res) {
        ArrayList<String> xVals = new ArrayList<>();
        // Lists are emptied before refilling because the slot loop appends, and leftover hours
        // from an earlier day would shift every index.
        inverterIntensityEntries.clear();
        inverterPowerEntries.clear();
        inverterVoltageEntries.clear();
        getChart().invalidate();
        String type = getGraphiqueSiteActivity().getString(R.string.type_day);
        List<DeviceDoubleSerie> deviceDoubleSeries = res.getSeries();

        if (deviceDoubleSeries != null && !deviceDoubleSeries.isEmpty()) {

            // Only the first series is read; it may hold items of several devices, which are
            // filtered by inverterId below.
            List<DeviceDateDoubleSerieItem> deviceDoubleSerieItems = deviceDoubleSeries.get(0).getItems();
            if (deviceDoubleSerieItems == null || deviceDoubleSerieItems.isEmpty()) {
                // Show empty chart
                getChart().clear();
                getChart().invalidate();
                endCurrentRequest();
                return;
            }

            DeviceDateDoubleSerieItem deviceDoubleSerieItemFirst = deviceDoubleSerieItems.get(0);
            DeviceDateDoubleSerieItem deviceDoubleSerieItemLast = deviceDoubleSerieItems.get(deviceDoubleSerieItems.size() - 1);
            Date start = new Date(deviceDoubleSerieItemFirst.getDate().getYear(), deviceDoubleSerieItemFirst.getDate().getMonth(), deviceDoubleSerieItemFirst.getDate().getDate());
            Date last = new Date(deviceDoubleSerieItemLast.getDate().getYear(), deviceDoubleSerieItemLast.getDate().getMonth(), deviceDoubleSerieItemLast.getDate().getDate());
            // Hour slots from the start day's midnight to the last item's hour, inclusive. Whole
            // days between the two midnights count, e.g. first item on day 5, last on day 6 at
            // 02:00: 1*24 + 2 + 1 = 27 slots.
            int nbHours = (dayOffset(last, start) * 24 + deviceDoubleSerieItemLast.getDate().getHours()) + 1;
            // Readings that stop at 10:00 on a single day give 11 slots, which is raised to 24 so
            // the axis always shows a full day.
            nbHours = nbHours < 24 ? 24 : nbHours;
            start.setHours(0);

            // X Axis Building with at least the 24 hours of the day, whatever the latest point date.
            for (int i = 0; i < nbHours; i++) {
                xVals.add(i + ":00");
                // Each list gets a null for every slot; add(i, ...) with ascending i on an emptied
                // list appends, so slot i sits at index i.
                setPowerEntries(null, i);
                setVoltageEntries(null, i);
                setIntensityEntries(null, i);
            }

            for (SimpleDateSerieItem item : deviceDoubleSerieItems) {
                DeviceDateDoubleSerieItem deviceDateDoubleSerieItem = (DeviceDateDoubleSerieItem) item;
                // Only on-the-hour readings of the selected inverter are kept. For example, 14:30
                // is dropped, and 14:00 on the day after start goes to slot 24 + 14 = 38. An index
                // past the last slot throws, which the onGet callback catches.
                if (String.valueOf(deviceDateDoubleSerieItem.getDeviceId()).equals(inverterId) && item.getDate().getMinutes() == 0) {
                    int index = (dayOffset(item.getDate(), start) * 24 + item.getDate().getHours());
                    // Elements 0, 1 and 2 fill the power, voltage and intensity lists; a null
                    // element leaves that hour empty.
                    if (item.getDoubleElementAt(0) != null)
                        inverterPowerEntries.set(index, item.getDoubleElementAt(0).floatValue());
                    if (item.getDoubleElementAt(1) != null)
                        inverterVoltageEntries.set(index, item.getDoubleElementAt(1).floatValue());
                    if (item.getDoubleElementAt(2) != null)
                        inverterIntensityEntries.set(index, item.getDoubleElementAt(2).floatValue());
                }
            }

            ArrayList<Float> rightAxisEntries = new ArrayList<>();
            String rightAxisDataSetName = null;
            // One right axis serves power, or intensity when no power value exists. With neither,
            // the list stays empty, no right data set is built, and the axis name is set to null.
            if (hasNonNullValue(inverterPowerEntries)) {
                rightAxisEntries.addAll(inverterPowerEntries);
                rightAxisDataSetName = getGraphiqueSiteActivity().getString(R.string.legend_power);
            } else if (hasNonNullValue(inverterIntensityEntries)) {
                rightAxisEntries.addAll(inverterIntensityEntries);
                rightAxisDataSetName = getGraphiqueSiteActivity().getString(R.string.legend_intensity);
            }
            getRightAxisName().setText(rightAxisDataSetName);

            /**************************************************************************************
             * Building line data sets
             *************************************************************************************/
            ArrayList<ILineDataSet> dataSets = new ArrayList<>();

            // Voltage
            LineDataSet set = setLineDataSet(inverterVoltageEntries, getGraphiqueSiteActivity().getString(R.string.legend_voltage), getChart().getResources().getColor(R.color.chartIrradiation), 1f, true, false, YAxis.AxisDependency.LEFT);
            dataSets.add(0, set);
            // The largest voltage is rounded up to a multiple of ten, and the axis top adds a
            // tenth of that. For example, 233.4 gives 240 and a top of 264. getMax returns 0 when
            // no value is positive.
            setvMaxLeft((int) Math.ceil(getMax(inverterVoltageEntries) / 10f) * 10);
            getChart().getAxisLeft().setAxisMaxValue(getvMaxLeft() + getvMaxLeft() / 10);

            if (!rightAxisEntries.isEmpty()) {
                // Right Axis Values
                setvMaxRight((int) Math.ceil(getMax(rightAxisEntries) / 10f) * 10);
                getChart().getAxisRight().setAxisMaxValue(getvMaxRight() + getvMaxRight() / 10);
                // Intensity | Power
                set = setLineDataSet(rightAxisEntries, rightAxisDataSetName, getGraphiqueSiteActivity().getResources().getColor(R.color.chartDimension), 1f, false, false, YAxis.AxisDependency.RIGHT);
                dataSets.add(1, set);
            }

            // Both line sets share these hour labels, so an entry's x index maps straight to its
            // label.
            CombinedData data = new CombinedData(xVals);
            data.setData(new LineData(xVals, dataSets));
            getChart().setData(data);

            // The marker receives the axis maxima and the right-axis name computed above, so it
            // has to be built after them.
            CustomInverterMarkerView customMarkerView = new CustomInverterMarkerView(getGraphiqueSiteActivity().getApplicationContext(), R.layout.marker_view, getChart(), type, getvMaxLeft(), getvMaxRight(), rightAxisDataSetName) {
                @Override
                public void refreshContent(Entry e, Highlight highlight) {
                    super.refreshContent(e, highlight);
                }
            };
            getChart().setMarkerView(customMarkerView);
            getChart().invalidate();
            getChart().animateY(500);
        }
        // Reached whether or not any series came back; after an exception the caller ends the
        // request.
        endCurrentRequest();
    }

    /**
     * Whole days from start (a midnight) to the midnight of date's day.
     */
    private int dayOffset(Date date, Date start) {
        Date day = new Date(date.getYear(), date.getMonth(), date.getDate());
        // Dividing by one day in milliseconds and rounding absorbs 23- or 25-hour days around
        // daylight-saving changes, which plain truncation would miscount.
        return (int) Math.round((day.getTime() - start.getTime()) / 86400000d);
    }

    /**
     * True if at least one hour has a reading; buildDayChart uses this to choose the right-axis
     * series.
     */
    private boolean hasNonNullValue(ArrayList<Float> values) {
        for (Float value : values) {
            if (value != null)
                return true;
        }
        return false;
    }

    /**
     * Largest non-null value, starting from 0, so an empty, all-null or all-negative list yields
     * 0.
     */
    private Float getMax(ArrayList<Float> values) {
        Float max = 0f;
        for (Float value : values) {
            if (value != null && value > max)
                max = value;
        }
        return max;
    }

    /**
     * Inserts at position i and shifts later entries; buildDayChart calls these with i equal to
     * the current size, which appends.
     */
    public void setPowerEntries(Double value, int i) {
        this.inverterPowerEntries.add(i, value == null ? null : value.floatValue());
    }

    public void setVoltageEntries(Double value, int i) {
        this.inverterVoltageEntries.add(i, value == null ? null : value.floatValue());
    }

    public void setIntensityEntries(Double value, int i) {
        this.inverterIntensityEntries.add(i, value == null ? null : value.floatValue());
    }

    /**
     * Turns hour slots into chart entries, dividing each value by devider. Null slots make no
     * entry and leave a gap, while each entry keeps its slot index as x so it lines up with its
     * hour label. In buildDayChart only the voltage set has highlighting enabled.
     */
    private LineDataSet setLineDataSet(ArrayList<Float> yVals, String label, int color, float devider, boolean setHighlightEnabled, boolean drawCircles, YAxis.AxisDependency axisDependency) {

        ArrayList<Entry> entries = new ArrayList<>();

        Float value;
        for (int i = 0; i < yVals.size(); i++) {
            value = yVals.get(i);
            if (value != null)
                entries.add(new Entry(value.floatValue() / devider, i));
        }

        LineDataSet set = new LineDataSet(entries, label);
        set.setColor(color);
        set.setLineWidth(1.5f);
        set.setDrawCircles(drawCircles);
        set.setCircleColor(color);
        set.setCircleSize(5f);
        set.setFillColor(Color.rgb(240, 238, 70));
        set.setDrawCubic(false);
        set.setDrawValues(false);
        set.setHighlightEnabled(setHighlightEnabled);
        set.setAxisDependency(axisDependency);
        return set;
    }

    @Override
    public void updateShareIntent() {

        // The whole content view is captured, not only the chart, as the shared image.
        ViewGroup view = (ViewGroup) getGraphiqueSiteActivity().getWindow().getDecorView().findViewById(android.R.id.content);
        // The navigation buttons are hidden so the capture leaves them out; they are restored
        // below.
        view.findViewById(R.id.buttonPrevious).setVisibility(View.INVISIBLE);
        view.findViewById(R.id.buttonNext).setVisibility(View.INVISIBLE);

        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        // The bitmap is copied before the drawing cache is disabled, since disabling it releases
        // the cached bitmap.
        Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);

        // Restores the next button: it is gone when the first value of DateHelper.getTimeDiff
        // between the shown day and today is 0, and visible otherwise.
        if (getGraphiqueSiteActivity().getType().equals(getGraphiqueSiteActivity().getString(R.string.type_day))) {
            Integer[] diff = DateHelper.getTimeDiff(DateHelper.dateAt0h00(getGraphiqueSiteActivity().getStart()),
                    DateHelper.dateAt0h00(new Date()));
            if (diff[0] == 0)
                view.findViewById(R.id.buttonNext).setVisibility(View.GONE);
            else
                view.findViewById(R.id.buttonNext).setVisibility(View.VISIBLE);
        }
        // Month and year views both compare the starts of the months.
        if (getGraphiqueSiteActivity().getType().equals(getGraphiqueSiteActivity().getString(R.string.type_month)) ||
                getGraphiqueSiteActivity().getType().equals(getGraphiqueSiteActivity().getString(R.string.type_year))) {
            Integer[] diff = DateHelper.getTimeDiff(DateHelper.beginningOfTheMonth(getGraphiqueSiteActivity().getStart()),
                    DateHelper.beginningOfTheMonth(new Date()));
            if (diff[0] == 0)
                view.findViewById(R.id.buttonNext).setVisibility(View.GONE);
            else
                view.findViewById(R.id.buttonNext).setVisibility(View.VISIBLE);
        }
        view.findViewById(R.id.buttonPrevious).setVisibility(View.VISIBLE);

        File schemeDir = AppContext.getFileDir(getGraphiqueSiteActivity());

        // The file name is fixed, so each share overwrites the previous image.
        File myFile = new File(schemeDir, "graphique.png");

        try {
            final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
            FileOutputStream fOut = new FileOutputStream(myFile);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);

            fOut.flush();
            fOut.close();

            try {
                // The authority must match a FileProvider declared for the app, and the file must
                // lie under one of its configured paths; otherwise getUriForFile throws
                // IllegalArgumentException, which is handled below.
                Uri photoURI = FileProvider.getUriForFile(getGraphiqueSiteActivity(), "s4e.pvsoft.fileprovider", myFile);

                if (photoURI != null) {
                    // Lets the chosen app read the content URI without needing storage permission.
                    emailIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    emailIntent.setDataAndType(photoURI, getGraphiqueSiteActivity().getContentResolver().getType(photoURI));
                    emailIntent.putExtra(android.content.Intent.EXTRA_STREAM, photoURI);
                    getGraphiqueSiteActivity().startActivity(Intent.createChooser(emailIntent, getGraphiqueSiteActivity().getString(R.string.choose_an_app)));
                }
            } catch (IllegalArgumentException e) {
                Alerts.error(getGraphiqueSiteActivity(), R.string.can_share_chart);
                AppLog.e("SHARE", e.getMessage());
                AppLog.e("File Selector", "The selected file can't be shared ");
            }
        } catch (Exception e) {
            Alerts.error(getGraphiqueSiteActivity(), R.string.can_share_chart);
            AppLog.e("CHART_SHARING", "Error", e);
        }
    }


    /**
     * Has to be set before a day response is processed, since matching happens inside
     * buildDayChart.
     */
    public void setInverterId(String inverterId) {
        this.inverterId = inverterId;
    }
}
