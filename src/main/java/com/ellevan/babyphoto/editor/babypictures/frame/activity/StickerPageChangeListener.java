/*
 * Keeps the category strip in step with the bottom pager, so when page i is selected the strip
 * highlights item i and scrolls to it.
 */
package com.ellevan.babyphoto.editor.babypictures.frame.activity;

import androidx.viewpager.widget.ViewPager;

class StickerPageChangeListener implements ViewPager.OnPageChangeListener
{
    public final ImageEditorActivity activity;

    @Override
    public final void onPageScrolled(int i, float v, int i1) {
    }

    @Override
    public final void onPageScrollStateChanged(int i)
    {
    }

    @Override
    public final void onPageSelected(int i)
    {
        // Marks page i selected in the strip. The full refresh clears the old highlight.
        activity.stickerAdapter.selectedPosition = i;
        activity.stickerAdapter.notifyDataSetChanged();
        // stickerAdapter and linearLayoutManager must already be set by StickerCategoriesCallback
        // before any page change.
        activity.linearLayoutManager.scrollToPosition(i);
    }

    public StickerPageChangeListener(ImageEditorActivity a)
    {
        this.activity = a;
    }
}
