package com.xl.activity;

import android.app.Application;

import com.ixvinia.analytics.Utils;

/**
 * Base application: creates the StarSDK flavour that the manifest's STAR_SDK_CLASS meta-data
 * names, which makes it StarSDK.getInstance().
 */
public class StarApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();

        String sdkClass = (String) Utils.getObjectFromApplicationMetaData(this, "STAR_SDK_CLASS");
        try {
            Class.forName(sdkClass).getConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create StarSDK " + sdkClass, e);
        }
    }
}
