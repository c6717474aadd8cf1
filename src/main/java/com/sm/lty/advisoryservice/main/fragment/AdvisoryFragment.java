/*
 * Builds the advisory screen: four pages (text, picture, voice, video) in a ViewPager bound to a
 * TabLayout. On first creation the view is inflated and cached, and the user id is read from the
 * "userDateSet" preferences. Each onCreateView call then rebuilds the adapter and the page
 * listener. When the user moves to another page, the listener loads the user record for that id
 * through DatabaseSaveMethod.getUserInfo. If the record's zxfwwszt field is "0", it shows the
 * alert dialog from CommonUtil.
 */
package com.sm.lty.advisoryservice.main.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sm.lty.advisoryservice.R;
import com.sm.lty.advisoryservice.adapter.MyPagerAdapter;
import com.sm.lty.advisoryservice.beans.UserDate;
import com.sm.lty.advisoryservice.database.DatabaseSaveMethod;
import com.sm.lty.advisoryservice.utily.CommonUtil;
import com.sm.lty.advisoryservice.utily.SharedPreferencesHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 说明：App主页的Fragment
 */

public class AdvisoryFragment extends Fragment {
    private TextView titleBarTitle;
    private View advisoryView;
    private FragmentManager mFragmentManager;
    private List<Fragment> fragmentList;
    private List list_Title;
    private ViewPager viewpager;
    private TabLayout tableLayout;
    private String userId;
    private SharedPreferencesHelper mSharedPreferencesHelper;
    private UserDate userDate;

    public AdvisoryFragment() {
        super();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (advisoryView == null) {
            advisoryView = inflater.inflate(R.layout.fragment_advisory, container, false);
            titleBarTitle = (TextView) advisoryView.findViewById(R.id.title_bar_title);
            titleBarTitle.setText(getActivity().getResources().getText(R.string.main_advisory_service_text));
            viewpager = (ViewPager) advisoryView.findViewById(R.id.advisory_viewpager);
            tableLayout = (TabLayout) advisoryView.findViewById(R.id.advisory_tablayout);
            // The preferences are read only when the view is first inflated, so userId keeps the
            // first value for as long as the view is cached.
            mSharedPreferencesHelper = new SharedPreferencesHelper(getActivity(), "userDateSet");
            // The default is "" when no "userid" entry exists.
            userId = mSharedPreferencesHelper.getSharedPreference("userid", "").toString();
        }
        initFragment();
        return advisoryView;
    }

    /*
    * fragmentView
    * */
    private void initFragment() {
        // The lists are made anew on each onCreateView call, so the adapter set below always holds
        // four fresh pages.
        fragmentList = new ArrayList<>();
        list_Title = new ArrayList<>();
        fragmentList.add(new TextFragment());
        fragmentList.add(new PictureFragment());
        fragmentList.add(new VoiceFragment());
        fragmentList.add(new VideoFragment());
        list_Title.add("文字");
        list_Title.add("图片");
        list_Title.add("语音");
        list_Title.add("视频");
        MyPagerAdapter myPagerAdapter = new MyPagerAdapter(getActivity().getSupportFragmentManager(), getActivity(),
                fragmentList, list_Title);
        // The pager is kept with the view, so the listeners of an earlier call are dropped first.
        viewpager.clearOnPageChangeListeners();
        viewpager.setAdapter(myPagerAdapter);
        // One tab is made per page, labelled by list_Title in the same order as fragmentList.
        tableLayout.setupWithViewPager(viewpager);
        // Only onPageSelected acts; the two scroll callbacks are left empty.
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The record is fetched on every page change and not cached, so a record stored
                // after this view was built is still seen. A record must exist for userId, because
                // its field is read directly.
                userDate = DatabaseSaveMethod.getUserInfo(userId);
                // "0" shows the dialog; any other value, null included, shows nothing, because the
                // constant is the receiver of equals.
                if ("0".equals(userDate.zxfwwszt))
                    CommonUtil.displayAlertDialog(getActivity());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

}
