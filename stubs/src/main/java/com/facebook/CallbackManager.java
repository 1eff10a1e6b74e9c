/*
 * Stand-in for the Facebook SDK's callback manager. The activity hands it every activity result;
 * it turns the result of the login that LoginManager started into a call of the registered
 * callback: onCancel for a cancelled result, onSuccess with the access token for a result that
 * carries one, onError otherwise. As with a profile fetched after the login, the current profile
 * becomes the user the result names only after onSuccess.
 */
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import com.facebook.login.LoginResult;

import java.util.HashMap;
import java.util.Map;

public class CallbackManager {
    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    private final Map<Integer, FacebookCallback<LoginResult>> callbacks = new HashMap<>();

    public void registerCallback(int requestCode, FacebookCallback<LoginResult> callback) {
        callbacks.put(requestCode, callback);
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        FacebookCallback<LoginResult> callback = callbacks.get(requestCode);
        if (callback == null) {
            return false;
        }
        String token = data == null ? null : data.getStringExtra("access_token");
        if (resultCode == Activity.RESULT_CANCELED) {
            callback.onCancel();
        } else if (token == null) {
            callback.onError(new FacebookException(data == null ? "no result" : data.getStringExtra("error")));
        } else {
            String userId = data.getStringExtra("user_id");
            callback.onSuccess(new LoginResult(new AccessToken(token, userId)));
            Profile.setCurrentProfile(userId == null ? null : new Profile(userId, data.getStringExtra("name")));
        }
        return true;
    }
}
