/*
 * Shows a chart for a single inverter over a period that starts on a chosen date, reusing the
 * navigation and date state inherited from GraphiqueSiteActivity. The launching intent supplies
 * the site, the inverter id and name, the period type and the date. The start is that date at
 * 00:00, and the end is one day later. The previous and next arrows step the period by day, month
 * or year according to the type. refresh relabels the date text after the parent's refresh so the
 * label follows each change.
 */
package s4e.pvsoft.ui.activities;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.charts.CombinedChart;

import java.util.Date;

import s4e.pvsoft.InverterGenericChart;
import s4e.pvsoft.R;
import s4e.pvsoft.app.AppController;
import s4e.pvsoft.app.AppLog;
import s4e.pvsoft.client.dto.SiteDTO;
import s4e.pvsoft.tools.DateHelper;
import s4e.pvsoft.tools.FontAwesomeManager;
import s4e.pvsoft.tools.IconHelper;

public class GraphiqueInverterActivity extends GraphiqueSiteActivity {

	/**
	 * The id is handed to the InverterGenericChart so it plots this inverter. The name prefixes
	 * the date label in both onCreate and refresh.
	 */
	private String inverterId;
	private String inverterName;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_graphique_site);

		setNextDate((TextView) findViewById(R.id.buttonNext));

		getNextDate().setTypeface(
				FontAwesomeManager.getTypeface(getApplicationContext(),
						"fontawesome-webfont.ttf"));

		getNextDate().setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(final View v, MotionEvent event) {

				// Throttles the arrow: an event less than 200 ms after the last accepted one is
				// ignored. For example, with an accept at t=1000, an event at 1150 is ignored and
				// one at 1250 is accepted. Any accepted event, whatever its action, steps the
				// period.
				if (getLastNextPush() == null
						|| System.currentTimeMillis() - getLastNextPush() > 200) {

					setLastNextPush(System.currentTimeMillis());

					// A type matching none of the three keys steps nothing but still updates the
					// arrow colours.
					if (getType().equals(getString(R.string.type_day))) {
						nextDay();
					}
					if (getType().equals(getString(R.string.type_month))) {
						nextMonth();
					}
					if (getType().equals(getString(R.string.type_year))) {
						nextYear();
					}

					// ACTION_DOWN sets both arrows to black with alpha 0xCC. ACTION_MOVE starts a
					// 500 ms fade-out on both.
					switch (event.getAction()) {
						case MotionEvent.ACTION_DOWN:
							getPreviousDate().setTextColor(0xCC000000);
							getNextDate().setTextColor(0xCC000000);
							break;
						case MotionEvent.ACTION_MOVE:

							IconHelper.fadeOutTextColor(getPreviousDate(), 500)
									.start();
							IconHelper.fadeOutTextColor(getNextDate(), 500)
									.start();

							break;
					}

				}
				// Returning false leaves the event unconsumed, so the view's own handling still
				// runs.
				return false;
			}

		});
		setPreviousDate((TextView) findViewById(R.id.buttonPrevious));

		getPreviousDate().setTypeface(
				FontAwesomeManager.getTypeface(getApplicationContext(),
						"fontawesome-webfont.ttf"));

		getPreviousDate().setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(final View v, MotionEvent event) {

				// Uses its own timestamp, so the previous and next arrows are throttled
				// independently of each other.
				if (getLastPreviousPush() == null
						|| System.currentTimeMillis() - getLastPreviousPush() > 200) {

					setLastPreviousPush(System.currentTimeMillis());

					if (getType().equals(getString(R.string.type_day))) {
						previousDay();
					}
					if (getType().equals(getString(R.string.type_month))) {
						previousMonth();
					}
					if (getType().equals(getString(R.string.type_year))) {
						previousYear();
					}

					switch (event.getAction()) {
						case MotionEvent.ACTION_DOWN:
							getPreviousDate().setTextColor(0xCC000000);
							getNextDate().setTextColor(0xCC000000);
							break;
						case MotionEvent.ACTION_MOVE:

							IconHelper.fadeOutTextColor(getPreviousDate(), 500)
									.start();
							IconHelper.fadeOutTextColor(getNextDate(), 500)
									.start();

							break;
					}

				}
				return false;
			}

		});

		// This screen expects a full SiteDTO under the site key, not the SiteLightDTO that
		// CommandActivity reads.
		setSite((SiteDTO) getIntent().getSerializableExtra(
				getString(R.string.serializable_site)));

		inverterId = getIntent().getStringExtra("inverterId");
		inverterName = getIntent().getStringExtra("inverterName");

		setType(getIntent().getStringExtra(
				getString(R.string.serializable_type)));

		AppLog.i("test date", getIntent().getSerializableExtra(
				getString(R.string.serializable_date)) + "");

		// The period runs from 00:00 of the passed date to 00:00 of the next day. For example, 14:30
		// on a day gives 00:00 that day up to 00:00 the next.
		setStart(DateHelper.dateAt0h00((Date) getIntent().getSerializableExtra(
				getString(R.string.serializable_date))));

		setEnd(DateHelper.nextDay(getStart()));

		TextView textDate = (TextView) findViewById(R.id.textDate);

		// The label reads "name : date", with the start date formatted in the app's current
		// locale.
		textDate.setText(inverterName + " : "
				+ DateHelper.formatDateLocalised(getStart(), AppController.get().getAppContext().getCurrentLocale()));

		// The underline marks the label as tappable, and touching it opens the date picker set up
		// below.
		textDate.setPaintFlags(textDate.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

		getActionBar().setTitle(getSite().getFullName());

		((TextView) findViewById(R.id.textDate))
				.setOnTouchListener(new View.OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent arg1) {
						showDatePickerDialog();
						return false;
					}
				});

		// The chart gets its site and inverter id before it is bound to the CombinedChart view.
		// The cast is needed because setInverterId belongs to InverterGenericChart.
		setmChart(new InverterGenericChart(this));

		getmChart().setSite(getSite());

		((InverterGenericChart) getmChart()).setInverterId(inverterId);

		getmChart().setChart(
				(CombinedChart) findViewById(R.id.chart1));

		// Only the day type sets up the chart here, with voltage and intensity legends. Month and
		// year types get no setupChart call in this method.
		if (getType().equals(getString(R.string.type_day))) {
			getmChart().setupChart("", getString(R.string.legend_voltage),
					getString(R.string.legend_intensity), 2);

		}

		// Registering this activity as the gesture listener means chart gestures are handled by
		// this class or its parent.
		getmChart().getChart().setOnChartGestureListener(this);

	}

	@Override
	public void refresh() {
		// The parent refresh runs first, so the label below is built from the start it has just
		// updated.
		super.refresh();

		TextView textDate = (TextView) findViewById(R.id.textDate);

		textDate.setText(inverterName + " : "
				+ DateHelper.formatDateLocalised(getStart(), AppController.get().getAppContext().getCurrentLocale()));

	}

}
