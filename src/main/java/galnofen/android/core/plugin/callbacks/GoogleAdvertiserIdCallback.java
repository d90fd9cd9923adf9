/*
 * Receives the advertiser id once it is received, as a string.
 */
package galnofen.android.core.plugin.callbacks;

public interface GoogleAdvertiserIdCallback {
    void onGoogleAdvertiserIdReceived(String googleAdvertiserId);
}
