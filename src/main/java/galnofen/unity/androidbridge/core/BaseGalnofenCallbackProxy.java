package galnofen.unity.androidbridge.core;

/**
 * Base of the callbacks that forward the SDK's callbacks to Unity: the Unity object group and
 * handler class each message is addressed to.
 */
public abstract class BaseGalnofenCallbackProxy {
    private final String objectGroupId;
    private final String handlerClass;

    public BaseGalnofenCallbackProxy(String objectGroupId, String handlerClass) {
        this.objectGroupId = objectGroupId;
        this.handlerClass = handlerClass;
    }

    public String getObjectGroupId() {
        return objectGroupId;
    }

    public String getHandlerClass() {
        return handlerClass;
    }
}
