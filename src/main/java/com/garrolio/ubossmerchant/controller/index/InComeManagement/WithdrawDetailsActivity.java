/*
 * Shows the merchant's withdrawal records in a list with pull-to-refresh. onCreate binds the
 * views, then initView attaches an adapter to a list the activity owns and starts the first load.
 * getData shows the refresh spinner, cancels any pending request and sends a GET. It passes the
 * parsed records to a callback, which either replaces the shared list (loadData) or appends to it
 * (loadMoreData). The spinner is cleared in the request's onFinish.
 */
package com.garrolio.ubossmerchant.controller.index.InComeManagement;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.activeandroid.util.Log;
import com.android.volley.Request;
import com.garrolio.ubossmerchant.R;
import com.garrolio.ubossmerchant.UBossApplication;
import com.garrolio.ubossmerchant.adapter.WithDrawAdapter;
import com.garrolio.ubossmerchant.common.Callback;
import com.garrolio.ubossmerchant.common.ObjectRequest;
import com.garrolio.ubossmerchant.controller.BaseActivity;
import com.garrolio.ubossmerchant.listener.OnScrollListener;
import com.garrolio.ubossmerchant.model.WithDrawDetailItem;

import java.util.ArrayList;
import java.util.List;

public class WithdrawDetailsActivity extends BaseActivity {
    @Bind(R.id.lv_withdraw_details)
    ListView lv_withdraw_details;
    @Bind(R.id.swipeLayout)
    SwipeRefreshLayout swipe_layout;

    /**
     * The adapter holds this same list object. loadData and loadMoreData change it in place, so
     * assigning a new list to the field would leave the adapter showing stale items.
     */
    private List<WithDrawDetailItem> data;
    private WithDrawAdapter mWithDrawAdapter;

    /**
     * Holds the request in flight so getData can cancel it before starting another. A slow older
     * reply then cannot overwrite a newer one.
     */
    private ObjectRequest request;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_details);
        // Must run after setContentView so the ids resolve, and before initView, which uses the
        // bound fields.
        ButterKnife.bind(this);

        initView();
    }

    protected void initView(){
        data = new ArrayList<>();
        mWithDrawAdapter = new WithDrawAdapter(this);
        mWithDrawAdapter.setItems(data);
        lv_withdraw_details.setAdapter(mWithDrawAdapter);

        setText(R.id.tv_title, R.string.withdraw_details);

        swipe_layout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        swipe_layout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        swipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reFresh();
            }
        });

        lv_withdraw_details.setOnScrollListener(new OnScrollListener() {
            @Override
            public void loadMore() {
            }
        });

        // An empty param leaves the request URL as the bare endpoint, the same request a
        // pull-to-refresh sends.
        getData("", new Callback<List<WithDrawDetailItem>>() {
            @Override
            public void onBack(List<WithDrawDetailItem> result) {
                loadData(result);
            }
        });
    }

    @OnClick({R.id.btn_left})
    public void onClick() {
        finish();
    }

    protected void getData(String param, final Callback<List<WithDrawDetailItem>> callback) {
        // Queues setRefreshing on the view's message queue, so it runs after the current call
        // returns rather than during onCreate.
        swipe_layout.post(new Runnable() {
            @Override
            public void run() {
                swipe_layout.setRefreshing(true);
            }
        });

        if (request != null) {
            request.cancel();
        }
        // param is appended to the URL as it stands, with no separator or encoding added.
        request = new ObjectRequest(Request.Method.GET,
                "https://merchant.example/api/v1/admin/withdraw_records" + param,
                new ObjectRequest.Callback<List<WithDrawDetailItem>>(WithdrawDetailsActivity.this, WithDrawDetailItem.class) {
                    @Override
                    public void success(List<WithDrawDetailItem> result) {
                        callback.onBack(result);
                    }

                    @Override
                    public void onFinish() {
                        Log.i("onFinish", "onFinish");
                        swipe_layout.setRefreshing(false);
                    }
                });
        UBossApplication.addRequest(request);
    }

    /**
     * The parameter shadows the field, so this.data is the adapter's list. For example, with 3
     * records shown and 5 returned, the list is cleared and ends with those 5.
     */
    protected void loadData(List<WithDrawDetailItem> data) {
        this.data.clear();
        this.data.addAll(data);
        mWithDrawAdapter.notifyDataSetChanged();
    }

    /**
     * Same request as the first load, with the result replacing what is shown.
     */
    protected void reFresh() {
        getData("", new Callback<List<WithDrawDetailItem>>() {
            @Override
            public void onBack(List<WithDrawDetailItem> result) {
                loadData(result);
            }
        });
    }

    /**
     * Sends the same empty-param request as a refresh, but hands the result to loadMoreData, which
     * appends it.
     */
    protected void loadNextPage() {
        getData("", new Callback<List<WithDrawDetailItem>>() {
            @Override
            public void onBack(List<WithDrawDetailItem> result) {
                loadMoreData(result);
            }
        });
    }

    /**
     * Appends without clearing. For example, 5 records shown plus 5 returned leaves 10 in the
     * list.
     */
    protected void loadMoreData(List<WithDrawDetailItem> data) {
        this.data.addAll(data);
        mWithDrawAdapter.notifyDataSetChanged();
    }

}
