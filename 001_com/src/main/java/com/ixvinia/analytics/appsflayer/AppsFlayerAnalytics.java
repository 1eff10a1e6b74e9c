/*
 * Forwards app analytics events to the AppsFlyer SDK, but only when the application's manifest
 * metadata flag OPEN_APPSFLAYER is "1". Init must run first: it stores the Application, reads the
 * flag and, if it is set, starts the SDK with the AF_KEY dev key and the conversion listener
 * below. Send and SendPurchase return at once while the flag is false, so calls made before Init,
 * or with the flag off, do nothing. The listener only writes the conversion and attribution data
 * it receives to the debug log.
 */
package com.ixvinia.analytics.appsflayer;

import android.app.Application;
import android.util.Log;

import com.appsflyer.AFInAppEventParameterName;
import com.appsflyer.AFInAppEventType;
import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.ixvinia.analytics.Utils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;


public class AppsFlayerAnalytics {
    private static Application application;
    private static boolean open_appsflayer = false;

    public static void Init(Application app){
        application = app;

        // Only the exact string "1" turns tracking on; any other metadata value leaves both send
        // methods as no-ops.
        open_appsflayer = Utils.getObjectFromApplicationMetaData(application,"OPEN_APPSFLAYER").toString().equals("1");
        if(open_appsflayer) {
            Log.e("TrxqAnalyticApplication", "open_appsflayer:" + open_appsflayer);

            String afDevKey = (String) Utils.getObjectFromApplicationMetaData(application,"AF_KEY");
            // init registers the key and the listener before startTracking begins tracking, and
            // both calls use the same key.
            AppsFlyerLib.getInstance().init(afDevKey, conversionListener, application);
            AppsFlyerLib.getInstance().startTracking(application, afDevKey);
            AppsFlyerLib.getInstance().setDebugLog(true);
        }
    }

    public static void Send(String name,String json){
        if(!open_appsflayer){
            return;
        }
        // A malformed json string is printed and leaves this null, so the event is still tracked
        // under its name, with no values.
        JSONObject jsonObject = null;
        if (json != null){
            try {
                jsonObject = new JSONObject(json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // The event goes out under its name, with the values of json.
        Map<String, Object> eventValue = new HashMap<String, Object>();
        if (jsonObject != null) {
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // opt keeps each value's JSON type, so {"level":3} sends level as the number 3
                // rather than the string "3".
                eventValue.put(key, jsonObject.opt(key));
            }
        }
        AppsFlyerLib.getInstance().trackEvent(application, name, eventValue);
    }

    /**
     * Tracks a USD purchase of price, which must be a dot-decimal number.
     */
    public static void SendPurchase(String price){
        if(!open_appsflayer){
            return;
        }
        Map<String, Object> eventValue = new HashMap<String, Object>();
        // "9.99" becomes a revenue of 9.99; a price that is not a number makes parseDouble throw,
        // and no event is sent.
        eventValue.put(AFInAppEventParameterName.REVENUE, Double.parseDouble(price));
        eventValue.put(AFInAppEventParameterName.CURRENCY, "USD");

        AppsFlyerLib.getInstance().trackEvent(application, AFInAppEventType.PURCHASE, eventValue);
    }

    /**
     * Built when the class is initialized, so it already exists when Init hands it to the SDK.
     */
    static AppsFlyerConversionListener conversionListener = new AppsFlyerConversionListener() {
        public void onInstallConversionDataLoaded(Map<String, String> conversionData) {
            for (String attrName : conversionData.keySet())
                Log.d("AppsFlyer_4.9.0", "attribute: " + attrName + " = " + conversionData.get(attrName));
        }

        @Override
        public void onInstallConversionFailure(String errorMessage) {
            Log.d("AppsFlyer_4.9.0", "error getting conversion data: " + errorMessage);
        }

        @Override
        public void onAppOpenAttribution(Map<String, String> attributionData) {
            for (String attrName : attributionData.keySet()) {
                Log.d("AppsFlyer_4.9.0", "attribute: " + attrName + " = " + attributionData.get(attrName));
            }
        }

        @Override
        public void onAttributionFailure(String errorMessage) {
            Log.d("AppsFlyer_4.9.0", "error onAttributionFailure : " + errorMessage);
        }
    };

}
