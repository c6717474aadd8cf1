/*
 * Lets the user enter a new Alipay account and sends it to the server with one updateAlipay
 * request. On start it reads the stored user id from the "userDateSet" preferences and loads that
 * user's record from the local database. The submit button only checks that the entry is not
 * blank. The server's reply message is shown whatever the outcome, and the screen closes only when
 * the reply code is "1".
 */
package com.sm.lty.advisoryservice.me_page;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sm.lty.advisoryservice.BaseActivity;
import com.sm.lty.advisoryservice.R;
import com.sm.lty.advisoryservice.all_interface.BaseInterface;
import com.sm.lty.advisoryservice.beans.Result;
import com.sm.lty.advisoryservice.beans.UserDate;
import com.sm.lty.advisoryservice.database.DatabaseSaveMethod;
import com.sm.lty.advisoryservice.network.ApiManager;
import com.sm.lty.advisoryservice.utily.CommonUtil;
import com.sm.lty.advisoryservice.utily.SharedPreferencesHelper;

/**
 * 修改支付宝绑定
 */
public class UpdateAlipayNumberActivity extends BaseActivity implements View.OnClickListener, BaseInterface {

    /**
     * TAG
     */
    private final static String TAG = "UpdateAlipayNumberActivity";
    /**
     * 修改支付宝账号
     */
    private final int UPDATEALIPAYNUMBER = 10035;
    /**
     * 返回
     */
    private LinearLayout title_back;
    /**
     * 标题
     */
    private TextView title_name;
    /**
     * 获取SharedPreferences
     */
    private SharedPreferencesHelper mSharedPreferencesHelper;
    /**
     * 用户ID
     */
    private String userId;
    /**
     * 用户信息
     */
    private UserDate userDate;
    /**
     * 支付宝账号输入
     */
    private EditText updateALiPayNumEdit;
    /**
     * 确认修改按钮
     */
    private Button updateAliPayBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_alipay_number);
        initView();

        // The preferences file name and the "userid" key must match the ones the rest of the app
        // writes; when no id is stored, the default "" is used.
        mSharedPreferencesHelper=new SharedPreferencesHelper(UpdateAlipayNumberActivity.this,"userDateSet");
        userId = mSharedPreferencesHelper.getSharedPreference("userid","").toString();

        //初始化个人信息
        userDate=DatabaseSaveMethod.getUserInfo(userId);

    }

    /**
     * 初始化组件
     */
    private void initView() {
        title_back =(LinearLayout) findViewById(R.id.title_back);
        title_name =(TextView) findViewById(R.id.title_name);
        title_name.setText(getResources().getText(R.string.update_alipay_num_text));
        // The back target here is a whole LinearLayout, so a tap anywhere inside that layout
        // closes the screen.
        title_back.setOnClickListener(this);
        updateAliPayBtn =(Button) findViewById(R.id.update_alipay_num_button);
        updateAliPayBtn.setOnClickListener(this);
        updateALiPayNumEdit =(EditText)findViewById(R.id.update_alipay_num_edit);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.title_back:
                this.finish();
                break;
            case R.id.update_alipay_num_button:
                // Blankness is judged on the trimmed text, but the untrimmed text is what gets
                // sent, so leading or trailing spaces reach the server.
                if(updateALiPayNumEdit.getText().toString().trim().length()==0){
                    CommonUtil.showToast("支付宝账号不可为空");
                }else{
                    // onHttpSuccess matches the reply to this request by the UPDATEALIPAYNUMBER
                    // code passed here.
                    post(TAG,UPDATEALIPAYNUMBER,ApiManager.getInstance().getApiService().updateAlipay(updateALiPayNumEdit.getText().toString()),this,true);
                }
                break;
                default:
                    break;
        }
    }

    @Override
    public <T> void onHttpSuccess(Result<T> result) {
        switch (result.requestCode){
            case UPDATEALIPAYNUMBER:
                if("1".equals(result.code)){
                    // The server's own message is shown for success and failure alike; only a code
                    // of "1" also closes the screen.
                    CommonUtil.showToast(result.message);
                    this.finish();
                }else {
                    CommonUtil.showToast(result.message);
                }
                break;
                default:
                    break;
        }
    }

    @Override
    public void onHttpError(int requestCode, int error_code, String message) {

    }
}
