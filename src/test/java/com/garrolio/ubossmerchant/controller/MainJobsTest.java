/*
 * Tests the main screen and the screens reached from its mine tab, each run after a log-in as the
 * seeded account. They tap views, call Host.settle() and read results from views, the next started
 * activity, the user file and the channel set in the "avoscloud" preferences. Log-out from the
 * mine tab or from settings must finish the current screen, open LoginActivity, clear stored
 * log-in fields, set isLogined false and empty the channel set. Message settings are kept per
 * login, and switching push off and on empties and restores the channels.
 */
package com.garrolio.ubossmerchant.controller;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.avos.avoscloud.feedback.ThreadActivity;
import com.garrolio.ubossmerchant.Host;
import com.garrolio.ubossmerchant.R;
import com.garrolio.ubossmerchant.common.Contents;
import com.garrolio.ubossmerchant.controller.account.LoginActivity;
import com.garrolio.ubossmerchant.controller.mine.MineFragment;
import com.garrolio.ubossmerchant.controller.mine.MsgSettingActivity;
import com.garrolio.ubossmerchant.controller.mine.SettingActivity;
import com.garrolio.ubossmerchant.util.LocalDataUtil;
import com.kyleduo.switchbutton.SwitchButton;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import static merchantserver.MerchantServer.SEED_LOGIN;
import static merchantserver.MerchantServer.SEED_PASSWORD;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Main tabs, mine tab, settings, message settings, feedback. */
@RunWith(RobolectricTestRunner.class)
public class MainJobsTest {
    /**
     * The channel set expected while the seeded account is logged in with push on: its user id
     * channel and the shared channel.
     */
    private static final Set<String> CHANNELS = new HashSet<>(Arrays.asList("1", "com.uboss.garrolio"));

    private Application app;

    @Before
    public void setUp() throws Exception {
        Host.setUp();
        Host.logIn(SEED_LOGIN, SEED_PASSWORD);
        app = RuntimeEnvironment.getApplication();
    }

    private String next() {
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    private static void click(View v) {
        v.performClick();
        Host.settle();
    }

    /**
     * Returns the stored set itself rather than a copy; the tests only read it.
     */
    private Set<String> channels() {
        return app.getSharedPreferences("avoscloud", Context.MODE_PRIVATE)
                .getStringSet("channels", new HashSet<String>());
    }

    /**
     * Runs the activity through its full setup and then settles, so asserts see it after settling.
     */
    private static <T extends Activity> T start(Class<T> type) {
        T a = Robolectric.buildActivity(type).setup().get();
        Host.settle();
        return a;
    }

    /**
     * Switches to the mine tab and returns the root view of the first MineFragment the fragment
     * manager holds; fails if none has been added.
     */
    private static View mineTab(MainActivity main) {
        click(main.findViewById(R.id.rl_mine));
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no MineFragment");
    }

    /**
     * A selected tab shows its _select icon and the green title colour, an unselected one its
     * plain icon and the normal colour; img, icon and title must all belong to the same tab.
     */
    private static void assertTab(MainActivity main, int img, int icon, int title, boolean selected) {
        assertEquals(icon, shadowOf(((ImageView) main.findViewById(img)).getDrawable()).getCreatedFromResId());
        assertEquals(main.getResources().getColor(selected ? R.color.colorFontGreen : R.color.colorFontNomal),
                ((TextView) main.findViewById(title)).getCurrentTextColor());
    }

    @Test
    public void mainTabsByTapAndSwipeAndMessageDot() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        Host.settle();
        MainActivity main = c.get();
        ViewPager pager = (ViewPager) main.findViewById(R.id.viewpager_slide_show);
        assertTab(main, R.id.img_index, R.mipmap.shouye_select, R.id.tv_index_title, true);

        // Tapping the message tab must move the pager to page 1 and swap the looks of the two
        // tabs.
        click(main.findViewById(R.id.rl_msg));
        assertEquals(1, pager.getCurrentItem());
        assertTab(main, R.id.img_msg, R.mipmap.xiaoxi_select, R.id.tv_msg_title, true);
        assertTab(main, R.id.img_index, R.mipmap.shouye, R.id.tv_index_title, false);

        // Moving the pager directly must update the tab looks just as a tap does.
        pager.setCurrentItem(2, true);
        Host.settle();
        assertTab(main, R.id.img_mine, R.mipmap.wo_select, R.id.tv_mine_title, true);
        assertTab(main, R.id.img_msg, R.mipmap.xiaoxi, R.id.tv_msg_title, false);

        View dot = main.findViewById(R.id.tv_msg_dot);
        // The dot follows IS_NEED_NOTICE stored under the login: with it false, a pause and resume
        // must hide the dot.
        LocalDataUtil.SaveBoolean("IS_NEED_NOTICE", false, SEED_LOGIN);
        c.pause().resume();
        assertEquals(View.INVISIBLE, dot.getVisibility());
        LocalDataUtil.SaveBoolean("IS_NEED_NOTICE", true, SEED_LOGIN);
        // With the flag true, the ANN_NOTICE_ACTION broadcast, delivered by idling the main
        // looper, must show the dot without a resume.
        app.sendBroadcast(new Intent("ANN_NOTICE_ACTION"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, dot.getVisibility());
        Host.settle();
    }

    @Test
    public void mineTabShowsUserAndLeadsOnThenLogsOut() {
        MainActivity main = start(MainActivity.class);
        View mine = mineTab(main);
        assertEquals("晨光小馆店长", ((TextView) mine.findViewById(R.id.tv_store_name)).getText().toString());
        // The avatar view keeps its image address in a private mUrl field, read here by
        // reflection.
        assertEquals("http://merchant-api.example/images/avatar_merchant01.png",
                ReflectionHelpers.getField(mine.findViewById(R.id.img_user_logo), "mUrl"));
        assertEquals(ImageView.ScaleType.CENTER_CROP, ((ImageView) mine.findViewById(R.id.img_user_logo)).getScaleType());
        // Drops activities started while opening the main screen, so next() sees only those the
        // clicks below start.
        shadowOf(app).clearNextStartedActivities();

        click(mine.findViewById(R.id.img_setting));
        assertEquals(SettingActivity.class.getName(), next());
        click(mine.findViewById(R.id.rl_msg_setting));
        assertEquals(MsgSettingActivity.class.getName(), next());

        // The channels must be present before log-out, so the empty set afterwards shows that
        // log-out closed push.
        assertEquals(CHANNELS, channels());
        click(mine.findViewById(R.id.btn_login_out));
        assertEquals(LoginActivity.class.getName(), next());
        assertTrue(main.isFinishing());
        assertEquals("", LocalDataUtil.ReadSharePre(Contents.USER_FILE_NAME, "token"));
        // ReadBoolean is given true as default, so reading false means false was actually stored.
        assertFalse(LocalDataUtil.ReadBoolean(Contents.USER_FILE_NAME, "isLogined", true));
        assertTrue(channels().isEmpty());
    }

    @Test
    public void feedbackOpensTheFeedbackScreen() {
        View mine = mineTab(start(MainActivity.class));
        shadowOf(app).clearNextStartedActivities();
        click(mine.findViewById(R.id.rl_feed_back));
        assertEquals(ThreadActivity.class.getName(), next());
    }

    @Test
    public void settingsShowVersionAndLeadOnThenLogOut() {
        start(MainActivity.class);
        SettingActivity settings = start(SettingActivity.class);
        // The settings screen shows the version name 1.0.0.
        assertEquals("1.0.0", ((TextView) settings.findViewById(R.id.tv_version)).getText().toString());
        shadowOf(app).clearNextStartedActivities();
        click(settings.findViewById(R.id.rl_msg_setting));
        assertEquals(MsgSettingActivity.class.getName(), next());

        assertEquals(CHANNELS, channels());
        click(settings.findViewById(R.id.btn_login_out));
        assertEquals(LoginActivity.class.getName(), next());
        assertTrue(settings.isFinishing());
        // Here the login, not the token, is checked as cleared.
        assertEquals("", LocalDataUtil.ReadSharePre(Contents.USER_FILE_NAME, "login"));
        assertFalse(LocalDataUtil.ReadBoolean(Contents.USER_FILE_NAME, "isLogined", true));
        assertTrue(channels().isEmpty());
    }

    @Test
    public void msgSettingsStoredPerLoginAndPushOnSubscribes() throws Exception {
        MsgSettingActivity s = start(MsgSettingActivity.class);
        SwitchButton push = (SwitchButton) s.findViewById(R.id.sb_msg_push);
        SwitchButton sound = (SwitchButton) s.findViewById(R.id.sb_sound);
        // All three switches start on for a login with no stored choice.
        assertTrue(push.isChecked() && sound.isChecked());
        assertTrue(((SwitchButton) s.findViewById(R.id.sb_vibration)).isChecked());

        click(sound);
        click(s.findViewById(R.id.sb_vibration));
        // Push off must hide the push options row and empty the channels; push on again shows the
        // row and restores the expected set.
        click(push);
        assertEquals(View.GONE, s.findViewById(R.id.rl_msg_push_item).getVisibility());
        assertTrue(channels().isEmpty());
        click(push);
        assertEquals(View.VISIBLE, s.findViewById(R.id.rl_msg_push_item).getVisibility());
        assertEquals(CHANNELS, channels());

        // A new screen for the same login must read back sound and vibration off and push on.
        s = start(MsgSettingActivity.class);
        assertFalse(((SwitchButton) s.findViewById(R.id.sb_sound)).isChecked());
        assertFalse(((SwitchButton) s.findViewById(R.id.sb_vibration)).isChecked());
        assertTrue(((SwitchButton) s.findViewById(R.id.sb_msg_push)).isChecked());

        // Another login has its own settings, so its sound switch starts on again.
        Host.logIn("agent01", SEED_PASSWORD);
        s = start(MsgSettingActivity.class);
        assertTrue(((SwitchButton) s.findViewById(R.id.sb_sound)).isChecked());
    }
}
