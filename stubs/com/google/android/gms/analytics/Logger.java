package com.google.android.gms.analytics;

/**
 * Stand-in for Google Analytics' logger: the level below which its messages are dropped.
 */
public class Logger {
    private int logLevel = 2;

    public void setLogLevel(int logLevel) {
        this.logLevel = logLevel;
    }
}
