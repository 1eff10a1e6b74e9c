/*
 * Sends analytics events to the Facebook SDK's app event logger, gated by the OPEN_FACEBOOK
 * manifest metadata flag that Init reads. Init must run first: it stores the Application and, when
 * the flag is "1", activates app event logging. Send turns any event whose JSON has a price into a
 * purchase and logs every other event by name alone.
 */
package com.ixvinia.analytics.facebook;

import android.app.Application;
import android.util.Log;

import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.facebook.appevents.AppEventsLogger;
import com.ixvinia.analytics.Utils;

import java.math.BigDecimal;
import java.util.Currency;

import org.json.JSONException;
import org.json.JSONObject;

public class FacebookAnalytics {
    private static Application application;

    private static boolean open_facebook = false;

    public static void Init(Application app){
        application = app;

        open_facebook = Utils.getObjectFromApplicationMetaData(application,"OPEN_FACEBOOK").toString().equals("1");
        if(open_facebook) {
            Log.e("TrxqAnalyticApplication", "open_facebook:" + open_facebook);
            AppEventsLogger.activateApp(app);
            FacebookSdk.setIsDebugEnabled(false);
            FacebookSdk.setAutoLogAppEventsEnabled(true);
            FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
        }
    }

    public static void Send(String name,String json){
        if(!open_facebook){
            return;
        }
        JSONObject jsonObject = null;

        if (json != null){
            try {
                jsonObject = new JSONObject(json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Any json with a "price" key becomes a USD purchase and the name is dropped, so
        // {"price":"4.99"} logs a 4.99 purchase; no other keys are ever sent.
        if(jsonObject!=null && jsonObject.has("price")){
            SendPurchase(jsonObject.optString("price"));
        }else {
            AppEventsLogger.newLogger(application).logEvent(name);
        }
    }

    /**
     * Logs a USD purchase of price, which must be a dot-decimal number.
     */
    public static void SendPurchase(String price){
        if(!open_facebook){
            return;
        }
        // The price passes through a double, and BigDecimal.valueOf takes that double's shortest
        // decimal form, so "4.99" is logged as exactly 4.99.
        AppEventsLogger.newLogger(application).logPurchase(BigDecimal.valueOf(Double.parseDouble(price)), Currency.getInstance("USD"));
    }
}
