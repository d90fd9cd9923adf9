/*
 * Checked exception base for the SDK, with constructors for a message, a message with its cause,
 * or a cause alone.
 */
package galnofen.android;

import galnofen.android.util.annotations.AsurClass;

/**
 * Parent of the SDK's exceptions.
 */
@AsurClass
public class GalnofenException extends Exception {

    public GalnofenException(String detailMessage) {
        super(detailMessage);
    }

    public GalnofenException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public GalnofenException(Throwable throwable) {
        super(throwable);
    }
}
