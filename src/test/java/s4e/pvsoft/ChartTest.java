/*
 * Drives the site and inverter chart screens end to end and checks what they load and show.
 * Helpers log in, open a site screen, tap one of its tiles and wait on the chart widget returned
 * by getmChart(). A null current request means loading has ended, so every assertion on chart data
 * comes after waitLoaded or waitDrawn. The tests press the previous and next arrows or the date
 * picker, then read the date label and the bar or line entry counts. Other tests cover sharing the
 * chart as a PNG, a site whose tile shows a message instead of a chart, and the inverters' powers
 * list that leads to one inverter's chart.
 */
package s4e.pvsoft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.github.mikephil.charting.data.CombinedData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileInputStream;
import java.util.Calendar;
import java.util.Date;

import s4e.pvsoft.app.AppController;
import s4e.pvsoft.tools.DateHelper;
import s4e.pvsoft.ui.activities.GraphiqueInverterActivity;
import s4e.pvsoft.ui.activities.GraphiqueSiteActivity;
import s4e.pvsoft.ui.activities.InvertersPowers;
import s4e.pvsoft.ui.activities.MainActivity;
import s4e.pvsoft.ui.activities.SiteInfoActivity;

/** A site's production charts, the inverters' powers and one inverter's chart. */
public class ChartTest extends AppTestBase {

    /** Logs in as the maintainer and opens a site's screen as a tap in the site lists does. */
    static SiteInfoActivity openSite(int siteId) {
        MainActivity main = launchAndLogin(MAINTAINER, MAINTAINER_PASSWORD);
        // The site screen is started from the main screen, and open then picks up that start to
        // give back the site activity.
        SiteInfoActivity.start(main, siteId);
        return open(main, SiteInfoActivity.class);
    }

    /**
     * The arrows and the date label are driven by a touch rather than performClick. Only an
     * ACTION_DOWN at (1,1) is dispatched, with no matching up. The main looper is then idled so
     * that work posted by the handler has run before the caller goes on.
     */
    static void touch(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Formats with the app's current locale so that expected strings match the date label the
     * chart screen writes.
     */
    static String localDate(Date date) {
        return DateHelper.formatDateLocalised(date, AppController.get().getAppContext().getCurrentLocale());
    }

    /** Opens a chart from one of the site screen's tiles and waits for its data. */
    static <T extends GraphiqueSiteActivity> T chartFrom(Activity from, int tile, Class<T> type) {
        // A tile of 0 means the caller has already started the chart, as the inverter tests do by
        // tapping a list row, so only opening and waiting remain.
        if (tile != 0)
            from.findViewById(tile).performClick();
        T chart = open(from, type);
        waitDrawn(chart);
        return chart;
    }

    static void waitDrawn(GraphiqueSiteActivity chart) {
        // Both conditions are required. Without the data check, a screen that has not yet issued
        // its first request would already count as drawn.
        waitFor(() -> chart.getmChart().getCurrentRequest() == null && chart.getmChart().getChart().getData() != null);
    }

    /** Opens site 12's inverters' powers and taps the inverter in that row. */
    static InvertersPowers tapInverter(int row) {
        SiteInfoActivity site = openSite(12);
        site.findViewById(R.id.co2Layout).performClick();
        InvertersPowers powers = open(site, InvertersPowers.class);
        ListView list = powers.findViewById(R.id.invertersList);
        // Site 12 is expected to list four inverters. Waiting for the full count keeps the tap
        // from landing on an empty or partly filled adapter.
        waitFor(() -> list.getAdapter().getCount() == 4);
        shadowOf(list).performItemClick(row);
        return powers;
    }

    static void waitLoaded(GraphiqueSiteActivity chart) {
        // Only the end of the request is awaited, because data is already set from the first load.
        // After an arrow or picker change, this waits for the new period's request.
        waitFor(() -> chart.getmChart().getCurrentRequest() == null);
    }

    static int bars(GraphiqueSiteActivity chart) {
        // Entry count of the first bar data set. The tests compare it with the number of days in a
        // month for month charts, and with 12 for year charts.
        return chart.getmChart().getChart().getData().getBarData().getDataSetByIndex(0).getEntryCount();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void dayChartStepsBackAndIsSharedAsAPngOfTheSeries() throws Exception {
        SiteInfoActivity site = openSite(11);
        GraphiqueSiteActivity chart = chartFrom(site, R.id.dailyLayout, GraphiqueSiteActivity.class);
        // Day charts start at 00:00, so today is truncated to midnight before being compared with
        // the label and with getStart.
        Date today = DateHelper.dateAt0h00(new Date());
        assertEquals(localDate(today), text(chart, R.id.textDate));

        touch(chart.findViewById(R.id.buttonNext));      // no day after today: nothing moves
        assertEquals(localDate(today), localDate(chart.getStart()));
        touch(chart.findViewById(R.id.buttonPrevious));
        waitLoaded(chart);
        assertEquals(localDate(DateHelper.addDay(today, -1)), text(chart, R.id.textDate));
        CombinedData data = chart.getmChart().getChart().getData();
        // The x axis always has 24 hourly labels, while the bar count only has to exceed 3, so a
        // day with sparse production still passes.
        assertEquals(24, data.getXVals().size());
        assertTrue(bars(chart) > 3);

        // Sharing writes graphique.png under s4e_docs in the files directory. It then offers that
        // file through a chooser wrapping an ACTION_SEND with the file provider's content URI.
        shadowOf(chart).clickMenuItem(R.id.menu_item_share);
        Intent chooser = shadowOf(chart).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://s4e.pvsoft.fileprovider/s4e_docs/graphique.png", stream.toString());
        Bitmap png;
        try (FileInputStream in = new FileInputStream(new File(chart.getFilesDir(), "s4e_docs/graphique.png"))) {
            png = BitmapFactory.decodeStream(in);
        }
        // Counts pixels of exactly the production colour. The NATIVE graphics mode makes the
        // bitmap really rendered, so more than 200 such pixels shows that bars were drawn into the
        // saved image.
        int production = chart.getResources().getColor(R.color.chartProduction);
        int bluePixels = 0;
        for (int x = 0; x < png.getWidth(); x++)
            for (int y = 0; y < png.getHeight(); y++)
                if (png.getPixel(x, y) == production)
                    bluePixels++;
        assertTrue("production bars drawn in the shared PNG", bluePixels > 200);
    }

    @Test
    public void monthAndYearChartsFollowTheArrowsAndTheDatePicker() {
        SiteInfoActivity site = openSite(12);
        GraphiqueSiteActivity month = chartFrom(site, R.id.mensualLayout, GraphiqueSiteActivity.class);
        touch(month.findViewById(R.id.buttonPrevious));
        waitLoaded(month);
        // Takes the first of the current month, steps back one month, and truncates again. This
        // gives the first day of the previous month, whose day count the month chart should match
        // with one bar per day.
        Date lastMonth = DateHelper.beginningOfTheMonth(DateHelper.addMonth(DateHelper.beginningOfTheMonth(new Date()), -1));
        assertEquals(DateHelper.numberOfDaysInMonth(lastMonth), bars(month));

        GraphiqueSiteActivity year = chartFrom(site, R.id.annualLayout, GraphiqueSiteActivity.class);
        touch(year.findViewById(R.id.textDate));
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Any day inside the chosen year works; after the positive button the year chart reloads
        // that year, which has 12 monthly bars.
        picker.updateDate(2024, Calendar.JUNE, 10);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button's handling is posted, so the looper is idled before waiting, letting
        // the new request start first.
        shadowOf(Looper.getMainLooper()).idle();
        waitLoaded(year);
        assertEquals(2024, DateHelper.getYear(year.getStart()));
        assertEquals(12, bars(year));
    }

    @Test
    public void yearChartDoesNotStepIntoTheFuture() {
        SiteInfoActivity site = openSite(12);
        GraphiqueSiteActivity year = chartFrom(site, R.id.annualLayout, GraphiqueSiteActivity.class);
        touch(year.findViewById(R.id.textDate));
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Jumps to the current year first, so that the next arrow would lead into a future year.
        // The start must stay in the current year.
        picker.updateDate(DateHelper.getYear(new Date()), Calendar.JANUARY, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        waitLoaded(year);
        touch(year.findViewById(R.id.buttonNext));
        assertEquals(DateHelper.getYear(new Date()), DateHelper.getYear(year.getStart()));
    }

    @Test
    public void siteWithoutAcquisitionShowsNoDataInsteadOfAChart() {
        SiteInfoActivity site = openSite(14);
        site.findViewById(R.id.dailyLayout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(site.getString(R.string.dialog_message), dialog.getMessage().toString());
        Intent next;
        // Drains every started intent and fails if any targets the site chart screen. Intents
        // without a component are not counted.
        while ((next = shadowOf(site).getNextStartedActivity()) != null)
            assertFalse(next.getComponent() != null && GraphiqueSiteActivity.class.getName().equals(next.getComponent().getClassName()));
    }

    @Test
    public void invertersPowersListsTheSiteInvertersFromTheServer() {
        SiteInfoActivity site = openSite(11);
        site.findViewById(R.id.co2Layout).performClick();
        InvertersPowers powers = open(site, InvertersPowers.class);
        ListView list = powers.findViewById(R.id.invertersList);
        // Site 11 is expected to have three inverters. The selection label must begin with that
        // count followed by the elements string.
        waitFor(() -> list.getAdapter().getCount() == 3);
        assertTrue(text(powers, R.id.elementsSelected).startsWith("3 " + powers.getString(R.string.elements)));
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < 3; i++)
            names.append(((s4e.pvsoft.model.entity.InverterEntity) list.getAdapter().getItem(i)).getName()).append(',');
        assertEquals("Onduleur 1,Onduleur 2,Onduleur 3,", names.toString());
    }

    @Test
    public void inverterDayChartShowsTheChosenInverter() {
        InvertersPowers powers = tapInverter(1);
        ListView list = powers.findViewById(R.id.invertersList);
        // The tapped row's name is read first because the inverter chart's label is that name, " :
        // " and the date.
        String name = ((s4e.pvsoft.model.entity.InverterEntity) list.getAdapter().getItem(1)).getName();
        // Tile 0, because tapping the row already started the inverter chart.
        GraphiqueInverterActivity chart = chartFrom(powers, 0, GraphiqueInverterActivity.class);
        touch(chart.findViewById(R.id.buttonPrevious));
        waitLoaded(chart);
        assertEquals(name + " : " + localDate(DateHelper.addDay(DateHelper.dateAt0h00(new Date()), -1)), text(chart, R.id.textDate));
        CombinedData data = chart.getmChart().getChart().getData();
        // Line data set 0 is the voltage and set 1 the power, and the power must have more than
        // three points.
        assertEquals(chart.getString(R.string.legend_voltage), data.getLineData().getDataSetByIndex(0).getLabel());
        assertEquals(chart.getString(R.string.legend_power), data.getLineData().getDataSetByIndex(1).getLabel());
        assertTrue(data.getLineData().getDataSetByIndex(1).getEntryCount() > 3);
    }

    @Test
    public void inverterDayChartOfAMonthsLastDayIsDrawn() {
        InvertersPowers powers = tapInverter(1);
        // The intent started by the row tap is reused, with only its date extra replaced by a
        // month's last day. The chart is then built directly from it.
        Intent start = nextStarted(powers);
        // its data runs to 00:00 of the next month's first day
        start.putExtra(powers.getString(R.string.serializable_date), new Date(125, Calendar.JANUARY, 31, 12, 0));
        GraphiqueInverterActivity chart = Robolectric.buildActivity(GraphiqueInverterActivity.class, start).setup().get();
        // No tile was tapped, so the helper waits here for both the end of the request and the
        // data.
        waitDrawn(chart);
        assertTrue(chart.getmChart().getChart().getData().getLineData().getDataSetByIndex(1).getEntryCount() > 3);
    }
}
