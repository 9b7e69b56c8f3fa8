/*
 * Turns a Volley error into a short Toast shown with the application context, so no Activity is
 * needed.
 */
package com.garrolio.ubossmerchant.volley;

import android.widget.Toast;

import com.android.volley.VolleyError;
import com.garrolio.ubossmerchant.UBossApplication;

public class VolleyErrorUtil {

    /**
     * Toasts the message VolleyErrorHelper finds for the error.
     */
    public static void onErrorResponse(VolleyError error) {
        // Toast needs a Looper thread, and Volley delivers its error callbacks on the main thread.
        Toast.makeText(UBossApplication.getContext(),
                VolleyErrorHelper.getMessage(error, UBossApplication.getContext()), Toast.LENGTH_SHORT).show();
    }
}
