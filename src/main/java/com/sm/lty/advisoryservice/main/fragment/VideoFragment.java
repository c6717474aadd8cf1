/*
 * Lets the user attach one video, recorded through VideoActivity or picked from the device
 * gallery, preview it, and submit it with a title as a type "3" advisory. onClick starts the
 * recorder, the picker or playback, and onActivityResult stores the returned path in videoUrl and
 * shows a thumbnail and play button. Submitting checks title, video, size and balance in that
 * order, then asks for confirmation before posting a multipart upload. onHttpSuccess shows the
 * server message and, on code "1", clears the form and tells the host activity to show list 3. The
 * host activity must implement TextFragment.CallBackListener.
 */
package com.sm.lty.advisoryservice.main.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sm.lty.advisoryservice.R;
import com.sm.lty.advisoryservice.all_interface.BaseInterface;
import com.sm.lty.advisoryservice.beans.Result;
import com.sm.lty.advisoryservice.beans.UserDate;
import com.sm.lty.advisoryservice.camera_video.VideoActivity;
import com.sm.lty.advisoryservice.database.DatabaseSaveMethod;
import com.sm.lty.advisoryservice.me_page.vip.VipLevelActivity;
import com.sm.lty.advisoryservice.network.ApiManager;
import com.sm.lty.advisoryservice.network.RequestMap;
import com.sm.lty.advisoryservice.utily.CommonUtil;
import com.sm.lty.advisoryservice.utily.Constant;
import com.sm.lty.advisoryservice.utily.SharedPreferencesHelper;
import com.sm.lty.advisoryservice.utily.UriUtil;
import com.sm.lty.advisoryservice.video.PlayVideoActivity;

import java.io.File;

public class VideoFragment extends Fragment implements View.OnClickListener, BaseInterface {

    private static final String TAG = "VideoFragment";
    /**
     * Request codes separate a recording (1) from a gallery pick (2) in onActivityResult.
     */
    private int GATHER_VIDEO_CODE = 1;
    /**
     * onActivityResult accepts a recording only when the returned result code equals this value.
     */
    public static final int VIDEO_CODE = 10101;
    private View videoFragmentView = null;
    private Button videoAddFragmentBtn;
    private SimpleDraweeView camera_video_img;
    /**
     * Output path handed to the recorder in the "videoPath" extra.
     */
    private String filePath = Constant.VIDEO_ADVISORY_PATH;
    /**
     * Path of the chosen video; null means nothing is chosen, which blocks both submit and play.
     */
    private String videoUrl = null;
    private Button videoFragmentSubmit;
    /**
     * Request code attached to the upload post.
     */
    private final int VIDEO_FRAGMENT_UPLOAD = 10015;
    private TextFragment.CallBackListener callBackListener;//activity与fragment间数据传递  回调
    private SharedPreferencesHelper mSharedPreferencesHelper;
    private String userId;
    private UserDate userDate;
    private Button videoFileAddFragmentBtn;
    private EditText videoFragmentTitle;
    private final int VIDEO_REQUEST = 2;
    /**
     * Sent unchanged as the last argument of saveTextAdvert with each upload.
     */
    private String zpzxsdj = "0";
    private AlertDialog alertDialog;
    private ImageView videoPlayBtn;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cast at creation, so a host activity that does not implement the listener throws
        // ClassCastException here.
        callBackListener = (TextFragment.CallBackListener) getActivity();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The view is inflated and wired once and then kept, so on later calls the widgets still
        // hold their title, thumbnail and videoUrl.
        if (videoFragmentView == null) {
            videoFragmentView = inflater.inflate(R.layout.fragment_video, container, false);
            videoAddFragmentBtn = (Button) videoFragmentView.findViewById(R.id.camera_video_btn);

            videoAddFragmentBtn.setOnClickListener(this);

            camera_video_img =
                    (SimpleDraweeView) videoFragmentView.findViewById(R.id.camera_video_picture);

            videoFragmentSubmit =
                    (Button) videoFragmentView.findViewById(R.id.main_video_submit_button);

            videoFragmentSubmit.setOnClickListener(this);

            videoFileAddFragmentBtn = (Button) videoFragmentView.findViewById(R.id.main_videofile_add_button);
            videoFileAddFragmentBtn.setOnClickListener(this);

            videoFragmentTitle = (EditText) videoFragmentView.findViewById(R.id.video_fragment_title);
            videoPlayBtn = (ImageView) videoFragmentView.findViewById(R.id.video_fragment_play_imageview);
            videoPlayBtn.setOnClickListener(this);

            initData();
        }

        return videoFragmentView;
    }

    /**
     * Loads the user id from the "userDateSet" preferences, an empty string if absent, and the
     * matching record; runs only with the first view.
     */
    private void initData() {
        mSharedPreferencesHelper =
                new SharedPreferencesHelper(getActivity(), "userDateSet");
        userId = mSharedPreferencesHelper.getSharedPreference("userid", "").toString();
        userDate = DatabaseSaveMethod.getUserInfo(userId);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.camera_video_btn:
                Intent intent = new Intent(getContext(), VideoActivity.class);
                //传递输出文件路径到拍摄页面
                intent.putExtra("videoPath", filePath);
                startActivityForResult(intent, GATHER_VIDEO_CODE);
                break;
            case R.id.main_video_submit_button:
                // Reloaded at each submit so the balance check below uses the value stored at that
                // moment.
                userDate = DatabaseSaveMethod.getUserInfo(userId);

                // A title of only whitespace counts as empty, but the untrimmed text is what gets
                // sent.
                if (videoFragmentTitle.getText().toString().trim().length() == 0) {
                    CommonUtil.showToast("提交的视频标题内容不可为空");
                    return;
                }

                if (videoUrl == null) {
                    CommonUtil.showToast("提交的视频内容不可为空");
                    return;
                }
                File videoFile = new File(videoUrl);
                try {
                    // Two integer divisions by 1024 truncate: a size of 10,485,759 gives 9 and
                    // passes, while 10,485,760 gives 10 and is refused.
                    long size = CommonUtil.getFileSize(videoFile) / 1024 / 1024;
                    if (size >= 10) {//10M
                        CommonUtil.showToast("提交的视频内容不可超过10M,提交失败");
                        return;

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // syMoney must hold an integer string; Integer.parseInt throws
                // NumberFormatException otherwise.
                int nowMoney = Integer.parseInt(userDate.syMoney);
                // Cost check: a balance of 5 opens the confirmation dialog, a balance of 4 shows
                // the top-up toast and opens VipLevelActivity instead.
                int needMoney = 5;
                if (needMoney <= nowMoney) {
                    // Nothing is sent until the user answers; the positive button only dismisses,
                    // and the negative button posts the upload.
                    alertDialog = new AlertDialog.Builder(getActivity()).
                            setMessage("普通咨询,是否继续").setPositiveButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            alertDialog.dismiss();
                        }
                    }).setNegativeButton("继续提交", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The title and videoUrl are read when the button is pressed, and the
                            // file goes as the multipart part named "file".
                            post(TAG, VIDEO_FRAGMENT_UPLOAD, ApiManager.getInstance().getApiService()
                                    .updateApplyZxfw(RequestMap.saveTextAdvert("", "3", videoFragmentTitle.getText().toString()
                                            , zpzxsdj), RequestMap.toRequestMultipartBody(videoUrl, "file")), getActivity(), true);
                        }
                    }).create();
                    alertDialog.show();
                } else {
                    CommonUtil.showToast("余额不足,请充值");
                    getActivity().startActivity(new Intent(getActivity(), VipLevelActivity.class));
                }
                break;
            case R.id.main_videofile_add_button:

                // The picker's result comes back under VIDEO_REQUEST in onActivityResult.
                Intent pickIntent = new Intent(Intent.ACTION_PICK);
                pickIntent.setType("video/*");
                startActivityForResult(pickIntent, VIDEO_REQUEST);

                break;

            case R.id.video_fragment_play_imageview:

                // Without a chosen video the tap does nothing.
                if (videoUrl != null) {
                    Intent playIntent = new Intent(getActivity(), PlayVideoActivity.class);
                    playIntent.putExtra("playVideoPath", videoUrl);
                    startActivity(playIntent);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both branches overwrite videoUrl, so a new recording or pick replaces the previous
        // choice.
        if (GATHER_VIDEO_CODE == requestCode) {
            // A recording needs both returned data and result code 10101; any other outcome keeps
            // the earlier choice and preview.
            if (null != data && VIDEO_CODE == resultCode) {
                videoUrl = data.getStringExtra("path");
                // Builds a 400 by 300 mini-kind thumbnail from the file path for the preview.
                Bitmap bitmap = getVideoThumbnail(videoUrl, 400, 300, MediaStore.Video.Thumbnails.MINI_KIND);
                camera_video_img.setImageBitmap(bitmap);
                camera_video_img.setVisibility(View.VISIBLE);
                videoPlayBtn.setVisibility(View.VISIBLE);
            }
        } else if (VIDEO_REQUEST == requestCode) {
            // The gallery branch checks only for returned data, not the result code, and turns the
            // returned Uri into a file path with UriUtil.
            if (null != data) {
                videoUrl = UriUtil.getPathBuUri(getActivity(), data.getData());
                Bitmap bitmap = getVideoThumbnail(videoUrl, 400, 300, MediaStore.Video.Thumbnails.MINI_KIND);
                camera_video_img.setImageBitmap(bitmap);
                camera_video_img.setVisibility(View.VISIBLE);
                videoPlayBtn.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 激活 咨询列表    跳转
     */
    @Override
    public <T> void onHttpSuccess(Result<T> data) {
        // Code "1" clears the chosen video and title and switches the host to list 3. Any other
        // code keeps them, so the user can submit again.
        Log.d("TAG", data + "");
        // The server message is shown for every code, failures included.
        CommonUtil.showToast(data.message);
        if (!"1".equals(data.code)) {
            return;
        }
        // Resetting videoUrl makes submit and play treat the form as empty again.
        videoUrl = null;
        camera_video_img.setImageBitmap(null);
        camera_video_img.setVisibility(View.GONE);
        videoPlayBtn.setVisibility(View.GONE);
        callBackListener.toAdvisoryList(3);
        videoFragmentTitle.setText("");
    }

    @Override
    public void onHttpError(int requestCode, int code, String msg) {
        // Errors are only logged; the chosen video and title stay, so the user can retry.
        Log.d("TAG", msg + "");

    }
}
