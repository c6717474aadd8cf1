/*
 * Lets the user take a photo or pick one from the gallery, cropped and compressed by the TakePhoto
 * library, and submit it with a title as a picture consultation. A button click calls cameraPhone,
 * which picks a timestamped file name under Constant.PICTURE_ADVISORY_PATH and starts a capture or
 * a gallery pick that crops into that file. takeSuccess then rebuilds the same path into imgSrc
 * and shows the decoded bitmap. Submitting checks the title, imgSrc and the balance in the locally
 * stored user record, asks for confirmation and posts a multipart upload. On a response with code
 * "1" the host activity, which must implement TextFragment.CallBackListener, is told to switch.
 */
package com.sm.lty.advisoryservice.main.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.sm.lty.advisoryservice.R;
import com.sm.lty.advisoryservice.all_interface.BaseInterface;
import com.sm.lty.advisoryservice.beans.Result;
import com.sm.lty.advisoryservice.beans.UserDate;
import com.sm.lty.advisoryservice.database.DatabaseSaveMethod;
import com.sm.lty.advisoryservice.me_page.vip.VipLevelActivity;
import com.sm.lty.advisoryservice.network.ApiManager;
import com.sm.lty.advisoryservice.network.RequestMap;
import com.sm.lty.advisoryservice.utily.CommonUtil;
import com.sm.lty.advisoryservice.utily.Constant;
import com.sm.lty.advisoryservice.utily.SharedPreferencesHelper;

import java.io.File;

import org.devio.takephoto.app.TakePhoto;
import org.devio.takephoto.app.TakePhotoFragment;
import org.devio.takephoto.compress.CompressConfig;
import org.devio.takephoto.model.CropOptions;
import org.devio.takephoto.model.TResult;

public class PictureFragment extends TakePhotoFragment implements View.OnClickListener, BaseInterface, TakePhoto.TakeResultListener {
    private static final String TAG = "PictureFragment";
    private View pictureFragmentView = null;
    private String type;
    private ImageView cameraBtnAdd;
    private AlertDialog alertDialog;
    private TextFragment.CallBackListener callBackListener;
    private ImageView showPhotoImageView;
    private Button pictureFragmentSubmit;
    /**
     * File name of the most recently started capture or pick, written by cameraPhone before the
     * pick starts and read by takeSuccess, so a result always maps to the latest started pick.
     */
    private String imageName;
    private EditText pictureFragmentTile;
    private String userId;
    private UserDate userDate;
    private SharedPreferencesHelper mSharedPreferencesHelper;
    /**
     * Full path of the last successful picture; null means no picture yet, and submit refuses to
     * post until takeSuccess sets it.
     */
    private String imgSrc = null;
    /**
     * Request code handed to post for the upload.
     */
    private final int PICTURE_FRAGMENT_UPLOAD = 10014;
    private String mFileSuffix = ".png";
    /**
     * Sent unchanged as the last argument of RequestMap.saveTextAdvert; nothing in this class
     * changes it.
     */
    private String zpzxsdj="0";
    private ImageView photoBtnAdd;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast throws ClassCastException if the host activity does not implement
        // TextFragment.CallBackListener; onHttpSuccess relies on this reference.
        callBackListener=(TextFragment.CallBackListener)getActivity();

    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated once and reused, so the listeners and initData run only on the
        // first call and later calls return the same view with its state.
        if (pictureFragmentView == null) {
            pictureFragmentView = inflater.inflate(R.layout.fragment_picture, container, false);
            cameraBtnAdd = (ImageView) pictureFragmentView.findViewById(R.id.camera_add_btn);
            showPhotoImageView = (ImageView) pictureFragmentView.findViewById(R.id.picture_fragment_thumbnail);
            pictureFragmentSubmit =(Button) pictureFragmentView.findViewById(R.id.main_picture_submit_button);
            cameraBtnAdd.setOnClickListener(this);
            pictureFragmentSubmit.setOnClickListener(this);
            photoBtnAdd=(ImageView)pictureFragmentView.findViewById(R.id.photo_add_btn);
            photoBtnAdd.setOnClickListener(this);
            pictureFragmentTile=(EditText)pictureFragmentView.findViewById(R.id.picture_fragment_title);
            initData();
        }
        return pictureFragmentView;
    }

    private void initData(){
        // Reads the user id stored under "userid" in the "userDateSet" preferences, defaulting to
        // an empty string, and loads that user's record from the local database.
        mSharedPreferencesHelper = new SharedPreferencesHelper(getActivity(), "userDateSet");
        userId = mSharedPreferencesHelper.getSharedPreference("userid", "").toString();
        userDate= DatabaseSaveMethod.getUserInfo(userId);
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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.camera_add_btn:
                // getTakePhoto comes from TakePhotoFragment; "camera" picks the capture branch in
                // cameraPhone.
                cameraPhone(getTakePhoto(),"camera");
                break;
            case R.id.main_picture_submit_button:
                // Reloads the user record at each submit so the balance check uses the current
                // stored values, not those from initData.
                userDate= DatabaseSaveMethod.getUserInfo(userId);
                if(pictureFragmentTile.getText().toString().trim().length()==0){
                    CommonUtil.showToast("提交的图片标题内容不可为空");
                }else if(imgSrc==null){
                    CommonUtil.showToast("提交的图片内容不可为空");
                }else {
                    // A consultation needs a remaining balance of at least 5
                    if (5 <= Integer.parseInt(userDate.syMoney)) {
                        // The dialog is kept in a field so the positive button's listener can
                        // dismiss it; that button only dismisses, while the negative button sends
                        // the upload.
                        alertDialog = new AlertDialog.Builder(getActivity())
                                .setMessage("普通咨询,是否继续")
                                .setPositiveButton("取消", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        alertDialog.dismiss();
                                    }
                                })
                                .setNegativeButton("继续提交", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Posts an empty content string, type "2", the untrimmed
                                        // title and zpzxsdj, with the picture at imgSrc attached
                                        // as the multipart part named "file".
                                        post(TAG, PICTURE_FRAGMENT_UPLOAD, ApiManager.getInstance().getApiService().updateApplyZxfw(RequestMap.saveTextAdvert("", "2", pictureFragmentTile.getText().toString(), zpzxsdj),
                                                RequestMap.toRequestMultipartBody(imgSrc, "file")), getActivity(), true);
                                    }
                                }).create();
                        alertDialog.show();
                    }else{
                        CommonUtil.showToast("余额不足,请充值");
                        getActivity().startActivity(new Intent(getActivity(), VipLevelActivity.class));
                    }
                }
                break;
            case R.id.photo_add_btn:
                cameraPhone(getTakePhoto(),"photo");
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        // The path is rebuilt from imageName rather than read from result, so it depends on the
        // crop output landing in the file cameraPhone chose.
        imgSrc = Constant.PICTURE_ADVISORY_PATH + imageName;
        // BitmapFactory.decodeFile returns null for a file it cannot decode; imgSrc is set either
        // way.
        showPhotoImageView.setImageBitmap(BitmapFactory.decodeFile(imgSrc));
        showPhotoImageView.setVisibility(View.VISIBLE);
    }

    @Override
    public void takeFail(TResult result, String msg) {
        super.takeFail(result, msg);
        CommonUtil.showToast("获取图片失败");
    }

    @Override
    public <T> void onHttpSuccess(Result<T> result) {
        CommonUtil.showToast(result.message);
        if (!"1".equals(result.code)) {
            return;
        }
        // Clearing imgSrc makes the next submit require a new picture. A response with code "1"
        // resets the form and switches the host to item 1.
        imgSrc = null;
        // Only the bitmap is cleared; the thumbnail view stays VISIBLE.
        showPhotoImageView.setImageBitmap(null);
        pictureFragmentTile.setText("");
        // Item 1 here, while TextFragment passes 0 after its own upload.
        callBackListener.toAdvisoryList(1);

    }

    @Override
    public void onHttpError(int requestCode, int errorCode, String error) {
        // Errors are only logged; the title and the picture stay so the user can submit again.
        Log.d("TAG","" + error);
    }

    private void cameraPhone(TakePhoto takePhoto,String type){

        // Name is the current time in milliseconds plus ".png", so each capture or pick gets a new
        // file.
        imageName = System.currentTimeMillis() + mFileSuffix;
        File file = new File(Constant.PICTURE_ADVISORY_PATH, imageName);
        boolean mkdirs = true;
        // mkdirs stays true when the folder already exists. If mkdirs fails, no capture or pick
        // starts.
        if (!file.getParentFile().exists()) {
            mkdirs= file.getParentFile().mkdirs();
        }
        Log.d("TAG",""+file.exists());
        if(mkdirs) {
            Uri imageUri = Uri.fromFile(file);
            // Compression limits come from Constant and are set before each pick, ahead of either
            // branch.
            takePhoto.onEnableCompress(new CompressConfig.Builder().setMaxSize(Constant.TAKEPHOTO_MAXSIZE).setMaxPixel(Constant.TAKEPHOTO_MAXPIXEL).create(), Constant.TAKEPHOTO_SHOWDIALOG);
            if("camera".equals(type)) {
                // Both branches crop with the same Constant.TAKEPHOTO_X by Constant.TAKEPHOTO_Y
                // aspect and the library's own crop screen; any type other than "camera" goes to
                // the gallery.
                takePhoto.onPickFromCaptureWithCrop(imageUri, new CropOptions.Builder().setAspectX(Constant.TAKEPHOTO_X).setAspectY(Constant.TAKEPHOTO_Y).setWithOwnCrop(true).create());
            }else{
                takePhoto.onPickFromGalleryWithCrop(imageUri, new CropOptions.Builder().setAspectX(Constant.TAKEPHOTO_X).setAspectY(Constant.TAKEPHOTO_Y).setWithOwnCrop(true).create());
            }
        }else{
            CommonUtil.showToast("文件创建失败!!");
        }
    }
}
