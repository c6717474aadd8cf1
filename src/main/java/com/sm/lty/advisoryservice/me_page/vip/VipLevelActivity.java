/*
 * Lists the VIP membership levels from the server, lets the user pick one, and starts an Alipay
 * payment for it. On start two requests go out: one for the levels and their prices, and one for
 * the payment app id and key, which are kept in static fields. Picking a level updates orderId and
 * orderMoney, and the pay button sends them with the user id to generateOrder. The order string
 * that comes back is handed to payV2. payV2 runs the Alipay PayTask on a new thread and posts the
 * outcome to mHandler, which reports it on the main thread.
 */
package com.sm.lty.advisoryservice.me_page.vip;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.sm.lty.advisoryservice.R;
import com.sm.lty.advisoryservice.adapter.VipRecyclerViewAdapter;
import com.sm.lty.advisoryservice.all_interface.BaseInterface;
import com.sm.lty.advisoryservice.beans.OrderInfoUtil2_0;
import com.sm.lty.advisoryservice.beans.PayResult;
import com.sm.lty.advisoryservice.beans.Result;
import com.sm.lty.advisoryservice.beans.UserDate;
import com.sm.lty.advisoryservice.beans.VipLevel;
import com.sm.lty.advisoryservice.database.DatabaseSaveMethod;
import com.sm.lty.advisoryservice.network.ApiManager;
import com.sm.lty.advisoryservice.utily.CommonUtil;
import com.sm.lty.advisoryservice.utily.SharedPreferencesHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Vip等级
 */
public class VipLevelActivity extends AppCompatActivity implements View.OnClickListener, BaseInterface {

    /**
     * TAG
     */
    private final static String TAG = "VipLevelActivity";
    /**
     * 返回
     */
    private ImageView titleBarBack;
    /**
     * 标题
     */
    private TextView titleBarTitle;
    /**
     * Vip的Recyclerview
     */
    private RecyclerView vipRecyclerView;
    /**
     * VipRecycleView的适配器
     */
    private VipRecyclerViewAdapter vipRecyclerViewAdapter;
    /**
     * 支付按钮
     */
    private Button vipPayBtn;
    /**
     * Vip数据
     */
    private List<VipLevel> vipLevels = new ArrayList<>();
    /**
     * 获取vip等级以及费用
     */
    private final int GET_MEMBER_TYPE = 10027;
    /**
     * 获取签名信息
     */
    private final int GET_ORDER_MESSAGE = 10028;
    /**
     * 获取appID和私钥
     */
    private final int GET_PAY_MESSAGE = 10029;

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
     * 存储RecycleView的 图片资源
     */
    private List urlList = new ArrayList();
    /**
     * 支付宝参数 合作者身份ID
     */
    public static final String PID = "";

    /**
     * 支付宝参数 商户userId
     */
    public static final String TARGET_ID = "";

    /**
     * 商户私钥
     */
    public static  String RSA2_PRIVATE = "";

    /**
     * 商户私钥
     */
    public static final String RSA_PRIVATE = "";

    /**
     * 支付宝AppId
     */
    public static String APPID = "";
    /**
     * The what code that marks the pay-result message sent from the payment thread to mHandler;
     * handleMessage ignores every other code.
     */
    private static final int SDK_PAY_FLAG = 1;

    /**
     * orderMoney and orderId hold the price and id of the chosen level; both are null until the
     * level list has loaded.
     */
    private String orderMoney;
    private String orderId;
    /**
     * orderContent keeps the server-built order string last passed to payV2.
     */
    private String orderContent;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    payResult.getResult();
                    // Only the status "9000" takes the first branch, which just logs the result;
                    // every other status shows a toast with the memo.
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        //需要一个支付成功的页面
                        Log.d("TAG",""+payResult);
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        CommonUtil.showToast("支付失败"+payResult.getMemo());
                    }
                    break;
                }
                default:
                    break;
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView runs first because the level reply writes to vipPayBtn and vipRecyclerView.
        setContentView(R.layout.activity_vip_level);
        //初始化View
        initView();
        //初始化数据
        initData();
    }

    /**
     * 初始化View
     */
    private void initView() {
        titleBarTitle =(TextView) findViewById(R.id.title_bar_title);
        titleBarTitle.setText(getResources().getText(R.string.me_vip_text));
        titleBarBack =(ImageView) findViewById(R.id.title_bar_back);
        titleBarBack.setVisibility(View.VISIBLE);
        titleBarBack.setOnClickListener(this);

        vipRecyclerView =(RecyclerView)findViewById(R.id.vip_recyclerview);
        urlList.add(R.mipmap.vip_month);
        urlList.add(R.mipmap.vip_jidu);
        urlList.add(R.mipmap.vip_year);

        vipPayBtn = (Button)findViewById(R.id.vip_pay_button);
        vipPayBtn.setOnClickListener(this);

    }

    /**
     * 此方法用于初始化数据
     */
    private void initData() {
        //加载数据源
        post(TAG,GET_MEMBER_TYPE, ApiManager.getInstance().getApiService().getMemberType(),this,true);

        // userId is read during onCreate, before the pay button can be tapped, because
        // generateOrder needs it; when no id is stored the default "" is sent.
        mSharedPreferencesHelper=new SharedPreferencesHelper(VipLevelActivity.this,"userDateSet");
        userId = mSharedPreferencesHelper.getSharedPreference("userid","").toString();
        //初始化用户信息
        userDate=DatabaseSaveMethod.getUserInfo(userId);

        /**
         * 获取支付信息
         * 返回APPID以及RSA2_PRIVATE
         */
        post(TAG,GET_PAY_MESSAGE,ApiManager.getInstance().getApiService().getPayMessage(),this,true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.title_bar_back:
                this.finish();
                break;
            // orderId and orderMoney come from the last level chosen, or from the first level by
            // default; the reply arrives in onHttpSuccess as GET_ORDER_MESSAGE.
            case R.id.vip_pay_button:
                /**
                 * 生成订单
                 */
                post(TAG,GET_ORDER_MESSAGE,ApiManager.getInstance().getApiService().generateOrder(userId,orderId,orderMoney),this,true);

                break;
                default:
                    break;
        }
    }

    @Override
    public <T> void onHttpSuccess(Result<T> result) {

        // Replies are told apart by request code, and the two start-up requests may finish in
        // either order because each branch sets different fields.
        if(GET_MEMBER_TYPE==result.requestCode){
            Log.d("TAG",result.content+"");
            if("1".equals(result.code)){
                List list =(List) result.content;
                // Each list entry is a map whose "price", "backImg", "backImgClick" and "id"
                // values are copied as strings into a new VipLevel, which is appended to
                // vipLevels.
                for(int i=0;i<list.size();i++){
                    VipLevel vipLevel = new VipLevel();
                    vipLevel.price=((Map)list.get(i)).get("price").toString();
                    vipLevel.backImg=((Map)list.get(i)).get("backImg").toString();
                    vipLevel.backImgClick=((Map)list.get(i)).get("backImgClick").toString();
                    vipLevel.id=((Map)list.get(i)).get("id").toString();
                    vipLevels.add(vipLevel);
                }
            }
            /**
             * 设置默认值
             */
            orderMoney=vipLevels.get(0).price;
            // The first level is preselected; with levels priced "30" and "80", the button reads
            // "￥30确认并支付" until the user taps another one.
            orderId=vipLevels.get(0).id;
            vipPayBtn.setText("￥"+orderMoney+"确认并支付");
            //初始化View,加载数据
            vipRecyclerViewAdapter = new VipRecyclerViewAdapter(this,vipLevels);
            vipRecyclerView.setAdapter(vipRecyclerViewAdapter);
            // The levels are laid out in one horizontally scrolling row.
            vipRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL,false));

            //实现RecyclerView的点击事件
            vipRecyclerViewAdapter.setOnItemClickListener(new VipRecyclerViewAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // In the example above, tapping position 1 sets orderMoney to "80", relabels
                    // the button "￥80确认并支付", takes that level's id, and passes the position to the
                    // adapter through addClickImage.
                    orderMoney=vipLevels.get(position).price;
                    vipPayBtn.setText("￥"+orderMoney+"确认并支付");
                    orderId=vipLevels.get(position).id;
                    vipRecyclerViewAdapter.addClickImage(position);
                }
            });
        }else if(GET_ORDER_MESSAGE == result.requestCode){
            Log.d("TAG",result+"DDDDDDDDDDDDDDDDDDDDDDD");
            if("1".equals(result.code)){
                //获取订单信息
                orderContent=(String) result.content;
                // Payment starts only on a code of "1"; the content is cast to String and passed
                // unchanged as the order info given to PayTask.
                payV2(orderContent);
            }
        }else if(GET_PAY_MESSAGE == result.requestCode){
            Map map=(Map) result.content;
           // These values go into static fields, so they outlive this activity instance and are
           // shared by every instance; payV2 refuses to pay until APPID and one of the keys are
           // non-empty.
           RSA2_PRIVATE = map.get("privateKey").toString();
           APPID = map.get("appId").toString();
        }
    }

    @Override
    public void onHttpError(int requestCode, int error_code, String message) {
        // Any failed request, whatever its request code, shows the error message as a toast.
        CommonUtil.showToast(message);
    }

    /**
     * 发起支付宝支付
     *
     */
    public void payV2(final String orderInfo) {
        // Payment stops here with a toast if the pay-message reply has not yet filled APPID, or if
        // neither key is set.
        if (TextUtils.isEmpty(APPID) || (TextUtils.isEmpty(RSA2_PRIVATE) && TextUtils.isEmpty(RSA_PRIVATE))) {
            CommonUtil.showToast("Error: Missing \"APPID\" or \"RSA_PRIVATE\" in PayDemoActivity.");
            return;
        }

        /**
         * 这里只是为了方便直接向商户展示支付宝的整个支付流程；所以Demo中加签过程直接放在客户端完成；
         * 真实App里，privateKey等数据严禁放在客户端，加签过程务必要放在服务端完成；
         * 防止商户私密数据泄露，造成不必要的资金损失，及面临各种安全风险；
         *
         * orderInfo的获取必须来自服务端；
         */
        boolean rsa2 = (RSA2_PRIVATE.length() > 0);
        Map<String, String> params = OrderInfoUtil2_0.buildOrderParamMap(APPID, rsa2);
        OrderInfoUtil2_0.buildOrderParam(params);

        String privateKey = rsa2 ? RSA2_PRIVATE : RSA_PRIVATE;
        OrderInfoUtil2_0.getSign(params, privateKey, rsa2);

        // PayTask.payV2 blocks until the Alipay flow ends, so it runs on its own thread, and the
        // result map is handed back through mHandler instead of touching the UI from this thread.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(VipLevelActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Log.i("msp", result.toString());

                Message msg = new Message();
                // The what code must be SDK_PAY_FLAG, or handleMessage drops the message.
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();


    }


}
