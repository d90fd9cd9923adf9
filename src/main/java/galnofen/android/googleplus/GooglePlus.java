package galnofen.android.googleplus;

import com.google.android.gms.common.api.GoogleApiClient;

import galnofen.android.Galnofen;
import galnofen.android.extensions.GooglePlusModule;
import galnofen.android.util.Logger;
import galnofen.android.util.annotations.AsurClass;

/**
 * 
 * Utility class for Google Plus Integration
 * 
 */
@AsurClass
public class GooglePlus {

    /**
     * Every public method checks that Galnofen is ready and the application is authorized before
     * delegating to GooglePlusModule. Otherwise, or on any exception, it logs and returns null,
     * false or nothing, and never throws.
     */
    private static Logger log = new Logger(GooglePlus.class);

    /**
     * Not for developers
     */
    public static GoogleApiClient getPlusClient() {
        // Returns null when not ready, not authorized or on error, so callers must check for null
        // before use.
        try {
            if (Galnofen.isReady()
                    && Galnofen.getInstance().getGalnofenContext()
                            .isApplicationAuthorized()) {
                return GooglePlusModule.getModule().getPlusClient();
            } else {
                log.e("Application is not Authorized or Galnofen is not ready");
            }
        } catch (Exception e) {
            log.d(e);
        }
        return null;
    }

    /**
     * Check whether the user has connected the app.
     * 
     * @return True if the user has connected the app.
     */
    public static boolean isLoggedIn() {
        // A false result covers a logged-out user, an unready SDK and an error alike; the cases
        // cannot be told apart here.
        try {
            if (Galnofen.isReady()
                    && Galnofen.getInstance().getGalnofenContext()
                            .isApplicationAuthorized()) {
                return GooglePlusModule.getModule().isLoggedIn();
            } else {
                log.e("Application is not Authorized or Galnofen is not ready");
            }
        } catch (Exception e) {
            log.d(e);
        }
        return false;
    }

    /**
     * Loads the Google+ Plus button.
     * 
     * @param annotation
     *            How you want your page thumbnail and circle count to
     *            display. <b> See
     *            {@link com.google.android.gms.plus.PlusOneButton.Annotation}
     *            for more Details.</b>
     */
    public static void loadPlusOneButton(String annotation) {
        try {
            if (Galnofen.isReady()
                    && Galnofen.getInstance().getGalnofenContext()
                            .isApplicationAuthorized()) {
                GooglePlusModule.getModule().loadPlusOneButton(annotation);
            } else {
                log.e("Application is not Authorized or Galnofen is not ready");
            }
        } catch (Exception e) {
            log.d(e);
        }
    }

    /**
     * Initiate the login flow for the user.
     */
    public static void login() {
        // A refused call leaves only an error log; the caller gets no signal that the login flow
        // did not start.
        try {
            if (Galnofen.isReady()
                    && Galnofen.getInstance().getGalnofenContext()
                            .isApplicationAuthorized()) {
                GooglePlusModule.getModule().login();
            } else {
                log.e("Application is not Authorized or Galnofen is not ready");
            }
        } catch (Exception e) {
            log.d(e);
        }
    }

    /**
     * Logout from Google Plus. Same as calling <code>logout(false)</code>. See
     * {@link #logout(boolean)}.
     */
    public static void logout() {
        logout(false);
    }

    /**
     * Logout from Google Plus.
     * 
     * @param disconnect
     *            Disconnect from read access after logout.
     */
    public static void logout(boolean disconnect) {
        // The disconnect flag is only forwarded to the module.
        try {
            if (Galnofen.isReady()
                    && Galnofen.getInstance().getGalnofenContext()
                            .isApplicationAuthorized()) {
                GooglePlusModule.getModule().logout(disconnect);
            } else {
                log.e("Application is not Authorized or Galnofen is not ready");
            }
        } catch (Exception e) {
            log.d(e);
        }
    }

}
