/*
 * Forwards game events and purchases to the Kochava Tracker, gated by a flag read once from
 * application meta-data. Init must run first. Until Init sets the flag, Send and SendPurchase
 * return without doing anything. Send turns a few known event names into integer event codes and
 * passes every other name through as a custom named event.
 */
package com.ixvinia.analytics.kochava;

import android.app.Application;
import android.util.Log;

import com.kochava.base.Tracker;
import com.ixvinia.analytics.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class KochavaAnalytics {
    /**
     * Stays false unless Init finds the meta-data value "1". Every send method checks it first.
     */
    private static boolean open_kochava = false;

    public static void Init(Application application) {
        open_kochava = Utils.getObjectFromApplicationMetaData(application, "OPEN_KOCHAVA").toString().equals("1");
        if (open_kochava) {
            Log.e("TrxqAnalyticApplication", "KOCHAVA_GUID:" + Utils.getObjectFromApplicationMetaData(application, "KOCHAVA_GUID"));
            // The KOCHAVA_GUID value logged above becomes the app GUID, and the Tracker is
            // configured only when the flag is on.
            Tracker.configure(new Tracker.Configuration(application)
                .setAppGuid((String)Utils.getObjectFromApplicationMetaData(application, "KOCHAVA_GUID"))
                .setLogLevel(3));
        }
    }

    public static void Send(String evtype, String extrainfo) {
        if (open_kochava) {
            if (extrainfo != null) {
                try {
                    JSONObject p = new JSONObject(extrainfo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Zero means the name has no mapping. Names must match exactly, so "Registration
            // Complete" with a space stays 0 and goes out by name.
            int evmod = 0;
            if("RegistrationComplete".equals(evtype))
            {
                evmod = 8;
            }
            else if("CheckoutStart".equals(evtype))
            {
                evmod = 4;
            }
            else if("LevelAchieved".equals(evtype))
            {
                evmod = 5;
            }
            else if("TutorialComplete".equals(evtype))
            {
                evmod = 10;
            }
            else if("AddPaymentInfo".equals(evtype))
            {
                evmod = 2;
            }

            if (evmod != 0) {
                Tracker.Event event = new Tracker.Event(evmod);
                Tracker.sendEvent(event);
            } else {
                Tracker.Event event = new Tracker.Event(evtype);
                Tracker.sendEvent(event);
            }
        }
    }

    public static void SendPurchase(String price) {
        if (open_kochava) {
            Tracker.Event event = new Tracker.Event(6);
            // Double.parseDouble needs a dot-decimal string: "4.99" gives 4.99, while "4,99"
            // throws NumberFormatException. The currency is always USD.
            event.setPrice(Double.parseDouble(price));
            event.setCurrency("USD");
            Tracker.sendEvent(event);
        }
    }
}
