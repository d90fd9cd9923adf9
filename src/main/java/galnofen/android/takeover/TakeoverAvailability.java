package galnofen.android.takeover;

import galnofen.android.util.annotations.AsurClass;

/**
 * How many takeovers an event can show; precise is false when the count is only an estimate.
 */
@AsurClass
public class TakeoverAvailability {
    private String event;
    private final int availableCount;
    private final boolean precise;

    public TakeoverAvailability(int availableCount, boolean precise) {
        this.availableCount = availableCount;
        this.precise = precise;
    }

    public String getEvent() {
        return event;
    }

    void setEvent(String event) {
        this.event = event;
    }

    public int getAvailableCount() {
        return availableCount;
    }

    public boolean isPrecise() {
        return precise;
    }
}
