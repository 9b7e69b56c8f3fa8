/*
 * Builds each banner page as a network image view that loads the item's imgUrl through the
 * application's shared image loader; BaseBanner supplies the context and item list.
 */
package com.flyco.bannersamples.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.toolbox.NetworkImageView;
import com.flyco.banner.widget.Banner.base.BaseBanner;
import com.flyco.bannersamples.entity.BannerItem;
import com.garrolio.ubossmerchant.UBossApplication;

/**
 * A banner whose pages show each item's imgUrl.
 */
public class SimpleImageBanner extends BaseBanner<BannerItem, SimpleImageBanner> {

    public SimpleImageBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public View onCreateItemView(int position) {
        NetworkImageView iv = new NetworkImageView(mContext);
        // CENTER_CROP fills the whole page and crops the overflow, so images of any aspect ratio
        // cover it without gaps.
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        iv.setImageUrl(mDatas.get(position).imgUrl, UBossApplication.getImageLoader());
        return iv;
    }
}
