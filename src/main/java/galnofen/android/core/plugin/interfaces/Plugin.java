package galnofen.android.core.plugin.interfaces;

public interface Plugin {
    /**
     * Called once when the plugin is loaded; a plugin that throws here is left out.
     */
    void init();
}
