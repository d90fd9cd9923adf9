package com.google.android.gms.common.api;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Google Play services' API client (Google+ sign-in needs the Play services app,
 * which no machine here has): a client for one app that connects, disconnects, and can drop the
 * access the user granted to it.
 */
public class GoogleApiClient {
    private final String packageName;
    private boolean connected;
    private boolean accessGranted;

    public GoogleApiClient(Context context) {
        this.packageName = context.getPackageName();
    }

    public void connect() {
        if (!accessGranted) {
            Log.d("GoogleApiClient", "access granted to " + packageName);
            accessGranted = true;
        }
        connected = true;
    }

    public void disconnect() {
        connected = false;
    }

    public void revokeAccessAndDisconnect() {
        Log.d("GoogleApiClient", "access revoked for " + packageName);
        accessGranted = false;
        disconnect();
    }

    public boolean isConnected() {
        return connected;
    }
}
