/*
 * Serves a view pager from a caller-supplied list of ready-made fragments, returning each list
 * entry as the page at that index. The fragments field is public and must be filled before the
 * pager asks for a count.
 */
package com.ellevan.babyphoto.editor.babypictures.frame.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class MyPagerAdapter_background extends FragmentPagerAdapter {

    public ArrayList<Fragment> fragments;

    public MyPagerAdapter_background(FragmentManager fm) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public int getItemPosition(Object object) {
        return FragmentPagerAdapter.POSITION_NONE;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    public void e(int position) {
    }
}
