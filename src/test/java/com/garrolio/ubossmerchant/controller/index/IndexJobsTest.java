/*
 * Covers the home fragment inside MainActivity. It checks the store name and banner pages from the
 * server, push channels saved in shared preferences, and verifying consumption codes by the popup
 * keypad or by the scan screen's result. openHome builds MainActivity, waits for its requests and
 * keeps the IndexFragment's view in home, so it must run before any helper that touches home.
 * Verification is proved by searching the server's history for today, and failures are read from
 * the latest toast.
 */
package com.garrolio.ubossmerchant.controller.index;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.garrolio.ubossmerchant.Host;
import com.garrolio.ubossmerchant.R;
import com.garrolio.ubossmerchant.UBossApplication;
import com.garrolio.ubossmerchant.common.Contents;
import com.garrolio.ubossmerchant.controller.MainActivity;
import com.garrolio.ubossmerchant.controller.index.InComeManagement.AddBankCardActivity;
import com.garrolio.ubossmerchant.controller.message.WebActivity;
import com.garrolio.ubossmerchant.util.LocalDataUtil;
import com.xys.libzxing.zxing.activity.CaptureActivity;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static merchantserver.MerchantServer.SEED_LOGIN;
import static merchantserver.MerchantServer.SEED_PASSWORD;
import static merchantserver.MerchantServer.SEED_TOKEN;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home, verifying a code by keypad, verifying a code by scan. */
@RunWith(RobolectricTestRunner.class)
public class IndexJobsTest {
    /**
     * Set by openHome and null before it, like home.
     */
    private MainActivity main;
    private View home;

    @Before
    public void setUp() throws Exception {
        Host.setUp();
        Host.logIn(SEED_LOGIN, SEED_PASSWORD);
    }

    private void openHome() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Host.settle();
        // Fragments are searched by type. If no IndexFragment is attached, home stays null and
        // later lookups throw.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof IndexFragment) {
                home = f.getView();
            }
        }
    }

    private Set<String> channels() {
        // Reads the channel set from the "avoscloud" preferences; a missing set reads as empty.
        return RuntimeEnvironment.getApplication().getSharedPreferences("avoscloud", Context.MODE_PRIVATE)
                .getStringSet("channels", new HashSet<String>());
    }

    private String verifiedToday() throws Exception {
        // Today is formatted as yyyy-MM-dd in the JVM's default time zone, and the raw response
        // body is returned for plain substring checks.
        return Host.call("GET", "admin/verify_history/" + new SimpleDateFormat("yyyy-MM-dd").format(new Date()),
                null, SEED_LOGIN, SEED_TOKEN);
    }

    /** Taps the code field, then the keypad keys: digits, "d" delete, "v" verify. */
    private void keypad(String keys) {
        EditText field = (EditText) home.findViewById(R.id.et_promo_code);
        long t = SystemClock.uptimeMillis();
        // Only a down event is sent, and it is expected to open the keypad popup that the next
        // line fetches.
        field.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        Host.settle();
        GridView grid = (GridView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.gv_keyboard);
        for (char k : keys.toCharArray()) {
            // Maps a key to its grid cell: '1' to '9' go to cells 0 to 8, 'v' to 9, '0' to 10 and
            // 'd' to 11; for example, '3' gives cell 2.
            int pos = k == 'd' ? 11 : k == 'v' ? 9 : k == '0' ? 10 : k - '1';
            grid.getChildAt(pos).performClick();
            Host.settle();
        }
    }

    private String code() {
        return ((EditText) home.findViewById(R.id.et_promo_code)).getText().toString();
    }

    @Test
    public void homeShowsStoreBannersAndOpensPush() throws Exception {
        // The store is renamed on the server first, and the home must then show the new name.
        Host.call("PUT", "admin/service_store", "{\"store_name\":\"新名字小店\"}", SEED_LOGIN, SEED_TOKEN);
        openHome();
        assertEquals("新名字小店", ((TextView) home.findViewById(R.id.tv_store_name)).getText().toString());
        // The slide show holds the ViewPager as its first child.
        ViewPager pager = (ViewPager) ((ViewGroup) home.findViewById(R.id.viewpager_slide_show)).getChildAt(0);
        assertEquals(2, pager.getAdapter().getCount());
        String[] pages = {"merchant_guide", "store_campaign"};
        for (int i = 0; i < 2; i++) {
            pager.getChildAt(i).performClick();
            Intent web = shadowOf(main).getNextStartedActivity();
            assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
            // Each page, in order, must open WebActivity with a link that contains that page's
            // name.
            assertTrue(web.getStringExtra("link").contains("/pages/" + pages[i] + ".html"));
        }
        // The seeded card is on the server, so no bind-card dialog may appear.
        assertFalse(ShadowDialog.getLatestDialog() instanceof com.garrolio.ubossmerchant.view.Dialog);
        assertTrue(channels().contains("com.uboss.garrolio"));
        // The channels must include a fixed app channel and the user id saved under
        // USER_FILE_NAME.
        assertTrue(channels().contains(LocalDataUtil.ReadSharePre(Contents.USER_FILE_NAME, "id")));
    }

    @Test
    public void verifyCodeByKeypad() throws Exception {
        openHome();
        // "3141592609" is typed, then d removes the 9 and 1 is added, giving "3141592601".
        keypad("3141592609d1");
        assertEquals("3141592601", code());
        // The code must not reach the server's history until the verify key is pressed.
        assertFalse(verifiedToday().contains("3141592601"));
        keypad("v");
        assertTrue(verifiedToday().contains("3141592601"));
        // A successful verification shows no toast.
        assertNull(ShadowToast.getTextOfLatestToast());
        keypad("v");
        // Verifying the same code a second time must show the server's already-used message.
        assertEquals("该消费码已使用", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void verifyCodeByScan() throws Exception {
        openHome();
        home.findViewById(R.id.ll_scan).performClick();
        ShadowActivity.IntentForResult scan = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
        Activity capture = Robolectric.buildActivity(CaptureActivity.class, scan.intent).setup().get();
        // The capture screen's content is read by index: its first child is an edit field and its
        // second is the button that submits it.
        ViewGroup form = (ViewGroup) ((ViewGroup) capture.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(0)).setText("2718281802");
        form.getChildAt(1).performClick();
        assertTrue(capture.isFinishing());
        // The capture screen's result code and intent are handed back to MainActivity as its
        // activity result.
        shadowOf(main).receiveResult(scan.intent, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        Host.settle();
        assertTrue(verifiedToday().contains("2718281802"));
    }

    // ---- rules the jobs rest on ----

    @Test
    public void noBankCardDialogLeadsToAddBankCard() throws Exception {
        // Neither the API nor the app removes a card: the stand-in server's list is emptied here.
        Object server = System.getProperties().get("merchant.api.stand-in");
        // Clears the server's private card list by reflection, so the app then receives an empty
        // list of cards.
        Field cards = server.getClass().getDeclaredField("cards");
        cards.setAccessible(true);
        ((List<?>) cards.get(server)).clear();
        // A home the user leaves before the empty list arrives shows nothing (and does not crash).
        UBossApplication.mRequestQueue.stop();
        // An IndexFragment is hosted in a bare FragmentActivity that is destroyed while the queue
        // is stopped, so the empty-list response arrives after the fragment is gone.
        ActivityController<FragmentActivity> left = Robolectric.buildActivity(FragmentActivity.class).setup();
        left.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new IndexFragment()).commitNow();
        left.destroy();
        UBossApplication.mRequestQueue.start();
        Host.settle();
        assertNull(ShadowDialog.getLatestDialog());
        openHome();
        // A fresh home that receives the empty list must show the bind-card dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof com.garrolio.ubossmerchant.view.Dialog);
        assertEquals("去绑定银行卡", ((TextView) dialog.findViewById(R.id.btn_iknow)).getText().toString());
        dialog.findViewById(R.id.btn_iknow).performClick();
        assertEquals(AddBankCardActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pushSwitchOffOpensNoPush() throws Exception {
        // The switch is stored under the seed login before the home opens, so the home must
        // register no channels.
        LocalDataUtil.SaveBoolean("MSG_PUSH_STATUS", false, SEED_LOGIN);
        openHome();
        assertTrue(channels().isEmpty());
    }

    @Test
    public void emptyScanIsNotSent() throws Exception {
        openHome();
        home.findViewById(R.id.ll_scan).performClick();
        ShadowActivity.IntentForResult scan = shadowOf(main).getNextStartedActivityForResult();
        // An OK result with an empty "result" extra must be caught and reported by toast instead
        // of being sent.
        shadowOf(main).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("result", ""));
        Host.settle();
        assertEquals("二维码内容为空", ShadowToast.getTextOfLatestToast());
    }
}
