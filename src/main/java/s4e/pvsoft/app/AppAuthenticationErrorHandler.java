/*
 * Handles authentication failures reported by the network layer by showing a non-cancelable error
 * dialog on the current activity, and does nothing when there is none. Pressing OK starts
 * LoginActivity from whichever activity is current at that moment, looked up again at click time.
 */
package s4e.pvsoft.app;

import android.content.Intent;

import s4e.pvsoft.R;
import s4e.pvsoft.client.net.base.AuthenticationErrorHandler;
import s4e.pvsoft.connexion.LoginActivity;

public class AppAuthenticationErrorHandler implements AuthenticationErrorHandler {

	private PVSoftApplication application;
	public AppAuthenticationErrorHandler(PVSoftApplication application) {
		this.application = application;
	}
	
	@Override
	public void onAuthenticationError() {
		if (application.getCurrentActivity() == null) return;
		Alerts.okQuestion(application.getCurrentActivity(), R.string.error, application.getString(R.string.error_unauthorized), new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent(application.getCurrentActivity(), LoginActivity.class);
				application.getCurrentActivity().startActivity(intent);
			}
		});
		
	}

}
