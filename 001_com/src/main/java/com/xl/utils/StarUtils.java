package com.xl.utils;

import android.content.Context;

import com.ixvinia.analytics.Utils;

public class StarUtils {
    /** The channel id: the manifest's STAR_ACID meta-data. */
    public static String getACId(Context context) {
        return String.valueOf(Utils.getObjectFromApplicationMetaData(context, "STAR_ACID"));
    }
}
