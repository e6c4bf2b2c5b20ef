/*
 * Shows template thumbnails in a RecyclerView and handles taps on them. Each bound row starts a
 * Glide load of its CatData image and hides the row's progress bar once Glide reports success or
 * failure. A tap stores the item's id in MyApplication.instance.selectedTemplateId, then either
 * downloads the image as a bitmap with ImageDownloaderTask (type "background") or calls
 * loadTemplateImages on the host (type "template"). Both paths cast context to TemplateActivity,
 * so the adapter must be built with that activity.
 */
package com.ellevan.babyphoto.editor.babypictures.frame.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifOptions;
import com.bumptech.glide.request.RequestFutureTarget;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.util.Executors;
import com.ellevan.babyphoto.editor.babypictures.frame.MyApplication;
import com.ellevan.babyphoto.editor.babypictures.frame.R;
import com.ellevan.babyphoto.editor.babypictures.frame.activity.TemplateActivity;
import com.ellevan.babyphoto.editor.babypictures.frame.model.CatData;

import java.util.ArrayList;

public class TemplateAdapter extends RecyclerView.Adapter<TemplateAdapter.ViewHolder> {
    /**
     * Optional callback; while it is null, binding the last row notifies nobody.
     */
    public OnCustomEventListener listener;
    public final Context context;
    /**
     * Compared with "background" and "template" on each click, so it must not be null or the tap
     * throws NullPointerException.
     */
    public final String templateType;
    public final ArrayList<CatData> items;

    public TemplateAdapter(ArrayList<CatData> items, Context context, String templateType) {
        this.items = items;
        this.context = context;
        this.templateType = templateType;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        @SuppressLint("InflateParams") View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_thumb, parent, false);
        ViewHolder holder = new ViewHolder(view);
        holder.imageView = view.findViewById(R.id.imageView);
        holder.progressBar = view.findViewById(R.id.progressBar);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, final int i) {
        final CatData data = items.get(i);
        Glide.with(viewHolder.itemView.getContext()).load(data.getImage())
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public final boolean onLoadFailed(@Nullable GlideException glideException, Object model, Target<Drawable> target, boolean isFirstResource) {
                        viewHolder.progressBar.setVisibility(View.GONE);
                        // Returning false in both callbacks leaves Glide's normal handling of the
                        // ImageView in place; the listener only hides the spinner.
                        return false;
                    }

                    @Override
                    public final boolean onResourceReady(Drawable o, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        Drawable drawable = (Drawable) o;
                        viewHolder.progressBar.setVisibility(View.GONE);
                        return false;
                    }
                }).into(viewHolder.imageView);

        // Fires whenever the last position is bound, including rebinding after scrolling back;
        // with 10 items, binding position 9 triggers it since 9 >= 10 - 1.
        if (i >= items.size() - 1 && listener != null) {
            listener.onLastItemBound();
        }
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                // The id is stored before the type check, so it is set for background and template
                // taps alike.
                MyApplication.instance.selectedTemplateId = data.getId();
                try {
                    // Any exception from showing the loading indicator is swallowed so the tap
                    // still goes on to the download or template load.
                    MyApplication.instance.showLoading(context, "Downloading Your Template");

                } catch (Exception ignored) {
                }

                if (templateType.equals("background")) {
                    new ImageDownloaderTask().execute(data.getImage());
                } else if (templateType.equals("template")) {
                    ((TemplateActivity) context).loadTemplateImages();
                    // The row ignores taps for 4000 ms, so repeated taps in that window do not
                    // call loadTemplateImages again.
                    viewHolder.itemView.setClickable(false);

                    // Handler() binds to the current thread's looper; onClick runs on the main
                    // thread, so the re-enable runs there too.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            viewHolder.itemView.setClickable(true);
                        }
                    }, 4000);
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public ProgressBar progressBar;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }


    public interface OnCustomEventListener {
        void onLastItemBound();
    }

    @SuppressLint("StaticFieldLeak")
    public class ImageDownloaderTask extends AsyncTask<String, Void, Bitmap> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            MyApplication.instance.showLoading(context, "Downloading Your Template");
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            Bitmap bitmap = null;
            try {
                String imageUrl = params[0];
                // DiskCacheStrategy.ALL keeps the download in Glide's disk cache, and disabling
                // GIF animation makes an animated source decode to one still bitmap.
                RequestBuilder builder = Glide.with(context).asBitmap().load(imageUrl)
                        .apply(((RequestOptions) new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)).set(GifOptions.DISABLE_ANIMATION, true));
                // submit() returns a future; get() blocks this background thread until the bitmap
                // is ready or the load fails.
                RequestFutureTarget futureTarget = (RequestFutureTarget) builder.submit();
                bitmap = (Bitmap) futureTarget.get();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            // Dismissed before the branch so the indicator goes away on success and failure alike.
            MyApplication.instance.dismissLoading();
            MyApplication app = MyApplication.instance;
            // When replacing, the bitmap also clears frontBitmap and ends the activity;
            // otherwise the bitmap is stored and pickImage takes over.
            if (app.fromEditor) {
                if (result != null) {
                    app.backgroundBitmap = result;
                    app.frontBitmap = null;
                    ((TemplateActivity) context).finish();
                } else {
                    Toast.makeText(context, "Failed to download image", Toast.LENGTH_SHORT).show();
                }
            } else {
                if (result != null) {
                    app.backgroundBitmap = result;
                    ((TemplateActivity) context).pickImage();
                } else {
                    Toast.makeText(context, "Failed to download image", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
