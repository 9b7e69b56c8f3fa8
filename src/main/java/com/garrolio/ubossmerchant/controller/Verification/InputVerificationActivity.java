/*
 * Shows a verification-code screen whose panel rl_verification is revealed when the code field is
 * touched and hidden again by the close image. The two listeners registered in init share only the
 * panel's visibility: a touch opens the panel and calls KeyboardUtil.showKeyboard for et_code, the
 * close click hides it, and a touch does this only while the panel is hidden.
 */
package com.garrolio.ubossmerchant.controller.Verification;

import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.text.InputType;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.garrolio.ubossmerchant.R;
import com.garrolio.ubossmerchant.controller.BaseActivity;
import com.garrolio.ubossmerchant.util.KeyboardUtil;

public class InputVerificationActivity extends BaseActivity implements View.OnClickListener,View.OnTouchListener {

    private final static String TAG = "Verification";
    @Bind(R.id.et_code)
    EditText et_code;
    @Bind(R.id.rl_verification)
    RelativeLayout rl_verification;
    @Bind(R.id.img_close_keyboard)
    ImageView closeKeyboard;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_verification);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        et_code.setOnTouchListener(this);
        closeKeyboard.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_close_keyboard:
                rl_verification.setVisibility(View.INVISIBLE);
                break;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int visibility = rl_verification.getVisibility();
        if(visibility== View.GONE || visibility == View.INVISIBLE){
            rl_verification.setVisibility(View.VISIBLE);
            Log.i(TAG,"onTouch");
            // The input type is saved, set to TYPE_NULL while showKeyboard runs, which keeps the
            // platform's own input method from opening for the field, then restored so the field
            // keeps its declared type.
            int inputback = et_code.getInputType();
            et_code.setInputType(InputType.TYPE_NULL);
            new KeyboardUtil(InputVerificationActivity.this,this,et_code).showKeyboard();
            et_code.setInputType(inputback);
        }
        // Returning false lets the EditText handle the touch as well, so it still takes focus and
        // places the cursor.
        return false;
    }
}
