package com.ellevan.babyphoto.editor.babypictures.frame.adapter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.ellevan.babyphoto.editor.babypictures.frame.fragment.StickerFragment;
import com.ellevan.babyphoto.editor.babypictures.frame.model.CatData;

import java.util.ArrayList;

/**
 * One StickerFragment per category. categories must be set before the pager asks for a count or a
 * page.
 */
public class MyPagerAdapter extends FragmentPagerAdapter {

    public ArrayList<CatData> categories;

    public MyPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int c() {
        return categories.size();
    }

    @Override
    public int d() {
        return FragmentPagerAdapter.POSITION_NONE;
    }

    @Override
    public Fragment p(int position) {
        // The fragment receives the category's id under "cat_id", not its page position.
        int cat_id = categories.get(position).getId();
        Bundle params = new Bundle();
        params.putInt("cat_id", cat_id);
        Fragment fragment = new StickerFragment();
        fragment.b0(params);
        return fragment;
    }

    @Override
    public void e(int position) {
    }
}
