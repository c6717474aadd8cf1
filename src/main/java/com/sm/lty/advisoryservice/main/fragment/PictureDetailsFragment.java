/*
 * Lists picture advisory entries (type "2") in a recycler with pull-to-refresh and load-more, five
 * at a time. The endpoint depends on the stored user's counselor field: "0" calls getZxfws under
 * PICTURE_FRAGMENT_DETAILS_GET, and any other value calls getZxfwlb under the counselor code.
 * dataType is set before each request so that onHttpSuccess knows whether to replace the adapter's
 * list (refresh) or append to it (add). Each completion also tells the view whether more pages may
 * follow. The view, user id and adapter are made once and cached.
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

/*
 * 图片详情
 */
public class PictureDetailsFragment extends Fragment implements BaseInterface {
    private static final String TAG = "PictureDetailsFragment";
    private View pictureDetailsView = null;
    private MRefreshRecyclerMaterView picture_details_recycler;
    private final int PICTURE_FRAGMENT_DETAILS_GET = 10018;    //普通用户获取列表
    private final int PICTURE_FRAGMENT_DETAILS_GET_COUNSELOR = 10036;     //咨询师获取列表
    private List<AdvisoryDetailsData> pictureDetailsDatas = new ArrayList<>();
    /**
     * Page size: it is the limit of each request, the unit for rounding skip, and the threshold
     * that marks a short last page.
     */
    private final int maxSize = 5;
    private AdvisoryDetailsAdapter advisoryDetailsAdapter;
    /**
     * Static, so all instances share it; it is replaced each time an instance first inflates its
     * view.
     */
    private static SharedPreferencesHelper mSharedPreferencesHelper;
    private String userId;
    private UserDate userDate;
    /**
     * It is set just before each request and read back in onHttpSuccess, so a response is handled
     * in the mode of the most recent request.
     */
    private String dataType = "refresh";
    /**
     * The same type is passed to the adapter and to both endpoints.
     */
    private String type = "2";
    private List<AdvisoryDetailsData> pictureDetailsCounselorDatas = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /*
    * 初始化获取图片数据
    * */
    private void initData() {
        Log.d("TAG", "initPictureData");
        // The record is reloaded on every refresh, so a changed counselor value switches the
        // endpoint used by this call and by later load-more calls.
        userDate = DatabaseSaveMethod.getUserInfo(userId);
        dataType = "refresh";
        // "0" requests the ordinary user list; any other value, null included, requests the
        // counselor list. Both start at offset 0.
        if ("0".equals(userDate.counselor))
            post(TAG, PICTURE_FRAGMENT_DETAILS_GET, ApiManager.getInstance().getApiService()
                            .getZxfws(type, 0, maxSize),
                    getActivity(), true);
        else
            post(TAG, PICTURE_FRAGMENT_DETAILS_GET_COUNSELOR, ApiManager.getInstance().getApiService()
                            .getZxfwlb(type, 0, maxSize),
                    getActivity(), true);
    }

    //    添加请求到服务器数据
    private void addData() {
        dataType = "add";
        // The item count is rounded down to a multiple of maxSize. For example, 12 items gives 12
        // / 5 = 2, times 5 = 10, so the request starts at offset 10. With 10 items the offset
        // stays 10.
        int skip = advisoryDetailsAdapter.getItemcount() / maxSize * maxSize;
        // This uses the userDate read by the last initData or onCreateView; it is not reloaded
        // here.
        if ("0".equals(userDate.counselor))
            post(TAG, PICTURE_FRAGMENT_DETAILS_GET, ApiManager.getInstance().getApiService()
                            .getZxfws(type, skip, maxSize),
                    getActivity(), false);
        else
            post(TAG, PICTURE_FRAGMENT_DETAILS_GET_COUNSELOR, ApiManager.getInstance().getApiService()
                            .getZxfwlb(type, skip, maxSize),
                    getActivity(), false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The preferences, record, adapter and listeners are set up only on the first inflation.
        if (pictureDetailsView == null) {
            pictureDetailsView = inflater.inflate(R.layout.fragment_picture_details, container, false);
            // 获取用户ID号
            mSharedPreferencesHelper = new SharedPreferencesHelper(getActivity(), "userDateSet");
            userId = mSharedPreferencesHelper.getSharedPreference("userid", "").toString();
            // The adapter receives this same record instance.
            userDate = DatabaseSaveMethod.getUserInfo(userId);
            picture_details_recycler = (MRefreshRecyclerMaterView) pictureDetailsView.findViewById(R.id.picture_details_recycler);
            advisoryDetailsAdapter = new AdvisoryDetailsAdapter(type, getActivity(), userDate);
            picture_details_recycler.setAdapter(advisoryDetailsAdapter);
            picture_details_recycler.setLayoutManager(new LinearLayoutManager(getActivity()));
            picture_details_recycler.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void startRefresh() {
                    initData();
                }
            });
            picture_details_recycler.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void loadMore() {
                    addData();
                }

                // Left empty, so a retry request from the view does nothing.
                @Override
                public void loadTryAgain() {

                }
            });
        }
        // This runs on every onCreateView call, the cached view included. It refreshes
        // automatically only when zxfwwszt is "1"; otherwise the list waits for a pull. zxfwwszt
        // must be non-null here, because equals is called on it.
        if (userDate.zxfwwszt.equals("1"))
            picture_details_recycler.startRefresh();
        return pictureDetailsView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A resume reloads only when the list already has items, so the first load comes from
        // startRefresh.
        if (advisoryDetailsAdapter.getPictureList().size() > 0) {
            initData();
        }
    }

    @Override
    public <T> void onHttpSuccess(Result<T> result) {
        Log.d("TAG", "" + result);
        if ("1".equals(result.code)) {
            if (result.requestCode == PICTURE_FRAGMENT_DETAILS_GET) {
                // The cast is unchecked; it relies on this request code returning a list of
                // AdvisoryDetailsData.
                pictureDetailsDatas = (List<AdvisoryDetailsData>) result.content;
                // completeRequest gets true only when the page came back short, for example 3 < 5.
                if ("refresh".equals(dataType)) {
                    advisoryDetailsAdapter.setData(pictureDetailsDatas);
                    picture_details_recycler.completeRequest(pictureDetailsDatas.size() < maxSize);
                } else {
                    advisoryDetailsAdapter.addData(pictureDetailsDatas);
                    picture_details_recycler.completeRequest(pictureDetailsDatas.size() < maxSize);
                }
            }
            if (result.requestCode == PICTURE_FRAGMENT_DETAILS_GET_COUNSELOR) {
                pictureDetailsCounselorDatas = (List<AdvisoryDetailsData>) result.content;
                // The counselor branch calls completeRequest before updating the adapter.
                picture_details_recycler.completeRequest(pictureDetailsCounselorDatas.size() < maxSize);
                if ("refresh".equals(dataType)) {
                    advisoryDetailsAdapter.setData(pictureDetailsCounselorDatas);
                } else {
                    advisoryDetailsAdapter.addData(pictureDetailsCounselorDatas);
                }
            }
        } else {
            // Any other code ends the pending request as an error does.
            picture_details_recycler.completeRequest(true);
        }
    }

    //    请求失败回调
    @Override
    public void onHttpError(int requestCode, int errorCode, String message) {
        // Any failure ends the pending refresh or load the same way a short page does, by passing
        // true.
        Log.d("TAG", message);
        picture_details_recycler.completeRequest(true);
    }
}
