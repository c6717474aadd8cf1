/*
 * Hands a ViewPager a fixed set of pages: page i is element i of fragmentList, and its title is
 * element i of titleList turned into text. Both lists are kept by reference.
 */
package com.sm.lty.advisoryservice.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * ViewPager 的适配器: page i is fragmentList[i] with the title titleList[i].
 */
public class MyPagerAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragmentList;
    /**
     * A raw list, so its elements can be of any type, but a null element makes getPageTitle throw.
     */
    private final List titleList;

    public MyPagerAdapter(FragmentManager fm, Context context, List<Fragment> fragmentList, List titleList) {
        super(fm);
        this.fragmentList = fragmentList;
        this.titleList = titleList;
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        // The page count comes from fragmentList alone, so titleList must be at least as long or
        // the extra pages throw when their titles are asked for.
        return fragmentList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titleList.get(position).toString();
    }
}
