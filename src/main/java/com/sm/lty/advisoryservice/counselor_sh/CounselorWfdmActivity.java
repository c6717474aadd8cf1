/*
 * Lets the reviewer pick violation codes: it loads the code categories into a spinner, and each
 * category chosen fetches its codes into a list backed by CounselorWFdmAdapter. onHttpSuccess
 * sorts the two replies by request code. The OK button returns the adapter's picked ids and texts
 * as "flfgIds" and "flfgYjs" with RESULT_OK. Each category change builds a new adapter, so only
 * picks in the list currently shown are returned.
 */
package com.sm.lty.advisoryservice.counselor_sh;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import com.monke.mrefreshview.MRefreshRecyclerMaterView;
import com.sm.lty.advisoryservice.R;
import com.sm.lty.advisoryservice.adapter.CounselorWFdmAdapter;
import com.sm.lty.advisoryservice.all_interface.BaseInterface;
import com.sm.lty.advisoryservice.beans.AdvertLawType;
import com.sm.lty.advisoryservice.beans.Flfg;
import com.sm.lty.advisoryservice.beans.Result;
import com.sm.lty.advisoryservice.network.ApiManager;

import java.util.ArrayList;
import java.util.List;

public class CounselorWfdmActivity extends AppCompatActivity implements BaseInterface, View.OnClickListener {
    private static final String TAG = "CounselorWfdmActivity";
    /**
     * Request codes compared against response.requestCode in onHttpSuccess.
     */
    private final int FLFG_LIST_GET = 10032;
    private final int FLFG_CODE_LIST_GET = 10033;

    private Spinner counselorWfdmSpinner;
    private MRefreshRecyclerMaterView counselorWfdmRecyclerView;
    private Button counselorWfdmOk;
    private CounselorWFdmAdapter counselorWFdmAdapter;

    private List<AdvertLawType> advertLawTypeList;
    private List<Flfg> flfgs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_counselor_wfdm);

        initView();

        initData();
    }

    /**
     * 初始化
     */
    private void initView() {
        counselorWfdmSpinner = (Spinner) findViewById(R.id.counselor_wfdm_spinner);
        counselorWfdmRecyclerView = (MRefreshRecyclerMaterView) findViewById(R.id.counselor_wfdm_recyclerview);

        counselorWfdmOk = (Button) findViewById(R.id.counselor_wfdm_ok_button);
        counselorWfdmOk.setOnClickListener(this);

        counselorWfdmSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Also fires for position 0 once the adapter is attached, so the first category's
                // codes normally load without a tap; position i indexes advertLawTypeList because
                // names were added in its order.
                post(TAG, FLFG_CODE_LIST_GET, ApiManager.getInstance().getApiService().getzxfwFlfgList(advertLawTypeList.get(i).id), CounselorWfdmActivity.this, true);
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
        // Only the category list is fetched at start; code lists wait for a spinner selection.
        post(TAG, FLFG_LIST_GET, ApiManager.getInstance().getApiService().getzxfwFlfgflList(), this, true);
    }

    @Override
    public <T> void onHttpSuccess(Result<T> response) {
        if ("1".equals(response.code)) {
            switch (response.requestCode) {
                case FLFG_LIST_GET:
                    advertLawTypeList = (List<AdvertLawType>) response.content;

                    List<String> strings = new ArrayList<>();
                    // Names keep list order so spinner positions map back to advertLawTypeList.
                    for (AdvertLawType advertLawType : advertLawTypeList) {
                        strings.add(advertLawType.name);
                    }

                    ArrayAdapter<String> typeAdapter = new ArrayAdapter<>(
                            this,
                            android.R.layout.simple_spinner_item,
                            strings);
                    //设置spinner 显示的样式布局
                    typeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    counselorWfdmSpinner.setAdapter(typeAdapter);

                    break;
                case FLFG_CODE_LIST_GET:
                    flfgs = (List<Flfg>) response.content;

                    // A new adapter per reply drops any picks made in the previous category's
                    // list.
                    counselorWFdmAdapter = new CounselorWFdmAdapter(CounselorWfdmActivity.this, flfgs);
                    counselorWfdmRecyclerView.setAdapter(counselorWFdmAdapter);
                    counselorWfdmRecyclerView.setLayoutManager(new LinearLayoutManager(CounselorWfdmActivity.this));

                    break;
            }
        }
    }

    @Override
    public void onHttpError(int requestCode, int errorCode, String errorInfo) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.counselor_wfdm_ok_button:
                // The launching intent is reused as the result data; CounselorShActivity reads
                // both extras in onActivityResult.
                Intent intent = getIntent();
                // Nothing can be picked until a code list has loaded, because the adapter is created
                // only then. The casts need the adapter to return ArrayList instances.
                if (counselorWFdmAdapter == null) {
                    break;
                }
                intent.putStringArrayListExtra("flfgIds", (ArrayList<String>) counselorWFdmAdapter.getflfgIds());
                intent.putStringArrayListExtra("flfgYjs", (ArrayList<String>) counselorWFdmAdapter.getflfgYjs());
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }
}
