/*
 * Turns game events (role creation, level-ups, checkout, purchase, payment info) into Facebook app
 * events, each static method optionally building a JSON parameter string for
 * FacebookAnalytics.Send; no state is kept between calls.
 */
package com.xl.lrbattle.google;

import com.ixvinia.analytics.facebook.FacebookAnalytics;
import com.xl.data.StarExtendDataInfo;
import com.xl.data.StarPayInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class GoogleAnalytics {

	public static void CreateRole(StarExtendDataInfo extendInfo) {		
		FacebookAnalytics.Send("fb_mobile_complete_registration",null);
	}

	public static void LvUp(StarExtendDataInfo extendInfo) {
		String userLv = extendInfo.userLv;
		JSONObject jo = new JSONObject();
        try {
			jo.put("fb_level", userLv);
			FacebookAnalytics.Send("fb_mobile_level_achieved",jo.toString());
			
			// The level arrives as text, so only the exact string "8" adds the tutorial-completion
			// event; "08" would not match.
			if(userLv.equals("8")){
				FacebookAnalytics.Send("fb_mobile_tutorial_completion",null);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}		
	}

	public static void CheckoutStart(StarPayInfo payInfo) {
		JSONObject jo = new JSONObject();
        try {
			jo.put("fb_currency", payInfo.price);
		} catch (JSONException e) {
			e.printStackTrace();
		}
        // Sent even when the put failed, in which case the payload is "{}".
        FacebookAnalytics.Send("fb_mobile_initiated_checkout",jo.toString());
	}

	public static void Purchase(StarExtendDataInfo extendInfo) {
		// A missing or empty price skips the purchase event entirely, whereas checkout always
		// sends.
		if(extendInfo.purchase_price==null || extendInfo.purchase_price.equals("")){
			return;
		}
		
		JSONObject jo = new JSONObject();
        try {
			jo.put("price", extendInfo.purchase_price);
		} catch (JSONException e) {
			e.printStackTrace();
		}
        FacebookAnalytics.Send("fb_mobile_purchase",jo.toString());
	}
	
	public static void OpenCharge(StarExtendDataInfo extendInfo) {
		FacebookAnalytics.Send("fb_mobile_add_payment_info",null);
	}

}
