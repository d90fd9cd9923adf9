/*
 * Relays +1 button events from the GooglePlus layer to Unity as callback messages tagged with this
 * proxy's group id and handler class, using literal method and interface names rather than a
 * looked-up name.
 */
package galnofen.unity.androidbridge.googleplus;

import android.content.Intent;

import com.google.android.gms.plus.PlusOneButton;

import java.util.HashMap;

import galnofen.android.googleplus.GooglePlusOneButtonCallback;
import galnofen.unity.androidbridge.core.BaseGalnofenCallbackProxy;
import galnofen.unity.androidbridge.core.GalnofenBridge;
import galnofen.unity.androidbridge.core.ObjectManager;
import galnofen.unity.androidbridge.core.UnityMessageFactory;
import galnofen.unity.androidbridge.core.util.BridgedObjectUtil;

public class GooglePlusOneButtonCallbackProxy extends BaseGalnofenCallbackProxy implements GooglePlusOneButtonCallback {

    public GooglePlusOneButtonCallbackProxy(final String objectGroupId, final String handlerClass) {
        super(objectGroupId, handlerClass);
    }

    /**
     * The click message carries an empty map; the Intent argument is not included.
     */
    @Override
    public void onGooglePlusOneButtonClick(Intent intent) {
        GalnofenBridge.sendMessageToUnity(UnityMessageFactory.createCallbackMessage(this.getObjectGroupId(), this.getHandlerClass(), "onGooglePlusOneButtonClick", "GooglePlusOneButtonCallback", new HashMap<String, Object>()));
    }

    @Override
    public void onGooglePlusOneButtonLoad(final PlusOneButton plusOneButton) {
        // A button the ObjectManager already holds produces no message at all; otherwise the
        // button is serialized by BridgedObjectUtil.toJson with the shared ObjectManager and sent
        // under the key plusOneButton.
        if (!ObjectManager.getInstance().containsObject(plusOneButton)) {
            GalnofenBridge.sendMessageToUnity(UnityMessageFactory.createCallbackMessage(this.getObjectGroupId(), this.getHandlerClass(), "onGooglePlusOneButtonLoad", "GooglePlusOneButtonCallback", new HashMap<String, Object>() { 
                {
                    put("plusOneButton", BridgedObjectUtil.toJson(ObjectManager.getInstance(), plusOneButton));
                }
            }));
        }
    }
}
