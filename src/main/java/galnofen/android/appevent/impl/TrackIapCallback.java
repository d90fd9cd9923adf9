/*
 * Callback interface for purchase and restore stages; purchase stages carry a TrackIapInfo, while
 * failures and restore completion add a map of extra string details.
 */
package galnofen.android.appevent.impl;

import java.util.HashMap;

/**
 * In-app purchases and restores as the app reports them.
 */
public interface TrackIapCallback {
    void onPurchaseEventRequest(TrackIapInfo info);

    void onPurchaseEventComplete(TrackIapInfo info);

    void onPurchaseEventCancel(TrackIapInfo info);

    void onPurchaseEventFail(TrackIapInfo info, HashMap<String, String> additionalInfo);

    void onRestoreEventRequest();

    void onRestoreEventComplete(HashMap<String, String> additionalInfo);

    void onRestoreEventFail(HashMap<String, String> additionalInfo);
}
