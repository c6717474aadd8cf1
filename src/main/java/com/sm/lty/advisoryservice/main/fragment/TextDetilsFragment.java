/*
 * Shows a paged, pull-to-refresh list of consultation records of type "1". The endpoint and
 * request code depend on userDate.counselor: "0" uses getZxfws with 10017, any other value
 * getZxfwlb with 10035. initData asks for the first page and addData for the next one, each
 * setting dataType first, and onHttpSuccess reads dataType to replace or append the adapter's
 * data. completeRequest gets true when a page brings fewer than maxSize items, and after any error
 * or non-"1" response.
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
import com.sm.lty.advisoryservice.utily.CommonUtil;
import com.sm.lty.advisoryservice.utily.SharedPreferencesHelper;

import java.util.ArrayList;
import java.util.List;

public class TextDetilsFragment extends Fragment implements BaseInterface {
    private static final String TAG = "TextDetailsFragment";
    private View textDetailsView = null;
    private MRefreshRecyclerMaterView text_details_recycler;
    /**
     * Static, so it is shared by every instance; it is replaced each time a view is first built.
     */
    private static SharedPreferencesHelper mSharedPreferencesHelper;
    private AdvisoryDetailsAdapter advisoryDetailsAdapter;
    private final int TEXT_FRAGMENT_DETAILS_GET = 10017;
    private final int TEXT_FRAGMENT_DETAILS_GET_COUNSELOR = 10035;
    private List<AdvisoryDetailsData> textDetailsDatas = new ArrayList<>();
    private UserDate userDate;
    private String userId;
    /**
     * Page size for both endpoints and the threshold for a short page in onHttpSuccess.
     */
    private final int maxSize = 5;
    /**
     * Set by initData and addData and read when the response arrives; one flag serves both, so a
     * response is treated by whichever kind of request was started last.
     */
    private String dataType = "refresh";
    /**
     * Passed to both endpoints and to the adapter.
     */
    private String type = "1";
    private int delPostion;
    private List<AdvisoryDetailsData> textDetailsCounselorDatas = new ArrayList<>();
    private final int DEL_ADVISORY = 10040;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    private void initData() {
        Log.d("TAG", "initTextData");
        // Reloads the user record so the counselor flag chosen below is current.
        userDate = DatabaseSaveMethod.getUserInfo(userId);
        dataType = "refresh";
        if("0".equals(userDate.counselor)) {
            post(TAG, TEXT_FRAGMENT_DETAILS_GET, ApiManager.getInstance().getApiService().getZxfws(type, 0, maxSize), getActivity(), true);
        }else{
            post(TAG, TEXT_FRAGMENT_DETAILS_GET_COUNSELOR, ApiManager.getInstance().getApiService().getZxfwlb(type, 0, maxSize), getActivity(), true);
        }
    }

    private void addData() {
        dataType = "add";
        // Example: 12 items give 12 / 5 = 2, offset 10; 10 items also give offset 10.
        int itemCount=advisoryDetailsAdapter.getItemcount();
        // Offset of the next page, rounded down to a whole page
        int startPage = (itemCount / maxSize) * maxSize;
        if("0".equals(userDate.counselor)) {
            post(TAG, TEXT_FRAGMENT_DETAILS_GET, ApiManager.getInstance().getApiService().getZxfws(type, startPage, maxSize), getActivity(), false);
        }else{
            post(TAG, TEXT_FRAGMENT_DETAILS_GET_COUNSELOR, ApiManager.getInstance().getApiService().getZxfwlb(type, startPage, maxSize), getActivity(), false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes on resume only once the list has items; the first load comes from the refresh
        // started in onCreateView.
        if(advisoryDetailsAdapter.getTextList().size()>0){
            initData();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated once; later calls return the same view and skip the setup.
        if (textDetailsView == null) {
            textDetailsView = inflater.inflate(R.layout.fragment_text_detils, container, false);
            mSharedPreferencesHelper = new SharedPreferencesHelper(getActivity(), "userDateSet");
            userId = mSharedPreferencesHelper.getSharedPreference("userid", "").toString();
            userDate = DatabaseSaveMethod.getUserInfo(userId);
            textDetailsView = textDetailsView.findViewById(R.id.text_details_recycler);
            text_details_recycler = (MRefreshRecyclerMaterView) textDetailsView.findViewById(R.id.text_details_recycler);
            // The adapter keeps the user record read at this first creation.
            advisoryDetailsAdapter = new AdvisoryDetailsAdapter(type, getActivity(), userDate);
            text_details_recycler.setAdapter(advisoryDetailsAdapter);
            text_details_recycler.setLayoutManager(new LinearLayoutManager(getActivity()));
            text_details_recycler.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void startRefresh() {
                    initData();
                }
            });
            text_details_recycler.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void loadMore() {
                    addData();
                }

                @Override
                public void loadTryAgain() {

                }
            });
        }
        // Runs on every onCreateView, but reads the userDate loaded at first creation or by the
        // last initData, not a freshly loaded one.
        if(userDate.zxfwwszt.equals("1")){
            text_details_recycler.startRefresh();
        }

        return textDetailsView;
    }


    @Override
    public <T> void onHttpSuccess(Result<T> result) {
        Log.d("TAG", "" + result);
        // Only responses with code "1" are handled. Any other code leaves the list as it is and
        // ends the pending refresh or load-more, as an error does.
        if ("1".equals(result.code)) {
            switch (result.requestCode) {
                case TEXT_FRAGMENT_DETAILS_GET:
                    // Unchecked cast of the response content to the list type.
                    textDetailsDatas = (List<AdvisoryDetailsData>) result.content;
                    if (dataType.equals("refresh")) {
                        advisoryDetailsAdapter.setData(textDetailsDatas);
                        // Example: a page of 3 items gives 3 < 5, true; a full page of 5 gives
                        // false.
                        text_details_recycler.completeRequest(textDetailsDatas.size() < maxSize ? true : false);
                    } else {
                        advisoryDetailsAdapter.addData(textDetailsDatas);
                        text_details_recycler.completeRequest(textDetailsDatas.size() < maxSize ? true : false);
                    }
                    break;
                case TEXT_FRAGMENT_DETAILS_GET_COUNSELOR:
                    textDetailsCounselorDatas=(List<AdvisoryDetailsData>) result.content;
                    // In this branch completeRequest runs before the adapter is updated, in the
                    // other branch after.
                    text_details_recycler.completeRequest(textDetailsCounselorDatas.size() < maxSize ? true : false);
                    if (dataType.equals("refresh")) {
                        advisoryDetailsAdapter.setData(textDetailsCounselorDatas);
                    } else {
                        advisoryDetailsAdapter.addData(textDetailsCounselorDatas);
                    }
                    break;
                case DEL_ADVISORY:
                    // Removes the row at delPostion from textDetailsDatas, the list last received
                    // from the getZxfws endpoint, then tells the adapter about the removal and the
                    // shifted rows after it.
                    textDetailsDatas.remove(delPostion);
                    advisoryDetailsAdapter.notifyItemRemoved(delPostion);
                    advisoryDetailsAdapter.notifyItemRangeChanged(delPostion, textDetailsDatas.size());
                    CommonUtil.showToast(result.message);
                    break;
            }
        } else {
            text_details_recycler.completeRequest(true);
        }
    }

    @Override
    public void onHttpError(int requestCode, int errorCode, String error) {
        Log.d("TAG", error);
        // Ends any pending refresh or load-more the same way a non-"1" response does.
        text_details_recycler.completeRequest(true);
    }

}
