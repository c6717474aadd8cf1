/*
 * Shows a paged list of type "4" advisory entries in a pull-to-refresh recycler, five rows per
 * request. The stored user's counselor flag picks the endpoint and request code: non-counselors
 * use getZxfws with 10020, others getZxfwlb with 10038. A pull calls initData to reload from
 * offset zero, and a load-more calls addData to continue from the adapter's count. dataType
 * records which of the two ran last, and onHttpSuccess uses it to replace or extend the adapter
 * before ending the recycler's request. Errors only end the request, and the view is built once
 * and returned again on later creations.
 */
package com.sm.lty.advisoryservice.main.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.monke.mrefreshview.MRefreshRecyclerMaterView;
import com.monke.mrefreshview.base.OnLoadMoreListener;
import com.monke.mrefreshview.base.OnRefreshListener;
import com.sm.lty.advisoryservice.R;
import com.sm.lty.advisoryservice.adapter.AdvisoryDetailsAdapter;
import com.sm.lty.advisoryservice.all_interface.BaseInterface;
import com.sm.lty.advisoryservice.beans.AdvisoryDetailsData;
import com.sm.lty.advisoryservice.beans.Result;
import com.sm.lty.advisoryservice.beans.UserDate;
import com.sm.lty.advisoryservice.database.DatabaseSaveMethod;
import com.sm.lty.advisoryservice.network.ApiManager;
import com.sm.lty.advisoryservice.utily.SharedPreferencesHelper;

import java.util.ArrayList;
import java.util.List;

public class VoiceDetailsFragment extends Fragment implements BaseInterface {

    private final static String TAG = "VoiceDetailsFragment";
    private View voiceDetailsView = null;
    /**
     * Distinct codes route non-counselor and counselor replies to separate branches of
     * onHttpSuccess.
     */
    private final int VOICE_FRAGMENT_DETAILS_GET = 10020;
    private final int VOICE_FRAGMENT_DETAILS_GET_COUNSELOR = 10038;
    private MRefreshRecyclerMaterView voice_details_recycler;
    private AdvisoryDetailsAdapter advisoryDetailsAdapter;
    /**
     * Reassigned to the latest non-counselor page on each reply; the adapter holds the full list.
     */
    private List<AdvisoryDetailsData> voiceDetailsDatas = new ArrayList<>();
    private static SharedPreferencesHelper mSharedPreferencesHelper;
    private String userId;
    private UserDate userDate;
    /**
     * Five rows per request; a reply with fewer is passed to completeRequest as true.
     */
    private final int maxSize = 5;
    /**
     * Written by initData and addData and read by onHttpSuccess, so a reply is applied according
     * to whichever request was sent last.
     */
    private String dataType = "refresh";
    private List<AdvisoryDetailsData> voiceDetailsCounselorDatas = new ArrayList<>();
    /**
     * List type sent to both endpoints and to the adapter.
     */
    private String type = "4";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void initData() {
        Log.d("TAG", "initVoiceData");
        // Each refresh rereads the user record, so the counselor flag, and with it the endpoint,
        // can change between pulls.
        userDate = DatabaseSaveMethod.getUserInfo(userId);
        dataType = "refresh";
        // Only "0" selects the non-counselor endpoint; every other counselor value selects the
        // counselor endpoint.
        if ("0".equals(userDate.counselor)) {
            post(TAG, VOICE_FRAGMENT_DETAILS_GET, ApiManager.getInstance().getApiService()
                    .getZxfws(type, 0, maxSize), getActivity(), true);
        } else {
            post(TAG, VOICE_FRAGMENT_DETAILS_GET_COUNSELOR, ApiManager.getInstance().getApiService()
                    .getZxfwlb(type, 0, maxSize), getActivity(), true);
        }
    }

    private void addData() {
        dataType = "add";
        // offset rounded down to a whole page
        int page = advisoryDetailsAdapter.getItemcount() / maxSize;
        // Example: 7 loaded rows give page 1 and offset 5; 15 rows give page 3 and offset 15.
        int offset = page * maxSize;
        // Relies on userDate set by onCreateView or an earlier refresh.
        if ("0".equals(userDate.counselor)) {
            post(TAG, VOICE_FRAGMENT_DETAILS_GET, ApiManager.getInstance().getApiService()
                    .getZxfws(type, offset, maxSize), getActivity(), false);
        } else {
            post(TAG, VOICE_FRAGMENT_DETAILS_GET_COUNSELOR, ApiManager.getInstance().getApiService()
                    .getZxfwlb(type, offset, maxSize), getActivity(), false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Setup runs only while no view is cached; the same view, adapter and listeners serve
        // every later onCreateView.
        if (voiceDetailsView == null) {
            voiceDetailsView = inflater.inflate(R.layout.fragment_voice_details, container, false);
            mSharedPreferencesHelper =
                    new SharedPreferencesHelper(getActivity(), "userDateSet");
            userId = mSharedPreferencesHelper.getSharedPreference("userid", "").toString();
            // The user id from the "userDateSet" preferences, empty if missing, is the key for the
            // database record.
            userDate = DatabaseSaveMethod.getUserInfo(userId);
            voice_details_recycler =
                    (MRefreshRecyclerMaterView) voiceDetailsView.findViewById(R.id.voice_details_recycler);

            advisoryDetailsAdapter = new AdvisoryDetailsAdapter(type, getActivity(), userDate);
            voice_details_recycler.setAdapter(advisoryDetailsAdapter);
            voice_details_recycler.setLayoutManager(new LinearLayoutManager(getActivity()));

            voice_details_recycler.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void startRefresh() {
                    initData();

                }
            });
            voice_details_recycler.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void loadMore() {
                    addData();
                }

                @Override
                public void loadTryAgain() {

                }
            });
        }

        // Checked on every onCreateView, so each time the view is shown again with zxfwwszt "1" a
        // refresh starts.
        if (userDate.zxfwwszt.equals("1")) {
            voice_details_recycler.startRefresh();
        }

        return voiceDetailsView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Resuming refreshes only when the adapter's voice list already has entries.
        if (advisoryDetailsAdapter.getVoiceList().size() > 0) {
            initData();
        }
    }


    @Override
    public <T> void onHttpSuccess(Result<T> data) {
        Log.d("TAG", data + "");
        // Only code "1" is handled. Other codes end the request as an error does.
        if ("1".equals(data.code)) {
            if (data.requestCode == VOICE_FRAGMENT_DETAILS_GET) {
                voiceDetailsDatas = (List<AdvisoryDetailsData>) data.content;
                if ("refresh".equals(dataType)) {
                    advisoryDetailsAdapter.setData(voiceDetailsDatas);
                    // Passes true when the page held fewer than five rows, for example 2, and
                    // false for a full page of 5.
                    voice_details_recycler.completeRequest(voiceDetailsDatas.size() < maxSize);
                } else {
                    advisoryDetailsAdapter.addData(voiceDetailsDatas);
                    if (voiceDetailsDatas.size() < maxSize) {
                        voice_details_recycler.completeRequest(true);
                    } else {
                        voice_details_recycler.completeRequest(false);
                    }
                }
            } else if (data.requestCode == VOICE_FRAGMENT_DETAILS_GET_COUNSELOR) {
                // The page-size check runs for both refresh and add.
                voiceDetailsCounselorDatas = (List<AdvisoryDetailsData>) data.content;
                // Unlike the branch above, the request is ended before the adapter is updated.
                if (voiceDetailsCounselorDatas.size() < maxSize) {
                    voice_details_recycler.completeRequest(true);
                } else {
                    voice_details_recycler.completeRequest(false);
                }
                if ("refresh".equals(dataType)) {
                    advisoryDetailsAdapter.setData(voiceDetailsCounselorDatas);
                } else {
                    advisoryDetailsAdapter.addData(voiceDetailsCounselorDatas);
                }
            }
        } else {
            // A code other than "1" leaves the adapter as it is and ends the request with true, as
            // an error does.
            voice_details_recycler.completeRequest(true);
        }
    }

    @Override
    public void onHttpError(int requestCode, int code, String msg) {
        Log.d("TAG", msg);
        // Any error ends the request with true and keeps the rows already shown.
        voice_details_recycler.completeRequest(true);
    }
}
