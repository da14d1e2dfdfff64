/*
 * Holds app-wide state and helpers: runtime permission requests chosen by platform level, the last
 * known location, the cached session, the lazily opened ORM helper and the rule deciding whether a
 * ticket triggers a notification. Permissions and location are static and shared by all callers,
 * while the session and ORM helper belong to the instance and are loaded on first use.
 */
package s4e.pvsoft.app;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;
import android.os.Environment;
import android.os.StrictMode;

import androidx.core.app.ActivityCompat;

import com.j256.ormlite.android.apptools.OpenHelperManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import s4e.pvsoft.client.dto.TicketLightDTO;
import s4e.pvsoft.model.DaoConstant;
import s4e.pvsoft.model.SessionInfoDLO;
import s4e.pvsoft.model.entity.PvsoftDatabaseHelper;
import s4e.pvsoft.model.entity.SessionInfoEntity;

public class AppContext {

	/**
	 * Notification preference levels read by shouldNotifyUser; any other value behaves like
	 * NOTIFY_NONE.
	 */
	public static final int NOTIFY_ALL = 1;
	public static final int NOTIFY_WARNING = 2;
	public static final int NOTIFY_CRITICAL = 3;
	public static final int NOTIFY_NONE = 0;
	
	/**
	 * Permission set for API 30 and up; grantableOnThisLevel removes entries that do not apply to
	 * the running level before it is checked.
	 */
	private static final String[] PERMISSIONSR = {
			Manifest.permission.READ_EXTERNAL_STORAGE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE,
			Manifest.permission.WAKE_LOCK,
			Manifest.permission.INTERNET,
			Manifest.permission.VIBRATE,
			Manifest.permission.ACCESS_NETWORK_STATE,
			Manifest.permission.ACCESS_FINE_LOCATION,
			Manifest.permission.ACCESS_COARSE_LOCATION,
			Manifest.permission.POST_NOTIFICATIONS,
			Manifest.permission.CHANGE_NETWORK_STATE,
			Manifest.permission.READ_MEDIA_AUDIO,
			Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED,

			Manifest.permission.ACCESS_MEDIA_LOCATION,
	};
	private static final String[] PERMISSIONSM = {
			Manifest.permission.READ_EXTERNAL_STORAGE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE,
			Manifest.permission.WAKE_LOCK,
			Manifest.permission.INTERNET,
			Manifest.permission.VIBRATE,
			Manifest.permission.ACCESS_NETWORK_STATE,
			Manifest.permission.ACCESS_FINE_LOCATION,
			Manifest.permission.ACCESS_COARSE_LOCATION,
			Manifest.permission.CHANGE_NETWORK_STATE,
	};
	private static String[] PERMISSIONS = {
			Manifest.permission.READ_EXTERNAL_STORAGE,
			Manifest.permission.WAKE_LOCK,
			Manifest.permission.INTERNET,
			Manifest.permission.VIBRATE,
			Manifest.permission.ACCESS_NETWORK_STATE,
			Manifest.permission.ACCESS_FINE_LOCATION,
			Manifest.permission.ACCESS_COARSE_LOCATION
	};

	
	public static final int REQUEST_CODE_ALL_FILE_PERMISSIONS = 3;
	
	private static Location _location;

	
    /**
     * Picks the list for the running level: the filtered R list from 30, the M list from 23,
     * otherwise the base list.
     */
    public static void verifyPermissions(Activity activity) {
		if (Build.VERSION.SDK_INT >= 30) {
			checkPermissions(activity, grantableOnThisLevel(PERMISSIONSR));
		} else if (Build.VERSION.SDK_INT >= 23) {
			checkPermissions(activity, PERMISSIONSM);
		} else {
			checkPermissions(activity, PERMISSIONS);
		}
	}

	// Keeps only the permissions that exist and can be granted at the running API level.
	private static String[] grantableOnThisLevel(String[] permissions) {
		int sdk = Build.VERSION.SDK_INT;
		List<String> kept = new ArrayList<>();
		for (String p : permissions) {
			boolean api33 = p.equals(Manifest.permission.POST_NOTIFICATIONS) || p.equals(Manifest.permission.READ_MEDIA_AUDIO);
			// Example: on API 33 POST_NOTIFICATIONS and READ_MEDIA_AUDIO stay while
			// READ_MEDIA_VISUAL_USER_SELECTED and both external storage permissions are dropped;
			// on API 30 READ_EXTERNAL_STORAGE is the only storage entry kept.
			if ((api33 && sdk < 33)
					|| (p.equals(Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED) && sdk < 34)
					|| (p.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) && sdk >= 30)
					|| (p.equals(Manifest.permission.READ_EXTERNAL_STORAGE) && sdk >= 33))
				continue;
			kept.add(p);
		}
		return kept.toArray(new String[0]);
	}

	/**
	 * Below API 30 there is no all-files access mode to check, so true is returned; from 30 either
	 * all-files access or legacy storage counts.
	 */
	public static boolean hasManageExternalStoragePermission() {
		if (Build.VERSION.SDK_INT >= 30) {
			return Environment.isExternalStorageManager() || Environment.isExternalStorageLegacy();
		}

		return true;
	}

    // Requests the whole set as soon as any one of them is not granted
    private static void checkPermissions(Activity activity, String[] permissions) {
        boolean missing = false;
        for (String p : permissions) {
            // The loop does not stop at the first missing permission; the request below uses
            // request code 1.
            int result = ActivityCompat.checkSelfPermission(activity, p);
            missing = missing || result != PackageManager.PERMISSION_GRANTED;
        }
        if (missing)
            ActivityCompat.requestPermissions(activity, permissions,
                    1);
    }
    
    
	PvsoftDatabaseHelper orm;
	
	private Context context;
	private SessionInfoEntity sessionInfo;

	/**
	 * Replaces the process VM policy with one built from an empty builder, so no VM-level checks
	 * are enabled.
	 */
	public AppContext(PVSoftApplication app) {
		this.context = app;
		
		StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
		StrictMode.setVmPolicy(builder.build());
	}
	

	/**
	 * mkdir creates only the last folder and its result is ignored; the File is returned whether
	 * or not the folder exists.
	 */
	public static File getFileDir(Context c) {
		File dir = new File(c.getFilesDir(), "s4e_docs");
		if (!dir.exists())
			dir.mkdir();

	    return dir;
	}
	
	/**
	 * location must not be null because its coordinates are logged; the log uses error level, so
	 * it appears whenever error logging is on.
	 */
	public static void updateLocation(Location location) {
		_location = location;
		AppLog.e("LOCATION UPDATE", new Date() + " " + location.getLatitude() + "--" + location.getLongitude() );
	}
	/**
	 * Storage is read only while the cache is null, so a null from storage makes the lookup repeat
	 * on the next call; setSessionInfo replaces the cache directly.
	 */
	public SessionInfoEntity getSessionInfo() {
		if (sessionInfo == null) {
    		AppLog.d("SessionInfo", "SessionInfo is null, get from storage");
    		sessionInfo = SessionInfoDLO.get().getSessionInfo();
		}
    	return sessionInfo;
	}

	public void setSessionInfo(SessionInfoEntity sessionInfo) {
		this.sessionInfo = sessionInfo;
	}
	
	/**
	 * The helper is obtained once from OpenHelperManager with the application context and reused
	 * afterwards.
	 */
	public PvsoftDatabaseHelper getOrm() {
		if (orm == null)
			orm = OpenHelperManager.getHelper(context, PvsoftDatabaseHelper.class);
		return orm;
	}

	/**
	 * Example: with NOTIFY_WARNING a critical or warning ticket returns true and any other
	 * severity false; with NOTIFY_CRITICAL only critical tickets pass.
	 */
	public boolean shouldNotifyUser(TicketLightDTO ticket) {
		int pref = AppController.get().getNotificationLevel();
		boolean notify;
		switch (pref) {
		case NOTIFY_ALL: notify = true; break;
		case NOTIFY_WARNING: notify  = DaoConstant.TICKET_SEVERITY_CRITICAL.equals(ticket.getSeverity()) || DaoConstant.TICKET_SEVERITY_WARNING.equals(ticket.getSeverity()); break;
		case NOTIFY_CRITICAL: notify = DaoConstant.TICKET_SEVERITY_CRITICAL.equals(ticket.getSeverity()); break;
		case NOTIFY_NONE:
		default:
			notify = false; break;
		}
		return notify;
	}
	

	public static Locale getCurrentLocale() {
		return Locale.getDefault();
	}


	public static Location getLocation() {
		return _location;
	}

}
