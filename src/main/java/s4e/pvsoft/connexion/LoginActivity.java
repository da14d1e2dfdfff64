/*
 * Login screen with two server actions: signing in, and asking for a lost password to be sent.
 * Both actions first check the inputs locally, mark bad fields with errors and move focus to them.
 * They then show AppController's waiting indicator and call UserService, and each server callback
 * hides that indicator. A successful login stores the returned session and the server credentials,
 * installs the authentication error handler and opens the main screen. When no server user is
 * stored, pending entities are reset before the form is filled.
 */
package s4e.pvsoft.connexion;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;
import java.util.Locale;

import s4e.pvsoft.R;
import s4e.pvsoft.app.Alerts;
import s4e.pvsoft.app.AppAuthenticationErrorHandler;
import s4e.pvsoft.app.AppController;
import s4e.pvsoft.app.AppPreferences;
import s4e.pvsoft.client.net.base.AppServiceException;
import s4e.pvsoft.client.net.json.GsonRequestListener;
import s4e.pvsoft.client.service.UserService;
import s4e.pvsoft.client.service.result.BooleanResult;
import s4e.pvsoft.client.service.result.LoginResult;
import s4e.pvsoft.model.SessionInfoDLO;
import s4e.pvsoft.model.entity.SessionInfoEntity;

public class LoginActivity extends Activity {
	// UI references.
	private AutoCompleteTextView mEmailView;
	private EditText mPasswordView;
	private View mProgressView;
	private View mLoginFormView;
	private AppPreferences prefs;
	private boolean validServer = true;
	/**
	 * Read once when the activity is created, and sent with both login and lost-password requests.
	 */
	String language = Locale.getDefault().getLanguage();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		prefs = new AppPreferences(this);
		mEmailView = (AutoCompleteTextView) findViewById(R.id.email);
		String loginID = AppController.get().getServerUser();
		// With no stored user, every pending entity is reset, so leftovers from an earlier account
		// are not kept. The email field then starts empty.
		if (loginID == null) {
			AppController.get().resetAllPendingEntities();
		}
		mEmailView.setText(loginID);
		mPasswordView = (EditText) findViewById(R.id.password);
		mPasswordView
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView textView, int id,
							KeyEvent keyEvent) {
						// Either the layout's login action id or IME_NULL (the hardware enter key)
						// submits the form. Returning true consumes the event; any other action
						// falls through to default handling.
						if (id == getResources().getInteger(R.integer.login)
								|| id == EditorInfo.IME_NULL) {
							attemptLogin(mEmailView.getText().toString(),
									mPasswordView.getText().toString());
							return true;
						}
						return false;
					}
				});
		Button mSignInButton = (Button) findViewById(R.id.email_sign_in_button);
		mSignInButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				attemptLogin(mEmailView.getText().toString(), mPasswordView
						.getText().toString());
			}
		});
		mLoginFormView = findViewById(R.id.login_form);
		mProgressView = findViewById(R.id.login_progress);

		findViewById(R.id.lostPasswordView).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Alerts.alert(
								LoginActivity.this,
								R.string.warning,
								getString(R.string.lost_password_dialog_message),
								new DialogInterface.OnCancelListener() {
									@Override
									public void onCancel(
											DialogInterface dialog) {
										dialog.dismiss();
									}
								}, new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialog, int id) {
										// Runs only when the user confirms the dialog. Cancelling
										// just dismisses it.
										RecupPassword();
									}
								});
					}
				});
	}

	/**
	 * Validates only the email, then requests the lost password. The waiting indicator shown here
	 * is hidden in both callbacks, so it never stays up after a reply.
	 */
	public void RecupPassword() {
		mEmailView.setError(null);
		// Store values at the time of the login attempt.
		String email = mEmailView.getText().toString();
		boolean cancel = false;
		View focusView = null;
		// Check if the user entered an email.
		if (TextUtils.isEmpty(email)) {
			mEmailView.setError(getString(R.string.error_field_required));
			focusView = mEmailView;
			cancel = true;
		} else if (!isEmailValid(email)) {
			mEmailView.setError(getString(R.string.error_invalid_email));
			focusView = mEmailView;
			cancel = true;
		}
		if (cancel) {
			// focusView is set in every branch that sets cancel, so it is not null here.
			focusView.requestFocus();
		} else {
			AppController.get().showWaiting(this);
			UserService userService = new UserService(getApplicationContext());
			userService.lostPassword(email, language,
					new GsonRequestListener<BooleanResult>() {

						@Override
						public void onServerError(
								AppServiceException exception) {
							AppController.get().hideWaiting();
							Alerts.error(LoginActivity.this, exception);
						}

						@Override
						public void onServerResponse(
								BooleanResult booleanResult) {
							Toast.makeText(getApplicationContext(),
									R.string.password_was_sent,
									Toast.LENGTH_SHORT).show();
							AppController.get().hideWaiting();
						}

					});
		}
	}

	/**
	 * The password is checked before the email, so when both are bad the focus ends on the email
	 * field. For example, an empty email and an empty password both get errors, and the email
	 * field gets focus.
	 */
	public void attemptLogin(final String email, String password) {
		mEmailView.setError(null);
		mPasswordView.setError(null);
		boolean cancel = false;
		View focusView = null;
		// An empty password is rejected here; any non-empty password passes isPasswordValid.
		if (!isPasswordValid(password)) {
			mPasswordView.setError(getString(R.string.error_invalid_password));
			focusView = mPasswordView;
			cancel = true;
		}
		if (TextUtils.isEmpty(email)) {
			mEmailView.setError(getString(R.string.error_field_required));
			focusView = mEmailView;
			cancel = true;
		} else if (!isEmailValid(email)) {
			mEmailView.setError(getString(R.string.error_invalid_email));
			focusView = mEmailView;
			cancel = true;
		}
		if (cancel) {
			focusView.requestFocus();
		} else {
			AppController.get().showWaiting(this);
			UserService userService = new UserService(this);
			userService.login(email, password, language, AppController.get()
					.getDeviceId(), new GsonRequestListener<LoginResult>() {

				@Override
				public void onServerError(AppServiceException exception) {
					AppController.get().hideWaiting();
					Alerts.error(LoginActivity.this, exception);
				}

				@Override
				public void onServerResponse(LoginResult loginResult) {
					AppController.get().hideWaiting();
					// A reply can arrive without a transport error and still be a refusal: any
					// code other than 0 is shown as connection refused, and nothing is stored.
					if (loginResult.getCode() != 0) {
						Alerts.error(LoginActivity.this,
								R.string.connection_refused);
					} else {
						// Order matters: the session is stored first, then the email and token are
						// saved, and the error handler is installed before the main screen opens.
						// The null ticket means no ticket is preselected.
						SessionInfoEntity sie = SessionInfoDLO.get().store(
								loginResult.getMe());
						AppController.get().setServerAuthentication(email,
								loginResult.getToken());
						AppController.get()
								.setAuthenticationErrorHandler(
										new AppAuthenticationErrorHandler(
												AppController.get()
														.getApplication()));
						AppController.get().showMain(LoginActivity.this, sie,
								null);
					}
				}

			});
		}
	}

	private boolean isEmailValid(String email) {
		// Only checks for an @ sign. For example "a@" passes and "user.example" fails.
		return email.contains("@");
	}

	private boolean isPasswordValid(String password) {
		return password.length() > 0;
	}

	/**
	 * Shows or hides the progress UI, hiding or showing the login form in turn.
	 */
	public void showProgress(final boolean show) {
		// Visibility is set at once and again when each fade ends, so the final state is right
		// even if the animation is cut short. The form fades out while the progress view fades in,
		// and the reverse when show is false.
		int shortAnimTime = getResources().getInteger(
				android.R.integer.config_shortAnimTime);
		mLoginFormView.setVisibility(show ? View.GONE : View.VISIBLE);
		mLoginFormView.animate().setDuration(shortAnimTime)
				.alpha(show ? 0 : 1)
				.setListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						mLoginFormView.setVisibility(show ? View.GONE
								: View.VISIBLE);
					}
				});
		mProgressView.setVisibility(show ? View.VISIBLE : View.GONE);
		mProgressView.animate().setDuration(shortAnimTime)
				.alpha(show ? 1 : 0)
				.setListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						mProgressView.setVisibility(show ? View.VISIBLE
								: View.GONE);
					}
				});
	}

	/**
	 * Shortcut for other activities to open this screen.
	 */
	public static void start(Activity activity) {
		Intent intent = new Intent(activity, LoginActivity.class);
		activity.startActivity(intent);
	}

	/**
	 * ADDRESS and IS_PRIMARY are indexes into PROJECTION: 0 is the email address column and 1 is
	 * the primary flag.
	 */
	private interface ProfileQuery {
		String[] PROJECTION = { ContactsContract.CommonDataKinds.Email.ADDRESS,
				ContactsContract.CommonDataKinds.Email.IS_PRIMARY, };

		int ADDRESS = 0;
		int IS_PRIMARY = 1;
	}

	/**
	 * Fills the email field's dropdown with the given addresses, using the one-line item layout.
	 */
	private void addEmailsToAutoComplete(List<String> emailAddressCollection) {
		// Create adapter to tell the AutoCompleteTextView what to show in its
		// dropdown list.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(
				LoginActivity.this, R.layout.dropdown_spinner_item_1line,
				emailAddressCollection);
		mEmailView.setAdapter(adapter);
	}
}
