/*
 * Exception type for banner ad failures, extending GalnofenException, with two message constants.
 */
package galnofen.android.bannerad.exception;

import galnofen.android.GalnofenException;
import galnofen.android.util.annotations.AsurClass;

@AsurClass
public class BannerAdException extends GalnofenException {

    public static final String LOADING_ERROR = "Error loading ads";
    /**
     * Has one %s slot, so it needs String.format with a single argument before being used as a
     * message.
     */
    public static final String FEATURE_NOT_SUPPORT = "Feature %s is not supported";

    public BannerAdException(String message) {
        super(message);
    }

    public BannerAdException(String message, Throwable cause) {
        super(message, cause);
    }

    public BannerAdException(Throwable throwable) {
        super(throwable);
    }

}
