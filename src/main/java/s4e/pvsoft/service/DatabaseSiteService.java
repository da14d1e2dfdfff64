/*
 * IntentService with worker thread named DatabaseSiteService and an empty intent handler; ACTION
 * equals DatabaseSiteWorker's action string.
 */
package s4e.pvsoft.service;

import android.app.IntentService;
import android.content.Intent;

public class DatabaseSiteService extends IntentService {
	public static final String ACTION = "siteUpdate";
	
	public DatabaseSiteService() {
		super("DatabaseSiteService");
	}
	
	@Override
	protected void onHandleIntent(Intent intent) {
	}
}
