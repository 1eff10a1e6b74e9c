/*
 * Stand-in for the Google bridge: Google sign-in and Play Billing, which are not rebuilt here.
 * Sign-in takes the device's Google account (AccountManager, type "com.google"); with none, it
 * fails. The store answers every payment unpaid, unless testPaid is set (tests alone set it): then
 * the purchase is made, signed and held until doConsume gets its token, and doCheckOrder returns
 * the purchases held. Product details come from the catalogue sku_catalogue.json beside this class.
 */
package com.googleclient;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.util.Base64;

import com.android.billingclient.api.SkuDetails;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

public class GoogleBridge {
    public interface GoogleBridge_LogincallBack {
        void Cancel();

        void Fail(String content);

        void Logout(String lastOpenid);

        void Success(String userid, String idToken, String accessToken);
    }

    public interface GoogleBridge_PaycallBack {
        void Cancel();

        void Fail(String errorMsg);

        void Success(String purchaseData, String signature);
    }

    public interface GoogleBridge_GetSkucallBack {
        void Success(List<SkuDetails> skuDetailsList);

        void Fail(String content);
    }

    public interface GoogleBridge_CheckOrdercallBack {
        void Fail();

        void Success(boolean suc, List<GooglePayLocalData> localList);
    }

    private static final GoogleBridge instance = new GoogleBridge();

    /** When true, the store stand-in completes payments. Only tests set it. */
    public boolean testPaid = false;

    private final Map<String, GooglePayLocalData> heldPurchases = new LinkedHashMap<>();

    public static GoogleBridge getInstance() {
        return instance;
    }

    public void onCreate(Activity activity) {
    }

    public void onStart(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public void doLogin(Activity activity, GoogleBridge_LogincallBack callBack) {
        Account[] accounts = AccountManager.get(activity).getAccountsByType("com.google");
        if (accounts.length == 0) {
            callBack.Fail("no Google account on this device");
            return;
        }
        callBack.Success(accounts[0].name, UUID.randomUUID().toString(), UUID.randomUUID().toString());
    }

    /** The stand-in keeps no session: each doLogin signs in anew. */
    public void doLogout() {
    }

    public void doPay(Activity activity, PayInfo info, GoogleBridge_PaycallBack callBack) {
        if (!testPaid) {
            callBack.Fail("not paid");
            return;
        }
        try {
            JSONObject purchase = new JSONObject();
            purchase.put("orderId", "GPA." + UUID.randomUUID());
            purchase.put("packageName", activity.getPackageName());
            purchase.put("productId", info.fpid);
            purchase.put("purchaseTime", System.currentTimeMillis());
            purchase.put("purchaseToken", UUID.randomUUID().toString());
            purchase.put("developerPayload", info.sign);
            String purchaseData = purchase.toString();
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(purchaseData.getBytes(StandardCharsets.UTF_8));

            GooglePayLocalData held = new GooglePayLocalData();
            held.SetJsonData(purchase);
            held.signature = Base64.encodeToString(digest, Base64.NO_WRAP);
            heldPurchases.put(held.token, held);
            callBack.Success(purchaseData, held.signature);
        } catch (Exception e) {
            callBack.Fail(e.toString());
        }
    }

    public void doConsume(Activity activity, String token) {
        heldPurchases.remove(token);
    }

    public void doCheckOrder(Activity activity, GoogleBridge_CheckOrdercallBack callBack) {
        callBack.Success(true, new ArrayList<>(heldPurchases.values()));
    }

    public void doGetSku(Activity activity, ArrayList<String> skuList, GoogleBridge_GetSkucallBack callBack) {
        try (InputStream in = GoogleBridge.class.getResourceAsStream("sku_catalogue.json")) {
            JSONArray catalogue = new JSONArray(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            List<SkuDetails> found = new ArrayList<>();
            for (int i = 0; i < catalogue.length(); i++) {
                JSONObject sku = catalogue.getJSONObject(i);
                if (skuList.contains(sku.getString("productId"))) {
                    found.add(new SkuDetails(sku.toString()));
                }
            }
            callBack.Success(found);
        } catch (Exception e) {
            callBack.Fail(e.toString());
        }
    }
}
