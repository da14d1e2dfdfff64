/*
 * Converts between Date, epoch milliseconds and locale-formatted text, measures the gap between
 * two instants, moves dates by calendar fields, and connects Android date and time picker dialogs
 * to EditText fields. Formatting and parsing give Locale.FRANCE fixed day-first 24-hour patterns.
 * The parsers read the locale from AppController, so text written by setDatePickerEditText reads
 * back with toLong, and text from setDateHourMinutePickerEditText reads back with toLongFull.
 * Calendar methods use the default time zone. addDay, addHour and the difference methods count
 * fixed millisecond spans instead. The class holds no state beyond its constants.
 */
package s4e.pvsoft.tools;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TimePicker;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

import s4e.pvsoft.R;
import s4e.pvsoft.app.AppContext;
import s4e.pvsoft.app.AppController;
import s4e.pvsoft.app.AppLog;

public class DateHelper {

	private static final long MS_PER_SECOND = 1000;

	private static final long MS_PER_MINUTE = MS_PER_SECOND * 60;
	private static final long MS_PER_HOUR = MS_PER_MINUTE * 60;
	/**
	 * A day is a fixed 86,400,000 ms here, so every use of this constant ignores daylight-saving
	 * days of 23 or 25 hours.
	 */
	private static final long MS_PER_DAY = MS_PER_HOUR * 24;

	/**
	 * Returns 0 when either date is null, which is the same result as two equal dates.
	 */
	public static double getHourDelai(Date dateRef, Date dateMesure) {
		return ((dateRef != null) && (dateMesure != null)) ? getHourDelai(
				dateRef.getTime(), dateMesure.getTime()) : 0;
	}

	/**
	 * Splits the gap into whole days and a remainder, then returns days*24 plus the remainder in
	 * fractional hours, passed to NumberTools.round with 2. For example, 95,400,000 ms gives 1 day
	 * with 9,000,000 ms left, so 24 + 2.5 = 26.5. A negative gap gives negative hours, because
	 * long division truncates toward zero.
	 */
	public static double getHourDelai(Long dateRef, Long dateMesure) {
		if ((dateRef != null) && (dateMesure != null)) {
			Long a = dateMesure - dateRef;

			Long dayDif = a / MS_PER_DAY;
			a = a - (dayDif * MS_PER_DAY);

			Double res = (dayDif * 24) + ((double) a / MS_PER_HOUR);
			res = NumberTools.round(res, 2);
			return res;
		}
		return 0;
	}

	/**
	 * Returns {days, hours, minutes} in that order, with each part truncated. For example,
	 * 95,400,000 ms gives {1, 2, 30}. On a negative gap the remainder is negative, so both guards
	 * skip and only whole days are reported, which is 0 for less than a day. Null input gives {0,
	 * 0, 0}.
	 */
	public static long[] getDayHourMinuteDelai(Date dateRef, Date dateMesure) {

		long day = 0, hour = 0, minute = 0;

		if ((dateRef != null) && (dateMesure != null)) {

			Long a = dateMesure.getTime() - dateRef.getTime();

			day = a / MS_PER_DAY;
			a = a - (day * MS_PER_DAY);

			if (a > 0) {
				hour = a / MS_PER_HOUR;
			}

			a = a - (hour * MS_PER_HOUR);
			if (a > 0) {
				minute = a / MS_PER_MINUTE;
			}
		}

		long[] results = new long[3];
		results[0] = day;
		results[1] = hour;
		results[2] = minute;

		return results;
	}

	public static Long getCurrentTimeLong() {
		return java.util.Calendar.getInstance().getTime().getTime();
	}

	/**
	 * Uses the locale's SHORT date style, with no time of day.
	 */
	public static String formatDateLocalised(Date date, Locale locale) {
		return DateFormat.getDateInstance(DateFormat.SHORT, locale).format(date);
	}

	/**
	 * Only exactly Locale.FRANCE gets day first, because Locale.equals also compares the country.
	 * Other French locales get month first.
	 */
	public static String formatDateYearlessLocalised(Date date, Locale locale) {
		if (!locale.equals(Locale.FRANCE)) {
			return new SimpleDateFormat("MM/dd", locale).format(date);
		} else {
			return new SimpleDateFormat("dd/MM", locale).format(date);
		}
	}

	/**
	 * The SHORT date-time style elsewhere, and a fixed 24-hour day-first pattern for France.
	 * toLongFull and toLongFromHourMinuteSecond parse with the same choice.
	 */
	public static String formatDateHourMinuteLocalised(Date date, Locale locale) {
		DateFormat format = DateFormat.getDateTimeInstance(DateFormat.SHORT,
				DateFormat.SHORT, locale);
		if (!locale.equals(Locale.FRANCE)) {
			return format.format(date);
		} else {
			return new SimpleDateFormat("dd/MM/yyyy HH:mm", locale)
					.format(date);
		}
	}

	public static String formatHourMinuteLocalised(Date date, Locale locale) {
		DateFormat format = DateFormat.getTimeInstance(DateFormat.SHORT, locale);
		if (!locale.equals(Locale.FRANCE)) {
			return format.format(date);
		} else {
			return new SimpleDateFormat("HH:mm", locale).format(date);
		}
	}

	/**
	 * Compares year, month and day of month with the deprecated Date getters, so the result
	 * depends on the default time zone. Null on either side gives false.
	 */
	public static boolean sameday(Date date1, Date date2) {
		return (date1 != null
				&& date2 != null
				&& date1.getYear() == date2.getYear()
				&& date1.getMonth() == date2.getMonth() && date1.getDate() == date2
					.getDate());
	}

	public static boolean sameyear(Date date1, Date date2) {
		return (date1 != null && date2 != null && date1.getYear() == date2
				.getYear());
	}

	/**
	 * Adds fixed 24-hour spans, so across a daylight-saving change the wall-clock time moves by an
	 * hour, unlike nextDay. The int is widened to long before multiplying.
	 */
	public static Date addDay(Date date, int day) {
		return new Date(date.getTime() + (day * DateHelper.MS_PER_DAY));
	}

	/**
	 * The same wall-clock time on the next calendar day, so a midnight gives the next midnight,
	 * also across a daylight-saving change.
	 */
	public static Date nextDay(Date date) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		cal.add(Calendar.DAY_OF_MONTH, 1);
		return cal.getTime();
	}

	public static Date addHour(Date date, int hour) {
		return new Date(date.getTime() + (hour * DateHelper.MS_PER_HOUR));
	}

	/**
	 * Uses the default time zone and locale. getYear, getMonth and getDay all read through this,
	 * and getMonth is 0-based.
	 */
	public static Calendar dateToCalendar(Date date) {
		new GregorianCalendar();
		Calendar cal = GregorianCalendar.getInstance();
		cal.setTime(date);
		return cal;
	}

	public static int getYear(Date date) {
		return dateToCalendar(date).get(Calendar.YEAR);
	}

	public static int getMonth(Date date) {
		return dateToCalendar(date).get(Calendar.MONTH);
	}

	public static int getDay(Date date) {
		return dateToCalendar(date).get(Calendar.DAY_OF_MONTH);
	}

	/**
	 * Sets the calendar to the given day and asks for the actual maximum day of that month.
	 * February of a leap year gives 29.
	 */
	public static int numberOfDaysInMonth(Date date) {
		new GregorianCalendar();
		Calendar cal = GregorianCalendar.getInstance();
		cal.set(getYear(date), getMonth(date), getDay(date));
		return cal.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	/**
	 * Local midnight of the same day, with milliseconds cleared as well.
	 */
	public static Date dateAt0h00(Date date) {
		new GregorianCalendar();
		Calendar cal = GregorianCalendar.getInstance();
		cal.set(getYear(date), getMonth(date), getDay(date), 0, 0, 0);
		cal.set(Calendar.MILLISECOND, 0);
		return cal.getTime();
	}

	public static Date beginningOfTheMonth(Date date) {
		new GregorianCalendar();
		Calendar cal = GregorianCalendar.getInstance();
		// The first day of the month at 00:00:00.000 local time.
		cal.set(getYear(date), getMonth(date), 1, 0, 0, 0);
		cal.set(Calendar.MILLISECOND, 0);
		return cal.getTime();
	}

	/**
	 * Only year, month and day are set, so the time of day comes from the moment of the call, not
	 * from the input. Month overflow rolls into the year. A day past the new month's end rolls
	 * forward: day 31 plus one month lands in the following month when that month is shorter.
	 */
	public static Date addMonth(Date date, int add) {
		new GregorianCalendar();
		Calendar cal = GregorianCalendar.getInstance();
		cal.set(getYear(date), getMonth(date) + add, getDay(date));
		return cal.getTime();
	}

	public static Date beginningOfTheYear(Date date) {
		new GregorianCalendar();
		Calendar cal = GregorianCalendar.getInstance();
		// January 1 at 00:00:00. MILLISECOND is not reset, so it keeps the value from the moment
		// the calendar was created.
		cal.set(getYear(date), 0, 1, 0, 0, 0);
		return cal.getTime();
	}

	/**
	 * As with addMonth, the time of day comes from now. A 29th of February plus one year rolls to
	 * March 1.
	 */
	public static Date addYear(Date date, int add) {
		new GregorianCalendar();
		Calendar cal = GregorianCalendar.getInstance();
		cal.set(getYear(date) + add, getMonth(date), getDay(date));
		return cal.getTime();
	}

	/**
	 * Shows only the time for a date that is today, only day and month within the current year,
	 * and the short date otherwise.
	 */
	public static String formatShorter(Date date, Locale l) {
		Date now = new Date();

		if (sameday(date, now)) {
			return formatHourMinuteLocalised(date, l);
		} else if (sameyear(date, now)) {
			return formatDateYearlessLocalised(date, l);
		} else {
			return formatDateLocalised(date, l);
		}
	}

	/**
	 * Yesterday and the day before are found by subtracting fixed 24-hour spans from now, then
	 * compared by calendar day. Anything older, or in the future past today, gets the full date
	 * and time.
	 */
	public static String getRelativeTimeLocalised(Context ctx, Date date,
			Locale l) {
		Date now = new Date();
		Date yesterday = DateHelper.addDay(now, -1);
		Date beforeYesterday = DateHelper.addDay(now, -2);

		if (sameday(date, now)) {
			return formatHourMinuteLocalised(date, l);
		} else if (sameday(date, yesterday)) {
			return ctx.getString(R.string.yesterday) + " "
					+ formatHourMinuteLocalised(date, l);
		} else if (sameday(date, beforeYesterday)) {
			return ctx.getString(R.string.before_yesterday) + " "
					+ formatHourMinuteLocalised(date, l);
		} else {
			return formatDateHourMinuteLocalised(date, l);
		}
	}

	public static String getRelativeTimeLocalised(Context ctx, Long dateLong,
			Locale l) {

		return DateHelper.getRelativeTimeLocalised(ctx, new Date(dateLong), l);
	}

	/**
	 * Splits the remaining time into days, hours within the day and minutes within the hour. For
	 * example, 90,060,000 ms gives 1501 % 60 = 1 minute, 25 % 24 = 1 hour and 1 day, so all three
	 * parts are printed. A past or current deadline returns null. Under a minute left, every part
	 * is 0, no branch sets the message, and null is returned too.
	 */
	public static String getTimeRemaining(Context ctx, Date date) {

		String message = null;
		Date now = new Date();

		long diff = date.getTime() - now.getTime();

		// A past deadline is clamped to zero so that the branches below see no negative parts.
		if (diff < 0) {
			diff = 0;
		}

		long diffMinutes = (diff / (60 * 1000)) % 60;
		long diffHoursRemaining = (diff / (60 * 60 * 1000)) % 24;
		long diffDays = (diff / (24 * 60 * 60 * 1000));

		// The non-short-circuit & is used here, but all operands are plain comparisons, so the
		// result is the same as &&.
		if ((diffDays != 0) & (diffHoursRemaining != 0) & (diffMinutes != 0)) {
			message = diffDays + " " + ctx.getString(R.string.days) + " "
					+ diffHoursRemaining + " " + ctx.getString(R.string.hours)
					+ " " + ctx.getString(R.string.and) + " " + diffMinutes
					+ " " + ctx.getString(R.string.minutes);
		} else if (diff == 0) {
			return null;
		} else {
			// Under a day: prints hours and minutes, only minutes, or only hours, leaving out
			// whichever part is zero.
			if (diffDays == 0) {
				if (diffHoursRemaining != 0 & diffMinutes != 0) {
					message = diffHoursRemaining + " "
							+ ctx.getString(R.string.hours) + " "
							+ ctx.getString(R.string.and) + " " + diffMinutes
							+ " " + ctx.getString(R.string.minutes);
				} else if (diffHoursRemaining == 0 & diffMinutes != 0) {
					message = diffMinutes + " "
							+ ctx.getString(R.string.minutes);
				} else if (diffHoursRemaining != 0 & diffMinutes == 0) {
					message = diffHoursRemaining + " "
							+ ctx.getString(R.string.hours);
				}
			} else {
				// Whole days with no hours: prints days and minutes, or only days.
				if (diffHoursRemaining == 0) {
					if (diffDays != 0 & diffMinutes != 0) {
						message = diffDays + " " + ctx.getString(R.string.days)
								+ " " + ctx.getString(R.string.and) + " "
								+ diffMinutes + " "
								+ ctx.getString(R.string.minutes);
					} else if (diffDays == 0 & diffMinutes != 0) {
						message = diffMinutes + " "
								+ ctx.getString(R.string.minutes);
					} else if (diffDays != 0 & diffMinutes == 0) {
						message = diffDays + " " + ctx.getString(R.string.days);
					}
				} else {
					// Days and hours with no minutes: prints days and hours.
					if (diffMinutes == 0) {
						if (diffDays != 0 & diffHoursRemaining != 0) {
							message = diffDays + " "
									+ ctx.getString(R.string.days) + " "
									+ ctx.getString(R.string.and) + " "
									+ diffHoursRemaining + " "
									+ ctx.getString(R.string.hours);
						} else if (diffDays == 0 & diffHoursRemaining != 0) {
							message = diffHoursRemaining + " "
									+ ctx.getString(R.string.hours);
						} else if (diffDays != 0 & diffHoursRemaining == 0) {
							message = diffDays + " "
									+ ctx.getString(R.string.days);
						}
					}
				}
			}
		}
		return message;
	}

	/**
	 * A strict comparison, so equal instants give false.
	 */
	public static boolean isAfter(Date d1, Date d2) {
		return d1.getTime() > d2.getTime();
	}

	/**
	 * Returns {hours, minutes} of date1 minus date2, truncated to whole minutes. 150 minutes gives
	 * {2, 30}. The cast applies to diff before the division by 60. A negative gap gives negative
	 * parts.
	 */
	public static Integer[] getTimeDiff(Date date1, Date date2) {
		long diff = date1.getTime() - date2.getTime();
		diff = diff / (1000 * 60);
		int heure = (int) diff / 60;
		int minute = (int) (diff % 60);
		return new Integer[] { heure, minute };
	}

	public static String formatNew(Date d) {
		// Uses the default locale and the DEFAULT (medium) date style.
		return DateFormat.getDateInstance().format(d);
	}

	/**
	 * Delegates, so the result can be null under the same conditions as getTimeRemaining.
	 */
	public static CharSequence getRemainingTime(Context context, Date dateLimit) {
		return DateHelper.getTimeRemaining(context, dateLimit);
	}

	/**
	 * One Calendar is shared by the listener and the click handler. Reopening the dialog therefore
	 * starts on the last picked date, and the time of day from dateTime, or from now when it is
	 * null, is kept.
	 */
	public static void setDatePickerEditText(Context context, Long dateTime,
			final EditText editText) {

		final Calendar myCalendar = Calendar.getInstance();
		myCalendar.setTimeInMillis(dateTime == null ? DateHelper
				.getCurrentTimeLong() : dateTime);

		final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {

				myCalendar.set(Calendar.YEAR, year);
				myCalendar.set(Calendar.MONTH, monthOfYear);
				myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

				editText.setText(formatDateLocalised(
						myCalendar.getTime(),
						AppController.get().getAppContext()
								.getCurrentLocale()));
			}

		};

		editText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				new DatePickerDialog(context, date, myCalendar.get(Calendar.YEAR),
						myCalendar.get(Calendar.MONTH), myCalendar
								.get(Calendar.DAY_OF_MONTH)).show();
			}
		});

	}

	/**
	 * Both listeners update the same Calendar and each writes the full date and time. Picking only
	 * one of the two still leaves the field showing a complete value.
	 */
	public static void setDateHourMinutePickerEditText(final Context context,
			Long dateTime, final EditText editText) {

		final Calendar myCalendar = Calendar.getInstance();
		myCalendar.setTimeInMillis(dateTime == null ? DateHelper
				.getCurrentTimeLong() : dateTime);

		final DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {

			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {

				myCalendar.set(Calendar.YEAR, year);
				myCalendar.set(Calendar.MONTH, monthOfYear);
				myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

				editText.setText(formatDateHourMinuteLocalised(
						myCalendar.getTime(),
						AppController.get().getAppContext()
								.getCurrentLocale()));
			}

		};

		final TimePickerDialog.OnTimeSetListener timeListener = new TimePickerDialog.OnTimeSetListener() {

			@Override
			public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

				myCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
				myCalendar.set(Calendar.MINUTE, minute);

				editText.setText(formatDateHourMinuteLocalised(
						myCalendar.getTime(),
						AppController.get().getAppContext()
								.getCurrentLocale()));
			}

		};

		editText.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Opens the dialogs only on the first touch of a gesture, so one touch does not
				// stack extra pairs of dialogs.
				if (MotionEvent.ACTION_DOWN == event.getAction()) {

					// The date dialog is shown last so it appears on top of the time dialog
					new TimePickerDialog(context, timeListener, myCalendar
							.get(Calendar.HOUR_OF_DAY), myCalendar
							.get(Calendar.MINUTE), android.text.format.DateFormat
							.is24HourFormat(context)).show();

					new DatePickerDialog(context, dateListener, myCalendar
							.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
							myCalendar.get(Calendar.DAY_OF_MONTH)).show();
				}
				// Returning true consumes every touch event on the field.
				return true;
			}
		});

	}

	/**
	 * Parses the locale's SHORT date format. On failure it logs and returns the current time,
	 * because date starts as new Date().
	 */
	public static Long toLong(String stringDate) {
		DateFormat format = DateFormat.getDateInstance(DateFormat.SHORT,
				AppController.get().getAppContext().getCurrentLocale());

		Date date = new Date();

		try {
			date = format.parse(stringDate);
		} catch (Exception e) {
			AppLog.e("parseDate", "error while parsing date", e);
		}

		return date.getTime();
	}

	/**
	 * Parses date, hours and minutes with the same France rule as formatDateHourMinuteLocalised.
	 * Unlike toLongFull, it returns null on any failure, including null input.
	 */
	public static Long toLongFromHourMinuteSecond(String stringDate) {
		Locale l = AppController.get().getAppContext().getCurrentLocale();
		DateFormat format = DateFormat.getDateTimeInstance(DateFormat.SHORT,
				DateFormat.SHORT, l);

		try {
			if (!l.equals(Locale.FRANCE)) {
				return format.parse(stringDate).getTime();
			} else {
				return new SimpleDateFormat("dd/MM/yyyy HH:mm", l)
						.parse(stringDate).getTime();
			}
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Same parsing as toLongFromHourMinuteSecond, but on failure it logs and returns the current
	 * time instead of null.
	 */
	public static Long toLongFull(String stringDate) {
		DateFormat format = DateFormat.getDateTimeInstance(DateFormat.SHORT,
				DateFormat.SHORT, AppController.get().getAppContext()
						.getCurrentLocale());
		Date date = new Date();

		try {
			if (!Locale.FRANCE.equals(AppController.get().getAppContext()
					.getCurrentLocale())) {
				date = format.parse(stringDate);
			} else {
				Locale l = AppController.get().getAppContext()
						.getCurrentLocale();
				date = new SimpleDateFormat("dd/MM/yyyy HH:mm", l)
						.parse(stringDate);
			}
		} catch (Exception e) {
			AppLog.e("parseDate", "error while parsing date", e);

		}

		return date.getTime();
	}

	/**
	 * Checks only the locale's SHORT date-time format, with no separate French pattern.
	 */
	public static boolean isParsable(String stringDate) {
		DateFormat format = DateFormat.getDateTimeInstance(DateFormat.SHORT,
				DateFormat.SHORT, AppController.get().getAppContext()
						.getCurrentLocale());
		Date date = new Date();

		try {
			date = format.parse(stringDate);
		} catch (Exception e) {
			return false;
		}

		return true;
	}

	public static Date dateForHuman(int year, int monthOfYear, int dayOfMonth) {
		// The deprecated Date constructor expects year minus 1900 and a 0-based month, so this
		// takes a normal year and a 1-based month. The result is local midnight.
		return new Date(year - 1900, monthOfYear - 1, dayOfMonth);
	}

	public static long cleanMilli(long time) {
		String stringTime = time + "";
		// Replaces the last four decimal digits with zeros. For a positive value this truncates to
		// a multiple of 10,000 ms, so 1,234,567,891,234 becomes 1,234,567,890,000. A value with
		// fewer than four digits makes substring throw.
		String purged = stringTime.substring(0, stringTime.length() - 4) + "0000";
		return Long.parseLong(purged);
	}

	public static Date firstDate() {
		// The literals 01 are octal, but they equal 1. The result is local midnight at the start
		// of January 2010.
		return dateForHuman(2010, 01, 01);
	}
}
