/*
 * Checks the income, balance and consumption screens against server figures. Each screen is opened
 * with its requests held back until its first frame exists. Shown sums, strip items and list rows
 * are then compared with values fetched straight from the admin API. Strip screens place DateUtil
 * day or month numbers at matching positions of a horizontal list. Helpers find a strip child by
 * the position in its BaseViewHolder tag, drag the strip with a slow gesture, or fire the
 * pull-to-refresh listener. Every action is followed by Host.settle, and most tests end with
 * Host.assertSentOverTls.
 */
package com.garrolio.ubossmerchant.controller.index;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garrolio.ubossmerchant.Host;
import com.garrolio.ubossmerchant.R;
import com.garrolio.ubossmerchant.UBossApplication;
import com.garrolio.ubossmerchant.common.BaseViewHolder;
import com.garrolio.ubossmerchant.common.Contents;
import com.garrolio.ubossmerchant.controller.index.ConsumeManagement.ConsumeManageActivity;
import com.garrolio.ubossmerchant.controller.index.InComeManagement.BalanceActivity;
import com.garrolio.ubossmerchant.controller.index.InComeManagement.IncomeActivity;
import com.garrolio.ubossmerchant.controller.index.InComeManagement.IncomeManageActivity;
import com.garrolio.ubossmerchant.controller.index.InComeManagement.YDIncomeActivity;
import com.garrolio.ubossmerchant.util.DateUtil;

import it.sephiroth.android.library.widget.HListView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.math.BigDecimal;

import static com.garrolio.ubossmerchant.util.DateUtil.FormatType.YEAR;
import static com.garrolio.ubossmerchant.util.DateUtil.FormatType.YEAR_MONTH;
import static com.garrolio.ubossmerchant.util.DateUtil.FormatType.YEAR_MONTH_DAY;
import static merchantserver.MerchantServer.SEED_LOGIN;
import static merchantserver.MerchantServer.SEED_PASSWORD;
import static merchantserver.MerchantServer.SEED_TOKEN;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IncomeJobsTest {
    /**
     * Captured once per test instance, so every position in a test uses the same day number even
     * if the clock passes midnight.
     */
    private final int today = DateUtil.getDayNum();

    @Before
    public void setUp() throws Exception {
        Host.setUp();
        Host.logIn(SEED_LOGIN, SEED_PASSWORD);
    }

    /**
     * Every admin call goes as the seed user with the seed token, with "admin/" put before the
     * path.
     */
    static String admin(String method, String path, String body) throws Exception {
        return Host.call(method, "admin/" + path, body, SEED_LOGIN, SEED_TOKEN);
    }

    /** The value of `key` in the entry of the server's list whose `match` field equals `value`. */
    static String find(String path, String match, String value, String key) throws Exception {
        // Scans the data array in order and returns the first match's key. It returns null when
        // nothing matches, which then fails the equality check against the shown text.
        JSONArray a = new JSONObject(admin("GET", path, null)).getJSONArray("data");
        for (int i = 0; i < a.length(); i++) {
            if (a.getJSONObject(i).getString(match).equals(value)) {
                return a.getJSONObject(i).getString(key);
            }
        }
        return null;
    }

    /** Opens a screen; its first answers arrive after its first frame, as over a phone's network. */
    static <T extends Activity> T open(Class<T> c, Intent intent) {
        // Stopping the queue keeps requests made during create, start and resume waiting.
        // Restarting it after setup lets them complete only once the views exist, in the order a
        // real network gives.
        UBossApplication.mRequestQueue.stop();
        T a = Robolectric.buildActivity(c, intent).setup().get();
        UBossApplication.mRequestQueue.start();
        Host.settle();
        return a;
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    static void click(View v) {
        v.performClick();
        Host.settle();
    }

    static void click(Activity a, int id) {
        click(a.findViewById(id));
    }

    static String next(Activity a) {
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    /** Pull to refresh: what the layout's gesture ends in, the listener the screen registered. */
    static void pull(Activity a) throws Exception {
        // SwipeRefreshLayout offers no getter for its listener, so the private mListener field is
        // read by reflection. If the library names the field differently, NoSuchFieldException is
        // thrown.
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(a.findViewById(R.id.swipeLayout))).onRefresh();
        Host.settle();
    }

    /** The strip's child showing position n. */
    static View item(Activity a, int n) {
        ViewGroup strip = (ViewGroup) a.findViewById(R.id.h_list_view);
        for (int i = 0; i < strip.getChildCount(); i++) {
            // Strip children are recycled, so a child's index says nothing about its position; the
            // holder tag carries the adapter position. An AssertionError is thrown when no current
            // child shows n.
            if (((BaseViewHolder) strip.getChildAt(i).getTag()).position == n) {
                return strip.getChildAt(i);
            }
        }
        throw new AssertionError("position " + n + " not on the strip");
    }

    /** A finger drags the strip by dx and lets go slowly. */
    static void drag(Activity a, int dx) {
        View strip = a.findViewById(R.id.h_list_view);
        long t = SystemClock.uptimeMillis();
        float x = strip.getWidth() / 2f, y = strip.getHeight() / 2f;
        strip.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten moves 100 ms apart spread dx evenly; for example, dx = -300 moves 30 px left
            // each time. The up comes 2000 ms after the down, so the speed at release is low and
            // the strip settles instead of flinging.
            strip.dispatchTouchEvent(MotionEvent.obtain(t, t + 100 * i, MotionEvent.ACTION_MOVE, x + dx * i / 10f, y, 0));
        }
        strip.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, x + dx, y, 0));
        Host.settle();
    }

    /** The rows a list shows: the given field of each. */
    static String rows(Activity a, int list, int field) {
        ViewGroup rows = (ViewGroup) a.findViewById(list);
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < rows.getChildCount(); i++) {
            // Each row's text is followed by ';', so two rows give "a;b;" and an empty list gives
            // "".
            s.append(text(rows.getChildAt(i), field)).append(';');
        }
        return s.toString();
    }

    static String day(int n) {
        // Turns a DateUtil day number into the year-month-day string, which serves both as the
        // request path and as the server's date field.
        return DateUtil.dayNumForDate(n, YEAR_MONTH_DAY);
    }

    @Test
    public void incomeManagementShowsServerSumsRefreshesAndLeadsOn() throws Exception {
        IncomeManageActivity a = open(IncomeManageActivity.class, null);
        JSONObject d = new JSONObject(admin("GET", "yesterday_income_and_balance", null)).getJSONObject("data");
        assertEquals(d.getString("yesterday_income"), text(a, R.id.tv_yesterday_income_value));
        assertEquals(d.getString("balance"), text(a, R.id.tv_balance_value));
        admin("POST", "withdraw_records", "{\"bank_card_id\":1,\"amount\":\"10.00\"}");
        // After a 10.00 withdrawal, the refresh must show the balance minus ten. BigDecimal keeps
        // the two-decimal scale, so "100.00" becomes "90.00".
        pull(a);
        assertEquals(new BigDecimal(d.getString("balance")).subtract(BigDecimal.TEN).toPlainString(),
                text(a, R.id.tv_balance_value));
        click(a, R.id.img_balance);
        assertEquals(BalanceActivity.class.getName(), next(a));
        click(a, R.id.img_yesterday_income);
        assertEquals(IncomeActivity.class.getName(), next(a));
        Host.assertSentOverTls();
    }

    @Test
    public void incomeStripShowsDaysAndMonthsAndOpensADay() throws Exception {
        IncomeActivity a = open(IncomeActivity.class, null);
        // The header shows yesterday's month in year-month form.
        assertEquals(DateUtil.dayNumForDate(today - 1, YEAR_MONTH), text(a, R.id.tv_top_date));
        for (int n = today - 1; n <= today; n++) {
            // Yesterday and today must each show the server's income for that day on their strip
            // item.
            assertEquals(find("income_by_day/" + day(n), "date", day(n), "income"),
                    text(item(a, n), R.id.tv_income_value));
        }
        // Today's 410.80 gets a 30 dp circle, yesterday's 220.53 a 20 dp one.
        assertTrue(item(a, today).findViewById(R.id.v_round).getWidth()
                > item(a, today - 1).findViewById(R.id.v_round).getWidth());
        // Clicking tv_rap must scroll the strip so that today's item becomes the first child.
        click(a, R.id.tv_rap);
        assertEquals(today, ((BaseViewHolder) ((ViewGroup) a.findViewById(R.id.h_list_view)).getChildAt(0).getTag()).position);
        click(item(a, today));
        Intent day = shadowOf(a).getNextStartedActivity();
        assertEquals(YDIncomeActivity.class.getName(), day.getComponent().getClassName());
        // The day item must pass its own day number in SELECT_DATE.
        assertEquals(today, day.getIntExtra(Contents.SELECT_DATE, 0));
        click(a, R.id.rb_month);
        assertEquals(a.getString(R.string.this_month), text(a, R.id.tv_rap));
        int month = DateUtil.getMonthNum();
        assertEquals(DateUtil.monthNumForDate(month, YEAR), text(a, R.id.tv_top_date));
        // The server's month field is expected to equal month % 12 + 1; for example, month number
        // 14 matches "3".
        assertEquals(find("income_by_month/" + day(today), "month", "" + (month % 12 + 1), "income"),
                text(item(a, month), R.id.tv_income_value));
        // Back on days, day number `month` (in the 2030s) earned nothing: no month's sum shows there.
        click(a, R.id.rb_day);
        ((HListView) a.findViewById(R.id.h_list_view)).setSelection(month);
        // Settling after setSelection lets the strip lay out children around that position before
        // item looks for it.
        Host.settle();
        assertEquals("", text(item(a, month), R.id.tv_income_value));
        Host.assertSentOverTls();
    }

    @Test
    public void oneDaysIncomeShowsAmountHistoriesAndFollowsTheFlag() throws Exception {
        YDIncomeActivity a = open(YDIncomeActivity.class,
                new Intent().putExtra(Contents.SELECT_DATE, today - 1));
        // The SELECT_DATE extra must drive both the date field and the title.
        assertEquals(day(today - 1), text(a, R.id.tv_date));
        assertEquals(DateUtil.dayNumForDate(today - 1, YEAR_MONTH), text(a, R.id.tv_title));
        assertEquals("¥" + find("income_by_day/" + day(today - 1), "date", day(today - 1), "income"),
                text(a, R.id.tv_money));
        // The default tab lists rows by title. Clicking rb_rec switches the same list to rows by
        // buyer name.
        assertEquals("单人自助午餐;", rows(a, R.id.lv_consume, R.id.tv_title));
        click(a, R.id.rb_rec);
        assertEquals("李女士;王先生;", rows(a, R.id.lv_consume, R.id.tv_buyer_name));
        // One item's width is the distance between neighbouring days, so dragging left by it moves
        // the selection from yesterday to today and reloads the lists.
        int width = item(a, today).getWidth();
        drag(a, -width);
        assertEquals(day(today), text(a, R.id.tv_date));
        assertEquals("张先生;", rows(a, R.id.lv_consume, R.id.tv_buyer_name));
        Host.assertSentOverTls();
    }

    @Test
    public void consumptionShowsReceiptsOnTheStripAndLeadsToTheDay() throws Exception {
        ConsumeManageActivity a = open(ConsumeManageActivity.class, null);
        assertEquals(day(today), text(a, R.id.tv_date));
        // Picks a neighbouring day in the same month: tomorrow when today's date ends in "-01",
        // otherwise yesterday.
        int other = day(today).endsWith("-01") ? today + 1 : today - 1;
        for (int n : new int[]{other, today}) {
            assertEquals(find("receipt_by_day/" + day(n), "date", day(n), "amounts"),
                    text(item(a, n), R.id.tv_income_value));
        }
        // The total at the top must equal today's value on the strip.
        assertEquals(text(item(a, today), R.id.tv_income_value), text(a, R.id.tv_money));
        assertEquals("8102869479;8102844809;", rows(a, R.id.lv_consume, R.id.tv_code));
        click(a, R.id.rb_rec);
        assertEquals("张先生;", rows(a, R.id.lv_consume, R.id.tv_buyer_name));
        Host.assertSentOverTls();
        // btn_right is expected to lead to the single-day income screen.
        click(a, R.id.btn_right);
        assertEquals(YDIncomeActivity.class.getName(), next(a));
    }
}
