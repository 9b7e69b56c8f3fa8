/*
 * Checks the text VolleyErrorHelper.getMessage picks for each Volley error type and HTTP status.
 * It also checks that a request the server refuses ends in a toast carrying the server's own
 * message. Host and MerchantServer drive that request end to end, while the other cases are built
 * directly as Volley errors.
 */
package com.garrolio.ubossmerchant.volley;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.garrolio.ubossmerchant.Host;
import com.garrolio.ubossmerchant.R;
import com.garrolio.ubossmerchant.UBossApplication;
import com.garrolio.ubossmerchant.common.ObjectRequest;

import merchantserver.MerchantServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class VolleyErrorHelperTest {
    private Context context;

    @Before
    public void setUp() throws Exception {
        Host.setUp();
        context = RuntimeEnvironment.getApplication();
    }

    private String message(Object error) {
        return VolleyErrorHelper.getMessage(error, context);
    }

    /**
     * Wraps a status and body in a ServerError the way Volley reports an HTTP error response; the
     * body is encoded with the platform default charset.
     */
    private static ServerError answer(int status, String body) {
        return new ServerError(new NetworkResponse(status, body.getBytes(), false, 0, null));
    }

    @Test
    public void serversRefusalIsToastedWithItsText() throws Exception {
        Host.logIn("agent01", MerchantServer.SEED_PASSWORD);
        UBossApplication.addRequest(new ObjectRequest(Request.Method.GET,
                "http://merchant-api.example/api/v1/admin/balance",
                new ObjectRequest.Callback<Object>(context, Object.class) {
                    public void success(Object data) {
                    }

                    public void onFinish() {
                    }
                }));
        Host.settle();
        // The expected toast is the server's refusal text for this account, not a generic string.
        assertEquals("该账号不是商家，没有门店", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void messagesByErrorTypeAndStatus() {
        String down = context.getString(R.string.generic_server_down);
        String generic = context.getString(R.string.generic_error);
        String offline = context.getString(R.string.no_internet);
        assertEquals(down, message(new TimeoutError()));
        assertEquals(offline, message(new NoConnectionError()));
        // NoConnectionError is a subclass of NetworkError in Volley, so both give the offline
        // text.
        assertEquals(offline, message(new NetworkError()));
        // A 4xx JSON body with an error field is shown word for word.
        assertEquals("余额不足", message(answer(422, "{\"error\":\"余额不足\"}")));
        assertEquals("未找到", message(answer(404, "{\"error\":\"未找到\"}")));
        // An errid/errmsg body has no error field, so it falls back to the generic text.
        assertEquals(generic, message(answer(422, "{\"errid\":\"422005\",\"errmsg\":\"验证码已使用\"}")));
        assertEquals(generic, message(answer(401, "<html>")));
        // A 500 gives the server-down text even when the body has an error field.
        assertEquals(down, message(answer(500, "{\"error\":\"内部错误\"}")));
        assertEquals(generic, message(new AuthFailureError()));
        assertEquals(generic, message(new ParseError()));
        assertEquals(generic, message(null));
    }
}
