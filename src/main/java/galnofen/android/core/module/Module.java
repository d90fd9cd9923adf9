package galnofen.android.core.module;

import galnofen.android.Galnofen;

/**
 * A part of the SDK booted at start, before the plugins are loaded.
 */
public interface Module {
    void boot(Galnofen galnofen);
}
