/*
 * Robolectric tests of the push receiver. Announcement and pay pushes become a stored Notice, the
 * ANN_NOTICE_ACTION broadcast, notification 1, or a payment dialog when checkout is open. push()
 * builds the payload the way the push service delivers it, with the type left out when null, and
 * idles the main looper so the receiver's work is done before any assertion. Flags saved through
 * LocalDataUtil with the login name control sound, vibration and whether anything is shown;
 * clearing the user file stands for being logged out.
 */
package com.garrolio.ubossmerchant.receiver;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.activeandroid.query.Select;
import com.garrolio.ubossmerchant.Host;
import com.garrolio.ubossmerchant.R;
import com.garrolio.ubossmerchant.common.Contents;
import com.garrolio.ubossmerchant.controller.checkout.CheckoutActivity;
import com.garrolio.ubossmerchant.controller.message.WebActivity;
import com.garrolio.ubossmerchant.model.table.Notice;
import com.garrolio.ubossmerchant.util.LocalDataUtil;
import com.garrolio.ubossmerchant.view.PaySuccessDialog;

import java.util.Collections;
import java.util.List;

import merchantserver.MerchantServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MessageReceiverTest {
    /**
     * The seed login, used to match Notice.userId and passed as the third argument to every
     * SaveBoolean call.
     */
    private static final String LOGIN = MerchantServer.SEED_LOGIN;
    private Application app;
    private ShadowNotificationManager notifications;

    @Before
    public void setUp() throws Exception {
        Host.setUp();
        Host.logIn(LOGIN, MerchantServer.SEED_PASSWORD);
        app = RuntimeEnvironment.getApplication();
        notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /** A push as the push service hands it to the app's receiver: the payload's data is JSON in a string. */
    private void push(String type, JSONObject data) throws Exception {
        // The data is a JSON string inside the JSON payload, not a nested object. Leaving out
        // "type" when it is null is how payloadWithoutTypeShowsNothing gets a payload with no type
        // key.
        JSONObject payload = new JSONObject().put("data", data.toString());
        if (type != null) {
            payload.put("type", type);
        }
        app.sendBroadcast(new Intent("com.garrolio.ubossmerchant.action.PUSH")
                .putExtra("com.avos.avoscloud.Data", payload.toString()));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void pushAnnouncement(String title) throws Exception {
        push("announcement", new JSONObject().put("title", title).put("date", "2024-05-01")
                .put("url", "http://merchant-api.example/pages/notice_fee.html"));
    }

    private void pushPay(String status, String message) throws Exception {
        push("pay", new JSONObject().put("status", status).put("message", message));
    }

    /**
     * Only notices stored for the seed login, read with an ActiveAndroid query.
     */
    private List<Notice> savedNotices() {
        return new Select().from(Notice.class).where("userId = ?", LOGIN).execute();
    }

    private boolean annBroadcastSent() {
        // Looks through every broadcast the app sent, the push intent included, for one with the
        // notice action.
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            if ("ANN_NOTICE_ACTION".equals(sent.getAction())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void pushesBecomeNotificationsOrCheckoutDialog() throws Exception {
        pushAnnouncement("系统维护公告");
        List<Notice> saved = savedNotices();
        assertEquals(1, saved.size());
        assertEquals("系统维护公告", saved.get(0).getTitle());
        assertTrue(annBroadcastSent());
        // Every notification is posted under id 1, so each new push replaces the last and
        // getNotification(1) always reads the newest. An announcement's notification is titled
        // "公告消息" and opens WebActivity, and its "link" extra carries the pushed data.
        Notification shown = notifications.getNotification(1);
        assertEquals("公告消息", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("系统维护公告", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(WebActivity.class.getName(),
                shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
        pushAnnouncement("平台服务费调整通知");
        assertTrue(shadowOf(notifications.getNotification(1).contentIntent).getSavedIntent()
                .getStringExtra("link").contains("平台服务费调整通知"));

        // Pay pushes reuse id 1. The title depends on the status, and the tap opens
        // CheckoutActivity with the message in PAY_NOTICE; the "fail" push replaces the "success"
        // one.
        pushPay("success", "收到付款 88.00 元");
        shown = notifications.getNotification(1);
        assertEquals("支付成功", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("收到付款 88.00 元", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(CheckoutActivity.class.getName(), tap.getComponent().getClassName());
        assertTrue(tap.getStringExtra("PAY_NOTICE").contains("收到付款 88.00 元"));
        pushPay("fail", "付款 120.00 元未完成");
        assertTrue(shadowOf(notifications.getNotification(1).contentIntent).getSavedIntent()
                .getStringExtra("PAY_NOTICE").contains("付款 120.00 元未完成"));

        // With no task of the app running, as when the push starts the app, it is a notification too.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.emptyList());
        pushPay("success", "收到付款 6.00 元");
        assertEquals("收到付款 6.00 元",
                notifications.getNotification(1).extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // With checkout on top, the payment shows there instead.
        ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        // cancelAll ran first, so a size of 0 proves this push posted no notification. The payment
        // appears in a PaySuccessDialog over checkout instead.
        Robolectric.buildActivity(CheckoutActivity.class).setup();
        Host.settle();
        pushPay("success", "收到付款 12.50 元");
        assertEquals(0, notifications.size());
        PaySuccessDialog dialog = (PaySuccessDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("收到付款 12.50 元",
                ((TextView) dialog.findViewById(R.id.tv_checkouted_info)).getText().toString());
    }

    @Test
    public void payloadWithoutTypeShowsNothing() throws Exception {
        // A title without a type leaves no notification, no stored notice and no notice broadcast.
        push(null, new JSONObject().put("title", "无类型"));
        assertEquals(0, notifications.size());
        assertEquals(0, savedNotices().size());
        assertTrue(!annBroadcastSent());
    }

    @Test
    public void soundAndVibrationSwitchesSetTheDefaults() throws Exception {
        pushPay("fail", "支付未完成");
        Notification shown = notifications.getNotification(1);
        assertEquals("支付失败", shown.extras.getString(Notification.EXTRA_TITLE));
        // With no switch saved, both sound and vibration are on.
        assertEquals(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE, shown.defaults);
        // Each row is {sound, vibration}, and each matches the defaults on the same index of
        // expected. For example, {false, true} gives DEFAULT_VIBRATE alone, and {false, false}
        // gives 0.
        boolean[][] switches = {{false, true}, {true, false}, {false, false}};
        int[] expected = {Notification.DEFAULT_VIBRATE, Notification.DEFAULT_SOUND, 0};
        for (int i = 0; i < switches.length; i++) {
            LocalDataUtil.SaveBoolean("MSG_PUSH_SOUND_STATUS", switches[i][0], LOGIN);
            LocalDataUtil.SaveBoolean("MSG_PUSH_VIBRATION_STATUS", switches[i][1], LOGIN);
            pushPay("success", "收到付款 " + i);
            assertEquals(expected[i], notifications.getNotification(1).defaults);
        }
    }

    @Test
    public void pushSwitchOffStoresTheNoticeButShowsNothing() throws Exception {
        // With pushes switched off, the announcement is still stored and broadcast but nothing is
        // shown. One stored notice after both pushes also shows that a pay push stores no Notice.
        LocalDataUtil.SaveBoolean("MSG_PUSH_STATUS", false, LOGIN);
        pushAnnouncement("店铺营销活动报名开启");
        pushPay("success", "收到付款 5.00 元");
        assertEquals(0, notifications.size());
        assertEquals(1, savedNotices().size());
        assertTrue(annBroadcastSent());
    }

    @Test
    public void withoutLoginNothingIsShown() throws Exception {
        // With the user file cleared, neither push shows a notification, and notification 1 is
        // never posted.
        LocalDataUtil.clearSpFile(Contents.USER_FILE_NAME);
        pushAnnouncement("平台服务费调整通知");
        pushPay("success", "收到付款 5.00 元");
        assertEquals(0, notifications.size());
        assertNull(notifications.getNotification(1));
    }
}
