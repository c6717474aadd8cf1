/*
 * Shows one advisory record, chosen by the intent's "advisoryId", and lays out its text, media and
 * action buttons from the status codes in the server response. onCreate binds the views, and
 * initData sends the detail request, lowers the stored unread count and loads the local user
 * record. Every response comes back through onHttpSuccess, which dispatches on the echoed request
 * code. The loaded record fills the shared fields advisoryInformation, djshzt, imageUrl and
 * videoUrl, which the click handlers read later. The next button checks the user's stored balance,
 * confirms in a dialog, then posts a review request whose success closes the screen.
 */
package com.sm.lty.advisoryservice.main.advisory_information;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hrb.library.MiniMusicView;
import com.sm.lty.advisoryservice.R;
import com.sm.lty.advisoryservice.all_interface.BaseInterface;
import com.sm.lty.advisoryservice.beans.AdvisoryInformation;
import com.sm.lty.advisoryservice.beans.Flfg;
import com.sm.lty.advisoryservice.beans.Result;
import com.sm.lty.advisoryservice.beans.UserDate;
import com.sm.lty.advisoryservice.database.DatabaseSaveMethod;
import com.sm.lty.advisoryservice.main.MainActivity;
import com.sm.lty.advisoryservice.network.ApiManager;
import com.sm.lty.advisoryservice.picture.Activity_Picture;
import com.sm.lty.advisoryservice.utily.CommonUtil;
import com.sm.lty.advisoryservice.utily.Constant;
import com.sm.lty.advisoryservice.utily.SharedPreferencesHelper;
import com.sm.lty.advisoryservice.video.PlayVideoActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 广告信息详情
 */
public class AdvisoryInformationActivity extends AppCompatActivity implements BaseInterface, View.OnClickListener {

    /**
     * Passed as the tag argument of every post call in this class.
     */
    private static final String TAG = "AdvisoryInformationActivity";
    /**
     * 公共标题
     **/
    private TextView titleBarTitle;
    private ImageView titleBarBack;
    /**
     * 广告信息详情
     **/
    private EditText advisoryInformationGgnr;
    /**
     * These read-only fields are filled from the fetched record in onHttpSuccess.
     */
    private EditText advisoryInformationGglb;
    private EditText advisoryInformationWfzt;
    private EditText advisoryInformationTitle;
    private EditText advisoryInformationRecommend;
    private EditText advisoryInformationWfyj;
    /**
     * 图片
     **/
    private SimpleDraweeView advisoryInformationSimpleDraweeView;
    /**
     * 视频
     **/
    private ImageView advisoryInformationImageview;
    /**
     * 音乐
     **/
    private MiniMusicView advisoryInformationMiniMusicView;
    /**
     * 下一步button
     **/
    private Button advisoryInformationNext;
    /**
     * 保存存证函button
     **/
    private Button advisoryInformationPreservationLetter;
    /**
     * 申请鉴定报告button
     **/
    private Button advisoryInformationExpertiseReport;
    /**
     * These are toggled as whole rows: the ggnr row is hidden for type "2", the wfyj row is shown
     * for djshzt "2" or "3" when flfgs has entries, and the wfjy row is shown for djshzt "3".
     */
    private LinearLayout advisoryInformationGgnrLayout;
    private LinearLayout advertInformationWfyjLayout;
    private LinearLayout advertInformationWfjyLayout;
    /**
     * 参数传递
     **/
    private String advisoryId;
    /**
     * Read from the intent. It picks which media view the success handler shows ("3" the video
     * icon, "4" the audio player, "2" hides the ggnr row) and whether onDestroy stops the music.
     */
    private String type;
    private String imageUrl;
    private String videoUrl;
    /**
     * Copied from the record when the detail arrives and null until then; the next-button handler
     * switches on it.
     */
    private String djshzt;
    private AdvisoryInformation advisoryInformation;
    /**
     * 请求码
     **/
    private final int GET_ADVISORY_INFORMATION = 10023;
    private final int SAVE_BLOCKCHAIN = 10034;
    private final int SAVE_COUNSELOR = 10041;
    private final int GET_EXPERIES_REPORT = 10042;
    /**
     * Backed by the "userDateSet" preferences, which hold the "advisoryCount" and "userid" keys
     * read in initData.
     */
    private SharedPreferencesHelper mSharedPreferencesHelper;
    private UserDate userDate;
    /**
     * Kept as a field so the dialog's cancel listener can dismiss it; each next-button click
     * builds a new one.
     */
    private AlertDialog alertDialog;
    private String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advisory_information);
        // Views must be bound before initData, because the response handler writes straight into
        // them.
        initView();
        initData();
    }

    private void initView() {
        titleBarTitle = (TextView) findViewById(R.id.title_bar_title);
        titleBarTitle.setText(getResources().getText(R.string.advisory_text_information));
        titleBarBack = (ImageView) findViewById(R.id.title_bar_back);
        titleBarBack.setVisibility(View.VISIBLE);
        titleBarBack.setOnClickListener(this);
        advisoryInformationGgnr = (EditText) findViewById(R.id.advisory_information_ggnr);
        advisoryInformationGglb = (EditText) findViewById(R.id.advisory_information_gglb);
        advisoryInformationWfzt = (EditText) findViewById(R.id.advisory_information_wfzt);
        advisoryInformationRecommend = (EditText) findViewById(R.id.advisory_information_recommend);
        advisoryInformationWfyj = (EditText) findViewById(R.id.advisory_information_wfyj);
        advisoryInformationSimpleDraweeView = (SimpleDraweeView) findViewById(R.id.advisory_information_simpledraweeview);
        advisoryInformationSimpleDraweeView.setOnClickListener(this);
        advisoryInformationImageview = (ImageView) findViewById(R.id.advisory_information_imageview);
        advisoryInformationImageview.setOnClickListener(this);
        advisoryInformationMiniMusicView = (MiniMusicView) findViewById(R.id.advisory_information_minimusicview);
        advisoryInformationMiniMusicView.setTitleText("");
        advisoryInformationMiniMusicView.setAuthor("");
        advisoryInformationNext = (Button) findViewById(R.id.advisory_information_next_btn);
        advisoryInformationPreservationLetter = (Button) findViewById(R.id.advisory_information_preservation_letter);
        advisoryInformationExpertiseReport = (Button) findViewById(R.id.advisory_information_expertise_report);
        advisoryInformationNext.setOnClickListener(this);
        advisoryInformationPreservationLetter.setOnClickListener(this);
        advisoryInformationExpertiseReport.setOnClickListener(this);
        advisoryInformationTitle = (EditText) findViewById(R.id.advert_information_advert_title);
        advisoryInformationGgnrLayout = (LinearLayout) findViewById(R.id.advisory_information_ggnr_layout);
        advertInformationWfyjLayout = (LinearLayout) findViewById(R.id.advert_information_wfyj_layout);
        advertInformationWfjyLayout = (LinearLayout) findViewById(R.id.advert_information_wfjy_layout);
    }

    private void initData() {
        // The same advisoryId is sent again with the review request built in onClick.
        advisoryId = getIntent().getStringExtra("advisoryId");
        type = getIntent().getStringExtra("type");
        post(TAG, GET_ADVISORY_INFORMATION, ApiManager.getInstance().getApiService().getZxfw(advisoryId), this, true);
        mSharedPreferencesHelper = new SharedPreferencesHelper(this, "userDateSet");
        // Opening a detail counts it as read. A stored count of 5 becomes 4 (0 stays 0), is saved,
        // and the same value is pushed to MainActivity's badge dot.
        int advisoryCount = Math.max(0, (int) mSharedPreferencesHelper.getSharedPreference("advisoryCount", 0) - 1);
        mSharedPreferencesHelper.put("advisoryCount", advisoryCount);
        MainActivity.setNumberDot(advisoryCount);
        // The key falls back to "" when it is missing. The record it loads supplies syMoney, which
        // the next button parses as the balance.
        userId = mSharedPreferencesHelper.getSharedPreference("userid", "").toString();
        userDate = DatabaseSaveMethod.getUserInfo(userId);
    }

    @Override
    protected void onDestroy() {
        // Only type "4" starts the music view, so only that case needs it stopped before the
        // activity goes away.
        if ("4".equals(type)) {
            advisoryInformationMiniMusicView.stopPlayMusic();
        }
        super.onDestroy();
    }

    @Override
    public <T> void onHttpSuccess(Result<T> result) {
        Log.d("TAG", "" + result);
        // For any request, a code other than "1" just toasts the server message and changes no
        // state.
        if ("1".equals(result.code)) {
            switch (result.requestCode) {
                case GET_ADVISORY_INFORMATION:
                    advisoryInformation = (AdvisoryInformation) result.content;
                    // zpzxsdj picks the next button's state. For example, "1" with djshzt "2"
                    // shows the senior-review label, while "1" with djshzt "1" hides it. Any value
                    // other than "0", "1" or "2" leaves the button as it was.
                    if ("0".equals(advisoryInformation.zpzxsdj)) {
                        advisoryInformationNext.setVisibility(View.VISIBLE);
                        advisoryInformationNext.setText("提交给中级咨询师审核");
                    } else if ("1".equals(advisoryInformation.zpzxsdj)) {
                        if ("1".equals(advisoryInformation.djshzt)) {
                            advisoryInformationNext.setVisibility(View.GONE);
                        } else {
                            advisoryInformationNext.setText("提交给高级咨询师审核");
                            advisoryInformationNext.setVisibility(View.VISIBLE);
                        }
                    } else if ("2".equals(advisoryInformation.zpzxsdj)) {
                        advisoryInformationNext.setVisibility(View.GONE);
                    }
                    List<Flfg> flfgs = advisoryInformation.flfgs;
                    djshzt = advisoryInformation.djshzt;
                    if ("1".equals(result.code)) {
                        advisoryInformationGgnr.setText(advisoryInformation.ggnr);
                        advisoryInformationGglb.setText(advisoryInformation.gglb);
                        // A manWfzt other than "0" or "1" leaves this field at its layout default.
                        if ("0".equals(advisoryInformation.manWfzt)) {
                            advisoryInformationWfzt.setText("合法");
                        } else if ("1".equals(advisoryInformation.manWfzt)) {
                            advisoryInformationWfzt.setText("涉嫌违法");
                        }
                    }
                    // Each entry becomes bianHao + rdyj, and the whole list is shown through
                    // List.toString. For example, entries (A1, x) and (B2, y) display as "[A1x,
                    // B2y]".
                    List<String> asList = new ArrayList<String>();
                    // For djshzt "2" or "3", flfgs must be non-null because size() is called on
                    // it. An empty list leaves the wfyj row hidden.
                    if ("2".equals(advisoryInformation.djshzt)) {
                        for (int i = 0; i < flfgs.size(); i++) {
                            advertInformationWfyjLayout.setVisibility(View.VISIBLE);
                            asList.add(flfgs.get(i).bianHao + flfgs.get(i).rdyj);
                            advisoryInformationWfyj.setText("" + asList);
                        }
                    } else if ("0".equals(advisoryInformation.djshzt)) {
                        // djshzt "0" hides all three buttons, overriding the zpzxsdj choice above.
                        // The type branches below then skip re-showing the letter button, but the
                        // expertise button can still appear when qklsl is "1".
                        advisoryInformationNext.setVisibility(View.GONE);
                        advisoryInformationPreservationLetter.setVisibility(View.GONE);
                        advisoryInformationExpertiseReport.setVisibility(View.GONE);
                    } else if ("3".equals(advisoryInformation.djshzt)) {
                        for (int i = 0; i < flfgs.size(); i++) {
                            advertInformationWfyjLayout.setVisibility(View.VISIBLE);
                            asList.add(flfgs.get(i).bianHao + flfgs.get(i).rdyj);
                            advisoryInformationWfyj.setText("" + asList);
                        }
                        advertInformationWfjyLayout.setVisibility(View.VISIBLE);
                        advisoryInformationRecommend.setText(advisoryInformation.recommend);
                    }

                    // Both URLs come from the same src through the Constant helpers. imageUrl
                    // serves the full-image tap; videoUrl serves both the video player and the
                    // audio view.
                    imageUrl = Constant.getImageUrl(advisoryInformation.src);
                    videoUrl = Constant.getVideoUrl(advisoryInformation.src);
                    advisoryInformationTitle.setText(advisoryInformation.title);
                    advisoryInformationRecommend.setText(advisoryInformation.recommend);
                    advisoryInformationSimpleDraweeView.setImageURI(imageUrl);

                    // qklsl "0" gives the download label and any other value gives the view label.
                    // The SAVE_BLOCKCHAIN success later sets qklsl to "1" to match.
                    if ("0".equals(advisoryInformation.qklsl)) {
                        advisoryInformationPreservationLetter.setText("下载存证函");
                    } else {
                        advisoryInformationPreservationLetter.setText("查看存证函");
                    }
                    // For video, the play icon is shown and the image set just above is replaced
                    // by a thumbnail of the same src.
                    if ("3".equals(type)) {
                        advisoryInformationImageview.setVisibility(View.VISIBLE);
                        advisoryInformationGgnr.setVisibility(View.GONE);
                        advisoryInformationSimpleDraweeView.setImageURI(Constant.getALIThumbnail(advisoryInformation.src));
                        if (!"0".equals(advisoryInformation.djshzt)) {
                            advisoryInformationPreservationLetter.setVisibility(View.VISIBLE);
                        }
                    } else if ("4".equals(type)) {
                        advisoryInformationMiniMusicView.setVisibility(View.VISIBLE);
                        advisoryInformationGgnr.setVisibility(View.GONE);
                        // Audio starts playing as soon as the detail loads, using videoUrl as its
                        // source. onDestroy stops it.
                        advisoryInformationMiniMusicView.startPlayMusic(videoUrl);
                        if (!"0".equals(advisoryInformation.djshzt)) {
                            advisoryInformationPreservationLetter.setVisibility(View.VISIBLE);
                        }
                    } else if ("2".equals(type)) {
                        advisoryInformationGgnrLayout.setVisibility(View.GONE);
                        if (!"0".equals(advisoryInformation.djshzt)) {
                            advisoryInformationPreservationLetter.setVisibility(View.VISIBLE);
                        }
                    }
                    if ("1".equals(advisoryInformation.qklsl)) {
                        advisoryInformationExpertiseReport.setVisibility(View.VISIBLE);
                    }
                    // A switch on a null String throws NullPointerException, so the response must
                    // carry sfjdbg. Values other than "1" or "2" leave the button enabled with its
                    // current text.
                    switch (advisoryInformation.sfjdbg) {
                        case "1":
                            advisoryInformationExpertiseReport.setText("已申请,稍后发送至邮箱！");
                            advisoryInformationExpertiseReport.setEnabled(false);
                            break;
                        case "2":
                            advisoryInformationExpertiseReport.setText("已发送至邮箱，请查看！");
                            advisoryInformationExpertiseReport.setEnabled(false);
                            break;
                    }
                    break;
                // A successful review submission hides the button, shows the server message and
                // closes the screen.
                case SAVE_COUNSELOR:
                    advisoryInformationNext.setVisibility(View.GONE);
                    CommonUtil.showToast(result.message);
                    finish();
                    break;
                case SAVE_BLOCKCHAIN:
                    // The content is cast to a map expected to hold "qklbqId". Its image opens in
                    // the picture viewer, and the local record is marked as having a letter so the
                    // label stays "查看存证函".
                    Activity_Picture.startPicture(this, Constant.getImageUrl(((Map<String, String>) result.content).get("qklbqId").toString()), "net");
                    advisoryInformationPreservationLetter.setText("查看存证函");
                    advisoryInformation.qklsl = "1";
                    break;
                // Mirrors the sfjdbg "1" state locally without reloading the record.
                case GET_EXPERIES_REPORT:
                    CommonUtil.showToast(result.message);
                    advisoryInformationExpertiseReport.setText("已申请,稍后发送至邮箱！");
                    advisoryInformationExpertiseReport.setEnabled(false);
                    break;
                default:
                    break;
            }
        } else {
            CommonUtil.showToast(result.message);
        }
    }

    @Override
    public void onHttpError(int request, int code, String message) {
        // Network errors only show the message; no views or fields change.
        CommonUtil.showToast(message);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_back:
                finish();
                break;
            case R.id.advisory_information_next_btn:
                // A null djshzt, meaning the detail has not loaded yet, makes this switch throw.
                // Only "1" and "2" act. For example, with syMoney "25", case "1" passes its 20
                // check while case "2" fails its 40 check and toasts the low-balance message.
                switch (djshzt) {
                    case "1":
                        // userDate must be non-null, and syMoney must parse as a decimal int, or
                        // parseInt throws NumberFormatException.
                        if (20 <= Integer.parseInt(userDate.syMoney)) {
                            // The positive button carries the cancel label and only dismisses the
                            // dialog. The negative button carries the submit label and posts the
                            // review request at level "1".
                            alertDialog = new AlertDialog.Builder(AdvisoryInformationActivity.this)
                                    .setMessage("中级咨询师可以提供具体的违法的法律条例,是否继续").setPositiveButton("取消", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            alertDialog.dismiss();
                                        }
                                    }).setNegativeButton("继续提交", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            post(TAG, SAVE_COUNSELOR, ApiManager.getInstance().getApiService().savaeShenheDj(advisoryId, "1"), AdvisoryInformationActivity.this, true);
                                        }
                                    }).create();
                            alertDialog.show();
                        } else {
                            CommonUtil.showToast("余额不足请充值!");
                        }
                        break;
                    case "2":
                        // Same pattern as case "1", but with a balance threshold of 40 and level
                        // "2" in the request.
                        if (40 <= Integer.parseInt(userDate.syMoney)) {
                            alertDialog = new AlertDialog.Builder(AdvisoryInformationActivity.this)
                                    .setMessage("高级咨询师可以提供相关法律建议,是否继续").setPositiveButton("取消", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            alertDialog.dismiss();
                                        }
                                    }).setNegativeButton("继续提交", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            post(TAG, SAVE_COUNSELOR, ApiManager.getInstance().getApiService().savaeShenheDj(advisoryId, "2"), AdvisoryInformationActivity.this, true);
                                        }
                                    }).create();
                            alertDialog.show();
                        } else {
                            CommonUtil.showToast("余额不足请充值!");
                        }
                        break;
                }
                break;
            case R.id.advisory_information_preservation_letter://保存存证函
                CommonUtil.showToast("该功能正在调试中");
                break;
            case R.id.advisory_information_expertise_report:
                CommonUtil.showToast("该功能正在调试中");
                break;
            case R.id.advisory_information_simpledraweeview:
                // Only type "2" opens the full image on tap. For video, the thumbnail tap does
                // nothing here, and the play icon handles playback.
                if ("2".equals(type)) {
                    Activity_Picture.startPicture(this, imageUrl, "net");
                }
                break;
            case R.id.advisory_information_imageview:
                // videoUrl stays null until the detail response has arrived.
                Intent intent = new Intent(this, PlayVideoActivity.class);
                intent.putExtra("playVideoPath", videoUrl);
                startActivity(intent);
                break;
        }

    }
}
