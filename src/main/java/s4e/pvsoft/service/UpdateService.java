/*
 * Asks the server for the date reference data last changed and compares its millisecond value with
 * the one saved under "LAST_UPDATE_REFERENCE". When they differ, it saves the new value and starts
 * a full asynchronous reload through AppController. A server error is only logged, so the saved
 * value stays unchanged and the next run retries.
 */
package s4e.pvsoft.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import java.util.Date;

import s4e.pvsoft.app.AppController;
import s4e.pvsoft.app.AppLog;
import s4e.pvsoft.client.net.base.AppServiceException;
import s4e.pvsoft.client.net.json.GsonRequestListener;
import s4e.pvsoft.client.service.ReferenceService;

public class UpdateService extends IntentService {
	

	/**
	 * Default when no value is saved, so the first successful response triggers a reload unless
	 * the server date is the epoch itself.
	 */
	private static final long NEVER_UPDATED = 0;

	public UpdateService() {
		super("updateService");
	}
	public UpdateService(String name) {
		super(name);
	}
	public static void start(Context context) {
		Intent intent = new Intent(context, UpdateService.class);
		context.startService(intent);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		new ReferenceService(UpdateService.this).getUpdateReferences(new GsonRequestListener<Date>() {

			@Override
			public void onServerResponse(Date result) {
				long local = AppController.get().getAppPreferences().get("LAST_UPDATE_REFERENCE", NEVER_UPDATED);
			
				// Inequality rather than "newer than", so any change, including an earlier date,
				// causes a reload. The new time is saved before the reload starts.
				if (local != result.getTime()) {
					// new Date store it then
					AppController.get().getAppPreferences().set("LAST_UPDATE_REFERENCE", result.getTime());
					// Reload all data
				
					AppController.get().getAllDataAsync();
				}
				
			}

			@Override
			public void onServerError(AppServiceException appException) {
				AppLog.e("Get Update", "Error while getting update date", appException);
				
			}
		});
			
		
	}
}
