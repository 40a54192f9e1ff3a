/*
 * Supplies the home pager with a fixed list of page fragments and their titles. The page count
 * comes from titles, so fragments must hold at least as many entries, in matching order.
 */
package com.weldatro.ringtonesranking.home;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class HomePagerAdapter extends FragmentPagerAdapter  {
    List<Fragment> fragments;
    String[] titles;

    public HomePagerAdapter(FragmentManager fm, List<Fragment> frags, String... ts) {
        super(fm);
        titles = ts;
        fragments = frags;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
