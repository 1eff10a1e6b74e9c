package com.xl.data;

/** The payment the game asked for in StarSDK.pay. */
public class StarPayInfo {
    public String cporderid;
    public String fpid;
    public String price;
    public String openid;
}
