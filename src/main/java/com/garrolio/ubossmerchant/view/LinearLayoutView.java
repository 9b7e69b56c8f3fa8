package com.garrolio.ubossmerchant.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A LinearLayout that reports the soft keyboard: state 1 when its height shrinks (keyboard shown),
 * 0 when it grows back.
 */
public class LinearLayoutView extends LinearLayout {
    private KeyBordStateListener mListener;

    public interface KeyBordStateListener {
        void stateChange(int state);
    }

    public LinearLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setKeyBordStateListener(KeyBordStateListener listener) {
        mListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // oldh is 0 on the first layout, which is no keyboard change.
        if (mListener != null && oldh != 0 && h != oldh) {
            mListener.stateChange(h < oldh ? 1 : 0);
        }
    }
}
