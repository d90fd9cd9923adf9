/*
 * Receives the context and intent of an install referral.
 */
package galnofen.android.core.plugin.interfaces;

import android.content.Context;
import android.content.Intent;

public interface InstallReferralPlugin {
    void onInstall(Context context, Intent intent);
}
