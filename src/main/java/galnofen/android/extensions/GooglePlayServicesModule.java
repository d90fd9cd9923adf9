/*
 * On boot, pushes a job onto Galnofen's post-boot job stack. When that job runs, it starts a
 * background thread that fetches the Google advertising ID, stores the ID and its tracking flag on
 * the device ID, and passes the ID to a GoogleAdvertiserIdCallback. The job then pops and runs the
 * next stacked job, so the jobs run one after another as a chain. Any exception in the thread is
 * logged and marks Google Play services as unsupported on the context.
 */
package galnofen.android.extensions;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import galnofen.android.Galnofen;
import galnofen.android.core.callback.ChannelManager;
import galnofen.android.core.plugin.callbacks.GoogleAdvertiserIdCallback;
import galnofen.android.util.Logger;

public class GooglePlayServicesModule implements galnofen.android.core.module.Module {
    private static final Logger log = new Logger(GooglePlayServicesModule.class);

    @Override
    public void boot(final Galnofen galnofen) {
        // register google play service
        galnofen.getPostBootJobStack().push(new Runnable() {

            @Override
            public void run() {
                (new Thread(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            log.d("REQUESTING Google Advertiser Id");
                            AdvertisingIdClient.Info info = AdvertisingIdClient
                                    .getAdvertisingIdInfo(galnofen
                                            .getGalnofenContext().getContext());
                            log.d(info.getId());
                            galnofen.getGalnofenContext().getDeviceId()
                                    .setGoogleAdId(info.getId());
                            boolean limitAd = info.isLimitAdTrackingEnabled();
                            // The tracking flag is the inverse of the user's limit-ad-tracking
                            // setting, so a user who limits tracking gets false.
                            galnofen.getGalnofenContext().getDeviceId()
                                    .setGoogleAdIdTrack(!limitAd);
                            ChannelManager channelManager = galnofen
                                    .getGalnofenServices().getCallbackCenter()
                                    .getChannelManager();
                            GoogleAdvertiserIdCallback gCb = galnofen
                                    .getGalnofenServices()
                                    .getCallbackCenter()
                                    .getCallback(
                                            GoogleAdvertiserIdCallback.class,
                                            channelManager.getDefaultChannel(),
                                            channelManager.getSystemChannel());
                            gCb.onGoogleAdvertiserIdReceived(info.getId());
                            log.d("Google Advertiser Id :" + info.getId());
                        } catch (Exception e) {
                            // fail to retrieve GooglePlayServices MUST not crash the controller
                            log.w(e);
                            try {
                                galnofen.getGalnofenContext()
                                        .setGooglePlayServiceSupported(false);
                            } catch (Exception ex) {
                                log.e(ex);
                            }
                        }
                    }
                }, "google-advertising-info")).start();
                // The next job runs right after the thread starts, without waiting for the ID. The
                // empty check ends the chain once the stack is drained.
                if (!galnofen.getPostBootJobStack().empty())
                    galnofen.getPostBootJobStack().pop().run();
            }
        });
    }
}
