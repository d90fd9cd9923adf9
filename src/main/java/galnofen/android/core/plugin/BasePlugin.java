package galnofen.android.core.plugin;

import org.json.JSONObject;

import galnofen.android.GalnofenContext;
import galnofen.android.GalnofenServices;

/**
 * What every plugin gets from the SDK: the context, the services and its envars, the plugin's
 * own block of the bundled settings.
 */
public abstract class BasePlugin {
    private GalnofenContext galnofenContext;
    private GalnofenServices galnofenServices;
    private volatile JSONObject envars = new JSONObject();
    private boolean enabled;

    public void attach(GalnofenContext galnofenContext, GalnofenServices galnofenServices, JSONObject envars) {
        this.galnofenContext = galnofenContext;
        this.galnofenServices = galnofenServices;
        this.envars = envars;
    }

    public GalnofenContext getGalnofenContext() {
        return galnofenContext;
    }

    public GalnofenServices getGalnofenServices() {
        return galnofenServices;
    }

    public JSONObject getEnvars() {
        return envars;
    }

    public void setEnvars(JSONObject envars) {
        this.envars = envars;
    }

    /**
     * @return the entry that routes the event to this plugin in the given routing block of its
     *         envars ("takeovers", "bannerAds"): {"param": ad unit, "feature": ...}, or null.
     */
    public JSONObject getRoute(String routing, String event) {
        JSONObject routes = envars.optJSONObject(routing);
        return routes == null ? null : routes.optJSONObject(event);
    }

    /**
     * @return true once the plugin has initialised.
     */
    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
