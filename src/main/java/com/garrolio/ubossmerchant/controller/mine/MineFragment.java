/*
 * Shows the merchant's avatar and name on the personal tab and routes its taps. onCreateView
 * inflates the layout, binds the views, then fills them from the user JSON kept in local storage.
 * getData can instead fetch the service store over HTTP and show its cover and store name in the
 * same two views. Taps open message settings or general settings, start the feedback thread from
 * the application's agent, or log out. Logging out clears the stored credentials, finishes the
 * activities tracked by ActivityUtil and opens LoginActivity.
 */
package com.garrolio.ubossmerchant.controller.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.garrolio.ubossmerchant.R;
import com.garrolio.ubossmerchant.UBossApplication;
import com.garrolio.ubossmerchant.common.Contents;
import com.garrolio.ubossmerchant.common.ObjectRequest;
import com.garrolio.ubossmerchant.controller.account.LoginActivity;
import com.garrolio.ubossmerchant.model.ServiceStore;
import com.garrolio.ubossmerchant.model.UserInfo;
import com.garrolio.ubossmerchant.util.ActivityUtil;
import com.garrolio.ubossmerchant.util.LocalDataUtil;
import com.garrolio.ubossmerchant.view.CircleImageView;

/**
 * 个人（Tab）
 *
 */
public class MineFragment extends Fragment {
    @Bind(R.id.rl_top)
    RelativeLayout rl_top;
    @Bind(R.id.img_user_logo)
    CircleImageView img_user_logo;
    @Bind(R.id.tv_store_name)
    TextView tv_store_name;


    private View mView;
    private ObjectRequest request;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        mView = inflater.inflate(R.layout.fragment_main_mine, container, false);
        // Binding must come before initView, because loadUserInfo writes into the bound
        // img_user_logo and tv_store_name.
        ButterKnife.bind(this, mView);
        initView();
        return mView;
    }


    protected void initView() {
        loadUserInfo();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The fragment can outlive its view, so the bound view references are released here.
        ButterKnife.unbind(this);
    }

    @OnClick({R.id.img_setting, R.id.rl_feed_back, R.id.rl_msg_setting, R.id.btn_login_out})
    public void onClick(View view) {
        // Every id in @OnClick has a case, and an unknown id simply falls through.
        switch (view.getId()) {

            case R.id.rl_msg_setting:
                startActivity(new Intent(getContext(), MsgSettingActivity.class));
                break;
            case R.id.btn_login_out:
                loginOut();
                break;
            case R.id.img_setting:
                Intent intent = new Intent(getContext(), SettingActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_feed_back:
                // The feedback agent is reached by casting the host activity's Application to
                // UBossApplication, so the fragment must be attached when this runs.
                UBossApplication application = (UBossApplication) getActivity().getApplication();
                application.getAgent().startDefaultThreadActivity();
                break;

        }
    }

    public void getData() {
        // The callback is typed on ServiceStore, so success receives that model. onFinish does
        // nothing.
        request = new ObjectRequest(Request.Method.GET, "https://shop-api.example/api/v1/admin/service_store", new ObjectRequest.Callback<ServiceStore>(getContext(), ServiceStore.class) {
            @Override
            public void success(ServiceStore obj) {
                loadData(obj);
            }

            @Override
            public void onFinish() {
            }
        });
        // Nothing is sent until the request is handed to the application's queue. The field keeps
        // only the last request built.
        UBossApplication.addRequest(request);
    }

    /**
     * Writes into the same two views that loadUserInfo fills, but uses the store's cover image and
     * store name.
     */
    protected void loadData(ServiceStore obj) {
        img_user_logo.setImageUrl(obj.getStore_cover(), UBossApplication.getImageLoader());
        tv_store_name.setText(obj.getStore_name());
    }

    /**
     * Push is closed first, while the login is still stored. Five string keys in the user file are
     * then blanked and isLogined is set to false, before the activities are closed and
     * LoginActivity starts.
     */
    protected void loginOut() {
        ((UBossApplication)getActivity().getApplication()).closePush();
        LocalDataUtil.SaveSharedPre("roles", "", Contents.USER_FILE_NAME);
        LocalDataUtil.SaveSharedPre("current_role", "", Contents.USER_FILE_NAME);
        LocalDataUtil.SaveBoolean("isLogined", false, Contents.USER_FILE_NAME);
        LocalDataUtil.SaveSharedPre("login", "", Contents.USER_FILE_NAME);
        LocalDataUtil.SaveSharedPre("token", "", Contents.USER_FILE_NAME);
        LocalDataUtil.SaveSharedPre("id", "", Contents.USER_FILE_NAME);
        // The activities tracked by ActivityUtil are finished before LoginActivity is started from
        // this fragment's context.
        ActivityUtil.destoryAll();
        startActivity(new Intent(getContext(), LoginActivity.class));

    }

    protected void loadUserInfo() {
        // Reads the cached user JSON saved under the key UserData in the user file.
        String _userInfo = LocalDataUtil.ReadSharePre(Contents.USER_FILE_NAME, "UserData");
        // Gson parses the value only if it contains both '{' and '}'. A value such as plain text
        // without braces leaves both views as they were.
        if (_userInfo.indexOf('{') != -1 && _userInfo.indexOf('}') != -1) {
            Gson gson = new Gson();
            UserInfo userInfo = gson.fromJson(_userInfo, UserInfo.class);

            // Avatar URL and nickname go into the same views that loadData overwrites when getData
            // runs.
            img_user_logo.setImageUrl(userInfo.getAvatar_url(), UBossApplication.getImageLoader());
            tv_store_name.setText(userInfo.getNickname());
        }

    }
}
