/*
 * Verifies the phone number passed in the Intent with an SMS code through SMSSDK. The get-code
 * button asks the SDK to send a code to the number under country code 86 and starts a 60-second
 * countdown on the button. The next button submits the typed code. SDK results arrive in
 * eventHandler, which is registered only while the screen is resumed and posts getCode or sendCode
 * to mHandler so the UI work runs on the main thread. After verification, if pageCode is
 * "UpdateAlipayNumberActivity", that screen opens, and this one finishes.
 */
package com.sm.lty.advisoryservice.me_page;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sm.lty.advisoryservice.BaseActivity;
import com.sm.lty.advisoryservice.R;
import com.sm.lty.advisoryservice.beans.UserDate;
import com.sm.lty.advisoryservice.database.DatabaseSaveMethod;
import com.sm.lty.advisoryservice.utily.CommonUtil;
import com.sm.lty.advisoryservice.utily.MyCountDownTimer;
import com.sm.lty.advisoryservice.utily.SharedPreferencesHelper;

public class ConfirmPhoneCodeActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Message codes posted from the SMS callback to mHandler: getCode after a code is sent and
     * sendCode after the entered code is verified.
     */
    protected final int getCode = 1;
    protected final int sendCode = 2;

    private TextView confirmPhoneText,titleName;
    private EditText confirmPhoneCodeEdit;
    private Button confirmGetCodeBtn,confirmNextBtn;
    private Intent intent;
    private LinearLayout titleBack;
    /**
     * Names the screen that opened this one; it decides the first argument of the code request and
     * where to go after verification.
     */
    private String pageCode;
    private String confirmNumCode;
    private String phoneNum;

    private SharedPreferencesHelper mSharedPreferencesHelper;
    private String userId;
    private UserDate userDate;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_phone_code);
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The callback is registered on each onResume and removed in onPause.
        SMSSDK.registerEventHandler(eventHandler); //注册短信回调
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 销毁回调监听接口
        SMSSDK.unregisterEventHandler(eventHandler);
    }

    private void initView(){
        titleBack    = (LinearLayout) findViewById(R.id.title_back);
        titleBack.setOnClickListener(this);
        titleName    = (TextView) findViewById(R.id.title_name);
        titleName.setText(getResources().getText(R.string.confirm_phone_title));
        confirmPhoneText = (TextView) findViewById(R.id.confirm_phone_number);
        confirmPhoneCodeEdit = (EditText) findViewById(R.id.confirm_phone_verification_code);
        confirmGetCodeBtn = (Button) findViewById(R.id.confirm_phone_getCode_btn);
        confirmGetCodeBtn.setOnClickListener(this);
        confirmNextBtn = (Button) findViewById(R.id.confirm_next_btn);
        confirmNextBtn.setOnClickListener(this);
    }
    private void initData(){
        pageCode = getIntent().getStringExtra("pageCode");
        phoneNum = getIntent().getStringExtra("phoneNum");
        confirmPhoneText.setText(phoneNum);

        //        获取登陆信息
        mSharedPreferencesHelper = new SharedPreferencesHelper(this,"userDateSet");
        userId = mSharedPreferencesHelper.getSharedPreference("userid","").toString();
        userDate = DatabaseSaveMethod.getUserInfo(userId);
    }
    /**
     * Created as a field during construction on the main thread, so its callback runs on the main
     * looper; returning false also lets Handler's own handleMessage run.
     */
    Handler mHandler = new Handler(message -> {
        switch (message.what) {
            case getCode:
                Show("获取成功");
                break;
            case sendCode:
                Show("验证成功");
                if ("UpdateAlipayNumberActivity".equals(pageCode)){
                    intent = new Intent(ConfirmPhoneCodeActivity.this,UpdateAlipayNumberActivity.class);
                    startActivity(intent);
                }
                // Finishes after any successful verification, whether or not a follow-up screen
                // was started.
                finish();
                break;
        }
        return false;
    });

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.confirm_phone_getCode_btn:
                getPhoneConfirmCode();
                break;
            case R.id.confirm_next_btn:
                String code = confirmPhoneCodeEdit.getText().toString().trim();
                if (code.isEmpty()){
                    Show("请输入验证码!");
                }else {
                    // The reply to this submission comes back through eventHandler as
                    // EVENT_SUBMIT_VERIFICATION_CODE or as a failure.
                    SMSSDK.submitVerificationCode("86",phoneNum,code);
                }
                break;
        }
    }
    private void getPhoneConfirmCode(){

        // confirmNumCode is assigned only for this pageCode; otherwise it stays null.
        if ("UpdateAlipayNumberActivity".equals(pageCode))
            confirmNumCode = "7399972";
        // 设置倒计时
        MyCountDownTimer downTimer = new MyCountDownTimer(60000, 1000, confirmGetCodeBtn);
        downTimer.start();
        // The reply reaches eventHandler only while this screen is resumed, because registration
        // follows onResume and onPause.
        SMSSDK.getVerificationCode(confirmNumCode,"86", phoneNum);

    }

    /**
     * 发送短信的回调
     */
    EventHandler eventHandler = new EventHandler() {
        @Override
        public void afterEvent(int event, int result, Object data) {
            // Any result other than RESULT_COMPLETE goes to the failure branch, where data is cast
            // to Throwable.
            if (result == SMSSDK.RESULT_COMPLETE) {
                if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
                    // 短信验证证成功
                    mHandler.sendEmptyMessage(sendCode);
                } else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) { // 处理验证码请求返回的结果
                    // 获取动态验证码成功
                    mHandler.sendEmptyMessage(getCode);
                }

            } else {
                //回调失败
                ((Throwable) data).printStackTrace();
                // A failure message that is a JSON object is parsed, and its "detail" value (else
                // 短信验证失败) is shown and logged.
                String message = ((Throwable) data).getMessage();
                JSONObject mObject = JSON.isValidObject(message) ? JSON.parseObject(message) : new JSONObject();
                // A message such as {"detail":"x"} shows x, while a message that is not a JSON
                // object falls back to the default text.
                CommonUtil.showToast(mObject.getOrDefault("detail", "短信验证失败").toString());
                Log.d("TAG",mObject.getOrDefault("detail", "短信验证失败").toString());

            }

        }

    };


}
