/*
 * Checks the bank card list and the add-card form against the server, which starts with one seeded
 * card. The list must show the cards, mark the default one and reload on resume. The form must
 * refuse an empty field before sending, and it must show the server's refusal when the server
 * rejects a card. Helpers open the list the way a user does, force a fixed-size layout so rows
 * exist, and read the server's cards through Host.call to compare them with what the app shows.
 */
package com.garrolio.ubossmerchant.controller.index;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garrolio.ubossmerchant.Host;
import com.garrolio.ubossmerchant.R;
import com.garrolio.ubossmerchant.controller.MainActivity;
import com.garrolio.ubossmerchant.controller.index.InComeManagement.AddBankCardActivity;
import com.garrolio.ubossmerchant.controller.index.InComeManagement.BankCardManageActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static merchantserver.MerchantServer.SEED_LOGIN;
import static merchantserver.MerchantServer.SEED_PASSWORD;
import static merchantserver.MerchantServer.SEED_TOKEN;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Bank cards and adding a bank card, from the home grid's 银行卡. */
@RunWith(RobolectricTestRunner.class)
public class BankCardJobsTest {

    @Before
    public void setUp() throws Exception {
        Host.setUp();
        Host.logIn(SEED_LOGIN, SEED_PASSWORD);
    }

    /** Opens the bank card list the way the user does: MainActivity, home grid cell 4. */
    static ActivityController<BankCardManageActivity> openFromHome() {
        // Settling lets the home screen's requests finish, so the grid has its cells before one is
        // clicked.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Host.settle();
        // Grid position 4 is expected to open the card list. The started intent is checked next,
        // so a reordered grid fails at this point.
        row(main.findViewById(R.id.gv_items), 4).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(BankCardManageActivity.class.getName(), next.getComponent().getClassName());
        // The controller is returned, not just the activity, so callers can later drive pause and
        // resume.
        ActivityController<BankCardManageActivity> cards = Robolectric.buildActivity(BankCardManageActivity.class, next).setup();
        Host.settle();
        return cards;
    }

    /** The row a list or grid shows at a position, laid out as on a screen. */
    public static View row(View list, int position) {
        AbsListView lv = (AbsListView) list;
        // A list creates child rows only during layout. Measuring and laying out at a fixed
        // 1080x1920 makes the visible rows exist as children.
        lv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        lv.layout(0, 0, 1080, 1920);
        // Children are indexed from the first visible position, so position 0 maps to child 0 only
        // while the list is at its top. A position outside the visible rows gives null.
        return lv.getChildAt(position - lv.getFirstVisiblePosition());
    }

    private static JSONArray serverCards() throws Exception {
        // Reads the data array of the server's card list. It starts with the one seeded card,
        // which the tests count from.
        return new JSONObject(Host.call("GET", "admin/bank_cards", null, SEED_LOGIN, SEED_TOKEN)).getJSONArray("data");
    }

    private static String rowText(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void bankCardsListWithDefaultMarked() throws Exception {
        // Adds a second card on the server before the list opens, so the list should show the
        // seeded card first and this one second.
        Host.call("POST", "admin/bank_cards", "{\"bankname\":\"农业银行\",\"number\":\"6228480012345678901\",\"remark\":\"信用卡\"}",
                SEED_LOGIN, SEED_TOKEN);
        BankCardManageActivity cards = openFromHome().get();
        ListView list = (ListView) cards.findViewById(R.id.lv_bank_list);
        assertEquals(2, list.getAdapter().getCount());
        View first = row(list, 0);
        View second = row(list, 1);
        assertEquals("城市商业银行", rowText(first, R.id.tv_bank_name));
        assertEquals("储蓄卡", rowText(first, R.id.tv_bank_type));
        // Only the last four digits are compared, so the row may show the rest of the number in
        // any form.
        assertTrue(rowText(first, R.id.tv_bank_card_num).endsWith("5678"));
        assertEquals("农业银行", rowText(second, R.id.tv_bank_name));
        assertEquals(View.VISIBLE, first.findViewById(R.id.img_bank_default).getVisibility());
        // Only the first card carries the default marker.
        assertEquals(View.INVISIBLE, second.findViewById(R.id.img_bank_default).getVisibility());

        cards.findViewById(R.id.btn_add_bank_card).performClick();
        assertEquals(AddBankCardActivity.class.getName(),
                shadowOf(cards).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void addBankCardRefusesEmptyFieldThenAddsOnServer() throws Exception {
        ActivityController<BankCardManageActivity> list = openFromHome();
        BankCardManageActivity cards = list.get();
        cards.findViewById(R.id.btn_add_bank_card).performClick();
        Intent next = shadowOf(cards).getNextStartedActivity();
        AddBankCardActivity add = Robolectric.buildActivity(AddBankCardActivity.class, next).setup().get();
        ((EditText) add.findViewById(R.id.et_bank_name)).setText("招商银行");
        ((EditText) add.findViewById(R.id.et_card_number)).setText("6225880012345678");
        // The remark field is still empty here. The app must refuse before sending, so the server
        // still holds one card and the form stays open.
        add.findViewById(R.id.btn_add_bank_card).performClick();
        Host.settle();
        assertEquals("开户银行、卡号和卡类型均不能为空!", ShadowToast.getTextOfLatestToast());
        assertEquals(1, serverCards().length());
        assertFalse(add.isFinishing());

        ((EditText) add.findViewById(R.id.et_remark)).setText("储蓄卡");
        add.findViewById(R.id.btn_add_bank_card).performClick();
        Host.settle();
        assertEquals("添加银行卡成功", ShadowToast.getTextOfLatestToast());
        // isFinishing turns true once the activity calls finish after the server accepts the card.
        assertTrue(add.isFinishing());
        JSONArray onServer = serverCards();
        assertEquals(2, onServer.length());
        // The server appends new cards, so the entry at index 1 is the one just added.
        assertEquals("招商银行", onServer.getJSONObject(1).getString("bankname"));

        // Back on the list, which reloads when it shows again.
        list.pause().resume();
        Host.settle();
        assertEquals(2, ((ListView) cards.findViewById(R.id.lv_bank_list)).getAdapter().getCount());
    }

    // Rules and error paths the bank card jobs rest on.

    @Test
    public void cardNumberRefusedByServerIsShownAndFormStays() throws Exception {
        // Opened directly, without the list, because only the form's response to the server
        // matters here.
        AddBankCardActivity add = Robolectric.buildActivity(AddBankCardActivity.class).setup().get();
        ((EditText) add.findViewById(R.id.et_bank_name)).setText("招商银行");
        ((EditText) add.findViewById(R.id.et_card_number)).setText("1234");
        ((EditText) add.findViewById(R.id.et_remark)).setText("储蓄卡");
        add.findViewById(R.id.btn_add_bank_card).performClick();
        Host.settle();
        // A four-digit number passes the local empty-field check, so this message must come back
        // from the server and be shown as a toast.
        assertEquals("请填写正确的银行卡号", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
        assertEquals(1, serverCards().length());
    }

    @Test
    public void userWithoutStoreSeesNoCardsAndTheServerError() throws Exception {
        // Logging in as this account replaces the seed session. The account has no store, so the
        // card request fails.
        Host.logIn("agent01", SEED_PASSWORD);
        BankCardManageActivity cards = Robolectric.buildActivity(BankCardManageActivity.class).setup().get();
        Host.settle();
        assertEquals("该账号不是商家，没有门店", ShadowToast.getTextOfLatestToast());
        // After that error the adapter must hold no rows.
        assertEquals(0, ((ListView) cards.findViewById(R.id.lv_bank_list)).getAdapter().getCount());
    }
}
