package com.google.android.gms.analytics;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Google Analytics' exception reporter: an uncaught exception is sent to the tracker
 * as a fatal exception hit, then handed to the handler that was there before.
 */
public class ExceptionReporter implements Thread.UncaughtExceptionHandler {
    private final Tracker tracker;
    private final Thread.UncaughtExceptionHandler previous;

    public ExceptionReporter(Tracker tracker, Thread.UncaughtExceptionHandler previous, Context context) {
        this.tracker = tracker;
        this.previous = previous;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        Map<String, String> hit = new HashMap<String, String>();
        hit.put("hitType", "exception");
        hit.put("description", thread.getName() + ": " + throwable);
        hit.put("fatal", "1");
        tracker.send(hit);
        if (previous != null) {
            previous.uncaughtException(thread, throwable);
        }
    }
}
