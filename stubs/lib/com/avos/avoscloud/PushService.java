// Stand-in for the push service SDK's PushService: keeps the subscribed channels, and the activity
// each one opens, in SharedPreferences.
package com.avos.avoscloud;

import android.app.Activity;
import android.content.Context;

import java.util.HashSet;
import java.util.Set;

public final class PushService {
    private PushService() {
    }

    public static void setDefaultPushCallback(Context context, Class<? extends Activity> cls) {
        AVOSCloud.prefs().edit().putString("callback", cls.getName()).apply();
    }

    /**
     * Only local preferences change in this stub, so unlike the SDK, no push ever reaches the
     * activity.
     */
    public static void subscribe(Context context, String channel, Class<? extends Activity> cls) {
        Set<String> channels = channels();
        channels.add(channel);
        AVOSCloud.prefs().edit().putStringSet("channels", channels)
                .putString("callback." + channel, cls.getName()).apply();
    }

    public static void unsubscribe(Context context, String channel) {
        Set<String> channels = channels();
        channels.remove(channel);
        AVOSCloud.prefs().edit().putStringSet("channels", channels)
                .remove("callback." + channel).apply();
    }

    static Set<String> channels() {
        return new HashSet<>(AVOSCloud.prefs().getStringSet("channels", new HashSet<String>()));
    }
}
