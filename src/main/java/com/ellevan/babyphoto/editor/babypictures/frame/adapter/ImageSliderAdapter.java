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

/**
 * Slider adapter that shows one drawable resource from imageResIds per page. The page count is the
 * array length.
 */
public class ImageSliderAdapter extends SliderViewAdapter<ImageSliderAdapter.SliderAdapterViewHolder> {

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
        // This cast holds because q only ever creates SliderAdapterViewHolder instances.
        SliderAdapterViewHolder sliderAdapterViewHolder = (SliderAdapterViewHolder) viewHolder;
        int imageResId = imageResIds[position];
        View itemView = sliderAdapterViewHolder.a;
        // The request manager is obtained for the item view itself.
        RequestManager requestManager = Glide.b(itemView.getContext()).d(itemView);
        Context managerContext = requestManager.c;
        Glide glide = requestManager.b;
        RequestBuilder requestBuilder = new RequestBuilder<>(glide, requestManager, Drawable.class, managerContext);
        BaseRequestOptions loadOptions = requestBuilder.D(Integer.valueOf(imageResId));
        Context context = requestBuilder.C;
        BaseRequestOptions themedOptions = (RequestBuilder) loadOptions.q(context.getTheme());

        // The signature combines the app version with the current night mode
        String packageName = context.getPackageName();
        // Version keys are cached per package name in a shared concurrent map, so the package
        // lookup runs at most once per package while that entry exists.
        ConcurrentHashMap packageKeys = ApplicationVersionSignature.a;
        Key key = (Key) packageKeys.get(packageName);
        // For versionCode 12 the key is "12". If package info cannot be resolved, a random UUID is
        // used instead, so that key matches nothing cached under another key.
        if (key == null) {
            PackageInfo packageInfo;
            try {
                packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                Log.e("AppVersionSignature", "Cannot resolve info for" + context.getPackageName(), e);
                packageInfo = null;
            }
            String version = packageInfo != null ? String.valueOf(packageInfo.versionCode) : UUID.randomUUID().toString();
            ObjectKey versionKey = new ObjectKey(version);
            // putIfAbsent returns the value another thread stored first, and every caller then
            // uses that one key. A null result means our own key was stored.
            key = (Key) packageKeys.putIfAbsent(packageName, versionKey);
            if (key == null) {
                key = versionKey;
            }
        }
        // Masking with 0x30 keeps only the night-mode bits of uiMode. For example, 0x21 becomes
        // 0x20. Switching night mode therefore changes the signature, and cached images made under
        // the other mode are not reused.
        int nightMode = context.getResources().getConfiguration().uiMode & 0x30;
        BaseRequestOptions signedOptions = (RequestBuilder) themedOptions.o(new AndroidResourceSignature(nightMode, key));
        ((RequestBuilder) signedOptions.l(DownsampleStrategy.a, new FitCenter(), true)).A(sliderAdapterViewHolder.imageView);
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
