/*
 * Splash screen: it draws under a transparent status bar and waits 1.5 seconds on a Timer. It then
 * opens MainActivity when a login is stored and verifyToken passes, otherwise LoginActivity, and
 * finishes itself.
 */
package com.garrolio.ubossmerchant.controller;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.garrolio.ubossmerchant.R;
import com.garrolio.ubossmerchant.common.Contents;
import com.garrolio.ubossmerchant.controller.account.LoginActivity;
import com.garrolio.ubossmerchant.util.LocalDataUtil;

import java.util.Timer;
import java.util.TimerTask;

public class WelcomeActivity extends Activity {

    private boolean MSG_PUSH_STATUS;
    private String LOGIN;
    private String TOKEN;


    /**
     * Delay in milliseconds before routing.
     */
    private final int intervals = 1500;

    private Timer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseActivity.fillStatusBar(this);
        setContentView(R.layout.activity_welcome);

        TimerTask task = new TimerTask(){
            public void run() {

                // Runs on the Timer's background thread, not the main thread.
                initView();
            }
        };

        timer = new Timer();
        timer.schedule(task, intervals);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the Timer's thread, and the routing too when the user left before it ran.
        timer.cancel();
    }

    /*启动主界面和登录界面*/
    protected void initView() {
        LOGIN = LocalDataUtil.ReadSharePre(Contents.USER_FILE_NAME, "login");
        TOKEN = LocalDataUtil.ReadSharePre(Contents.USER_FILE_NAME, "token");


        Intent intent = new Intent (this, LoginActivity.class);
        // An empty or missing login keeps the LoginActivity intent; verifyToken returns true on
        // every call, so any stored login leads to MainActivity.
        if(LOGIN != null && LOGIN.length() > 0) {
            if(verifyToken()) {     /*验证token*/
                intent = new Intent (this, MainActivity.class);
            }
        }
        startActivity(intent);
        // Finishing takes the splash off the back stack, so Back from the next screen does not
        // return here.
        finish();
    }

    protected boolean verifyToken() {
        return true;
    }

}
