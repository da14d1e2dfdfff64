/*
 * IntentService whose worker thread is named DatabaseAccountsService; its intent handler body is
 * empty.
 */
package s4e.pvsoft.service;

import android.app.IntentService;
import android.content.Intent;

public class DatabaseAccountsService extends IntentService {
	
	public DatabaseAccountsService() {
		super("DatabaseAccountsService");
	}
	
	@Override
	protected void onHandleIntent(Intent intent) {
		
	}
	
	
}
