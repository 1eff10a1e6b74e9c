/*
 * Turns game milestones into analytics events and sends each to both FacebookAnalytics and
 * AppsFlayerAnalytics under the same name. Each method reads at most the level or price field of
 * the data object passed in. Level-ups carry the level as a JSON string payload, and reaching
 * level "8" also sends a tutorial-complete event.
 */
package com.xl.lrbattle.google;

import com.ixvinia.analytics.appsflayer.AppsFlayerAnalytics;
import com.ixvinia.analytics.facebook.FacebookAnalytics;
import com.xl.data.StarExtendDataInfo;
import com.xl.data.StarPayInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class GoogleAnalytics {
    static public void CreateRole(final StarExtendDataInfo info) {

        FacebookAnalytics.Send("RegistrationComplete",null );
        AppsFlayerAnalytics.Send("RegistrationComplete",null );
    }

    static public void LvUp(final StarExtendDataInfo info) {
        final String userLv = info.userLv;

        JSONObject param = new JSONObject();
        try {
            param.put("userLv", userLv);
            FacebookAnalytics.Send("LevelAchieved", param.toString());
            AppsFlayerAnalytics.Send("LevelAchieved",param.toString());
            // userLv must be non-null, because a NullPointerException here is not stopped by the
            // JSONException catch. The match is on the exact string, so "08" does not count.
            if(userLv.equals("8")) {
                FacebookAnalytics.Send("TutorialComplete",null);
                AppsFlayerAnalytics.Send("TutorialComplete",null);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    static public void CheckoutStart(final StarPayInfo info) {
        JSONObject param = new JSONObject();
        try {
            param.put("price", info.price);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The event is sent even if put failed, in which case the payload is "{}".
        FacebookAnalytics.Send("CheckoutStart",param.toString());
        AppsFlayerAnalytics.Send("CheckoutStart",param.toString());
    }

    static public void Purchase(final StarExtendDataInfo info) {
        // A null or empty price sends nothing to either service.
        if(info.purchase_price!=null && !info.purchase_price.equals("")) {
            FacebookAnalytics.SendPurchase(info.purchase_price);
            AppsFlayerAnalytics.SendPurchase(info.purchase_price);
        }
    }

    static public void OpenCharge(final StarExtendDataInfo info) {
        FacebookAnalytics.Send("AddPaymentInfo",null);
        AppsFlayerAnalytics.Send("AddPaymentInfo",null);
    }
}
