/*
 * Carries the application context plus flags set while the SDK starts: authorisation once the
 * settings parse, and Google Play services support. It also answers version and connectivity
 * queries through the package manager and connectivity service.
 */
package galnofen.android;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import galnofen.android.util.Logger;

/**
 * The application as the SDK sees it: its Android context, device id, authorisation and
 * connectivity.
 */
public class GalnofenContext {
    private static final Logger log = new Logger(GalnofenContext.class);

    private final Context context;
    private final DeviceId deviceId = new DeviceId();
    /**
     * Not volatile; written by Galnofen.readEnvars on the thread that boots.
     */
    private boolean applicationAuthorized;
    /**
     * Starts true and stays so unless some caller clears it.
     */
    private volatile boolean googlePlayServiceSupported = true;

    /**
     * Package-private, so it cannot be created outside galnofen.android.
     */
    GalnofenContext(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public DeviceId getDeviceId() {
        return deviceId;
    }

    /**
     * @return true once the bundled settings were read at start.
     */
    public boolean isApplicationAuthorized() {
        return applicationAuthorized;
    }

    void setApplicationAuthorized(boolean applicationAuthorized) {
        this.applicationAuthorized = applicationAuthorized;
    }

    public boolean isGooglePlayServiceSupported() {
        return googlePlayServiceSupported;
    }

    public void setGooglePlayServiceSupported(boolean googlePlayServiceSupported) {
        this.googlePlayServiceSupported = googlePlayServiceSupported;
    }

    public String getPackageVersionName() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            log.w(e);
            // null when the package manager does not know the app's own package.
            return null;
        }
    }

    public boolean isOnline() {
        // getActiveNetworkInfo needs the ACCESS_NETWORK_STATE permission; no active network gives
        // false.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }
}
