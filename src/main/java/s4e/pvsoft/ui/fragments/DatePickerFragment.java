/*
 * Date picker dialog that sets the start of the chart range in GraphiqueSiteActivity. The caller
 * must hand over the activity through setFragmentActivity; without it, the picker opens on today
 * and a chosen date changes nothing. When a date is chosen, it shows the localized date in the
 * activity's textDate view and sets the start to that day at midnight. It then derives the end
 * from the activity's type (day, month or year) and reloads the matching chart. Setting a date,
 * cancelling and onStop each clear the activity's date-chooser-opened flag.
 */
package s4e.pvsoft.ui.fragments;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import s4e.pvsoft.R;
import s4e.pvsoft.app.AppController;
import s4e.pvsoft.tools.DateHelper;
import s4e.pvsoft.ui.activities.GraphiqueSiteActivity;

/**
 * Class DatePickerFragment to manage date choice.
 *
 */
public class DatePickerFragment extends DialogFragment
        implements DatePickerDialog.OnDateSetListener {

    /**
     * Typed as the concrete activity so its range setters, type and chart are reachable; it stays
     * null until setFragmentActivity is called.
     */
    private GraphiqueSiteActivity fragmentActivity;

    @Override
    public void onStop() {
        // Clearing the flag on stop also covers dialog closes that neither cancel nor set a date.
        if (fragmentActivity != null) {
            fragmentActivity.setDateChooserOpened(false);
        }
        super.onStop();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the start date, or else the current date, as the default date in the picker
        Date date;
        if (fragmentActivity == null) {
            date = new Date();
        } else {
            date = fragmentActivity.getStart();
        }

        // getStart may itself return null, so today is the fallback in that case too.
        if (date == null) {
            date = new Date();
        }

        DateHelper dateHelper = new DateHelper();
        int year = dateHelper.getYear(date);
        int month = dateHelper.getMonth(date);
        // DatePickerDialog takes a zero-based month (0 is January), and the month from DateHelper
        // is passed to it unchanged.
        int day = dateHelper.getDay(date);
        // Create a new instance of DatePickerDialog and return it
        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), this, year, month, day);
        datePickerDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (fragmentActivity != null) {
                    fragmentActivity.setDateChooserOpened(false);
                }
            }
        });
        // Capping at the current time prevents any future day from being picked.
        datePickerDialog.getDatePicker().setMaxDate(new Date().getTime());
        return datePickerDialog;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        if (fragmentActivity == null) {
            return;
        }
        fragmentActivity.setDateChooserOpened(false);
        // The range and chart are updated only while the picker view is shown; otherwise only the
        // flag is cleared.
        if (view.isShown()) {
            Calendar cal = GregorianCalendar.getInstance();
            // Hours, minutes and seconds are zeroed, but milliseconds keep the value they had when
            // getInstance was called.
            cal.set(year, month, day, 0, 0, 0);
            TextView text = (TextView) fragmentActivity.findViewById(R.id.textDate);
            text.setText(
                    DateHelper.formatDateLocalised(cal.getTime(),
                            AppController.get().getAppContext().getCurrentLocale()));
            fragmentActivity.setStart(cal.getTime());

            // A day range ends 23 hours after the start, at 23:00 of the same day; month and year
            // ranges add one unit. If no type matches, the start and text still change but no
            // chart reloads.
            if (fragmentActivity.getType().equals(getString(R.string.type_day))) {
                fragmentActivity.setEnd(DateHelper.addHour(cal.getTime(), 23));
                fragmentActivity.getmChart().loadDayChart();
            }
            if (fragmentActivity.getType().equals(getString(R.string.type_month))) {
                fragmentActivity.setEnd(DateHelper.addMonth(cal.getTime(), 1));
                fragmentActivity.getmChart().loadMonthChart();
            }
            if (fragmentActivity.getType().equals(getString(R.string.type_year))) {
                fragmentActivity.setEnd(DateHelper.addYear(cal.getTime(), 1));
                fragmentActivity.getmChart().loadYearChart();
            }
        }
    }

    public FragmentActivity getFragmentActivity() {
        return fragmentActivity;
    }

    public void setFragmentActivity(GraphiqueSiteActivity mActivity) {
        this.fragmentActivity = mActivity;
    }
}
