/*
 * Robolectric tests of the balance, withdraw and withdraw-record screens, checked against server
 * data read through IncomeJobsTest's admin helper. balance() and records() read the server's
 * state. type() sends characters one at a time through the amount field's input filters.
 * withdraw() clears the field, types the amount, taps the withdraw button and returns the latest
 * toast. Refused withdrawals are checked by asserting that the server balance or record count did
 * not change.
 */
package com.garrolio.ubossmerchant.controller.index;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.garrolio.ubossmerchant.Host;
import com.garrolio.ubossmerchant.R;
import com.garrolio.ubossmerchant.controller.index.InComeManagement.BalanceActivity;
import com.garrolio.ubossmerchant.controller.index.InComeManagement.SelectBankCardActivity;
import com.garrolio.ubossmerchant.controller.index.InComeManagement.WithdrawActivity;
import com.garrolio.ubossmerchant.controller.index.InComeManagement.WithdrawDetailsActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.garrolio.ubossmerchant.controller.index.IncomeJobsTest.admin;
import static com.garrolio.ubossmerchant.controller.index.IncomeJobsTest.click;
import static com.garrolio.ubossmerchant.controller.index.IncomeJobsTest.next;
import static com.garrolio.ubossmerchant.controller.index.IncomeJobsTest.open;
import static com.garrolio.ubossmerchant.controller.index.IncomeJobsTest.pull;
import static com.garrolio.ubossmerchant.controller.index.IncomeJobsTest.rows;
import static com.garrolio.ubossmerchant.controller.index.IncomeJobsTest.text;
import static merchantserver.MerchantServer.SEED_LOGIN;
import static merchantserver.MerchantServer.SEED_PASSWORD;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WithdrawJobsTest {

    @Before
    public void setUp() throws Exception {
        Host.setUp();
        Host.logIn(SEED_LOGIN, SEED_PASSWORD);
    }

    /**
     * The screen's text is compared with "" + this double, so the app must print the balance the
     * way Java's Double.toString does; for example, 1234.5 must show as "1234.5", not "1234.50".
     */
    static double balance() throws Exception {
        return new JSONObject(admin("GET", "balance", null)).getJSONObject("data").getDouble("balance");
    }

    /**
     * Element 0 is treated as the newest record; the withdraw test reads the bank of the
     * withdrawal it just made from there.
     */
    static JSONArray records() throws Exception {
        return new JSONObject(admin("GET", "withdraw_records", null)).getJSONArray("data");
    }

    /** Typed key by key, each key through the field's filters as a keyboard would send it. */
    static String type(EditText et, String keys) {
        // Each one-character insert at the cursor passes through the field's InputFilters on its
        // own, so a refused key is dropped alone. Typing "123.456" ends at "123.45" because only
        // the third decimal is rejected, whereas setText would filter the whole string in one
        // pass.
        for (char c : keys.toCharArray()) {
            et.getText().insert(et.getSelectionEnd(), "" + c);
        }
        return et.getText().toString();
    }

    static String withdraw(WithdrawActivity a, String amount) {
        EditText et = (EditText) a.findViewById(R.id.et_withdraw_money);
        // Clearing first lets one activity take several attempts, each starting from an empty
        // field.
        et.setText("");
        type(et, amount);
        click(a, R.id.btn_withdraw);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void balanceShowsTheServersAndLeadsOn() throws Exception {
        BalanceActivity a = open(BalanceActivity.class, null);
        assertEquals("" + balance(), text(a, R.id.tv_balance_value));
        click(a, R.id.btn_withdraw);
        assertEquals(WithdrawActivity.class.getName(), next(a));
        click(a, R.id.btn_withdraw_details);
        assertEquals(WithdrawDetailsActivity.class.getName(), next(a));
    }

    @Test
    public void withdrawToAnotherCardLowersTheBalance() throws Exception {
        // Adds a second card on the server before the screen opens. The screen still defaults to
        // the card that was already there, with only the first four and last four digits of its
        // number shown.
        admin("POST", "bank_cards", "{\"bankname\":\"农业银行\",\"number\":\"6228480012345678901\",\"remark\":\"借记卡\"}");
        double before = balance();
        WithdrawActivity a = open(WithdrawActivity.class, null);
        assertEquals("城市商业银行", text(a, R.id.tv_bank_name));
        assertEquals("6222***5678", text(a, R.id.tv_bank_card_num));
        assertEquals("" + before, text(a, R.id.tv_balance_value));

        click(a, R.id.rl_select_bank);
        // The card picker was started for result. The test builds it from the recorded intent,
        // taps row 1 (the new card), and hands its result code and intent back with receiveResult,
        // because the two activities were built separately.
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        SelectBankCardActivity s = open(SelectBankCardActivity.class, pick);
        ListView cards = (ListView) s.findViewById(R.id.lv_bank_list);
        assertEquals(2, cards.getAdapter().getCount());
        click(cards.getChildAt(1));
        assertTrue(s.isFinishing());
        shadowOf(a).receiveResult(pick, shadowOf(s).getResultCode(), shadowOf(s).getResultIntent());
        assertEquals("农业银行", text(a, R.id.tv_bank_name));

        // One more than the balance is refused, and the server balance is unchanged. The
        // comparison is made as strings of the two doubles.
        assertEquals("提现金额不能超出余额", withdraw(a, "" + (before + 1)));
        assertEquals("" + before, "" + balance());
        // "10.555" is filtered to "10.55" while typing, so the balance falls by 10.55, checked
        // within 0.001. Success also finishes the screen, and the newest record names the chosen
        // card.
        assertEquals(a.getString(R.string.with_draw_success), withdraw(a, "10.555"));
        assertTrue(a.isFinishing());
        assertEquals(before - 10.55, balance(), 0.001);
        assertEquals("农业银行", records().getJSONObject(0).getString("bankname"));
    }

    @Test
    public void withdrawRecordsListAndRefresh() throws Exception {
        // One record is added on the server before the screen opens. It is listed above the
        // ¥500.00 record that was already there, so the list runs newest first and shows amounts
        // as ¥ with two decimals.
        admin("POST", "withdraw_records", "{\"bank_card_id\":1,\"amount\":\"20.00\"}");
        WithdrawDetailsActivity a = open(WithdrawDetailsActivity.class, null);
        assertEquals("¥20.00;¥500.00;", rows(a, R.id.lv_withdraw_details, R.id.tv_withdraw_amount));
        assertEquals("城市商业银行 6222***5678;城市商业银行 6222***5678;",
                rows(a, R.id.lv_withdraw_details, R.id.tv_withdraw_bank));
        // A record added while the screen is open appears only after the pull to refresh, at the
        // top of the list.
        admin("POST", "withdraw_records", "{\"bank_card_id\":1,\"amount\":\"30.00\"}");
        pull(a);
        assertEquals("¥30.00;¥20.00;¥500.00;", rows(a, R.id.lv_withdraw_details, R.id.tv_withdraw_amount));
        Host.assertSentOverTls();
    }

    @Test
    public void withdrawRefusesNoAmountAndZero() throws Exception {
        WithdrawActivity a = open(WithdrawActivity.class, null);
        // "" and "." both count as no amount, while "0.00" gets its own message. The record count
        // stays at 1, so none of the three attempts reached the server.
        assertEquals("请输入提现金额", withdraw(a, ""));
        assertEquals("请输入提现金额", withdraw(a, "."));
        assertEquals("提现金额不能为0", withdraw(a, "0.00"));
        assertEquals(1, records().length());
    }

    @Test
    public void amountFilterKeepsTwoDecimalsAndTwelveCharacters() throws Exception {
        EditText et = (EditText) open(WithdrawActivity.class, null).findViewById(R.id.et_withdraw_money);
        assertEquals("123.45", type(et, "123.456"));
        et.setText("");
        // The 13th digit is refused, capping the field at 12 characters.
        assertEquals("123456789012", type(et, "1234567890123"));
    }
}
