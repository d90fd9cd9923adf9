/*
 * Forwards each app-launch notification to Unity: onAppLaunch packs its three arguments into a map
 * and passes the message built by UnityMessageFactory.createCallbackMessage, tagged with this
 * proxy's group id and handler class, to GalnofenBridge.sendMessageToUnity.
 */
package galnofen.unity.androidbridge.core.app;

import java.util.HashMap;

import galnofen.android.app.AppLaunchCallback;
import galnofen.unity.androidbridge.core.BaseGalnofenCallbackProxy;
import galnofen.unity.androidbridge.core.GalnofenBridge;
import galnofen.unity.androidbridge.core.UnityMessageFactory;
import galnofen.unity.androidbridge.core.util.MethodUtil;

public class AppLaunchCallbackProxy extends BaseGalnofenCallbackProxy implements AppLaunchCallback {

    public AppLaunchCallbackProxy(final String objectGroupId, final String handlerClass) {
        super(objectGroupId, handlerClass);
    }

    @Override
    public void onAppLaunch(final long lastLaunchTime, final long totalLaunches, final boolean isNewDay) {
        // The map is an anonymous HashMap subclass whose initializer boxes the primitives; the key
        // lastLaunchTs differs from the parameter name, so the receiving side must read that key.
        GalnofenBridge.sendMessageToUnity(UnityMessageFactory.createCallbackMessage(this.getObjectGroupId(), this.getHandlerClass(), MethodUtil.getCurrentMethodName(), "IAppLaunchCallback", new HashMap<String, Object>() {
            { 
                try {
                    put("lastLaunchTs", lastLaunchTime);
                    put("totalLaunches", totalLaunches);
                    put("isNewDay", isNewDay);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }));
    }
}
