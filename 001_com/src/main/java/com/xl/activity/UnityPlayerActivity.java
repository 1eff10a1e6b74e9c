package com.xl.activity;

import android.os.Bundle;

import com.xl.lrbattle.StarSDK;

/** The game's activity: Unity's, made the activity that StarSDK works on. */
public class UnityPlayerActivity extends com.unity3d.player.UnityPlayerActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StarSDK.currentActivity = this;
    }
}
