package com.xl.lrbattle.google;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;

import com.ixvinia.analytics.Utils;
import com.xl.gameserver.GameServer;

import org.junit.Test;

/**
 * The README's start: Robolectric launches the app (AppTestBase), and this plays the game's part
 * against the game-server stand-in, then prints each message that the game got.
 */
public class Example extends AppTestBase {
    @Test
    public void play() throws Exception {
        GameServer server = GameServer.start((String) Utils.getObjectFromApplicationMetaData(app, "STAR_SERVER_URL"));
        shadowOf(AccountManager.get(app)).addAccount(new Account("player@example.com", "com.google"));

        sdk.loginByType("Google");
        sdk.getSkuDetails(new String[] {"gem_60", "gem_300", "gem_980"});
        sdk.submitExtendData("{\"type\":\"Type_EnterGame\",\"openid\":\"player@example.com\"}");
        sdk.submitExtendData("{\"type\":\"Type_LvUp\",\"openid\":\"player@example.com\",\"userLv\":\"8\"}");
        sdk.pay("{\"cporderid\":\"order-1\",\"fpid\":\"gem_60\",\"price\":\"0.99\",\"openid\":\"player@example.com\"}");
        await(() -> messages().size() == 3);
        server.stop();

        for (String message : messages())
            System.out.println("game gets: " + message);
    }
}
