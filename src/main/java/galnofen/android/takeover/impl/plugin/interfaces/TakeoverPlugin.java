/*
 * A takeover source. It fills in defaults on a request, reports whether it is available and how
 * many takeovers it has, and loads the takeover it is given.
 */
package galnofen.android.takeover.impl.plugin.interfaces;

import galnofen.android.takeover.TakeoverAvailability;
import galnofen.android.takeover.impl.TakeoverRequest;

public interface TakeoverPlugin {
    boolean isAvailable(TakeoverRequest takeoverRequest);

    TakeoverAvailability getAvailability(TakeoverRequest takeoverRequest);

    void loadTakeover(TakeoverRequest takeoverRequest);

    TakeoverRequest setDefaultValues(TakeoverRequest takeoverRequest);
}
