/*
 * Checks what launching the app sets up: the Google application and SDK flavour, the current
 * activity, and the start-up calls logged by AppsFlyer, Facebook and Kochava.
 */
package com.xl.lrbattle.google;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.xl.lrbattle.StarSDK;

import java.util.Arrays;

import org.junit.Test;

public class StartTest extends AppTestBase {
    @Test
    public void startInitialisesAnalyticsAndCreatesTheGoogleFlavour() {
        assertTrue(app instanceof GoogleApplication);
        assertTrue(sdk instanceof StarSDK_google);
        // UnityPlayerActivity.onCreate sets StarSDK.currentActivity to the launched activity.
        assertSame(activity, StarSDK.currentActivity);
        assertEquals(Arrays.asList("init afLocalDevKey for com.xl.lrbattle.google",
                "startTracking afLocalDevKey for com.xl.lrbattle.google"), logs("AppsFlyer"));
        assertEquals(Arrays.asList("activateApp com.xl.lrbattle.google"), logs("Facebook"));
        assertEquals(Arrays.asList("configure kolrbattle-local log level 3"), logs("Kochava"));
        // The Google flavour reports "v3" as its pay version.
        assertEquals("v3", sdk.SdkPayVersion());
    }
}
