/*
 * Lets the user switch push notifications on or off and, beneath that, their sound and vibration,
 * with each choice stored per account. initView reads the current login from the user file and
 * uses it as the name of the preference file that holds the three flags. Each flag defaults to
 * true when it is absent. Every switch change is written straight back to that file. Turning push
 * on shows the sound and vibration row and asks the application to open push; turning it off saves
 * false and hides the row.
 */
package com.garrolio.ubossmerchant.controller.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.kyleduo.switchbutton.SwitchButton;
import com.garrolio.ubossmerchant.R;
import com.garrolio.ubossmerchant.UBossApplication;
import com.garrolio.ubossmerchant.common.Contents;
import com.garrolio.ubossmerchant.controller.BaseActivity;
import com.garrolio.ubossmerchant.util.LocalDataUtil;

public class MsgSettingActivity extends BaseActivity {

    /**
     * Name of the preference file for this account's flags. It is set in initView, and each save
     * method writes to it.
     */
    private String LOGIN;

    @Bind(R.id.tv_title)
    TextView tvTitle;

    @Bind(R.id.sb_msg_push)
    SwitchButton sb_msg_push;

    @Bind(R.id.sb_sound)
    SwitchButton sb_sound;

    @Bind(R.id.sb_vibration)
    SwitchButton sb_vibration;

    @Bind(R.id.rl_msg_push_item)
    RelativeLayout rl_msg_push_item;


    /**
     * Read once in initView. Later switch changes are saved to storage but do not update these
     * fields.
     */
    private boolean MSG_PUSH_STATUS;
    private boolean MSG_PUSH_SOUND_STATUS;
    private boolean MSG_PUSH_VIBRATION_STATUS;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_setting);
        ButterKnife.bind(this);
        initView();
    }

    protected void initView() {
        tvTitle.setText("消息设置");
        // The login must be read before the flags, because it names the file they come from.
        LOGIN = LocalDataUtil.ReadSharePre(Contents.USER_FILE_NAME, "login");
        //初始化数据（默认都是true）
        MSG_PUSH_STATUS = LocalDataUtil.ReadBoolean(LOGIN, "MSG_PUSH_STATUS", true);
        MSG_PUSH_SOUND_STATUS = LocalDataUtil.ReadBoolean(LOGIN, "MSG_PUSH_SOUND_STATUS", true);
        MSG_PUSH_VIBRATION_STATUS = LocalDataUtil.ReadBoolean(LOGIN, "MSG_PUSH_VIBRATION_STATUS", true);

        // The sound and vibration row is hidden while push is off, which matches the hide and show
        // in onSaveMsgPushStatus.
        if (!MSG_PUSH_STATUS) {
            rl_msg_push_item.setVisibility(View.GONE);
        }

        // Initial states are set before the listeners are attached, so restoring them neither
        // saves anything nor calls openPush.
        sb_msg_push.setChecked(MSG_PUSH_STATUS);
        sb_sound.setChecked(MSG_PUSH_SOUND_STATUS);
        sb_vibration.setChecked(MSG_PUSH_VIBRATION_STATUS);

        sb_msg_push.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {


                onSaveMsgPushStatus(isChecked);
            }
        });

        sb_sound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {


                onSaveMsgPushSoundStatus(isChecked);
            }
        });

        sb_vibration.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {


                onSaveMsgPushVibrationStatus(isChecked);
            }
        });
    }

    @OnClick(R.id.btn_left)
    public void onClick() {
        // Back simply finishes the screen. Nothing needs saving, because every change was already
        // stored when its switch moved.
        this.finish();
    }

    protected void onSaveMsgPushStatus(boolean isChecked) {
        LocalDataUtil.SaveBoolean("MSG_PUSH_STATUS", isChecked, LOGIN);
        // The row's visibility follows the new push state, and only the on path calls openPush.
        if (isChecked) {
            rl_msg_push_item.setVisibility(View.VISIBLE);
            ((UBossApplication)getApplication()).openPush();

        } else {
            rl_msg_push_item.setVisibility(View.GONE);
        }
    }

    protected void onSaveMsgPushSoundStatus(boolean isChecked) {
        // Sound and vibration are saved even while the row is hidden, so they keep their values
        // across push toggles.
        LocalDataUtil.SaveBoolean("MSG_PUSH_SOUND_STATUS", isChecked, LOGIN);
    }

    protected void onSaveMsgPushVibrationStatus(boolean isChecked) {
        LocalDataUtil.SaveBoolean("MSG_PUSH_VIBRATION_STATUS", isChecked, LOGIN);
    }
}
