package com.xl.data;

import org.json.JSONException;
import org.json.JSONObject;

/** One product's price as the game gets it: the amount, the currency symbol and the currency code. */
public class StarSkuDetail {
    public String fpid;
    public String price;
    public String price_info;
    public String currency;

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("fpid", fpid);
            json.put("price", price);
            json.put("price_info", price_info);
            json.put("currency", currency);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
