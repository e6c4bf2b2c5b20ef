/*
 * Drives a view pager with one StickerFragment per category, handing each fragment its category id
 * as the "cat_id" argument. The categories field is public and must be set before the pager asks
 * for a count.
 */
package com.ellevan.babyphoto.editor.babypictures.frame.adapter;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.ellevan.babyphoto.editor.babypictures.frame.fragment.StickerFragment;
import com.ellevan.babyphoto.editor.babypictures.frame.model.CatData;

import java.util.ArrayList;

public class MyPagerAdapter extends FragmentPagerAdapter {

    public ArrayList<CatData> categories;

    public MyPagerAdapter(FragmentManager fm) {
        // With this behaviour, only the page on screen is resumed, and the others stay at most
        // started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE tells the pager that no page keeps its place when
        // notifyDataSetChanged is called.
        return FragmentPagerAdapter.POSITION_NONE;
    }

    @Override
    public Fragment getItem(int position) {
        // For example, a category with id 7 at position 0 gives a fragment whose arguments hold
        // cat_id 7.
        int cat_id = categories.get(position).getId();
        Bundle params = new Bundle();
        params.putInt("cat_id", cat_id);
        Fragment fragment = new StickerFragment();
        fragment.setArguments(params);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }
}
