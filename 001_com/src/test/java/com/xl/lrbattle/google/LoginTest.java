/*
 * Checks the OnLogin and OnLogout messages that the game receives, as logged under "Unity" in the
 * form "StarSDK <method> <json>". Google login uses the account added to the shadowed
 * AccountManager. For Facebook login, the web-login activity that LoginManager starts is answered
 * through the activity's shadow.
 */
package com.xl.lrbattle.google;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;

import com.facebook.login.LoginManager;
import com.xl.data.StarSDKLoginType;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

public class LoginTest extends AppTestBase {
    /**
     * This is a regex: the braces are escaped, token and msg are any 36 hex digits or dashes, and
     * %s is filled with the isBind value through String.format.
     */
    private static final String GOOGLE_SUCCESS =
            "StarSDK OnLogin \\{\"code\":\"0\",\"uid\":\"player@example.com\",\"token\":\"[-0-9a-f]{36}\",\"msg\":\"[-0-9a-f]{36}\",\"isBind\":%s\\}";

    private void addGoogleAccount() {
        shadowOf(AccountManager.get(app)).addAccount(new Account("player@example.com", "com.google"));
    }

    @Test
    public void googleLoginSignsInTheDeviceAccount() {
        addGoogleAccount();
        sdk.loginByType(StarSDKLoginType.LoginType_Google);
        // login() passes LoginType_None, yet both calls give a Google success message.
        sdk.login();

        List<String> messages = messages();
        assertEquals(2, messages.size());
        for (String message : messages)
            assertTrue(message, message.matches(String.format(GOOGLE_SUCCESS, false)));
        // The signed-in account is also kept as "openid" in the "Star_Payment_Share" preferences.
        assertEquals("player@example.com", app.getSharedPreferences("Star_Payment_Share", 0).getString("openid", ""));
    }

    @Test
    public void googleLoginWithoutAccountFails() {
        // With no account added, the failure message has no uid or token, because send leaves out
        // null values.
        sdk.login();
        assertEquals(Arrays.asList("StarSDK OnLogin {\"code\":\"-1\",\"msg\":\"no Google account on this device\",\"isBind\":false}"),
                messages());
    }

    /** Starts the Facebook login and answers the web login with result. */
    private void facebookLogin(int resultCode, Intent result) {
        sdk.loginByType(StarSDKLoginType.LoginType_Facebook);
        ShadowActivity shadow = shadowOf(activity);
        // peek reads the started intent without removing it, and its action must be the web login.
        ShadowActivity.IntentForResult started = shadow.peekNextStartedActivityForResult();
        assertEquals(LoginManager.ACTION_WEB_LOGIN, started.intent.getAction());
        // This delivers the result to the activity as if the web login had returned.
        shadow.receiveResult(started.intent, resultCode, result);
    }

    @Test
    public void facebookFirstLoginReportsUserAndTokenBeforeTheProfileLoads() {
        // The access_token and user_id extras come back as token and uid, with an empty msg.
        facebookLogin(Activity.RESULT_OK, new Intent().putExtra("access_token", "fb-token").putExtra("user_id", "10001"));
        assertEquals(Arrays.asList("StarSDK OnLogin {\"code\":\"0\",\"uid\":\"10001\",\"token\":\"fb-token\",\"msg\":\"\",\"isBind\":false}"),
                messages());
    }

    @Test
    public void facebookLoginCancelledSendsNothing() {
        facebookLogin(Activity.RESULT_CANCELED, null);
        assertEquals(Collections.emptyList(), messages());
    }

    @Test
    public void logoutReportsZero() {
        sdk.logout();
        assertEquals(Arrays.asList("StarSDK OnLogout {\"code\":\"0\"}"), messages());
    }

    @Test
    public void bindAccountFlagsItsMessagesAndOtherHeadsDoNothing() {
        addGoogleAccount();
        // An unknown head sends nothing; "bindAccount" runs the Google login with isBind set to
        // true.
        sdk.excuteOther("unknownHead", "");
        assertEquals(Collections.emptyList(), messages());

        sdk.excuteOther("bindAccount", "");
        assertEquals(1, messages().size());
        assertTrue(messages().get(0), messages().get(0).matches(String.format(GOOGLE_SUCCESS, true)));
    }
}
