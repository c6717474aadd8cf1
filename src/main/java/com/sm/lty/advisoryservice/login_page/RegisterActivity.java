/*
 * Runs sign-up in two stages: the phone number is first confirmed by an SMS code through SMSSDK,
 * and only after the code is accepted are the number and password posted to the registration API.
 * Checks run on focus loss and on button taps, and they set phoneFlag and passwordFlag, which gate
 * both the code request and the submit. SMSSDK results reach eh, which forwards successes to
 * mHandler. A confirmed code there calls registerUser, whose reply comes back through the
 * BaseInterface callbacks. phoneNum ties the submitted code to the number the code was sent to.
 */
package com.sm.lty.advisoryservice.login_page;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.tu.loadingdialog.LoadingDailog;
import com.blankj.utilcode.util.RegexUtils;
import com.sm.lty.advisoryservice.BaseActivity;
import com.sm.lty.advisoryservice.R;
import com.sm.lty.advisoryservice.all_interface.BaseInterface;
import com.sm.lty.advisoryservice.beans.Result;
import com.sm.lty.advisoryservice.network.ApiManager;
import com.sm.lty.advisoryservice.utily.CommonUtil;
import com.sm.lty.advisoryservice.utily.LogUtil;
import com.sm.lty.advisoryservice.utily.MyCountDownTimer;
import com.sm.lty.advisoryservice.utily.SharedPreferencesHelper;

import java.util.HashMap;
import java.util.Map;

public class RegisterActivity extends BaseActivity implements View.OnClickListener, BaseInterface {
    private static final String TAG = "RegisterActivity";
    private EditText phone_number, password;//电话号码；密码；
    private EditText name;//姓名
    private LinearLayout title_back;//回退按钮
    private TextView gologin;//去登录
    private EditText verification_code;//验证码
    private Button register_btn, getCode_btn;//注册按钮;获取验证码按钮;
    private ImageView phone_number_img, password_img, name_img;
    private CheckBox register_iknow;
    private TextView register_user_protocol;
    private Spinner regUserTypeSpinner;
    /**
     * Request id handed to post together with TAG, so the reply can be matched to this
     * registration call.
     */
    private final int REGISTER_USER = 10011;   // 注册用户请求id
    /**
     * True only after changePhoneEditStyle has matched the trimmed text as an exact mobile number;
     * an emptied field resets it to false.
     */
    private boolean phoneFlag = false;//电话号码检测是否正确
    /**
     * True once the trimmed password is at least 6 characters long, so exactly 6 passes and
     * "12345" fails.
     */
    private boolean passwordFlag = false;//密码是否输入6位以上
    private boolean nameFlag = false;//姓名是否输入正确
    private boolean recommendFlag = false;
    /**
     * Number the last SMS code was requested for; it stays empty until the get-code button
     * succeeds, so a submit before any request is rejected as a mismatch.
     */
    private String phoneNum = "";
    /**
     * Message codes that eh posts to mHandler: getCode after a code was sent, sendCode after a
     * submitted code was accepted.
     */
    protected final int getCode = 0x01, sendCode = 0x02;  //申请获取验证码或者验证成功
    private SharedPreferencesHelper mSharedPreferencesHelper;
    /**
     * Built in onCreate and shown only while an SMS code is being submitted; the success, error
     * and SMS failure paths each dismiss it.
     */
    private LoadingDailog dialog = null; //弹出框
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        initViews();
        initListener();
        // Store that onHttpSuccess writes the login name and password into.
        mSharedPreferencesHelper = new SharedPreferencesHelper(this, "userDateSet");
        dialog = createDialog("请稍后......",this);
    }

    /**
     * 注册用户
     */
    private void registerUser() {
        // Sends only the trimmed phone number as loginName plus the password; the name field is
        // not part of the request. This activity is passed as the BaseInterface callback for the
        // reply.
        Map<String, String> regUserMaps = new HashMap<>();
        regUserMaps.put("loginName",phone_number.getText().toString().trim());
        regUserMaps.put("password",password.getText().toString().trim());

        post(TAG, REGISTER_USER, ApiManager.getInstance().getApiService().registerUser(regUserMaps)
                , this, true);
    }

    /**
     * Called with the registration reply. It shows the server message, then stores the current
     * phone and password under loginname and password before the code check. Only code "1" closes
     * the screen; any other code leaves the form open with the message shown.
     */
    @Override
    public <T> void onHttpSuccess(Result<T> result) {
        Show(result.message);
        mSharedPreferencesHelper.put("loginname",phone_number.getText().toString().trim());
        mSharedPreferencesHelper.put("password",password.getText().toString().trim());
        dialog.dismiss();
        if (result.code.equals("1")){
            finish();
        }

    }

    /**
     * Failed request: the error text is shown and the loading dialog closed, and the form stays as
     * it was.
     */
    @Override
    public void onHttpError(int code, int errorCode, String errorMsg) {
        Show(errorMsg);
        dialog.dismiss();
    }


    /**
     * eh is registered here and removed in onPause, so SMS results only reach this screen while it
     * is in the foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();
        //验证码事件监听
        SMSSDK.registerEventHandler(eh);
    }


    /**
     * Wires the click handlers and the focus checks that keep phoneFlag and passwordFlag in step
     * with the fields.
     */
    private void initListener() {
        title_back.setOnClickListener(this);
        gologin.setOnClickListener(this);
        register_btn.setOnClickListener(this);
        getCode_btn.setOnClickListener(this);
        phone_number_img.setOnClickListener(this);
        register_user_protocol.setOnClickListener(this);
        password_img.setOnClickListener(this);
        name_img.setOnClickListener(this);

        //电话焦点监听
        phone_number.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                final String phoneEdit = phone_number.getText().toString().trim();
                // Validation runs only when the field loses focus with text in it; regaining focus
                // leaves the icon and flag unchanged until the next blur.
                if (!hasFocus && !phoneEdit.isEmpty()) {   //失去焦点且电话号码不为空
                    changePhoneEditStyle(phoneEdit);
                } else if (phoneEdit.isEmpty()) {
                    phoneFlag = false;
                    phone_number_img.setImageBitmap(null);
                }
            }
        });
        // 密码焦点监听
        password.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                final String passwordEdit = password.getText().toString().trim();
                // On blur a trimmed length under 6 shows the error icon and a hint; 6 or more
                // shows the success icon.
                if (!hasFocus && !passwordEdit.isEmpty()) {
                    if (passwordEdit.length() < 6) {
                        passwordFlag = false;
                        Show("请输入大于6位的密码");
                        password_img.setImageResource(R.drawable.error_btn);
                    } else {
                        passwordFlag = true;
                        password_img.setImageResource(R.drawable.success_btn);
                    }
                } else if (passwordEdit.isEmpty()) {
                    passwordFlag = false;
                    password_img.setImageBitmap(null);
                }
            }
        });

    }

    /**
     * Sets phoneFlag and the tick or cross icon from RegexUtils.isMobileExact on the given text; a
     * failed match also shows a hint. The get-code tap calls it too, so the flag is refreshed even
     * if the field never lost focus.
     */
    private void changePhoneEditStyle(String phoneEdi) {
        if (RegexUtils.isMobileExact(phoneEdi)) {
            phoneFlag = true;
            phone_number_img.setImageResource(R.drawable.success_btn);
        } else {
            phoneFlag = false;
            phone_number_img.setImageResource(R.drawable.error_btn);
            Show("电话号码输入有误！");
        }
        LogUtil.i(TAG, "changePhoneEditStyle   :" + phoneFlag);
    }

    /**
     * 绑定控件
     */
    private void initViews() {
        // Looks up every view used later; it must run before initListener, which attaches
        // listeners to these fields.
        getCode_btn = (Button) findViewById(R.id.getCode_btn);
        gologin = (TextView) findViewById(R.id.gologin);
        TextView title_name = (TextView) findViewById(R.id.title_name);
        phone_number = (EditText) findViewById(R.id.phone_number);
        password = (EditText) findViewById(R.id.password);
        name = (EditText) findViewById(R.id.name);
        verification_code = (EditText) findViewById(R.id.verification_code);

        title_back = (LinearLayout) findViewById(R.id.title_back);
        register_btn = (Button) findViewById(R.id.register_btn);

        phone_number_img = (ImageView) findViewById(R.id.phone_number_img);
        password_img = (ImageView) findViewById(R.id.password_img);
        name_img = (ImageView) findViewById(R.id.name_img);

        register_iknow = (CheckBox) findViewById(R.id.register_iknow);
        register_user_protocol = (TextView) findViewById(R.id.register_user_protocol);
        title_name.setText("免费注册账号");
    }

    /**
     * SMSSDK result listener. It does not touch the UI on success but posts a message to mHandler;
     * on failure it treats data as a Throwable.
     */
    EventHandler eh = new EventHandler() {
        @Override
        public void afterEvent(int event, int result, Object data) {
            if (result == SMSSDK.RESULT_COMPLETE) {//操作完成
                if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
                    mHandler.sendEmptyMessage(sendCode);//提交验证码成功
                } else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
                    mHandler.sendEmptyMessage(getCode);//获取验证码成功
                }
            } else {//返回错误代码
                Throwable throwable = (Throwable) data;
                // The error message is parsed as JSON only if it is a valid object; otherwise an
                // empty object makes the lookup below fall back to the default text.
                JSONObject object = JSON.isValidObject(throwable.getMessage()) ? JSON.parseObject(throwable.getMessage()) : new JSONObject();
                Object des = object.getOrDefault("description", "短信验证失败");
                CommonUtil.showToast(des.toString());
                dialog.dismiss();
            }
        }
    };

    /**
     * Created during construction of the activity, so handleMessage runs on the main thread, where
     * registerUser and the toasts can touch views.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case getCode:
                    Show("获取成功");
                    break;
                case sendCode:
                    Show("验证成功");
                    // The registration post only starts here, once SMSSDK reports the submitted
                    // code as correct.
                    registerUser();//验证码验证成功走注册流程
                    break;
                default:
                    break;
            }
            return false;
        }
    });


    /**
     * 开启注册活动
     */
    public static void startRegisterActivity(Context mContext) {
        // Entry point for other screens; it needs only a Context to start this activity.
        mContext.startActivity(new Intent(mContext, RegisterActivity.class));
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back://回退按钮的点击
                finish();
                break;
            case R.id.gologin://去登录按钮点击
                finish();
                break;
            // Re-validates the number on every tap. On success it starts a 60000 ms countdown
            // ticking every 1000 ms on the button, requests a code for country code 86, and
            // records the number in phoneNum.
            case R.id.getCode_btn:
                String phoneCode = phone_number.getText().toString().trim();
                changePhoneEditStyle(phoneCode);
                if (phoneFlag) {
                    new MyCountDownTimer(60000L, 1000L,getCode_btn).start();
                    SMSSDK.getVerificationCode("8428668", "86", phoneCode);
                    phoneNum = phoneCode;
                } else {
                    Show("电话号码输入有误！！");
                }
                break;
            case R.id.register_btn: //注册事件

                // Order of checks: agreement box, then verification, then the phone match. Only
                // when all pass is the dialog shown and the code submitted for phoneNum.
                if (register_iknow.isChecked()) {//用户协议是否被阅读
                    if (verification()) {
                        String codeNum = verification_code.getText().toString().trim();
                        // If the number was edited after the code was requested, for example a
                        // code sent to one number and the field then changed, the submit is
                        // refused.
                        if (phone_number.getText().toString().trim().equals(phoneNum)){
                            dialog.show();
                            SMSSDK.submitVerificationCode("86", phoneNum, codeNum);
                        }else {
                            Show("您验证的手机号跟当前手机号不一致，请重新输入！");
                        }

                    }
                } else {
                    Show("您未查看并同意《用户注册协议》");
                }
                break;
            // The icon clears the field only when phoneFlag is false, meaning it shows the error
            // cross or no icon at all.
            case R.id.phone_number_img://电话号码后面的X字符点击
                if (!phoneFlag) {
                    phone_number.setText("");
                }
                break;
            case R.id.password_img://清空密码字符
                if (!passwordFlag) {
                    password.setText("");
                }
                break;
            case R.id.register_user_protocol://用户注册协议点击
                UserProtocol_Activity.startUserProtocol(RegisterActivity.this, "问吧用户协议", "file:///android_asset/user_xieyi.html");
                break;
            default:
                break;
        }
    }

    /**
     * Checks phone, then password, then a non-empty code, and stops at the first failure with its
     * own hint. It relies on the flags set earlier and does not re-check the text.
     */
    private boolean verification() {
        String codeNum = verification_code.getText().toString().trim();     //验证码
        if (!phoneFlag) {
            Show("请正确输入手机号！");
            return false;
        } else if (!passwordFlag) {
            Show("请输入大于6位密码！");
            return false;
        } else if (codeNum.isEmpty ()) {
            Show("请输入验证码！");
            return false;
        }
        return true;
    }

    /**
     * Pairs with onResume so that eh is never registered twice.
     */
    @Override
    protected void onPause() {
        super.onPause();
        SMSSDK.unregisterEventHandler(eh);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
