/*
 * Stand-in for the Kochava tracker. With no Kochava service here, it logs its configuration and
 * each event it is sent under the tag "Kochava".
 */
package com.kochava.base;

import android.content.Context;
import android.util.Log;

public class Tracker {
    private static final String TAG = "Kochava";

    public static void configure(Configuration configuration) {
        Log.i(TAG, "configure " + configuration.appGuid + " log level " + configuration.logLevel);
    }

    public static void sendEvent(Event event) {
        Log.i(TAG, "event " + event);
    }

    public static class Configuration {
        private String appGuid;
        private int logLevel;

        public Configuration(Context context) {
        }

        public Configuration setAppGuid(String appGuid) {
            this.appGuid = appGuid;
            return this;
        }

        public Configuration setLogLevel(int logLevel) {
            this.logLevel = logLevel;
            return this;
        }
    }

    public static class Event {
        private final String name;
        private double price;
        private String currency;

        public Event(int eventType) {
            // The type number itself becomes the event's name in this stub, unlike Kochava, which
            // maps it to a standard event name.
            name = String.valueOf(eventType);
        }

        public Event(String eventName) {
            name = eventName;
        }

        public Event setPrice(double price) {
            this.price = price;
            return this;
        }

        public Event setCurrency(String currency) {
            this.currency = currency;
            return this;
        }

        @Override
        public String toString() {
            return currency == null ? name : name + " " + price + " " + currency;
        }
    }
}
