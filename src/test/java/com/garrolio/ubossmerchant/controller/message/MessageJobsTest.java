/*
 * Robolectric tests of the messages tab, the announcement list and the web page, driven by push
 * broadcasts to the app's receiver and by the notice broadcast. pushAnnouncement sends the intent
 * the push service would, with the announcement JSON nested as a string inside the payload, then
 * runs the main looper for one second. The first test follows pushes through the tab's list and
 * unread dot, opens the announcement list with its four titles from the server, refreshes it, and
 * opens a web page. The other tests cover the tab with its view detached and a notice opened from
 * its notification.
 */
package com.garrolio.ubossmerchant.controller.message;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.garrolio.ubossmerchant.Host;
import com.garrolio.ubossmerchant.R;
import com.garrolio.ubossmerchant.controller.MainActivity;
import com.garrolio.ubossmerchant.model.table.AnnMsg;
import com.garrolio.ubossmerchant.util.LocalDataUtil;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;

import merchantserver.MerchantServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MessageJobsTest {
    /**
     * The titles the server returns to the announcement list, in the order that list shows them;
     * index 0 is the first row.
     */
    private static final String[] SEED_TITLES = {"新版商家后台上线", "系统维护公告", "店铺营销活动报名开启", "平台服务费调整通知"};
    private Application app;

    @Before
    public void setUp() throws Exception {
        Host.setUp();
        Host.logIn(MerchantServer.SEED_LOGIN, MerchantServer.SEED_PASSWORD);
        app = RuntimeEnvironment.getApplication();
    }

    /** A push as the push service hands it to the app's receiver. */
    private void pushAnnouncement(String title, String url) throws Exception {
        // The announcement is serialized to a string, then wrapped again under "data" beside type
        // "announcement". idleFor(1 second) lets work posted to the main looper with a delay of up
        // to a second run.
        String data = new JSONObject().put("title", title).put("date", "2024-05-01").put("url", url).toString();
        app.sendBroadcast(new Intent("com.garrolio.ubossmerchant.action.PUSH").putExtra("com.avos.avoscloud.Data",
                new JSONObject().put("type", "announcement").put("data", data).toString()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** A tap; ButterKnife's click listeners take the next tap only after the looper has run. */
    private static void tap(View view) {
        // Idling after the click lets the next tap register.
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Builds the row from the adapter with no convertView instead of reading laid-out children, so
     * it works for any row before or without layout.
     */
    private static String rowText(ListView list, int row, int id) {
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(id)).getText().toString();
    }

    @Test
    public void messagesTabFetchesNoticesAndOpensAnnouncements() throws Exception {
        // Both pushes arrive before MainActivity exists. The tab lists them newest first, which is
        // why "结算说明" is row 0.
        pushAnnouncement("到账提醒", "http://merchant-api.example/pages/a.html");
        pushAnnouncement("结算说明", "http://merchant-api.example/pages/b.html");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Host.settle();
        // Fragment 1 of the main activity is expected to be the messages tab, and the next line
        // asserts it. Its header shows one of the server's titles, without fixing which one.
        Fragment tab = main.getSupportFragmentManager().getFragments().get(1);
        assertTrue(tab instanceof MessageFragment);
        View view = tab.getView();
        ListView pushed = (ListView) view.findViewById(R.id.lv_msg);
        assertEquals(2, pushed.getCount());
        assertEquals("结算说明", rowText(pushed, 0, R.id.tv_message_title));
        assertEquals("到账提醒", rowText(pushed, 1, R.id.tv_message_title));
        assertTrue(Arrays.asList(SEED_TITLES).contains(((TextView) view.findViewById(R.id.tv_title)).getText().toString()));
        assertEquals("更多", ((TextView) view.findViewById(R.id.tv_more)).getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_msg_dot).getVisibility());
        Host.assertSentOverTls();
        // A later push makes the tab fetch again: only notices since the last fetch, none here.
        pushAnnouncement("提现到账", "http://merchant-api.example/pages/c.html");
        Host.settle();

        // Taps the messages entry, then the header row. That hides the unread dot and starts
        // AnnouncementActivity.
        tap(main.findViewById(R.id.rl_msg));
        assertTrue(view.findViewById(R.id.rl_top).isEnabled());
        tap(view.findViewById(R.id.rl_top));
        assertEquals(View.INVISIBLE, main.findViewById(R.id.tv_msg_dot).getVisibility());
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(AnnouncementActivity.class.getName(), next.getComponent().getClassName());

        AnnouncementActivity ann = Robolectric.buildActivity(AnnouncementActivity.class, next).setup().get();
        ListView list = (ListView) ann.findViewById(R.id.lv_announcement);
        // Only the four server titles are listed, in SEED_TITLES order; the pushed announcements
        // do not appear here.
        assertEquals(4, list.getCount());
        for (int i = 0; i < SEED_TITLES.length; i++) {
            assertEquals(SEED_TITLES[i], rowText(list, i, R.id.tv_anno_title));
        }

        // A notice stored in the announcements table, then the user pulls to refresh.
        AnnMsg fresh = new AnnMsg();
        fresh.setTitle("春节放假安排");
        fresh.setUrl("http://merchant-api.example/pages/holiday.html");
        // The far-future date places this notice above the server's notices.
        fresh.setDate("2999-01-01 08:00:00");
        fresh.save();
        // SwipeRefreshLayout keeps its refresh listener in the private field mListener, with no
        // getter. Reflection calls onRefresh as a pull gesture would, and idle() lets the reload
        // finish before the list grows from 4 to 5.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(ann.findViewById(R.id.swipeLayout))).onRefresh();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(5, list.getCount());
        assertEquals("春节放假安排", ((TextView) list.getChildAt(0).findViewById(R.id.tv_anno_title)).getText().toString());

        // After the refresh, row 1 holds SEED_TITLES[0]. The web page shows that title and loads
        // the url the server gave for it.
        tap(list.getChildAt(1));
        Intent web = shadowOf(ann).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        WebActivity page = Robolectric.buildActivity(WebActivity.class, web).setup().get();
        assertEquals(SEED_TITLES[0], ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("http://merchant-api.example/pages/notice_new_backend.html",
                shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    /** With the tab's view taken down while the fragment lives on, a notice broadcast and its fetch leave it alone. */
    @Test
    public void noticesAfterTheTabsViewIsGoneLeaveItAlone() throws Exception {
        // Detaching keeps the fragment but destroys its view. An old ANN_LAST_TIME means a fetch
        // would return every notice. The broadcast and its fetch then run while getView() is null,
        // and the test needs them to finish without failing. After attach, the rebuilt view shows
        // a server title.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Fragment tab = main.getSupportFragmentManager().getFragments().get(1);
        main.getSupportFragmentManager().beginTransaction().detach(tab).commitNow();
        LocalDataUtil.SaveSharedPre("ANN_LAST_TIME", "1999-05-09 15:42:56", "COMMON_DATA");
        app.sendBroadcast(new Intent("ANN_NOTICE_ACTION"));
        Host.settle();
        main.getSupportFragmentManager().beginTransaction().attach(tab).commitNow();
        Host.settle();
        assertTrue(Arrays.asList(SEED_TITLES).contains(((TextView) tab.getView().findViewById(R.id.tv_title)).getText().toString()));
    }

    @Test
    public void pushedNoticeOpensItsPageAndBackFinishes() throws Exception {
        // The pushed url lacks its scheme: the page adds it.
        pushAnnouncement("结算说明", "merchant-api.example/pages/b.html");
        // The receiver posted the notice as notification 1. The intent saved in its content intent
        // targets WebActivity and is built directly, as a tap would start it.
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(nm).getNotification(1);
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        WebActivity page = Robolectric.buildActivity(WebActivity.class, tap).setup().get();
        assertEquals("结算说明", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("http://merchant-api.example/pages/b.html",
                shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
        // The left header button finishes the page.
        tap(page.findViewById(R.id.btn_left));
        assertTrue(page.isFinishing());
    }
}
