// Stand-in for the push service SDK's AVInstallation: this device's installation id, a random UUID
// kept in SharedPreferences; there is no server, so a save always succeeds.
package com.avos.avoscloud;

import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public final class AVInstallation {
    private static final AVInstallation sCurrent = new AVInstallation();

    private AVInstallation() {
    }

    public static AVInstallation getCurrentInstallation() {
        return sCurrent;
    }

    public String getInstallationId() {
        String id = AVOSCloud.prefs().getString("installationId", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            AVOSCloud.prefs().edit().putString("installationId", id).apply();
        }
        return id;
    }

    public void saveInBackground(final SaveCallback callback) {
        getInstallationId();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.done(null);
            }
        });
    }
}
