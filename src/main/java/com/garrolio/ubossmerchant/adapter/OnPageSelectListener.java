package com.garrolio.ubossmerchant.adapter;

import android.support.v4.view.ViewPager;

/**
 * A page change listener that only needs onPageSelected.
 */
public abstract class OnPageSelectListener implements ViewPager.OnPageChangeListener {

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
