/*
 * Test screen for a minute/second picker shown through a popup helper and for PaySuccessDialog.
 * onCreate binds the button, builds the popup and both pickers in initTimePiker, and then sets the
 * button's final click listener, which passes the picker layout to popUtil.popPreview.
 */
package com.garrolio.ubossmerchant.controller;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.garrolio.ubossmerchant.R;
import com.garrolio.ubossmerchant.controller.ShopManagement.PickerView;
import com.garrolio.ubossmerchant.util.PopupWindowUtil;
import com.garrolio.ubossmerchant.view.PaySuccessDialog;

import java.util.ArrayList;
import java.util.List;

public class TestActivity extends Activity {
    @Bind(R.id.btn_test)
    Button btn_test;

    private PopupWindow popupWindow;
    private View parentView;
    private PopupWindowUtil popUtil;
    private RelativeLayout rl_timepicker;
    private Context mContext;

    private PickerView minute_pv;
    private PickerView second_pv;

    private View itemView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        ButterKnife.bind(this);
        mContext = this;
        popupWindow = new PopupWindow(this);
        // A second, unattached inflation of the same layout, used only as the first argument to
        // popPreview.
        parentView = getLayoutInflater().inflate(R.layout.activity_test, null);
        initTimePiker();

        // Set after initTimePiker returns, so this listener replaces the one installed there, and
        // taps reach popPreview rather than the dialog.
        btn_test.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popUtil.popPreview(parentView, rl_timepicker);
            }
        });
    }

    private void initTimePiker() {
        // popUtil wraps the PopupWindow created in onCreate; both pickers are found inside the
        // view returned for item_timepicker.
        popUtil = new PopupWindowUtil(popupWindow, this);
        itemView = popUtil.initPopupPreview(R.layout.item_timepicker);
        rl_timepicker = (RelativeLayout) itemView.findViewById(R.id.rl_timepicker);
        minute_pv = (PickerView) itemView.findViewById(R.id.minute_pv);
        second_pv = (PickerView) itemView.findViewById(R.id.second_pv);

        List<String> data = new ArrayList<String>();
        List<String> second = new ArrayList<String>();

        // Minute values run only from "00" to "09", ten entries.
        for (int i = 0; i < 10; i++) {
            data.add("0" + i);
        }
        for (int i = 0; i < 60; i++) {
            // Values below 10 get a leading zero, so all sixty entries, "00" to "59", are two
            // characters long.
            if (i < 10) {
                second.add("0" + i);
            } else {
                second.add("" + i);
            }
        }

        minute_pv.setData(data);
        minute_pv.setOnSelectListener(new PickerView.onSelectListener() {

            @Override
            public void onSelect(String text) {
                // Each pick shows a short toast with the chosen value and its unit.
                Toast.makeText(mContext, "选择了 " + text + " 分", Toast.LENGTH_SHORT).show();
            }
        });

        second_pv.setData(second);
        second_pv.setOnSelectListener(new PickerView.onSelectListener() {

            @Override
            public void onSelect(String text) {
                Toast.makeText(mContext, "选择了 " + text + " 秒", Toast.LENGTH_SHORT).show();
            }
        });

        minute_pv.setSelected(0);


        btn_test.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PaySuccessDialog dialog = new PaySuccessDialog(mContext, "cyan", "10000");
                dialog.show();
            }
        });
    }


}
