/*
 * Main screen: a three-page ViewPager (index, message, mine) with a bottom tab bar. Tab taps and
 * page swipes both go through setCurrentItem, which keeps MAIN_INDEX, the bar's icons and colors,
 * and the pager position in step. A broadcast receiver and onResume both call checkIsNeedNotice,
 * which shows or hides the message tab's dot from a flag stored per user id. The swipe-back
 * gesture is off here.
 */
package com.garrolio.ubossmerchant.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garrolio.ubossmerchant.R;
import com.garrolio.ubossmerchant.adapter.OnPageSelectListener;
import com.garrolio.ubossmerchant.common.Contents;
import com.garrolio.ubossmerchant.controller.index.IndexFragment;
import com.garrolio.ubossmerchant.controller.message.MessageFragment;
import com.garrolio.ubossmerchant.controller.mine.MineFragment;
import com.garrolio.ubossmerchant.util.LocalDataUtil;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseFragmentActivity {



    @Bind(R.id.viewpager_slide_show)
    ViewPager viewpager_slide_show;


    @Bind(R.id.rl_index)
    RelativeLayout rlIndex;
    @Bind(R.id.rl_msg)
    RelativeLayout rlMsg;
    @Bind(R.id.rl_mine)
    RelativeLayout rlMine;
    /**
     * Prebuilt page instances; positions 0, 1 and 2 match the tab indexes used by the bar arrays.
     */
    private List<Fragment> fragmentList;

    private String userId;

    private BroadcastReceiver mBroadcastReceiver;


    /**
     * Parallel arrays indexed by tab position 0..2: image view, title and dot ids here, and the
     * selected and unselected icons below.
     */
    private int[] mBarImgIds = {R.id.img_index, R.id.img_msg, R.id.img_mine};
    private int[] mBarTvIds = {R.id.tv_index_title, R.id.tv_msg_title, R.id.tv_mine_title};
    private int[] mBarDotIds = {R.id.tv_index_dot, R.id.tv_msg_dot, R.id.tv_mine_dot};

    /**
     * Position of the tab currently shown as selected; it starts at 0 to match the initial bar
     * state set in initView.
     */
    private int MAIN_INDEX = 0;

    private int[] mBarSelectIcon = {R.mipmap.shouye_select, R.mipmap.xiaoxi_select, R.mipmap.wo_select};
    private int[] mBarUnSelectIcon = {R.mipmap.shouye, R.mipmap.xiaoxi, R.mipmap.wo};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // false turns off the swipe-back gesture, so this screen cannot be dragged away.
        super.onCreate(savedInstanceState, false);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        initView();
    }

    /**
     * 初始化
     */
    protected void initView() {
        // The stored login value is used as the user id that keys the notice flag in
        // checkIsNeedNotice.
        userId = LocalDataUtil.ReadSharePre(Contents.USER_FILE_NAME, "login");
        fragmentList = new ArrayList<>();

            /*添加Fragment*/
        fragmentList.add(new IndexFragment());
        fragmentList.add(new MessageFragment());
        fragmentList.add(new MineFragment());

        // A limit equal to the page count keeps all three pages alive once created, so switching
        // tabs does not recreate them.
        viewpager_slide_show.setOffscreenPageLimit(fragmentList.size());
        viewpager_slide_show.setAdapter(
                new FragmentStatePagerAdapter(getSupportFragmentManager()) {
                    @Override
                    public Fragment getItem(int position) {
                        // Returns the same prebuilt instance for a position each time rather than
                        // a new fragment.
                        return fragmentList.get(position);
                    }
                    @Override
                    public int getCount() {
                        return fragmentList.size();
                    }
                }
        );

        // Swipes also reach setCurrentItem, so the bar follows the pager whether the user swipes
        // or taps.
        viewpager_slide_show.setOnPageChangeListener(new OnPageSelectListener() {
            @Override
            public void onPageSelected(int position) {
                setCurrentItem(position);
            }
        });

        setBarItemStatus(0, true);
        setBarItemStatus(1, false);
        setBarItemStatus(2, false);

        setInVisible(R.id.tv_index_dot);
        setInVisible(R.id.tv_msg_dot);
        setInVisible(R.id.tv_mine_dot);
            /*注册广播*/
        mBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Log.i("MainActivity", "onReceive");
                checkIsNeedNotice();
            }
        };

        IntentFilter filter = new IntentFilter();
        filter.addAction("ANN_NOTICE_ACTION");

        registerReceiver(mBroadcastReceiver, filter);

    }

    /**
     * index must be 0..2 because it indexes the parallel arrays; true shows the selected icon and
     * green title, false the plain icon and normal color.
     */
    private void setBarItemStatus(int index, boolean status) {
        ImageView imgView = (ImageView) findViewById(mBarImgIds[index]);
        TextView textView = (TextView) findViewById(mBarTvIds[index]);
        if(status == true) {
            imgView.setImageResource(mBarSelectIcon[index]);
            textView.setTextColor(getResources().getColor(R.color.colorFontGreen));
        } else {
            imgView.setImageResource(mBarUnSelectIcon[index]);
            textView.setTextColor(getResources().getColor(R.color.colorFontNomal));
        }
    }



    private void setCurrentItem(int position) {
        // The guard makes calls for the current tab no-ops and ends the callback loop. Tapping
        // rl_mine while on tab 0 deselects bar 0, selects bar 2, sets MAIN_INDEX to 2 and moves
        // the pager. The pager's onPageSelected(2) then calls back here and stops at this check.
        if(MAIN_INDEX != position) {
            setBarItemStatus(MAIN_INDEX, false);
            setBarItemStatus(position, true);
            MAIN_INDEX = position;
            viewpager_slide_show.setCurrentItem(MAIN_INDEX);
        }
    }

    @OnClick({R.id.rl_index, R.id.rl_msg, R.id.rl_mine})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_index:
                setCurrentItem(0);
                break;
            case R.id.rl_msg:
                setCurrentItem(1);
                break;
            case R.id.rl_mine:
                setCurrentItem(2);
                break;
        }
    }


    /**
     * These overrides only widen access to public; the behavior is the base class's.
     */
    @Override
    public void setVisible( int id) {
        super.setVisible(id);
    }

    @Override
    public void setInVisible( int id) {
        super.setInVisible(id);
    }


    protected void checkIsNeedNotice() {
        // The flag is read under the user id with key IS_NEED_NOTICE and defaults to false, so a
        // missing value hides the dot.
        boolean isNeed = LocalDataUtil.ReadBoolean(userId, "IS_NEED_NOTICE", false);
        if(isNeed) {
            setVisible(R.id.tv_msg_dot);
        } else {
            setInVisible(R.id.tv_msg_dot);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();

        // Re-checked each time the screen resumes, in addition to the broadcast path.
        checkIsNeedNotice();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in initView.
        unregisterReceiver(mBroadcastReceiver);
    }
}
