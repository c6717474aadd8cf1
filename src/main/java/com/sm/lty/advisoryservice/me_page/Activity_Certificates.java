/*
 * Collects photos of both sides of an identity card through the OCR library's CameraActivity,
 * stamps each with a red diagonal text watermark and saves it under a fixed name. For the front
 * side it also runs OCR to fill the name, address, ID number and other fields of a
 * PersonalFileUser. That object is the shared state: onActivityResult and the OCR callback fill
 * it, the delete buttons clear parts of it, and nextBTN checks it before handing it to the confirm
 * screen. The native camera helper is initialised while listeners are set up in onCreate and
 * released in onDestroy.
 */
package com.sm.lty.advisoryservice.me_page;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;
import com.baidu.ocr.ui.camera.CameraActivity;
import com.baidu.ocr.ui.camera.CameraNativeHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sm.lty.advisoryservice.BaseActivity;
import com.sm.lty.advisoryservice.R;
import com.sm.lty.advisoryservice.beans.PersonalFileUser;
import com.sm.lty.advisoryservice.utily.CommonUtil;
import com.sm.lty.advisoryservice.utily.Constant;
import com.sm.lty.advisoryservice.utily.FileUtil;
import com.sm.lty.advisoryservice.utily.LogUtil;

import java.io.File;

public class Activity_Certificates extends BaseActivity implements View.OnClickListener {

    private ImageButton certificates_bm_btn;
    private ImageButton certificates_zm_btn;
    private Button certificates_next_btn;

    private TextView certificates_title_txt;
    private final static String TAG = "Activity_Certificates";
    /**
     * Request codes for front and back that onActivityResult handles only by revealing that side's
     * delete and enlarge icons; both capture buttons use REQUEST_CODE_CAMERA instead.
     */
    private final int REQUEST_SFZ_ZM_CODE = 10101;
    private final int REQUEST_SFZ_FM_CODE = 10102;
    private SimpleDraweeView certificates_bm_img;
    private SimpleDraweeView certificates_zm_img;

    private ImageView certificates_bm_dele_img;
    private ImageView certificates_zm_dele_img;
    private ImageView certificates_bm_fd_img;
    private ImageView certificates_zm_fd_img;

    /**
     * Holds the saved image paths (zhengmian for the front, beimian for the back) and the OCR
     * fields; nextBTN reads it and passes it on.
     */
    private PersonalFileUser mPersonalFileUser;
    private android.support.v7.app.AlertDialog.Builder alertDialog;
    private LinearLayout title_back;
    private TextView title_name;
    /**
     * Compared against the same literal in nextBTN and onActivityResult to decide whether OCR runs
     * and whether the confirm screen opens.
     */
    private String titleName;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_certificates);
        mPersonalFileUser = new PersonalFileUser();

        // Set before initViews, which copies it into the title bar.
        titleName = "自助完善个人信息";
        alertDialog = new android.support.v7.app.AlertDialog.Builder(this);

        initViews();
        initListeners();

    }


    private void initListeners() {
        certificates_zm_btn.setOnClickListener(this);
        certificates_bm_btn.setOnClickListener(this);

        certificates_bm_dele_img.setOnClickListener(this);
        certificates_bm_dele_img.setOnClickListener(this);
        certificates_zm_dele_img.setOnClickListener(this);
        certificates_zm_fd_img.setOnClickListener(this);
        title_back.setOnClickListener(this);

        certificates_next_btn.setOnClickListener(this);

        // Starts native camera quality control with the OCR license. A failure is only logged, so
        // the capture screens still open; the three known codes are turned into messages and any
        // other code is logged as its number.
        CameraNativeHelper.init(this, OCR.getInstance(this).getLicense(),
                new CameraNativeHelper.CameraNativeInitCallback() {
                    @Override
                    public void onError(int errorCode, Throwable e) {
                        String msg;
                        switch (errorCode) {
                            case 10:
                                msg = "加载so失败，请确保apk中存在ui部分的so";
                                break;
                            case 11:
                                msg = "授权本地质量控制token获取失败";
                                break;
                            case 12:
                                msg = "本地质量控制";
                                break;
                            default:
                                msg = String.valueOf(errorCode);
                        }
                        Log.d("TAG", "本地质量控制初始化错误，错误原因： " + msg);
                    }
                });

    }


    private void initViews() {
        certificates_zm_btn = (ImageButton) findViewById(R.id.certificates_zm_btn);

        certificates_title_txt = (TextView) findViewById(R.id.certificates_title_txt);
        certificates_next_btn = (Button) findViewById(R.id.certificates_next_btn);

        certificates_bm_btn = (ImageButton) findViewById(R.id.certificates_bm_btn);
        certificates_bm_img = (SimpleDraweeView) findViewById(R.id.certificates_bm_img);
        certificates_zm_img = (SimpleDraweeView) findViewById(R.id.certificates_zm_img);


        certificates_bm_dele_img = (ImageView) findViewById(R.id.certificates_bm_dele_img);
        certificates_bm_fd_img = (ImageView) findViewById(R.id.certificates_bm_fd_img);
        certificates_zm_dele_img = (ImageView) findViewById(R.id.certificates_zm_dele_img);
        certificates_zm_fd_img = (ImageView) findViewById(R.id.certificates_zm_fd_img);

        title_back = (LinearLayout) findViewById(R.id.title_back);

        title_name = (TextView) findViewById(R.id.title_name);
        title_name.setText(titleName);

    }


    /**
     * Runs ID card OCR on the image at filePath for the given side, with direction detection and
     * image quality 20 on the 0-100 scale, trading image detail for a shorter request. The result
     * arrives later through the listener, and until it sets idNumber, nextBTN refuses to continue.
     */
    private void recIDCard(String idCardSide, String filePath) {
        IDCardParams param = new IDCardParams();
        param.setImageFile(new File(filePath));
        // 设置身份证正反面
        param.setIdCardSide(idCardSide);
        // 设置方向检测
        param.setDetectDirection(true);
        // 设置图像参数压缩质量0-100, 越大图像质量越好但是请求时间越长。
        param.setImageQuality(20);

        OCR.getInstance(this).recognizeIDCard(param, new OnResultListener<IDCardResult>() {
            @Override
            public void onResult(IDCardResult result) {
                // A null result leaves the earlier values untouched; otherwise each field is
                // copied as its string form.
                if (result != null) {
                    mPersonalFileUser.name = result.getName().toString();
                    mPersonalFileUser.address = result.getAddress().toString();
                    mPersonalFileUser.idNumber = result.getIdNumber().toString();
                    mPersonalFileUser.gender = result.getGender().toString();
                    mPersonalFileUser.ethnic = result.getEthnic().toString();
                    mPersonalFileUser.birthday = result.getBirthday().toString();
                }
            }

            @Override
            public void onError(OCRError error) {
                // Recognition errors are only shown as a toast, and idNumber keeps whatever value
                // it had.
                CommonUtil.showToast(error.getMessage());
            }

        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the CameraNativeHelper.init call in initListeners.
        CameraNativeHelper.release();
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.certificates_next_btn:
                nextBTN();
                break;
            // Both capture buttons start CameraActivity with the same output file and request code
            // and differ only in contentType. onActivityResult reads that extra back from the
            // result to decide which side was taken, and each capture overwrites the shared file.
            case R.id.certificates_zm_btn:
                intent = new Intent(Activity_Certificates.this, CameraActivity.class);
                intent.putExtra("outputFilePath",
                        FileUtil.getSaveFile(getApplication()).getAbsolutePath());
                intent.putExtra("nativeEnable",
                        true);
                intent.putExtra("nativeEnableManual",
                        true);
                intent.putExtra("contentType",
                        "IDCardFront");
                startActivityForResult(intent, REQUEST_CODE_CAMERA);

                break;
            case R.id.certificates_bm_btn:
                intent = new Intent(Activity_Certificates.this, CameraActivity.class);
                intent.putExtra("outputFilePath",
                        FileUtil.getSaveFile(getApplication()).getAbsolutePath());
                intent.putExtra("nativeEnable",
                        true);
                intent.putExtra("nativeEnableManual",
                        true);
                intent.putExtra("contentType",
                        "IDCardBack");
                startActivityForResult(intent, REQUEST_CODE_CAMERA);

                break;
            // Clears the back image, its path and its icons, so nextBTN asks for a new back photo.
            case R.id.certificates_bm_dele_img:
                certificates_bm_img.setImageBitmap(null);
                mPersonalFileUser.beimian = null;
                certificates_bm_dele_img.setVisibility(View.GONE);
                certificates_bm_fd_img.setVisibility(View.GONE);

                break;

            case R.id.certificates_bm_fd_img:
                break;
            case R.id.certificates_zm_dele_img:
                certificates_zm_img.setImageBitmap(null);
                // Clears both the front path and the recognised ID number, so a new front capture
                // must also be recognised again before nextBTN lets the user continue.
                mPersonalFileUser.zhengmian = mPersonalFileUser.idNumber = null;
                certificates_zm_dele_img.setVisibility(View.GONE);
                certificates_zm_fd_img.setVisibility(View.GONE);

                break;
        }
    }

    /**
     * Checks, in order, the front photo, the back photo and then the recognised ID number, and
     * shows the first failing message. Only when all checks pass does it open the confirm screen
     * with mPersonalFileUser and close this one.
     */
    private void nextBTN() {
        LogUtil.i(TAG, "身份信息" + mPersonalFileUser.toString());
        Log.d("TAG", "" + titleName);
        if (mPersonalFileUser.zhengmian == null) {
            CommonUtil.showToast("身份证正面未拍照");
        } else if (mPersonalFileUser.beimian == null) {
            CommonUtil.showToast("身份证背面未拍照");
        } else if (titleName.equals("自助完善个人信息") && mPersonalFileUser.idNumber == null) {
            CommonUtil.showToast("身份证识别失败,请重新拍照");
        } else if (titleName.equals("自助完善个人信息")) {
            Activity_ConfirmPersonalFile.startConfirmPersonalFile(Activity_Certificates.this, mPersonalFileUser);
            finish();
        } else {
            CommonUtil.showToast("感谢您的使用，该功能即将上线，敬请期待！");
        }
    }

    /**
     * Request code shared by both capture buttons.
     */
    private static final int REQUEST_CODE_CAMERA = 10002;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed capture returns early and keeps any images already taken.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (data != null) {

            switch (requestCode) {
                case REQUEST_CODE_CAMERA:
                    String contentType = data.getStringExtra("contentType");
                    // The image is read from the shared save file rather than from the result
                    // Intent, so it is whatever the last capture wrote there.
                    String filePath = FileUtil.getSaveFile(getApplicationContext()).getAbsolutePath();
                    LogUtil.i("图片路径", filePath);
                    Bitmap bitmap = BitmapFactory.decodeFile(filePath);
                    if (!TextUtils.isEmpty(contentType)) {
                        if ("IDCardFront".equals(contentType)) {
                            if (titleName.equals("自助完善个人信息")) {
                                // OCR is given the capture file path, while the watermarked bitmap
                                // is saved under a separate fixed name.
                                recIDCard("front", filePath);
                            }

                            // Draws the text at size 90 in red, starting at one eighth of the
                            // width and half the height and rotated by -45 degrees; for a 4000 x
                            // 3000 capture that is x = 500, y = 1500. The path is recorded only
                            // when save reports success, so a failed save keeps the previous path.
                            if (save(addTextWatermark(bitmap, "仅供信息采集使用", 90, Color.RED,
                                    bitmap.getWidth() / 8, bitmap.getHeight() / 2, true, -45.0F),
                                    "zhengmianzhao.jpg", Bitmap.CompressFormat.JPEG, true, Constant.PERSONAL_FILE_PATH)) {
                                mPersonalFileUser.zhengmian = Constant.PERSONAL_FILE_PATH + "zhengmianzhao.jpg";
                            }
                            certificates_zm_img.setImageURI("file://" + mPersonalFileUser.zhengmian);

                            certificates_zm_dele_img.setVisibility(View.VISIBLE);
                            certificates_zm_fd_img.setVisibility(View.VISIBLE);


                        } else if ("IDCardBack".equals(contentType)) {

                            // The back side gets the same watermark and fixed-name save as the
                            // front, but no OCR.
                            if (save(addTextWatermark(bitmap, "仅供信息采集使用", 90, Color.RED,
                                    bitmap.getWidth() / 8, bitmap.getHeight() / 2, true, -45.0F),
                                    "beimianzhao.jpg", Bitmap.CompressFormat.JPEG, true, Constant.PERSONAL_FILE_PATH)) {
                                mPersonalFileUser.beimian = Constant.PERSONAL_FILE_PATH + "beimianzhao.jpg";
                            }
                            certificates_bm_img.setImageURI("file://" + mPersonalFileUser.beimian);
                            certificates_bm_dele_img.setVisibility(View.VISIBLE);
                            certificates_bm_fd_img.setVisibility(View.VISIBLE);

                        }
                    }
                    break;

                // These codes only reveal the icons for their side and load no image.
                case REQUEST_SFZ_ZM_CODE:
                    certificates_zm_dele_img.setVisibility(View.VISIBLE);
                    certificates_zm_fd_img.setVisibility(View.VISIBLE);
                    break;
                case REQUEST_SFZ_FM_CODE:
                    certificates_bm_dele_img.setVisibility(View.VISIBLE);
                    certificates_bm_fd_img.setVisibility(View.VISIBLE);
                    break;

            }
        }
    }


}
