/*
 * The game's way into the platform SDK. Unity calls the public entry points on getInstance(), the
 * flavour that the application created; each fills payInfo or extendInfo from the JSON it is
 * given and hands the call to the flavour's handler. Results go back to the game object "StarSDK"
 * through UnityPlayer.UnitySendMessage, one JSON message per result. GenOrder and getNotifyURL
 * reach the game server at the manifest's STAR_SERVER_URL meta-data.
 */
package com.xl.lrbattle;

import android.app.Activity;

import com.ixvinia.analytics.Utils;
import com.unity3d.player.UnityPlayer;
import com.xl.data.StarExtendDataInfo;
import com.xl.data.StarPayInfo;
import com.xl.data.StarSDKLoginType;
import com.xl.utils.ReqTask;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class StarSDK {
    public static Activity currentActivity;
    public static StarPayInfo payInfo = new StarPayInfo();
    public static StarExtendDataInfo extendInfo = new StarExtendDataInfo();

    private static StarSDK instance;

    protected StarSDK() {
        instance = this;
    }

    public static StarSDK getInstance() {
        return instance;
    }

    public void login() {
        OnLoginHandlerByType(StarSDKLoginType.LoginType_None);
    }

    public void loginByType(String loginType) {
        OnLoginHandlerByType(loginType);
    }

    public void logout() {
        OnLogoutHandler();
    }

    /** json: cporderid, fpid, price and openid. */
    public void pay(String json) {
        try {
            JSONObject data = new JSONObject(json);
            payInfo.cporderid = data.optString("cporderid");
            payInfo.fpid = data.optString("fpid");
            payInfo.price = data.optString("price");
            payInfo.openid = data.optString("openid");
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        OnPayHandler();
    }

    /** json: type (Type_CreateRole, Type_EnterGame, ...), openid, userLv and purchase_price. */
    public void submitExtendData(String json) {
        try {
            JSONObject data = new JSONObject(json);
            extendInfo.type = data.optString("type");
            extendInfo.openid = data.optString("openid");
            extendInfo.userLv = data.optString("userLv");
            extendInfo.purchase_price = data.optString("purchase_price");
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        OnSubmitExtendDataHandler();
    }

    public void checkOrderSuccess() {
        OnCheckOrderSuccessHandler();
    }

    public void excuteOther(String head, String content) {
        OnExcuteOtherHandler(head, content);
    }

    public void getSkuDetails(String[] skuIds) {
        OnGetSkuDetailsHandler(skuIds);
    }

    protected abstract void OnLoginHandlerByType(String loginType);

    protected abstract void OnLogoutHandler();

    protected abstract void OnPayHandler();

    protected abstract void OnSubmitExtendDataHandler();

    protected abstract void OnCheckOrderSuccessHandler();

    protected abstract void OnExcuteOtherHandler(String head, String content);

    protected abstract void OnGetSkuDetailsHandler(String[] skuIds);

    public abstract String SdkPayVersion();

    public void SendLoginMessage(String code, String uid, String token, String msg) {
        SendLoginMessage(code, uid, token, msg, false);
    }

    public void SendLoginMessage(String code, String uid, String token, String msg, boolean isBind) {
        send("OnLogin", "code", code, "uid", uid, "token", token, "msg", msg, "isBind", isBind);
    }

    protected void SendLogoutMessage(String code) {
        send("OnLogout", "code", code);
    }

    protected void SendPayMessage(String code, String msg) {
        send("OnPay", "code", code, "msg", msg);
    }

    protected void SendPayCancelMessage(String code) {
        send("OnPayCancel", "code", code);
    }

    protected void SendCheckOrderMessage(String code) {
        send("OnCheckOrder", "code", code);
    }

    protected void SendSkuDetailsMessage(String code, List<JSONObject> skuDetails) {
        send("OnSkuDetails", "code", code, "list", new JSONArray(skuDetails));
    }

    /** Sends the game a JSON object of the given keys and values; a null value is left out. */
    private static void send(String method, Object... keysAndValues) {
        JSONObject message = new JSONObject();
        try {
            for (int i = 0; i < keysAndValues.length; i += 2)
                message.put((String) keysAndValues[i], keysAndValues[i + 1]);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        UnityPlayer.UnitySendMessage("StarSDK", method, message.toString());
    }

    /** Posts the order (JSON) to the game server's GenOrder; the reply goes to delegate. */
    protected void GenOrder(ReqTask.Delegate delegate, String postData) {
        HashMap<String, String> dataMap = new HashMap<>();
        dataMap.put("data", postData);
        new ReqTask(delegate, dataMap, getNotifyURL("GenOrder"), "POST").execute();
    }

    protected String getNotifyURL(String name) {
        return Utils.getObjectFromApplicationMetaData(currentActivity, "STAR_SERVER_URL") + name;
    }
}
