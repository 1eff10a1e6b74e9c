/*
 * Connects Facebook login and the Google bridge to the Unity player activity's lifecycle. onCreate
 * creates a callback manager and registers a login callback. onActivityResult passes activity
 * results to that manager, which is what triggers the callback. The callback reports success as
 * "0" with the user id and token, or failure as "-1", through StarSDK. Start, stop and destroy are
 * forwarded to GoogleBridge, and onResume runs a one-shot order check when a static pay flag is
 * set.
 */
package com.xl.lrbattle.google;

import android.content.Intent;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.googleclient.GoogleBridge;
import com.xl.lrbattle.StarSDK;

public class UnityPlayerActivity extends com.xl.activity.UnityPlayerActivity
{
    /**
     * This is null until onCreate runs, so onActivityResult checks for null before using it.
     */
    private CallbackManager callbackManager;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (callbackManager != null) {
            // This goes before super so the Facebook login callback receives its result however
            // the parent class handles the intent.
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
	protected void onCreate(Bundle savedInstanceState)
	{
        super.onCreate(savedInstanceState);

        callbackManager = CallbackManager.Factory.create();

        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        Profile profile = Profile.getCurrentProfile();
                        AccessToken accessToken = loginResult.getAccessToken();
                        System.out.println("currentProfile:" + profile);
                        System.out.println("accessToken:" + accessToken);
                        // The token names its user, so a first login reports "0" even before the
                        // current profile has loaded.
                        if (accessToken != null) {
                            String token = accessToken.getToken();
                            String uid = accessToken.getUserId();
                            StarSDK.getInstance().SendLoginMessage("0", uid, token, "");
                        } else {
                            StarSDK.getInstance().SendLoginMessage("-1", null, null, "");
                        }
                    }

                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onError(FacebookException e) {

                    }
                });

		GoogleBridge.getInstance().onCreate(this);
	}

	@Override
	public void onDestroy()
	{
        // Clears the current Facebook login before the parent and the bridge tear down.
        LoginManager.getInstance().logOut();

		super.onDestroy();

		GoogleBridge.getInstance().onDestroy(this);
	}

	@Override
	protected void onResume()
	{
		super.onResume();

        // The flag is static and reset after the check, so each set runs the check only once. The
        // cast requires the StarSDK instance to be a StarSDK_google.
        if(StarSDK_google.isPay){
            ((StarSDK_google)StarSDK.getInstance()).doCheckOrderSuccessHandler(false);
            StarSDK_google.isPay = false;
        }
	}

    @Override
    protected void onStart() {
        super.onStart();

        GoogleBridge.getInstance().onStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();

        GoogleBridge.getInstance().onStop(this);
    }
}
