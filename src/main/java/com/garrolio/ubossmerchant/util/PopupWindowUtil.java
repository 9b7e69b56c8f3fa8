/*
 * Wraps a caller-supplied PopupWindow and Activity to show a full-screen popup. initPopupPreview
 * must run first to inflate the layout and configure the window; popPreview then animates the
 * given view and shows the window at the top of parentView's window.
 */
package com.garrolio.ubossmerchant.util;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;

import com.garrolio.ubossmerchant.R;

public class PopupWindowUtil {
    private final static String TAG="PopupWindowUtil";
    private  PopupWindow popupWindow;
    private Activity  activity;

    public PopupWindowUtil(PopupWindow popupWindow,Activity activity){
        this.popupWindow = popupWindow;
        this.activity=activity;
    }
    public void popPreview(View parentView,View rl_popup){
        Log.i(TAG,"popPreview()");
        rl_popup.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.activity_translate_in));
        // The animation starts on rl_popup, which is expected to lie inside the content returned
        // by initPopupPreview.
        popupWindow.showAtLocation(parentView,Gravity.TOP,0,0);
    }

    public View initPopupPreview(int itemID){
        // Inflating with a null root drops the layout's root params, so the MATCH_PARENT size set
        // below decides the window size.
        View popview=activity.getLayoutInflater().inflate(itemID,null);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setContentView(popview);
        return popview;
    }
}
