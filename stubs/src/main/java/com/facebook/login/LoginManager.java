/*
 * Stand-in for the Facebook SDK's login manager. A login starts the web login dialog for a result
 * on the given activity; the activity passes the result to the CallbackManager that the login
 * callback is registered with. The sign-in service itself is not rebuilt: the dialog's result
 * intent carries "access_token", "user_id" and "name", or "error".
 */
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.Profile;

import java.util.ArrayList;
import java.util.Collection;

public class LoginManager {
    public static final String ACTION_WEB_LOGIN = "com.facebook.login.WEB_LOGIN";
    public static final int LOGIN_REQUEST_CODE = 0xFB01;

    private static final LoginManager instance = new LoginManager();

    private LoginBehavior loginBehavior = LoginBehavior.WEB_ONLY;

    public static LoginManager getInstance() {
        return instance;
    }

    public void setLoginBehavior(LoginBehavior behavior) {
        loginBehavior = behavior;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Intent intent = new Intent(ACTION_WEB_LOGIN)
                .putExtra("behavior", loginBehavior.name())
                .putStringArrayListExtra("permissions", new ArrayList<>(permissions));
        activity.startActivityForResult(intent, LOGIN_REQUEST_CODE);
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        callbackManager.registerCallback(LOGIN_REQUEST_CODE, callback);
    }

    public void logOut() {
        Profile.setCurrentProfile(null);
    }
}
