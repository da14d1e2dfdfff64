/*
 * Builds and shows the app's dialogs: plain, warning and error alerts, OK and OK/Cancel questions,
 * one shared progress dialog, plus a full app restart. Most helpers funnel into the alert
 * overloads, which build an AlertDialog.Builder in the light Holo theme, show it at once and
 * return the builder. The progress dialog is one static instance that showWaiting creates or
 * re-shows and hideWaiting dismisses and forgets, so the two calls are meant to be paired. Error
 * helpers turn string resources or service exception codes into messages before delegating.
 */
package s4e.pvsoft.app;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import s4e.pvsoft.R;
import s4e.pvsoft.client.net.base.AppServiceException;
import s4e.pvsoft.connexion.LoginActivity;

public class Alerts {


	public static void warning(Context context, int messageId) {
		warning(context, context.getResources().getString(messageId));
	}
	
	/**
	 * Any failure while creating or showing the progress dialog is swallowed, so callers never get
	 * an exception from here.
	 */
	public static void showWaiting(final Context context) {
		try {
			showWaiting(context, 0);
		} catch (Throwable t) { }
	}
	
	/**
	 * Shared progress dialog, bound to the context it was created with until hideWaiting clears
	 * it.
	 */
	private static ProgressDialog waiting;
	/**
	 * Synchronized together with hideWaiting so the static field is not created and cleared at the
	 * same time. An existing dialog is shown again rather than replaced, and both branches set the
	 * non-cancelable flag and the custom layout after show.
	 */
	public synchronized static void showWaiting(final Context context, int wait) {
		if (waiting != null) {
			waiting.show();
			waiting.setCancelable(false);
			waiting.setContentView(R.layout.progressdialog);
		}
		else {
			waiting = new ProgressDialog(context);
			waiting.show();
			waiting.setCancelable(false);
			waiting.setContentView(R.layout.progressdialog);
		}
	}
	
	/**
	 * Clearing the field after dismiss makes the next showWaiting build a fresh dialog on the
	 * caller's context; errors during dismiss are ignored.
	 */
	public synchronized static void hideWaiting() {
		try {
			if (waiting != null) {
				waiting.dismiss();
				waiting = null;
			}
		} catch (Throwable t) { }
	}

	/**
	 * Returns null instead of throwing when the resource lookup or the dialog display fails, so
	 * callers must check the result.
	 */
	public static Builder error(Context context, int messageId) {
		try {
			return error(context, context.getResources().getString(messageId), null);
		} catch (Throwable t) {
			return null;
		}
	}
	
	public static Builder error(Context context, int messageId, final OnCancelListener cancelListener) {
		try {
			return error(context, context.getResources().getString(messageId), cancelListener);
		} catch (Throwable t) {
			return null;
		}
	}

	public static Builder alert(final Context context, int titleId, final String message) {
		return alert(context, titleId, message, null);
	}

	/**
	 * Shows a non-cancelable dialog with only an OK button, so back or outside taps cannot close
	 * it. Clicking OK cancels the dialog first, then runs onOk if one was given.
	 */
	public static Builder okQuestion(final Context context, int titleId, final String message, final Runnable onOk) {
		AlertDialog.Builder msgBuilder = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT)
		.setTitle(titleId)
		.setPositiveButton(R.string.ok_button, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
				if (onOk != null) onOk.run();
			}
		})
		.setMessage(message)
		.setCancelable(false);
		msgBuilder.show();
		return msgBuilder;
	}
	/**
	 * Non-cancelable two-button question; each button cancels the dialog before running its
	 * callback, and onCancel may be null. The title is set only for a positive resource id, so 0
	 * gives an untitled dialog.
	 */
	public static Builder okCancelQuestion(final Context context, int titleId, final String message, final Runnable onOk, final Runnable onCancel) {
		AlertDialog.Builder msgBuilder = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT)
		.setNegativeButton(R.string.cancel_button, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
				if (onCancel != null) onCancel.run();
			}
		})
		.setPositiveButton(R.string.ok_button, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
				onOk.run();
			}
		})
		.setMessage(message)
		.setCancelable(false);
		if (titleId > 0) msgBuilder.setTitle(titleId);
		msgBuilder.show();
		return msgBuilder;
	}
	/**
	 * A titleId of 0 or below means no title: the lookup is skipped and null is passed on.
	 */
	public static Builder alert(final Context context, int titleId, final String message, final OnCancelListener cancelListener) {
		String title = null;
		if (titleId > 0)
			title = context.getResources().getString(titleId);
		return alert(context, title, message, cancelListener);
	}

	/**
	 * The dialog is cancelable, and both the OK button and a cancel by back or outside tap reach
	 * the same listener, so callers handle both in one place. Without a listener OK just closes
	 * the dialog.
	 */
	public static Builder alert(final Context context, String title, final String message, final OnCancelListener cancelListener) {
		AlertDialog.Builder msgBuilder = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT);

		if (title != null)
			msgBuilder.setTitle(title);
		msgBuilder.setPositiveButton(R.string.ok_button, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (cancelListener!=null)
					cancelListener.onCancel(dialog);
			}
		});

		msgBuilder.setMessage(message);
		msgBuilder.setCancelable(true);

		if (cancelListener!=null) {
			msgBuilder.setOnCancelListener(cancelListener);
		}

		msgBuilder.show();
		return msgBuilder;
	}

	public static Builder alert(final Context context, int titleId, final String message, final OnCancelListener cancelListener, final OnClickListener okListener) {
		String title = null;
		if (titleId > 0)
			title = context.getResources().getString(titleId);
		return alert(context, title, message, cancelListener, okListener);
	}
	public static Builder alert(final Context context, String title, final String message, final OnCancelListener cancelListener, final OnClickListener okListener) {
		return alert(context, title, message, cancelListener, null, okListener, null);
	}

	/**
	 * Null button titles fall back to the OK and Cancel string resources. A given okListener
	 * replaces the default OK handling, which otherwise routes to the cancel listener, and the
	 * Cancel button exists only with a cancel listener. Example: alert(c, "T", "M", l, null, null,
	 * null) shows OK and Cancel, both calling l.onCancel; with l null only an OK button that just
	 * closes remains.
	 */
	public static Builder alert(final Context context, String title, final String message, final OnCancelListener cancelListener, String cancelButtonTitle, final OnClickListener okListener, String okButtonTitle) {
		AlertDialog.Builder msgBuilder = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT);

		if (title != null)
			msgBuilder.setTitle(title);
		if (cancelButtonTitle == null) cancelButtonTitle = context.getString(R.string.cancel_button);
		if (okButtonTitle == null) okButtonTitle = context.getString(R.string.ok_button);
		if (okListener != null)
			msgBuilder.setPositiveButton(okButtonTitle, okListener);
		else
			msgBuilder.setPositiveButton(okButtonTitle, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (cancelListener!=null)
						cancelListener.onCancel(dialog);
				}
			});

		msgBuilder.setMessage(message);
		msgBuilder.setCancelable(true);

		if (cancelListener!=null) {
			msgBuilder.setOnCancelListener(cancelListener);
			msgBuilder.setNegativeButton(cancelButtonTitle, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					cancelListener.onCancel(dialog);
				}
			});
		}

		msgBuilder.show();
		return msgBuilder;
	}


	public static Builder warning(Context c, String message) {
		return alert(c, R.string.warning, message);
	}

	public static Builder error(Context c, String message) {
		return alert(c, R.string.error, message);
	}
	public static Builder error(Context c, String message, OnCancelListener removeDialogOnCancelListener) {
		return alert(c, R.string.error, message, removeDialogOnCancelListener);
	}
	
	/**
	 * Logs the exception, then maps known service codes to localized messages: -1 means no
	 * network, 100 to 103 share the unexpected-error text, and any unlisted code shows the
	 * exception's own message. Mapped cases go through error(Context, int), so the result can be
	 * null.
	 */
	public static Builder error(Context c, AppServiceException e) {
		AppLog.e("App", "display", e);
		switch (e.getCode()) {
			case -1:  return error(c, R.string.error_no_network);
			case 100: return error(c, R.string.error_unexpected);
			case 101: return error(c, R.string.error_unexpected);
			case 102: return error(c, R.string.error_unexpected);
			case 103: return error(c, R.string.error_unexpected);
			case 200: return error(c, R.string.error_login_failed);
			case 104: return error(c, R.string.error_invalid_session);
			case 105: return error(c, R.string.error_not_allowed);
			case 106: return error(c, R.string.error_not_unique);
			case 107:
				// Class equality rather than instanceof, so only a LoginActivity itself gets the
				// wrong-email text; any other context, subclasses included, gets the generic
				// not-found text.
				if (c.getClass().equals(LoginActivity.class))
					return error(c, R.string.wrong_email);
				return error(c, R.string.error_object_not_found);
			case 108: return error(c, R.string.error_document_not_exist);
			case 109: return error(c, R.string.error_document_creation);
			case 110: return error(c, R.string.error_invalid_folder);
			case 111: return error(c, R.string.error_cannot_send_email);
			default:
				return error(c, e.getMessage());
		}
	}
	
	/**
	 * Unlike the two-argument form, codes are not mapped here; the exception message is always
	 * shown.
	 */
	public static Builder error(Context c, AppServiceException e, OnCancelListener removeDialogOnCancelListener) {
		AppLog.e("App", "display", e);
		return error(c, e.getMessage(), removeDialogOnCancelListener);
	}

	/**
	 * Schedules the app's launch activity to start 100 ms from now through AlarmManager, then ends
	 * the process with System.exit(0) so the app comes back as a new process. A null context,
	 * package manager or launch intent, or any exception, is only logged and the app keeps
	 * running.
	 */
	public static void doRestart(Context c) {
		try {

			if (c != null) {
				PackageManager pm = c.getPackageManager();
				if (pm != null) {
					Intent mStartActivity = pm.getLaunchIntentForPackage(c.getPackageName());
					if (mStartActivity != null) {
						mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						int mPendingIntentId = 223344;
						PendingIntent mPendingIntent;
						// From API 23 the pending intent is created immutable and replaces any
						// earlier one with the same request code; below that an existing one is
						// updated in place.
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
							mPendingIntent = PendingIntent.getActivity(c,
									mPendingIntentId, mStartActivity,
									PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
						} else {
								mPendingIntent = PendingIntent.getActivity(c,
										mPendingIntentId, mStartActivity,
										PendingIntent.FLAG_UPDATE_CURRENT);
						}
						AlarmManager mgr = (AlarmManager) c.getSystemService(Context.ALARM_SERVICE);
						mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100, mPendingIntent);
						System.exit(0);

					} else {
						AppLog.e("Restart", "Was not able to restart application, mStartActivity null");
					}
				} else {
					AppLog.e("Restart", "Was not able to restart application, PM null");
				}
			} else {
				AppLog.e("Restart", "Was not able to restart application, Context null");
			}
		} catch (Exception ex) {
			AppLog.e("Restart", "Was not able to restart application");
		}
	}
}
