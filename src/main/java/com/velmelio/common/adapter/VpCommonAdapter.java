package com.velmelio.common.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * ViewPager adapter over a fixed list of fragment pages. Screens that rebuild their pages set a
 * new adapter with the new list; the state adapter then drops the old pages' fragments.
 */
public class VpCommonAdapter extends FragmentStatePagerAdapter {

    private final List<Fragment> fragments;

    public VpCommonAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }
}
