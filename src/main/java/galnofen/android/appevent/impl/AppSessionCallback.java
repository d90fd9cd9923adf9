/*
 * Callback interface whose single method announces a new session.
 */
package galnofen.android.appevent.impl;

public interface AppSessionCallback {
    void onNewSessionStart();
}
