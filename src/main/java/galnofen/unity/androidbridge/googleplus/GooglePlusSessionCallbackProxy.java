/*
 * Reports Google+ login and logout completions to Unity; both callbacks build a message from this
 * proxy's group id, handler class, the name returned by MethodUtil.getCurrentMethodName() and the
 * interface name, then send it through GalnofenBridge.
 */
package galnofen.unity.androidbridge.googleplus;

import java.util.HashMap;

import galnofen.android.googleplus.GooglePlusSessionCallback;
import galnofen.android.googleplus.exception.GooglePlusSessionException;
import galnofen.unity.androidbridge.core.BaseGalnofenCallbackProxy;
import galnofen.unity.androidbridge.core.GalnofenBridge;
import galnofen.unity.androidbridge.core.UnityMessageFactory;
import galnofen.unity.androidbridge.core.util.ExceptionUtil;
import galnofen.unity.androidbridge.core.util.MethodUtil;

public class GooglePlusSessionCallbackProxy extends BaseGalnofenCallbackProxy implements GooglePlusSessionCallback {

    public GooglePlusSessionCallbackProxy(final String objectGroupId, final String handlerClass) {
        super(objectGroupId, handlerClass);
    }

    @Override
    public void onGooglePlusLogin(final GooglePlusSessionException exception) {
        GalnofenBridge.sendMessageToUnity(UnityMessageFactory.createCallbackMessage(this.getObjectGroupId(), this.getHandlerClass(), MethodUtil.getCurrentMethodName(), "GooglePlusSessionCallback", new HashMap<String, Object>() { 
            {
                // A null exception leaves the map empty, so success reaches Unity as a payload
                // with no keys; otherwise the entries from ExceptionUtil.toMap sit at the top
                // level of the map.
                if (null != exception) putAll(ExceptionUtil.toMap(exception));
            }
        }));
    }

    @Override
    public void onGooglePlusLogout(final GooglePlusSessionException exception) {
        GalnofenBridge.sendMessageToUnity(UnityMessageFactory.createCallbackMessage(this.getObjectGroupId(), this.getHandlerClass(), MethodUtil.getCurrentMethodName(), "GooglePlusSessionCallback", new HashMap<String, Object>() { 
            {
                // Same rule as login: an empty map means the logout finished without an exception.
                if (null != exception) putAll(ExceptionUtil.toMap(exception));
            }
        }));
    }
}
