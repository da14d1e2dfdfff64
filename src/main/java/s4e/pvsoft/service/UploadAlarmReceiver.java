/*
 * Schedules a repeating wake-up alarm, about every 15 minutes, that broadcasts to this receiver.
 * Each broadcast enqueues UploadWorker. scheduleAlarm and cancelAlarm build the same
 * PendingIntent, with the same component and REQUEST_CODE, so that AlarmManager can match and
 * cancel it.
 */
package s4e.pvsoft.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import s4e.pvsoft.app.AppController;

public class UploadAlarmReceiver extends BroadcastReceiver {

	/**
	 * Shared by scheduleAlarm and cancelAlarm. Changing it in one place only would leave an alarm
	 * that cannot be cancelled.
	 */
	public static final int REQUEST_CODE = 12345;

	/**
	 * Any exception while cancelling is swallowed, so calling it with no alarm set has no effect.
	 */
	public static void cancelAlarm(Context context) {
		try {
			Intent intent = new Intent(context, UploadAlarmReceiver.class);
			PendingIntent pending;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
				pending = PendingIntent.getBroadcast(context, REQUEST_CODE, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			else
				pending = PendingIntent.getBroadcast(context, REQUEST_CODE, intent, PendingIntent.FLAG_UPDATE_CURRENT);

			AlarmManager alarm = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);

			alarm.cancel(pending);
		}
		catch(Exception e) {}
	}

	/**
	 * FLAG_UPDATE_CURRENT reuses the existing PendingIntent, so scheduling again replaces the
	 * earlier alarm instead of adding a second one.
	 */
	public static void scheduleAlarm(Context c) {
		Intent updater = new Intent(c, UploadAlarmReceiver.class);
		PendingIntent pending;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
			pending = PendingIntent.getBroadcast(c, REQUEST_CODE, updater, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		else
			pending = PendingIntent.getBroadcast(c, REQUEST_CODE, updater, PendingIntent.FLAG_UPDATE_CURRENT);
		// The first trigger is now; later ones follow at 15 × 60 × 1000 = 900000 ms, which the
		// system may shift to batch wake-ups.
		long now = System.currentTimeMillis();

		AlarmManager alarm = (AlarmManager) c.getSystemService(Context.ALARM_SERVICE);
		// Start now, repeat roughly every 15 minutes
		alarm.setInexactRepeating(AlarmManager.RTC_WAKEUP, now, 15 * 60 * 1000L, pending);
	}



	@Override
	public void onReceive(Context context, Intent intent) {

		// Work goes through UploadWorker rather than running in onReceive, which must return
		// quickly.
		UploadWorker.enqueueWork(AppController.get().getApplication());

	}

}
