/*
 * Forwards game events (role creation, level-up, checkout start, real-money purchase, payment
 * screen opening) to both the Facebook and AppsFlyer senders, giving each the same event name and
 * payload. Level and price go in as JSON strings, and the other events carry a null payload. All
 * methods are static and share no state.
 */
package com.xl.lrbattle.google;

import com.ixvinia.analytics.appsflayer.AppsFlayerAnalytics;
import com.ixvinia.analytics.facebook.FacebookAnalytics;
import com.xl.data.StarExtendDataInfo;
import com.xl.data.StarPayInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class GoogleAnalytics {
	/** 创建角色 */
	public static void CreateRole(StarExtendDataInfo extendInfo) {
		FacebookAnalytics.Send("RegistrationComplete", null);
		AppsFlayerAnalytics.Send("RegistrationComplete", null);
	}
	/** 角色升级 */
	public static void LvUp(StarExtendDataInfo extendInfo) {
		final String userLv = extendInfo.userLv;
		JSONObject jo = new JSONObject();
		try {
			jo.put("userLv", userLv);
			FacebookAnalytics.Send("LevelAchieved", jo.toString());
			AppsFlayerAnalytics.Send("LevelAchieved", jo.toString());
			// The level is compared as a string, so only exactly "8" also reports
			// TutorialComplete, after LevelAchieved.
			if (userLv.equals("8")) {
				FacebookAnalytics.Send("TutorialComplete", null);
				AppsFlayerAnalytics.Send("TutorialComplete", null);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/** 开始结账 */
	public static void CheckoutStart(final StarPayInfo payInfo) {
		JSONObject jo = new JSONObject();
		try {
			jo.put("price", payInfo.price);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// These are sent even if the put failed, and then the payload is "{}".
		FacebookAnalytics.Send("CheckoutStart", jo.toString());
		AppsFlayerAnalytics.Send("CheckoutStart", jo.toString());
	}

	/** 真实钱购买 */
	public static void Purchase(final StarExtendDataInfo extendInfo) {
		// Both a null and an empty price skip the purchase report entirely.
		if (extendInfo.purchase_price != null && !extendInfo.purchase_price.equals("")) {
			FacebookAnalytics.SendPurchase(extendInfo.purchase_price);
			AppsFlayerAnalytics.SendPurchase(extendInfo.purchase_price);
		}
	}
	/** 支付界面打开 **/
	public static void OpenCharge(final StarExtendDataInfo extendInfo){
		FacebookAnalytics.Send("AddPaymentInfo", null);
		AppsFlayerAnalytics.Send("AddPaymentInfo", null);
	}
}
