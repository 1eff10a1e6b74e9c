/*
 * Stand-in for Unity's player activity, the host of the game. The engine is not rebuilt here: this
 * is a plain Activity that the program's activities extend.
 */
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayerActivity extends Activity {
}
