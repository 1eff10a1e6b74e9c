/*
 * Runs the program with 003_google's GoogleAnalytics and checks that a level-8 milestone logs
 * LevelAchieved and TutorialComplete on both Facebook and AppsFlyer.
 */
package com.xl.lrbattle.google;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.xl.lrbattle.StarSDK;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The program run with this part's GoogleAnalytics in place of 001_com's. */
@RunWith(RobolectricTestRunner.class)
public class GoogleAnalyticsTest {
    @Test
    public void milestonesGoToFacebookAndAppsFlyer() {
        // This fails unless the loaded GoogleAnalytics class comes from 003_google's build, so the
        // assertions below test that class.
        assertTrue(GoogleAnalytics.class.getClassLoader().getResource("com/xl/lrbattle/google/GoogleAnalytics.class").getPath().contains("003_google"));
        Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        ShadowLog.clear();
        StarSDK.getInstance().submitExtendData("{\"type\":\"Type_LvUp\",\"openid\":\"p-1\",\"userLv\":\"8\"}");

        assertEquals(Arrays.asList("event LevelAchieved from com.xl.lrbattle.google",
                "event TutorialComplete from com.xl.lrbattle.google"), ShadowLog.getLogsForTag("Facebook").stream().map(item -> item.msg).toList());
        // AppsFlyer gets the level as userLv, and TutorialComplete carries no values.
        assertEquals(Arrays.asList("event LevelAchieved {userLv=8}", "event TutorialComplete {}"),
                ShadowLog.getLogsForTag("AppsFlyer").stream().map(item -> item.msg).toList());
    }
}
