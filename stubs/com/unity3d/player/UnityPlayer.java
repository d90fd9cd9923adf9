package com.unity3d.player;

import android.app.Activity;

/**
 * Stand-in for the Unity engine's player (Unity is not served by any registry). It holds the
 * current Unity activity and prints every message sent to the game on one line of standard
 * output, so a run shows what Unity receives.
 */
public class UnityPlayer {
    public static Activity currentActivity;

    public static void UnitySendMessage(String gameObject, String method, String message) {
        System.out.println("UnitySendMessage " + gameObject + " " + method + " " + message);
    }
}
