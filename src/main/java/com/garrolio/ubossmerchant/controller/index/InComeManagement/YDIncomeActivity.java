/*
 * Shows a merchant's income for one day picked on a horizontal date strip, with two tabs below
 * that list the day's verification or receipt records. The first day comes from an intent extra or
 * today, and later days come from scrolling the strip until an item stops under the flag image.
 * Every pick goes through onScrollFinish, which sets the date and month labels, fetches the
 * month's per-day incomes into mCach for the strip and the amount text, and fetches the detail
 * list for the current tab. SELECT_TYPE holds that tab: getDetailData reads it to choose the
 * endpoint, and the load methods read it to decide whether to attach their adapter.
 */
package com.garrolio.ubossmerchant.controller.index.InComeManagement;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.garrolio.ubossmerchant.R;
import com.garrolio.ubossmerchant.UBossApplication;
import com.garrolio.ubossmerchant.adapter.DateSlideAdapter;
import com.garrolio.ubossmerchant.adapter.ReceiptAdapter;
import com.garrolio.ubossmerchant.adapter.SecInsAdapter;
import com.garrolio.ubossmerchant.common.BaseViewHolder;
import com.garrolio.ubossmerchant.common.Contents;
import com.garrolio.ubossmerchant.common.ObjectRequest;
import com.garrolio.ubossmerchant.controller.BaseActivity;
import com.garrolio.ubossmerchant.model.Income;
import com.garrolio.ubossmerchant.model.ReceiptItem;
import com.garrolio.ubossmerchant.model.VerifyItem;
import com.garrolio.ubossmerchant.util.DateUtil;

import it.sephiroth.android.library.widget.AbsHListView;
import it.sephiroth.android.library.widget.HListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YDIncomeActivity extends BaseActivity {
    @Bind(R.id.h_list_view)
    HListView hListView;
    @Bind(R.id.img_flag)
    ImageView imgFlag;
    @Bind(R.id.lv_consume)
    ListView lv_consume;
    @Bind(R.id.tv_date)
    TextView tv_date;
    @Bind(R.id.tv_money)
    TextView tv_money;
    @Bind(R.id.rb_sec_ins)
    RadioButton rbSecIns;
    @Bind(R.id.rb_rec)
    RadioButton rbRec;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.btn_right)
    Button btnRight;

    /**
     * X of the flag image's center, set in the imgFlag.post runnable once layout has happened, and
     * 0 before that. The scroll listener matches strip items against it.
     */
    private float IMG_FLAG_CENTER_X;
    /**
     * The strip listener reacts only when scrolling comes to rest.
     */
    private final int END_SCROLL_STATUS = AbsHListView.OnScrollListener.SCROLL_STATE_IDLE;

    private final String SEC_INS = "SEC_INS";
    private final String RECEIVABLE = "RECEIVABLE";

    /**
     * Maps a day number, from DateUtil.dateForDayNum, to that day's income text. It is shared with
     * the date strip adapter, and loadData only adds or overwrites entries, so months already
     * fetched stay in it.
     */
    private Map<Integer, String> mCach;
    private DateSlideAdapter mDateSlideAdapter;

    private String SELECT_TYPE;
    private List<VerifyItem> mVerifyItems;
    private SecInsAdapter mSecInsAdapter;

    private List<ReceiptItem> mReceiptItems;
    private ReceiptAdapter mReceivableAdapter;

    private ObjectRequest consumeRequest;
    /**
     * Kept so getDetailData can cancel the previous detail request before sending a new one.
     */
    private ObjectRequest detailRequest;

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, false);
        setContentView(R.layout.activity_ydincome);
        ButterKnife.bind(this);

        initView();
    }

    protected void initView(){
        setVisible(R.id.btn_right);

        // Must be set before onScrollFinish below, which reaches getDetailData's switch; switching
        // on a null String throws NullPointerException.
        SELECT_TYPE = SEC_INS;

        mVerifyItems = new ArrayList<>();
        mReceiptItems = new ArrayList<>();

        mSecInsAdapter = new SecInsAdapter(getApplication());
        mSecInsAdapter.setItems(mVerifyItems);

        mReceivableAdapter = new ReceiptAdapter(getApplication());
        mReceivableAdapter.setItems(mReceiptItems);

        mCach = new HashMap<>();

        btnRight.setText(getString(R.string.income_detail));
        // Clears the button's drawables so only the text shows.
        btnRight.setCompoundDrawables(null, null, null, null);

        // Day number from the intent extra, or DateUtil.getDayNum() when the extra is absent. It
        // is final so the post runnable below can read it.
        final int DAY_NUM = getIntent().getIntExtra(Contents.SELECT_DATE, DateUtil.getDayNum());
        // Sets both labels and sends the month and detail requests before the strip adapter
        // exists. The replies arrive later on the main thread, after mDateSlideAdapter is
        // assigned.
        onScrollFinish(DAY_NUM);

        mDateSlideAdapter = new DateSlideAdapter(this, R.layout.layout_date_slide_item);
        mDateSlideAdapter.setItems(mCach);
        hListView.setAdapter(mDateSlideAdapter);
        hListView.setOnScrollListener(new AbsHListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsHListView view, int scrollState) {
                // Takes the first child whose left edge lies within one child width of the flag
                // center. For example, with width 100 and center 540, children at x 460 and 560
                // both qualify (80 and 20 away), and the one at 460 wins because it comes first.
                if (scrollState == END_SCROLL_STATUS) {
                    // select the day whose item lies under the flag marker
                    for (int i = 0; i < view.getChildCount(); i++) {
                        View child = view.getChildAt(i);
                        float x = child.getX();
                        float width = child.getWidth();
                        if (Math.abs(x - IMG_FLAG_CENTER_X) < width) {
                            // Reads the adapter position from the BaseViewHolder stored as the
                            // child's tag, and treats it as the day number.
                            int DAY_NUM = ((BaseViewHolder) child.getTag()).position;
                            onScrollFinish(DAY_NUM);

                            // Returning after the first match means one scroll stop triggers only
                            // one pair of requests.
                            return;
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsHListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        // Runs after layout, when getX and getWidth return measured values.
        imgFlag.post(new Runnable() {
            @Override
            public void run() {
                // getWidth() / 2 is integer division. For example, x 500 and width 81 give a
                // center of 540.
                IMG_FLAG_CENTER_X = imgFlag.getX() + imgFlag.getWidth() / 2;
                for (int i = 0; i < hListView.getChildCount(); i++) {
                    View child = hListView.getChildAt(i);
                    float x = child.getX();
                    float width = child.getWidth();
                    if (Math.abs(x - IMG_FLAG_CENTER_X) < width) {
                        // Scrolls so that item DAY_NUM sits at child index i, the slot under the
                        // flag. For example, with DAY_NUM 20 and a match at i 3, the selection is
                        // 17 and item 20 lands fourth.
                        hListView.setSelection(DAY_NUM - i);
                        break;
                    }
                }
            }
        });
    }

    @OnClick({R.id.btn_left})
    public void onClick() {
        finish();
    }

    @OnClick({R.id.rb_sec_ins, R.id.rb_rec, R.id.btn_right})
    public void onClick(View view) {
        // Uses the date label that onScrollFinish last set, so a tab switch reloads the day
        // currently shown.
        String date = tv_date.getText().toString();
        switch (view.getId()) {
            case R.id.rb_sec_ins:
                // The type is set before getDetailData, which picks the endpoint from it.
                SELECT_TYPE = SEC_INS;
                getDetailData(date);
                break;
            case R.id.rb_rec:
                SELECT_TYPE = RECEIVABLE;
                getDetailData(date);
                break;
            case R.id.btn_right:
                Intent intent = new Intent(this, IncomeActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * The adapter goes onto the list only if its tab is still selected. getDetailData cancels the
     * earlier request, so a late reply for another day or the other tab never arrives.
     */
    protected void loadSecIns(List<VerifyItem> data) {
        if(SELECT_TYPE == SEC_INS) {
            lv_consume.setAdapter(mSecInsAdapter);
        }
        // The list is refilled even when the receipts tab is selected, so the data is already
        // current when this adapter is attached again.
        mVerifyItems.clear();
        mVerifyItems.addAll(data);

        mSecInsAdapter.notifyDataSetChanged();
    }

    protected void loadReceivable(List<ReceiptItem> data) {
        if(SELECT_TYPE == RECEIVABLE) {
            lv_consume.setAdapter(mReceivableAdapter);
        }
        // The list is refilled in place even when this tab is not selected, just as in loadSecIns.
        mReceiptItems.clear();
        mReceiptItems.addAll(data);

        mReceivableAdapter.notifyDataSetChanged();
    }

    /**
     * Expects the first day of a month, as built by onScrollFinish, and appends it to the URL
     * path. The reply goes to loadData.
     */
    protected void getData(String date) {
        consumeRequest = new ObjectRequest(Request.Method.GET, "https://merchant.example/api/v1/admin/income_by_day/" + date,
                new ObjectRequest.Callback<List<Income>>(YDIncomeActivity.this, Income.class) {
                    @Override
                    public void success(List<Income> result) {
                        loadData(result);
                    }

                    @Override
                    public void onFinish() {
                    }
                });
        UBossApplication.addRequest(consumeRequest);
    }

    protected void getDetailData(String date){
        // Cancelling here keeps a slow reply for an earlier day or tab from reaching loadSecIns or
        // loadReceivable.
        if (detailRequest != null) {
            detailRequest.cancel();
        }
        switch (SELECT_TYPE) {
            case SEC_INS:
                detailRequest = new ObjectRequest(Request.Method.GET, "https://merchant.example/api/v1/admin/verify_history/" + date,
                        new ObjectRequest.Callback<List<VerifyItem>>(YDIncomeActivity.this, VerifyItem.class) {
                            @Override
                            public void success(List<VerifyItem> result) {
                                loadSecIns(result);
                            }

                            @Override
                            public void onFinish() {
                            }
                        }
                );
                break;
            case RECEIVABLE:
                detailRequest = new ObjectRequest(Request.Method.GET, "https://merchant.example/api/v1/admin/receipt_history/" + date,
                        new ObjectRequest.Callback<List<ReceiptItem>>(YDIncomeActivity.this, ReceiptItem.class) {
                            @Override
                            public void success(List<ReceiptItem> result) {
                                loadReceivable(result);
                            }

                            @Override
                            public void onFinish() {
                            }
                        }
                );
                break;
        }

        // Sends whichever request the switch built for the current SELECT_TYPE.
        UBossApplication.addRequest(detailRequest);
    }

    protected void loadData(List<Income> data) {
        // Stays empty when no entry matches the shown date, which clears the amount text. A late
        // reply for a month no longer shown fills the strip but leaves the amount text alone.
        String money = "";
        for(Income income : data) {
            // Compares each entry's date text with the date label; if several match, the last one
            // sets money.
            if(income.getDate().equals(tv_date.getText().toString())) {
                money = "¥" + income.getIncome();
            }
            // Every entry goes into the strip's map, whether or not it matches the shown day.
            mCach.put(DateUtil.dateForDayNum(income.getDate()), income.getIncome());
        }

        // isEmpty is checked first so get(0) is never called on an empty list. The month check
        // compares the first entry's date with the year-month title.
        if (data.isEmpty() || data.get(0).getDate().startsWith(tvTitle.getText().toString())) {
            tv_money.setText(money);
        }

        mDateSlideAdapter.notifyDataSetChanged();
    }

    /**
     * The labels are set before either request is sent, because loadData compares reply dates
     * against tv_date and tvTitle when the reply arrives.
     */
    protected void onScrollFinish(int dayNum) {
        tv_date.setText(DateUtil.dayNumForDate(dayNum, DateUtil.FormatType.YEAR_MONTH_DAY));
        tvTitle.setText(DateUtil.dayNumForDate(dayNum, DateUtil.FormatType.YEAR_MONTH));

        // The month's first day is built from the year-month text plus "-01" and used as the
        // income request's path segment.
        String date = DateUtil.dayNumForDate(dayNum, DateUtil.FormatType.YEAR_MONTH) + "-01";
        getData(date);
        getDetailData(tv_date.getText().toString());
    }
}
