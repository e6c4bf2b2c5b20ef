package com.ellevan.babyphoto.editor.babypictures.frame.activity;

import com.ellevan.babyphoto.editor.babypictures.frame.adapter.StickerAdapterOnline;

/**
 * Tapping strip item i turns the pager to page i.
 */
class ImageEditorActivity$37$1 implements StickerAdapterOnline.recyclerViewItemClick{
    public final ImageEditorActivity$37 callback;

    @Override
    public final void onItemClick(int position)
    {
        // Valid because strip and pager share templateList.
        callback.activity.bottomPager.setCurrentItem(position);
    }

    public ImageEditorActivity$37$1(ImageEditorActivity$37 image)
    {
        this.callback = image;
    }

}
