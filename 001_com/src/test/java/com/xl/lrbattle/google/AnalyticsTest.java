/*
 * Checks that milestones submitted through submitExtendData reach the analytics services. It reads
 * what each service logged under its own tag and checks that nothing is sent back to the game. The
 * second test calls the static router classes directly with one StarExtendDataInfo.
 */
package com.xl.lrbattle.google;

import static org.junit.Assert.assertEquals;

import com.xl.data.StarExtendDataInfo;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class AnalyticsTest extends AppTestBase {
    /**
     * Facebook log lines end with the package they were sent from.
     */
    private static final String FROM = " from com.xl.lrbattle.google";

    /**
     * The values go into the JSON unescaped, so they must not contain quotes; openid is always
     * "p-1".
     */
    private void submit(String type, String field, String value) {
        sdk.submitExtendData("{\"type\":\"" + type + "\",\"openid\":\"p-1\",\"" + field + "\":\"" + value + "\"}");
    }

    @Test
    public void milestonesReachFacebookAndAppsFlyer() {
        // This clears the entries that launch logged, so that only the milestones below are
        // counted.
        ShadowLog.clear();
        submit("Type_CreateRole", "userLv", "1");
        submit("Type_LvUp", "userLv", "7");
        // Level 8 also logs TutorialComplete on both services, while level 7 logs only
        // LevelAchieved.
        submit("Type_LvUp", "userLv", "8");
        submit("Type_Purchase", "purchase_price", "4.99");
        // An empty price logs nothing on either service, since the expected lists hold only the
        // 4.99 purchase.
        submit("Type_Purchase", "purchase_price", "");
        submit("Type_OpenCharge", "userLv", "8");

        assertEquals(Arrays.asList("event RegistrationComplete" + FROM, "event LevelAchieved" + FROM,
                "event LevelAchieved" + FROM, "event TutorialComplete" + FROM, "purchase 4.99 USD" + FROM,
                "event AddPaymentInfo" + FROM), logs("Facebook"));
        assertEquals(Arrays.asList("event RegistrationComplete {}", "event LevelAchieved {userLv=7}",
                "event LevelAchieved {userLv=8}", "event TutorialComplete {}",
                "event af_purchase {af_currency=USD, af_revenue=4.99}", "event AddPaymentInfo {}"), logs("AppsFlyer"));
        // Milestones send no message to the game under "Unity".
        assertEquals(Collections.emptyList(), messages());
    }

    @Test
    public void regionalRoutersReachTheirServices() {
        StarExtendDataInfo info = new StarExtendDataInfo();
        info.userLv = "14";
        info.purchase_price = "2.5";

        ShadowLog.clear();
        // At level 14 this router sends Level_14 and Achievement to Facebook, and only Achievement
        // to Kochava.
        GoogleAnalytics_mao_jianada.LvUp(info);
        assertEquals(Arrays.asList("event Level_14" + FROM, "event Achievement" + FROM), logs("Facebook"));
        assertEquals(Arrays.asList("event Achievement"), logs("Kochava"));

        ShadowLog.clear();
        // Here Purchase logs only to AppsFlyer; Facebook gets just OpenShop.
        GoogleAnalytics_mao_oumei.OpenCharge(info);
        GoogleAnalytics_mao_oumei.Purchase(info);
        assertEquals(Arrays.asList("event OpenShop" + FROM), logs("Facebook"));
        assertEquals(Arrays.asList("event Add to Cart {}", "event af_purchase {af_currency=USD, af_revenue=2.5}"),
                logs("AppsFlyer"));

        ShadowLog.clear();
        GoogleAnalytics_mao_xinjiapo.CreateRole(info);
        GoogleAnalytics_mao_xinjiapo.Purchase(info);
        assertEquals(Arrays.asList("event RegistrationComplete" + FROM, "purchase 2.5 USD" + FROM), logs("Facebook"));
        assertEquals(Arrays.asList("event RegistrationComplete {}", "event af_purchase {af_currency=USD, af_revenue=2.5}"),
                logs("AppsFlyer"));

        ShadowLog.clear();
        // Level 10 gives Level_10 plus TutorialComplete on Facebook, while on Kochava the events
        // have their own names and the purchase is logged as "event 6 2.5 USD".
        info.userLv = "10";
        GoogleAnalytics_shengjian_jianada.LvUp(info);
        GoogleAnalytics_shengjian_jianada.CreateRole(info);
        GoogleAnalytics_shengjian_jianada.Purchase(info);
        assertEquals(Arrays.asList("event Level_10" + FROM, "event TutorialComplete" + FROM, "event Registration" + FROM),
                logs("Facebook"));
        assertEquals(Arrays.asList("event Tutorial Complete", "event Registration Complete", "event 6 2.5 USD"),
                logs("Kochava"));
    }
}
