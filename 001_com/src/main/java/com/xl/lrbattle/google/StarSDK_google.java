/*
 * Google Play flavor of StarSDK. It logs in through GoogleBridge or the Facebook LoginManager and
 * pays through GoogleBridge, with server-side order creation and receipt checks. It also formats
 * SKU prices and routes game milestones to GoogleAnalytics. A payment runs OnPayHandler, then
 * GenOrder, doPay, detailPayment2 and payDelegate, which consumes the purchase and reports
 * success. The openid is kept in the "Star_Payment_Share" preferences, so every verification
 * request, including those for purchases found later by doCheckOrderSuccessHandler, carries the
 * last account seen.
 */
package com.xl.lrbattle.google;

import android.content.SharedPreferences;
import android.util.Log;

import com.android.billingclient.api.SkuDetails;
import com.facebook.login.LoginBehavior;
import com.facebook.login.LoginManager;
import com.googleclient.GoogleBridge;
import com.googleclient.GooglePayLocalData;
import com.googleclient.PayInfo;
import com.xl.data.StarSDKLoginType;
import com.xl.data.StarSkuDetail;
import com.xl.lrbattle.StarSDK;
import com.xl.utils.ReqTask;
import com.xl.utils.StarUtils;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Currency;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class StarSDK_google extends StarSDK {

    /**
     * Returns the openid last stored by SetShareOpenid, or an empty string if none has been stored
     * yet.
     */
    private String GetShareOpenid()
    {
        SharedPreferences sp = currentActivity.getSharedPreferences("Star_Payment_Share", 0);
        return sp.getString("openid", "");
    }
    /**
     * Called on Google login or bind success, on payment start and on extended-data submission, so
     * verification uses whichever account was seen last.
     */
    private void SetShareOpenid(String openid)
    {
        SharedPreferences sp = currentActivity.getSharedPreferences("Star_Payment_Share", 0);
        //存入数据
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("openid", openid);
        editor.commit();
    }

    @Override
    protected void OnLoginHandlerByType(String loginType) {

        System.out.println("OnLoginHandlerByType");

        // Facebook login is web-only and asks for the public_profile permission. Its result is not
        // handled in this method.
        if(loginType.equals(StarSDKLoginType.LoginType_Facebook))
        {
            LoginManager.getInstance().setLoginBehavior(LoginBehavior.WEB_ONLY);
            LoginManager.getInstance().logInWithReadPermissions(StarSDK_google.currentActivity, Arrays.asList("public_profile"));
        }
        else if(loginType.equals(StarSDKLoginType.LoginType_None) || loginType.equals(StarSDKLoginType.LoginType_Google))
        {
            // LoginType_None also takes this Google path. Any other login type does nothing.
            GoogleBridge.getInstance().doLogin(StarSDK_google.currentActivity, new GoogleBridge.GoogleBridge_LogincallBack() {
                @Override
                public void Cancel() {
                    // Cancelling the Google sign-in calls login() again instead of reporting a
                    // failure.
                    login();
                }

                @Override
                public void Fail(String content) {
                    SendLoginMessage("-1", null, null, content);
                }

                @Override
                public void Logout(String lastOpenid) {
                    SendLogoutMessage("0");
                }

                @Override
                public void Success(String userid, String msg, String accessToken) {
                    // The openid is stored before the success message goes out, so the next
                    // verification request already carries it.
                    SetShareOpenid(userid);
                    SendLoginMessage("0", userid, msg, accessToken);
                }
            });
        }
    }

    @Override
    protected void OnLogoutHandler() {
        // The logout message is sent right away with "0", without a callback from doLogout.
        GoogleBridge.getInstance().doLogout();
        SendLogoutMessage("0");
    }

    /**
     * Set when a payment starts and cleared only by a verified success in payDelegate. Cancelled,
     * failed or unverified payments leave it true.
     */
    public static boolean isPay = false;

    @Override
    protected void OnPayHandler() {
        isPay = true;
        // The checkout analytics event fires before the order exists, so it counts attempts, not
        // completed orders.
        GoogleAnalytics.CheckoutStart(payInfo);

        SetShareOpenid(payInfo.openid);

        // These four fields form the order request body. A JSONException leaves the object partly
        // filled, and the request is still sent.
        JSONObject postData = new JSONObject();
        try {
            postData.put("cporderid", payInfo.cporderid);
            postData.put("fpid", payInfo.fpid);
            postData.put("price", payInfo.price);
            postData.put("openid", payInfo.openid);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        GenOrder(new ReqTask.Delegate() {
            @Override
            public void execute(String result) {

                try {
                    JSONObject json = new JSONObject(result);
                    // The server's "ext" field becomes the purchase signature. optString yields an
                    // empty string if the field is missing.
                    final String sign =  json.optString("ext");
                    Log.e("fffffffffffff", sign);

                    PayInfo info = new PayInfo();
                    info.cporderid = payInfo.cporderid;
                    info.fpid = payInfo.fpid;
                    info.price = payInfo.price;
                    info.openid = payInfo.openid;
                    info.sign = sign;
                    // GoogleBridge gets a new PayInfo copied from payInfo plus the signature, so
                    // later reassignment of payInfo's fields does not reach this purchase.
                    GoogleBridge.getInstance().doPay(StarSDK_google.currentActivity, info, new GoogleBridge.GoogleBridge_PaycallBack() {
                        @Override
                        public void Cancel() {
                            SendPayCancelMessage("0");
                        }

                        @Override
                        public void Fail(String errorMsg) {
                            SendPayMessage("-1", errorMsg);
                        }

                        @Override
                        public void Success(String purchaseData, String signature) {

                            JSONObject jsonObject= null;
                            try {
                                jsonObject = new JSONObject(purchaseData);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            GooglePayLocalData pd = new GooglePayLocalData();
                            pd.SetJsonData(jsonObject);
                            // Verification uses the stored openid rather than payInfo.openid. The
                            // two match unless another store happened in between.
                            detailPayment2(GetShareOpenid(), pd, payDelegate);
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                    SendPayMessage("-1", result);
                }
            }
        }, postData.toString());
    }

    /**
     * Handles the server reply to detailPayment2 for a live payment. Code "0" consumes the
     * purchase by the token the server returns, reports success and clears isPay. Any other code
     * reports a failed order check rather than a pay failure, and so does a reply that is not
     * JSON, such as the empty one of a network error.
     */
    private ReqTask.Delegate payDelegate = new ReqTask.Delegate() {
        @Override
        public void execute(String result) {
            Log.e("SDK", "Google.detailPayment2:"+result);
            try {
                JSONObject json = new JSONObject(result);
                if(json.optString("code").equals("0"))
                {
                    Log.e("fffffffffffff", json.optString("token"));
                    GoogleBridge.getInstance().doConsume(currentActivity, json.optString("token"));
                    SendPayMessage("0", "pay success");
                    isPay = false;
                }
                else
                {
                    SendCheckOrderMessage("-1");
                }
            } catch (JSONException e) {
                e.printStackTrace();
                SendCheckOrderMessage("-1");
            }
        }
    };

    @Override
    protected void OnSubmitExtendDataHandler() {

        // Stores the openid before dispatching on the type string. Unknown types only update the
        // stored openid.
        String type = extendInfo.type;

        SetShareOpenid(extendInfo.openid);
        // Entering the game and opening the charge screen both re-check pending Google purchases
        // with isSend false. Leftover purchases are then verified without sending any check-order
        // messages.
        if(type.equals("Type_CreateRole"))
            GoogleAnalytics.CreateRole(extendInfo);
        else if(type.equals("Type_EnterGame"))
            doCheckOrderSuccessHandler(false);
        else if(type.equals("Type_LvUp"))
            GoogleAnalytics.LvUp(extendInfo);
        else if(type.equals("Type_Purchase"))
            GoogleAnalytics.Purchase(extendInfo);
        else if(type.equals("Type_OpenCharge")) {
            doCheckOrderSuccessHandler(false);
            GoogleAnalytics.OpenCharge(extendInfo);
        }
    }

    @Override
    protected void OnCheckOrderSuccessHandler() {
        // An explicit check request passes isSend true, so each result is reported.
        doCheckOrderSuccessHandler(true);
    }

    @Override
    protected void OnExcuteOtherHandler(String head, String content) {
        // bindAccount repeats the Google login but sends its messages with the extra true flag,
        // and cancelling it does nothing. Other heads are ignored.
        if(head.equals("bindAccount"))
        {
            GoogleBridge.getInstance().doLogin(StarSDK_google.currentActivity, new GoogleBridge.GoogleBridge_LogincallBack() {
                @Override
                public void Cancel() {

                }

                @Override
                public void Fail(String content) {
                    SendLoginMessage("-1", null, null, content,true);
                }

                @Override
                public void Logout(String lastOpenid) {
                    SendLogoutMessage("0");
                }

                @Override
                public void Success(String userid, String msg, String accessToken) {
                    SetShareOpenid(userid);
                    SendLoginMessage("0", userid, msg, accessToken,true);
                }
            });
        }
    }

    @Override
    public String SdkPayVersion() {
        return "v3";
    }

    @Override
    protected void OnGetSkuDetailsHandler(String[] skuIds) {
        final ArrayList<String> skuList = new ArrayList<String> ();
        skuList.addAll(Arrays.asList(skuIds));
        GoogleBridge.getInstance().doGetSku(currentActivity, skuList, new GoogleBridge.GoogleBridge_GetSkucallBack() {

            @Override
            public void Success(List<SkuDetails> skuDetailsList) {
                ArrayList<JSONObject> detailList = new ArrayList<JSONObject>();
                // Each SKU price string is split into a currency symbol and a dot-decimal amount.
                // For example, "4,99 €" has no country-code prefix and becomes "4.99 €", and the
                // regex branch then gives price "4.99" and price_info " €". Group separators go
                // first, so "₩12,000" gives "12000" and "1.299,99 €" gives "1299.99".
                for (SkuDetails sd : skuDetailsList) {
                    String priceInfo = "";
                    String price = "";

                    Locale loc = findLocale(sd.getPrice());
                    // A separator is a group separator when three digits follow it, unless they
                    // are the last three of a currency with three decimals ("KWD 0.300").
                    String group = Currency.getInstance(sd.getPriceCurrencyCode()).getDefaultFractionDigits() == 3
                            ? "(?<=[0-9])[^0-9](?=[0-9]{3}[^0-9][0-9])" : "(?<=[0-9])[^0-9](?=[0-9]{3}(?![0-9]))";
                    String pp = sd.getPrice().replaceAll(group, "").replace(",", ".");
                    if(loc != null)
                    {
                        Currency cc = Currency.getInstance(loc);
                        priceInfo = cc.getSymbol();
                        NumberFormat format = NumberFormat.getCurrencyInstance(loc);
                        try {
                            // The symbol and the country code ("US" of "US$4.99") are removed
                            // before parsing. If the currency format still rejects the rest, the
                            // ParseException is printed and pp keeps the stripped, dot-converted
                            // string.
                            pp = pp.replace(priceInfo, "").replace(loc.getCountry(), "");
                            Number number = format.parse(pp);
                            // On success the amount is rewritten with two decimals. String.format
                            // uses the default locale, which may emit a comma, hence the second
                            // replace.
                            pp = String.format("%.2f", number.doubleValue());
                            pp = pp.replace(",", ".");
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        price = pp;
                    }
                    else
                    {
                        // Without a locale, the symbol defaults to "$". If no number is found, the
                        // whole string becomes the price.
                        priceInfo = "$";
                        price = pp;

                        Pattern p = Pattern.compile("[0-9]*\\.?[0-9]+");
                        Matcher m = p.matcher(pp);
                        // 寻找匹配，当有多个时也只返回第一个
                        if (m.find()) {
                            // Whatever remains after the first match is removed becomes the
                            // symbol: "$4.99" leaves "$", "¥120" leaves "¥", and an empty remainder
                            // falls back to "$".
                            String t = pp.replace(m.group(), "");
                            price = m.group();
                            if(t.equals(""))
                                priceInfo = "$";
                            else
                                priceInfo = t;
                        }
                    }

                    StarSkuDetail ss = new StarSkuDetail();
                    ss.fpid = sd.getSku();
                    ss.price_info = priceInfo;
                    ss.price = price;
                    ss.currency = sd.getPriceCurrencyCode();
                    detailList.add(ss.toJson());
                }
                // One message carries all SKUs, so an empty result still sends "0" with an empty
                // list. Fail sends nothing.
                SendSkuDetailsMessage("0", detailList);
            }

            @Override
            public void Fail(String content) {
            }
        });
    }

    /**
     * Posts one purchase to the "PayGoogle" notify URL for server verification, with the account,
     * the getACId value, the raw purchase data, the signature and the token. The reply goes to
     * delegate.
     */
    public void detailPayment2(String openid, GooglePayLocalData pd, ReqTask.Delegate delegate)
    {
        HashMap<String, String> dataMap = new HashMap<>();
        dataMap.put("openid", openid);
        dataMap.put("acid", StarUtils.getACId(StarSDK_google.currentActivity));
        dataMap.put("purchaseData", pd.purchaseData);
        dataMap.put("signature", pd.signature);
        dataMap.put("token", pd.token);


        new ReqTask(delegate, dataMap, getNotifyURL("PayGoogle"), "POST").execute();
    }

    /**
     * Asks GoogleBridge for locally held purchases and verifies each through detailPayment2.
     * isSend decides whether results are reported as check-order messages.
     */
    public void doCheckOrderSuccessHandler(final boolean isSend)
    {
        GoogleBridge.getInstance().doCheckOrder(currentActivity, new GoogleBridge.GoogleBridge_CheckOrdercallBack() {
            @Override
            public void Fail() {
                if(isSend)
                    SendCheckOrderMessage("-1");
            }

            @Override
            public void Success(boolean suc, List<GooglePayLocalData> localList) {
                Log.e("SDK", "doCheckOrder:Success");
                if(suc) {
                    // One message is sent per purchase, so several purchases give several
                    // messages, and an empty list with suc true sends none.
                    for(GooglePayLocalData localData:localList) {
                        detailPayment2(GetShareOpenid(), localData, new ReqTask.Delegate() {
                            @Override
                            public void execute(String result) {
                                Log.e("SDK", "Google.detailPayment2:"+result);
                                try {
                                    JSONObject json = new JSONObject(result);
                                    Log.e("fffffffffffff", json.optString("token"));
                                    // doConsume runs before the code is checked, so it also runs
                                    // for rejected replies, unlike in payDelegate.
                                    GoogleBridge.getInstance().doConsume(currentActivity, json.optString("token"));

                                    if(json.optString("code").equals("0"))
                                    {
                                        if(isSend)
                                            SendCheckOrderMessage("0");
                                    }
                                    else
                                    {
                                        if(isSend)
                                            SendCheckOrderMessage("-1");
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    if(isSend)
                                        SendCheckOrderMessage("-1");
                                }
                            }
                        });
                    }
                }
                else
                {
                    if(isSend)
                        SendCheckOrderMessage("-1");
                }
            }
        });
    }

    /**
     * Returns the first available locale whose country code starts the price string, or null if
     * there is none. Locales for which Currency.getInstance throws, such as those without a
     * country, are skipped, because the exception comes before the prefix check.
     */
    private static Locale findLocale(String priceWithCurrencySign) {
        for (Locale locale : Locale.getAvailableLocales()) {
            try {
                Currency cc = Currency.getInstance(locale);
                if (priceWithCurrencySign.startsWith(locale.getCountry())) {
                    return locale;
                }
            } catch (Exception e) {}
        }
        return null;
    }
}
