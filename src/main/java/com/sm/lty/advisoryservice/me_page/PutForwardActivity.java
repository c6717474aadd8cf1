/*
 * Shows a withdrawal form: on start it asks the server for the counselor's withdrawable balance,
 * bound Alipay account and login phone number, fills them into the screen, and lets the user
 * submit an amount for withdrawal. Both network calls go through post with a request code defined
 * here, and onHttpSuccess branches on result.requestCode against the same constants, acting only
 * when result.code is "1". The balance saved from the first reply is the upper limit the submit
 * check compares against. The phone number saved with it is forwarded when the user opens the
 * Alipay-binding flow.
 */
package com.sm.lty.advisoryservice.me_page;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sm.lty.advisoryservice.R;
import com.sm.lty.advisoryservice.all_interface.BaseInterface;
import com.sm.lty.advisoryservice.beans.Result;
import com.sm.lty.advisoryservice.network.ApiManager;
import com.sm.lty.advisoryservice.utily.CommonUtil;

import java.util.Map;

/**
 * 提现申请页面
 */
public class PutForwardActivity extends AppCompatActivity implements View.OnClickListener,BaseInterface {
    /**
     * TAG
     */
    private final static String TAG = "PutForwardActivity";
    /**
     * 获取咨询师提现金额
     */
    private final int GET_COUNSELOR_MONEY = 10044;
    /**
     * 提现申请
     */
    private final int PUT_FORWARD_MONEY = 10045;
    /**
     * 返回
     */
    private ImageView titleBarBack;
    /**
     * 标题
     */
    private TextView titleBarTitle;
    /**
     * 提现按钮
     */
    private Button putForwardButton;
    /**
     * 支付宝账号
     */
    private TextView putForwardAlipayNo;
    /**
     * 当前余额
     */
    private EditText putForwardMoney;
    /**
     * 收益
     */
    private String syMoney = "0";
    /**
     * 支付吧账号
     */
    private String alipayNo;
    /**
     * 手机号码
     */
    private String phoneNum;
    /**
     * 提现金额
     */
    private String putForwardMoneyStr;
    /**
     * 修改支付宝绑定布局
     */
    private LinearLayout putForwardAlipayLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before initData because the balance reply writes into the views that
        // initView looks up.
        setContentView(R.layout.activity_put_forward);
        initView();
        initData();
    }

    /**
     * 初始化控件
     */
    private void initView() {

        titleBarTitle =(TextView) findViewById(R.id.title_bar_title);
        titleBarTitle.setText(getResources().getText(R.string.put_forward_btn_text));
        titleBarBack =(ImageView) findViewById(R.id.title_bar_back);
        titleBarBack.setVisibility(View.VISIBLE);
        titleBarBack.setOnClickListener(this);

        putForwardAlipayNo =(TextView) findViewById(R.id.put_forward_accountnumber_txt);
        putForwardMoney =(EditText) findViewById(R.id.put_forward_money_ext);
        putForwardButton =(Button) findViewById(R.id.put_forward_button);
        putForwardButton.setOnClickListener(this);
        putForwardAlipayLayout =(LinearLayout)findViewById(R.id.put_forward_alipay_layout);
        putForwardAlipayLayout.setOnClickListener(this);
    }

    /**
     * 数据初始化
     */
    private void initData() {
        // The reply arrives in onHttpSuccess under GET_COUNSELOR_MONEY; until then syMoney stays
        // "0" and phoneNum and alipayNo stay null.
        post(TAG,GET_COUNSELOR_MONEY, ApiManager.getInstance().getApiService().getCounselorMoney(),this,true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.title_bar_back:
                this.finish();
                break;
            case R.id.put_forward_button:
                // The checks run in this order: empty text, then over balance, then not above
                // zero; the text is parsed with Double.parseDouble, so it must be numeric. With a
                // balance of "100.5", "120" is rejected as over balance, "0" passes that test but
                // is rejected as not above zero, and "50" is sent.
                putForwardMoneyStr = putForwardMoney.getText().toString();
                if(putForwardMoneyStr.length() ==0){
                    CommonUtil.showToast("提现金额不能为空");
                }else if(Double.parseDouble(putForwardMoneyStr) > Double.parseDouble(syMoney)){
                    CommonUtil.showToast("大于当前余额,无法提现");
                }else if(Double.parseDouble(putForwardMoneyStr)<=0){
                    CommonUtil.showToast("提现金额必须大于0元");
                }else{
                    // The text is sent exactly as typed, so "50.00" reaches drawMoney as "50.00",
                    // not as a parsed number.
                    post(TAG,PUT_FORWARD_MONEY,ApiManager.getInstance().getApiService().drawMoney(putForwardMoneyStr),this,true);
                }
                break;
            case R.id.put_forward_alipay_layout:
                // The phone-code screen receives the name of the page to open next plus the login
                // phone number; phoneNum is still null if the balance reply has not been handled
                // yet.
                Intent intent =new Intent(PutForwardActivity.this, ConfirmPhoneCodeActivity.class);
                intent.putExtra("pageCode","UpdateAlipayNumberActivity");
                intent.putExtra("phoneNum",phoneNum);
                startActivity(intent);
                break;
                default:
                    break;
        }
    }

    @Override
    public <T> void onHttpSuccess(Result<T> result) {
        // Replies whose code is not "1" are ignored for both requests, so a refused withdrawal
        // leaves this screen open.
        if("1".equals(result.code)){
            switch (result.requestCode){
                case GET_COUNSELOR_MONEY:
                    // The content is read as a map keyed "syMoney", "alipay" and "loginName", and
                    // each value is turned into a string with toString.
                    Map map = (Map)result.content;
                    syMoney=map.get("syMoney").toString();
                    alipayNo=map.get("alipay").toString();
                    phoneNum=map.get("loginName").toString();
                    putForwardAlipayNo.setText(alipayNo);
                    // The whole balance is prefilled as the default amount, and setSelection puts
                    // the cursor after that text so the user edits from its end.
                    putForwardMoney.setText(syMoney);
                    putForwardMoney.setSelection(syMoney.length());
                    break;
                case PUT_FORWARD_MONEY:
                    CommonUtil.showToast("提现成功,请稍后到支付宝查看。");
                    // The screen closes only after the server has accepted the withdrawal.
                    this.finish();
                    break;
                    default:
                        break;
            }
        }
    }

    @Override
    public void onHttpError(int requestCode, int error_code, String message) {
        // Failures are only written to the debug log under the literal tag "TAG".
        Log.d("TAG",message);
    }
}
