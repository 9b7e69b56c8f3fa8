/*
 * Shows a merchant's daily amounts on a horizontally scrolling day strip and, below it, the detail
 * list for the selected day in one of two tabs. A day is chosen at start-up or when the strip
 * stops scrolling, and either way goes through onScrollFinish. That method sets the date and month
 * labels, requests the month's daily amounts (getData, then loadData into mCach) and requests the
 * day's detail (getDetailData, then loadSecIns or loadReceivable). The radio buttons switch
 * SELECT_TYPE and reload the detail, and tv_date holds the selected day that the detail requests
 * and loadData read back.
 */
package com.garrolio.ubossmerchant.controller.index.ConsumeManagement;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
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
import com.garrolio.ubossmerchant.common.ObjectRequest;
import com.garrolio.ubossmerchant.controller.BaseActivity;
import com.garrolio.ubossmerchant.controller.index.InComeManagement.YDIncomeActivity;
import com.garrolio.ubossmerchant.model.Receipt;
import com.garrolio.ubossmerchant.model.ReceiptItem;
import com.garrolio.ubossmerchant.model.VerifyItem;
import com.garrolio.ubossmerchant.util.DateUtil;

import it.sephiroth.android.library.widget.AbsHListView;
import it.sephiroth.android.library.widget.HListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConsumeManageActivity extends BaseActivity {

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

    private ReceiptAdapter mReceivableAdapter;
    private SecInsAdapter mSecInsAdapter;
    private DateSlideAdapter mDateSlideAdapter;
    /**
     * Maps a day number to that day's amount string. loadData fills it, and the date strip adapter
     * is given it to display.
     */
    private Map<Integer,String> mCach;

    /**
     * Created once in initView and passed to the detail adapters, then cleared and refilled in
     * place by loadSecIns and loadReceivable rather than replaced.
     */
    private List<VerifyItem> mVerifyItems;
    private List<ReceiptItem> mReceiptItems;

    private final int END_SCROLL_STATUS = AbsHListView.OnScrollListener.SCROLL_STATE_IDLE;

    private final String SEC_INS = "SEC_INS";
    private final String RECEIVABLE = "RECEIVABLE";
    /**
     * Selected detail tab. It is only ever assigned SEC_INS or RECEIVABLE, which is why
     * getDetailData's switch and the == checks in the load methods always match one of them.
     */
    private String SELECT_TYPE;
    private ObjectRequest consumeRequest;
    private ObjectRequest detailRequest;

    @TargetApi(23)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, false);
        setContentView(R.layout.activity_consume_management);
        ButterKnife.bind(this);
        initView();
    }

    protected void initView(){

        // mCach, the two lists and the adapters must exist before onScrollFinish below, because
        // the replies it requests write into them.
        mCach = new HashMap<>();
        SELECT_TYPE = SEC_INS;
        mVerifyItems = new ArrayList<>();
        mReceiptItems = new ArrayList<>();
        mSecInsAdapter = new SecInsAdapter(getApplication());
        mSecInsAdapter.setItems(mVerifyItems);
        mReceivableAdapter = new ReceiptAdapter(getApplication());
        mReceivableAdapter.setItems(mReceiptItems);
        mSecInsAdapter.setPmEnable(false);
        mReceivableAdapter.setPmEnable(false);

        int DAY_NUM= DateUtil.getDayNum();
        onScrollFinish(DAY_NUM);

        mDateSlideAdapter = new DateSlideAdapter(this,R.layout.layout_date_slide_item);
        mDateSlideAdapter.setItems(mCach);

        hListView.setAdapter(mDateSlideAdapter);

        hListView.setOnScrollListener(new AbsHListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsHListView view, int scrollState) {
                // once scrolling stops, select the day whose item sits under the flag
                if(scrollState == END_SCROLL_STATUS) {
                    // The first child from left to right whose left edge lies less than one item
                    // width from the flag's center counts as under the flag. Example: with width
                    // 100 and flag center 540, the child at x 460 (distance 80) is picked before
                    // the one at 560 (distance 20), because the loop breaks at the first match.
                    for(int i = 0; i < view.getChildCount(); i++) {
                        View child = view.getChildAt(i);
                        float x = child.getX();
                        float width = child.getWidth();
                        if(Math.abs(x - IMG_FLAG_CENTER_X) < width) {
                            BaseViewHolder holder = (BaseViewHolder)child.getTag();
                            // The view holder's position is used directly as the day number, so
                            // strip positions and day numbers share one numbering.
                            int DAY_NUM = holder.position;
                            onScrollFinish(DAY_NUM);
                            break;
                        }
                    }
                }
            }
            @Override
            public void onScroll(AbsHListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
            }
        });

        // Deferred with post so imgFlag's position and width are read after this method returns,
        // not during onCreate. Until it runs, IMG_FLAG_CENTER_X stays 0, so an earlier idle scroll
        // measures against the left edge.
        imgFlag.post(new Runnable() {
            @Override
            public void run() {
                IMG_FLAG_CENTER_X = imgFlag.getX() + imgFlag.getWidth() / 2;
                for(int i = 0; i < hListView.getChildCount(); i++) {
                    View child = hListView.getChildAt(i);
                    float x = child.getX();
                    float width = child.getWidth();
                    if(Math.abs(x - IMG_FLAG_CENTER_X) < width) {
                        // setSelection places position dayNum - i at the start of the strip, so
                        // today's item lands at child index i, the slot found under the flag. For
                        // example, day 120 found at index 3 selects 117.
                        hListView.setSelection(DateUtil.getDayNum() - i);
                        break;
                    }
                }
            }
        });
    }

    /**
     * Horizontal center of imgFlag in its parent's coordinates. It is set once in the posted
     * runnable and compared with each child's x when scrolling stops.
     */
    private float IMG_FLAG_CENTER_X;



    @OnClick(R.id.btn_left)
    public void onClick() {
        finish();
    }

    @OnClick({R.id.rb_sec_ins, R.id.rb_rec, R.id.btn_right})
    public void onClick(View view) {
        // Read before the switch so a tab change reloads the detail for the day already selected
        // on the strip.
        String date = tv_date.getText().toString();
        switch (view.getId()) {
            case R.id.rb_sec_ins:
                SELECT_TYPE = SEC_INS;
                getDetailData(date);
                break;
            case R.id.rb_rec:
                SELECT_TYPE = RECEIVABLE;
                getDetailData(date);
                break;
            case R.id.btn_right:
                Intent intent = new Intent(this, YDIncomeActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * date is the month string with -01 appended by onScrollFinish, and each successful reply is
     * passed to loadData.
     */
    protected void getData(String date){
        consumeRequest = new ObjectRequest(Request.Method.GET, "https://merchant.example/api/v1/admin/receipt_by_day/"+date, new ObjectRequest.Callback<List<Receipt>>(this,Receipt.class) {
            @Override
            public void success(List<Receipt> data) {
               loadData(data);
            }

            @Override
            public void onFinish() {

            }
        });
        UBossApplication.addRequest(consumeRequest);
    }

    protected void loadData(List<Receipt> data){

        // Stays empty when no receipt matches the shown day. When dates repeat, the last match
        // wins. A late reply for a month no longer shown fills the strip but leaves the amount.
        String money="";
        for(Receipt receipt:data){
            if(receipt.getDate().equals(tv_date.getText().toString())) {
                money = receipt.getAmounts();
            }
            // Every receipt, whether or not it matches the shown day, is cached under its day
            // number so the strip can show amounts for the whole month.
            mCach.put(DateUtil.dateForDayNum(receipt.getDate()), receipt.getAmounts());
        }
        // tvTitle holds the shown year-month, so this prefix test on the first receipt's date
        // decides whether the reply belongs to the month on screen. An empty reply sets the amount
        // to the empty string.
        if (data.isEmpty() || data.get(0).getDate().startsWith(tvTitle.getText().toString())) {
            tv_money.setText(money);
        }

        mDateSlideAdapter.notifyDataSetChanged();
    }
    protected void onScrollFinish(int dayNum){
        // tv_date is set first because getDetailData below, and later tab clicks, read the
        // selected day back from it.
        tv_date.setText(DateUtil.dayNumForDate(dayNum, DateUtil.FormatType.YEAR_MONTH_DAY));
        tvTitle.setText(DateUtil.dayNumForDate(dayNum, DateUtil.FormatType.YEAR_MONTH));
        String date = DateUtil.dayNumForDate(dayNum, DateUtil.FormatType.YEAR_MONTH)+"-01";
        getData(date);
        getDetailData(tv_date.getText().toString());
    }


    protected void getDetailData(String date){
        if (detailRequest != null) {
            detailRequest.cancel();
        }
        // A Java string switch compares with equals. Because SELECT_TYPE always holds one of the
        // two case constants, one branch always builds a fresh request before it is queued below.
        switch (SELECT_TYPE) {
            case RECEIVABLE:
                detailRequest = new ObjectRequest(Request.Method.GET, "https://merchant.example/api/v1/admin/receipt_history/" + date, new ObjectRequest.Callback<List<ReceiptItem>>(this, ReceiptItem.class) {
                    @Override
                    public void success(List<ReceiptItem> data) {
                        loadReceivable(data);
                    }

                    @Override
                    public void onFinish() {

                    }
                });
                break;
            case SEC_INS:
                detailRequest = new ObjectRequest(Request.Method.GET, "https://merchant.example/api/v1/admin/verify_history/" + date, new ObjectRequest.Callback<List<VerifyItem>>(this, VerifyItem.class) {
                    @Override
                    public void success(List<VerifyItem> data) {
                        loadSecIns(data);
                    }

                    @Override
                    public void onFinish() {

                    }
                });
                break;
        }
        UBossApplication.addRequest(detailRequest);
    }

    protected void loadSecIns(List<VerifyItem> data){
        // getDetailData cancels the earlier request, so no reply for another day or tab arrives
        // here; the check keeps the shown adapter to the selected tab.
        if(SELECT_TYPE == SEC_INS) {
            lv_consume.setAdapter(mSecInsAdapter);
        }
        // Rows are replaced whether or not this tab is shown; only the adapter swap above depends
        // on SELECT_TYPE.
        mVerifyItems.clear();
        mVerifyItems.addAll(data);
        mSecInsAdapter.notifyDataSetChanged();
    }
    protected void loadReceivable(List<ReceiptItem> data){
        // Mirrors loadSecIns for the receipt tab. The == comparison works because SELECT_TYPE is
        // only ever assigned these same constant references.
        if(SELECT_TYPE == RECEIVABLE) {
            lv_consume.setAdapter(mReceivableAdapter);
        }
        mReceiptItems.clear();
        mReceiptItems.addAll(data);
        mReceivableAdapter.notifyDataSetChanged();
    }

}
