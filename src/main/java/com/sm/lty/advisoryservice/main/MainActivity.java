/*
 * Hosts three fragments in one container and shows the chosen one while hiding the rest, coloring
 * the matching tab. On first creation it adds them under fixed tags; after a restore it looks them
 * up by those tags instead of adding duplicates. Startup first shows the unread count stored
 * locally, then requests a fresh count, which onHttpSuccess stores and shows. TextFragment calls
 * toAdvisoryList to jump to a page of the details tab.
 */
package com.sm.lty.advisoryservice.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.sm.lty.advisoryservice.R;
import com.sm.lty.advisoryservice.all_interface.BaseInterface;
import com.sm.lty.advisoryservice.beans.Result;
import com.sm.lty.advisoryservice.main.fragment.AdvisoryDetailsFragment;
import com.sm.lty.advisoryservice.main.fragment.AdvisoryFragment;
import com.sm.lty.advisoryservice.main.fragment.MeFragment;
import com.sm.lty.advisoryservice.main.fragment.TextFragment;
import com.sm.lty.advisoryservice.network.ApiManager;
import com.sm.lty.advisoryservice.utily.SharedPreferencesHelper;

/**
 * 主页: tabs 咨询服务 / 咨询详情 / 我的. The three fragments sit in one container and are
 * switched by show/hide, so MeFragment loads in onHiddenChanged(false).
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener, TextFragment.CallBackListener, BaseInterface {

    private static final String TAG = "MainActivity";
    /**
     * 获取未读咨询数
     */
    private static final int GET_UNREAD = 10049;

    /**
     * Tag i is the FragmentManager key of fragments[i]; the order must match tabs too, because
     * showTab uses one index for all three arrays.
     */
    private static final String[] TAGS = {"advisory", "advisoryDetails", "me"};
    private final Fragment[] fragments = new Fragment[3];
    private TextView[] tabs;
    /**
     * Unread count on the 咨询详情 tab. Static so setNumberDot can reach it without an instance.
     */
    private static TextView numberDot;
    private SharedPreferencesHelper mSharedPreferencesHelper;

    public static void startMain(Context context) {
        context.startActivity(new Intent(context, MainActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        tabs = new TextView[]{findViewById(R.id.main_tab_advisory), findViewById(R.id.main_tab_advisory_details),
                findViewById(R.id.main_tab_me)};
        for (TextView tab : tabs) {
            tab.setOnClickListener(this);
        }
        numberDot = findViewById(R.id.main_number_dot);

        FragmentManager manager = getSupportFragmentManager();
        if (savedInstanceState == null) {
            fragments[0] = new AdvisoryFragment();
            fragments[1] = new AdvisoryDetailsFragment();
            fragments[2] = new MeFragment();
            FragmentTransaction transaction = manager.beginTransaction();
            for (int i = 0; i < fragments.length; i++) {
                transaction.add(R.id.main_fragment_container, fragments[i], TAGS[i]);
            }
            // commitNow attaches the fragments before showTab's transaction shows and hides them.
            transaction.commitNow();
        } else {
            for (int i = 0; i < fragments.length; i++) {
                fragments[i] = manager.findFragmentByTag(TAGS[i]);
            }
        }
        showTab(0);
        mSharedPreferencesHelper = new SharedPreferencesHelper(this, "userDateSet");
        // The stored value is an Integer, because the default is 0 and onHttpSuccess writes an
        // int, so the cast holds.
        setNumberDot((int) mSharedPreferencesHelper.getSharedPreference("advisoryCount", 0));
        post(TAG, GET_UNREAD, ApiManager.getInstance().getApiService().getUnread(mSharedPreferencesHelper.getSharedPreference("userid", "").toString()), this, false);
    }

    @Override
    public <T> void onHttpSuccess(Result<T> result) {
        // Only replies to this request with code "1" update the count; other replies leave the
        // stored value.
        if (result.requestCode == GET_UNREAD && "1".equals(result.code)) {
            // content is parsed through its string form, so 3 and "3" both give 3, while
            // non-numeric content throws NumberFormatException.
            int count = Integer.parseInt(String.valueOf(result.content));
            mSharedPreferencesHelper.put("advisoryCount", count);
            setNumberDot(count);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_tab_advisory:
                showTab(0);
                break;
            case R.id.main_tab_advisory_details:
                showTab(1);
                break;
            case R.id.main_tab_me:
                showTab(2);
                break;
        }
    }

    private void showTab(int index) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Every fragment and tab is set each time, so the outcome does not depend on which tab was
        // shown before.
        for (int i = 0; i < fragments.length; i++) {
            if (i == index) {
                transaction.show(fragments[i]);
            } else {
                transaction.hide(fragments[i]);
            }
            tabs[i].setTextColor(i == index ? Color.parseColor("#1E88E5") : Color.parseColor("#757575"));
        }
        transaction.commitNow();
    }

    /**
     * 提交成功后: shows the details tab on page i (0 text, 1 picture, 2 voice, 3 video).
     */
    @Override
    public void toAdvisoryList(int i) {
        showTab(1);
        // Called after the details tab is made visible, with the same index i.
        AdvisoryDetailsFragment.toFragmentIndex(i);
    }

    /**
     * Shows count on the details tab; hidden at 0 or less.
     */
    public static void setNumberDot(int count) {
        // The view is null until some MainActivity has run onCreate, so earlier calls are ignored.
        if (numberDot == null) {
            return;
        }
        if (count > 0) {
            numberDot.setText(String.valueOf(count));
            numberDot.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so the dot takes no space; for example, 5 shows "5"
            // while 0 or -1 hides it.
            numberDot.setVisibility(View.GONE);
        }
    }
}
