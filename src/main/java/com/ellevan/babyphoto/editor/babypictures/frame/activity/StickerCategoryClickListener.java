/*
 * Moves the editor's bottom pager to the page whose index matches the tapped strip item.
 */
package com.ellevan.babyphoto.editor.babypictures.frame.activity;

import com.ellevan.babyphoto.editor.babypictures.frame.adapter.StickerAdapterOnline;

class StickerCategoryClickListener implements StickerAdapterOnline.recyclerViewItemClick{
    public final StickerCategoriesCallback callback;

    @Override
    public final void onItemClick(int position)
    {
        // The position is used as the page index unchanged.
        callback.activity.bottomPager.setCurrentItem(position);
    }

    public StickerCategoryClickListener(StickerCategoriesCallback image)
    {
        this.callback = image;
    }

}
