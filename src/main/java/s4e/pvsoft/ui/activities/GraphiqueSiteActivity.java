/*
 * Shows one site's chart for a day, month or year and lets the user move the period backward or
 * forward. The user can do this with the arrow buttons, a horizontal fling on the chart, or a date
 * picker opened from the date label. onCreate reads the site, the period type and the date from
 * the launching intent; start and end hold the period bounds. Each step method moves those bounds,
 * then refresh relabels the date and asks the GenericChart to load the matching data. The chart
 * reports each network request through onChartRequestStart and onChartRequestEnd, which track
 * pending requests and show a spinner while loading. Only start is saved across the rebuild done
 * on rotation.
 */
package s4e.pvsoft.ui.activities;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.android.volley.Request;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;

import java.util.ArrayList;
import java.util.Date;

import s4e.pvsoft.GenericChart;
import s4e.pvsoft.R;
import s4e.pvsoft.app.AppController;
import s4e.pvsoft.app.AppLog;
import s4e.pvsoft.client.dto.SiteDTO;
import s4e.pvsoft.tools.DateHelper;
import s4e.pvsoft.tools.FontAwesomeManager;
import s4e.pvsoft.tools.IconHelper;
import s4e.pvsoft.tools.TextDrawable;
import s4e.pvsoft.ui.fragments.DatePickerFragment;

/**
 * Activity graphique du site
 */
public class GraphiqueSiteActivity extends FragmentActivity implements OnChartGestureListener {

    /**
     * Time in milliseconds of the last touch on the next arrow that was acted on; null until then,
     * so the first touch always passes the 200 ms check.
     */
    private Long lastNextPush = null;
    /**
     * Same debounce timestamp, kept separately for the previous arrow.
     */
    private Long lastPreviousPush = null;

    /**
     * Owns the CombinedChart and loads its data; it gets the site and the view in onCreate, before
     * onResume calls any load method.
     */
    private GenericChart mChart;

    private Date start; // Date de début 0h00
    private Date end; // Date de fin 24h00
    private SiteDTO site;
    /**
     * Period kind, compared against the type_day, type_month and type_year string resources; a
     * value matching none of them makes the arrows, flings and loading do nothing.
     */
    private String type;

    private TextView nextDate;
    private TextView previousDate;

    /**
     * Requests reported as started and not yet finished, matched by identity; cancelling the
     * spinner clears the whole list.
     */
    private ArrayList<Request> arrayRequests = new ArrayList<Request>();

    /**
     * Holds only the dialog from the most recent onChartRequestStart; an earlier one is no longer
     * referenced once replaced.
     */
    private ProgressDialog progressDialog;
    /**
     * Stops a second date picker from stacking; this class only sets it back to false through
     * setDateChooserOpened.
     */
    private boolean dateChooserOpened = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_graphique_site);

        // Icone création
        nextDate = (TextView) findViewById(R.id.buttonNext);
        nextDate.setTypeface(FontAwesomeManager.getTypeface(getApplicationContext(), "fontawesome-webfont.ttf"));
        nextDate.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(final View v, MotionEvent event) {

                // Any touch event steps the period, whatever its action, if it comes more than 200
                // ms after the last accepted one. For example, events at 0, 150 and 260 ms step
                // twice, at 0 and 260. A rejected event returns false at once and skips the color
                // changes below.
                if (lastNextPush == null || ((System.currentTimeMillis() - lastNextPush) > 200)) // Test si l'événement du clic n'a pas été appelé plus de une fois dans les 0,2 secondes
                {
                    lastNextPush = System.currentTimeMillis();
                    if (type.equals(getString(R.string.type_day))) {
                        nextDay();
                    }
                    if (type.equals(getString(R.string.type_month))) {
                        nextMonth();
                    }
                    if (type.equals(getString(R.string.type_year))) {
                        nextYear();
                    }
                } else {
                    return false;
                }
                // A press darkens both arrows to a mostly opaque black, and a move starts a 500 ms
                // fade of both; returning false leaves the event to the view's other handling.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        IconHelper.fadeOutTextColor(previousDate, 500).start();
                        IconHelper.fadeOutTextColor(nextDate, 500).start();
                        break;
                    case MotionEvent.ACTION_DOWN:
                        previousDate.setTextColor(0xcc000000);
                        nextDate.setTextColor(0xcc000000);
                        break;
                }
                return false;
            }
        });

        // Icone création
        previousDate = (TextView) findViewById(R.id.buttonPrevious);
        previousDate.setTypeface(FontAwesomeManager.getTypeface(getApplicationContext(), "fontawesome-webfont.ttf"));
        previousDate.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(final View v, MotionEvent event) {
                // Mirrors the next arrow's debounce with its own timestamp, so quick presses on
                // both arrows are not throttled against each other.
                if (lastPreviousPush == null || ((System.currentTimeMillis() - lastPreviousPush) > 200)) // Test si l'événement du clic n'a pas été appelé plus de une fois dans les 0,2 secondes
                {
                    lastPreviousPush = System.currentTimeMillis();
                    if (type.equals(getString(R.string.type_day))) {
                        previousDay();
                    }
                    if (type.equals(getString(R.string.type_month))) {
                        previousMonth();
                    }
                    if (type.equals(getString(R.string.type_year))) {
                        previousYear();
                    }
                } else {
                    return false;
                }

                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        IconHelper.fadeOutTextColor(previousDate, 500).start();
                        IconHelper.fadeOutTextColor(nextDate, 500).start();
                        break;
                    case MotionEvent.ACTION_DOWN:
                        previousDate.setTextColor(0xcc000000);
                        nextDate.setTextColor(0xcc000000);
                        break;
                }
                return false;
            }

        });

        // Recherche du site dans les extras
        site = (SiteDTO) getIntent().getSerializableExtra(getString(R.string.serializable_site));
        type = getIntent().getStringExtra(getString(R.string.serializable_type));
        AppLog.i("test date", "" + getIntent().getSerializableExtra(getString(R.string.serializable_date)));
        // The chart always starts at 0h00 of the passed date, and end is 0h00 of the next day.
        start = DateHelper.dateAt0h00((Date) getIntent().getSerializableExtra(getString(R.string.serializable_date)));
        end = DateHelper.nextDay(start); // fin de la journée sélectionnée
        TextView dateTextView = (TextView) findViewById(R.id.textDate);
        dateTextView.setText(DateHelper.formatDateLocalised(start,
                                                            AppController.get().getAppContext().getCurrentLocale())); // affiche la date sous le titre du site.

        // Underlines the date to show it can be tapped for the picker.
        dateTextView.setPaintFlags(dateTextView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        getActionBar().setTitle(site.getFullName());

        ((TextView) findViewById(R.id.textDate)).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Runs on every touch event on the label, but the dateChooserOpened flag keeps a
                // single picker open.
                showDatePickerDialog();

                return false;
            }
        });

        mChart = new GenericChart(this); // Mise en place du graphique
        mChart.setSite(site);
        mChart.setChart((CombinedChart) findViewById(R.id.chart1));

        // Day charts use the irradiation legend and pass 2 as the last argument to setupChart;
        // month and year charts use the income legend and pass 1.
        if (type.equals(getString(R.string.type_day))) {
            mChart.setupChart("",
                              getString(R.string.legend_production),
                              getString(R.string.legend_irradiation),
                              2);
        }

        if (type.equals(getString(R.string.type_month)) || type.equals(getString(R.string.type_year))) {
            mChart.setupChart("",
                              getString(R.string.legend_production),
                              getString(R.string.legend_income),
                              1);
        }

        // Sends gestures on the chart to this activity, where only flings are acted on.
        mChart.getChart().setOnChartGestureListener(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) { // Changement de l'orientation
        super.onConfigurationChanged(newConfig);
        // Rebuilds the whole activity on rotation; onSaveInstanceState keeps start and
        // onRestoreInstanceState puts it back before onResume reloads.
        recreate();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading is done here rather than in onCreate, so data is fetched again each time the
        // activity returns to the front. After a restore, the fetch uses the restored dates.
        if (type.equals(getString(R.string.type_day))) {
            mChart.loadDayChart(); // Mise en place du graphique
        }
        if (type.equals(getString(R.string.type_month))) {
            mChart.loadMonthChart(); // Mise en place du graphique
        }
        if (type.equals(getString(R.string.type_year))) {
            mChart.loadYearChart(); // Mise en place du graphique
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Sauvegarde dans le Bundle de la date concernée par le graphique
        savedInstanceState.putSerializable(getString(R.string.serializable_start), start);
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Récupération de la date sauvegardée dans le Bundle
        setStart((Date) savedInstanceState.getSerializable(getString(R.string.serializable_start)));
        // Only start is saved, and end is rebuilt as 0h00 of the day after start whatever the
        // type. This runs after onCreate and before onResume, so the load in onResume uses the
        // restored dates.
        setEnd(DateHelper.nextDay(getStart()));
        TextView dateTextView = (TextView) findViewById(R.id.textDate);
        dateTextView.setText(DateHelper.formatDateLocalised(start,
                                                            AppController.get().getAppContext().getCurrentLocale())); // affiche la date sous le titre du site.
    }

    public void showDatePickerDialog() {
        // The flag is set before the fragment is shown, so a second touch arriving meanwhile
        // cannot open another picker.
        if (!dateChooserOpened) {
            dateChooserOpened = true;
            DatePickerFragment newFragment = new DatePickerFragment();
            newFragment.setFragmentActivity(this);
            newFragment.show(getSupportFragmentManager(), "datePicker");
        }

    }

    @Override
    public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {
        // A mostly horizontal fling steps the period. Rightward speeds strictly between 2000 and
        // 14000 go back, and leftward ones between -14000 and -2000 go forward. In both cases
        // velocityY must lie strictly between -1000 and 2000. For example, velocityX 5000 with
        // velocityY 300 steps back, while velocityX 1500 does nothing.
        if (2000 < velocityX && velocityX < 14000 && -1000 < velocityY && velocityY < 2000) {
            if (type.equals(getString(R.string.type_day))) {
                previousDay();
            }
            if (type.equals(getString(R.string.type_month))) {
                previousMonth();
            }
            if (type.equals(getString(R.string.type_year))) {
                previousYear();
            }
        }
        if (-14000 < velocityX && velocityX < -2000 && -1000 < velocityY && velocityY < 2000) {
            if (type.equals(getString(R.string.type_day))) {
                nextDay();
            }
            if (type.equals(getString(R.string.type_month))) {
                nextMonth();
            }
            if (type.equals(getString(R.string.type_year))) {
                nextYear();
            }
        }
    }

    /**
     * The other gestures are not used; these empty bodies only fill out OnChartGestureListener.
     */
    @Override
    public void onChartLongPressed(MotionEvent me) {
    }

    @Override
    public void onChartDoubleTapped(MotionEvent me) {
    }

    @Override
    public void onChartSingleTapped(MotionEvent me) {
    }

    @Override
    public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
    }

    @Override
    public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
    }

    @Override
    public void onChartScale(MotionEvent me, float scaleX, float scaleY) {
    }

    @Override
    public void onChartTranslate(MotionEvent me, float dX, float dY) {
    }

    public void nextDay() {
        AppLog.i("change date", "---------------------------------Jour suivant");

        // test si letemps n'est pas dans le futur
        if (DateHelper.getTimeDiff(DateHelper.addDay(getStart(), 1), DateHelper.dateAt0h00(new Date()))[0].intValue() > 0) {
            // When the first value from getTimeDiff, between the day after start and today at
            // 0h00, is positive, the step is refused and only logged; the period and chart stay as
            // they are.
            AppLog.i("date limite", "Aujourd'hui");
        } else {
            // Both bounds move one day ahead, so start at the 9th 0h00 and end at the 10th 0h00
            // become the 10th and the 11th.
            setEnd(DateHelper.addDay(getEnd(), 1));
            setStart(DateHelper.addDay(getStart(), 1));
            refresh();
        }
    }

    public void previousDay() {
        AppLog.i("change date", "---------------------------------Jour précédent");
        // end must take the old start before start is moved, so the new period ends where the
        // previous one began; start at the 10th and end at the 11th become the 9th and the 10th.
        setEnd(getStart());
        setStart(DateHelper.addDay(getStart(), -1));
        refresh();
    }

    public void nextMonth() {
        AppLog.i("change date", "---------------------------------Mois suivant");

        // test si letemps n'est pas dans le futur
        if (DateHelper.getTimeDiff(DateHelper.beginningOfTheMonth(DateHelper.addMonth(getStart(), 1)),
                                   DateHelper.beginningOfTheMonth(new Date()))[0].intValue() > 0) {
            // The check compares the first day of the month after start with the first day of the
            // current month, so the day within the month does not affect it; a positive first
            // value refuses the step.
            AppLog.i("date limite", "Ce mois-ci");
        } else {
            // Both bounds move one month ahead when the check allows it.
            setEnd(DateHelper.addMonth(getEnd(), 1));
            setStart(DateHelper.addMonth(getStart(), 1));
            refresh();
        }
    }

    public void previousMonth() {
        AppLog.i("change date", "---------------------------------Mois précédent");
        // As in previousDay, end takes the old start before start goes back one month.
        setEnd(getStart());
        setStart(DateHelper.addMonth(getStart(), -1));
        // The next arrow is made visible again here; no other method in this class changes its
        // visibility.
        findViewById(R.id.buttonNext).setVisibility(View.VISIBLE);
        refresh();
    }

    public void nextYear() {
        AppLog.i("change date", "---------------------------------Année suivante");

        // test si letemps n'est pas dans le futur
        if (DateHelper.getTimeDiff(DateHelper.beginningOfTheYear(DateHelper.addYear(getStart(), 1)), DateHelper.beginningOfTheYear(new Date()))[0].intValue() > 0) {
            // The check uses year beginnings, so the month and day of start do not affect whether
            // the step is refused.
            AppLog.i("date limite", "Cette année");
        } else {
            setEnd(DateHelper.addYear(getEnd(), 1));
            setStart(DateHelper.addYear(getStart(), 1));
            refresh();
        }
    }

    public void previousYear() {
        AppLog.i("change date", "---------------------------------Année précédente");
        // end takes the old start, then start goes back one year.
        setEnd(getStart());
        setStart(DateHelper.addYear(getStart(), -1));
        refresh();
    }

    /**
     * Actualise l'affichage de la date
     * et charge les nouvelles données
     */
    public void refresh() {
        TextView dateTextView = (TextView) findViewById(R.id.textDate);
        // Only start is shown, formatted with the app's current locale.
        dateTextView.setText(DateHelper.formatDateLocalised(start, AppController.get().getAppContext().getCurrentLocale())); // affiche la date sous le titre du site.
        // Shared load path for all step methods, matching onResume; at most one of the three
        // checks can match.
        if (type.equals(getString(R.string.type_day))) {
            mChart.loadDayChart(); // Mise en place du graphique
        }
        if (type.equals(getString(R.string.type_month))) {
            mChart.loadMonthChart(); // Mise en place du graphique
        }
        if (type.equals(getString(R.string.type_year))) {
            mChart.loadYearChart(); // Mise en place du graphique
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        TextDrawable iconShare = IconHelper.createIcon(getApplicationContext(), getResources().getText(R.string.icon_share));
        // Tints the share glyph white with SRC_IN so only its shape is colored.
        iconShare.setColorFilter(0xffffffff, PorterDuff.Mode.SRC_IN);
        // Group 0, order 100, always shown in the action bar.
        menu.add(0,
                 R.id.menu_item_share,
                 100,
                 R.string.share).setIcon(iconShare).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        // Enables the up arrow, which onOptionsItemSelected handles as a back press.
        getActionBar().setDisplayHomeAsUpEnabled(true);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.menu_item_share:
                // Sharing is left entirely to GenericChart.updateShareIntent.
                getmChart().updateShareIntent();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    public void onChartRequestEnd(Request request) {
        // Removes list entries that are the same object as the finished request; equals is not
        // used.
        if (arrayRequests != null) {
            for (int i = 0; i < arrayRequests.size(); i++) {
                if (arrayRequests.get(i) == request) {
                    arrayRequests.remove(i);
                }
            }
        }

        // Dismisses only the latest dialog, even if other requests are still listed as pending.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        // The arrows fade over 1000 ms once a request ends, longer than the 500 ms fade on touch
        // moves.
        IconHelper.fadeOutTextColor(previousDate, 1000).start();

        IconHelper.fadeOutTextColor(nextDate, 1000).start();
    }

    public void onChartRequestStart(Request request) {

        // Null or already cancelled requests are ignored: no spinner is shown and nothing is
        // tracked.
        if ((request != null) && (!request.isCanceled())) {
            progressDialog = new ProgressDialog(this, R.style.LoadingSpinner);
            // The user can cancel the dialog; its listener only clears the pending list, and the
            // requests themselves are left alone.
            progressDialog.setCancelable(true);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.show();

            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface arg0) {
                    arrayRequests.clear();
                }
            });

            // Added after the dialog is shown, so a request is tracked only when a spinner was
            // created for it.
            arrayRequests.add(request);
        }

    }

    /**
     * @return end
     */
    public Date getEnd() {
        // The step methods read the bounds through getStart and getEnd rather than the fields.
        return end;
    }

    /**
     * @return lastNextPush
     */
    public Long getLastNextPush() {
        return lastNextPush;
    }

    /**
     * @return lastPreviousPush
     */
    public Long getLastPreviousPush() {
        return lastPreviousPush;
    }

    /**
     * @return nextDate
     */
    public TextView getNextDate() {
        return nextDate;
    }

    /**
     * @return previousDate
     */
    public TextView getPreviousDate() {
        return previousDate;
    }

    /**
     * @return site
     */
    public SiteDTO getSite() {
        return site;
    }

    /**
     * @return start
     */
    public Date getStart() {
        return start;
    }

    /**
     * @return type
     */
    public String getType() {
        return type;
    }

    /**
     * @return mChart
     */
    public GenericChart getmChart() {
        return mChart;
    }

    /**
     * @param end à définir end
     */
    public void setEnd(Date end) {
        this.end = end;
    }

    /**
     * @param lastNextPush à définir lastNextPush
     */
    public void setLastNextPush(Long lastNextPush) {
        this.lastNextPush = lastNextPush;
    }

    /**
     * @param lastPreviousPush à définir lastPreviousPush
     */
    public void setLastPreviousPush(Long lastPreviousPush) {
        this.lastPreviousPush = lastPreviousPush;
    }

    /**
     * @param nextDate à définir nextDate
     */
    public void setNextDate(TextView nextDate) {
        this.nextDate = nextDate;
    }

    /**
     * @param previousDate à définir previousDate
     */
    public void setPreviousDate(TextView previousDate) {
        this.previousDate = previousDate;
    }

    /**
     * @param site à définir site
     */
    public void setSite(SiteDTO site) {
        this.site = site;
    }

    /**
     * @param start à définir start
     */
    public void setStart(Date start) {
        // Stores the given Date reference as is; every caller in this class passes a value
        // produced by DateHelper or read from the saved Bundle.
        this.start = start;
    }

    /**
     * @param type à définir type
     */
    public void setType(String type) {
        this.type = type;
    }

    /**
     * @param mChart à définir mChart
     */
    public void setmChart(GenericChart mChart) {
        this.mChart = mChart;
    }

    /**
     * @param dateChooserOpened à définir dateChooserOpened
     */
    public void setDateChooserOpened(boolean dateChooserOpened) {
        // Lets code outside this class mark the picker as closed, so showDatePickerDialog can open
        // it again.
        this.dateChooserOpened = dateChooserOpened;
    }

}
