/*
 * Shows a two-column staggered grid of templates or backgrounds, chosen by
 * MyApplication.instance.selectedType and filled page by page from Retrofit calls. Each fetched
 * list is cached as JSON with its page counter in default SharedPreferences, so a later visit
 * restores the list without a request. Backgrounds take two steps: loadBackgrounds fetches the
 * category list, then loadPage pages through the first category's wallpapers. The adapter's
 * onLastItemBound listener advances the shared pageNumber and requests the next page, and
 * swipe-to-refresh clears the lists and starts again at page 1. loadTemplateImages and
 * loadPreviewImage download a chosen template's bitmaps into MyApplication, then either finish or
 * open the image picker.
 */
package com.ellevan.babyphoto.editor.babypictures.frame.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.inputmethod.SharedCallback;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.gif.GifOptions;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ellevan.babyphoto.editor.babypictures.frame.GridSpacingItemDecoration;
import com.ellevan.babyphoto.editor.babypictures.frame.MyApplication;
import com.ellevan.babyphoto.editor.babypictures.frame.R;
import com.ellevan.babyphoto.editor.babypictures.frame.Retrofit.ApiClient;
import com.ellevan.babyphoto.editor.babypictures.frame.Retrofit.ApiInterface;
import com.ellevan.babyphoto.editor.babypictures.frame.adapter.TemplateAdapter;
import com.ellevan.babyphoto.editor.babypictures.frame.helper.PermissionManager;
import com.ellevan.babyphoto.editor.babypictures.frame.model.CatData;
import com.ellevan.babyphoto.editor.babypictures.frame.model.CatMainPojo;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The fields below are shared by onCreate, the scroll listeners and the Retrofit callbacks. On
 * Android, Retrofit delivers enqueue callbacks on the main thread, so those callbacks can touch
 * the views and lists directly.
 */
public class TemplateActivity extends AppCompatActivity {

    public static final int DEFAULT_CODE = 0;

    /**
     * This is the next page to request, shared by both modes. It starts at 1, is restored from the
     * saved counter when a cached list is used, is incremented by each scroll listener, and is
     * reset to 1 on refresh.
     */
    public int pageNumber = 1;
    /**
     * Holds the wallpapers of every page loaded so far. The background adapter is built on this
     * same list object, so appending to it and then calling notifyItemRangeInserted is enough to
     * show a new page.
     */
    public ArrayList<CatData> backgroundData;
    public Toolbar toolbar;
    public RecyclerView recyclerView;
    public TemplateAdapter adapter;
    public TextView titleView;
    /**
     * Holds the templates of every page loaded so far. handleTemplateResponse aliases it as
     * currentItems, and the template adapter holds the same list.
     */
    public ArrayList<CatData> templateItems;
    /**
     * The category list returned by loadBackgrounds. It is replaced on each call, and only its
     * first element is used.
     */
    public ArrayList<CatData> backgroundItems;
    /**
     * The items of the selected template. Element 0 decides the layout: type "bg" uses element 0
     * alone, while any other type reads element 1 as well, so that case needs at least two items.
     */
    public ArrayList<CatData> previewItems;
    public String imageUrl;
    public SmoothProgressBar progressBar;
    public SharedPreferences prefs;
    public SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Set to the same list object as templateItems. It is not a separate copy.
     */
    public ArrayList<CatData> currentItems;
    public PermissionManager permissionManager;


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_template);

        // Registers this activity on the application object as previousActivity before any loading
        // starts.
        MyApplication.instance.previousActivity = this;
        permissionManager = new PermissionManager(this);
        // The default preferences hold both caches: background_data with pagecount_back and
        // background_category, and template_data with pagecount_front.
        prefs = PreferenceManager.getDefaultSharedPreferences(this);

        recyclerView = findViewById(R.id.recyclerView);
        toolbar = findViewById(R.id.toolbar_template);
        progressBar = findViewById(R.id.progress_bar);
        titleView = findViewById(R.id.title);
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);


        titleView.setTextColor(Color.BLACK);

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        // spanCount, spacing and includeEdge are declared further down. As field initializers they
        // are already 2, 16 and true by the time onCreate runs.
        GridSpacingItemDecoration spacingItemDecoration = new GridSpacingItemDecoration(spanCount, spacing, includeEdge);
        recyclerView.addItemDecoration(spacingItemDecoration);

        if (MyApplication.instance.selectedType == "background") {
            titleView.setText("Background");
            try {
                MyApplication.instance.showLoading(this, "Loading Your Background");
            } catch (Exception ignored) {

            }
            // A missing cache string (null) triggers a fresh fetch from page 1. A present one
            // restores the list, the counter and the category without any network call, and
            // setupAdapter then closes the loading dialog.
            String savedData = prefs.getString("background_data", null);
            if (savedData == null) {
                loadBackgrounds(pageNumber);
            } else {
                // If no counter was saved, it defaults to 0, so the first scroll after restoring
                // would request page 1.
                pageNumber = prefs.getInt("pagecount_back", 0);
                MyApplication.instance.backgroundCategoryId = prefs.getInt("background_category", 0);
                // The anonymous TypeToken subclass keeps the generic element type. This makes Gson
                // build CatData objects rather than untyped maps.
                backgroundData = new Gson().fromJson(savedData, new TypeToken<ArrayList<CatData>>() {
                }.getType());
                setupAdapter("background", backgroundData);
            }
        } else {
            titleView.setText("Template");
            try {
                MyApplication.instance.showLoading(this, "Loading Your Templates");
            } catch (Exception ignored) {

            }
            // The template path mirrors the background path, except that no category id is
            // involved.
            String savedData = prefs.getString("template_data", null);
            if (savedData == null) {
                loadTemplates(pageNumber);
            } else {
                // Example: a cache saved after page 3 restores pageNumber 3, so the first scroll
                // to the end requests page 4.
                pageNumber = prefs.getInt("pagecount_front", 0);
                templateItems = new Gson().fromJson(savedData, new TypeToken<ArrayList<CatData>>() {
                }.getType());
                setupAdapter("template", templateItems);
            }

            titleView.setText("Template");
        }

        FrameLayout frameLayout = findViewById(R.id.banner_outer_layout);
        ShimmerFrameLayout shimmerLayout = findViewById(R.id.shimmer_layout);
        MyApplication.instance.loadBanner(this, frameLayout, shimmerLayout);
        // The lists are cleared in place because the adapter holds the same list objects.
        // notifyDataSetChanged then empties the grid before the refetch. A background refresh goes
        // back through loadBackgrounds, so the category is chosen again. The saved caches stay
        // until the first new page overwrites them.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (MyApplication.instance.selectedType.equals("background")) {
                    if (backgroundItems != null) {
                        backgroundItems.clear();
                    }
                    if (backgroundData != null) {
                        backgroundData.clear();
                    }
                    if (adapter != null) adapter.notifyDataSetChanged();
                    pageNumber = 1;
                    loadBackgrounds(pageNumber);
                } else {
                    if (templateItems != null) {
                        templateItems.clear();
                    }

                    if (adapter != null) adapter.notifyDataSetChanged();
                    pageNumber = 1;
                    loadTemplates(pageNumber);
                }
            }
        });


    }

    /**
     * These feed the item decoration and the template layout managers. loadPage builds its own
     * layout manager with a literal 2 columns.
     */
    public final int spanCount = 2;
    public final int spacing = 16;
    public final boolean includeEdge = true;


    /**
     * Shows the progress bar and requests one page of layer categories. handleTemplateResponse
     * does all processing; an exception thrown there is only printed, while a transport failure
     * goes to showError.
     */
    public final void loadTemplates(int pageNumber) {
        progressBar.setVisibility(View.VISIBLE);
        // A new service proxy is created from the shared Retrofit instance on every request.
        ApiInterface api = ApiClient.getRetrofit().create(ApiInterface.class);
        Call<CatMainPojo> call = api.getLayerCategories(pageNumber);
        call.enqueue(new Callback<CatMainPojo>() {
            @Override
            public void onResponse(Call<CatMainPojo> call, Response<CatMainPojo> response) {
                try {
                    handleTemplateResponse(response);
                } catch (Exception ninja) {
                    ninja.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<CatMainPojo> call, Throwable throwable) {
                showError();
            }
        });
    }

    /**
     * Fetches one page of wallpapers for collectionId and appends it to backgroundData. It then
     * saves the cache and creates or notifies the adapter. The list is created lazily here because
     * loadBackgrounds may call this before anything has been restored.
     */
    public final void loadPage(int collectionId, int page) {
        if (backgroundData == null) {
            backgroundData = new ArrayList<>();
        }

        ApiInterface api = ApiClient.getRetrofit().create(ApiInterface.class);
        Call<CatMainPojo> call = api.getPagedWallpapers(collectionId, page);
        call.enqueue(new Callback<CatMainPojo>() {
            // Holds the page this request asked for, so that a delayed retry asks for the same
            // page even if pageNumber has moved on in the meantime.
            int requestedPage = page;

            @Override
            public void onResponse(Call<CatMainPojo> call, Response<CatMainPojo> response) {
                try {
                    if (response.isSuccessful() && response.body() != null) {
                        if (swipeRefreshLayout.isRefreshing()) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                        progressBar.setVisibility(View.GONE);

                        // Items are added only while the server's current page is within its page
                        // count and the status is 1. Past the last page (for example page 6 of 5)
                        // nothing is appended, and the scroll listener is not replaced.
                        if (response.body().getCurPage() <= response.body().getPages() && response.body().getStatus() == 1) {
                            Integer currentPage = response.body().getCurPage();
                            Integer totalPages = response.body().getPages();
                            Integer status = response.body().getStatus();
                            int newPage = response.body().getCurPage();

                            // Each item is tagged with the response's paging fields before it is
                            // appended. These tags are stored in the cached JSON along with the
                            // items.
                            for (CatData data : response.body().getData()) {
                                data.setCurPage(currentPage);
                                data.setStatus(status);
                                data.setPages(totalPages);
                                backgroundData.add(data);
                            }

                            // The whole accumulated list is serialised again on every page. The
                            // collection id is saved so that a restored list keeps paging the same
                            // category.
                            SharedPreferences.Editor editor = prefs.edit();
                            editor.putString("background_data", new Gson().toJson(backgroundData));
                            editor.putInt("pagecount_back", currentPage);
                            editor.putInt("background_category", collectionId);
                            editor.apply();


                            // RecyclerView rejects adapter change notifications while it computes
                            // layout. When it is busy, the response is not shown; the same page is
                            // fetched again after 100 ms instead.
                            if (recyclerView.isComputingLayout() || recyclerView.isAnimating()) {
                                // The batch comes out of the list again, so that the retry adds it
                                // once.
                                backgroundData.removeAll(response.body().getData());
                                // RecyclerView is busy; request the same page again shortly
                                recyclerView.postDelayed(() -> {
                                    loadPage(MyApplication.instance.backgroundCategoryId, requestedPage);
                                    progressBar.setVisibility(View.VISIBLE);
                                }, 100);
                            } else {


                                // A new adapter is built when none exists yet or when the response
                                // is page 1 or lower. That is the case after a refresh, where the
                                // old adapter is replaced by one over the same cleared and
                                // refilled list.
                                if (adapter == null || newPage <= 1) {
                                    adapter = new TemplateAdapter(backgroundData, TemplateActivity.this, "background");
                                    StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
                                    recyclerView.setLayoutManager(layoutManager);
                                    recyclerView.setAdapter(adapter);
                                    // Example: on a first page of 20 items the list holds 20 after
                                    // appending, so 20 minus 20 gives an insertion at index 0 with
                                    // a count of 20.
                                    int itemCount = backgroundData.size() - response.body().getData().size();
                                    adapter.notifyItemRangeInserted(itemCount, response.body().getData().size());

                                    // The listener is attached only when a new adapter is built,
                                    // and later pages keep it. It increments and saves the counter
                                    // before the request returns, so the stored counter can run
                                    // one page ahead of the stored list.
                                    adapter.listener = new TemplateAdapter.OnCustomEventListener() {
                                        @Override
                                        public void onLastItemBound() {
                                            pageNumber = pageNumber + 1;
                                            loadPage(MyApplication.instance.backgroundCategoryId, pageNumber);
                                            SharedPreferences.Editor editor = prefs.edit();
                                            editor.putInt("pagecount_back", pageNumber);
                                            editor.apply();
                                            progressBar.setVisibility(View.VISIBLE);
                                        }
                                    };
                                } else {
                                    // Example: with 20 items already shown and a batch of 20, the
                                    // list holds 40, so the range inserted starts at index 20 with
                                    // a count of 20.
                                    int itemCount = backgroundData.size() - response.body().getData().size();
                                    adapter.notifyItemRangeInserted(itemCount, response.body().getData().size());
                                }
                            }
                        }

                        // The progress dialog is dismissed here for a successful response with a
                        // body, and by showError otherwise.
                        MyApplication.dismissLoading();
                    } else {
                        showError();
                    }
                } catch (Exception ninja) {
                    ninja.printStackTrace();

                }
            }

            @Override
            public void onFailure(Call<CatMainPojo> call, Throwable throwable) {
                showError();
            }
        });
    }


    /**
     * Template counterpart of loadPage's response handling. It has no busy-RecyclerView retry,
     * builds the adapter only once per activity, and replaces the scroll listener after every
     * accepted page. An unsuccessful response or a missing body goes to showError.
     */
    public final void handleTemplateResponse(Response<CatMainPojo> response) {
        if (response.isSuccessful() && response.body() != null) {
            if (swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
            }
            progressBar.setVisibility(View.GONE);

            // Pages within the server's page count that carry status 1 are accepted. Otherwise
            // only the refresh spinner, the progress bar and the dialog are cleared.
            if (response.body().getCurPage() <= response.body().getPages() && response.body().getStatus() == 1) {
                Integer currentPage = response.body().getCurPage();
                Integer totalPages = response.body().getPages();
                Integer status = response.body().getStatus();

                if (templateItems == null) {
                    templateItems = new ArrayList<>();
                }
                currentItems = templateItems;
                for (CatData data : response.body().getData()) {
                    data.setCurPage(currentPage);
                    data.setStatus(status);
                    data.setPages(totalPages);
                    currentItems.add(data);
                }

                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("template_data", new Gson().toJson(currentItems));
                editor.putInt("pagecount_front", currentPage);
                editor.apply();

                // After a cache restore, setupAdapter has already built the adapter over
                // templateItems. Fetched pages then take the notify branch and append to the same
                // list.
                if (adapter == null) {
                    adapter = new TemplateAdapter(currentItems, TemplateActivity.this, "template");
                    StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.VERTICAL);
                    recyclerView.setLayoutManager(layoutManager);
                    recyclerView.setAdapter(adapter);
                } else {
                    // Example: with 10 cached items and a batch of 10, the list holds 20, so items
                    // 10 to 19 are announced as inserted.
                    int itemCount = currentItems.size() - response.body().getData().size();
                    adapter.notifyItemRangeInserted(itemCount, response.body().getData().size());
                }

                // The listener object is recreated after every accepted page. Each call asks for
                // the page after the current counter.
                adapter.listener = new TemplateAdapter.OnCustomEventListener() {
                    @Override
                    public void onLastItemBound() {
                        pageNumber = pageNumber + 1;
                        loadTemplates(pageNumber);
                        progressBar.setVisibility(View.VISIBLE);
                    }
                };
            }

            MyApplication.dismissLoading();
        } else {
            showError();
        }
    }

    /**
     * Common failure path. It stops the refresh spinner, hides the progress bar, closes the
     * loading dialog and shows a toast. The log message is the same whatever the cause.
     */
    public final void showError() {
        Log.e("API Error", "Unsuccessful response or null body");
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
        progressBar.setVisibility(View.GONE);
        MyApplication.dismissLoading();
        Toast.makeText(TemplateActivity.this, "Failed to fetch data", Toast.LENGTH_SHORT).show();
    }

    /**
     * First step of the background flow: fetch the category list, then hand its first category to
     * loadPage. This method does not show the progress bar itself. A status other than 1 ends the
     * callback without any further call.
     */
    public final void loadBackgrounds(int pageNumber) {
        backgroundItems = new ArrayList<>();

        ApiInterface api = ApiClient.getRetrofit().create(ApiInterface.class);
        Call<CatMainPojo> call = api.getBackgroundCategories(pageNumber);
        call.enqueue(new Callback<CatMainPojo>() {
            @Override
            public void onResponse(Call<CatMainPojo> call, Response<CatMainPojo> response) {
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                try {
                    if (response.body().getStatus() == 1) {
                        backgroundItems.addAll(response.body().getData());
                        // The first category's id becomes the collection used by every later page
                        // request, including the scroll listeners. If the category list is empty or
                        // the response has no body, the exception ends in showError.
                        MyApplication.instance.backgroundCategoryId = backgroundItems.get(0).getId();
                        // The page comes from the activity field, not the parameter. Both callers
                        // in this file, onCreate and refresh, have set the field to 1 first.
                        loadPage(backgroundItems.get(0).getId(), TemplateActivity.this.pageNumber);

                    }
                } catch (Exception ninja) {
                    showError();
                }
            }

            @Override
            public void onFailure(Call<CatMainPojo> call, Throwable throwable) {
                showError();
            }
        });
    }

    /**
     * Fetches every item of MyApplication.instance.selectedTemplateId into a fresh previewItems
     * list and then starts the bitmap downloads. An exception while handling the response,
     * including one thrown by loadPreviewImage, is printed and closes the dialog without a toast.
     */
    public final void loadTemplateImages() {
        previewItems = new ArrayList<>();

        ApiInterface api = ApiClient.getRetrofit().create(ApiInterface.class);
        Call<CatMainPojo> call = api.getCategoryWallpapers(MyApplication.instance.selectedTemplateId);
        call.enqueue(new Callback<CatMainPojo>() {
            @Override
            public void onResponse(Call<CatMainPojo> call, Response<CatMainPojo> response) {
                try {
                    // A failed answer, one without a body or with another status closes the
                    // loading dialog and says so.
                    if (response.isSuccessful() && response.body() != null && response.body().getStatus() == 1) {
                        previewItems.addAll(response.body().getData());
                        loadPreviewImage();
                    } else {
                        MyApplication.dismissLoading();
                        Toast.makeText(TemplateActivity.this, "Failed to fetch data", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception ninja) {
                    ninja.printStackTrace();
                    MyApplication.dismissLoading();
                }
            }

            @Override
            public void onFailure(Call<CatMainPojo> call, Throwable throwable) {
                throwable.printStackTrace();
                MyApplication.dismissLoading();
                Toast.makeText(TemplateActivity.this, "Failed to fetch data", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Picks the image URLs from previewItems. For a "bg" template, element 0 is the background and
     * there is no front. Otherwise, element 0 is the front and element 1 is the background. An
     * empty list, or a non-bg list with one item, throws here, and loadTemplateImages catches it.
     */
    public final void loadPreviewImage() {
        boolean isBackground = "bg".equals(previewItems.get(0).getType());

        if (isBackground) {
            imageUrl = previewItems.get(0).getImage();
            // The front bitmap is cleared so a previous template's front layer is not combined
            // with this background.
            MyApplication.instance.frontBitmap = null;
        } else {
            imageUrl = previewItems.get(1).getImage();
            String frontImageUrl = previewItems.get(0).getImage();
            if (frontImageUrl != null) {
                new TemplateActivity.ImageDownloaderTaskforfront().execute(new String[]{frontImageUrl});
            } else {
                MyApplication.instance.frontBitmap = null;
            }
        }

        // The background and front downloads run as separate tasks. execute() runs them one after
        // the other, the front one first, so the front bitmap is set before the background task ends.
        new TemplateActivity.ImageDownloaderTask().execute(new String[]{imageUrl});
    }

    /**
     * Registered as a field initializer, because an activity result launcher must be registered
     * before the activity is started. The picked result is handled by the SharedCallback built
     * with this activity and 17.
     */
    public final ActivityResultLauncher pickImageLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            (androidx.activity.result.ActivityResultCallback) new SharedCallback(this, 17)
    );

    /**
     * Chooses permissions by API level. Android 13 (TIRAMISU) and later ask for READ_MEDIA_IMAGES;
     * older versions ask for storage read and write. With the permissions held, a GET_CONTENT
     * intent for any image type is launched.
     */
    public final void pickImage() {
        String[] perms = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ?
                new String[]{"android.permission.READ_MEDIA_IMAGES"} :
                new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

        if (permissionManager.hasPermissions(perms)) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            pickImageLauncher.launch(intent);
        } else {
            // When permissions are missing they are only requested here, and the picker is
            // launched once they are granted (onRequestPermissionsResult).
            permissionManager.requestPermissions(perms);
        }

    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results are forwarded so PermissionManager can handle the outcome of its own
        // request; a grant opens the picker.
        if (permissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults)) pickImage();
    }

    /**
     * Used only for cache restores. It builds a fresh layout manager and an adapter over the
     * restored list, which is already complete, so no insert notification is needed. It then
     * attaches the paging listener for the given type and closes the loading dialog.
     */
    public final void setupAdapter(String type, ArrayList<CatData> items) {
        RecyclerView.LayoutManager layoutManager = new StaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new TemplateAdapter(items, this, type);
        recyclerView.setAdapter(adapter);
        if (type.equals("background")) {
            // The listener set up for a cached list fetches the next page; loadPage saves the page
            // counter with the page.
            adapter.listener = () -> {
                pageNumber = pageNumber + 1;
                loadPage(MyApplication.instance.backgroundCategoryId, pageNumber);
                progressBar.setVisibility(View.VISIBLE);
            };
        } else {
            // Paging here matches handleTemplateResponse. Because pageNumber was restored from
            // pagecount_front, the first scroll requests the page after the last cached one.
            adapter.listener = new TemplateAdapter.OnCustomEventListener() {
                @Override
                public void onLastItemBound() {
                    pageNumber = pageNumber + 1;
                    loadTemplates(pageNumber);
                    progressBar.setVisibility(View.VISIBLE);
                }
            };
        }

        MyApplication.dismissLoading();
    }


    /**
     * The toolbar's up arrow is routed to onBackPressed so that it closes with the same
     * no-animation transition. The call still falls through to the superclass.
     */
    @Override
    public final boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Finishes directly rather than calling the superclass. The transition is then replaced by the
     * no-animation resource for both entering and exiting.
     */
    @Override
    public final void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.anim_no_animation, R.anim.anim_no_animation);
    }

    /**
     * Downloads the background image with Glide into a Bitmap on the AsyncTask worker thread. GIF
     * animation is disabled, so a GIF yields one still frame. Any failure results in null.
     */
    public class ImageDownloaderTask extends AsyncTask<String, Void, Bitmap> {

        @Override
        public final void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        public final Bitmap doInBackground(String... urls) {
            Bitmap bitmap = null;
            try {
                String imageUrl = urls[0];
                // DiskCacheStrategy.ALL keeps both the source and the decoded result on disk, so
                // loading the same template again can skip the network.
                FutureTarget<Bitmap> futureTarget = Glide.with(TemplateActivity.this)
                        .asBitmap()
                        .load(imageUrl)
                        .apply(new RequestOptions()
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .set(GifOptions.DISABLE_ANIMATION, true))
                        .submit();

                // get() blocks until Glide finishes, which is allowed only because this runs off
                // the main thread. A load failure throws here and leaves the bitmap null.
                bitmap = futureTarget.get();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        /**
         * Runs on the main thread once the download ends. When opened from the editor, the
         * activity stores the background and closes. Otherwise it stores the background and goes
         * on to pickImage. A null bitmap gives a toast in both cases, and the dialog is closed in
         * every case.
         */
        @Override
        public final void onPostExecute(Bitmap bitmap) {

            if (MyApplication.instance.fromEditor) {
                if (bitmap != null) {
                    MyApplication.instance.backgroundBitmap = bitmap;
                    // For a non-bg template, the front bitmap set by the front task is kept. For a
                    // bg template, it is cleared.
                    boolean isBackground = "bg".equals(previewItems.get(0).getType());

                    if (isBackground) {
                        MyApplication.instance.frontBitmap = null;
                    }
                    finish();

                } else {
                    Toast.makeText(TemplateActivity.this, "Failed to download image", Toast.LENGTH_SHORT).show();
                }
            } else {
                if (bitmap != null) {
                    MyApplication.instance.backgroundBitmap = bitmap;
                    pickImage();
                } else {
                    Toast.makeText(TemplateActivity.this, "Failed to download image", Toast.LENGTH_SHORT).show();
                }
            }
            MyApplication.dismissLoading();
        }
    }

    /**
     * Downloads the front layer by reading the URL's content stream and decoding it with
     * BitmapFactory, without Glide or its cache. An exception, or data that cannot be decoded,
     * yields null.
     */
    public class ImageDownloaderTaskforfront extends AsyncTask<String, Void, Bitmap> {

        @Override
        public final Bitmap doInBackground(String... urls) {
            Bitmap bitmap = null;
            try {
                String imageUrl = urls[0];
                InputStream inputStream = (InputStream) new URL(imageUrl).getContent();
                bitmap = BitmapFactory.decodeStream(inputStream);
                inputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        @Override
        public final void onPostExecute(Bitmap bitmap) {

            // A failed front download clears any earlier front bitmap and shows a toast. The
            // background task continues on its own.
            if (bitmap != null) {
                MyApplication.instance.frontBitmap = bitmap;
            } else {
                MyApplication.instance.frontBitmap = null;
                Toast.makeText(TemplateActivity.this, "Failed to download image", Toast.LENGTH_SHORT).show();
            }
        }
    }


    @Override
    public final void onDestroy() {
        super.onDestroy();
    }
}
