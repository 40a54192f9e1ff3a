package com.weldatro.ringtonesranking.home;

import android.support.v4.app.Fragment;
import android.support.v4.app.j;
import android.support.v4.app.m;

import java.util.List;

/**
 * Page count comes from titles, not fragments. Both must share length and order, or get(position)
 * throws.
 */
public class HomePagerAdapter extends m  {
    List<Fragment> fragments;
    String[] titles;

    public HomePagerAdapter(j fm, List<Fragment> frags, String... ts) {
        super(fm);
        titles = ts;
        fragments = frags;
    }

    @Override
    public Fragment a(int position) {
        return fragments.get(position);
    }

    @Override
    public int b() {
        return titles.length;
    }

    @Override
    public CharSequence c(int position) {
        return titles[position];
    }
}
