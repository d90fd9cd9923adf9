/*
 * Base exception for Google Plus session errors, extending GooglePlusException.
 * GooglePlusSessionCancelledException extends it, so catching this type also covers cancelled
 * sessions.
 */
package galnofen.android.googleplus.exception;

import galnofen.android.util.annotations.AsurClass;

/**
 * 
 * Base Session Exception
 * 
 */
@AsurClass
public class GooglePlusSessionException extends GooglePlusException {

    public GooglePlusSessionException(String detailMessage) {
        super(detailMessage);
    }

    public GooglePlusSessionException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public GooglePlusSessionException(Throwable throwable) {
        super(throwable);
    }

}
