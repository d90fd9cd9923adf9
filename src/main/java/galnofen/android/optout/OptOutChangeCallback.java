/*
 * Told each time the usage-tracking opt-out actually changes value.
 */
package galnofen.android.optout;

public interface OptOutChangeCallback {
    void onOptOutChange();
}
