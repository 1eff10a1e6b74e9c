package com.xl.data;

/** The milestone the game submitted in StarSDK.submitExtendData. */
public class StarExtendDataInfo {
    public String type;
    public String openid;
    public String userLv;
    public String purchase_price;
}
