/*
 * Reads screen metrics from a Context's resources: the screen width in pixels, and conversion from
 * dp to pixels.
 */
package com.garrolio.ubossmerchant.util;

import android.content.Context;

public class DisplayUtil {

    /**
     * Screen width in pixels.
     */
    public static int getWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Adding 0.5 before the int cast rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5 +
     * 0.5, so 5.
     */
    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
