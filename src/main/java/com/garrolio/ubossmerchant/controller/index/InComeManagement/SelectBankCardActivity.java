/*
 * Shows the merchant's bank cards in a pull-to-refresh list and hands the tapped card back to
 * WithdrawActivity. initView connects the adapter to bankList and loads once, and each pull calls
 * getData again. getData cancels any pending request before issuing a GET, and loadData copies the
 * result into bankList. A tap puts the card at that position as JSON into the result Intent under
 * "BANK_ITEM" and finishes, while the back button finishes without that extra.
 */
package com.garrolio.ubossmerchant.controller.index.InComeManagement;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.garrolio.ubossmerchant.R;
import com.garrolio.ubossmerchant.UBossApplication;
import com.garrolio.ubossmerchant.adapter.BankListAdapter;
import com.garrolio.ubossmerchant.adapter.BaseItemAdapter;
import com.garrolio.ubossmerchant.common.ObjectRequest;
import com.garrolio.ubossmerchant.controller.BaseActivity;
import com.garrolio.ubossmerchant.model.BankItem;
import com.garrolio.widget.swipemenulistview.SwipeMenuListView;

import java.util.ArrayList;
import java.util.List;

public class SelectBankCardActivity extends BaseActivity {
    private final int SELECT_BANK = 0x00;
    @Bind(R.id.lv_bank_list)
    SwipeMenuListView lv_bank_list;
    @Bind(R.id.swipeLayout)
    SwipeRefreshLayout swipe_layout;

    private ObjectRequest request;
    private BankListAdapter bankListAdapter;
    private List<BankItem> bankList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_bank_card);
        ButterKnife.bind(this);
        initView();
    }

    protected void initView() {
        setText(R.id.tv_title, R.string.select_bank_card);
        // bankList exists before the adapter gets it, and selectBank indexes it by the adapter's
        // position, so its order must match what is shown.
        bankList = new ArrayList<>();
        bankListAdapter = new BankListAdapter(this);
        bankListAdapter.setItems(bankList);
        bankListAdapter.setItemOnclickListener(new BaseItemAdapter.ItemOnClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                selectBank(position);
            }
        });
        lv_bank_list.setAdapter(bankListAdapter);

        swipe_layout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        swipe_layout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        swipe_layout.setColorSchemeResources(R.color.swipe_layout_arrow);

        swipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getData();
            }
        });

        // Initial load; later loads come only from pull-to-refresh.
        getData();
    }

    @OnClick(R.id.btn_left)
    public void onClick() {
        Intent intent = new Intent(SelectBankCardActivity.this, WithdrawActivity.class);
        // No BANK_ITEM extra is set, so WithdrawActivity's onActivityResult leaves its current
        // card unchanged.
        setResult(RESULT_CANCELED, intent);
        finish();
    }

    //选择银行卡
    protected void selectBank(int position) {
        Gson g = new Gson();
        Intent intent = new Intent(SelectBankCardActivity.this, WithdrawActivity.class);
        BankItem bankItem = bankList.get(position);
        intent.putExtra("BANK_ITEM", g.toJson(bankItem));
        // Both exits use RESULT_CANCELED; WithdrawActivity does not look at the code and tells a
        // selection apart only by the BANK_ITEM extra.
        setResult(RESULT_CANCELED, intent);
        finish();
    }

    protected void getData() {
        // Posted to the view's queue rather than set directly, so the spinner is switched on once
        // the layout is attached.
        swipe_layout.post(new Runnable() {
            @Override
            public void run() {
                swipe_layout.setRefreshing(true);
            }
        });
        // Only one list request is kept in flight; a second pull cancels the first so an older
        // response cannot overwrite a newer one.
        if (request != null) {
            request.cancel();
        }
        String url = "https://api.example/api/v1/admin/bank_cards";
        request = new ObjectRequest(Request.Method.GET, url, new ObjectRequest.Callback<List<BankItem>>(this, BankItem.class) {
            @Override
            public void success(List<BankItem> data) {
                loadData(data);
            }

            @Override
            public void onFinish() {
                swipe_layout.setRefreshing(false);
            }
        });
        UBossApplication.addRequest(request);
    }

    protected void loadData(List<BankItem> data) {
        // bankList is cleared and refilled in place, keeping the same list object that initView
        // passed to setItems, and then the adapter is told to redraw.
        swipe_layout.setRefreshing(false);
        bankList.clear();
        bankList.addAll(data);
        bankListAdapter.notifyDataSetChanged();
    }
}
