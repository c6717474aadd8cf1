/*
 * Builds a screen with a title bar and a ViewPager of four detail pages (text, picture, voice,
 * video), whose tabs come from a TabLayout bound to the pager. The root view is inflated once and
 * cached in a field, but every onCreateView call rebuilds the page list and the adapter. The
 * TabLayout is kept in a static field so that the static toFragmentIndex can pick a tab from
 * outside. That field is set only in onCreateView, so toFragmentIndex works only after a view has
 * been created.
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

import java.util.ArrayList;
import java.util.List;

/**
 * 说明：App主页的Fragment
 */

public class AdvisoryDetailsFragment extends Fragment {

    private TextView titleBarTitle;
    private View advisoryDetailsView;
    private FragmentManager fragmentManager;
    private List<Fragment> fragmentList;
    private List list_Title;
    private ViewPager viewpager;
    /**
     * Static, so all instances share it and it holds the TabLayout of the view inflated most
     * recently.
     */
    private static TabLayout tableLayout;

    public AdvisoryDetailsFragment() {
        super();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view tree and the widgets looked up from it are made only on the first call; later
        // calls return the same cached view.
        if (advisoryDetailsView == null){
            advisoryDetailsView = inflater.inflate(R.layout.fragment_advisory_details, container, false);
            titleBarTitle = (TextView) advisoryDetailsView.findViewById(R.id.title_bar_title);
            titleBarTitle.setText(getActivity().getResources().getText(R.string.main_advisory_details_text));
            viewpager = (ViewPager) advisoryDetailsView.findViewById(R.id.advisory_details_viewpager);
            tableLayout = (TabLayout) advisoryDetailsView.findViewById(R.id.advisory_details_tablayout);
        }

        // This runs on every call, even when the cached view is reused, so each call makes four
        // new child fragments and a new adapter.
        initFragment();
        return advisoryDetailsView;
    }

    /*
    * fragmentView
    * */
    private void initFragment() {
        fragmentList = new ArrayList<>();
        list_Title = new ArrayList<>();
        fragmentList.add(new TextDetilsFragment());
        fragmentList.add(new PictureDetailsFragment());
        fragmentList.add(new VoiceDetailsFragment());
        fragmentList.add(new VideoDetailsFragment());
        list_Title.add("文字详情");
        list_Title.add("图片详情");
        list_Title.add("语音详情");
        list_Title.add("视频详情");
        // The adapter gets the activity's fragment manager; fragmentList and list_Title are
        // index-aligned, so title i labels page i.
        MyPagerAdapter myPagerAdapter = new MyPagerAdapter(getActivity().getSupportFragmentManager(), getActivity(),
                fragmentList, list_Title);
        viewpager.setAdapter(myPagerAdapter);
        // This makes one tab per adapter page, using the adapter's titles, which is what lets
        // getTabAt(index) find a tab later.
        tableLayout.setupWithViewPager(viewpager);
    }

    // 打开某个对应分类
    public static void toFragmentIndex(final int index) {
        // The tab is chosen 100 ms later, not at once. Index must lie in 0..3, the range of the
        // four tabs; for example, toFragmentIndex(2) selects the voice page, "语音详情".
        tableLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                tableLayout.getTabAt(index).select();
            }
        }, 100);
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
