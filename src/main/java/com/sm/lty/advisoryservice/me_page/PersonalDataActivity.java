/*
 * Collects the profile a user must fill in, as either an ordinary user or a counselor, and sends
 * it to the server. onCreate builds the views, then initData reads an optional PersonalFileUser
 * extra and requests the current profile, and onHttpSuccess fills the form from that reply unless
 * zxfwwszt is "0". The counselor flag and zxfwwszt from the local user record decide which rows
 * are shown, which fields are checked, and whether onClick sends a save, an update or a counselor
 * request. The region picker fills shared name and id fields that the submit step and the reply
 * handler both read and write.
 */
package com.sm.lty.advisoryservice.me_page;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.sm.lty.advisoryservice.R;
import com.sm.lty.advisoryservice.all_interface.BaseInterface;
import com.sm.lty.advisoryservice.beans.PersonalFileUser;
import com.sm.lty.advisoryservice.beans.Result;
import com.sm.lty.advisoryservice.beans.TbCounselor;
import com.sm.lty.advisoryservice.beans.TbZxfwUserInfo;
import com.sm.lty.advisoryservice.beans.UserDate;
import com.sm.lty.advisoryservice.citychangecoder.Interface.OnCityItemClickListener;
import com.sm.lty.advisoryservice.citychangecoder.bean.CityBean;
import com.sm.lty.advisoryservice.citychangecoder.bean.DistrictBean;
import com.sm.lty.advisoryservice.citychangecoder.bean.ProvinceBean;
import com.sm.lty.advisoryservice.citychangecoder.citywheel.CityConfig;
import com.sm.lty.advisoryservice.citychangecoder.style.citypickerview.CityPickerView;
import com.sm.lty.advisoryservice.database.DatabaseSaveMethod;
import com.sm.lty.advisoryservice.network.ApiManager;
import com.sm.lty.advisoryservice.network.RequestMap;
import com.sm.lty.advisoryservice.utily.CommonUtil;
import com.sm.lty.advisoryservice.utily.SharedPreferencesHelper;

import java.util.HashMap;
import java.util.Map;

/**
 *  个人资料填写
 */
public class PersonalDataActivity extends AppCompatActivity implements View.OnClickListener , BaseInterface{

    /**
     * Passed as the request tag to every post() call.
     */
    private static final String TAG = "PersonalDataActivity";
    //个人资料--公共
    private ImageView titleBarBack;
    private TextView titleBarTitle;
    /**
     * Built when the field is initialised, but onCreate must call init with this activity before
     * showCityConfig can show it.
     */
    private CityPickerView mPicker = new CityPickerView();
    private LinearLayout personal_area;
    private Spinner personalUserTypeSpinner,personalRegUserTypeSpinner;
    /**
     * Labels of the first spinner: position 0 maps to userTypeId "1" and position 1 maps to "2".
     */
    private String[] userTypes = {"广告主", "广告经营发布者"};
    /**
     * Sent as "type" for ordinary users. The default "1" matches the spinner's first entry, so it
     * is right even if the listener never fires.
     */
    private String userTypeId = "1";
    private EditText personalCompanyName,personalName,personalQQ,personalEmail,personAlipayname;
    private Button personalDataSubmitBtn;
    private TextView personal_province,personal_city,personal_district;
    /**
     * Region chosen in the picker or loaded from the server. The names and ids stay null until one
     * of those happens and are put into the request maps as they are.
     */
    private String provinceName,provinceId,cityName,cityId,districtName,districId;
    /**
     * Snapshots of the edit fields. They are taken on submit and also filled from the fetched
     * profile, so the save and update reply handler can store the values that were sent.
     */
    private String personalCompanyNameText,personalNameText,personalQQText,personalEmailText,personalAlipayText;
    /**
     * Profile-complete state of the local user record. "0" means nothing has been submitted yet,
     * so submit calls the create requests rather than the update requests.
     */
    private String zxfwwszt;
    private LinearLayout personQQLayout, personalUserTypeLayout,personRegUserLayout,personCompanyLayout,
            personRealNameLayout,personAlipayNameLayout,personEmailLayout;
    /**
     * errMsg holds the first failed check of a submit. rank is the counselor grade sent as "rank",
     * set by the grade spinner or restored from shared preferences.
     */
    private String errMsg = null,rank;
    /**
     * Request codes passed to post() and returned in Result.requestCode, so that onHttpSuccess can
     * tell the replies apart.
     */
    private final int PERSONAL_DATA_GET = 10024;
    private final int PERSONAL_DATA_SUB = 10021;
    private final int PERSONAL_DATA_UPDATE = 10022;
    private final int PERSONAL_ZZS_DATA_SUB = 10030;
    private final int PERSONAL_ZZS_DATA_UPDATE = 10043;
    /**
     * Identity-document data from the "PersonalFileUser" extra. When it is present, the counselor
     * path sends its fields and its three image files.
     */
    private PersonalFileUser mPersonalFileUser = null;
    private AlertDialog alertDialog;
    private TbZxfwUserInfo tbZxfwUserInfo;
    private TbCounselor tbCounselor;
    private SharedPreferencesHelper mSharedPreferencesHelper;
    private String userId;
    private UserDate userDate;
    /**
     * Grade spinner entries: position 0 keeps the user ordinary, and positions 1 to 3 mark a
     * counselor with rank "0", "1" and "2".
     */
    private String[] userRegTypes = new String[]{"普通用户","初级咨询师","中级咨询师","高级咨询师"};
    private String counselor = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before initData, because initData hides the grade spinner and fills
        // personalName, which initView looks up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_data);
        initView();
        mPicker.init(PersonalDataActivity.this);
        initData();
    }

    /**
     * Looks up the views and wires both spinners. It then loads the local user record and sets the
     * button label and the row visibility from zxfwwszt and counselor.
     */
    private void initView() {
        titleBarTitle = (TextView)findViewById(R.id.title_bar_title);
        titleBarTitle.setText(getResources().getText(R.string.personal_data_text));

        titleBarBack = (ImageView)findViewById(R.id.title_bar_back);
        titleBarBack.setVisibility(View.VISIBLE);
        titleBarBack.setOnClickListener(this);

        personal_province = (TextView)findViewById(R.id.personal_province);
        personal_city = (TextView)findViewById(R.id.personal_city);
        personal_district = (TextView)findViewById(R.id.personal_district);

        personal_area = (LinearLayout)findViewById(R.id.personal_area);
        personal_area.setOnClickListener(this);

        personalUserTypeSpinner = (Spinner)findViewById(R.id.personal_user_type);
        personalRegUserTypeSpinner = (Spinner)findViewById(R.id.person_reg_user_type);
        personQQLayout = (LinearLayout)findViewById(R.id.person_qq_layout);
        // The adapter shows the userTypes labels in the spinner's standard closed and drop-down
        // layouts.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(PersonalDataActivity.this, android.R.layout.simple_spinner_item, userTypes);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        personalUserTypeSpinner.setAdapter(adapter);

        personalCompanyName = (EditText)findViewById(R.id.personal_company_name);

        personalName = (EditText)findViewById(R.id.personal_name);

        personalQQ = (EditText)findViewById(R.id.personal_qq);

        personalEmail = (EditText)findViewById(R.id.personal_email);

        personalDataSubmitBtn = (Button)findViewById(R.id.personal_data_submit);
        personalDataSubmitBtn.setOnClickListener(this);

        //======普通用户添加====
        personalUserTypeLayout = (LinearLayout)findViewById(R.id.personal_user_type_layout);
        personRegUserLayout = (LinearLayout)findViewById(R.id.person_reg_user_layout);
        personCompanyLayout = (LinearLayout) findViewById(R.id.person_company_layout);
        personRealNameLayout = (LinearLayout) findViewById(R.id.person_realName_layout);
        personAlipayNameLayout = (LinearLayout) findViewById(R.id.person_alipayname_layout);
        personAlipayname = (EditText) findViewById(R.id.person_alipayname);
        personEmailLayout = (LinearLayout) findViewById(R.id.person_email_layout);

        personalUserTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Only positions 0 and 1 exist, one for each userTypes entry, so userTypeId is
                // always "1" or "2".
                switch(position) {
                    case  0:
                        userTypeId = "1";
                        break;
                    case 1:
                        userTypeId = "2";
                        break;
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(PersonalDataActivity.this, android.R.layout.simple_spinner_item, userRegTypes);
        adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        personalRegUserTypeSpinner.setAdapter(adapter1);

        personalRegUserTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Any entry other than the first marks the local record as a counselor and saves
                // it at once, before any submit. Later lookups of the record therefore see the new
                // flag.
                if(position == 0){
                    userDate.counselor = "0";
                    userDate.save();
                } else {
                    userDate.counselor = "1";
                    userDate.save();
                }
                // Non-ordinary grades open Activity_Certificates. When this screen later receives
                // a new intent, onNewIntent reads a PersonalFileUser extra from it.
                if(position != 0){
                    startActivity(new Intent(PersonalDataActivity.this,Activity_Certificates.class));
                }

                // rank is kept both in the field and in shared preferences, so onNewIntent can
                // restore it. Position 0 changes neither. For example, picking the third entry
                // (index 2) stores "1".
                switch(position) {
                    case 1:
                        rank = "0";
                        mSharedPreferencesHelper.put("rank","0");
                        break;
                    case 2:
                        rank = "1";
                        mSharedPreferencesHelper.put("rank","1");
                        break;
                    case 3:
                        rank = "2";
                        mSharedPreferencesHelper.put("rank","2");
                        break;

                }

            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // The user id comes from the "userDateSet" preferences. If no id is stored, the record
        // lookup uses an empty string.
        mSharedPreferencesHelper = new SharedPreferencesHelper(PersonalDataActivity.this,"userDateSet");
        userId = mSharedPreferencesHelper.getSharedPreference("userid","").toString();
        userDate = DatabaseSaveMethod.getUserInfo(userId);
        zxfwwszt = userDate.zxfwwszt;

        // Before the first submit, the button offers to submit and the grade row stays visible.
        // Afterwards the grade row is hidden, and counselors see the Alipay row in place of the
        // email, type and QQ rows.
        if("0".equals(zxfwwszt)){
            personalDataSubmitBtn.setText("提交资料");
        } else {
            personalDataSubmitBtn.setText("更新资料");
            personRegUserLayout.setVisibility(View.GONE);
            if("1".equals(userDate.counselor)){
                personAlipayNameLayout.setVisibility(View.VISIBLE);
                personEmailLayout.setVisibility(View.GONE);
                personalUserTypeLayout.setVisibility(View.GONE);
                personQQLayout.setVisibility(View.GONE);
            } else {
                personalUserTypeLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        personRegUserLayout.setVisibility(View.GONE);
        userId = mSharedPreferencesHelper.getSharedPreference("userid","").toString();
        userDate = DatabaseSaveMethod.getUserInfo(userId);

        // The default "0" gives the lowest counselor rank when no grade was ever picked.
        rank = mSharedPreferencesHelper.getSharedPreference("rank","0").toString();
        if("0".equals(userDate.counselor)){
           personAlipayNameLayout.setVisibility(View.GONE);
        }else{
            personCompanyLayout.setVisibility(View.GONE);
            personRealNameLayout.setVisibility(View.GONE);
            personAlipayNameLayout.setVisibility(View.VISIBLE);
            personEmailLayout.setVisibility(View.GONE);
            personalUserTypeLayout.setVisibility(View.GONE);
        }
        mPersonalFileUser = (PersonalFileUser) intent.getSerializableExtra("PersonalFileUser");
    }

    private void initData() {
        // When the extra is present, the grade spinner is hidden and the name field is pre-filled.
        // The profile reply arrives in onHttpSuccess under PERSONAL_DATA_GET.
        mPersonalFileUser = (PersonalFileUser) getIntent().getSerializableExtra("PersonalFileUser");
        if(mPersonalFileUser != null){
            personalRegUserTypeSpinner.setVisibility(View.GONE);
        }
        // The final argument is passed as true for every request in this screen.
        post(TAG,PERSONAL_DATA_GET, ApiManager.getInstance().getApiService().getUserInfo(),this,true);

        if(mPersonalFileUser != null) {
            personalName.setText(mPersonalFileUser.name);
        }
    }
    /**
     * Opens the region picker. Any label that no longer shows the placeholder "请选择" is passed as a
     * default, so the picker opens on the region already chosen or loaded.
     */
    private void showCityConfig(){
        CityConfig cityConfig = new CityConfig.Builder().build();
        cityConfig.setTitle("请选择行政区域");
        if (!("请选择").equals(personal_province.getText().toString())){
            cityConfig.setDefaultProvinceName(personal_province.getText().toString());
        }
        if (!("请选择").equals(personal_city.getText().toString())){
            cityConfig.setDefaultCityName(personal_city.getText().toString());
        }
        if (!("请选择").equals(personal_district.getText().toString())){
            cityConfig.setDefaultDistrict(personal_district.getText().toString());
        }
        mPicker.setConfig(cityConfig);
        mPicker.setOnCityItemClickListener(new OnCityItemClickListener() {
            @Override
            public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
                if (province != null){
                    personal_province.setText(province.getName());
                    provinceName = province.getName();
                    provinceId = DatabaseSaveMethod.getProvinceId(provinceName);
                }
                if (city != null){
                    personal_city.setText(city.getName());
                    cityName = city.getName();
                    cityId = DatabaseSaveMethod.getCityId(provinceId,cityName);
                }
                if (district != null){
                    personal_district.setText(district.getName());
                    districtName = district.getName();
                    districId = DatabaseSaveMethod.getDistrictId(cityId,districtName);
                }
                // The kept names: a city without districts gives no district here.
                DatabaseSaveMethod.districtExistence(provinceName,cityName,districtName);
            }
            @Override
            public void onCancel() {
                Toast.makeText(PersonalDataActivity.this, "已取消", Toast.LENGTH_SHORT).show();
            }
        });
        mPicker.showCityPicker();
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.title_bar_back:
                finish();
                break;
            case R.id.personal_area:
                showCityConfig();
                break;
            case R.id.personal_data_submit:
                // The text fields are captured before validation, so they hold the latest input
                // even when a check fails.
                personalCompanyNameText = personalCompanyName.getText().toString();
                personalNameText = personalName.getText().toString();
                personalQQText = personalQQ.getText().toString();
                personalEmailText = personalEmail.getText().toString();

                personalAlipayText = personAlipayname.getText().toString();

                errMsg = null;
                // The record is reloaded so that a counselor change made by the grade spinner is
                // seen here.
                userDate = DatabaseSaveMethod.getUserInfo(userId);
                // Only the first failing check sets errMsg, so at most one toast appears.
                // Counselors need a region, an Alipay account and, the first time, the certificate
                // data from Activity_ConfirmPersonalFile. Ordinary users need a region,
                // company, name and email. QQ is never required.
                if(!"0".equals(userDate.counselor)){
                    if (("请选择").equals(personal_province.getText().toString())){
                        errMsg = "行政区域不可为空";
                    }
                    else if (personAlipayname.length() == 0){
                        errMsg = "支付宝账号不可为空";
                    }
                    else if ("0".equals(zxfwwszt) && mPersonalFileUser == null){
                        errMsg = "证件信息不可为空";
                    }

                } else {
                    if (("请选择").equals(personal_province.getText().toString())){
                        errMsg = "行政区域不可为空";
                    }
                    else if(personalCompanyNameText.length()==0){
                        errMsg = "公司名不可为空";
                    }
                    else if(personalNameText.length()==0){
                        errMsg = "姓名不可为空";
                    }
                    else if(personalEmailText.length()==0){
                        errMsg = "邮箱不可为空";
                    }
                }
                // Shows the single error message and sends nothing.
                if (errMsg != null){
                    CommonUtil.showToast(errMsg);
                    return;
                }

                // These common fields go into both the ordinary and the counselor create requests.
                // Region entries are null if the picker was never used and no profile was loaded.
                Map<String,String> saveUserMap = new HashMap<>();
                saveUserMap.put("sheng",provinceName);
                saveUserMap.put("shi",cityName);
                saveUserMap.put("qu",districtName);
                saveUserMap.put("email",personalEmailText);
                saveUserMap.put("qqNumber",personalQQText);
                saveUserMap.put("shengId",provinceId);
                saveUserMap.put("shiId",cityId);
                saveUserMap.put("quId",districId);
                saveUserMap.put("realName",personalNameText);
                // Ordinary users add company and type, then create when zxfwwszt is "0" and update
                // otherwise.
                if("0".equals(userDate.counselor)){
                    saveUserMap.put("companyName",personalCompanyNameText);
                    saveUserMap.put("type",userTypeId);
                    if ("0".equals(zxfwwszt)){
                        post(TAG,PERSONAL_DATA_SUB, ApiManager.getInstance().getApiService().saveUserInfo(saveUserMap),this,true);
                    } else {
                        post(TAG,PERSONAL_DATA_UPDATE, ApiManager.getInstance().getApiService().updateUserInfo(saveUserMap),this,true);
                    }
                } else {
                    // The document fields, Alipay account and rank are added only when document
                    // data is present. Gender "男" becomes sex "0", and any other value becomes
                    // "1".
                    if (mPersonalFileUser != null) {
                        saveUserMap.put("name", mPersonalFileUser.name);
                        saveUserMap.put("sex", mPersonalFileUser.gender.equals("男") ? "0" : "1");
                        saveUserMap.put("birth", mPersonalFileUser.birthday);
                        saveUserMap.put("sfzdz", mPersonalFileUser.address);
                        saveUserMap.put("sfzh", mPersonalFileUser.idNumber);
                        saveUserMap.put("alipay",personalAlipayText);
                        saveUserMap.put("rank",rank);
                    }
                    // On a first counselor submit, the checks above have already required
                    // mPersonalFileUser, so its three image paths are sent as the parts "fileZm",
                    // "fileFm" and "fileZz" along with the text map.
                    if ("0".equals(zxfwwszt)) {
                        post(TAG, PERSONAL_ZZS_DATA_SUB, ApiManager.getInstance().getApiService()
                                .saveCounselorPerfect(RequestMap.saveCounselorPerfect(saveUserMap),
                                    RequestMap.toRequestMultipartBody(mPersonalFileUser.zhengmian, "fileZm"),
                                    RequestMap.toRequestMultipartBody(mPersonalFileUser.beimian, "fileFm"),
                                    RequestMap.toRequestMultipartBody(mPersonalFileUser.zzzm, "fileZz")), this, true);
                    } else {
                        // An existing counselor update sends its own map holding only the region
                        // and the Alipay account. Its reply uses PERSONAL_ZZS_DATA_SUB, so a
                        // success closes the screen.
                        if(personalAlipayText.length() == 0) {
                            CommonUtil.showToast("支付宝账号不能为空");
                            return;
                        }
                        Map<String,String> counselor = new HashMap<>();
                        counselor.put("shengId",provinceId);
                        counselor.put("shiId",cityId);
                        counselor.put("quId",districId);
                        counselor.put("sheng",provinceName);
                        counselor.put("shi",cityName);
                        counselor.put("qu",districtName);
                        counselor.put("alipay",personalAlipayText);
                        post(TAG,PERSONAL_ZZS_DATA_SUB, ApiManager.getInstance().getApiService().updateCounselor(counselor),this,true);
                    }
               }
               break;
        }
    }

    @Override
    public <T> void onHttpSuccess(Result<T> result) {
        CommonUtil.showToast(result.message);
        Log.d("TAG",""+result);
        if ("1".equals(result.code)){
            switch (result.requestCode){
                case PERSONAL_DATA_GET:
                    Log.d("TAG",""+result);
                    // The fetched record replaces userDate in memory but is not saved here. If the
                    // profile is still incomplete, the form stays empty.
                    userDate = (UserDate) result.content;
                    tbZxfwUserInfo = userDate.tbZxfwUserInfo;
                    tbCounselor = userDate.tbCounselor;
                    if("0".equals(userDate.zxfwwszt)){
                        return;
                    }
                    // Each value comes from tbZxfwUserInfo when counselor is "0" and from
                    // tbCounselor otherwise. For example, a counselor "1" record fills the
                    // province from tbCounselor.sheng.
                    personal_province.setText(userDate.counselor.equals("0")?tbZxfwUserInfo.sheng:tbCounselor.sheng);
                    provinceName = userDate.counselor.equals("0")?tbZxfwUserInfo.sheng:tbCounselor.sheng;
                    provinceId = userDate.counselor.equals("0")?tbZxfwUserInfo.shengId:tbCounselor.shengId;
                    personal_city.setText(userDate.counselor.equals("0")?tbZxfwUserInfo.shi:tbCounselor.shi);
                    cityName = userDate.counselor.equals("0")?tbZxfwUserInfo.shi:tbCounselor.shi;
                    cityId = userDate.counselor.equals("0")?tbZxfwUserInfo.shiId:tbCounselor.shiId;
                    personal_district.setText(userDate.counselor.equals("0")?tbZxfwUserInfo.qu:tbCounselor.qu);
                    districtName = userDate.counselor.equals("0")?tbZxfwUserInfo.qu:tbCounselor.qu;
                    districId = userDate.counselor.equals("0")?tbZxfwUserInfo.quId:tbCounselor.quId;

                    if("0".equals(userDate.counselor)){
                        personalCompanyName.setText(tbZxfwUserInfo.companyName);
                        personalCompanyNameText = tbZxfwUserInfo.companyName;
                        // Type "1" selects the first entry. Any other value selects the second
                        // entry and sets userTypeId to "2".
                        if("1".equals(tbZxfwUserInfo.type)){
                            personalUserTypeSpinner.setSelection(0);
                            userTypeId = "1";
                        } else {
                            personalUserTypeSpinner.setSelection(1);
                            userTypeId = "2";
                        }
                    }
                    personalQQ.setText(userDate.counselor.equals("0")? tbZxfwUserInfo.QQ:tbCounselor.qq);
                    personalQQText = userDate.counselor.equals("0")? tbZxfwUserInfo.QQ:tbCounselor.qq;
                    personalEmail.setText(userDate.counselor.equals("0")?tbZxfwUserInfo.email:tbCounselor.email);
                    personalEmailText = userDate.counselor.equals("0")?tbZxfwUserInfo.email:tbCounselor.email;

                    personalName.setText(userDate.counselor.equals("0")?tbZxfwUserInfo.realName:tbCounselor.name);
                    personalNameText = userDate.counselor.equals("0")?tbZxfwUserInfo.realName:tbCounselor.name;
                    // Matches the layout that onNewIntent sets. Counselors hide the company and
                    // real-name rows and get their stored Alipay account.
                    if("0".equals(userDate.counselor)){
                        personAlipayNameLayout.setVisibility(View.GONE);
                    }else{
                        personCompanyLayout.setVisibility(View.GONE);
                        personRealNameLayout.setVisibility(View.GONE);
                        personAlipayname.setText(tbCounselor.alipay);
                    }
                    break;
                case PERSONAL_DATA_SUB:
                case PERSONAL_DATA_UPDATE:
                    // Only the create reply is read as a map with "once", the gift amount. That
                    // amount is shown in a dialog whose button closes the screen. An update leaves
                    // the screen open.
                    if(PERSONAL_DATA_SUB == result.requestCode) {
                        Map<String, Object> map = (Map<String, Object>) result.content;
                        userDate.syMoney = (map.get("once")).toString();
                        alertDialog = new AlertDialog.Builder(PersonalDataActivity.this)
                            .setMessage("恭喜您，获得" + map.get("once") + "元礼包")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    alertDialog.dismiss();
                                    finish();
                                }
                            })
                            .create();
                        alertDialog.show();

                    }

                    // Builds an info object from the submitted snapshot fields. The local record
                    // is then marked complete and ordinary and saved, and the button label changes
                    // so the next submit goes to updateUserInfo.
                    tbZxfwUserInfo = new TbZxfwUserInfo();
                    tbZxfwUserInfo.zxfwwszt = "1";
                    tbZxfwUserInfo.companyName = personalCompanyNameText;
                    tbZxfwUserInfo.sheng = provinceName;
                    tbZxfwUserInfo.shi = cityName;
                    tbZxfwUserInfo.qu = districtName;
                    tbZxfwUserInfo.email = personalEmailText;
                    tbZxfwUserInfo.QQ = personalQQText;
                    tbZxfwUserInfo.shengId = provinceId;
                    tbZxfwUserInfo.shiId = cityId;
                    tbZxfwUserInfo.quId = districId;
                    tbZxfwUserInfo.realName = personalNameText;
                    tbZxfwUserInfo.type = userTypeId;
                    tbZxfwUserInfo.realName = personalNameText;
                    userDate.zxfwwszt = "1";
                    userDate.counselor = "0";
                    userDate.save();
                    personalDataSubmitBtn.setText("更新资料");
                    break;
                // A successful counselor create or update closes the screen.
                case PERSONAL_ZZS_DATA_SUB:
                    finish();
                   break;
                // PERSONAL_ZZS_DATA_UPDATE is never passed to post() in this screen, so this case
                // does nothing.
                case PERSONAL_ZZS_DATA_UPDATE:
                    break;
            }
        }
    }

    @Override
    public void onHttpError(int requestCode, int code, String message) {
        Log.d("TAG",message+"ERROR");
    }
}
