/* Stand-in for the Google bridge's order: what is bought, for whom, and the game server's signature. */
package com.googleclient;

public class PayInfo {
    public String cporderid;
    public String fpid;
    public String price;
    public String openid;
    public String sign;
}
