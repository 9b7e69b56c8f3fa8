/*
 * Shows the settings screen with a title and the installed version name, and handles its taps.
 * Back finishes the screen and the message row opens MsgSettingActivity. Logout closes push,
 * blanks the stored account keys in the user file, finishes the activities tracked by ActivityUtil
 * and opens LoginActivity, the same order MineFragment follows.
 */
package com.garrolio.ubossmerchant.controller.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garrolio.ubossmerchant.R;
import com.garrolio.ubossmerchant.UBossApplication;
import com.garrolio.ubossmerchant.common.Contents;
import com.garrolio.ubossmerchant.controller.BaseActivity;
import com.garrolio.ubossmerchant.controller.account.LoginActivity;
import com.garrolio.ubossmerchant.util.ActivityUtil;
import com.garrolio.ubossmerchant.util.LocalDataUtil;
import com.garrolio.ubossmerchant.util.SystemUtil;

public class SettingActivity extends BaseActivity {

    @Bind(R.id.tv_title)
    TextView tvTitle;

    @Bind(R.id.tv_version)
    TextView tvVersion;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);
        initView();
    }

    protected void initView() {
        tvTitle.setText("设置");
        // The version name comes from SystemUtil for this context rather than from a fixed string.
        tvVersion.setText(SystemUtil.getAppVersionName(this));
    }

    @OnClick({R.id.btn_left, R.id.rl_msg_setting, R.id.rl_password_setting, R.id.btn_login_out})
    public void onClick(View view) {

        // Dispatch is by view id, because all the bound views share this one handler.
        switch (view.getId()) {
            case R.id.btn_left:
                this.finish();
                break;
            case R.id.rl_msg_setting:
                Intent msg = new Intent(SettingActivity.this, MsgSettingActivity.class);
                startActivity(msg);
                break;

            case R.id.btn_login_out:

                loginOut();
                break;
        }
    }

    /**
     * Like MineFragment.loginOut, push is closed while the login is still stored; this also
     * finishes this activity.
     */
    protected void loginOut() {
        UBossApplication application = (UBossApplication)getApplication();
        application.closePush();
        // Account strings are overwritten with empty values rather than removed, and isLogined is
        // set to false, all in the user file.
        LocalDataUtil.SaveSharedPre("roles", "", Contents.USER_FILE_NAME);
        LocalDataUtil.SaveSharedPre("current_role", "", Contents.USER_FILE_NAME);
        LocalDataUtil.SaveBoolean("isLogined", false, Contents.USER_FILE_NAME);
        LocalDataUtil.SaveSharedPre("login", "", Contents.USER_FILE_NAME);
        LocalDataUtil.SaveSharedPre("token", "", Contents.USER_FILE_NAME);
        // The per-account message flags live in a file named after the login and are left as they
        // are here.
        LocalDataUtil.SaveSharedPre("id", "", Contents.USER_FILE_NAME);
        ActivityUtil.destoryAll();
        Intent intent = new Intent(SettingActivity.this, LoginActivity.class);
        startActivity(intent);
        this.finish();
    }

}
