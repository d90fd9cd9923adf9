package galnofen.unity.androidbridge.core;

import com.unity3d.player.UnityPlayer;

/**
 * Sends messages to the Unity side, all to one GameObject and method, which dispatches them by
 * their object group and handler class.
 */
public class GalnofenBridge {
    public static final String UNITY_GAME_OBJECT = "GalnofenBridge";
    public static final String UNITY_METHOD = "OnNativeMessage";

    public static void sendMessageToUnity(Object message) {
        UnityPlayer.UnitySendMessage(UNITY_GAME_OBJECT, UNITY_METHOD, String.valueOf(message));
    }
}
