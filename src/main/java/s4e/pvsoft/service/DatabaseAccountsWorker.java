/*
 * Refreshes the locally stored accounts from the server as one-off background work. enqueueWork
 * schedules it under a unique name, and doWork requests the account list. Each callback ends with
 * a local broadcast on ACTION, so receivers learn the outcome only from its optional error extra.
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
import s4e.pvsoft.client.dto.AccountAndroidDTO;
import s4e.pvsoft.client.net.base.AppServiceException;
import s4e.pvsoft.client.net.json.GsonRequestArrayListener;
import s4e.pvsoft.client.service.SiteService;
import s4e.pvsoft.model.AccountDLO;
import s4e.pvsoft.model.SiteGroupDLO;

@SuppressWarnings("WeakerAccess")
public class DatabaseAccountsWorker extends Worker {
	
	/**
	 * The same string as DatabaseTagsWorker.ACTION, so a receiver cannot tell from the action
	 * alone which refresh finished.
	 */
	public static final String ACTION = "databaseUpdate";
	
	public DatabaseAccountsWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
		super(context, workerParams);
	}
	
	@NonNull
	@Override
	public Result doWork() {
		(new SiteService(getApplicationContext())).getAccounts(new GsonRequestArrayListener<AccountAndroidDTO>() {
			
			@Override
			public void onServerError(AppServiceException appServiceException) {
				// Raises Alerts.error with get_sites_error, then flags the broadcast with a
				// boolean error extra.
				Alerts.error(getApplicationContext(), R.string.get_sites_error);
				Intent intent = new Intent(ACTION);
				intent.putExtra("error", true);
				LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
			}
			
			@Override
			public void onServerResponse(List<AccountAndroidDTO> accounts) {
				AccountDLO accountDLO = AccountDLO.get();
				SiteGroupDLO siteGroupDLO = SiteGroupDLO.get();
				// Both the account and site-group tables are cleared before the new accounts are
				// written.
				accountDLO.deleteAccounts();
				siteGroupDLO.deleteSiteGroups();
				boolean stored = accountDLO.storeMassAccounts(accounts);
				Intent intent = new Intent(ACTION);
				// Accounts that could not be stored are reported like a failed request.
				if (!stored) {
					intent.putExtra("error", true);
				}
				LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
			}
		});
		// Success is returned whichever callback runs; failures reach listeners only through the
		// error extra.
		return Result.success();
	}
	
	public static void enqueueWork() {
		OneTimeWorkRequest.Builder builder = new OneTimeWorkRequest.Builder(DatabaseAccountsWorker.class);
		// KEEP drops this request while work with the same unique name is still pending or
		// running.
		WorkManager.getInstance(AppController.getInstance().getApplication())
				.enqueueUniqueWork("DatabaseAccountsWorker", ExistingWorkPolicy.KEEP, builder.build());
	}
	
}
