/*
 * Stand-in for Unity's player: UnitySendMessage hands a message to a method of a game object. With
 * no engine here, it logs the object, the method and the message under the tag "Unity".
 */
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {
    public static void UnitySendMessage(String gameObject, String methodName, String message) {
        Log.i("Unity", gameObject + " " + methodName + " " + message);
    }
}
