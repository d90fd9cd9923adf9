/*
 * Wraps one Google API client for Google+ sign-in, sign-out and the +1 button. boot must run
 * first: it stores the Galnofen instance, creates the client and publishes this module through
 * getModule. Every outcome is handed to the callback that the Galnofen callback center returns,
 * and the code does not hold on to that callback. Logout and the button both need a connected
 * client. If the client is not connected, logout reports a session exception and the button
 * request throws.
 */
package galnofen.android.extensions;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.PlusOneButton;

import java.util.Locale;

import galnofen.android.Galnofen;
import galnofen.android.core.callback.CallbackCenter;
import galnofen.android.googleplus.GooglePlusOneButtonCallback;
import galnofen.android.googleplus.GooglePlusSessionCallback;
import galnofen.android.googleplus.exception.GooglePlusClientNotConnectedException;
import galnofen.android.googleplus.exception.GooglePlusSessionException;

/**
 * Google+ sign-in and the +1 button. Session results go to every GooglePlusSessionCallback, the
 * button to every GooglePlusOneButtonCallback.
 */
public class GooglePlusModule implements galnofen.android.core.module.Module {
    /**
     * Set only by boot, so it is null until a module boots, and the last module to boot replaces
     * any earlier one.
     */
    private static GooglePlusModule module;

    private Galnofen galnofen;
    private GoogleApiClient plusClient;

    public static GooglePlusModule getModule() {
        return module;
    }

    @Override
    public void boot(Galnofen galnofen) {
        this.galnofen = galnofen;
        // One client per module, built on the Galnofen context rather than on an activity.
        this.plusClient = new GoogleApiClient(galnofen.getGalnofenContext().getContext());
        // Published only after both fields are set, so a module obtained here already has its
        // client.
        module = this;
    }

    private CallbackCenter getCallbackCenter() {
        return galnofen.getGalnofenServices().getCallbackCenter();
    }

    public GoogleApiClient getPlusClient() {
        return plusClient;
    }

    public boolean isLoggedIn() {
        return plusClient.isConnected();
    }

    public void login() {
        plusClient.connect();
        // The login callback is called with null as soon as connect() returns.
        getCallbackCenter().getCallback(GooglePlusSessionCallback.class).onGooglePlusLogin(null);
    }

    /**
     * @param disconnect
     *            also drop the access the user granted to the app.
     */
    public void logout(boolean disconnect) {
        GooglePlusSessionCallback callback = getCallbackCenter().getCallback(GooglePlusSessionCallback.class);
        // Nothing is done to an unconnected client. The caller hears of the failure through the
        // callback, as a session exception with a not-connected cause, and does not get an
        // exception thrown.
        if (!plusClient.isConnected()) {
            callback.onGooglePlusLogout(new GooglePlusSessionException("Logout failed",
                    new GooglePlusClientNotConnectedException("Google+ client is not connected")));
            return;
        }
        if (disconnect) {
            plusClient.revokeAccessAndDisconnect();
        } else {
            plusClient.disconnect();
        }
        // Success is reported only after disconnect or revoke has returned without throwing.
        callback.onGooglePlusLogout(null);
    }

    /**
     * Makes a +1 button for the app's store page on the current activity.
     * 
     * @param annotation
     *            a {@link PlusOneButton.Annotation} name, in any letter case.
     */
    public void loadPlusOneButton(String annotation) throws GooglePlusClientNotConnectedException {
        if (!plusClient.isConnected()) {
            throw new GooglePlusClientNotConnectedException("Google+ client is not connected");
        }
        // Locale.US keeps the upper-casing independent of the device locale, so "inline" becomes
        // INLINE. valueOf throws for an unknown name, and this happens on the caller's thread
        // before any UI work starts.
        final PlusOneButton.Annotation plusOneAnnotation = PlusOneButton.Annotation.valueOf(annotation.toUpperCase(Locale.US));
        final Activity activity = galnofen.getCurrentActivity();
        // Captured on the calling thread so the posted task and the click listener use the same
        // callback.
        final GooglePlusOneButtonCallback callback = getCallbackCenter().getCallback(GooglePlusOneButtonCallback.class);
        // The view is built and initialised on the activity's UI thread, because Android views
        // must be created there.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PlusOneButton button = new PlusOneButton(activity);
                button.setAnnotation(plusOneAnnotation);
                // The link is the store page of this app's package: for package com.example.app it
                // ends in ?id=com.example.app.
                button.initialize("https://play.google.com/store/apps/details?id=" + activity.getPackageName(),
                        new PlusOneButton.OnPlusOneClickListener() {
                            @Override
                            public void onPlusOneClick(Intent intent) {
                                callback.onGooglePlusOneButtonClick(intent);
                            }
                        });
                // Called on the UI thread once the button is initialised. The button is not added
                // to any layout here, so the callback receives it.
                callback.onGooglePlusOneButtonLoad(button);
            }
        });
    }
}
