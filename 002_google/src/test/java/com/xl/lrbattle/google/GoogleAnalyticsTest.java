/*
 * Runs the program with 002_google's GoogleAnalytics and checks that milestones reach only
 * Facebook, under fb_mobile event names.
 */
package com.xl.lrbattle.google;

import static org.junit.Assert.assertEquals;

import com.xl.lrbattle.StarSDK;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The program run with this part's GoogleAnalytics in place of 001_com's. */
@RunWith(RobolectricTestRunner.class)
public class GoogleAnalyticsTest {
    @Test
    public void milestonesGoToFacebookAloneUnderItsOwnNames() {
        // The activity is built without a launch intent; the manifest's application still creates
        // the SDK flavour that getInstance returns.
        Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        ShadowLog.clear();
        StarSDK.getInstance().submitExtendData("{\"type\":\"Type_LvUp\",\"openid\":\"p-1\",\"userLv\":\"8\"}");
        StarSDK.getInstance().submitExtendData("{\"type\":\"Type_OpenCharge\",\"openid\":\"p-1\"}");
        // Level 8 gives level_achieved plus tutorial_completion, OpenCharge gives
        // add_payment_info, and Purchase gives "purchase 4.99 USD".
        StarSDK.getInstance().submitExtendData("{\"type\":\"Type_Purchase\",\"openid\":\"p-1\",\"purchase_price\":\"4.99\"}");

        assertEquals(Arrays.asList("event fb_mobile_level_achieved from com.xl.lrbattle.google",
                "event fb_mobile_tutorial_completion from com.xl.lrbattle.google",
                "event fb_mobile_add_payment_info from com.xl.lrbattle.google", "purchase 4.99 USD from com.xl.lrbattle.google"), ShadowLog.getLogsForTag("Facebook").stream().map(item -> item.msg).toList());
        // AppsFlyer logs nothing at all.
        assertEquals(Collections.emptyList(), ShadowLog.getLogsForTag("AppsFlyer"));
    }
}
