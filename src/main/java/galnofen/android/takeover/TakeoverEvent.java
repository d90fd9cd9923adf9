package galnofen.android.takeover;

import android.app.Activity;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import galnofen.android.util.annotations.AsurClass;

/**
 * One takeover request for an event. isFirst and isLast tell whether the entry that serves it is
 * the first or the last that the settings route the event to.
 */
@AsurClass
public class TakeoverEvent {
    private final String event;
    private final JSONObject cargo;
    private final Activity activity;
    private final List<Exception> exceptions = new ArrayList<Exception>();
    private boolean first;
    private boolean last;

    public TakeoverEvent(String event, JSONObject cargo, Activity activity) {
        this.event = event;
        this.cargo = cargo;
        this.activity = activity;
    }

    public String getEvent() {
        return event;
    }

    public JSONObject getCargo() {
        return cargo;
    }

    public Activity getActivity() {
        return activity;
    }

    public boolean isFirst() {
        return first;
    }

    public boolean isLast() {
        return last;
    }

    void setServingPosition(boolean first, boolean last) {
        this.first = first;
        this.last = last;
    }

    public void addException(Exception exception) {
        exceptions.add(exception);
    }

    public List<Exception> getExceptions() {
        return exceptions;
    }
}
