/*
 * The exception reported to takeover callbacks, for example when no routed plugin has a takeover
 * available.
 */
package galnofen.android.takeover.exception;

import galnofen.android.GalnofenException;
import galnofen.android.util.annotations.AsurClass;

@AsurClass
public class TakeoverException extends GalnofenException {

    public TakeoverException(String detailMessage) {
        super(detailMessage);
    }
}
