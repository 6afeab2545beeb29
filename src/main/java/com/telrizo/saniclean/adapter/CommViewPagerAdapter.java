package com.telrizo.saniclean.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Pages over a fixed list of fragments. Titles are string resource ids and may be empty or shorter
 * than the fragment list; a page without a title (or not yet attached) has a null title.
 */
public class CommViewPagerAdapter extends FragmentPagerAdapter {

    private ArrayList<Integer> titles;
    private ArrayList<Fragment> fragments;

    public CommViewPagerAdapter(FragmentManager fm, ArrayList<Integer> titles, ArrayList<Fragment> fragments) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.titles = titles;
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

    @Override
    public CharSequence getPageTitle(int position) {
        if (titles == null || position >= titles.size()) {
            return null;
        }
        Fragment fragment = fragments.get(position);
        return fragment.isAdded() ? fragment.getString(titles.get(position)) : null;
    }
}
