/*
 * Stores the login and token values in the user preferences file one step at a time through
 * LocalDataUtil and checks which headers HttpUtil.getHeader builds from them.
 */
package com.garrolio.ubossmerchant.util;

import com.garrolio.ubossmerchant.common.Contents;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The log-in headers go out as a pair or not at all. */
@RunWith(RobolectricTestRunner.class)
public class HttpUtilTest {

    @Test
    public void headersAreBothOrNone() {
        // Neither value is stored yet.
        assertTrue(HttpUtil.getHeader().isEmpty());
        LocalDataUtil.SaveSharedPre("login", "merchant01", Contents.USER_FILE_NAME);
        assertTrue(HttpUtil.getHeader().isEmpty());
        LocalDataUtil.SaveSharedPre("token", "t0k", Contents.USER_FILE_NAME);
        Map<String, String> both = HttpUtil.getHeader();
        assertEquals(2, both.size());
        assertEquals("merchant01", both.get("User-Login"));
        assertEquals("t0k", both.get("User-Token"));
        // An empty login counts as missing, so the stored token alone yields no headers.
        LocalDataUtil.SaveSharedPre("login", "", Contents.USER_FILE_NAME);
        assertTrue(HttpUtil.getHeader().isEmpty());
    }
}
