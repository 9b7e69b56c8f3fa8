/*
 * Lets the merchant withdraw part of their balance to a bank card. initView fires two independent
 * requests. One fetches the default card and decides whether the select-card row or the bind-card
 * prompt is shown; the other fetches the balance into mBalance. The card row opens
 * SelectBankCardActivity, whose JSON-encoded choice comes back through onActivityResult into
 * loadData, which sets item. lengthFilter restricts what can be typed, and withDraw checks the
 * amount against item and mBalance before posting it.
 */
package com.garrolio.ubossmerchant.controller.index.InComeManagement;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.garrolio.ubossmerchant.R;
import com.garrolio.ubossmerchant.UBossApplication;
import com.garrolio.ubossmerchant.common.BankIconmap;
import com.garrolio.ubossmerchant.common.ObjectRequest;
import com.garrolio.ubossmerchant.controller.BaseActivity;
import com.garrolio.ubossmerchant.model.Balance;
import com.garrolio.ubossmerchant.model.BankItem;
import com.garrolio.ubossmerchant.util.StringUtil;
import com.garrolio.widget.view.UDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class WithdrawActivity extends BaseActivity {
    /**
     * Request code for SelectBankCardActivity; onActivityResult handles only results carrying it.
     */
    private final int SELECT_BANK = 0x00;
    private int DECIMAL_DIGITS = 2;
    private int MAX_LENGTH = 12;

    @Bind(R.id.et_withdraw_money)
    EditText et_withdraw_money;
    //银行信息
    @Bind(R.id.img_bank_icon)
    ImageView img_bank_icon;
    @Bind(R.id.tv_bank_name)
    TextView tv_bank_name;
    @Bind(R.id.tv_bank_type)
    TextView tv_bank_type;
    @Bind(R.id.tv_bank_card_num)
    TextView tv_bank_card_num;
    @Bind(R.id.tv_balance_value)
    TextView tv_balance_value;
    @Bind(R.id.img_bank_bg)
    ImageView img_bank_bg;
    @Bind(R.id.btn_bind_card)
    Button btn_bind_card;
    @Bind(R.id.rl_select_bank)
    RelativeLayout rl_select_bank;
    @Bind(R.id.rl_no_card)
    RelativeLayout rl_no_card;
    @Bind(R.id.btn_withdraw)
    Button btn_withdraw;
    private BankItem item;
    private UDialog mDialog;
    /**
     * Stays 0 until getBalance succeeds, so until then any non-zero amount fails the balance check
     * in withDraw.
     */
    private double mBalance;

    private ObjectRequest defaultBankRequest, balanceRequest, withdrawRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw);
        ButterKnife.bind(this);
        initView();
    }

    protected void initView() {
        setText(R.id.tv_title, R.string.withdraw);

        et_withdraw_money.setFilters(new InputFilter[]{lengthFilter});
        mDialog = new UDialog(this);
        btn_bind_card.setText("正在获取银行卡信息。。。");
        // The Boolean tags act as enable flags read by onClick. They are set here, before any
        // click can arrive, because the (boolean) casts there would fail on a null tag.
        btn_bind_card.setTag(false);
        btn_withdraw.setTag(false);
        rl_select_bank.setVisibility(View.GONE);
        rl_no_card.setVisibility(View.VISIBLE);
        getDefaultBankData();
        getBalance();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not checked: SelectBankCardActivity returns RESULT_CANCELED both on back
        // and on selection, so only the BANK_ITEM extra marks a choice.
        if (requestCode == SELECT_BANK && data != null) {
            String bankItemStr = data.getStringExtra("BANK_ITEM");
            if (bankItemStr != null) {
                Gson g = new Gson();
                BankItem bankItem = g.fromJson(bankItemStr, BankItem.class);
                loadData(bankItem);
            }
        }
    }

    @OnClick({R.id.btn_bind_card, R.id.rl_select_bank, R.id.btn_left, R.id.btn_withdraw})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_bind_card:
                // True only after the default-card request found no card.
                if ((boolean) btn_bind_card.getTag()) {
                    Intent intent = new Intent(WithdrawActivity.this, AddBankCardActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.rl_select_bank:
                Intent intent = new Intent(WithdrawActivity.this, SelectBankCardActivity.class);
                startActivityForResult(intent, SELECT_BANK);
                break;
            case R.id.btn_left:
                finish();
                break;
            case R.id.btn_withdraw:
                // True only after the default-card request returned a card with a bank name; a
                // card picked later through onActivityResult does not change it.
                if ((boolean) btn_withdraw.getTag()) {
                    withDraw();
                } else {
                    showToastShort("请先绑定一张银行卡");
                }
                break;
        }
    }

    /**
     * Checks run in order: a card is set, the text is neither empty nor a lone point, the amount
     * is not zero, and it does not exceed mBalance. The first failure shows a toast and stops.
     * Example: with balance 50.0, input "50.01" is rejected and "50" is posted as amount 50.0.
     */
    protected void withDraw() {
        if (item == null) {
            showToastShort("请选择一张银行卡");
        } else {
            String money = et_withdraw_money.getText().toString();
            // The filter still lets "." or "1." through; the lone point is caught here, while "1."
            // parses to 1.0 below.
            if (money.equals("") || money.equals(".")) {
                showToastShort("请输入提现金额");
            } else {
                JSONObject json = new JSONObject();
                String bank_card_id = item.getId() + "";
                double amount = Double.parseDouble(money);
                if (Double.compare(amount, 0) == 0) {
                    showToastShort("提现金额不能为0");
                } else {
                    if (mBalance < amount) {
                        showToastShort("提现金额不能超出余额");
                    } else {
                        // A JSONException is only printed; the request below is still sent with
                        // whatever was put.
                        try {
                            json.put("bank_card_id", bank_card_id);
                            json.put("amount", amount);
                            Log.i("json", json.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Cancels a withdrawal request still pending before sending a new one.
                        if (withdrawRequest != null) {
                            withdrawRequest.cancel();
                        }
                        String url = "https://api.example/api/v1/admin/withdraw_records";
                        withdrawRequest = new ObjectRequest(Request.Method.POST, url, json, new ObjectRequest.Callback<String>(this, String.class) {
                            @Override
                            public void success(String obj) {
                                showToastShort(R.string.with_draw_success);
                                finish();
                            }

                            @Override
                            public void onFinish() {
                                mDialog.dismiss();
                            }
                        });
                        UBossApplication.addRequest(withdrawRequest);
                        // The dialog is shown after queuing and dismissed by the callback's
                        // onFinish.
                        mDialog.show();
                    }
                }
            }
        }
    }

    //获取默认
    protected void getDefaultBankData() {
        if (defaultBankRequest != null) {
            defaultBankRequest.cancel();
        }
        String url = "https://api.example/api/v1/admin/bank_cards/get_default_bankcard";
        defaultBankRequest = new ObjectRequest(Request.Method.GET, url, new ObjectRequest.Callback<BankItem>(this, BankItem.class) {
            @Override
            public void success(BankItem data) {
                // A null body or a card without a bank name counts as no default card: the bind
                // prompt stays visible and becomes clickable.
                if (data != null && data.getBankname() != null){
                    rl_select_bank.setVisibility(View.VISIBLE);
                    rl_no_card.setVisibility(View.GONE);
                    btn_withdraw.setTag(true);
                    loadData(data);
                } else {
                    btn_bind_card.setText("点击绑定一张银行卡");
                    btn_bind_card.setTag(true);
                }
            }

            @Override
            public void onFinish() {
            }
        });
        UBossApplication.addRequest(defaultBankRequest);
    }

    protected void loadData(BankItem data) {
        item = data;
        tv_bank_name.setText(data.getBankname());
        tv_bank_type.setText(data.getBankname());
        tv_bank_card_num.setText(StringUtil.bankCardDeal(data.getNumber()));
        // Looked up by bank name; index 0 is used as the icon and index 1 as the background, so
        // the array must hold at least two resource ids.
        Integer[] values = BankIconmap.getInstance().getValue(data.getBankname());
        img_bank_icon.setImageResource(values[0]);
        img_bank_bg.setImageResource(values[1]);
    }

    //获取余额
    protected void getBalance() {
        if (balanceRequest != null) {
            balanceRequest.cancel();
        }
        String url = "https://api.example/api/v1/admin/balance";
        balanceRequest = new ObjectRequest(Request.Method.GET, url, new ObjectRequest.Callback<Balance>(this, Balance.class) {
            @Override
            public void success(Balance data) {
                // withDraw reads mBalance; the label shows the double's default form, e.g. 100
                // becomes "100.0".
                mBalance = data.getBalance();
                tv_balance_value.setText("" + mBalance);
            }

            @Override
            public void onFinish() {
            }
        });
        UBossApplication.addRequest(balanceRequest);
    }

    // Limits input length and the number of decimal digits
    InputFilter lengthFilter = new InputFilter() {
        // Returning null keeps the typed text, returning "" drops it. All checks look at dest less
        // the range this edit replaces, the text that stays.
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // An empty source is a deletion; it passes before the length check, so text can always
            // be shortened even at the limit.
            if ("".equals(source.toString())) {
                return null;
            }
            // Example: dest "12.34" with dstart 3 and dend 4 (replacing "3") gives dValue "12.4".
            String dValue = dest.subSequence(0, dstart) + "" + dest.subSequence(dend, dest.length());
            // Once 12 characters stay every further insertion is dropped.
            if (dValue.length() >= MAX_LENGTH)
                return "";
            // Example: dest "1.2" gives diff 1+1-2 = 0, so "3" is accepted; dest "1.23" gives diff
            // 1 and one character typed after the point is cut to nothing, while one typed before
            // it passes. dest "1." splits into one part, so the first decimal always passes.
            String[] splitArray = dValue.split("\\.");
            // Only edits after the point are limited, so digits can still be added to the whole
            // part when the fraction is full.
            if (splitArray.length > 1 && dstart > dValue.indexOf('.')) {
                String dotValue = splitArray[1];
                int diff = dotValue.length() + 1 - DECIMAL_DIGITS;
                if (diff > 0) {
                    // Keeps the inserted text minus its last diff characters.
                    return source.subSequence(start, end - diff);
                }
            }
            return null;
        }
    };
}
