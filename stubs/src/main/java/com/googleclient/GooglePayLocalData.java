/*
 * Stand-in for the Google bridge's record of one purchase: the purchase data as the store gave it,
 * its signature and its token.
 */
package com.googleclient;

import org.json.JSONObject;

public class GooglePayLocalData {
    public String purchaseData;
    public String signature;
    public String token;

    public void SetJsonData(JSONObject json) {
        purchaseData = json.toString();
        signature = json.optString("signature");
        token = json.optString("purchaseToken");
    }
}
