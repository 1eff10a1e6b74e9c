/*
 * Sends game milestones to KochavaAnalytics and FacebookAnalytics, using different event names for
 * each service. Facebook gets a "Level_" event for every level, for example "Level_17". The
 * tutorial events fire at level 10 and the achievement events at level 17. Purchases are reported
 * to Kochava only, as a USD price.
 */
package com.xl.lrbattle.google;

import com.ixvinia.analytics.facebook.FacebookAnalytics;
import com.ixvinia.analytics.kochava.KochavaAnalytics;
import com.xl.data.StarExtendDataInfo;
import com.xl.data.StarPayInfo;

public class GoogleAnalytics_shengjian_jianada {
    static public void CreateRole(final StarExtendDataInfo info) {

        // The spaced names miss the exact names KochavaAnalytics.Send maps to codes, so Kochava
        // receives them as custom named events.
        KochavaAnalytics.Send("Registration Complete",null );
        FacebookAnalytics.Send("Registration",null );



    }

    static public void LvUp(final StarExtendDataInfo info) {
        final String userLv = info.userLv;
        FacebookAnalytics.Send("Level_" + userLv,null );

        if(userLv.equals("10")) {
            KochavaAnalytics.Send("Tutorial Complete",null );
            FacebookAnalytics.Send("TutorialComplete",null );
        }
        else if(userLv.equals("17")) {
            KochavaAnalytics.Send("Achievement",null );
            FacebookAnalytics.Send("Achievement",null );
        }
    }

    static public void CheckoutStart(final StarPayInfo info) {
        KochavaAnalytics.Send("Checkout Start",null );
        FacebookAnalytics.Send("CheckoutStart",null );
    }

    static public void Purchase(final StarExtendDataInfo info) {

        // A null or empty price sends nothing.
        if(info.purchase_price!=null && !info.purchase_price.equals("")) {
            KochavaAnalytics.SendPurchase(info.purchase_price);
        }
    }

    static public void OpenCharge(final StarExtendDataInfo info) {

        KochavaAnalytics.Send("Add to Cart",null );
        FacebookAnalytics.Send("OpenShop",null );
    }
}
