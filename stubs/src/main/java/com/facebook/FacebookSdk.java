/*
 * Stand-in for the Facebook SDK's settings. The stand-in has no debug mode, automatic events or
 * logging levels to set: AppEventsLogger always logs.
 */
package com.facebook;

public class FacebookSdk {
    public static void setIsDebugEnabled(boolean enabled) {
    }

    public static void setAutoLogAppEventsEnabled(boolean enabled) {
    }

    public static void addLoggingBehavior(LoggingBehavior behavior) {
    }
}
