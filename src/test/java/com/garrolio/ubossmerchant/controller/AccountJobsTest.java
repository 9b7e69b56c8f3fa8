/*
 * Drives the log-in screens through their views against the server Host sets up, then checks
 * toasts, the next started activity and what the user preferences file holds. The splash test
 * checks routing before and after a stored log-in. The password and captcha tests type into the
 * fields, click, and read back the stored token, user data and roles, and check that the requests
 * went over TLS. The last test checks that an agent account stores agent instead of seller.
 */
package com.garrolio.ubossmerchant.controller;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.garrolio.ubossmerchant.Host;
import com.garrolio.ubossmerchant.R;
import com.garrolio.ubossmerchant.common.Contents;
import com.garrolio.ubossmerchant.controller.account.LoginActivity;
import com.garrolio.ubossmerchant.util.LocalDataUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static merchantserver.MerchantServer.SEED_LOGIN;
import static merchantserver.MerchantServer.SEED_MOBILE;
import static merchantserver.MerchantServer.SEED_PASSWORD;
import static merchantserver.MerchantServer.SEED_TOKEN;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Splash routing, password login, captcha login, and LoginActivity's role branch. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    @Before
    public void setUp() throws Exception {
        Host.setUp();
    }

    /**
     * Takes and removes the first activity started from a; when none was started the test fails
     * here with a NullPointerException.
     */
    private static String next(Activity a) {
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * Reads a key from the user preferences file, where log-in results are kept.
     */
    private static String stored(String key) {
        return LocalDataUtil.ReadSharePre(Contents.USER_FILE_NAME, key);
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Every click is followed by Host.settle(), so the asserts after it read the state once
     * settling is done, not right after the click.
     */
    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        Host.settle();
    }

    @Test
    public void splashOpensLoginThenMainOnceLoggedIn() throws Exception {
        Activity splash = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // The splash starts its next screen only after a delay that 1800 ms covers, and by then it
        // must have finished itself.
        Host.wait(1800);
        assertEquals(LoginActivity.class.getName(), next(splash));
        assertTrue(splash.isFinishing());

        // With a log-in stored, the same splash must choose the main screen instead of log-in.
        Host.logIn(SEED_LOGIN, SEED_PASSWORD);
        splash = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Host.wait(1800);
        assertEquals(MainActivity.class.getName(), next(splash));
    }

    @Test
    public void passwordLogin() throws Exception {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Clicking with both fields empty must give the empty-fields toast.
        click(login, R.id.btn_login);
        assertEquals("账号或密码均不能为空!", ShadowToast.getTextOfLatestToast());

        type(login, R.id.et_count, SEED_LOGIN);
        type(login, R.id.et_password, "wrong-password");
        click(login, R.id.btn_login);
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        // A wrong password must give its toast and open no screen.
        assertNull(shadowOf(login).getNextStartedActivity());

        type(login, R.id.et_password, SEED_PASSWORD);
        click(login, R.id.btn_login);
        assertEquals("登录成功!", ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(), next(login));
        // A success stores the seeded token, the user data JSON that contains the shop's display
        // name, and seller as both the role list and the current role.
        assertEquals(SEED_TOKEN, stored("token"));
        assertTrue(stored("UserData").contains("晨光小馆店长"));
        assertEquals("seller", stored("roles"));
        assertEquals("seller", stored("current_role"));
        Host.assertSentOverTls();
    }

    @Test
    public void captchaLogin() throws Exception {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Button send = (Button) login.findViewById(R.id.btn_send_capcha);
        // Switching the way of log-in relabels the switch and shows the send-captcha button with
        // its first label.
        click(login, R.id.tv_login_way);
        assertEquals("密码登录", ((TextView) login.findViewById(R.id.tv_login_way)).getText().toString());
        assertEquals(View.VISIBLE, send.getVisibility());
        assertEquals("获取动态验证码", send.getText().toString());

        // Ten digits, the seeded mobile without its first digit, must be refused as a phone
        // number, and the server must hold no captcha for the seeded mobile.
        type(login, R.id.et_count, SEED_MOBILE.substring(1));
        click(login, R.id.btn_send_capcha);
        assertEquals("请填写正确手机号", ShadowToast.getTextOfLatestToast());
        assertNull(Host.captchaFor(SEED_MOBILE));

        type(login, R.id.et_count, SEED_MOBILE);
        EditText count = (EditText) login.findViewById(R.id.et_count);
        // With the cursor at the end a twelfth digit is appended: the field must toast, drop that
        // digit and leave the cursor at 11.
        count.setSelection(11);
        count.getText().append("9");
        assertEquals("你输入的位数已经超过了11位", ShadowToast.getTextOfLatestToast());
        assertEquals(SEED_MOBILE, count.getText().toString());
        assertEquals(11, count.getSelectionStart());
        click(login, R.id.btn_send_capcha);
        // After 1.5 s the countdown reads 59s or 58s depending on when its first tick fell, and
        // the button stays unclickable while it runs.
        Host.wait(1500);
        assertTrue(send.getText().toString().matches("(59|58)s后重新发送"));
        assertFalse(send.isClickable());

        // The captcha the server recorded for the mobile is typed in the password field.
        type(login, R.id.et_password, Host.captchaFor(SEED_MOBILE));
        click(login, R.id.btn_login);
        assertEquals(MainActivity.class.getName(), next(login));
        // A captcha log-in stores the account's login name, not the mobile that was typed.
        assertEquals(SEED_LOGIN, stored("login"));
        assertEquals(SEED_TOKEN, stored("token"));
        Host.assertSentOverTls();
    }

    @Test
    public void agentLoginStoresAgentRole() throws Exception {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // agent01 is a second account the server accepts with the same seed password.
        type(login, R.id.et_count, "agent01");
        type(login, R.id.et_password, SEED_PASSWORD);
        click(login, R.id.btn_login);
        assertEquals(MainActivity.class.getName(), next(login));
        assertEquals("agent", stored("roles"));
        assertEquals("agent", stored("current_role"));
    }
}
