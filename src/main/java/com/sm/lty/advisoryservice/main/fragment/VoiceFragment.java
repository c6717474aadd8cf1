/*
 * Lets the user attach one audio clip, either recorded through the AndroidAudioRecorder screen or
 * picked from device audio, then shows its length and plays it in a MiniMusicView before
 * submitting it with a title as an advisory upload. Both ways of getting a clip return through
 * onActivityResult, which stores the clip's path in url. The submit branch of onClick checks and
 * sends that field, and onHttpSuccess clears it along with the rest of the form. The hosting
 * activity must implement TextFragment.CallBackListener, because onCreate casts it, and it is told
 * to switch to the advisory list after a successful upload.
 */
package com.sm.lty.advisoryservice.main.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cafe.adriel.androidaudiorecorder.AndroidAudioRecorder;
import cafe.adriel.androidaudiorecorder.model.AudioChannel;
import cafe.adriel.androidaudiorecorder.model.AudioSampleRate;
import cafe.adriel.androidaudiorecorder.model.AudioSource;

import com.hrb.library.MiniMusicView;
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
import com.sm.lty.advisoryservice.utily.UriUtil;

import java.io.File;
import java.io.IOException;

/**
 * Voice advisory: record or pick an audio file, play it back and submit it.
 */
public class VoiceFragment extends Fragment implements BaseInterface, View.OnClickListener {
    private static final String TAG = "VoiceFragment";
    private View voiceFragmentView = null;
    private Button voiceFragmentBtnRecord;
    private Button voiceFragmentBtnSub;
    private TextView voiceTimeTextView;
    /**
     * Path of the clip to submit. A finished recording or a readable picked file sets it, while an
     * unreadable pick or a successful upload resets it to null, and while it is null the submit is
     * refused.
     */
    private String url = null;
    private LinearLayout voiceFragmentPlayLayout;
    private Button voiceFragmentVoiceFileBtn;
    /**
     * Request code handed to post for the upload call.
     */
    private final int VOICE_FRAGMENT_UPLOAD = 10016;
    private MiniMusicView miniMusicView;
    private AlertDialog alertDialog;
    private EditText voiceFragmentTitle;
    private SharedPreferencesHelper mSharedPreferencesHelper;
    private String userId;
    private UserDate userDate;
    /**
     * Host activity cast in onCreate; it is used only to jump to the advisory list after a
     * successful upload.
     */
    private TextFragment.CallBackListener callBackListener;
    /**
     * Request code for the system audio picker; it differs from REQUEST_RECORD_AUDIO (0) so
     * onActivityResult can tell the two sources apart.
     */
    private final int VOICE_REQUEST = 1;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast throws ClassCastException if the host activity does not implement
        // TextFragment.CallBackListener, so every host must implement it.
        callBackListener = (TextFragment.CallBackListener) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept in a field and reused, so the view wiring and initData run
        // only on the first call even if the view is requested again.
        if (voiceFragmentView == null) {
            voiceFragmentView = inflater.inflate(R.layout.fragment_voice, container, false);

            voiceFragmentBtnRecord = (Button) voiceFragmentView.findViewById(R.id.main_voice_add_button);
            voiceFragmentBtnRecord.setOnClickListener(this);

            voiceTimeTextView = (TextView) voiceFragmentView.findViewById(R.id.voice_fragment_time);

            voiceFragmentBtnSub = (Button) voiceFragmentView.findViewById(R.id.main_voice_submit_button);
            voiceFragmentBtnSub.setOnClickListener(this);
            voiceFragmentPlayLayout = (LinearLayout) voiceFragmentView.findViewById(R.id.voice_fragment_play_layout);

            voiceFragmentVoiceFileBtn = (Button) voiceFragmentView.findViewById(R.id.main_voicefile_add_button);
            voiceFragmentVoiceFileBtn.setOnClickListener(this);

            voiceFragmentTitle = (EditText) voiceFragmentView.findViewById(R.id.voice_fragment_title);

            miniMusicView = (MiniMusicView) voiceFragmentView.findViewById(R.id.voice_fragment_minimusicview);
            // The player stays hidden until a clip is available; onActivityResult shows it and
            // onHttpSuccess hides it again.
            miniMusicView.setTitleText("");
            miniMusicView.setVisibility(View.GONE);

            initData();// 数据获取
        }


        return voiceFragmentView;
    }

    /**
     * Reads the stored user id from the "userDateSet" preferences (an empty string if absent) and
     * loads that user's record; onClick reloads the record before each submit.
     */
    private void initData() {
        mSharedPreferencesHelper = new SharedPreferencesHelper(getActivity(), "userDateSet");
        userId = mSharedPreferencesHelper.getSharedPreference("userid", "").toString();
        userDate = DatabaseSaveMethod.getUserInfo(userId);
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
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isVisibleToUser) {
            if (miniMusicView != null) {
                miniMusicView.pausePlayMusic();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result from the recorder screen: its "ts" extra is shown as the duration text and its
        // "url" extra becomes the clip to submit, which then starts playing.
        if (requestCode == REQUEST_RECORD_AUDIO) {
            if (resultCode == Activity.RESULT_OK) {
                String ts = data.getStringExtra("ts");
                voiceTimeTextView.setText(ts);
                url = data.getStringExtra("url");
                CommonUtil.showToast("结束录音");

                miniMusicView.setVisibility(View.VISIBLE);
                miniMusicView.startPlayMusic(url);
            } else if (resultCode == Activity.RESULT_CANCELED) {
                CommonUtil.showToast("取消录音");
            }
        } else if (VOICE_REQUEST == requestCode) {

            // A null Intent means the picker returned nothing, so the current clip and label are
            // kept.
            if (data == null) {
                return;
            }
            MediaPlayer player = new MediaPlayer();

            try {
                // Resolves the picked content Uri to a file path, then prepares a throwaway
                // MediaPlayer only to read the duration in milliseconds.
                url = UriUtil.getPathBuUrkbyHarmony(getActivity(),data.getData());
                player.setDataSource(url);
                player.prepare();
                int duration = player.getDuration();

                // A zero duration stops here without updating the label or showing the player.
                if (duration == 0) {
                    player.release();
                    return;
                }
                int time = duration / 1000;

                // round partial seconds up
                if (duration % 1000 != 0) {
                    // Example: 2500 ms gives (2500 + 1000) / 1000 = 3, while an exact 3000 ms
                    // skips this branch and keeps 3 from the division above.
                    time = (duration + 1000) / 1000;
                }

                String s = transfom(time);
                Log.d("TAG", "" + duration);
                voiceTimeTextView.setText(s);

                // The probe player is released before playback moves to the MiniMusicView, which
                // is given the path rather than this player.
                player.release();
                miniMusicView.setVisibility(View.VISIBLE);
                miniMusicView.startPlayMusic(url);

            } catch (IOException e) {
                e.printStackTrace();
                // An unreadable file is not kept for the upload.
                player.release();
                url = null;
            }

        }

    }

    /**
     * Formats a count of seconds as HH:MM:SS and zero-pads each part below 10: 3725 gives hour 1,
     * minute 2, second 5, so "01:02:05". Hours of 100 or more print with all their digits.
     */
    public static String transfom(long total) {
        long hour = total / 3600;
        long min = total % 3600 / 60;
        long second = total % 3600 % 60;
        return (hour < 10 ? "0" + hour : hour) + ":" + (min < 10 ? "0" + min : min) + ":" + (second < 10 ? "0" + second : second);
    }

    /**
     * Request code for the recorder screen, matched first in onActivityResult.
     */
    private static final int REQUEST_RECORD_AUDIO = 0;
    private String voicePath;
    private String mFileSuffix = ".mp3";
    /**
     * Passed unchanged as the last argument to RequestMap.saveTextAdvert on every submit.
     */
    private String zpzxsdj = "0";


    /**
     * Checks that the voice advisory directory exists or can be created before starting the
     * recorder. mkdirs stays true when the directory is already there, and only a failed creation
     * shows the error toast instead.
     */
    public void recordAudio() {
        voicePath = System.currentTimeMillis() + mFileSuffix;
        File file = new File(Constant.VOICE_ADVISORY_PATH, voicePath);
        boolean mkdirs = true;
        if (!file.getParentFile().exists()) {
            mkdirs = file.getParentFile().mkdirs();
        }
        Log.d("TAG", "" + mkdirs);
        if (mkdirs) {

            // The recorder is launched from this fragment with REQUEST_RECORD_AUDIO, so its result
            // arrives in this fragment's onActivityResult. With auto start off, recording waits
            // for the user on the recorder screen.
            AndroidAudioRecorder.with(this)
                    // Required
                    .setFilePath(Constant.VOICE_ADVISORY_PATH + System.currentTimeMillis() + mFileSuffix)
                    .setColor(ContextCompat.getColor(getActivity(), R.color.recorder_bg))
                    .setRequestCode(REQUEST_RECORD_AUDIO)

                    // Optional
                    .setSource(AudioSource.MIC)
                    .setChannel(AudioChannel.STEREO)
                    .setSampleRate(AudioSampleRate.HZ_48000)
                    .setAutoStart(false)
                    .setKeepDisplayOn(true)

                    // Start recording
                    .recordFromFragment();
        } else {
            CommonUtil.showToast("录音错误");
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_voice_add_button:
                recordAudio();
                break;
            case R.id.main_voice_submit_button:
                // Reloads the user record so the balance check below uses the latest stored value.
                userDate = DatabaseSaveMethod.getUserInfo(userId);

                // A blank or whitespace-only title and a missing clip are both rejected before the
                // balance is looked at.
                if (voiceFragmentTitle.getText().toString().trim().length() == 0) {
                    CommonUtil.showToast("提交的音频标题内容不可为空");
                    return;
                }

                if (url == null) {
                    CommonUtil.showToast("提交的音频内容不可为空");
                    return;
                }


                // syMoney is parsed as an integer and must be at least 5 to offer the upload; a
                // lower balance shows a toast and opens the VIP level screen instead.
                if (5 <= Integer.parseInt(userDate.syMoney)) {
                    alertDialog = new AlertDialog.Builder(getActivity())
                            .setMessage("普通咨询,是否继续")
                            .setPositiveButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    alertDialog.dismiss();
                                }
                            }).setNegativeButton("继续提交", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    // Sends the title, the fixed values "" and "4", and zpzxsdj as
                                    // form fields, and passes the file at url with the part name
                                    // "file" to build the multipart body.
                                    post(TAG, VOICE_FRAGMENT_UPLOAD, ApiManager.getInstance().getApiService()
                                                    .updateApplyZxfw(RequestMap.saveTextAdvert("", "4",
                                                            voiceFragmentTitle.getText().toString(), zpzxsdj),
                                                    RequestMap.toRequestMultipartBody(url, "file")),
                                            getActivity(), true);
                                }
                            }).create();
                    alertDialog.show();
                } else {
                    CommonUtil.showToast("余额不足,请充值");
                    getActivity().startActivity(new Intent(getActivity(), VipLevelActivity.class));
                }
                break;
            case R.id.main_voicefile_add_button:

                Intent intent = new Intent(Intent.ACTION_GET_CONTENT, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("oneshot", 0);
                intent.putExtra("configchange", 0);
                intent.setDataAndType(android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "audio/*");

                try {
                    // If no app can handle the picker intent, the exception is swallowed and the
                    // click has no effect.
                    startActivityForResult(intent, VOICE_REQUEST);
                } catch (Exception e) {
                }

                break;

        }
    }

    @Override
    public <T> void onHttpSuccess(Result<T> result) {
        // Reset the form after a successful upload (code "1"). Clearing url means the next submit
        // needs new audio. Any other code keeps the form.
        if (!"1".equals(result.code)) {
            CommonUtil.showToast(result.message);
            return;
        }
        url = null;
        voiceTimeTextView.setText("00:00:00");
        CommonUtil.showToast(result.message);
        callBackListener.toAdvisoryList(2);
        miniMusicView.setVisibility(View.GONE);
        voiceFragmentTitle.setText("");
    }

    @Override
    public void onHttpError(int code, int eCode, String msg) {
        Log.d("TAG", "" + msg);
    }
}
