/*
 * Password-reset screen: the user enters a phone number, requests an SMS code, then types the code
 * and a new password. The code is checked with SMSSDK before the new password is posted to the
 * server. The SMS event handler is registered in onResume and removed in onPause, and it forwards
 * completed results through mHandler as a getCode or sendCode message. Only a sendCode message
 * calls forgetPwd, which sends the phone number saved when the code was requested. passwordFlag,
 * kept up to date by the password field's watcher, must be true before verification is submitted.
 */
package com.sm.lty.advisoryservice.login_page;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.tu.loadingdialog.LoadingDailog;
import com.sm.lty.advisoryservice.BaseActivity;
import com.sm.lty.advisoryservice.R;
import com.sm.lty.advisoryservice.all_interface.BaseInterface;
import com.sm.lty.advisoryservice.beans.Result;
import com.sm.lty.advisoryservice.network.ApiManager;
import com.sm.lty.advisoryservice.utily.CommonUtil;
import com.sm.lty.advisoryservice.utily.MyCountDownTimer;
import com.sm.lty.advisoryservice.utily.SharedPreferencesHelper;

import java.util.HashMap;
import java.util.Map;

public class ForgetActivity extends BaseActivity implements View.OnClickListener, BaseInterface {

    private static final String TAG = "ForgetActivity";
    private LinearLayout title_back;
    private TextView title_name;
    private TextView forget_login;
    private EditText forget_phone_number;
    private EditText forget_verification_code;
    private Button forget_getCode_btn;
    private Button forget_btn;
    private EditText forget_pwd;
    private ImageView forget_password_img;
    private SharedPreferencesHelper mSharedPreferencesHelper;
    /**
     * Message codes for mHandler: getCode reports that an SMS code was delivered, and sendCode
     * reports that a code was verified.
     */
    protected final int getCode = 1;
    protected final int sendCode = 2;
    protected final int btnClick = 3;
    /**
     * Request code passed to post and checked in onHttpSuccess to recognise the password-update
     * reply.
     */
    private final int UPDATE_PASSWORD = 10046;
    /**
     * True only while the trimmed password has at least six characters. The TextWatcher sets it.
     */
    private boolean passwordFlag = false;
    /**
     * Phone number the last SMS code was requested for. The reset is submitted only while the
     * field still holds this number.
     */
    private String phoneNum = "";
    private LoadingDailog dialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget);
        initViews();
        initListeners();
        // Loading dialog shown while the code is verified, and dismissed on an SMS failure or on a
        // server reply.
        dialog = createDialog("请稍后......", this);
        mSharedPreferencesHelper = new SharedPreferencesHelper(this, "userDateSet");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the unregister call in onPause, so SMS callbacks reach this screen only
        // between onResume and onPause.
        SMSSDK.registerEventHandler(eh);
    }

    private void initListeners() {
        title_back.setOnClickListener(this);
        forget_getCode_btn.setOnClickListener(this);
        forget_btn.setOnClickListener(this);
        forget_login.setOnClickListener(this);
        forget_password_img.setOnClickListener(this);

        forget_pwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example: "abc12" has length 5, so the error icon shows and the flag is false.
                // "abc123" shows the success icon and sets the flag to true. A blank field clears
                // the icon.
                String str = s.toString().trim();
                if (str.isEmpty()) {
                    passwordFlag = false;
                    forget_password_img.setImageBitmap(null);
                } else {
                    if (str.length() < 6) {
                        passwordFlag = false;
                        forget_password_img.setImageResource(R.drawable.error_btn);
                    } else {
                        passwordFlag = true;
                        forget_password_img.setImageResource(R.drawable.success_btn);
                    }
                }
            }
        });


    }

    private void initViews() {
        title_back = (LinearLayout) findViewById(R.id.title_back);
        title_name = (TextView) findViewById(R.id.title_name);
        forget_login = (TextView) findViewById(R.id.forget_login);
        forget_phone_number = (EditText) findViewById(R.id.forget_phone_number);
        forget_pwd = (EditText) findViewById(R.id.forget_pwd);
        forget_verification_code = (EditText) findViewById(R.id.forget_verification_code);
        forget_getCode_btn = (Button) findViewById(R.id.forget_getCode_btn);
        forget_btn = (Button) findViewById(R.id.forget_btn);
        forget_password_img = (ImageView) findViewById(R.id.forget_password_img);
        title_name.setText("忘记密码");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.forget_getCode_btn:
                // Only the length is checked, so any input of 11 or more characters passes. A
                // 10-character entry gets the "incorrect number" toast.
                if (forget_phone_number.getText().length() == 0) {
                    CommonUtil.showToast("手机号不能为空");
                    return;
                }

                if (forget_phone_number.getText().length() < 11) {
                    CommonUtil.showToast("请输入正确手机号");
                    return;
                }

                getForgetCode();
                break;
            case R.id.forget_btn:
                String mVeri = forget_verification_code.getText().toString().trim();
                if (mVeri.isEmpty()) {
                    Show("请输入验证码!");
                } else {
                    if (passwordFlag) {
                        String phone = forget_phone_number.getText().toString().trim();
                        // Example: if a code was requested for number A and the field now holds B,
                        // the mismatch message is shown and nothing is submitted.
                        if (phone.equals(phoneNum)) {
                            dialog.show();
                            // Submitted with country code "86". The result arrives in
                            // eh.afterEvent, and a success there leads to forgetPwd.
                            SMSSDK.submitVerificationCode("86", phoneNum, mVeri);
                        } else
                            Show("当前手机号跟验证手机号不一致，请重新输入！");
                    } else {
                        Show("手机号或密码填写有误!");
                    }
                }
                break;
            case R.id.forget_login:
                finish();
                break;
            case R.id.forget_password_img:
                // Tapping the icon clears a password that is too short and keeps a valid one.
                if (!passwordFlag)
                    forget_pwd.setText("");
                break;
        }

    }

    Handler mHandler = new Handler(msg -> {

        switch (msg.what) {
            case sendCode: //回调验证
                forgetPwd();
                break;
            case getCode:
                Show("获取成功");
                break;
        }
        // Returning false also lets the Handler's own handleMessage run, and that method does
        // nothing by default.
        return false;
    });


    @Override
    protected void onPause() {
        super.onPause();
        SMSSDK.unregisterEventHandler(eh);
    }

    EventHandler eh = new EventHandler() {
        @Override
        public void afterEvent(int event, int result, Object data) {

            Log.d("TAG", event + "");
            Log.d("TAG", result + "");
            // On failure, data is a Throwable whose message may hold a JSON object. Its "detail"
            // field is shown if present, otherwise a generic text.
            if (result == SMSSDK.RESULT_COMPLETE) {   //回调完成
                if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {   //提交验证码成功
                    mHandler.sendEmptyMessage(sendCode);
                } else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
                    //获取验证码成功
                    mHandler.sendEmptyMessage(getCode);
                }
            } else {
                ((Throwable) data).printStackTrace();
                Throwable e = (Throwable) data;
                // A message that is not valid JSON becomes an empty object, so the default text is
                // used.
                JSONObject json = JSON.isValidObject(e.getMessage()) ? JSON.parseObject(e.getMessage()) : new JSONObject();
                String des = json.getOrDefault("detail", "短信验证失败").toString();
                CommonUtil.showToast(des);
                // Covers a failed verification, for which the dialog was shown. A failed code
                // request reaches this line with the dialog not showing.
                dialog.dismiss();
            }
        }
    };

    private void getForgetCode() {
        String phone = forget_phone_number.getText().toString().trim();
        // Counts down 60 seconds in one-second ticks on the code button. It starts before the SMS
        // request is sent, whatever that request's outcome.
        new MyCountDownTimer(60 * 1000, 1000, forget_getCode_btn).start();
        SMSSDK.getVerificationCode("7025206", "86", phone);
        // Remembered so that the later submit can compare it with the number currently typed.
        phoneNum = phone;
    }

    private void forgetPwd() {
        Map<String, String> params = new HashMap<>();
        params.put("loginName", phoneNum);
        // The field text is sent as typed, without trimming, while passwordFlag was judged on the
        // trimmed text.
        params.put("password", forget_pwd.getText().toString());
        // The reply comes back through onHttpSuccess or onHttpError tagged with UPDATE_PASSWORD.
        post(TAG,UPDATE_PASSWORD,ApiManager.getInstance().getApiService().updatePassword(params),this,true);

    }

    public static void startForgetActivity(Context context)
    {
        context.startActivity(new Intent(context,ForgetActivity.class));
    }

    @Override
    public <T> void onHttpSuccess(Result<T> data) {
        if (data.requestCode == UPDATE_PASSWORD) {
            CommonUtil.showToast(data.message);
            dialog.dismiss();
            // The screen closes only when the server code is "1". Any other code just shows the
            // server's message.
            if ("1".equals(data.code))
                finish();
        }
    }

    @Override
    public void onHttpError(int requestCode, int code, String message) {
        // Handles a failed request: it shows the message and hides the loading dialog.
        Show(message);
        dialog.dismiss();
    }
}
