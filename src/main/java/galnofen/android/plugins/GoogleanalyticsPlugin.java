/*
 * Connects the host plugin framework to Google Analytics. init builds one Tracker from the envars
 * tracking id, and the envars load and update callbacks re-apply the debug, dry-run, opt-out,
 * dispatch and sample-rate settings to it. Activity start and stop, named app events and completed
 * purchases become view, event and transaction hits. The tracker field is the shared state, and
 * every sending path checks it for null, so if tracker creation fails the plugin stays loaded but
 * sends nothing. Opt-out is recomputed on each envars change and again on the framework's opt-out
 * change callback.
 */
package galnofen.android.plugins;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.google.android.gms.analytics.CampaignTrackingReceiver;
import com.google.android.gms.analytics.ExceptionReporter;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;
import java.util.Map;

import galnofen.android.appevent.AppEventCallback;
import galnofen.android.appevent.impl.AppSessionCallback;
import galnofen.android.appevent.impl.TrackIapCallback;
import galnofen.android.appevent.impl.TrackIapInfo;
import galnofen.android.core.plugin.BasePlugin;
import galnofen.android.core.plugin.anotations.Plugin;
import galnofen.android.core.plugin.callbacks.ActivityLifecycleCallback;
import galnofen.android.core.plugin.callbacks.EnvarsLifecycleCallback;
import galnofen.android.core.plugin.interfaces.InstallReferralPlugin;
import galnofen.android.optout.OptOutChangeCallback;
import galnofen.android.util.Logger;
import galnofen.android.util.Mappings;

@Plugin(version = "3.0", preload = true)
public class GoogleanalyticsPlugin extends BasePlugin implements AppEventCallback, AppSessionCallback,
        TrackIapCallback, ActivityLifecycleCallback, EnvarsLifecycleCallback, InstallReferralPlugin,
        galnofen.android.core.plugin.interfaces.Plugin, OptOutChangeCallback {

    /**
     * Envars key for the tracker sample rate. It is read with optDouble and applied only when the
     * key is present.
     */
    public static final String GA_SAMPLE_RATE = "sampleRate";

    public final static Logger log = new Logger(GoogleanalyticsPlugin.class);

    /**
     * Null until prepareTracker succeeds. It stays null if creation throws, and then every send
     * method does nothing.
     */
    private Tracker tracker ;

    private static final String GA_TRACKING_ID = "trackingId";

    /**
     * Reads the label from the package's ApplicationInfo. If the package lookup fails it returns
     * null, and prepareTracker leaves the tracker's app name unset.
     */
    private String getApplicationName() {
        PackageManager pm = getGalnofenContext().getContext().getApplicationContext().getPackageManager();
        ApplicationInfo ai = null;
        try {
            ai = pm.getApplicationInfo(getGalnofenContext().getContext().getPackageName(), 0);
        } catch (final PackageManager.NameNotFoundException e) {
            // no label available
        }
        return (String) (ai != null ? pm.getApplicationLabel(ai) : null);
    }

    @Override
    public void onDestroy(Activity activity) {
        // Flushes hits still queued locally each time an activity is destroyed.
        final GoogleAnalytics ga = GoogleAnalytics.getInstance(getGalnofenContext().getContext().getApplicationContext());
        ga.dispatchLocalHits();
    }

    /**
     * Does nothing while tracker is null, so envars callbacks that arrive before the tracker
     * exists apply no settings. prepareTracker calls this again once the tracker is in place.
     */
    private void onEnvarsChange() {
        if (this.tracker != null) {
            final GoogleAnalytics ga = GoogleAnalytics.getInstance(getGalnofenContext().getContext().getApplicationContext());
            // debug and dryRun can only switch their option on. A later update with the flag false
            // leaves the earlier setting in place.
            if (getEnvars().optBoolean("debug", false)) {
                ga.getLogger().setLogLevel(0);
            }

            if (getEnvars().optBoolean("dryRun", false)) {
                ga.setDryRun(true);
            }

            setAppOptOut();

            // Guarded by has() because optInt yields 0 for a missing key, and that 0 would then be
            // passed to setLocalDispatchPeriod.
            if (getEnvars().has("dispatchInterval")) {
                ga.setLocalDispatchPeriod(getEnvars().optInt("dispatchInterval"));
            }
            
            if (getEnvars().has(GA_SAMPLE_RATE)) {
                this.tracker.setSampleRate(getEnvars().optDouble(GA_SAMPLE_RATE));
            }
        }
    }

    private void prepareTracker() {
        try {
            final GoogleAnalytics ga = GoogleAnalytics.getInstance(getGalnofenContext().getContext().getApplicationContext());
            // init calls this only after checking that the tracking id key exists, so optString
            // reads a value that is present.
            final Tracker tracker =  ga.newTracker(getEnvars().optString(GA_TRACKING_ID));

            final String name = getApplicationName();
            if (name != null) {
                tracker.setAppName(name);
            }

            final String packageVersionName = getGalnofenContext().getPackageVersionName();
            tracker.setAppVersion(packageVersionName);

            // The ExceptionReporter receives the previous default handler, so an uncaught
            // exception is reported to Analytics and then passed on to the handler installed
            // before.
            if (getEnvars().optBoolean("trackUncaughtExceptions", false)) {
                Thread.setDefaultUncaughtExceptionHandler(new ExceptionReporter(tracker,
                        Thread.getDefaultUncaughtExceptionHandler(), getGalnofenContext().getContext()));
            }

            // Assigned only after the app name, version and exception handler are set, so the
            // field goes straight from null to a configured tracker.
            this.tracker = tracker;

        } catch (final Throwable t) {
            // Any failure, errors included, is only logged. init then returns normally with
            // tracker still null.
            log.d(t);
        }
        // Runs even after a failure, but then stops at its own null check.
        onEnvarsChange();
    }

    private void sendTime(final String category, final long value, final String variable, final String label) {
        if (this.tracker != null) {
            this.tracker.send(new HitBuilders.TimingBuilder().setCategory(category).setValue(value).setVariable(variable).setLabel(label).build());
        }
    }

    private void sendSocial(final String network, final String action, final String target) {
        if (this.tracker != null) {
            this.tracker.send(new HitBuilders.SocialBuilder().setNetwork(network).setAction(action).setTarget(target).build());
        }
    }

    /**
     * The builder argument lets callers pre-fill custom dimensions and metrics. Category, action
     * and label set here overwrite any the builder already holds, and a null value leaves the
     * value field unset.
     */
    public void sendEvents(final String category, final String action, final String label, final Long value, final HitBuilders.EventBuilder builder) {
        if (this.tracker != null) {

            final HitBuilders.EventBuilder eventBuilder = builder == null ? new HitBuilders.EventBuilder() : builder;

            if (value != null) {
                eventBuilder.setValue(value);
            }
            this.tracker.send(eventBuilder.setCategory(category).setAction(action).setLabel(label).build());
        }
    }

    public void sendView(final String screenName) {
        if (this.tracker != null) {
            // The screen name stays set on the tracker, so later hits from this tracker carry it
            // too until the next call here.
            this.tracker.setScreenName(screenName);
            this.tracker.send(new HitBuilders.AppViewBuilder().build());
        }
    }

    private void setAppOptOut() {
        final GoogleAnalytics ga = GoogleAnalytics.getInstance(getGalnofenContext().getContext().getApplicationContext());
        // Opt-out is on only when supportOptOut (default true) and the opt-out service's
        // usage-tracking flag are both true. With supportOptOut false the app is never opted out.
        // This runs without a tracker check.
        ga.setAppOptOut(getEnvars().optBoolean("supportOptOut", true) && getGalnofenServices().getOptOut().getUsageTracking());
    }

    @Override
    public void init() {
        // A missing tracking id fails init with a RuntimeException. A failure while building the
        // tracker, by contrast, is only logged.
        if (getEnvars().has(GA_TRACKING_ID)) {
            prepareTracker();
        } else {
            throw new RuntimeException("Envars does not contain tracking id, can not init google analytics plugin");
        }
    }

    @Override
    public void onEnvarsLoad() {
        onEnvarsChange();
    }

    @Override
    public void onEnvarsUpdate() {
        onEnvarsChange();
    }

    @Override
    public void onOptOutChange() {
        setAppOptOut();
    }

    @Override
    public void onInstall(Context context, Intent intent) {
        // Passes the install referral intent to the Analytics campaign receiver by calling its
        // onReceive directly.
        new CampaignTrackingReceiver().onReceive(context, intent);
        log.d("Google Analytics: install referral received");
    }

    @Override
    public void onStart(Activity activity) {
        // The screen name is the activity's simple class name. For example, activity class
        // MainActivity is reported as screen MainActivity.
        sendView(activity.getClass().getSimpleName());
    }

    @Override
    public void onStop(Activity activity) {
        if (this.tracker != null) {
            // Sends an app-view hit flagged with setNewSession, so each activity stop marks a
            // session boundary.
            this.tracker.send(new HitBuilders.AppViewBuilder().setNewSession().build());
        }
    }

    @Override
    public void onNewSessionStart() {
        // no-op
    }

    @Override
    public void onEvent(String name, Map<String, String> params, Activity sourceActivity) {
        // A null name sends nothing, but the debug log line below still runs.
        if (name != null) {
            final HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder();
            if (params != null) {

                // The envars objects dimensions and metrics map a parameter key to an index
                // string. A key mapped in both sets becomes both a dimension and a metric.
                Mappings dimensionMappings = new Mappings(getEnvars().optJSONObject("dimensions"));
                Mappings metricMappings = new Mappings(getEnvars().optJSONObject("metrics"));
                
                for (String param : params.keySet()) {
                    String dimension = dimensionMappings.map(param);
                    String metric = metricMappings.map(param);
                    
                    // If the mapping yields "3" and the parameter value is "5", custom dimension 3
                    // gets "5". An index that does not parse as an integer is logged and skipped.
                    if (dimension != null) {
                        try {
                            builder.setCustomDimension(Integer.parseInt(dimension), params.get(param));
                        } catch (Exception e) {
                            log.e("invalid dimension : " + param);
                        }
                    }

                    if (metric != null) {
                        try {
                            // Metric values must parse as long: "12" sets the metric to 12. "1.5"
                            // or "abc" throws and is logged, but the dimension already set for the
                            // same key stays.
                            builder.setCustomMetric(Integer.parseInt(metric), Long.parseLong(params.get(param)));
                        } catch (Exception e) {
                            log.e("invalid metric : " + param);
                        }
                    }
                }
            }

            // The event name fills category, action and label alike.
            sendEvents(name, name, name, null, builder);
        }
        log.d("Google Analytics : event reported");
    }

    @Override
    public void onPurchaseEventRequest(TrackIapInfo info) {

    }

    @Override
    public void onPurchaseEventComplete(TrackIapInfo info) {

        // Only completed purchases are sent. This also requires trackIap to be on and both the
        // transaction id and the store SKU to be present.
        if (this.tracker != null && getEnvars().optBoolean("trackIap", false) && info.getTransactionId() != null
                && info.getAppStoreSku() != null) {
            this.tracker.send(new HitBuilders.TransactionBuilder().setTransactionId(info.getTransactionId()).setAffiliation(info.getAppStore())
                    .setRevenue(info.getRevenue()).setTax(info.getTax()).setShipping(info.getShippingCost()).setCurrencyCode(info.getCurrency())
                    .build());
            // The item hit reuses the transaction id, which ties it to the transaction hit above.
            // The package id serves as the item name.
            this.tracker.send(new HitBuilders.ItemBuilder().setTransactionId(info.getTransactionId()).setName(info.getPackageId()).setSku(info.getAppStoreSku()).setCategory(info.getCategory())
                    .setPrice(info.getPrice()).setQuantity(info.getQuantity()).setCurrencyCode(info.getCurrency()).build());
            log.d("transaction sent");
        }
    }

    @Override
    public void onPurchaseEventCancel(TrackIapInfo info) {

    }

    @Override
    public void onPurchaseEventFail(TrackIapInfo info, HashMap<String, String> additionalInfo) {

    }

    @Override
    public void onRestoreEventRequest() {

    }

    @Override
    public void onRestoreEventComplete(HashMap<String, String> additionalInfo) {

    }

    @Override
    public void onRestoreEventFail(HashMap<String, String> additionalInfo) {

    }

}
