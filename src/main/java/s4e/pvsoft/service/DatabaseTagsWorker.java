/*
 * Replaces the locally stored tags with the server's tag list as one-off background work.
 * enqueueWork schedules it under a unique name, and doWork issues the request. Either callback
 * ends with a local broadcast on ACTION, a string that DatabaseAccountsWorker also uses.
 */
package s4e.pvsoft.service;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.util.List;

import s4e.pvsoft.R;
import s4e.pvsoft.app.Alerts;
import s4e.pvsoft.app.AppController;
import s4e.pvsoft.client.dto.TagDTO;
import s4e.pvsoft.client.net.base.AppServiceException;
import s4e.pvsoft.client.net.json.GsonRequestArrayListener;
import s4e.pvsoft.client.service.SiteService;
import s4e.pvsoft.model.TagDLO;

@SuppressWarnings("WeakerAccess")
public class DatabaseTagsWorker extends Worker {
	
	public static final String ACTION = "databaseUpdate";
	
	public DatabaseTagsWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
		super(context, workerParams);
	}
	
	@NonNull
	@Override
	public Result doWork() {
		(new SiteService(getApplicationContext())).getTags(new GsonRequestArrayListener<TagDTO>() {
			
			@Override
			public void onServerError(AppServiceException appServiceException) {
				// The error path raises the same get_sites_error alert as the accounts refresh and
				// flags the broadcast with error=true.
				Alerts.error(getApplicationContext(), R.string.get_sites_error);
				Intent intent = new Intent(ACTION);
				intent.putExtra("error", true);
				LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
			}
			
			@Override
			public void onServerResponse(List<TagDTO> tags) {
				TagDLO tagDLO = TagDLO.get();
				// Old tags are deleted first, so an empty response leaves no tags stored yet still
				// sends a broadcast without an error extra.
				tagDLO.deleteTags();
				for (TagDTO tag : tags) {
					tagDLO.store(tag);
				}
				Intent intent = new Intent(ACTION);
				LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
			}
		});
		// Success is reported whichever callback runs.
		return Result.success();
	}
	
	public static void enqueueWork() {
		OneTimeWorkRequest.Builder builder = new OneTimeWorkRequest.Builder(DatabaseTagsWorker.class);
		// KEEP ignores this request while a tags refresh of the same unique name is pending or
		// running.
		WorkManager.getInstance(AppController.getInstance().getApplication())
				.enqueueUniqueWork("DatabaseTagsWorker", ExistingWorkPolicy.KEEP, builder.build());
	}
	
}
