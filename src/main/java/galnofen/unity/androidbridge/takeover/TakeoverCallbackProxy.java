/*
 * Turns takeover lifecycle callbacks into Unity messages. Every callback serializes its
 * TakeoverEvent through toJson and stores it under takeoverEvent, then sends the message from
 * UnityMessageFactory.createCallbackMessage as text via toString(). onTakeoverLoad also reads the
 * static flag in TakeoversBridge before sending, so setShowBuiltinUI there decides whether the
 * built-in view is requested.
 */
package galnofen.unity.androidbridge.takeover;

import java.util.HashMap;

import galnofen.android.takeover.TakeoverCallback;
import galnofen.android.takeover.TakeoverEvent;
import galnofen.android.takeover.TakeoverResponse;
import galnofen.android.takeover.exception.TakeoverException;
import galnofen.unity.androidbridge.core.BaseGalnofenCallbackProxy;
import galnofen.unity.androidbridge.core.GalnofenBridge;
import galnofen.unity.androidbridge.core.UnityMessageFactory;
import galnofen.unity.androidbridge.core.util.ExceptionUtil;
import galnofen.unity.androidbridge.core.util.MethodUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class TakeoverCallbackProxy extends BaseGalnofenCallbackProxy implements TakeoverCallback {

    public TakeoverCallbackProxy(final String objectGroupId, final String handlerClass) {
        super(objectGroupId, handlerClass);
    }

    /**
     * Copies event, cargo, isFirst and isLast into a JSONObject; if a put throws JSONException the
     * trace is printed and the object comes back holding only the keys put before the failure,
     * never null.
     */
    private JSONObject toJson(TakeoverEvent takeoverEvent) {
        JSONObject json = new JSONObject();
        try {
            json.put("event", takeoverEvent.getEvent());
            json.put("cargo", takeoverEvent.getCargo());
            json.put("isFirst", takeoverEvent.isFirst());
            json.put("isLast", takeoverEvent.isLast());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    @Override
    public void onTakeoverDismiss(final TakeoverEvent takeoverEvent) {
        // Each call builds its own map and JSON object, so no state is shared between callbacks.
        GalnofenBridge.sendMessageToUnity(UnityMessageFactory.createCallbackMessage(this.getObjectGroupId(), this.getHandlerClass(), MethodUtil.getCurrentMethodName(), "TakeoverCallback", new HashMap<String, Object>() { 
            {
                put("takeoverEvent", toJson(takeoverEvent));
            }
        }).toString());
    }

    @Override
    public void onTakeoverFail(final TakeoverEvent takeoverEvent, final TakeoverException exception) {
        // The exception's entries are merged beside takeoverEvent at the top level, and because
        // putAll runs second, an entry in that map named takeoverEvent would replace the event.
        GalnofenBridge.sendMessageToUnity(UnityMessageFactory.createCallbackMessage(this.getObjectGroupId(), this.getHandlerClass(), MethodUtil.getCurrentMethodName(), "TakeoverCallback", new HashMap<String, Object>() {
            {
                put("takeoverEvent", toJson(takeoverEvent));
                putAll(ExceptionUtil.toMap(exception));
            }
        }).toString());
    }

    @Override
    public void onTakeoverLoad(final TakeoverEvent takeoverEvent, final TakeoverResponse response) {
        // The built-in view is requested before Unity hears of the load, and only while
        // TakeoversBridge's flag is true; it starts true, so the view shows unless
        // setShowBuiltinUI(false) ran first.
        if (TakeoversBridge.isShowBuiltinUI()) {
            response.showBuiltInView();
        }
        GalnofenBridge.sendMessageToUnity(UnityMessageFactory.createCallbackMessage(this.getObjectGroupId(), this.getHandlerClass(), MethodUtil.getCurrentMethodName(), "TakeoverCallback", new HashMap<String, Object>() { 
            {
                put("takeoverEvent", toJson(takeoverEvent));
            }
        }).toString());
    }

    @Override
    public void onTakeoverRequestEnd(final TakeoverEvent takeoverEvent) {
        GalnofenBridge.sendMessageToUnity(UnityMessageFactory.createCallbackMessage(this.getObjectGroupId(), this.getHandlerClass(), MethodUtil.getCurrentMethodName(), "TakeoverCallback", new HashMap<String, Object>() { 
            {
                put("takeoverEvent", toJson(takeoverEvent));
            }
        }).toString());
    }

    @Override
    public void onTakeoverRequestStart(final TakeoverEvent takeoverEvent) {
        GalnofenBridge.sendMessageToUnity(UnityMessageFactory.createCallbackMessage(this.getObjectGroupId(), this.getHandlerClass(), MethodUtil.getCurrentMethodName(), "TakeoverCallback", new HashMap<String, Object>() { 
            {
                put("takeoverEvent", toJson(takeoverEvent));
            }
        }).toString());
    }
}
