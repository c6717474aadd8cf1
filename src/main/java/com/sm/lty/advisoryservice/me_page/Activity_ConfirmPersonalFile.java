/*
 * Shows a PersonalFileUser passed in through the Intent, lets the user edit it, and requires a
 * cropped camera photo before forwarding it to PersonalDataActivity. onCreate reads the extra and
 * binds the views, then attaches one TextWatcher per field, then fills the fields. From then on
 * every edit is written straight back into the shared object. The camera button picks a
 * timestamped file under Constant.PERSONAL_FILE_PATH and starts a capture through TakePhoto.
 * takeSuccess turns that file name into imgSrc and the object's zzzm path and shows a thumbnail,
 * which unlocks the next button.
 */
package com.sm.lty.advisoryservice.me_page;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.sm.lty.advisoryservice.R;
import com.sm.lty.advisoryservice.beans.PersonalFileUser;
import com.sm.lty.advisoryservice.beans.UserDate;
import com.sm.lty.advisoryservice.beans.UserDate_Table;
import com.sm.lty.advisoryservice.utily.CommonUtil;
import com.sm.lty.advisoryservice.utily.Constant;
import com.sm.lty.advisoryservice.utily.SharedPreferencesHelper;

import java.io.File;

import org.devio.takephoto.app.TakePhoto;
import org.devio.takephoto.app.TakePhotoActivity;
import org.devio.takephoto.compress.CompressConfig;
import org.devio.takephoto.model.CropOptions;
import org.devio.takephoto.model.TResult;

public class Activity_ConfirmPersonalFile extends TakePhotoActivity implements View.OnClickListener,
        TakePhoto.TakeResultListener{

    private static final String TAG = "ConfirmPersonalFileActi";
    //拍照返回常量值
    private final int CONFIRMPERSONALFILE_CODE = 11000;
    private Button person_confirm_next;
    private LinearLayout title_back;
    private TextView title_name;
    private ImageView confirmCameraAddBtn,confirmPersonThumbnail;
    private EditText personal_name,personal_sex,personal_birthday,personal_numb,personal_addr;
    private EditText personBankName,personBankSub;
    /**
     * Appended to the millisecond timestamp to form each capture's file name.
     */
    private String mFileSuffix = ".png";
    private SharedPreferencesHelper mSharedPreferencesHelper;
    private UserDate mUserDate;
    private String userid ;
    /**
     * Full path of the last successful capture; it stays null until takeSuccess runs, and the next
     * button refuses to proceed while it is null.
     */
    private String imgSrc;
    /**
     * File name chosen in cameraPhone before the camera opens; takeSuccess rebuilds the path from
     * it, which is why it is also written in onSaveInstanceState.
     */
    private String imageName;
    private PersonalFileUser mPersonalFileUser;

    @Override
    protected void onCreate(Bundle mSavedInstanceState) {
        super.onCreate(mSavedInstanceState);
        setContentView(R.layout.activity_confirm_personal_file);
        mSharedPreferencesHelper = new SharedPreferencesHelper(this,"userDateSet");
        userid = mSharedPreferencesHelper.getSharedPreference("userid","").toString();
        mUserDate =
                SQLite.select().from(UserDate.class)
                        .where(UserDate_Table.id.eq(userid)).querySingle();
        // The watchers and takeSuccess change this object in place before it is forwarded, and
        // every later step dereferences it, so callers must supply the extra, as
        // startConfirmPersonalFile does.
        mPersonalFileUser = (PersonalFileUser) getIntent().getSerializableExtra("PersonalFileUser");
        // The capture's file name outlives a recreation while the camera is open.
        if (mSavedInstanceState != null) imageName = mSavedInstanceState.getString("imageName");

        // Views must be bound before listeners and data use them; because listeners are attached
        // before initDates, each setText there fires a watcher that writes the trimmed text back,
        // so a name " abc " is stored as "abc".
        initViews();
        initListener();
        initDates();
    }
    private void initListener() {
        title_back.setOnClickListener(this);
        person_confirm_next.setOnClickListener(this);
        confirmCameraAddBtn.setOnClickListener(this);
        // Each watcher copies its field's trimmed text into the matching PersonalFileUser property
        // after every edit, so the object matches the form when next is pressed.
        personal_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                mPersonalFileUser.name = editable.toString().trim();

            }
        });
        personal_sex.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                mPersonalFileUser.gender = editable.toString().trim();

            }
        });
        personal_birthday.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                mPersonalFileUser.birthday = editable.toString().trim();

            }
        });
        personal_numb.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                mPersonalFileUser.idNumber =editable.toString().trim();

            }
        });
        personal_addr.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                mPersonalFileUser.address = editable.toString().trim();

            }
        });
    }

    /**
     * Fills the five fields from the passed object; with the watchers already attached, this also
     * trims the stored values.
     */
    private void initDates() {
        personal_name.setText(mPersonalFileUser.name);
        personal_sex.setText(mPersonalFileUser.gender);
        personal_birthday.setText(mPersonalFileUser.birthday);
        personal_numb.setText(mPersonalFileUser.idNumber);
        personal_addr.setText(mPersonalFileUser.address);
    }

    private void initViews() {
        title_back = (LinearLayout) findViewById(R.id.title_back);
        title_name = (TextView) findViewById(R.id.title_name);
        personal_name = (EditText) findViewById(R.id.personal_name);
        personal_sex  = (EditText) findViewById(R.id.personal_sex);
        personal_birthday = (EditText) findViewById(R.id.personal_birthday);
        personal_numb = (EditText) findViewById(R.id.personal_numb);
        personal_addr = (EditText) findViewById(R.id.personal_addr);
        title_name.setText("信息确认");
        person_confirm_next = (Button) findViewById(R.id.personal_next_btn);
        confirmCameraAddBtn = (ImageView) findViewById(R.id.confirm_camera_add_btn);
        confirmPersonThumbnail = (ImageView) findViewById(R.id.confirm_person_thumbnail);

    }

    /**
     * Entry point for callers: packs the object as the "PersonalFileUser" extra that onCreate
     * reads back.
     */
    public static void startConfirmPersonalFile(Context mContext,PersonalFileUser mPersonalFileUser){
        Intent mIntent = new Intent(mContext,Activity_ConfirmPersonalFile.class);
        mIntent.putExtra("PersonalFileUser",mPersonalFileUser);
        mContext.startActivity(mIntent);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.personal_next_btn:
                // Only a successful capture sets imgSrc, so the photo must be taken before moving
                // on; the edited object, including its zzzm path, then goes to
                // PersonalDataActivity.
                if (imgSrc == null){
                    CommonUtil.showToast("资质证明不可为空");
                    return;
                }

                Intent mIntent = new Intent(this,PersonalDataActivity.class);
                mIntent.putExtra("PersonalFileUser",mPersonalFileUser);
                startActivity(mIntent);


                break;
            case R.id.confirm_camera_add_btn:
                // getTakePhoto comes from the TakePhotoActivity base; the capture outcome returns
                // through takeSuccess or takeFail.
                cameraPhone(getTakePhoto());
                break;
        }
    }

    /**
     * Shows the example layout in a dialog; the single View parameter matches the signature of a
     * layout onClick handler.
     */
    public void displayExample(View view){
        AlertDialog mAlertDialog=new AlertDialog.Builder(this).setView(R.layout.display_example_layout).create();
        mAlertDialog.show();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Delegating to super keeps the base class's handling of camera and crop results.
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("imageName", imageName);
    }

    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
//        展示图片
        imgSrc = Constant.PERSONAL_FILE_PATH+imageName;
        mPersonalFileUser.zzzm = imgSrc;
        // decodeFile returns null when the file cannot be decoded, which leaves the thumbnail
        // empty.
        Bitmap mBitmap = BitmapFactory.decodeFile(imgSrc);
        confirmPersonThumbnail.setImageBitmap(mBitmap);

    }

    @Override
    public void takeFail(TResult result, String msg) {
        super.takeFail(result, msg);
            CommonUtil.showToast("获取图片失败");
    }

    private void cameraPhone(TakePhoto mTakePhoto){
        // The millisecond timestamp keeps names distinct between captures, for example
        // 1500000000000 gives "1500000000000.png".
        imageName = System.currentTimeMillis()+ mFileSuffix;
        File fil = new File(Constant.PERSONAL_FILE_PATH,imageName);
        // mXieKa becomes true only when the target folder already exists or mkdirs created it, and
        // the capture is attempted only then.
        boolean mXieKa = false;
        if ((!fil.getParentFile().exists())) {
            mXieKa = fil.getParentFile().mkdirs();
        }else {
            mXieKa = true;
        }

        Log.d("TAG",fil.exists()+"");

        if (mXieKa) {
            Uri imageUri = Uri.fromFile(fil);
            //设置压缩规则
            CompressConfig config = new CompressConfig.Builder()
                    .setMaxSize(Constant.TAKEPHOTO_MAXSIZE)
                    .setMaxPixel(Constant.TAKEPHOTO_MAXPIXEL)
                    .create();
            // Compression limits the result to Constant's maximum size and pixel count.
            mTakePhoto.onEnableCompress(config,Constant.TAKEPHOTO_SHOWDIALOG);
            // The camera writes to imageUri, and the image is then cropped to the
            // TAKEPHOTO_X:TAKEPHOTO_Y ratio with the library's own crop screen.
            mTakePhoto.onPickFromCaptureWithCrop(imageUri, new CropOptions.Builder()
                    .setAspectX(Constant.TAKEPHOTO_X)
                    .setAspectY(Constant.TAKEPHOTO_Y)
                    .setWithOwnCrop(true)
                    .create());
        }else {
            CommonUtil.showToast("文件创建失败!!");
        }

    }
}
