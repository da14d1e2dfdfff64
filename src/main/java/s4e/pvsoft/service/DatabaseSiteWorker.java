/*
 * Fetches sites from the server for either a site group or a tag and stores them locally, as
 * one-off background work. enqueueWork packs the optional ids into the work input, and doWork
 * reads them back. doWork picks the site-group request when a site-group id is present, otherwise
 * the tag request. Each callback stores the result or logs the failure, then sends a local
 * broadcast on ACTION carrying the ids or the exception.
 */
package s4e.pvsoft.service;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.util.List;

import s4e.pvsoft.app.AppController;
import s4e.pvsoft.app.AppLog;
import s4e.pvsoft.client.dto.SiteLightDTO;
import s4e.pvsoft.client.net.base.AppServiceException;
import s4e.pvsoft.client.net.json.GsonRequestArrayListener;
import s4e.pvsoft.client.service.SiteService;
import s4e.pvsoft.model.SiteDLO;

@SuppressWarnings("WeakerAccess")
public class DatabaseSiteWorker extends Worker {
	private static final String TAG_ID_KEY = "tagId";
	private static final String ACCOUNT_ID_KEY = "accountId";
	private static final String SITEGROUP_ID_KEY = "siteGroupId";
	
	public static final String ACTION = "siteUpdate";
	
	public DatabaseSiteWorker(@NonNull Context context, @NonNull WorkerParameters params) {
		super(context, params);
	}
	
	@NonNull
	@Override
	public Result doWork() {
		Data data = getInputData();
		// Missing keys read as 0, so 0 stands for an absent id; for example, enqueueTagWork(null)
		// stores no keys and all three ids read back as 0.
		final int accountId = data.getInt(ACCOUNT_ID_KEY, 0);
		final int siteGroupId = data.getInt(SITEGROUP_ID_KEY, 0);
		final int tagId = data.getInt(TAG_ID_KEY, 0);
		// A site-group id wins over a tag: enqueueWork(5, 3, 7) takes this branch and ignores tag
		// 5.
		if (siteGroupId != 0) {
			(new SiteService(getApplicationContext())).getSitesWithSiteGroup(siteGroupId, new GsonRequestArrayListener<SiteLightDTO>() {
				
				@Override
				public void onServerError(AppServiceException appServiceException) {
					AppLog.e("Get Sites", "Error while getting sites", appServiceException);
					Intent intent = new Intent(ACTION);
					// The exception itself goes in the extra, as a Serializable Throwable, unlike
					// the boolean error flag of the accounts and tags workers.
					intent.putExtra("error", appServiceException);
					LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
				}
				
				@Override
				public void onServerResponse(List<SiteLightDTO> sites) {
					SiteDLO.get().storeSiteWithSiteGroup(sites, siteGroupId);
					Intent intent = new Intent(ACTION);
					intent.putExtra(ACCOUNT_ID_KEY, accountId);
					intent.putExtra(SITEGROUP_ID_KEY, siteGroupId);
					LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
				}
			});
		} else {
			// A zero tag becomes null for the request, while the store call and the broadcast
			// below still receive the raw int 0.
			final Integer tagIdInteger = tagId != 0 ? tagId : null;
			(new SiteService(getApplicationContext())).getSitesWithTag(tagIdInteger, new GsonRequestArrayListener<SiteLightDTO>() {
				@Override
				public void onServerError(AppServiceException appServiceException) {
					AppLog.e("Get Sites", "Error while getting sites", appServiceException);
					Intent intent = new Intent(ACTION);
					intent.putExtra("error", appServiceException);
					LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
				}
				
				@Override
				public void onServerResponse(List<SiteLightDTO> sites) {
					SiteDLO.get().storeSiteWithTag(sites, tagId);
					// Give a call to refresh sites
					Intent intent = new Intent(ACTION);
					intent.putExtra(TAG_ID_KEY, tagId);
					LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
				}
			});
		}
		// Returned whichever callback runs; listeners learn the outcome only from the broadcast.
		return Result.success();
	}
	
	/**
	 * Refreshes sites for one tag, or for no tag when null, with no account or site group.
	 */
	public static void enqueueTagWork(@Nullable Integer tagId) {
		enqueueWork(tagId, null, null);
	}
	
	public static void enqueueWork(@Nullable Integer tagId, @Nullable Integer accountId, @Nullable Integer siteGroupId) {
		OneTimeWorkRequest.Builder builder = new OneTimeWorkRequest.Builder(DatabaseSiteWorker.class);
		Data.Builder dataBuilder = new Data.Builder();
		if (tagId != null)
			dataBuilder.putInt(TAG_ID_KEY, tagId);
		if (accountId != null)
			dataBuilder.putInt(ACCOUNT_ID_KEY, accountId);
		if (siteGroupId != null)
			dataBuilder.putInt(SITEGROUP_ID_KEY, siteGroupId);
		builder.setInputData(dataBuilder.build());
		// KEEP means a second call while one is pending or running is dropped, so the earlier
		// call's ids win.
		WorkManager.getInstance(AppController.getInstance().getApplication()).enqueueUniqueWork("DatabaseSiteWorker", ExistingWorkPolicy.KEEP, builder.build());
	}
	
}
