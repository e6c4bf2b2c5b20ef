package com.ellevan.babyphoto.editor.babypictures.frame.activity;

import androidx.viewpager.widget.ViewPager;

class ImageEditorActivity$38 implements ViewPager.OnPageChangeListener
{
    public final ImageEditorActivity activity;

    @Override
    public final void a(float v, int i) {
    }

    @Override
    public final void b(int i)
    {
    }

    @Override
    public final void c(int i)
    {
        // Marks page i selected in the strip. The full refresh clears the old highlight.
        activity.stickerAdapter.selectedPosition = i;
        activity.stickerAdapter.notifyDataSetChanged();
        activity.linearLayoutManager.z0(i);
    }

    public ImageEditorActivity$38(ImageEditorActivity a)
    {
        this.activity = a;
    }
}
