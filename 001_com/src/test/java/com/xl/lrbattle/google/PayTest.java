/*
 * Tests the Google pay flow: GenOrder on the game server, the purchase in GoogleBridge (which
 * succeeds only when testPaid is set), the server's check, and the consume. Each test starts a
 * game server at the manifest's STAR_SERVER_URL. GoogleBridge is shared through getInstance and
 * isPay is static, so @After stops the server, consumes every held purchase and resets both flags,
 * keeping the tests independent of each other.
 */
package com.xl.lrbattle.google;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.googleclient.GoogleBridge;
import com.googleclient.GooglePayLocalData;
import com.googleclient.PayInfo;
import com.ixvinia.analytics.Utils;
import com.xl.gameserver.GameServer;
import com.xl.utils.ReqTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class PayTest extends AppTestBase {
    private static final String ORDER = "{\"cporderid\":\"c-1\",\"fpid\":\"gem_60\",\"price\":\"0.99\",\"openid\":\"p-1\"}";

    /**
     * This is the shared store instance, so purchases it holds outlive a test unless they are
     * consumed.
     */
    private final GoogleBridge store = GoogleBridge.getInstance();
    private GameServer server;

    @Before
    public void startServer() throws Exception {
        server = GameServer.start(serverUrl());
    }

    @After
    public void stopServerAndEmptyStore() {
        server.stop();
        for (GooglePayLocalData purchase : heldPurchases())
            store.doConsume(activity, purchase.token);
        store.testPaid = false;
        StarSDK_google.isPay = false;
    }

    private String serverUrl() {
        return (String) Utils.getObjectFromApplicationMetaData(app, "STAR_SERVER_URL");
    }

    /**
     * The list is returned right after doCheckOrder, so it holds only the purchases that Success
     * reported before that return; Fail adds nothing.
     */
    private List<GooglePayLocalData> heldPurchases() {
        final List<GooglePayLocalData> held = new ArrayList<>();
        store.doCheckOrder(activity, new GoogleBridge.GoogleBridge_CheckOrdercallBack() {
            @Override
            public void Fail() {
            }

            @Override
            public void Success(boolean suc, List<GooglePayLocalData> localList) {
                held.addAll(localList);
            }
        });
        return held;
    }

    /** A purchase of a pay that stopped before its check: paid in the store, for the order signed "sign". */
    private void leavePurchase(String sign) {
        PayInfo info = new PayInfo();
        info.fpid = "gem_60";
        info.sign = sign;
        // With testPaid set, doPay records the purchase, and the empty callbacks keep the SDK from
        // seeing it, so it stays held.
        store.testPaid = true;
        store.doPay(activity, info, new GoogleBridge.GoogleBridge_PaycallBack() {
            @Override
            public void Cancel() {
            }

            @Override
            public void Fail(String errorMsg) {
            }

            @Override
            public void Success(String purchaseData, String signature) {
            }
        });
    }

    /** Asks the server for an order's signature, as GenOrder does. */
    private String issueOrder() throws Exception {
        // The one-element array lets the delegate, which runs on the main looper pumped by await,
        // hand back the reply.
        final String[] reply = new String[1];
        new ReqTask(new ReqTask.Delegate() {
            @Override
            public void execute(String result) {
                reply[0] = result;
            }
        }, Collections.singletonMap("data", ORDER), serverUrl() + "GenOrder", "POST").execute();
        await(() -> reply[0] != null);
        // The reply's "ext" field is what leavePurchase uses as the purchase's sign.
        return new JSONObject(reply[0]).getString("ext");
    }

    @Test
    public void unpaidPayFailsAndIsCheckedOnceOnResume() throws Exception {
        // With testPaid false, the pay fails with "not paid" after AppsFlyer logs CheckoutStart
        // with the price, and isPay stays true.
        sdk.pay(ORDER);
        await(() -> messages().size() == 1);
        assertEquals(Arrays.asList("StarSDK OnPay {\"code\":\"-1\",\"msg\":\"not paid\"}"), messages());
        assertTrue(logs("AppsFlyer").contains("event CheckoutStart {price=0.99}"));
        assertTrue(StarSDK_google.isPay);

        leavePurchase(issueOrder());
        // Resuming clears isPay and checks the held purchase, which is consumed without sending a
        // second message.
        controller.pause().resume();
        assertFalse(StarSDK_google.isPay);
        await(() -> heldPurchases().isEmpty());
        assertEquals(1, messages().size());
    }

    @Test
    public void paidPayIsCheckedByTheServerAndConsumed() throws Exception {
        // A paid purchase ends with "pay success", isPay cleared and nothing held.
        store.testPaid = true;
        sdk.pay(ORDER);
        await(() -> messages().size() == 1);
        assertEquals(Arrays.asList("StarSDK OnPay {\"code\":\"0\",\"msg\":\"pay success\"}"), messages());
        assertFalse(StarSDK_google.isPay);
        assertEquals(Collections.emptyList(), heldPurchases());
    }

    @Test
    public void paidPayWhoseCheckGetsNoReplyReportsAFailedCheck() throws Exception {
        store.testPaid = true;
        sdk.pay(ORDER);
        // This waits until the main looper has queued work, which is GenOrder's reply, so that the
        // server stops before the check is made.
        while (shadowOf(Looper.getMainLooper()).isIdle())
            Thread.sleep(10);
        server.stop(); // after GenOrder's reply, before the check
        await(() -> messages().size() == 1);
        assertEquals(Arrays.asList("StarSDK OnCheckOrder {\"code\":\"-1\"}"), messages());
        assertEquals(1, heldPurchases().size());
    }

    @Test
    public void orderChecksConsumeHeldPurchasesWithMessagesOnlyWhenAsked() throws Exception {
        // Two held purchases give two OnCheckOrder messages with code 0, and both are consumed.
        leavePurchase(issueOrder());
        leavePurchase(issueOrder());
        sdk.checkOrderSuccess();
        await(() -> messages().size() == 2);
        assertEquals(Collections.nCopies(2, "StarSDK OnCheckOrder {\"code\":\"0\"}"), messages());
        assertEquals(Collections.emptyList(), heldPurchases());

        leavePurchase(issueOrder());
        // Type_EnterGame and Type_OpenCharge also consume held purchases but send no message, so
        // the count stays at 2.
        sdk.submitExtendData("{\"type\":\"Type_EnterGame\",\"openid\":\"p-1\"}");
        await(() -> heldPurchases().isEmpty());
        leavePurchase(issueOrder());
        sdk.submitExtendData("{\"type\":\"Type_OpenCharge\",\"openid\":\"p-1\"}");
        await(() -> heldPurchases().isEmpty());
        assertEquals(2, messages().size());
    }

    @Test
    public void purchaseTheServerRejectsOrCannotCheckStaysHeld() throws Exception {
        // A sign that the server never issued is rejected with -1, and the purchase stays held;
        // with the server stopped, the check gives -1 again.
        leavePurchase("not-issued");
        sdk.checkOrderSuccess();
        await(() -> messages().size() == 1);
        assertEquals(Arrays.asList("StarSDK OnCheckOrder {\"code\":\"-1\"}"), messages());
        assertEquals(1, heldPurchases().size());

        server.stop();
        sdk.checkOrderSuccess();
        await(() -> messages().size() == 2);
        assertEquals("StarSDK OnCheckOrder {\"code\":\"-1\"}", messages().get(1));
        assertEquals(1, heldPurchases().size());
    }
}
