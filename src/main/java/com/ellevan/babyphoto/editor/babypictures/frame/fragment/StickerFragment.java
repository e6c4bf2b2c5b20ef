/*
 * Shows a category's stickers in a four-column grid that grows page by page, and adds a tapped
 * sticker to the image editor as an overlay. onResume asks for page 1. loadPage enqueues the
 * request, and its callback either builds a new adapter, for the first answer or for page 1, or
 * refreshes the existing one. It then records loadedPage and pages and appends the stickers to
 * items, the list the fragment and adapter share. When the adapter binds its last row it calls the
 * load-more listener, which requests the next page only once the previous one has answered and
 * more pages remain.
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
import com.ellevan.babyphoto.editor.babypictures.frame.R;
import com.ellevan.babyphoto.editor.babypictures.frame.Retrofit.ApiClient;
import com.ellevan.babyphoto.editor.babypictures.frame.Retrofit.ApiInterface;
import com.ellevan.babyphoto.editor.babypictures.frame.activity.ImageEditorActivity;
import com.ellevan.babyphoto.editor.babypictures.frame.model.CatData;
import com.ellevan.babyphoto.editor.babypictures.frame.model.CatMainPojo;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StickerFragment extends Fragment {
    /**
     * Null until the first answer; whether it is set decides if a later answer builds a new
     * adapter or refreshes this one.
     */
    public StickerAdapter adapter;
    public ArrayList<CatData> items;
    public static final int FIRST_PAGE = 0;
    public RecyclerView recyclerView;
    public SpinKitView progressView;
    public int catId;
    /**
     * The highest page requested so far, counting from 1; reset to 1 whenever page 1 rebuilds the
     * adapter.
     */
    public int currentPage = FIRST_PAGE + 1;
    /** The page whose stickers came in last, and the number of pages that its answer gave. */
    public int loadedPage;
    public int pages;

    // Reads the category id from the fragment arguments.
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is dereferenced directly, so the fragment needs an arguments bundle; a
        // bundle without "cat_id" reads as 0.
        this.catId = getArguments().getInt("cat_id");
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.fragment_wallpaper, viewGroup, false);
        this.recyclerView = (RecyclerView) inflate.findViewById(R.id.recyclerView);
        this.progressView = (SpinKitView) inflate.findViewById(R.id.progressView);
        return inflate;
    }

    // Loads the first page of stickers for the category.
    @Override
    public final void onResume() {
        int i = catId;
        // Resuming always asks for page 1, so returning to the fragment rebuilds the grid from the
        // start.
        loadPage(i, 1);
        super.onResume();
    }

    public final void loadPage(final int i, final int i2) {
        // Each answer for page 1 starts a new list (see onResponse); later pages append to the
        // same list the adapter already holds.
        if (this.items == null) {
            this.items = new ArrayList();
        }
        // Shown for every page; it is hidden again only when a successful answer with a body
        // arrives or the call fails.
        this.progressView.setVisibility(View.VISIBLE);
        ApiClient.getRetrofit().create(ApiInterface.class).getPagedWallpapers(i, i2).enqueue(new Callback<CatMainPojo>() {
            @Override
            public final void onResponse(Call<CatMainPojo> call, Response<CatMainPojo> response) {
                try {
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            progressView.setVisibility(View.GONE);
                            // Answers with any other status leave the list, adapter and page
                            // counters untouched.
                            if (response.body().getStatus() == 1) {
                                // The adapter is set up or refreshed for every page up to the
                                // last. For example, with pages = 3, this branch runs for
                                // responses reporting page 1, 2 or 3.
                                if (response.body().getCurPage() <= response.body().getPages()) {
                                    // RecyclerView does not allow adapter changes while it
                                    // computes a layout, so this answer is dropped and the same
                                    // page is requested again 100 ms later.
                                    if (recyclerView.isComputingLayout() || recyclerView.isAnimating()) {
                                        // Retry once the list has finished laying out or animating.
                                        recyclerView.postDelayed(new Runnable() {
                                            @Override
                                            public final void run() {
                                                loadPage(i, i2);
                                            }
                                        }, 100);
                                        // Its stickers are added when the repeated request answers.
                                        return;
                                    } else if (adapter == null || response.body().getCurPage() <= StickerFragment.FIRST_PAGE + 1) {
                                        requireActivity();
                                        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4));
                                        FragmentActivity activity = getActivity();
                                        // Page 1 loaded again on resume replaces the stickers
                                        // shown instead of adding them twice.
                                        items = new ArrayList();
                                        // Resetting here keeps onLoadMore's guard in step with the
                                        // fresh list: after this answer loadedPage is 1 as well.
                                        currentPage = FIRST_PAGE + 1;
                                        StickerAdapter stickerAdapter = new StickerAdapter();
                                        stickerAdapter.context = activity;
                                        stickerAdapter.items = items;
                                        adapter = stickerAdapter;
                                        recyclerView.setAdapter(stickerAdapter);
                                        // The listener captures the category id i, so every later
                                        // page is requested for the same category.
                                        adapter.loadMoreListener = new StickerAdapter.OnCustomEventListener() {
                                            @Override
                                            public final void onLoadMore() {
                                                // Not while a page is on its way, nor past the last.
                                                if (loadedPage < currentPage || currentPage >= pages) {
                                                    return;
                                                }
                                                currentPage++;
                                                loadPage(i, currentPage);
                                            }
                                        };
                                    } else {
                                        // The kept adapter shares items with the fragment, so it
                                        // reads the stickers appended below.
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                                // These lines run for every status-1 answer, including one whose
                                // page is beyond pages, and onLoadMore reads the two counters to
                                // decide the next request.
                                loadedPage = response.body().getCurPage();
                                pages = response.body().getPages();
                                // A null data list would make addAll throw, and the catch below
                                // would then swallow it.
                                items.addAll(response.body().getData());
                            }
                        }
                    }
                } catch (Exception ignored) {
                }
            }

            @Override
            public final void onFailure(Call<CatMainPojo> call, Throwable th) {
                progressView.setVisibility(View.GONE);
                // Failure hides the spinner and shows a toast; the page counters are left as they
                // were.
                Toast.makeText(progressView.getContext(), R.string.network_dialog_message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.MyViewHolder> {

        public ArrayList<CatData> items;
        public Context context;
        /**
         * Set by the fragment after the adapter is built; while it is null, binding the last row
         * requests nothing.
         */
        public OnCustomEventListener loadMoreListener;

        @Override
        public final int getItemCount() {
            return this.items.size();
        }

        @Override
        public final MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View inflate = LayoutInflater.from(this.context).inflate(R.layout.row_category, viewGroup, false);
            MyViewHolder myViewHolder = new MyViewHolder(inflate);
            myViewHolder.imageView = (ImageView) inflate.findViewById(R.id.imageView);
            myViewHolder.shimmerView = (ShimmerFrameLayout) inflate.findViewById(R.id.shimmerView);
            return myViewHolder;
        }

        @Override
        public final void onBindViewHolder(final MyViewHolder myViewHolder, int i) {
            final ArrayList<CatData> arrayList = this.items;
            final CatData wallpaperData = arrayList.get(i);
            // The shimmer is stopped on each bind rather than started, and it is hidden once the
            // image is ready.
            myViewHolder.shimmerView.stopShimmer();
            Glide.with(context).load(wallpaperData.getImage()).listener(new RequestListener<Drawable>() {
                @Override
                public final boolean onResourceReady(Drawable drawable, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    myViewHolder.shimmerView.stopShimmer();
                    myViewHolder.shimmerView.setVisibility(View.GONE);
                    return false;
                }

                @Override
                public final boolean onLoadFailed(GlideException glideException, Object model, Target<Drawable> target, boolean isFirstResource) {
                    return false;
                }
            }).into(myViewHolder.imageView);
            // Request the next page when the last item is bound.
            if (i >= arrayList.size() - 1) {
                OnCustomEventListener onCustomEventListener = this.loadMoreListener;
                if (onCustomEventListener != null) {
                    onCustomEventListener.onLoadMore();
                }
            }
            myViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // Loaded again as a Bitmap because the editor's overlay is given a Bitmap.
                    RequestBuilder<Bitmap> builder = Glide.with(StickerFragment.StickerAdapter.this.context).asBitmap().load(wallpaperData.getImage());
                    builder.into(new CustomTarget<Bitmap>() {
                        @Override
                        public final void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                            // Each tap adds another overlay; nothing here removes earlier ones.
                            ImageEditorActivity.instance.addOverlayView(bitmap);
                        }

                        @Override
                        public final void onLoadCleared(Drawable drawable) {
                        }
                    });
                }
            });
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public ImageView imageView;
            public ShimmerFrameLayout shimmerView;

            public MyViewHolder(View view) {
                super(view);
            }
        }

        public interface OnCustomEventListener {

            /**
             * Called from onBindViewHolder while the list lays out; the fragment's implementation
             * only enqueues a request, and its answer later passes the layout check in loadPage.
             */
            void onLoadMore();
        }

    }

}
