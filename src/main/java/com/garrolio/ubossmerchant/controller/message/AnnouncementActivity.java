/*
 * Lists the locally stored announcements, newest first, in a pull-to-refresh list and opens a
 * tapped one in WebActivity. onCreate binds the views before initView runs, because initView uses
 * every bound field. One list object serves three roles: the adapter receives it, the item-click
 * handler reads from it, and the refresh handler clears and refills it from the database before
 * notifying the adapter. Refreshing only re-reads local rows; no network request is made here.
 */
package com.garrolio.ubossmerchant.controller.message;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.activeandroid.query.Select;
import com.google.gson.Gson;
import com.garrolio.ubossmerchant.R;
import com.garrolio.ubossmerchant.adapter.AnnouncementAdapter;
import com.garrolio.ubossmerchant.adapter.BaseItemAdapter;
import com.garrolio.ubossmerchant.common.Contents;
import com.garrolio.ubossmerchant.controller.BaseActivity;
import com.garrolio.ubossmerchant.model.Link;
import com.garrolio.ubossmerchant.model.table.AnnMsg;
import com.garrolio.ubossmerchant.util.LocalDataUtil;

import java.util.List;

public class AnnouncementActivity extends BaseActivity {

    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.btn_right)
    Button btnRight;
    @Bind(R.id.lv_announcement)
    ListView lvAnnouncement;
    @Bind(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;
    private AnnouncementAdapter mAnnouncementAdapter;
    private String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_announcement);

        ButterKnife.bind(this);

        initView();
    }

    protected void initView() {

        tvTitle.setText("公告");

        userId = LocalDataUtil.ReadSharePre(Contents.USER_FILE_NAME, "login");

        // INVISIBLE rather than GONE keeps the button's space, so the title bar's layout does not
        // shift.
        btnRight.setVisibility(View.INVISIBLE);

        // Declared final so that both anonymous listeners below can read this same list.
        final List<AnnMsg> items = getAnns();
        mAnnouncementAdapter = new AnnouncementAdapter();
        mAnnouncementAdapter.setItems(items);
        mAnnouncementAdapter.setItemOnclickListener(new BaseItemAdapter.ItemOnClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Guards against a stale position, for example position 3 when the list now holds
                // only 3 items (indexes 0 to 2).
                if(items!=null && items.size()>position){
                    AnnMsg annMsg = items.get(position);
                    Intent intent = new Intent(AnnouncementActivity.this, WebActivity.class);
                    Link link = new Link(annMsg.getTitle(),annMsg.getUrl());
                    // The Link is passed as JSON under the "link" key, so WebActivity must read
                    // the extra under that same key.
                    intent.putExtra("link",new Gson().toJson(link));
                    startActivity(intent);
                }
            }
        });
        lvAnnouncement.setAdapter(mAnnouncementAdapter);

        swipeLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        swipeLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light);
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clearing and refilling in place keeps the list object that the click handler and
                // adapter share, rather than replacing it.
                items.clear();
                items.addAll(getAnns());
                mAnnouncementAdapter.notifyDataSetChanged();
                // The database query runs synchronously, so the spinner can be stopped right after
                // the adapter is notified.
                swipeLayout.setRefreshing(false);
            }
        });

    }


    @OnClick(R.id.btn_left)
    public void onClick() {
        finish();
    }

    protected List<AnnMsg> getAnns(){
        // The string "date desc" goes into the ORDER BY clause, so "date" must match the stored
        // column name.
        return new Select().from(AnnMsg.class).orderBy("date desc").execute();
    }
}
