/*
 * At process start, runs the base application setup first and then calls Init on the three
 * analytics wrappers. KochavaAnalytics, for one, sends nothing until its Init has run.
 */
package com.xl.lrbattle.google;

import com.ixvinia.analytics.appsflayer.AppsFlayerAnalytics;
import com.ixvinia.analytics.facebook.FacebookAnalytics;
import com.ixvinia.analytics.kochava.KochavaAnalytics;
import com.xl.activity.StarApplication;

public class GoogleApplication extends StarApplication {
    @Override
    public void onCreate() {
        super.onCreate();

        AppsFlayerAnalytics.Init(this);
        FacebookAnalytics.Init(this);
        KochavaAnalytics.Init(this);
    }
}
