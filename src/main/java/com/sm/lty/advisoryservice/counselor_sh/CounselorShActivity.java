/*
 * Shows one consultation record for review, fetched by the "advisoryId" extra, and lets the
 * reviewer set the advert type, a legal or suspected-illegal status, violation codes and a
 * recommendation before saving. initData sends two requests through post, and onHttpSuccess tells
 * the replies apart by response.requestCode: the type list fills the type spinner, and the record
 * fills the fields, picks the media widget by its type and the visible sections by its rank.
 * Violation codes come back from CounselorWfdmActivity through onActivityResult as parallel id and
 * text lists. The spinner listeners and onActivityResult write into fields that the save request
 * later reads, and saving does nothing until the record has loaded.
 */
package com.sm.lty.advisoryservice.counselor_sh;

import android.content.Intent;
import android.os.Bundle;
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

import com.facebook.drawee.view.SimpleDraweeView;
import com.hrb.library.MiniMusicView;
import com.sm.lty.advisoryservice.R;
import com.sm.lty.advisoryservice.all_interface.BaseInterface;
import com.sm.lty.advisoryservice.beans.AdvertType;
import com.sm.lty.advisoryservice.beans.AdvisoryInformation;
import com.sm.lty.advisoryservice.beans.Flfg;
import com.sm.lty.advisoryservice.beans.Result;
import com.sm.lty.advisoryservice.network.ApiManager;
import com.sm.lty.advisoryservice.picture.Activity_Picture;
import com.sm.lty.advisoryservice.utily.CommonUtil;
import com.sm.lty.advisoryservice.utily.Constant;
import com.sm.lty.advisoryservice.video.PlayVideoActivity;

import java.util.ArrayList;
import java.util.List;

public class CounselorShActivity extends AppCompatActivity implements View.OnClickListener, BaseInterface {
    private static final String TAG = "CounselorShActivity";
    /**
     * Request codes passed to post; onHttpSuccess compares response.requestCode against them to
     * know which reply arrived.
     */
    private final int ADVERT_TYPE_GET = 10031;
    private final int ADVERT_MESSAGE_GET = 10039;
    private final int ADVERT_SH_SAVE = 10040;

    private TextView titleBarTitle;
    private ImageView titleBarBack;

    private Spinner adverTypeSpinner;
    /**
     * Filled by the ADVERT_TYPE_GET reply; advertlxId is taken from it by spinner position.
     */
    private List<AdvertType> advertTypeList;
    private String advertlxId;

    private TextView advertLawBtn;

    private Spinner counselorWfztSpinner;
    /**
     * Position 0 is the first label and position 1 the second; advertWfztId stores that position
     * as "0" or "1".
     */
    private String[] wFzts = new String[]{"合法", "涉嫌违法"};
    private String advertWfztId;

    private EditText counselorAdvertLx;
    private EditText counselorAdvertTitle;

    private EditText counselorAdvertContent;

    private Button counselorSelBtn;

    private LinearLayout counselorWfdmLayout;
    private SimpleDraweeView counselorAdvertSimpleDraweeView;
    private ImageView counselorAdvertImageview;
    private MiniMusicView counselorAdvertMiniMusicView;

    private LinearLayout counselorJyLayout;
    private EditText counselorRecommendText;
    private String counselorRecommendContent;

    private String advisoryId;
    private AdvisoryInformation advisoryInformation;

    private String imageUrl;
    private String videoUrl;

    /**
     * The chosen codes as ids plus their texts; only the ids reach flfgStr.
     */
    private List<String> flfgIds;
    private List<String> flfgYjs;
    /**
     * Comma-terminated id list sent on save, e.g. ids "12" and "34" give "12,34,". It starts empty
     * so the save checks see length 0 until codes are loaded or picked.
     */
    private String flfgStr = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_counselor_sh);

        initView();
        initData();
    }

    /**
     * 初始化
     */
    private void initView() {
        //标题栏
        titleBarTitle = (TextView) findViewById(R.id.title_bar_title);
        titleBarTitle.setText("咨询审核");

        titleBarBack = (ImageView) findViewById(R.id.title_bar_back);
        titleBarBack.setVisibility(View.VISIBLE);
        titleBarBack.setOnClickListener(this);

        //广告类型
        adverTypeSpinner = (Spinner) findViewById(R.id.counselor_advert_type);

        //违法代码
        advertLawBtn = (TextView) findViewById(R.id.counselor_advert_law_btn);
        advertLawBtn.setOnClickListener(this);

        //违法状态
        counselorWfztSpinner = (Spinner) findViewById(R.id.counselor_advert_wfzt);
        //违法状态适配器
        ArrayAdapter<String> wfztAdapter = new ArrayAdapter<>(
                this,
                android.R.layout.simple_spinner_item,
                wFzts);
        //设置spinner 显示的样式布局
        wfztAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        counselorWfztSpinner.setAdapter(wfztAdapter);

        counselorAdvertLx = (EditText) findViewById(R.id.counselor_advert_lx);
        counselorAdvertTitle = (EditText) findViewById(R.id.counselor_advert_title);
        counselorAdvertContent = (EditText) findViewById(R.id.counselor_advert_content);

        counselorSelBtn = (Button) findViewById(R.id.counselor_advert_sel);
        counselorSelBtn.setOnClickListener(this);

        counselorWfdmLayout = (LinearLayout) findViewById(R.id.counselor_wfdm_layout);
        counselorAdvertSimpleDraweeView = (SimpleDraweeView) findViewById(R.id.counselor_advert_simpledraweeview);
        counselorAdvertSimpleDraweeView.setOnClickListener(this);
        counselorAdvertImageview = (ImageView) findViewById(R.id.counselor_advert_imageview);
        counselorAdvertImageview.setOnClickListener(this);
        counselorAdvertMiniMusicView = (MiniMusicView) findViewById(R.id.counselor_advert_minimusicview);

        counselorJyLayout = (LinearLayout) findViewById(R.id.counselor_jy_layout);
        counselorRecommendText = (EditText) findViewById(R.id.counselor_text_recommend);

        adverTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Spinner names were built in the same order as advertTypeList, so position i maps
                // to advertTypeList.get(i).
                advertlxId = advertTypeList.get(i).id;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        counselorWfztSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The position doubles as the status value; the record handler uses the same
                // mapping when it calls setSelection.
                advertWfztId = String.valueOf(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * 数据初始化
     */
    private void initData() {
        //获取广告类型
        post(TAG, ADVERT_TYPE_GET, ApiManager.getInstance().getApiService().getZxlx(), this, true);
        // The same id is used for the record fetch and for the save request.
        advisoryId = getIntent().getStringExtra("advisoryId");
        post(TAG, ADVERT_MESSAGE_GET, ApiManager.getInstance().getApiService().getZxsShenhe(advisoryId), this, true);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_bar_back:
                finish();
                break;
            case R.id.counselor_advert_law_btn:
                // The request code is ignored; onActivityResult switches on resultCode only.
                startActivityForResult(new Intent(CounselorShActivity.this, CounselorWfdmActivity.class), 0);
                break;
            case R.id.counselor_advert_sel:
                // Trimmed, so a recommendation of only spaces counts as empty in the rank 2 check.
                counselorRecommendContent = counselorRecommendText.getText().toString().trim();
                // Without the record (not loaded yet, or its request failed) there is nothing to save.
                if (advisoryInformation == null) {
                    return;
                }
                // Rank "1" needs violation codes; rank "0" or any other value goes straight to
                // saving without checks.
                if ("1".equals(advisoryInformation.rank)) {
                    if (flfgStr.length() == 0) {
                        CommonUtil.showToast("违法代码不可为空");
                        return;
                    }
                }
                if ("2".equals(advisoryInformation.rank)) {
                    if (flfgStr.length() == 0) {
                        CommonUtil.showToast("违法代码不可为空");
                        return;
                    }
                    // Rank 2 also needs a recommendation.
                    if (counselorRecommendContent.length() == 0) {
                        CommonUtil.showToast("建议不可为空");
                        return;
                    }
                }
                // On a "1" reply this lands in ADVERT_SH_SAVE, which closes the screen; otherwise
                // the server message is shown and the screen stays open.
                post(TAG, ADVERT_SH_SAVE, ApiManager.getInstance().getApiService()
                        .saveShenheXq(advisoryId, advertlxId, advertWfztId, flfgStr, counselorRecommendContent), this, true);
                break;
            case R.id.counselor_advert_simpledraweeview:
                // Only an image record opens the picture viewer; for video the same view shows a
                // thumbnail and playback goes through the image view overlay.
                if ("2".equals(advisoryInformation.type)) {
                    Activity_Picture.startPicture(this, imageUrl, "net");
                }
                break;
            case R.id.counselor_advert_imageview:
                // videoUrl was derived from the record's src when it loaded.
                Intent intent = new Intent(CounselorShActivity.this, PlayVideoActivity.class);
                intent.putExtra("playVideoPath", videoUrl);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so leaving the picker another way keeps the earlier codes and
        // label.
        switch (resultCode) {
            case RESULT_OK:
                flfgIds = data.getStringArrayListExtra("flfgIds");

                // The old list is cleared only when the new pick is non-empty, e.g. loaded "5,"
                // plus picked ["7","8"] gives "7,8,", but an empty pick keeps "5,".
                if (flfgIds.size() > 0) {
                    flfgStr = "";
                }

                for (String id : flfgIds) {
                    flfgStr = flfgStr + id + ",";
                }

                flfgYjs = data.getStringArrayListExtra("flfgYjs");

                // Texts are joined after two full-width spaces with no separator; the label is
                // reset on each pass and ends with the full string, and an empty list leaves the
                // label unchanged.
                String yjstr = "　　";

                for (String yj : flfgYjs) {
                    yjstr = yjstr + yj;
                    advertLawBtn.setText(yjstr);
                }
                break;
        }
    }

    @Override
    public <T> void onHttpSuccess(Result<T> response) {
        if ("1".equals(response.code)) {
            switch (response.requestCode) {
                case ADVERT_TYPE_GET:
                    advertTypeList = (List<AdvertType>) response.content;

                    // Names keep the order of advertTypeList so spinner positions index back into
                    // it.
                    List<String> strings = new ArrayList<>();
                    for (AdvertType advertType : advertTypeList) {
                        strings.add(advertType.name);
                    }

                    //广告类型
                    ArrayAdapter<String> typeAdapter = new ArrayAdapter<>(
                            CounselorShActivity.this,
                            android.R.layout.simple_spinner_item,
                            strings);
                    //设置spinner 显示的样式布局
                    typeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    // Attaching a non-empty adapter normally makes the spinner select position 0
                    // and call onItemSelected, which gives advertlxId the first type's id.
                    adverTypeSpinner.setAdapter(typeAdapter);

                    break;
                case ADVERT_MESSAGE_GET:
                    Log.d("TAG", response.content + "");
                    advisoryInformation = (AdvisoryInformation) response.content;

                    // Image and video addresses are both built from the same src value; which one
                    // is used depends on type.
                    imageUrl = Constant.getImageUrl(advisoryInformation.src);
                    videoUrl = Constant.getVideoUrl(advisoryInformation.src);

                    // Existing codes are appended to flfgStr so a record that already has codes
                    // passes the save checks; with null flfgs, flfgStr stays empty.
                    if (advisoryInformation.flfgs == null) {
                        advertLawBtn.setText("请选择");
                    } else {
                        String fl_str = "　　";
                        for (Flfg flfg : advisoryInformation.flfgs) {
                            fl_str = fl_str + flfg.rdyj;
                            advertLawBtn.setText(fl_str);

                            flfgStr = flfgStr + flfg.id + ",";
                        }
                    }

                    // Type codes 1 to 4 pick text, image, video thumbnail with play overlay, or
                    // audio; any other value shows only the title.
                    if ("1".equals(advisoryInformation.type)) {
                        counselorAdvertLx.setText("文字");
                        counselorAdvertContent.setText(advisoryInformation.ggnr);
                        counselorAdvertContent.setVisibility(View.VISIBLE);
                    } else if ("2".equals(advisoryInformation.type)) {
                        counselorAdvertLx.setText("图片");
                        counselorAdvertSimpleDraweeView.setImageURI(imageUrl);
                        counselorAdvertSimpleDraweeView.setVisibility(View.VISIBLE);
                    } else if ("3".equals(advisoryInformation.type)) {
                        counselorAdvertLx.setText("视频");
                        counselorAdvertSimpleDraweeView.setImageURI((Constant.getALIThumbnail(advisoryInformation.src)));
                        counselorAdvertSimpleDraweeView.setVisibility(View.VISIBLE);
                        counselorAdvertImageview.setVisibility(View.VISIBLE);
                    } else if ("4".equals(advisoryInformation.type)) {
                        counselorAdvertLx.setText("音频");
                        counselorAdvertMiniMusicView.setVisibility(View.VISIBLE);
                        counselorAdvertMiniMusicView.startPlayMusic(videoUrl);
                    }

                    counselorAdvertTitle.setText(advisoryInformation.title);

                    // Rank decides which sections show, matching the checks on save: 0 hides codes
                    // and recommendation, 1 shows codes, 2 shows both.
                    if ("0".equals(advisoryInformation.rank)) {
                        counselorWfdmLayout.setVisibility(View.GONE);
                        counselorJyLayout.setVisibility(View.GONE);
                    } else if ("1".equals(advisoryInformation.rank)) {
                        counselorWfdmLayout.setVisibility(View.VISIBLE);
                        counselorJyLayout.setVisibility(View.GONE);
                    } else if ("2".equals(advisoryInformation.rank)) {
                        counselorWfdmLayout.setVisibility(View.VISIBLE);
                        counselorJyLayout.setVisibility(View.VISIBLE);
                    }

                    // "0" selects the first label; any other value, null included, selects the
                    // second.
                    if ("0".equals(advisoryInformation.manWfzt)) {
                        counselorWfztSpinner.setSelection(0);
                        advertWfztId = "0";
                    } else {
                        counselorWfztSpinner.setSelection(1);
                        advertWfztId = "1";
                    }
                    break;
                case ADVERT_SH_SAVE:
                    // Success shows the server message, plays a sound and closes the screen.
                    CommonUtil.showToast(response.message);
                    CommonUtil.playSound(CounselorShActivity.this);
                    finish();
                    break;
            }
        } else {
            // Any code other than "1" only shows the server message and changes no state.
            CommonUtil.showToast(response.message);
        }
    }

    @Override
    public void onHttpError(int requestCode, int errorCode, String errorInfo) {
        // Failures are only logged, so a failed record fetch leaves advisoryInformation null and
        // save returns early.
        Log.d("TAG", errorInfo);
    }

    @Override
    protected void onDestroy() {
        // Playback is started only for audio records, so it is stopped only then; the null check
        // covers closing before the record arrived.
        if (advisoryInformation != null && "4".equals(advisoryInformation.type)) {
            counselorAdvertMiniMusicView.stopPlayMusic();
        }
        super.onDestroy();
    }
}
