package galnofen.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import galnofen.android.core.callback.CallbackCenter;
import galnofen.android.core.plugin.interfaces.InstallReferralPlugin;

/**
 * Receives the store's install referrer (com.android.vending.INSTALL_REFERRER) and hands it to
 * every loaded InstallReferralPlugin, starting the SDK first if it is not running.
 */
public class InstallReferrerReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        CallbackCenter callbackCenter = Galnofen.start(context).getGalnofenServices().getCallbackCenter();
        callbackCenter.getCallback(InstallReferralPlugin.class, callbackCenter.getChannelManager().getSystemChannel())
                .onInstall(context, intent);
    }
}
