package galnofen.android.googleplus;

import galnofen.android.googleplus.exception.GooglePlusSessionException;

public interface GooglePlusSessionCallback {
    /**
     * @param exception null on success.
     */
    void onGooglePlusLogin(GooglePlusSessionException exception);

    /**
     * @param exception null on success.
     */
    void onGooglePlusLogout(GooglePlusSessionException exception);
}
