/*
 * Decides where the app goes at launch. If no one is logged in, it opens LoginActivity. Otherwise
 * it reads an optional ticket id from the launching intent and asks the server for the current
 * user through UserService.me. A good reply is stored and the main screen opens with that ticket.
 * On a server error it falls back to the session info cached earlier, or to the login page if none
 * is cached.
 */
package s4e.pvsoft.connexion;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import s4e.pvsoft.app.AppAuthenticationErrorHandler;
import s4e.pvsoft.app.AppController;
import s4e.pvsoft.client.dto.SessionInfo;
import s4e.pvsoft.client.net.base.AppServiceException;
import s4e.pvsoft.client.net.json.GsonRequestListener;
import s4e.pvsoft.client.service.UserService;
import s4e.pvsoft.model.SessionInfoDLO;
import s4e.pvsoft.model.entity.SessionInfoEntity;
import s4e.pvsoft.tools.NumberTools;

public class BootActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (!AppController.get().isLogged()) {
			showLoginPage();
		} else {
			Intent intent = getIntent();
			String action = intent.getAction();
			Uri data = intent.getData();
			// Comes from an ACTION_VIEW link's "id" query parameter, or else from the "ticketId"
			// extra. For example "...?id=42" gives 42, and an intent with no extra gives -1.
			Integer ticketId;
			if (Intent.ACTION_VIEW.equals(action) && data != null) {
				String id = data.getQueryParameter("id");
				ticketId = NumberTools.parseInteger(id);
			} else {
				ticketId = intent.getIntExtra("ticketId", -1);
			}
			// A null ticket (for example a parameter that NumberTools cannot parse) is turned into
			// -1, so login always receives a number.
			login(ticketId != null ? ticketId : -1);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		setVisible(true);
	}

	private void login(final Integer ticketId) {
		// Installs the authentication error handler before the me() request, so an auth failure on
		// that request already reaches the handler.
		AppController.get().setAuthenticationErrorHandler(
				new AppAuthenticationErrorHandler(AppController.get()
						.getApplication()));
		UserService userService = new UserService(this);
		userService.me(new GsonRequestListener<SessionInfo>() {
			@Override
			public void onServerError(AppServiceException exception) {
				// Offline fallback: a session stored by an earlier successful start lets the user
				// into the main screen without the server.
				SessionInfoDLO dlo = SessionInfoDLO.get();
				if (dlo.getSessionInfo() != null) {
					showMain(dlo.getSessionInfo(), ticketId);
				} else {
					showLoginPage();
				}
			}

			@Override
			public void onServerResponse(SessionInfo sessionInfo) {
				// The server reply overwrites the cached session, and the stored entity, not the
				// DTO, is what showMain receives.
				SessionInfoEntity sie = SessionInfoDLO.get()
						.store(sessionInfo);
				showMain(sie, ticketId);
			}
		});
	}

	private void showMain(SessionInfoEntity sie, Integer ticketId) {
		AppController.get().showMain(BootActivity.this, sie, ticketId);
	}

	private void showLoginPage() {
		Intent intent = new Intent(this, LoginActivity.class);
		startActivity(intent);
	}
}
