/*
 * Shows a four-column grid of background images for one category and puts the tapped one into the
 * image editor's preview. onCreate takes the category id from the arguments and onCreateView keeps
 * the list and spinner views in fields. On each onResume with a session token, the fragment
 * requests the category's backgrounds; the answer builds a fresh adapter over the returned list.
 * The adapter loads each thumbnail with Glide behind a shimmer. A tap fetches the image as a
 * Bitmap and sets it on ImageEditorActivity.instance.previewImage.
 */
package com.ellevan.babyphoto.editor.babypictures.frame.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.util.Executors;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.github.ybq.android.spinkit.SpinKitView;
import com.ellevan.babyphoto.editor.babypictures.frame.MyApplication;
import com.ellevan.babyphoto.editor.babypictures.frame.R;
import com.ellevan.babyphoto.editor.babypictures.frame.Retrofit.ApiClient;
import com.ellevan.babyphoto.editor.babypictures.frame.Retrofit.ApiInterface;
import com.ellevan.babyphoto.editor.babypictures.frame.activity.ImageEditorActivity;
import com.ellevan.babyphoto.editor.babypictures.frame.model.BackgroundData;
import com.ellevan.babyphoto.editor.babypictures.frame.model.BackgroungMainPojo;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BackgroundFragment extends Fragment {
    public RecyclerView recyclerView;
    /**
     * Replaced by a new list on each resume and again when the answer arrives; the adapter holds
     * the list from the answer.
     */
    public ArrayList<BackgroundData> items;
    public SpinKitView progressView;
    public int catId;

    // Reads the category id from the fragment arguments.
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is dereferenced directly, so the fragment must be given an arguments
        // bundle before it is added; a bundle without "cat_id" reads as 0.
        this.catId = getArguments().getInt("cat_id");
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // The layout must contain the recyclerView and progressView ids; both are kept in fields
        // because the network callback uses them later.
        View inflate = layoutInflater.inflate(R.layout.fragment_wallpaper, viewGroup, false);
        this.recyclerView = (RecyclerView) inflate.findViewById(R.id.recyclerView);
        this.progressView = (SpinKitView) inflate.findViewById(R.id.progressView);
        return inflate;
    }

    // Loads the backgrounds of the category when a session token is present.
    @Override
    public final void onResume() {
        int i = catId;
        String str = MyApplication.session.authToken;
        // A null or empty token skips the request entirely, with no spinner, no grid and no toast.
        if (!(str == null || str.equals(""))) {
            items = new ArrayList();
            progressView.setVisibility(View.VISIBLE);
            // Retrofit's enqueue runs the call off the main thread and, on Android by default,
            // delivers these callbacks on the main thread, so they may touch the views directly.
            ApiClient.getRetrofit().create(ApiInterface.class).getBackgroundWallpapers(i).enqueue(new Callback<BackgroungMainPojo>() {
                @Override
                public final void onResponse(Call<BackgroungMainPojo> call, Response<BackgroungMainPojo> response) {
                    progressView.setVisibility(View.GONE);
                    try {
                        // Each answer fills a new list, so the answers of two resumes do not add up.
                        items = new ArrayList();
                        // A null body, or requireActivity throwing because the fragment is no
                        // longer attached, ends in the catch below; the spinner is already hidden
                        // and the grid keeps its previous adapter.
                        items.addAll(response.body().getData());
                        requireActivity();
                        // A new layout manager and adapter are set on every answer, so the grid is
                        // rebuilt rather than updated in place.
                        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4));
                        FragmentActivity activity = getActivity();
                        StickerAdapter stickerAdapter = new StickerAdapter();
                        stickerAdapter.context = activity;
                        stickerAdapter.items = items;
                        recyclerView.setAdapter(stickerAdapter);
                    } catch (Exception ignored) {
                    }
                }

                @Override
                public final void onFailure(Call<BackgroungMainPojo> call, Throwable th) {
                    progressView.setVisibility(View.GONE);
                    // On failure the grid keeps whatever adapter an earlier answer set, if any.
                    Toast.makeText(progressView.getContext(), R.string.network_dialog_message, Toast.LENGTH_SHORT).show();
                }
            });
        }
        super.onResume();
    }

    public static class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.MyViewHolder> {

        public ArrayList<BackgroundData> items;
        public Context context;

        @Override
        public final MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // row_background must contain the imageView and shimmerView ids that the holder reads
            // below.
            View inflate = LayoutInflater.from(this.context).inflate(R.layout.row_background, viewGroup, false);
            MyViewHolder myViewHolder = new MyViewHolder(inflate);
            myViewHolder.imageView = (ImageView) inflate.findViewById(R.id.imageView);
            myViewHolder.shimmerView = (ShimmerFrameLayout) inflate.findViewById(R.id.shimmerView);
            return myViewHolder;
        }

        @Override
        public final void onBindViewHolder(final MyViewHolder myViewHolder, int i) {
            final ArrayList<BackgroundData> arrayList = this.items;
            final BackgroundData wallpaperData = arrayList.get(i);
            // The shimmer runs until Glide reports the image ready; a failed load leaves it
            // running.
            myViewHolder.shimmerView.startShimmer();
            Glide.with(context).load(wallpaperData.getImage()).listener(new RequestListener<Drawable>() {
                @Override
                public final boolean onResourceReady(Drawable drawable, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    myViewHolder.shimmerView.stopShimmer();
                    myViewHolder.shimmerView.setVisibility(View.GONE);
                    // Returning false lets Glide still put the drawable into the image view
                    // itself.
                    return false;
                }

                @Override
                public final boolean onLoadFailed(GlideException glideException, Object model, Target<Drawable> target, boolean isFirstResource) {
                    // Returning false keeps Glide's usual failure handling for the target.
                    return false;
                }
            }).into(myViewHolder.imageView);
            myViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // The tap loads the same image again, this time as a Bitmap, because the
                    // preview is given a Bitmap rather than the row's Drawable.
                    RequestBuilder<Bitmap> builder = Glide.with(BackgroundFragment.StickerAdapter.this.context).asBitmap().load(wallpaperData.getImage());
                    builder.into(new CustomTarget<Bitmap>() {
                        @Override
                        public final void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                            // Relies on ImageEditorActivity.instance being set when the bitmap
                            // arrives; the chosen background replaces what the preview shows.
                            ImageEditorActivity.instance.previewImage.setImageBitmap(bitmap);
                        }

                        @Override
                        public final void onLoadCleared(Drawable drawable) {
                        }
                    });
                }
            });
        }

        @Override
        public final int getItemCount() {
            // items must be assigned before the adapter is attached; the fragment sets it just
            // before setAdapter.
            return this.items.size();
        }

        public interface OnCustomEventListener {

        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public ImageView imageView;
            public ShimmerFrameLayout shimmerView;

            public MyViewHolder(View view) {
                super(view);
            }
        }

    }

}
