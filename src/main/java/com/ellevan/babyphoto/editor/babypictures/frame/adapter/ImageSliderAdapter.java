/*
 * Feeds an image slider from an array of drawable resource ids. q inflates a slide and stores its
 * ImageView in the holder, p loads the id at the given position into that ImageView through Glide,
 * and c reports how many slides there are. imageResIds is a public field and must be set before
 * the slider asks for a count or binds a slide.
 */
package com.ellevan.babyphoto.editor.babypictures.frame.adapter;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.signature.AndroidResourceSignature;
import com.bumptech.glide.signature.ApplicationVersionSignature;
import com.bumptech.glide.signature.ObjectKey;
import com.smarteist.autoimageslider.SliderViewAdapter;
import com.ellevan.babyphoto.editor.babypictures.frame.R;

import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class ImageSliderAdapter extends SliderViewAdapter<ImageSliderAdapter.SliderAdapterViewHolder> {

    /**
     * Each entry is a drawable resource id, and the array's length sets the slide count.
     */
    public int[] imageResIds;

    @Override
    public SliderViewAdapter.ViewHolder q(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image_slider, parent, false);
        SliderAdapterViewHolder viewHolder = new SliderAdapterViewHolder(view);
        viewHolder.imageView = (ImageView) view.findViewById(R.id.imageViewSliderImg);
        return viewHolder;
    }

    @Override
    public void p(SliderViewAdapter.ViewHolder viewHolder, int position) {
        // The cast relies on q, which returns a SliderAdapterViewHolder.
        SliderAdapterViewHolder sliderAdapterViewHolder = (SliderAdapterViewHolder) viewHolder;
        int imageResId = imageResIds[position];
        View itemView = sliderAdapterViewHolder.a;
        // The request manager is obtained for the item view itself. A resource id is loaded under a
        // signature of the app version and the night mode, so switching night mode does not reuse
        // images cached under the other mode.
        RequestManager requestManager = Glide.with(itemView);
        // The id is boxed to an Integer so that Glide loads it as a resource id. fitCenter scales
        // the image to fit inside the view while keeping its aspect ratio.
        requestManager.load(Integer.valueOf(imageResId)).fitCenter().into(sliderAdapterViewHolder.imageView);
    }

    @Override
    public int c() {
        return imageResIds.length;
    }

    public static class SliderAdapterViewHolder extends SliderViewAdapter.ViewHolder {
        public ImageView imageView;

        public SliderAdapterViewHolder(View itemView) {
            super(itemView);
        }
    }
}
