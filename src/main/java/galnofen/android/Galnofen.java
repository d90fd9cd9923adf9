/*
 * Starts the SDK as one shared instance and routes activity events to registered callbacks.
 * start() builds the instance once and boots it: the settings asset is parsed and two modules
 * boot. Each top-level settings key becomes a plugin class that is created, attached, initialised,
 * enabled, kept and registered in the system channel; then onEnvarsLoad fans out and ready is set.
 * Plugins stay in load order, which getRoutedPlugins and updateEnvars walk. The activity hooks
 * record launches in shared preferences and fan out AppLaunchCallback and
 * ActivityLifecycleCallback calls.
 */
package galnofen.android;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import galnofen.android.app.AppLaunchCallback;
import galnofen.android.core.callback.CallbackCenter;
import galnofen.android.core.plugin.BasePlugin;
import galnofen.android.core.plugin.anotations.Plugin;
import galnofen.android.core.plugin.callbacks.ActivityLifecycleCallback;
import galnofen.android.core.plugin.callbacks.EnvarsLifecycleCallback;
import galnofen.android.extensions.GooglePlayServicesModule;
import galnofen.android.extensions.GooglePlusModule;
import galnofen.android.util.Logger;

/**
 * The SDK. start() reads the bundled settings, boots the modules, loads the plugins the settings
 * name, and then runs the post-boot jobs on the main thread.
 */
public class Galnofen {
    private static final Logger log = new Logger(Galnofen.class);
    /** The bundled settings: each top-level key names a plugin, its value is that plugin's envars. */
    public static final String ENVARS_ASSET = "galnofen.json";

    /**
     * Set only inside the synchronized start(); getInstance reads it without the lock and gives
     * null before the first start.
     */
    private static Galnofen instance;

    private final GalnofenContext galnofenContext;
    private final GalnofenServices galnofenServices;
    /**
     * The runnable that boot posts pops only the top entry, so it runs the job pushed last before
     * the main looper reaches it.
     */
    private final Stack<Runnable> postBootJobStack = new Stack<Runnable>();
    /**
     * Insertion order is load order, so routed plugins come back in the order of the settings
     * keys.
     */
    private final Map<String, BasePlugin> plugins = new LinkedHashMap<String, BasePlugin>();
    private Activity currentActivity;
    /**
     * Volatile because isReady reads it from any thread without the start lock.
     */
    private volatile boolean ready;

    private Galnofen(Context context) {
        // Both hold the application context, so an activity passed to start is not retained.
        this.galnofenContext = new GalnofenContext(context.getApplicationContext());
        this.galnofenServices = new GalnofenServices(context.getApplicationContext());
    }

    /**
     * Starts the SDK once; later calls return the started SDK.
     */
    public static synchronized Galnofen start(Context context) {
        // Later calls ignore their context and return the running instance.
        if (instance == null) {
            instance = new Galnofen(context);
            instance.boot();
        }
        return instance;
    }

    public static Galnofen getInstance() {
        return instance;
    }

    public static boolean isReady() {
        return instance != null && instance.ready;
    }

    private void boot() {
        // Read first; on any error this is an empty object and no plugin is loaded.
        JSONObject envars = readEnvars();
        new GooglePlayServicesModule().boot(this);
        new GooglePlusModule().boot(this);
        CallbackCenter callbackCenter = galnofenServices.getCallbackCenter();
        for (Iterator<String> names = envars.keys(); names.hasNext();) {
            String name = names.next();
            // Key video becomes galnofen.android.plugins.VideoPlugin; an empty key throws from
            // charAt(0) here, before the try, so boot itself fails.
            String className = "galnofen.android.plugins." + Character.toUpperCase(name.charAt(0)) + name.substring(1) + "Plugin";
            try {
                // Needs a public no-argument constructor; a failure while creating, attaching,
                // initialising or enabling skips the rest, so that plugin is neither kept nor
                // registered.
                BasePlugin plugin = (BasePlugin) Class.forName(className).newInstance();
                plugin.attach(galnofenContext, galnofenServices, envars.getJSONObject(name));
                ((galnofen.android.core.plugin.interfaces.Plugin) plugin).init();
                plugin.setEnabled(true);
                plugins.put(name, plugin);
                // The system channel is one of the two that getCallback(type) fans out over, so
                // the plugin receives every callback type it implements.
                callbackCenter.addCallback(callbackCenter.getChannelManager().getSystemChannel(), plugin);
                log.d("Plugin " + name + " " + plugin.getClass().getAnnotation(Plugin.class).version() + " loaded");
            } catch (Throwable t) {
                log.e("Plugin " + name + " left out: " + t);
            }
        }
        // Fires after the loop, so every plugin that loaded already has its envars.
        callbackCenter.getCallback(EnvarsLifecycleCallback.class).onEnvarsLoad();
        // Set before the job is posted, so BannerAds.loadAd and other isReady checks pass from
        // here on.
        ready = true;
        // Posting to the main looper runs the job on the main thread, whatever thread called
        // start.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!postBootJobStack.empty()) {
                    postBootJobStack.pop().run();
                }
            }
        });
    }

    /**
     * Reads the asset in 4 KB chunks until read returns -1; a missing asset or invalid JSON logs
     * the error and returns an empty object, leaving the app unauthorised.
     */
    private JSONObject readEnvars() {
        try {
            InputStream in = galnofenContext.getContext().getAssets().open(ENVARS_ASSET);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0;) {
                out.write(buffer, 0, n);
            }
            in.close();
            JSONObject envars = new JSONObject(out.toString("UTF-8"));
            galnofenContext.setApplicationAuthorized(true);
            return envars;
        } catch (Exception e) {
            log.e(e);
            return new JSONObject();
        }
    }

    /**
     * Replaces the envars of each loaded plugin that the new settings name, then fires
     * onEnvarsUpdate.
     */
    public void updateEnvars(JSONObject envars) {
        // Plugins not named in the new settings keep their old envars, and keys naming no loaded
        // plugin are ignored; no plugin is loaded or removed.
        for (Map.Entry<String, BasePlugin> plugin : plugins.entrySet()) {
            JSONObject pluginEnvars = envars.optJSONObject(plugin.getKey());
            if (pluginEnvars != null) {
                plugin.getValue().setEnvars(pluginEnvars);
            }
        }
        galnofenServices.getCallbackCenter().getCallback(EnvarsLifecycleCallback.class).onEnvarsUpdate();
    }

    /**
     * @return the loaded plugins of the given type that the settings route the event to in the
     *         given routing block ("takeovers", "bannerAds"), in the order of the settings.
     */
    public List<BasePlugin> getRoutedPlugins(String routing, String event, Class<?> type) {
        List<BasePlugin> routed = new ArrayList<BasePlugin>();
        for (BasePlugin plugin : plugins.values()) {
            // A plugin counts only if its own envars hold the routing block with an entry for this
            // event.
            if (type.isInstance(plugin) && plugin.getRoute(routing, event) != null) {
                routed.add(plugin);
            }
        }
        return routed;
    }

    /**
     * Records the launch and tells every AppLaunchCallback, then every ActivityLifecycleCallback.
     */
    public void onActivityStart(Activity activity) {
        currentActivity = activity;
        SharedPreferences prefs = galnofenContext.getContext().getSharedPreferences("galnofen_launches", Context.MODE_PRIVATE);
        // 0 means no launch was recorded before; totalLaunches includes this launch, so the first
        // one gives 1.
        long lastLaunchTime = prefs.getLong("lastLaunchTime", 0);
        long totalLaunches = prefs.getLong("totalLaunches", 0) + 1;
        Calendar now = Calendar.getInstance();
        // commit() writes synchronously, so the next start reads this launch's time even if the
        // process ends right after.
        prefs.edit().putLong("lastLaunchTime", now.getTimeInMillis()).putLong("totalLaunches", totalLaunches).commit();
        Calendar last = Calendar.getInstance();
        last.setTimeInMillis(lastLaunchTime);
        // Compares calendar days in local time, not elapsed time: 23:50 after 00:10 on the same
        // day is not new, while 00:10 after 23:50 the day before is. The first launch always
        // counts as new.
        boolean isNewDay = lastLaunchTime == 0 || last.get(Calendar.YEAR) != now.get(Calendar.YEAR)
                || last.get(Calendar.DAY_OF_YEAR) != now.get(Calendar.DAY_OF_YEAR);
        CallbackCenter callbackCenter = galnofenServices.getCallbackCenter();
        // AppLaunchCallback fires before onStart, and both fan out over the default and system
        // channels.
        callbackCenter.getCallback(AppLaunchCallback.class).onAppLaunch(lastLaunchTime, totalLaunches, isNewDay);
        callbackCenter.getCallback(ActivityLifecycleCallback.class).onStart(activity);
    }

    public void onActivityStop(Activity activity) {
        galnofenServices.getCallbackCenter().getCallback(ActivityLifecycleCallback.class).onStop(activity);
    }

    public void onActivityDestroy(Activity activity) {
        galnofenServices.getCallbackCenter().getCallback(ActivityLifecycleCallback.class).onDestroy(activity);
    }

    /**
     * @return the activity that started last.
     */
    public Activity getCurrentActivity() {
        // Neither onActivityStop nor onActivityDestroy clears it, so it may name an activity that
        // has already stopped.
        return currentActivity;
    }

    public GalnofenContext getGalnofenContext() {
        return galnofenContext;
    }

    public GalnofenServices getGalnofenServices() {
        return galnofenServices;
    }

    /**
     * Hands out the live stack; a job is picked up only if pushed before the posted boot runnable
     * runs on the main thread.
     */
    public Stack<Runnable> getPostBootJobStack() {
        return postBootJobStack;
    }
}
