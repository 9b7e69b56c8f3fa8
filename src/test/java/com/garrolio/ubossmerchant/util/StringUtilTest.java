/*
 * Checks three StringUtil helpers on ordinary, boundary and null input.
 */
package com.garrolio.ubossmerchant.util;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class StringUtilTest {

    @Test
    public void bankCardKeepsFirstAndLastFour() {
        // The eight hidden digits become exactly three asterisks.
        assertEquals("6222***7890", StringUtil.bankCardDeal("6222021234567890"));
        // With eight characters, nothing lies between the kept ends, so the number comes back
        // unchanged.
        assertEquals("12345678", StringUtil.bankCardDeal("12345678"));
        assertEquals("", StringUtil.bankCardDeal(null));
    }

    @Test
    public void jsonVerifyNeedsBothBraces() {
        assertTrue(StringUtil.jsonVerify("{\"type\":\"pay\"}"));
        // Only the presence of both braces is checked, not their order.
        assertTrue(StringUtil.jsonVerify("}{"));
        assertFalse(StringUtil.jsonVerify("{type"));
        assertFalse(StringUtil.jsonVerify(null));
    }

    @Test
    public void httpCorrectAddsMissingScheme() {
        assertEquals("http://shop.example/a", StringUtil.httpCorrect("shop.example/a"));
        assertEquals("https://shop.example/a", StringUtil.httpCorrect("https://shop.example/a"));
        // Null is treated as empty and still gets the prefix.
        assertEquals("http://", StringUtil.httpCorrect(null));
    }
}
