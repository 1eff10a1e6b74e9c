/*
 * Sends game milestones to AppsFlayerAnalytics and FacebookAnalytics, using a different event name
 * for each service. Facebook gets a "Level_" event for every level, such as "Level_8". Level 8
 * adds tutorial events and level 14 adds achievement events on both services. Checkout start goes
 * to Facebook only, and purchases go to AppsFlayerAnalytics only.
 */
package com.xl.lrbattle.google;

import com.ixvinia.analytics.appsflayer.AppsFlayerAnalytics;
import com.ixvinia.analytics.facebook.FacebookAnalytics;
import com.xl.data.StarExtendDataInfo;
import com.xl.data.StarPayInfo;

public class GoogleAnalytics_mao_oumei {
    static public void CreateRole(final StarExtendDataInfo info) {

        AppsFlayerAnalytics.Send("Registration Complete",null );
        FacebookAnalytics.Send("Registration",null);



    }

    static public void LvUp(final StarExtendDataInfo info) {
        final String userLv = info.userLv;
        FacebookAnalytics.Send("Level_" + userLv,null);

        // userLv must be non-null here. The level match is on the exact string.
        if(userLv.equals("8")) {
            AppsFlayerAnalytics.Send("Tutorial Complete",null);
            FacebookAnalytics.Send("TutorialComplete",null);
        } else if(userLv.equals("14")) {
            AppsFlayerAnalytics.Send("Achievement",null);
            FacebookAnalytics.Send("Achievement",null);
        }

    }

    static public void CheckoutStart(final StarPayInfo info) {

        FacebookAnalytics.Send("CheckoutStart",null);
    }

    static public void Purchase(final StarExtendDataInfo info) {

        // A null or empty price sends nothing.
        if(info.purchase_price!=null && !info.purchase_price.equals("")) {
            AppsFlayerAnalytics.SendPurchase(info.purchase_price);
        }
    }

    static public void OpenCharge(final StarExtendDataInfo info) {

        AppsFlayerAnalytics.Send("Add to Cart",null);
        FacebookAnalytics.Send("OpenShop",null);

    }
}
