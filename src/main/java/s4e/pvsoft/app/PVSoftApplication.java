/*
 * Application subclass that tracks the foreground activity, watches for network loss on API 23 and
 * up, and supplies the WorkManager configuration. onCreate first hands the application to
 * AppController and registers itself for activity lifecycle events. On API 23 and up it then
 * requests internet networks over Wi-Fi or cellular with a callback whose onLost triggers
 * checkHasNetwork, and it runs one check at launch. The callback and the launch check share
 * _connectivityManager and _lastNoNetwork, so a check runs at most once every 30 seconds. keep and
 * free write currentActivity under the object's lock, and getCurrentActivity reads it.
 */
package s4e.pvsoft.app;

import android.app.Activity;
import android.app.Application;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.work.Configuration;

import s4e.pvsoft.R;

public class PVSoftApplication extends Application implements Application.ActivityLifecycleCallbacks, Configuration.Provider {

    /**
     * Holds the most recently created, started or resumed activity. It becomes null after that
     * same activity pauses, stops or is destroyed, until another one is kept.
     */
    private Activity        currentActivity;
    private ConnectivityManager _connectivityManager;
    private ConnectivityManager.NetworkCallback   networkCallback;
    /**
     * Holds the time in milliseconds of the last check that got past the 30-second gate, whether
     * or not it found a network. It is null until the first check, so the first check runs at
     * once.
     */
    private Long            _lastNoNetwork;

    public void onCreate() {

        AppController.get().onApplicationLauching(this);

        registerActivityLifecycleCallbacks(this);

        try {
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                NetworkRequest.Builder builder = new NetworkRequest.Builder();

                // internet capability over WiFi or cellular
                builder.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET).addTransportType(NetworkCapabilities.TRANSPORT_WIFI).addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR);
                // Fetched once and reused. checkHasNetwork does nothing while this field is still
                // null.
                if (_connectivityManager == null)
                    _connectivityManager = (ConnectivityManager) getSystemService(ConnectivityManager.class);
                networkCallback = new ConnectivityManager.NetworkCallback() {

                    // onAvailable and onCapabilitiesChanged only forward to the superclass, so
                    // only a lost network leads to a check.
                    public void onAvailable(Network network) {
                        super.onAvailable(network);
                    }

                    public void onLost(Network network) {
                        super.onLost(network);
                        // A loss reported within 30 seconds of the previous check is dropped by
                        // the time gate in checkHasNetwork.
                        checkHasNetwork();
                    }

                    public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
                        super.onCapabilitiesChanged(network, networkCapabilities);
                    }
                };

                //Register network-change to networkCallback
                _connectivityManager.requestNetwork(builder.build(), networkCallback);
            }
            // Runs outside the SDK branch, but checkHasNetwork repeats the API 23 test, so on
            // older releases it does nothing. If setup throws, the catch below ignores it and
            // super.onCreate() still runs.
            checkHasNetwork();
        }catch (Exception e) {

        }
        super.onCreate();
    }

    public void onActivityCreated(@NonNull Activity activity, Bundle bundle) {
        keep(activity);
    }

    public void onActivityStarted(@NonNull Activity activity) {
        keep(activity);
    }

    public void onActivityResumed(@NonNull Activity activity) {
        keep(activity);
    }

    /**
     * Pause, stop and destroy all go through free, which only clears the field if it still holds
     * this activity. A late pause of an older activity therefore leaves a newer one in place.
     */
    public void onActivityPaused(@NonNull Activity activity) {
        free(activity);
    }

    public void onActivityStopped(@NonNull Activity activity) {
        free(activity);
    }

    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {
    }

    public void onActivityDestroyed(@NonNull Activity activity) {
        free(activity);
    }

    /**
     * WorkManager reads this because the class implements Configuration.Provider. Messages below
     * INFO are not logged.
     */
    public @NonNull Configuration getWorkManagerConfiguration() {
        return (new Configuration.Builder())
                .setMinimumLoggingLevel(Log.INFO)
                .build();
    }

    /**
     * Compares by reference, so the field is cleared only for the exact instance that was kept.
     */
    private synchronized void free(Activity activity) {
        if (activity == currentActivity) {
            currentActivity = null;
        }
    }

    private synchronized void keep(Activity activity) {
        this.currentActivity = activity;
    }

    /**
     * Example of the time gate: with a last check at 10000 ms, a call at 35000 ms gives 25000,
     * which is not over 30000, so nothing happens. A call at 41000 ms gives 31000, so the
     * timestamp is set to 41000 before the query.
     */
    private void checkHasNetwork() {
        try {
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (((_lastNoNetwork == null) || (System.currentTimeMillis() - _lastNoNetwork > 30000)) && (_connectivityManager != null)) {
                    _lastNoNetwork = System.currentTimeMillis();
                    // The toast appears when no capabilities come back for the active network, or
                    // when that network uses none of Wi-Fi, cellular or Ethernet.
                    Network networkType = _connectivityManager.getActiveNetwork();
                    NetworkCapabilities nCs = _connectivityManager.getNetworkCapabilities(networkType);

                    // Ethernet counts as connected here, although the registered request covers
                    // only Wi-Fi and cellular.
                    if ((nCs == null) || (!nCs.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) && !nCs.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) && (!nCs.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)))) {
                        Toast.makeText(getApplicationContext(), R.string.no_network_service_info, Toast.LENGTH_SHORT).show();
                    }

                }
            }
        }catch (Exception e) {

        }
    }

    /**
     * Returns null while no activity is kept. It reads the field without the lock that keep and
     * free take.
     */
    public Activity getCurrentActivity() {
        return(currentActivity);
    }
}
