/*
 * Shows income as a horizontally scrolling strip in one of two modes, per day or per month,
 * switched by the radio group. Each mode has its own adapter, scroll listener, cache map and
 * selected position (SELECT_DAY or SELECT_MONTH), while SHOW_DAY_NUM and SHOW_DAY_NUM_STR are
 * shared by whichever mode is active. Switching mode, tapping tv_rap or letting a scroll come to
 * rest picks a position, writes its label to tv_top_date and requests that period's income. Each
 * response is merged into the mode's cache and the adapter is refreshed. Tapping an item opens
 * YDIncomeActivity with a day number.
 */
package com.garrolio.ubossmerchant.controller.index.InComeManagement;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.garrolio.ubossmerchant.R;
import com.garrolio.ubossmerchant.UBossApplication;
import com.garrolio.ubossmerchant.adapter.BaseItemAdapter;
import com.garrolio.ubossmerchant.adapter.DateSlideAdapter;
import com.garrolio.ubossmerchant.adapter.MonthSlideAdapter;
import com.garrolio.ubossmerchant.common.BaseViewHolder;
import com.garrolio.ubossmerchant.common.Contents;
import com.garrolio.ubossmerchant.common.ObjectRequest;
import com.garrolio.ubossmerchant.controller.BaseActivity;
import com.garrolio.ubossmerchant.model.Income;
import com.garrolio.ubossmerchant.model.IncomeForMonth;
import com.garrolio.ubossmerchant.util.DateUtil;
import com.garrolio.ubossmerchant.util.DisplayUtil;

import it.sephiroth.android.library.widget.AbsHListView;
import it.sephiroth.android.library.widget.HListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IncomeActivity extends BaseActivity {
    @Bind(R.id.tv_top_date)
    TextView tv_top_date;

    @Bind(R.id.h_list_view)
    HListView hListView;

    @Bind(R.id.rb_day)
    RadioButton rb_day;

    @Bind(R.id.rb_month)
    RadioButton rb_month;

    @Bind(R.id.radio_group)
    RadioGroup radioGroup;

    /**
     * Compared with the scroll state so the listeners act only once the strip has come to rest.
     */
    private final int END_SCROLL_STATUS = AbsHListView.OnScrollListener.SCROLL_STATE_IDLE;
    /**
     * These are the values of SELECT_TYPE, which rapidPos reads to decide which selection to
     * reset.
     */
    private final int DAY =0;
    private final int MONTH =1;
    private int SELECT_TYPE;

    /**
     * Each mode keeps its own last chosen position, so switching back restores that mode's place.
     */
    protected int SELECT_DAY;
    protected int SELECT_MONTH;
    /**
     * Set only by dayModeSelect and monthModeSelect. The scroll listeners compare against it but
     * never update it, so after a scroll it still holds the last jump target.
     */
    private int SHOW_DAY_NUM;

    /**
     * Label last written to tv_top_date, rebuilt on every selection.
     */
    private String SHOW_DAY_NUM_STR;


    /**
     * Holds the last queued request, and each fetch overwrites it.
     */
    protected ObjectRequest request;

    /**
     * Income text keyed by DateUtil.dateForDayNum (mCach) and DateUtil.dateForMonthNum
     * (mMonthCach). Neither map is ever cleared, so a revisited period keeps its earlier value
     * until a response overwrites it.
     */
    private Map<Integer,String> mCach;
    private Map<Integer,String> mMonthCach;


    private DateSlideAdapter mDayModeAdapter;
    private MonthSlideAdapter mMonthModeAdapter;


    private AbsHListView.OnScrollListener mDayModeListener;
    private AbsHListView.OnScrollListener mMonthModeListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, false);
        setContentView(R.layout.activity_income);
        // Views must be bound before initView, which uses radioGroup, hListView and tv_top_date.
        ButterKnife.bind(this);
        initView();
    }



    protected void initView() {
        mCach = new HashMap<>();
        mMonthCach = new HashMap<>();

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @TargetApi(23)
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Checked ids other than the two radio buttons fall through and are ignored.
                switch (checkedId){
                    case R.id.rb_day:
                        toDayMode();
                        break;
                    case R.id.rb_month:
                        toMonthMode();
                        break;
                }
            }
        });

        mDayModeAdapter = new DateSlideAdapter(this,R.layout.layout_date_slide_item);
        // The adapter receives mCach before any data arrives, and loadDataForDay later fills the
        // map and notifies this adapter.
        mDayModeAdapter.setItems(mCach);
        mDayModeListener = new AbsHListView.OnScrollListener(){

            @Override
            public void onScrollStateChanged(AbsHListView view, int scrollState) {
                if(scrollState == END_SCROLL_STATUS){
                    //搜索滑动停住时,左边和右边item的postion信息
                    int s_width = DisplayUtil.getWidth(view.getContext());
                    // Both start at 0, so a side with no child near its edge reports position 0.
                    int LEFT_DAY_NUM = 0;
                    int RIGHT_DAY_NUM = 0;
                    for(int i= 0;i<view.getChildCount();i++){
                        View child = view.getChildAt(i);
                        //获取child的x位置
                        float x = child.getX();
                        float width = child.getWidth();
                        // A child counts as the left item when its x is within one item width of
                        // 0, and as the right item when within one width of s_width. Children are
                        // visited in index order, so LEFT_DAY_NUM holds a real position only if a
                        // left match came first.
                        if(Math.abs(x - 0) < width){
                            LEFT_DAY_NUM = ((BaseViewHolder)child.getTag()).position;
                        }
                        else if(Math.abs(x - s_width) < width){
                            RIGHT_DAY_NUM = ((BaseViewHolder)child.getTag()).position;
                            // Picks between the two edge items by comparing with SHOW_DAY_NUM. For
                            // example, with left 10, right 16 and SHOW_DAY_NUM 20, 20 > 16 selects
                            // 16. With SHOW_DAY_NUM 12, 12 is not greater than 16, so 10 is
                            // selected.
                            if(SHOW_DAY_NUM > RIGHT_DAY_NUM){
                                SELECT_DAY = RIGHT_DAY_NUM;
                                SHOW_DAY_NUM_STR = DateUtil.dayNumForDate(RIGHT_DAY_NUM, DateUtil.FormatType.YEAR_MONTH);
                            }else{
                                SELECT_DAY = LEFT_DAY_NUM;
                                SHOW_DAY_NUM_STR = DateUtil.dayNumForDate(LEFT_DAY_NUM, DateUtil.FormatType.YEAR_MONTH);
                            }
                            getDataForDay(SHOW_DAY_NUM_STR);
                            tv_top_date.setText(SHOW_DAY_NUM_STR);
                            // Stops at the first child near the right edge. If no child is near
                            // that edge, nothing is selected, fetched or relabelled.
                            return;
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsHListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        };
        // The tapped adapter position is passed straight through as the SELECT_DATE extra.
        mDayModeAdapter.setItemOnclickListener(new BaseItemAdapter.ItemOnClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(IncomeActivity.this,YDIncomeActivity.class);
                intent.putExtra(Contents.SELECT_DATE, position);
                startActivity(intent);
            }
        });

        mMonthModeAdapter = new MonthSlideAdapter(this,R.layout.layout_month_slide_item);
        mMonthModeAdapter.setItems(mMonthCach);
        // Uses the same edge search as the day listener, but writes SELECT_MONTH and builds a
        // FormatType.YEAR label.
        mMonthModeListener = new AbsHListView.OnScrollListener(){

            @Override
            public void onScrollStateChanged(AbsHListView view, int scrollState) {
                if(scrollState == END_SCROLL_STATUS){
                    //搜索滑动停住时,左边和右边item的postion信息
                    int s_width = DisplayUtil.getWidth(view.getContext());
                    int LEFT_DAY_NUM = 0;
                    int RIGHT_DAY_NUM = 0;
                    for(int i= 0;i<view.getChildCount();i++){
                        View child = view.getChildAt(i);
                        //获取child的x位置
                        float x = child.getX();
                        float width = child.getWidth();
                        if(Math.abs(x - 0) < width){
                            LEFT_DAY_NUM = ((BaseViewHolder)child.getTag()).position;
                        }
                        else if(Math.abs(x - s_width) < width){
                            RIGHT_DAY_NUM = ((BaseViewHolder)child.getTag()).position;
                            if(SHOW_DAY_NUM > RIGHT_DAY_NUM){
                                SELECT_MONTH = RIGHT_DAY_NUM;
                                SHOW_DAY_NUM_STR = DateUtil.monthNumForDate(RIGHT_DAY_NUM, DateUtil.FormatType.YEAR);
                            }else{
                                SELECT_MONTH = LEFT_DAY_NUM;
                                SHOW_DAY_NUM_STR = DateUtil.monthNumForDate(LEFT_DAY_NUM, DateUtil.FormatType.YEAR);
                            }
                            // The label uses FormatType.YEAR, but the request needs the
                            // FormatType.YEAR_MONTH form of the same position, so the month is
                            // formatted a second time.
                            String date = DateUtil.monthNumForDate(SELECT_MONTH, DateUtil.FormatType.YEAR_MONTH);
                            getDataForMonth(date);
                            tv_top_date.setText(SHOW_DAY_NUM_STR);
                            return;
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsHListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        };

        mMonthModeAdapter.setItemOnclickListener(new BaseItemAdapter.ItemOnClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Turns the month position into the day number of its first day, the same
                // dateForDayNum conversion that keys mCach. As a result, YDIncomeActivity gets a
                // day number from either mode.
                String date = DateUtil.monthNumForDate(position, DateUtil.FormatType.YEAR_MONTH);
                date += "-01";
                Intent intent = new Intent(IncomeActivity.this,YDIncomeActivity.class);
                intent.putExtra(Contents.SELECT_DATE, DateUtil.dateForDayNum(date));
                startActivity(intent);
            }
        });

        setText(R.id.tv_title,R.string.income_detail);
        // Day mode starts one before DateUtil.getDayNum(), while rapidPos later jumps to
        // getDayNum() itself.
        SELECT_DAY = DateUtil.getDayNum()-1;
        SELECT_MONTH = DateUtil.getMonthNum();

        // toDayMode already fetches through dayModeSelect, and the next line queues a second day
        // request built from DateUtil.getDate().
        toDayMode();
        getDataForDay(DateUtil.getDate());
    }



    protected void toDayMode(){
        // Must be set here, because rapidPos reads it to choose which list to reset.
        SELECT_TYPE = DAY;
        setText(R.id.tv_rap,R.string.today);
        rb_month.setTextColor(getResources().getColor(R.color.white));
        rb_day.setTextColor(getResources().getColor(R.color.blue_black_bg));
        // The adapter and the scroll listener are swapped together so the edge search writes to
        // the mode whose list is shown.
        hListView.setAdapter(mDayModeAdapter);
        hListView.setOnScrollListener(mDayModeListener);
        // Restores the position saved in SELECT_DAY, then relabels and fetches it.
        dayModeSelect();
    }

    protected void toMonthMode(){
        SELECT_TYPE = MONTH;
        setText(R.id.tv_rap,R.string.this_month);
        rb_day.setTextColor(getResources().getColor(R.color.white));
        rb_month.setTextColor(getResources().getColor(R.color.blue_black_bg));
        hListView.setAdapter(mMonthModeAdapter);
        hListView.setOnScrollListener(mMonthModeListener);
        monthModeSelect();
    }


    @OnClick({R.id.btn_left,R.id.tv_rap})
    public void onClick(View view){
        // tv_rap jumps back to the current period, and btn_left closes the screen.
        switch (view.getId()){
            case R.id.tv_rap:
                rapidPos();
                break;
            case R.id.btn_left:
                finish();
                break;
        }
    }

    protected void rapidPos(){
        // Resets only the active mode's selection to the current period from DateUtil. It then
        // re-runs that mode's select, which refreshes the label, the data and the list position.
        switch (SELECT_TYPE){
            case DAY:
                SELECT_DAY = DateUtil.getDayNum();
                dayModeSelect();
                break;
            case MONTH:
                SELECT_MONTH = DateUtil.getMonthNum();
                monthModeSelect();
                break;
        }
    }

    protected void dayModeSelect(){
        // SHOW_DAY_NUM is set first so the label, the request and setSelection all use the same
        // position.
        SHOW_DAY_NUM = SELECT_DAY;
        SHOW_DAY_NUM_STR =  DateUtil.dayNumForDate(SHOW_DAY_NUM,DateUtil.FormatType.YEAR_MONTH);
        Log.i("dayModeSelect",SHOW_DAY_NUM_STR);
        tv_top_date.setText(SHOW_DAY_NUM_STR);
        getDataForDay(SHOW_DAY_NUM_STR);
        hListView.setSelection(SHOW_DAY_NUM);
    }

    protected void monthModeSelect(){
        SHOW_DAY_NUM = SELECT_MONTH;
        SHOW_DAY_NUM_STR =  DateUtil.monthNumForDate(SHOW_DAY_NUM, DateUtil.FormatType.YEAR);
        tv_top_date.setText(SHOW_DAY_NUM_STR);
        // The request takes the FormatType.YEAR_MONTH string, while the label above uses
        // FormatType.YEAR.
        String date = DateUtil.monthNumForDate(SHOW_DAY_NUM, DateUtil.FormatType.YEAR_MONTH);
        getDataForMonth(date);
        hListView.setSelection(SHOW_DAY_NUM);
    }

    /**
     * 按月份统计收入
     */
    protected void getDataForMonth(String date){
        // Both fetchers append -01 to the string they are given before building the URL.
        date += "-01";
        request = new ObjectRequest(Request.Method.GET, "https://merchant.example/api/v1/admin/income_by_month/"+date,
                new ObjectRequest.Callback<List<IncomeForMonth>>(this,IncomeForMonth.class) {
                    @Override
                    public void success(List<IncomeForMonth> data) {
                        // Only success touches the cache, and onFinish does nothing here.
                        loadDataForMonth(data);
                    }

                    @Override
                    public void onFinish() {

                    }
                });
        // Each response only merges into mMonthCach, so a request that finishes late still adds
        // its entries rather than replacing newer ones.
        UBossApplication.addRequest(request);
    }

    protected void getDataForDay(String date){
        date += "-01";
        request = new ObjectRequest(Request.Method.GET, "https://merchant.example/api/v1/admin/income_by_day/"+date,
                new ObjectRequest.Callback<List<Income>>(this,Income.class) {
                    @Override
                    public void success(List<Income> data) {
                        loadDataForDay(data);
                    }

                    @Override
                    public void onFinish() {

                    }
                });
        // Goes on the application-wide queue, like the month request.
        UBossApplication.addRequest(request);
    }

    protected void loadDataForDay(List<Income> data){
        for(Income income : data){
            // A repeated key replaces the earlier amount, and keys from other periods are kept.
            mCach.put(DateUtil.dateForDayNum(income.getDate()), income.getIncome());
        }
        // Redraws the strip so visible items show the new amounts.
        mDayModeAdapter.notifyDataSetChanged();
    }

    protected void loadDataForMonth(List<IncomeForMonth> data){
        for(IncomeForMonth incomeMonth : data){
            Log.i("loadDataForMonth", "" + DateUtil.dateForMonthNum(incomeMonth.getYear(), incomeMonth.getMonth()));
            // Keys come from year and month through DateUtil.dateForMonthNum, and duplicates
            // overwrite.
            mMonthCach.put(DateUtil.dateForMonthNum(incomeMonth.getYear(), incomeMonth.getMonth()), incomeMonth.getIncome());
        }
        mMonthModeAdapter.notifyDataSetChanged();
    }


}
