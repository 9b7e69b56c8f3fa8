/*
 * Walks the app the way a user would be sent through it and saves a picture of every screen on the
 * way. Each step turns an intent into its activity class, builds the activity through its full
 * setup, waits, then draws the window's decor view into an ARGB bitmap sized from the configured
 * 360×640 dp xhdpi screen. The intent for the following step is the first activity the application
 * started since the last step, so the chain ends when a screen starts nothing.
 */
package com.garrolio.ubossmerchant;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as a phone would: the launcher activity of the manifest, then each activity the
 * app starts, printing its name and writing a PNG of its screen to target/screens/. With
 * -Dstart.login=... -Dstart.password=... an earlier log-in is stored first.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {

    @Test
    public void start() throws Exception {
        Host.setUp();
        // The password property is read only when a login is given; a login with no password
        // passes null to the log-in.
        if (System.getProperty("start.login") != null) {
            Host.logIn(System.getProperty("start.login"), System.getProperty("start.password"));
        }
        Application app = RuntimeEnvironment.getApplication();
        Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        File dir = new File("target/screens");
        dir.mkdirs();
        // Old pictures are deleted so the folder holds only this run's files; the loop uses
        // listFiles right after mkdirs and depends on it returning an array.
        for (File old : dir.listFiles()) {
            old.delete();
        }
        // Capped at six screens so a chain of activities that keep starting others cannot run
        // forever; i also numbers the files, as in 1-<SimpleName>.png.
        for (int i = 1; next != null && i <= 6; i++) {
            // asSubclass fails at once if the started component is not an Activity, rather than
            // later in buildActivity.
            Class<? extends Activity> type =
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, next).setup().get();
            // The two-second wait comes before drawing, so the picture shows the screen after work
            // the activity delays by up to that long.
            Host.wait(2000);
            File png = new File(dir, i + "-" + type.getSimpleName() + ".png");
            View screen = activity.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println(type.getName() + " -> " + png);
            // Takes and removes only the first activity started, so when a screen starts several,
            // the first one is followed.
            next = shadowOf(app).getNextStartedActivity();
        }
    }
}
