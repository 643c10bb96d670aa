// Stand-in for the Unity engine's player (the engine is not rebuilt here): a message to the
// game's scripts is only logged.
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {
    /**
     * Unity would deliver this to the named GameObject's method.
     */
    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i("Unity", gameObject + "." + method + "(" + message + ")");
    }
}
