package com.garrolio.ubossmerchant;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import com.android.volley.RequestQueue;
import com.garrolio.ubossmerchant.common.Contents;
import com.garrolio.ubossmerchant.util.LocalDataUtil;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part, as a phone and its network would do it: the stand-in merchant API server runs
 * once per JVM on ports 80 and 443 (the hosts file of surefire's argLine points the app's host names
 * here), the JVM's HttpURLConnection sends PATCH as Android's does, the running-task list reports the
 * app's own top activity, and the main looper is idled while Volley's answers arrive.
 */
public final class Host {
    private static final String SERVER = "merchant.api.stand-in";
    private static AtomicInteger inFlight = new AtomicInteger();
    private static RequestQueue lastQueue;
    /** The URL of each request the app queued in this test. */
    private static final List<String> sent = new ArrayList<>();

    private Host() {
    }

    /** Call first in each test, once Robolectric has built the Application. */
    public static void setUp() throws Exception {
        Object server = server();
        server.getClass().getMethod("reset").invoke(server);
        allowPatch();
        Application app = RuntimeEnvironment.getApplication();
        topActivity(app, "android.app.Activity");
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity a, Bundle b) { topActivity(a, a.getClass().getName()); }
            public void onActivityStarted(Activity a) { }
            public void onActivityResumed(Activity a) { topActivity(a, a.getClass().getName()); }
            public void onActivityPaused(Activity a) { }
            public void onActivityStopped(Activity a) { }
            public void onActivitySaveInstanceState(Activity a, Bundle b) { }
            public void onActivityDestroyed(Activity a) { }
        });
        if (lastQueue != null) {
            lastQueue.stop();
        }
        lastQueue = UBossApplication.mRequestQueue;
        // Each test counts its own queue's requests: a stopped queue's late events go to its own count.
        final AtomicInteger count = new AtomicInteger();
        inFlight = count;
        sent.clear();
        lastQueue.addRequestEventListener(new RequestQueue.RequestEventListener() {
            @Override
            public void onRequestEvent(com.android.volley.Request<?> request, int event) {
                if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) {
                    count.incrementAndGet();
                    sent.add(request.getUrl());
                } else if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) {
                    count.decrementAndGet();
                }
            }
        });
    }

    /** Runs the main looper until every request has been answered and delivered, or 15 s pass. */
    public static void settle() {
        long end = System.currentTimeMillis() + 15000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            if (inFlight.get() <= 0) {
                break;
            }
            sleep(10);
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper for the given real time, so that Timer threads can post to it, and moves
     * its clock on as the time passes, so that delayed posts (ImageLoader's batches, frames) run.
     */
    public static void wait(int millis) {
        long last = System.currentTimeMillis();
        long end = last + millis;
        while (System.currentTimeMillis() < end) {
            sleep(20);
            long now = System.currentTimeMillis();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - last));
            last = now;
            settle();
        }
    }

    /** The app called the API, and each call went over TLS (images and pages keep the data's URLs). */
    public static void assertSentOverTls() {
        assertFalse(sent.isEmpty());
        for (String url : sent) {
            assertTrue(url, !url.contains("/api/") || url.startsWith("https://"));
        }
    }

    /** The last captcha the server made for a mobile (the server logs it in place of an SMS). */
    public static String captchaFor(String mobile) throws Exception {
        Object server = server();
        return (String) server.getClass().getMethod("captchaFor", String.class).invoke(server, mobile);
    }

    /** Stores a log-in as LoginActivity does after the server accepted it, as an earlier session would have. */
    public static void logIn(String login, String password) throws Exception {
        JSONObject user = new JSONObject(call("POST", "login/",
                new JSONObject().put("login", login).put("password", password).toString(), null, null));
        String token = user.getString("authentication_token");
        LocalDataUtil.SaveBoolean("isLogined", true, Contents.USER_FILE_NAME);
        LocalDataUtil.SaveSharedPre("login", user.getString("login"), Contents.USER_FILE_NAME);
        LocalDataUtil.SaveSharedPre("token", token, Contents.USER_FILE_NAME);
        LocalDataUtil.SaveSharedPre("id", user.get("id").toString(), Contents.USER_FILE_NAME);
        LocalDataUtil.SaveSharedPre("UserData", call("GET", "account/", null, user.getString("login"), token),
                Contents.USER_FILE_NAME);
        LocalDataUtil.SaveSharedPre("roles", "seller", Contents.USER_FILE_NAME);
        LocalDataUtil.SaveSharedPre("current_role", "seller", Contents.USER_FILE_NAME);
    }

    /** One request to the stand-in server, as the tests' own client; returns the body. */
    public static String call(String method, String path, String body, String login, String token) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://merchant-api.example/api/v1/" + path).openConnection();
        c.setRequestMethod(method);
        if (login != null) {
            c.setRequestProperty("User-Login", login);
            c.setRequestProperty("User-Token", token);
        }
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            c.getOutputStream().write(body.getBytes("UTF-8"));
        }
        try (Scanner in = new Scanner(c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream(), "UTF-8")) {
            return in.useDelimiter("\\A").hasNext() ? in.next() : "";
        }
    }

    private static void topActivity(Context context, String className) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new android.content.ComponentName(context.getPackageName(), className);
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setTasks(Collections.singletonList(task));
    }

    /** Test classes may come from several class loaders: the one server is kept in the JVM's properties. */
    private static synchronized Object server() throws Exception {
        synchronized (System.getProperties()) {
            Object server = System.getProperties().get(SERVER);
            if (server == null) {
                server = Class.forName("merchantserver.MerchantServer")
                        .getMethod("start", int.class, int.class, String.class, String.class)
                        .invoke(null, 80, 443, "target/server.jks", "changeit");
                System.getProperties().put(SERVER, server);
            }
            return server;
        }
    }

    /** Android's HttpURLConnection sends PATCH; the JVM's refuses it unless it is in its method list. */
    private static void allowPatch() throws Exception {
        Class.forName("java.net.HttpURLConnection");
        Field methods = HttpURLConnection.class.getDeclaredField("methods");
        Field unsafeField = sun.misc.Unsafe.class.getDeclaredField("theUnsafe");
        unsafeField.setAccessible(true);
        sun.misc.Unsafe unsafe = (sun.misc.Unsafe) unsafeField.get(null);
        Object base = unsafe.staticFieldBase(methods);
        long offset = unsafe.staticFieldOffset(methods);
        String[] current = (String[]) unsafe.getObject(base, offset);
        if (!Arrays.asList(current).contains("PATCH")) {
            String[] more = Arrays.copyOf(current, current.length + 1);
            more[current.length] = "PATCH";
            unsafe.putObject(base, offset, more);
        }
    }

    private static void sleep(int millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
