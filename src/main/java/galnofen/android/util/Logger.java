/*
 * Writes messages and throwables to the Android log at debug, warning or error level. The tag is
 * the simple name of the owning class.
 */
package galnofen.android.util;

import android.util.Log;

/**
 * Logs through android.util.Log under the simple name of the class it was made for.
 */
public class Logger {
    private final String tag;

    public Logger(Class<?> owner) {
        // An anonymous class has an empty simple name, so its logs would carry an empty tag.
        this.tag = owner.getSimpleName();
    }

    public void d(String message) {
        // String.valueOf turns a null message into "null" before it reaches Log.
        Log.d(tag, String.valueOf(message));
    }

    public void d(Throwable throwable) {
        Log.d(tag, String.valueOf(throwable), throwable);
    }

    public void w(String message) {
        Log.w(tag, String.valueOf(message));
    }

    public void w(Throwable throwable) {
        Log.w(tag, String.valueOf(throwable), throwable);
    }

    public void e(String message) {
        Log.e(tag, String.valueOf(message));
    }

    public void e(Throwable throwable) {
        Log.e(tag, String.valueOf(throwable), throwable);
    }
}
