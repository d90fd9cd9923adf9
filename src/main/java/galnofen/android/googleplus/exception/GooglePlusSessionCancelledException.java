/*
 * Exception for a cancelled Google Plus session. As a subclass of GooglePlusSessionException, it
 * is caught by handlers for that type, GooglePlusException or GalnofenException.
 */
package galnofen.android.googleplus.exception;

import galnofen.android.util.annotations.AsurClass;

/**
 * 
 * When Google session is cancelled by User.
 * 
 */
@AsurClass
public class GooglePlusSessionCancelledException extends
        GooglePlusSessionException {

    public GooglePlusSessionCancelledException(String detailMessage) {
        super(detailMessage);
    }

    public GooglePlusSessionCancelledException(String detailMessage,
            Throwable throwable) {
        super(detailMessage, throwable);
    }

    public GooglePlusSessionCancelledException(Throwable throwable) {
        super(throwable);
    }

}
