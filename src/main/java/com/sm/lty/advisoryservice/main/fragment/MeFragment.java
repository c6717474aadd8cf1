/*
 * Shows the "me" page: the title, the remaining balance, the user name, and entries for personal
 * data, the advisory list, the balance and exiting. The view is inflated once and cached. User
 * info is requested from the server through BaseInterface.post each time the fragment is
 * un-hidden, and on resume once a first result has arrived. onHttpSuccess fills the texts from the
 * returned UserDate, keeps it in userDate and saves it. onClick then uses that field to decide
 * which screen the balance entry opens. The exit entry shows a confirm dialog that finishes all
 * collected activities and opens the login screen.
 */
package com.sm.lty.advisoryservice.main.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sm.lty.advisoryservice.R;
import com.sm.lty.advisoryservice.all_interface.BaseInterface;
import com.sm.lty.advisoryservice.beans.Result;
import com.sm.lty.advisoryservice.beans.TbCounselor;
import com.sm.lty.advisoryservice.beans.TbZxfwUserInfo;
import com.sm.lty.advisoryservice.beans.UserDate;
import com.sm.lty.advisoryservice.login_page.LoginActivity;
import com.sm.lty.advisoryservice.me_page.PersonAdvisoryListActivity;
import com.sm.lty.advisoryservice.me_page.PersonalDataActivity;
import com.sm.lty.advisoryservice.me_page.PutForwardActivity;
import com.sm.lty.advisoryservice.me_page.vip.VipLevelActivity;
import com.sm.lty.advisoryservice.network.ApiManager;
import com.sm.lty.advisoryservice.utily.ActivityCollector;
import com.sm.lty.advisoryservice.utily.CommonUtil;

/**
 * 说明：App主页的Fragment
 */

public class MeFragment extends Fragment implements View.OnClickListener, BaseInterface {
    /**
     * Passed as the tag of each post request; the log calls below use the literal "TAG" instead.
     */
    private static final String TAG = "MeFragment";
    private TextView titleBarTitle;
    private View meView;
    private ImageView meFragmentLevelImageView;
    private RelativeLayout meFragmentPersonal;   //个人资料
    private LinearLayout meFragmentAdvisoryList; //个人咨询列表
    private LinearLayout meFragmentExitApp;      //退出应用
    private TextView meVipLevel;
    private TextView myUserName;
    private UserDate userDate;
    /**
     * Sent with the user-info request and compared to result.requestCode in onHttpSuccess to
     * recognise that response.
     */
    private final int PERSONAL_DATA_GET = 10024;
    /**
     * Kept in a field so the negative button's lambda can dismiss it.
     */
    private AlertDialog mDialog;

    public MeFragment() {
        super();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Lookups and click listeners are set up only on the first inflation; later calls return
        // the cached view unchanged.
        if (meView == null) {
            meView = inflater.inflate(R.layout.fragment_me, container, false);
            titleBarTitle = (TextView) meView.findViewById(R.id.title_bar_title);
            meFragmentPersonal = (RelativeLayout) meView.findViewById(R.id.me_fragment_btn_personal);
            meFragmentPersonal.setOnClickListener(this);
            titleBarTitle.setText(getActivity().getResources().getText(R.string.main_me_text));
            meVipLevel = (TextView) meView.findViewById(R.id.me_fragment_vip_money);
            meVipLevel.setOnClickListener(this);
            myUserName = (TextView) meView.findViewById(R.id.me_fragment_vip_name);
            meFragmentLevelImageView = (ImageView) meView.findViewById(R.id.me_fragment_vip_icon);
            meFragmentExitApp = (LinearLayout) meView.findViewById(R.id.me_fragment_exit_app);
            meFragmentExitApp.setOnClickListener(this);
            meFragmentAdvisoryList = (LinearLayout) meView.findViewById(R.id.me_fragment_person_advisory);
            meFragmentAdvisoryList.setOnClickListener(this);
        }
        return meView;
    }

    //    获取登陆用户信息
    private void initData() {
        // The answer comes back through onHttpSuccess, or through onHttpError, with
        // PERSONAL_DATA_GET as the request code.
        post(TAG, PERSONAL_DATA_GET, ApiManager.getInstance().getApiService().getUserInfo(), getActivity(), true);
    }

    //判断是否进入该页面
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Data is fetched each time the fragment becomes visible, as when it is shown again after
        // being hidden.
        if (!hidden) {
            initData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // userDate is non-null only after a successful response. So resume fetches nothing until a
        // first load has succeeded, and after that every resume fetches again, such as on return
        // from one of the opened activities.
        if (userDate != null)
            initData();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onClick(View view) {
        // This stays null for an unmatched id; each case that starts an activity assigns it first.
        Intent mIntent = null;
        switch (view.getId()) {
            case R.id.me_fragment_btn_personal:
                mIntent = new Intent(getActivity(), PersonalDataActivity.class);
                getActivity().startActivity(mIntent);
                break;
            case R.id.me_fragment_vip_money:
                // Nothing opens until userDate has loaded. counselor "0" opens VipLevelActivity; any
                // other value, null included, opens PutForwardActivity.
                if (userDate == null)
                    break;
                if ("0".equals(userDate.counselor))
                    mIntent = new Intent(getActivity(), VipLevelActivity.class);
                else
                    mIntent = new Intent(getActivity(), PutForwardActivity.class);
                getActivity().startActivity(mIntent);
                break;
            case R.id.me_fragment_exit_app:
                exitApp();
                break;
            case R.id.me_fragment_person_advisory:
                mIntent = new Intent(getActivity(), PersonAdvisoryListActivity.class);
                getActivity().startActivity(mIntent);
                break;
        }
    }

    @Override
    public <T> void onHttpSuccess(Result<T> result) {
        Log.d("TAG", "" + result);
        // Only code "1" is handled; a response with any other code changes nothing and shows no
        // message.
        if ("1".equals(result.code)) {
            if (result.requestCode == PERSONAL_DATA_GET) {
                // The cast relies on this request code always carrying a UserDate as its content.
                userDate = (UserDate) result.content;
                TbZxfwUserInfo userInformation = userDate.tbZxfwUserInfo;
                TbCounselor userCounselor = userDate.tbCounselor;
                meVipLevel.setText("剩余" + userDate.syMoney + "元");
                // A counselor value of "1" shows the counselor's name and reveals the advisory
                // list entry. Any other value, null included, shows realName from tbZxfwUserInfo.
                // Nothing in this class hides the entry again.
                if (!"1".equals(userDate.counselor))
                    myUserName.setText(userInformation.realName); // 用户姓名
                else {
                    myUserName.setText(userCounselor.name); // 咨询师姓名
                    meFragmentAdvisoryList.setVisibility(View.VISIBLE);
                }
                // The record is stored after the views are updated, so the texts are set even
                // though the store comes last.
                userDate.save();
            }
        }
    }

    //    请求失败回调
    @Override
    public void onHttpError(int requestCode, int errorCode, String message) {
        // Only a toast is shown; userDate keeps its earlier value, so the balance click still uses
        // the last good record.
        CommonUtil.showToast(message);
    }

    /*
        * 退出程序提示
        * */
    private void exitApp() {
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(getActivity());
        // Together with setCanceledOnTouchOutside(false) below, setCancelable(false) means the
        // dialog closes only through its two buttons.
        mBuilder.setTitle("退出应用")
                .setMessage("应用即将退出,请确认!")
                .setNegativeButton("取消", (dialog, which) -> {
                    mDialog.dismiss();
                })
                .setPositiveButton("退出", (dialog, which) -> {
                    // All collected activities are finished first, then login is started from this
                    // fragment's activity, and that activity is finished last.
                    ActivityCollector.finishAll();
                    LoginActivity.startLoginActivity(getActivity());
                    getActivity().finish();
                })
                .setCancelable(false);
        mDialog = mBuilder.create();
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();
    }

}
