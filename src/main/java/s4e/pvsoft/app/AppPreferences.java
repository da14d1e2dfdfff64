/*
 * Wraps one private SharedPreferences file, the general domain by default, with typed getters and
 * setters that write through apply. On top of these it keeps up to three recent powerstation ids
 * as a comma-separated string, and the last inbox archive time stored with the logged user's
 * server id, so a value saved for one user is not used for another.
 */
package s4e.pvsoft.app;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import s4e.pvsoft.model.entity.SessionInfoEntity;
import s4e.pvsoft.model.entity.UserEntity;
import s4e.pvsoft.tools.NumberTools;

public class AppPreferences {

	public static final String PREF_ALERT_CRITERION = "ALERT_CRITERION";
	public static final String PREF_INBOX_CRITERION = "INBOX_CRITERION";
	public static final String PREF_NOTIFICATION_LEVEL = "NOTIFICATION_LEVEL";
	public static final String PREF_INBOX_COUNT = "INBOX_COUNT";
	public static final String LAST_UPDATE_REFERENCE = "LAST_UPDATE_REFERENCE";

	public static final Integer MAX_RECENT_POWERSTATIONS = 3;


	private static final String PREF_DOMAIN_GENERAL = "general";

	private final SharedPreferences mPreferences;
	private static final String PREF_RECENT_PWS = "recent_pws";
	public static final String PREF_LAST_INBOX_A = "last_inbox_a";

	/**
	 * In-memory copy of the recent list; getRecentPowerstations reloads it from storage and
	 * addRecentPowerstation edits it and writes it back.
	 */
	private List<Integer> _recentPowerstations = new ArrayList<Integer>();

	public AppPreferences(final Context c, final String preferenceDomain) {
		mPreferences = c.getSharedPreferences(preferenceDomain, Context.MODE_PRIVATE);
	}

	public AppPreferences(final Context c) {
		this(c, PREF_DOMAIN_GENERAL);
	}

	// Save string value in preferences
	public void set(final String key, final String value) {
		// apply updates the in-memory preferences at once and writes to disk in the background, so
		// a read right afterwards sees the new value.
		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putString(key, value);
		editor.apply();
	}

	public void delete(final String key) {
		final SharedPreferences.Editor editor = mPreferences.edit();
		editor.remove(key);
		editor.apply();
	}

	// Save int value in preferences
	public void set(final String key, final int value) {
		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putInt(key, value);
		editor.apply();
	}
	public void removePreference(String key) {
		SharedPreferences.Editor editor = mPreferences.edit();
		editor.remove(key);
		editor.apply();
	}

	// Save float value in preferences
	public void set(final String key, final float value) {
		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putFloat(key, value);
		editor.apply();
	}

	// Save boolean value in preferences
	public void set(final String key, final boolean value) {
		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putBoolean(key, value);
		editor.apply();
	}

	// Save long value in preferences
	public void set(final String key, final long value) {
		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putLong(key, value);
		editor.apply();
	}

	// Get string value from preferences
	public String get(final String key, final String defaultValue) {
		return mPreferences.getString(key, defaultValue);
	}

	// Get integer value from preferences
	public int get(final String key, final int defaultValue) {
		return mPreferences.getInt(key, defaultValue);
	}

	// Get float value from preferences
	public float get(final String key, final float defaultValue) {
		return mPreferences.getFloat(key, defaultValue);
	}

	// Get boolean value from preferences
	public boolean get(final String preferenceTaskNotification, final boolean defaultValue) {
		return mPreferences.getBoolean(preferenceTaskNotification, defaultValue);
	}

	public Long get(final String key, long defaultValue) {
		return mPreferences.getLong(key, defaultValue);
	}

	/**
	 * Null and duplicate ids leave the list unchanged, but the stored string is still rewritten.
	 * Example: [4, 7, 9] plus 12 drops the oldest, 4, and stores "7,9,12".
	 */
	public void addRecentPowerstation(Integer powerstationId) {
		if (powerstationId != null && !_recentPowerstations.contains(powerstationId)) {
			if ((_recentPowerstations.size() + 1) > MAX_RECENT_POWERSTATIONS) {
				_recentPowerstations.remove(0);
			}
			_recentPowerstations.add(powerstationId);
		}
		
		if (_recentPowerstations != null) {
			String res = "";
			for (Integer i : _recentPowerstations) {
				if (res.length() > 0)
					res += ",";
				res += i;
			}
			set(PREF_RECENT_PWS, res);
		}
	}

	/**
	 * Rebuilds the list from the stored string, skipping parts for which NumberTools.parseInteger
	 * gives null; with nothing stored the list is empty.
	 */
	public List<Integer> getRecentPowerstations() {
		String res = get(PREF_RECENT_PWS, null);
		_recentPowerstations = new ArrayList<Integer>();
		if (res != null) {
			String[] all = res.split(",");
			for (String i : all) {
				Integer v = NumberTools.parseInteger(i);
				if (v != null) {
					_recentPowerstations.add(v);
				}
			}
		}
		return _recentPowerstations;
	}

	/**
	 * The stored value has the form "userId;millis". Example: "42;5000" gives 5000 only while user
	 * 42 is logged in; a missing value, another user, no session or a string without exactly two
	 * parts gives the current time.
	 */
	public Long getLastInboxArchive() {
		long defaultTime = new Date().getTime();
		String res = get(PREF_LAST_INBOX_A, null);
		if (res != null) {
			SessionInfoEntity sessionInfo = AppController.get().getAppContext().getSessionInfo();
			if (sessionInfo != null) {
				UserEntity loggedUser = sessionInfo.getLoggedUser();
				if (loggedUser != null && loggedUser.getServerId() != null) {
					String[] all = res.split(";");
					if (all.length == 2) {
						Integer userId = NumberTools.parseInteger(all[0]);
						Long value = NumberTools.parseLong(all[1]);
						if (loggedUser.getServerId().equals(userId) && value != null) {
							defaultTime = value;
						}
					}
				}
			}
		}
		return defaultTime;
	}
	/**
	 * Nothing is written for a null value or without a logged user that has a server id, so the
	 * previous value stays.
	 */
	public void setLastInboxArchive(Long value) {
		if (value != null) {
			SessionInfoEntity sessionInfo = AppController.get().getAppContext().getSessionInfo();
			if (sessionInfo != null) {
				UserEntity loggedUser = sessionInfo.getLoggedUser();
				if (loggedUser != null && loggedUser.getServerId() != null) {
					set(PREF_LAST_INBOX_A, loggedUser.getServerId() + ";" + value);
				}
			}
		}
	}
}
