/*
 * A themed dialog that builds its content in onCreate from a layout id, an info text and a button
 * caption, all of which must be set before the dialog is first shown because onCreate reads them
 * only once. The button runs the supplied listener, or dismisses if none was given, and the close
 * image always dismisses.
 */
package com.garrolio.ubossmerchant.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.garrolio.ubossmerchant.R;

public class Dialog extends android.app.Dialog {

    private Context mContext;
    private int mLayoutId = R.layout.layout_dialog;
    private View mLayout;
    private View.OnClickListener mOnClickListener;
    private String content = null;
    private String btnTxt = null;

    public Dialog(Context context) {
        super(context, R.style.custom_dialog);
        this.mContext = context;
    }

    public Dialog(Context context, int theme) {
        super(context, theme);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Whatever layout is used must contain btn_iknow and img_close_checkout, because both are
        // looked up and given listeners without null checks.
        mLayout = LayoutInflater.from(mContext).inflate(mLayoutId, null);
        setContentView(mLayout);
        // A null content or button caption leaves the text from the layout unchanged.
        if (null != content) {
            TextView tvContent = (TextView) findViewById(R.id.tv_checkouted_info);
            tvContent.setText(content);
        }

        if (null != btnTxt) {
            Button btn = (Button) findViewById(R.id.btn_iknow);
            btn.setText(btnTxt);
        }
        // The default listener is used only when none was supplied, so a custom listener has to
        // dismiss the dialog itself if that is wanted.
        if (null == mOnClickListener) {
            mOnClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Dialog.this.dismiss();
                }
            };
        }
        findViewById(R.id.btn_iknow).setOnClickListener(mOnClickListener);
        findViewById(R.id.img_close_checkout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dialog.this.dismiss();

            }
        });
    }

    public void setLayoutId(int layoutId) {
        this.mLayoutId = layoutId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setOnClickListener(View.OnClickListener listener) {
        this.mOnClickListener = listener;
    }

    public void setBtnTxt(String btnTxt) {
        this.btnTxt = btnTxt;
    }
}
