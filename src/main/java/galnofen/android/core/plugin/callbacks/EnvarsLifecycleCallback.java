/*
 * Receives the envars load and update events.
 */
package galnofen.android.core.plugin.callbacks;

public interface EnvarsLifecycleCallback {
    void onEnvarsLoad();

    void onEnvarsUpdate();
}
