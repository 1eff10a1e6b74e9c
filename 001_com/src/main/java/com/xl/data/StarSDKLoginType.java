package com.xl.data;

/** The login types that the game passes to StarSDK.loginByType. */
public class StarSDKLoginType {
    public static final String LoginType_None = "None";
    public static final String LoginType_Google = "Google";
    public static final String LoginType_Facebook = "Facebook";
}
