/*
 * Runs the merchant login screen in two modes, password and SMS captcha, switched by tv_login_way
 * and recorded in flag_isLoginByCaptcha, which the click handler, the text watcher and login() all
 * read. A login posts the account and secret; on success jsonListener resets the user preferences
 * file and stores name, token and id, then getUserInfo fetches the account, stores its role as
 * seller or agent and opens MainActivity. Requesting a captcha posts the phone number and starts a
 * one-second Timer whose thread reports the countdown through ui_handler, which is what changes
 * the send button's label and state.
 */
package com.garrolio.ubossmerchant.controller.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.garrolio.ubossmerchant.R;
import com.garrolio.ubossmerchant.UBossApplication;
import com.garrolio.ubossmerchant.common.Contents;
import com.garrolio.ubossmerchant.controller.BaseActivity;
import com.garrolio.ubossmerchant.controller.MainActivity;
import com.garrolio.ubossmerchant.util.DataUtil;
import com.garrolio.ubossmerchant.util.HttpUtil;
import com.garrolio.ubossmerchant.util.LocalDataUtil;
import com.garrolio.ubossmerchant.view.LinearLayoutView;
import com.garrolio.ubossmerchant.volley.VolleyErrorUtil;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {

    @Bind(R.id.tv_login_way)
    TextView tv_login_way;
    @Bind(R.id.btn_login)
    Button btn_login;
    @Bind(R.id.btn_send_capcha)
    Button btn_send_capcha;
    @Bind(R.id.et_password)
    EditText et_password;
    @Bind(R.id.et_count)
    EditText et_count;
    @Bind(R.id.ll_login)
    LinearLayoutView layout;
    @Bind(R.id.ll_logo)
    LinearLayout ll_logo;

    private static final String TAG = "LoginActivity";

    private String login_url = "login/";
    private String captcha_url = "mobile_captchas/";

    private int color_green_deep;
    private int color_gray_white;
    private int error_count = 0;
    private JsonObjectRequest loginrequest;
    private Handler ui_handler;
    private Context mContext;

    /**
     * False means password login. Only tv_login_way clicks toggle it; login() reads it to pick the
     * JSON key for the secret, and the watcher acts only while it is true.
     */
    private boolean flag_isLoginByCaptcha = false;
    private String id = "";
    /**
     * Set by each getCaptcha call and cancelled by the countdown itself or by onDestroy; the send
     * button stays unclickable while a countdown runs.
     */
    private Timer captcha_timer;

    /**
     * Message codes for ui_handler: a countdown tick carrying its label under the bundle key
     * "timer", and the end of the countdown.
     */
    private final static int MSG_UPDATE_SEND_CAPTCHA = 0;
    private final static int MSG_TIME_OUT = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        mContext = this;
        init();
        // A Handler built with no Looper argument uses the calling thread's looper, here the main
        // thread, so messages posted from the timer thread change the button on the UI thread.
        ui_handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what){
                    case MSG_UPDATE_SEND_CAPTCHA:
                        btn_send_capcha.setText(msg.getData().getString("timer"));
                        break;
                    // Undoes what getCaptcha did on click: the button becomes clickable again with
                    // the focused background and its original label.
                    case MSG_TIME_OUT:
                        btn_send_capcha.setClickable(true);
                        btn_send_capcha.setBackground(getResources().getDrawable(R.mipmap.get_captcha_focused));
                        btn_send_capcha.setText("获取动态验证码");
                        break;
                }
            }
        };

    }

    private void init(){
        color_green_deep = getResources().getColor(R.color.green_deep);
        color_gray_white = getResources().getColor(R.color.gray_white);
        btn_login.setOnClickListener(click_listener);
        btn_send_capcha.setOnClickListener(click_listener);
        tv_login_way.setOnClickListener(click_listener);
        et_count.addTextChangedListener(new watcher());
        layout.setKeyBordStateListener(keyBordStateListener);
    }

    private boolean isEditPsw = false;
    LinearLayoutView.KeyBordStateListener keyBordStateListener = new LinearLayoutView.KeyBordStateListener() {
        @Override
        public void stateChange(int state) {


            // Focus on et_password forces state 1, so the logo stays hidden whenever the password
            // field has focus, whatever state was reported; values other than 0 and 1 leave the
            // logo as it is.
            if(et_password.hasFocus()){
                state = 1;
            }

            switch (state) {
                case 1:
                    ll_logo.setVisibility(View.GONE);
                    break;
                case 0:
                    ll_logo.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };
    View.OnClickListener click_listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.btn_send_capcha:
                    // A captcha request goes out only for exactly 11 characters; an empty field
                    // and any other length each get their own toast and send nothing, so 10 digits
                    // produce the prompt for a correct phone number.
                    int len = et_count.getText().toString().length();
                    if (DataUtil.isEmpty(et_count)){
                        Toast.makeText(mContext,"账号不能为空!",Toast.LENGTH_SHORT).show();
                    }else if(len==11){
                        getCaptcha(et_count.getText().toString());
                    }else{
                        showToastShort("请填写正确手机号");
                    }
                    break;
                case R.id.btn_login:
                    // Both branches need both fields non-empty and pass the same two strings to
                    // login(); only the log and toast differ, because login() reads the flag again
                    // to name the secret.
                    if(flag_isLoginByCaptcha){
                        Log.i(TAG,"login by captcha");
                        if(DataUtil.isEmpty(et_password) || DataUtil.isEmpty(et_count)){
                            Toast.makeText(mContext,"账号或验证码均不能为空!",Toast.LENGTH_SHORT).show();
                            return;
                        }
                        String acount = et_count.getText().toString();
                        String captcha = et_password.getText().toString();
                        login(acount, captcha);
                    }else {
                        Log.i(TAG,"login by password");
                        if(DataUtil.isEmpty(et_count) || DataUtil.isEmpty(et_password)){
                            Toast.makeText(mContext,"账号或密码均不能为空!",Toast.LENGTH_SHORT).show();
                            return;
                        }
                        String acount = et_count.getText().toString();
                        String password = et_password.getText().toString();
                        login(acount, password);
                    }

                    break;
                case R.id.tv_login_way:
                    // Password mode hides the send button and masks et_password with the
                    // text-password input type; captcha mode shows the button and limits the field
                    // to digits. Text already typed stays in both fields.
                    if(flag_isLoginByCaptcha){
                        btn_send_capcha.setVisibility(View.GONE);
                        et_count.setHint("手机号/邮箱");
                        et_password.setHint("密码");
                        tv_login_way.setText("验证码登录");
                        flag_isLoginByCaptcha = false;
                        et_password.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    }else{
                        btn_send_capcha.setVisibility(View.VISIBLE);
                        et_count.setHint("手机号");
                        et_password.setHint("验证码");
                        tv_login_way.setText("密码登录");
                        flag_isLoginByCaptcha = true;
                        et_password.setInputType(InputType.TYPE_CLASS_NUMBER);

                    }
                    break;

            }
        }
    };

    //发送验证码
    private void getCaptcha(String account) {
        Log.i(TAG,"getCaptcha()");
        Log.e(TAG,"account=="+account);



        // The button is disabled before the request is queued and stays disabled for the whole
        // countdown whatever the response is; only MSG_TIME_OUT enables it again.
        btn_send_capcha.setBackground(getResources().getDrawable(R.mipmap.get_captcha));
        btn_send_capcha.setClickable(false);
        String URL;

        JSONObject json = new JSONObject();
        URL = "https://merchant-api.example/api/v1/" + captcha_url;

        Log.i(TAG, "captcha url::" + URL);
        // A JSONException from put is only printed, and the request is still sent.
        try {
            json.put("mobile",account);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e(TAG,"mobile json=="+json.toString());
        JsonObjectRequest captchaRequest = new JsonObjectRequest(Request.Method.POST, URL, json,
                new Response.Listener<JSONObject>() {
                    // The response body is not read; success only logs.
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        Log.i(TAG, "get captcha success");

                    }
                }, errListener);
        UBossApplication.addRequest(captchaRequest);

        //定时器
        captcha_timer = new Timer();
        // Period of 1000 ms with no delay, and time_count belongs to this task: ticks at 0 s
        // through 59 s send labels counting 60 down to 1, and the tick at 60 s, with time_count at
        // 0, cancels the timer and sends MSG_TIME_OUT.
        captcha_timer.schedule(new TimerTask() {
            int time_count = 60;
            @Override
            public void run() {
                if(time_count > 0){
                    Message msg = new Message();
                    msg.what = MSG_UPDATE_SEND_CAPTCHA;
                    Bundle bundle = new Bundle();
                    bundle.putString("timer",time_count+"s后重新发送");
                    msg.setData(bundle);
                    ui_handler.sendMessage(msg);
                    time_count--;
                }else{
                    // Cancelling inside run stops further ticks, but the current run still sends
                    // the time-out message.
                    captcha_timer.cancel();
                    Message msg = new Message();
                    msg.what = MSG_TIME_OUT;
                    ui_handler.sendMessage(msg);
                }
            }
        },0,1000);
    }

    //登录
    private void login(String acount, String password) {

        // The flag is read while the body is built, so the key follows the mode at click time:
        // mobile_captcha in captcha mode, password otherwise, always alongside login with the
        // account text.
        JSONObject json = new JSONObject();
        try {
            json.put("login", acount);
            if(flag_isLoginByCaptcha){
                json.put("mobile_captcha",password);
            }else{
                json.put("password",password);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String URL = "https://merchant-api.example/api/v1/" + login_url;

        Log.i(TAG,"URL=="+URL);
        // Kept in loginrequest; the outcome arrives in jsonListener on success or errListener on
        // failure.
        loginrequest = new JsonObjectRequest(Request.Method.POST, URL, json, jsonListener, errListener);
        UBossApplication.addRequest(loginrequest);
    }

    Response.Listener<JSONObject> jsonListener = new Response.Listener<JSONObject>() {
        @Override
        public void onResponse(JSONObject json) {

            Log.e(TAG, "登录成功!");
            // Clearing first drops values from any earlier session. All four gets run before any
            // save, so if login, authentication_token or id is missing, or email when login is
            // empty, get throws, the file stays cleared and getUserInfo is never called.
            LocalDataUtil.clearSpFile(Contents.USER_FILE_NAME);
            String loginName;
            try {
                loginName = json.get("login").toString();
                // An empty login value is replaced by the email value as the stored name.
                if ("".equals(json.get("login").toString())) {
                    loginName = json.get("email").toString();
                }
                String token = json.get("authentication_token").toString();

                id = json.get("id").toString();
                // The token and id are stored before getUserInfo runs, and that request takes its
                // headers from HttpUtil.getHeader.
                LocalDataUtil.SaveBoolean("isLogined", true, Contents.USER_FILE_NAME);
                LocalDataUtil.SaveSharedPre("login", loginName, Contents.USER_FILE_NAME);
                LocalDataUtil.SaveSharedPre("token", token, Contents.USER_FILE_NAME);
                LocalDataUtil.SaveSharedPre("id",id, Contents.USER_FILE_NAME);

                //获取用户数据
                getUserInfo();

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    Response.ErrorListener errListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError volleyError) {
            // Shared by the captcha and login requests; all error handling goes to
            // VolleyErrorUtil, and nothing on this screen is reset here, so the send button stays
            // disabled until its countdown ends.
            VolleyErrorUtil.onErrorResponse(volleyError);
        }
    };

    //获取用户数据
    private void getUserInfo(){
        Log.i(TAG,"getUerInfo()");
        String url = "https://merchant-api.example/api/v1/account/";
        StringRequest acountRequest = new StringRequest(Request.Method.GET, url, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i(TAG, "account response==" + response);
                // The raw account JSON is stored before parsing, so it is kept even when roles
                // cannot be read.
                LocalDataUtil.SaveSharedPre("UserData", response, Contents.USER_FILE_NAME);

                JSONArray json_arr_roles;
                try {

                    JSONObject json = new JSONObject(response);
                    json_arr_roles = (JSONArray)json.get("roles");
                    Log.i(TAG,"json_arr_roles=="+json_arr_roles.toString());
                    boolean isSeller = false;
                    // The first role named seller wins: it stores seller, opens MainActivity,
                    // finishes and breaks. With no seller role, including an empty roles array,
                    // agent is stored and the same navigation runs, so each parse that completes
                    // opens MainActivity exactly once.
                    for(int i = 0;i<json_arr_roles.length(); i++){
                        JSONObject role = (JSONObject)json_arr_roles.get(i);
                        if("seller".equals(role.get("name"))){
                            isSeller = true;
                            LocalDataUtil.SaveSharedPre("roles","seller", Contents.USER_FILE_NAME);
                            LocalDataUtil.SaveSharedPre("current_role","seller", Contents.USER_FILE_NAME);
                            Toast.makeText(mContext, "登录成功!", Toast.LENGTH_SHORT).show();
                            startActivity(new Intent(LoginActivity.this, MainActivity.class));
                            finish();
                            break;
                        }
                    }
                    if(!isSeller){
                        LocalDataUtil.SaveSharedPre("roles","agent", Contents.USER_FILE_NAME);
                        LocalDataUtil.SaveSharedPre("current_role","agent", Contents.USER_FILE_NAME);
                        Log.i(TAG, "become seller!");
                        Toast.makeText(mContext, "登录成功!", Toast.LENGTH_SHORT).show();
                        startActivity(new Intent(LoginActivity.this, MainActivity.class));
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(com.android.volley.VolleyError error) {
                VolleyErrorUtil.onErrorResponse(error);

            }
        }) {
            // Only this account request overrides getHeaders; the login and captcha requests add
            // no headers of their own.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return HttpUtil.getHeader();
            }
        };
        UBossApplication.addRequest(acountRequest);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the countdown's thread, so no message reaches this screen once it is gone.
        if (captcha_timer != null) {
            captcha_timer.cancel();
        }
    }

    /**
     * Acts only in captcha mode, where it colours the send button by the account length and trims
     * input beyond 11 characters.
     */
    class watcher implements TextWatcher {
        private CharSequence temp;//监听前的文本
        private int editStart;//光标开始位置
        private int editEnd;//光标结束位置
        private final int charMaxNum = 11;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            temp = s;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }


        @Override
        public void afterTextChanged(Editable s) {
            if(flag_isLoginByCaptcha){


                editStart = et_count.getSelectionStart();
                editEnd = et_count.getSelectionEnd();
                // Below 11 characters the button turns gray and at exactly 11 green; only the
                // background changes, clickability is left alone.
                if(s.length()<charMaxNum){
                    btn_send_capcha.setBackground(getResources().getDrawable(R.drawable.btn_bg_gray));
                }
                if(s.length()==charMaxNum){
                    Log.i(TAG,"11位了");
                    btn_send_capcha.setBackground(getResources().getDrawable(R.drawable.btn_bg_green));
                }
                // Over the limit, the text from just before the cursor start to the selection end
                // is removed and the field re-set; changing the text here runs this watcher again
                // on the shorter text, which then takes the 11-character branch. Typing a 12th
                // digit at the end removes that digit.
                if (s.length() > charMaxNum) {
                    Toast.makeText(getApplicationContext(),"你输入的位数已经超过了" + charMaxNum +"位",
                            Toast.LENGTH_LONG).show();
                    s.delete(editStart - 1, editEnd);
                    int tempSelection = editStart;
                    et_count.setText(s);
                    et_count.setSelection(tempSelection);
                }
            }
        }
    }

}
