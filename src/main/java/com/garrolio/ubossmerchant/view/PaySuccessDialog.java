/*
 * Shows a checkout message in the item_checkout layout, and both its button and its close image
 * dismiss it. The text shown is only what the two-argument constructor or setContent stored before
 * onCreate runs; the name-and-money constructor leaves it unset.
 */
package com.garrolio.ubossmerchant.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrolio.ubossmerchant.R;

/**
 * 支付成功之后弹出的对话框
 */
public class PaySuccessDialog extends android.app.Dialog {
    private String name = "";
    private String money = "";
    private Context mContext;
    private String content;

    /**
     * Self-reference set in onCreate for the shared listener; it is filled before any click can
     * reach that listener.
     */
    private PaySuccessDialog dialog;

    public PaySuccessDialog(Context context, String content) {
        super(context, R.style.dialog);
        mContext = context;
        this.content = content;
    }

    public PaySuccessDialog(Context context, String name, String money) {
        super(context, R.style.dialog);
        mContext = context;
        this.name = name;
        this.money = money;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        dialog = this;
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.item_checkout, null);
        setContentView(view);
        Button btn_iknow = (Button) view.findViewById(R.id.btn_iknow);
        ImageView closePopup = (ImageView) view.findViewById(R.id.img_close_checkout);
        TextView tv_checkouted_info = (TextView) view.findViewById(R.id.tv_checkouted_info);
        // The text comes from content, so the view shows only what setContent or the two-argument
        // constructor supplied.
        tv_checkouted_info.setText(content);
        btn_iknow.setOnClickListener(clickListener);
        closePopup.setOnClickListener(clickListener);
    }

    /**
     * Field initialisers run before the constructor body, so each instance gets its own listener;
     * it tells the two sources apart by view id, and both of them dismiss.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_iknow:
                    dialog.dismiss();
                    break;
                case R.id.img_close_checkout:
                    dialog.dismiss();
                    break;
                default:
                    break;
            }

        }
    };
    /**
     * Only takes effect if called before the first show, since onCreate copies the text into the
     * view once.
     */
    public void setContent(String content){
        this.content = content;
    }
}
