/*
 * Shows a titled screen with a back button and, as soon as its views are set up, passes the
 * audited-list call to post under request code PERSONAL_ADVISORY_GET, with this activity as the
 * listener. Results come back through the BaseInterface callbacks onHttpSuccess and onHttpError,
 * and both only log.
 */
package com.sm.lty.advisoryservice.me_page;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sm.lty.advisoryservice.R;
import com.sm.lty.advisoryservice.all_interface.BaseInterface;
import com.sm.lty.advisoryservice.beans.Result;
import com.sm.lty.advisoryservice.network.ApiManager;

public class PersonAdvisoryListActivity extends AppCompatActivity implements View.OnClickListener, BaseInterface {
    private static final String TAG = "PersonalDataActivity";

    //标题
    private TextView titleBarTitle;
    private ImageView titleBarBack;

    //统一请求
    private final int PERSONAL_ADVISORY_GET = 10048;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_advisory_list);
        initView();
    }

    private void initView() {
        titleBarTitle = ((TextView) findViewById(R.id.title_bar_title));
        titleBarTitle.setText(getResources().getText(R.string.personal_advisory_list));
        titleBarBack = ((ImageView) findViewById(R.id.title_bar_back));
        titleBarBack.setVisibility(View.VISIBLE);
        titleBarBack.setOnClickListener(this);
        post(TAG, PERSONAL_ADVISORY_GET, ApiManager.getInstance().getApiService().getAuditedList(), this, true);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_bar_back:
                finish();
                break;
        }
    }

    @Override
    public <T> void onHttpSuccess(Result<T> data) {
        // Only responses whose code is "1" are handled; for the list request the content is just
        // logged.
        if ("1".equals(data.code)) {
            switch (data.requestCode) {
                case PERSONAL_ADVISORY_GET:
                    Log.d("TAG", data.content + "");
                    break;
            }

        }
    }

    @Override
    public void onHttpError (int requestCode,int errorCode, String errorMessage){
        Log.d("TAG", errorMessage);
    }
}
