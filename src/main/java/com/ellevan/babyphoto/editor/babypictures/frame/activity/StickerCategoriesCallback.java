/*
 * On a successful Retrofit response, appends the server's categories to the editor's templateList,
 * then builds on that list a horizontal category strip and the bottom pager, and lets a tap on the
 * strip turn the pager. Both adapters get the same list object, so strip position i and pager page
 * i show the same category.
 */
package com.ellevan.babyphoto.editor.babypictures.frame.activity;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ellevan.babyphoto.editor.babypictures.frame.adapter.MyPagerAdapter;
import com.ellevan.babyphoto.editor.babypictures.frame.adapter.StickerAdapterOnline;
import com.ellevan.babyphoto.editor.babypictures.frame.model.CatMainPojo;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class StickerCategoriesCallback implements Callback<CatMainPojo>
{
    /**
     * The editor whose list, views and adapters this callback fills in; the click listener also
     * reaches the editor through this field.
     */
    public final ImageEditorActivity activity;

    @Override
    public final void onFailure(Call<CatMainPojo> call, Throwable t)
    {
    }

    @Override
    public final void onResponse(Call<CatMainPojo> call, Response<CatMainPojo> response)
    {
        try{
            // A null body or data throws and is caught and logged, leaving the strip and pager
            // unset. Repeat responses append duplicates.
            activity.templateList.addAll(response.body().getData());
            LinearLayoutManager manager = activity.linearLayoutManager = new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false);
            activity.effectRecycler.setLayoutManager(manager);
            StickerAdapterOnline adapter = new StickerAdapterOnline();
            // Starts with selectedPosition at 0, the first category.
            adapter.selectedPosition = 0;
            adapter.context = activity;
            // The adapter keeps the activity's own list, not a copy, so later additions to
            // templateList reach it too.
            adapter.items = activity.templateList;
            activity.stickerAdapter = adapter;
            activity.effectRecycler.setAdapter(adapter);
            activity.effectRecycler.setNestedScrollingEnabled(false);
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            MyPagerAdapter pagerAdapter = new MyPagerAdapter(fragmentManager);
            pagerAdapter.categories = activity.templateList;
            // Keeps up to three pages on each side of the current one built.
            activity.bottomPager.setOffscreenPageLimit(3);
            activity.bottomPager.setAdapter(pagerAdapter);
            // Set last, on the adapter stored just above; the listener takes this callback and
            // reaches the editor through it.
            activity.stickerAdapter.itemClickListener = new StickerCategoryClickListener(this);
        } catch(Exception e){ e.printStackTrace(); }
    }

    public StickerCategoriesCallback(ImageEditorActivity imageeditoractivity)
    {
        this.activity = imageeditoractivity;

    }
}
