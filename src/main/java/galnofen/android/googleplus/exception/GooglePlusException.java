/*
 * Base exception for Google Plus errors, extending GalnofenException. The session exceptions
 * extend it, so catching this type also catches them.
 */
package galnofen.android.googleplus.exception;

import galnofen.android.GalnofenException;
import galnofen.android.util.annotations.AsurClass;

/**
 * 
 * Parent Exception class for Google Plus.
 * 
 */
@AsurClass
public class GooglePlusException extends GalnofenException {

    public GooglePlusException(String detailMessage) {
        super(detailMessage);
    }

    public GooglePlusException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public GooglePlusException(Throwable throwable) {
        super(throwable);
    }

}
