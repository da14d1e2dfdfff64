/*
 * Gives each installation a lasting identifier. getID returns the value cached in the private
 * DEVICEID preferences. Only when nothing is cached does it hash the Android ID, or a random UUID
 * in its place, with SHA-1 and store the result.
 */
package s4e.pvsoft.app.system;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

public class DeviceId {

    /**
     * Matches the manufacturer in any letter case.
     */
    public static boolean isGenyMotion() {
        return("GENYMOTION".equalsIgnoreCase(Build.MANUFACTURER));
    }

    public static String getID(Context context) {

        SharedPreferences prefs = context.getSharedPreferences("DEVICEID", Context.MODE_PRIVATE);

        String deviceId = prefs.getString("ID", "0");
        // "0" is the default that getString returns when no ID was ever stored, which marks the
        // first call.
        if (deviceId.equals("0")) {
            deviceId = generateID(context);
            if (deviceId != null) {
                // apply() writes in the background, but the value returned below is usable at
                // once.
                prefs.edit().putString("ID", deviceId).apply();
            }
        }
        return(deviceId);
    }

    private static String generateID(Context context) {

        String android_id = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);

        // known shared emulator id or missing id: fall back to a random one
        if ("9774d56d682e549c".equals(android_id) || (android_id == null)) {
            android_id = UUID.randomUUID().toString();
        }

        String hashedDeviceId = getHash(android_id);

        return(hashedDeviceId);
    }

    /**
     * Encodes the text as UTF-8, digests it with SHA-1 and writes each of the 20 bytes as two
     * uppercase hex digits, giving 40 characters. For example, byte 10 becomes "0A" and byte -1
     * becomes "FF".
     */
    public static String getHash(String password) {
        MessageDigest digest = null;

        try {
            digest = MessageDigest.getInstance("SHA-1");
        } catch (NoSuchAlgorithmException e1) {
            e1.printStackTrace();
        }
        byte[] hash = null;
        try {
            hash = digest.digest(password.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        StringBuilder hexString = new StringBuilder();
        for (byte aHash : hash) {

            hexString.append(String.format("%02X", aHash));
        }
        return hexString.toString();
    }
}
