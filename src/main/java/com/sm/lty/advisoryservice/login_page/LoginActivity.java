/*
 * Login screen. While the "showUserProtocol" preference is unset, it shows a privacy and protocol
 * dialog. Accepting the dialog stores the flag, starts Fresco and the OCR token, and asks for
 * runtime permissions. On each creation the screen fills in the saved user name and password.
 * Unless CityAreaState is true, it also downloads the region list, which onHttpSuccess stores
 * through DatabaseSaveMethod, and that save sets CityAreaState when it succeeds. Login posts the
 * form through NetWorkRequest. When the server accepts and returns a user, the screen saves the
 * credentials and the user row, then opens MainActivity.
 */
package com.sm.lty.advisoryservice.login_page;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.hly.easyretrofit.retrofit.NetWorkRequest;
import com.hly.easyretrofit.retrofit.NetworkResponse;
import com.hss01248.dialog.StyledDialog;
import com.sm.lty.advisoryservice.BaseActivity;
import com.sm.lty.advisoryservice.R;
import com.sm.lty.advisoryservice.all_interface.BaseInterface;
import com.sm.lty.advisoryservice.beans.CityArea;
import com.sm.lty.advisoryservice.beans.Login;
import com.sm.lty.advisoryservice.beans.Result;
import com.sm.lty.advisoryservice.beans.UserDate;
import com.sm.lty.advisoryservice.database.DatabaseSaveMethod;
import com.sm.lty.advisoryservice.main.MainActivity;
import com.sm.lty.advisoryservice.network.ApiManager;
import com.sm.lty.advisoryservice.utily.CommonUtil;
import com.sm.lty.advisoryservice.utily.Constant;
import com.sm.lty.advisoryservice.utily.LogUtil;
import com.sm.lty.advisoryservice.utily.SharedPreferencesHelper;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoginActivity extends BaseActivity implements View.OnClickListener, BaseInterface {

    private static final String TAG = "LoginActivity";
    /**
     * LOGIN_CODE tags the login call. CITYAREA tags the region download and is also the value
     * DatabaseSaveMethod.setDateState checks for.
     */
    private final int LOGIN_CODE = 10010;
    private final int CITYAREA = 10012;
    private Button sign_in_button, dialog_cancel, dialog_ok;
    private TextView forget_pwd_btn, dialog_privacy, dialog_protocol, register, call;
    private String versionName;
    private Dialog dialog;
    private UserDate userDate;
    private EditText username, password;
    private SharedPreferencesHelper mSharedPreferencesHelper;
    private AlertDialog privacyDialog = null;
    /**
     * Static field set in initData to the application context, not to this activity.
     */
    public static Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        mSharedPreferencesHelper = new SharedPreferencesHelper(this, "userDateSet");
        initView();
        initData();
    }

    private void initView() {
        register = findViewById(R.id.register);
        register.setOnClickListener(this);
        sign_in_button = findViewById(R.id.sign_in_button);
        sign_in_button.setOnClickListener(this);
        username = findViewById(R.id.username);
        password = findViewById(R.id.password);
        forget_pwd_btn = findViewById(R.id.forget_the_password);
        forget_pwd_btn.setOnClickListener(this);
        call = findViewById(R.id.call);
        call.setOnClickListener(this);
    }

    private void initData() {
        mContext = getApplicationContext();

        // The dialog appears only while "showUserProtocol" still has its default "". Accepting
        // writes "1", and cancelling finishes the activity without writing it, so the dialog
        // appears again next time.
        if ("".equals(mSharedPreferencesHelper.getSharedPreference("showUserProtocol",""))) {
            View view = View.inflate(this, R.layout.user_protocol_privacy_dialog, null);
            privacyDialog = new AlertDialog.Builder(this).create();
            privacyDialog.setView(view);
            dialog_cancel = view.findViewById(R.id.dialog_cancel);
            dialog_ok = view.findViewById(R.id.dialog_ok);
            dialog_protocol = view.findViewById(R.id.dialog_protocol);
            dialog_privacy = view.findViewById(R.id.dialog_privacy);
            dialog_privacy.setOnClickListener(this);
            dialog_ok.setOnClickListener(this);
            dialog_cancel.setOnClickListener(this);
            dialog_protocol.setOnClickListener(this);
            // Taps outside the dialog are ignored, so the user must choose accept or cancel.
            privacyDialog.setCanceledOnTouchOutside(false);
            privacyDialog.show();
        }

        // Fills in values saved by the last successful login, or empty strings if there are none.
        username.setText(mSharedPreferencesHelper.getSharedPreference("loginname", "").toString().trim());
        password.setText(mSharedPreferencesHelper.getSharedPreference("password", "").toString().trim());
        Log.d("TAG", mSharedPreferencesHelper.getSharedPreference("CityAreaState", false).toString());
        // CityAreaState defaults to false, so the list is fetched on each creation until a save
        // transaction has succeeded. A failed save writes false again.
        if (!(Boolean) mSharedPreferencesHelper.getSharedPreference("CityAreaState", false))//判断state没有数据时 请求数据
            post(TAG, CITYAREA, ApiManager.getInstance().getApiService().getCityArea(), this, true);

        versionName = CommonUtil.getVersion(this);
    }


    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.call:
                Intent intent = new Intent(Intent.ACTION_DIAL);
                // Opens the dialer with the number from Constant.Call, and the user then places
                // the call.
                intent.setData(Uri.parse("tel:" + Constant.Call));
                startActivity(intent);
                break;
            case R.id.dialog_cancel:
                finish();
                break;

            case R.id.sign_in_button:
                login();
                break;

            case R.id.dialog_ok:
                mSharedPreferencesHelper.put("showUserProtocol", "1");
                privacyDialog.dismiss();
                // These initialisations run in this activity only when the user accepts the
                // dialog.
                Fresco.initialize(this);
                initAccessTokenWithAkSk();
                new RxPermissions(this)
                        .request(Manifest.permission.READ_PHONE_STATE,
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.RECORD_AUDIO,
                                Manifest.permission.CAMERA,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS)
                        .subscribe(granted -> {
                            boolean flag = granted;
                        });
                break;
            case R.id.forget_the_password:
                ForgetActivity.startForgetActivity(this);
                break;
            case R.id.register:
                RegisterActivity.startRegisterActivity(this);
                break;
            case R.id.dialog_privacy:
                // Opens a bundled HTML page from the app's assets.
                UserProtocol_Activity.startUserProtocol(this, "问吧隐私政策", "file:///android_asset/yinsi.html");
                break;
            case R.id.dialog_protocol:
                UserProtocol_Activity.startUserProtocol(this, "问吧用户协议", "file:///android_asset/user_xieyi.html");
                break;

        }

    }

    private void login() {
        // Loads the stored row for the saved user id. A null result is replaced by an empty
        // UserDate, so userDate is not null afterwards.
        userDate = DatabaseSaveMethod.getUserInfo(mSharedPreferencesHelper.getSharedPreference("userid", "").toString());
        if (null == userDate) {
            userDate = new UserDate();
        }

        String name = username.getText().toString().trim();
        String pwd = password.getText().toString().trim();

        if (name.length() > 0 && pwd.length() > 0) {

            dialog = StyledDialog.buildLoading("正在登陆,请稍后……").show();

            Map<String, String> fields = new HashMap<>();
            fields.put("username", name);
            fields.put("password", pwd);
            // Sent with an empty validateCode and with mobileLogin set to "true". versionNum comes
            // from CommonUtil.getVersion in initData.
            fields.put("validateCode", "");
            fields.put("mobileLogin", "true");
            fields.put("versionNum", versionName);

            // Clears stored cookies so that the login request starts without an earlier session.
            NetWorkRequest.getInstance().
                    clearCookie();

            NetWorkRequest.getInstance().
                    asyncNetWork(TAG, LOGIN_CODE, ApiManager.getInstance().getApiService().login(fields), new NetworkResponse<Login>() {

                        @Override
                        public void onDataReady(Login data) {

                            Log.d("TAG", "loginData" + data);
                            dialog.dismiss();
                            // The loading dialog is dismissed first, so a reply with another
                            // request code just hides it and does nothing more.
                            if (LOGIN_CODE == data.requestCode) {
                                LogUtil.i(TAG, data.toString());
                                if (200 == data.responseCode) {
                                    // Example: responseCode 200 with shzt "4" only shows the
                                    // pending-review toast, and nothing is saved.
                                    if ("4".equals(data.shzt)) {
                                        CommonUtil.showToast("你注册的账号未通过审核，请耐心等待!");
                                    } else {
                                        if (data.message != null) {
                                            Log.d("TAG", data.message);
                                            Show(data.message);
                                        } else
                                            Show("登陆成功");
                                        // When isValidateCodeLogin is "true", the user stays on
                                        // this screen and the button listener is set again.
                                        if ("true".equals(data.isValidateCodeLogin)) {
                                            sign_in_button.setOnClickListener(LoginActivity.this);
                                        } else {
                                            // Credentials are stored only when the reply carries a
                                            // user. The stored userid is the key that login uses
                                            // next time to look up the UserDate row saved just
                                            // below.
                                            if (data.user != null) {
                                                mSharedPreferencesHelper.put("userid", data.id);
                                                mSharedPreferencesHelper.put("loginname", name);
                                                mSharedPreferencesHelper.put("name", data.name);
                                                mSharedPreferencesHelper.put("password", pwd);
                                                mSharedPreferencesHelper.put("fenLei", data.fenLei);
                                                userDate = data.user;
                                                userDate.save();
                                                MainActivity.startMain(LoginActivity.this);
                                                sign_in_button.setOnClickListener(LoginActivity.this);
                                                finish();
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        @Override
                        public void onDataError(int requestCode, int code, String message) {
                            Show(message);
                            sign_in_button.setOnClickListener(LoginActivity.this);
                            // Handles a network or server error: it shows the message, sets the
                            // button listener again and hides the loading dialog.
                            dialog.dismiss();
                            Log.d("TAG", requestCode + ""); // 如果发生异常
                        }
                    });
        } else {
            Show("用户名或密码不能为空");
            sign_in_button.setOnClickListener(this);
        }
    }

    @Override
    public <T> void onHttpSuccess(Result<T> data) {  //获取城市区县列表

        if (data.requestCode == CITYAREA) {
            // The content is cast to a list of CityArea. The save runs asynchronously, and its
            // outcome sets CityAreaState.
            DatabaseSaveMethod.saveDate(CITYAREA, mSharedPreferencesHelper, (List<CityArea>) data.content);
        }
    }

    @Override
    public void onHttpError(int requestCode, int code, String message) {

    }

    public static void startLoginActivity(Context frontContext) {
        frontContext.startActivity(new Intent(frontContext, LoginActivity.class));
    }

    /**
     * 以AK、SK方式初始化
     */
    private void initAccessTokenWithAkSk() {
        // The callback only logs failures, and a successful token is not used here.
        OCR.getInstance(this).initAccessTokenWithAkSk(new OnResultListener<AccessToken>() {
            @Override
            public void onResult(AccessToken result) {
            }

            @Override
            public void onError(OCRError error) {
                error.printStackTrace();
                Log.d("TAG", "AK，SK方式获取token失败" + error.getMessage());
            }
        }, getApplicationContext(), "YOUR_OCR_API_KEY", "YOUR_OCR_SECRET_KEY");
    }

}
