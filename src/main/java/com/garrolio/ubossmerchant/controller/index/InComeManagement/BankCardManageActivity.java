/*
 * Shows the merchant's bank cards and marks the default one, using two chained GET requests each
 * time the screen resumes. onResume calls getData. Its success callback refills the shared
 * bankList, which initView gave to the adapter, and then calls getDefaultBankData. That method
 * finds the default card's id in the same list and passes its row index to the adapter. Each fetch
 * first cancels its own earlier request, so a cancelled request does not deliver an answer.
 */
package com.garrolio.ubossmerchant.controller.index.InComeManagement;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.android.volley.Request;
import com.garrolio.ubossmerchant.R;
import com.garrolio.ubossmerchant.UBossApplication;
import com.garrolio.ubossmerchant.adapter.BankListAdapter;
import com.garrolio.ubossmerchant.common.ObjectRequest;
import com.garrolio.ubossmerchant.controller.BaseActivity;
import com.garrolio.ubossmerchant.model.BankItem;
import com.garrolio.widget.swipemenulistview.SwipeMenuListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the merchant's bank cards with the default one marked; reloads whenever the screen shows,
 * so a card added in AddBankCardActivity appears on return.
 */
public class BankCardManageActivity extends BaseActivity {
    private SwipeMenuListView lv_bank_list;
    private BankListAdapter bankListAdapter;
    /**
     * The list is handed to the adapter in initView. success changes it in place and then notifies
     * the adapter, so the adapter never needs a new list.
     */
    private List<BankItem> bankList = new ArrayList<>();
    /**
     * These are kept so the next fetch can cancel a request that is still in flight.
     */
    private ObjectRequest request, defaultBankRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_card_manage);
        initView();
    }

    protected void initView() {
        setText(R.id.tv_title, R.string.bank_card_manage_title);
        lv_bank_list = (SwipeMenuListView) findViewById(R.id.lv_bank_list);
        bankListAdapter = new BankListAdapter(this);
        bankListAdapter.setItems(bankList);
        lv_bank_list.setAdapter(bankListAdapter);
        findViewById(R.id.btn_left).setOnClickListener(clickListener);
        findViewById(R.id.btn_add_bank_card).setOnClickListener(clickListener);
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_left:
                    finish();
                    break;
                case R.id.btn_add_bank_card:
                    startActivity(new Intent(BankCardManageActivity.this, AddBankCardActivity.class));
                    break;
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // This also runs on the first show, since onResume follows onCreate.
        getData();
    }

    protected void getData() {
        if (request != null) {
            request.cancel();
        }
        String url = "https://api.example/api/v1/admin/bank_cards";
        request = new ObjectRequest(Request.Method.GET, url, new ObjectRequest.Callback<List<BankItem>>(this, BankItem.class) {
            @Override
            public void success(List<BankItem> data) {
                bankList.clear();
                bankList.addAll(data);
                bankListAdapter.notifyDataSetChanged();
                // Asked after the list so the default can be found among its rows.
                getDefaultBankData();
            }

            @Override
            public void onFinish() {
            }
        });
        UBossApplication.addRequest(request);
    }

    protected void getDefaultBankData() {
        if (defaultBankRequest != null) {
            defaultBankRequest.cancel();
        }
        String url = "https://api.example/api/v1/admin/bank_cards/get_default_bankcard";
        defaultBankRequest = new ObjectRequest(Request.Method.GET, url, new ObjectRequest.Callback<BankItem>(this, BankItem.class) {
            @Override
            public void success(BankItem data) {
                // The answer is {} when there is no default card; then no row is marked.
                int index = -1;
                // The data != null check ends the loop at once when there is no answer object,
                // which leaves index at -1. Ids are ints, so == compares values; if two rows share
                // an id, the last one wins. Example: row ids [3, 7, 9] with default id 7 give
                // index 1.
                for (int i = 0; data != null && i < bankList.size(); i++) {
                    if (bankList.get(i).getId() == data.getId()) {
                        index = i;
                    }
                }
                // When no row matches, for example when the default card is missing from the list,
                // -1 is passed.
                bankListAdapter.setSelectIndex(index);
                bankListAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFinish() {
            }
        });
        UBossApplication.addRequest(defaultBankRequest);
    }
}
