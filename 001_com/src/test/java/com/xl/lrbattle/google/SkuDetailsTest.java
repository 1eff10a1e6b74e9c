/*
 * Checks that getSkuDetails answers with a single OnSkuDetails message, code 0, listing each known
 * id's price as amount, symbol and currency code.
 */
package com.xl.lrbattle.google;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

public class SkuDetailsTest extends AppTestBase {
    @Test
    public void pricesAreSplitIntoAmountAndSymbol() {
        sdk.getSkuDetails(new String[] {"gem_60", "gem_300", "gem_6480"});
        // price_info keeps what surrounds the amount, here including the space before €, and the
        // KRW amount has no decimals.
        assertEquals(Arrays.asList("StarSDK OnSkuDetails {\"code\":\"0\",\"list\":["
                + "{\"fpid\":\"gem_60\",\"price\":\"0.99\",\"price_info\":\"$\",\"currency\":\"USD\"},"
                + "{\"fpid\":\"gem_300\",\"price\":\"4.99\",\"price_info\":\" €\",\"currency\":\"EUR\"},"
                + "{\"fpid\":\"gem_6480\",\"price\":\"12000\",\"price_info\":\"₩\",\"currency\":\"KRW\"}]}"), messages());
    }

    @Test
    public void idsTheStoreLacksGiveAnEmptyList() {
        // Unknown ids still give code 0, with an empty list.
        sdk.getSkuDetails(new String[] {"gem_unknown"});
        assertEquals(Arrays.asList("StarSDK OnSkuDetails {\"code\":\"0\",\"list\":[]}"), messages());
    }
}
