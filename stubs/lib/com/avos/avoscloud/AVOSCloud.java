// Stand-in for the push service SDK's AVOSCloud: keeps the application context for the other classes.
package com.avos.avoscloud;

import android.content.Context;
import android.content.SharedPreferences;

public final class AVOSCloud {
    static Context sContext;

    private AVOSCloud() {
    }

    public static void initialize(Context context, String appId, String clientKey) {
        sContext = context.getApplicationContext();
    }

    static SharedPreferences prefs() {
        return sContext.getSharedPreferences("avoscloud", Context.MODE_PRIVATE);
    }
}
