/*
 * IntentService whose worker thread is named DatabaseTagsService, with an empty intent handler;
 * ACTION matches DatabaseTagsWorker's databaseUpdate string.
 */
package s4e.pvsoft.service;

import android.app.IntentService;
import android.content.Intent;

public class DatabaseTagsService extends IntentService {
	public static final String ACTION = "databaseUpdate";
	
	public DatabaseTagsService() {
		super("DatabaseTagsService");
	}
	
	@Override
	protected void onHandleIntent(Intent intent) {
		
	}
}
