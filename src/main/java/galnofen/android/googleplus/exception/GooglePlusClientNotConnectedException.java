package galnofen.android.googleplus.exception;

import galnofen.android.util.annotations.AsurClass;

/**
 * 
 * Exception when Android Google Play client is not connected.
 * 
 */
@AsurClass
public class GooglePlusClientNotConnectedException extends GooglePlusException {

    /**
     * Extends GooglePlusException, so catch blocks for that type or for GalnofenException also
     * catch this one.
     */
    public GooglePlusClientNotConnectedException(String detailMessage) {
        super(detailMessage);
    }

    public GooglePlusClientNotConnectedException(String detailMessage,
            Throwable throwable) {
        super(detailMessage, throwable);
    }

    public GooglePlusClientNotConnectedException(Throwable throwable) {
        super(throwable);
    }

}
