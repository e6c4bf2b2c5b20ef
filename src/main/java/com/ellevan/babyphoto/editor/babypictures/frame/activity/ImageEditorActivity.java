/*
 * Builds the editing screen from bitmaps that other screens leave on MyApplication (editedBitmap,
 * backgroundBitmap, frontBitmap, cutOutBitmap), and sets a bitmap field to null after use so a
 * later resume does not add it again. Tool buttons open either the sticker and background pickers
 * or an option panel holding the frame, overlay and filter grids and the blur and opacity bars;
 * listener classes in this package act directly on the public fields. Movable CutViews are kept in
 * two groups, cutViews in canvasLayout and overlayViews in the sticker layer, and each group has
 * one static active view, the only one in that group left in edit mode. Saving first runs the
 * interstitial gate and then opens a fresh save dialog; SaveDoneThread writes a bitmap to the
 * album and then shows optionsDialog.
 */
package com.ellevan.babyphoto.editor.babypictures.frame.activity;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.inputmethod.SharedCallback;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ellevan.babyphoto.editor.babypictures.frame.MyApplication;
import com.ellevan.babyphoto.editor.babypictures.frame.R;
import com.ellevan.babyphoto.editor.babypictures.frame.Retrofit.ApiClient;
import com.ellevan.babyphoto.editor.babypictures.frame.Retrofit.ApiInterface;
import com.ellevan.babyphoto.editor.babypictures.frame.View.CutView;
import com.ellevan.babyphoto.editor.babypictures.frame.adapter.MyPagerAdapter_background;
import com.ellevan.babyphoto.editor.babypictures.frame.ads.al.MaxInterstitialAdHelper;
import com.ellevan.babyphoto.editor.babypictures.frame.adapter.StickerAdapterOnline;
import com.ellevan.babyphoto.editor.babypictures.frame.fragment.BackgroundFragment;
import com.ellevan.babyphoto.editor.babypictures.frame.model.CatData;
import com.ellevan.babyphoto.editor.babypictures.frame.model.CatMainPojo;
import com.ellevan.babyphoto.editor.babypictures.frame.pixelperfect.Assets.FilterFileAsset;
import com.ellevan.babyphoto.editor.babypictures.frame.pixelperfect.Editor.Text;
import com.ellevan.babyphoto.editor.babypictures.frame.pixelperfect.Fragments.TextFragment;
import com.ellevan.babyphoto.editor.babypictures.frame.utils.FilterLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The editor: the template's background and front layer (or the collage) with the cut-out as a movable sticker,
 * stickers from the online categories, backgrounds, frames, overlays, filters, blur, opacity and colour, another
 * photo through the cut-out screen, and saving to the album.
 */
public class ImageEditorActivity extends AppCompatActivity implements TextFragment.TextEditor {
    /**
     * Static so that listeners and captureLayout can reach the sticker being edited; onCreate
     * resets it because a static value outlives the previous editor.
     */
    public static CutView activeCutView;
    /**
     * The active view of the overlayViews group, tracked apart from activeCutView so each group
     * keeps its own selection.
     */
    public static CutView activeOverlayView;
    /** The container of the stickers added from the sticker pages; the same layout as layerLayout. */
    public static ViewGroup photoEditorView;
    /**
     * Set in onCreate; onDestroy compares against it so that only the current editor clears the
     * shared editor state.
     */
    public static ImageEditorActivity instance;

    /** The picture: what the filters work on and what is saved. */
    public FilterLayout drawingLayout;
    public ImageView previewImage;
    public ImageView frontImage;
    public FrameLayout canvasLayout;
    public FrameLayout layerLayout;
    public ImageView overlayImage;
    public ImageView fadeImage;
    /**
     * addCutView appends here and adds to canvasLayout in the same call; CutOutListener removes
     * from both, keeping list and layout in step.
     */
    public final ArrayList<CutView> cutViews = new ArrayList<>();
    public final ArrayList<CutView> overlayViews = new ArrayList<>();
    /** Frames and overlays by list position; position 0 is "none". */
    public final ArrayList<Bitmap> frameBitmaps = new ArrayList<>();
    /**
     * Filled the same way as frameBitmaps: a null for "none" at index 0, then one decoded bitmap
     * per overlay row.
     */
    public final ArrayList<Bitmap> overlayBitmaps = new ArrayList<>();

    /** The sticker and background pickers, closed together by closeButton. */
    public View closeButton;
    public View topPager;
    public View stickerRecycler;
    public ViewPager backgroundPager;
    public ArrayList<CatData> templateList = new ArrayList<>();
    public LinearLayoutManager linearLayoutManager;
    public RecyclerView effectRecycler;
    public StickerAdapterOnline stickerAdapter;
    public ViewPager bottomPager;

    public View optionPanel;
    public GridView frameGrid;
    public GridView overlayGrid;
    public GridView filterGrid;
    public SeekBar blurSeek;
    public SeekBar opacitySeek;
    /** The background as it was when the blur tool opened; the blur works from it. */
    public Bitmap blurSource;

    public Dialog discardDialog;
    public Dialog optionsDialog;
    public Dialog saveDialog;
    public MediaScannerConnection mediaScanner;
    /**
     * True for one second after a save tap; while set, further taps skip the ad step but still
     * open the save dialog.
     */
    public boolean adLoading;
    public MaxInterstitialAdHelper interstitialAd;
    /** True while the background list of TemplateActivity is open for this editor. */
    public boolean pickingBackground;

    /** A photo from the gallery goes to the cut-out screen and comes back through addCutOutBitmap. */
    public final ActivityResultLauncher<Intent> galleryLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), (ActivityResultCallback) new SharedCallback(this, 15));

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before any findViewById below, or every lookup returns null.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_editor);
        // Set first so that BackgroundColorPickListener and the other classes in this package
        // reach this editor as soon as its views exist.
        instance = this;
        activeCutView = null;
        activeOverlayView = null;
        MyApplication app = MyApplication.instance;
        // DiscardYesListener sets isEditing back to false when the user leaves without saving.
        app.isEditing = true;

        drawingLayout = findViewById(R.id.drawingLayout);
        previewImage = findViewById(R.id.previewImage);
        frontImage = findViewById(R.id.frontImage);
        canvasLayout = findViewById(R.id.canvasLayout);
        layerLayout = findViewById(R.id.layerLayout);
        // Both names refer to the same layout, so stickers from the sticker pages and repeated
        // layer stickers end up in one container.
        photoEditorView = layerLayout;
        overlayImage = findViewById(R.id.overlayImage);
        fadeImage = findViewById(R.id.fadeImage);
        closeButton = findViewById(R.id.closeButton);
        topPager = findViewById(R.id.topPager);
        stickerRecycler = findViewById(R.id.stickerRecycler);
        backgroundPager = findViewById(R.id.backgroundPager);
        effectRecycler = findViewById(R.id.effectRecycler);
        bottomPager = findViewById(R.id.bottomPager);
        optionPanel = findViewById(R.id.editorOptionPanel);
        frameGrid = findViewById(R.id.frameGrid);
        overlayGrid = findViewById(R.id.overlayGrid);
        filterGrid = findViewById(R.id.filterGrid);
        blurSeek = findViewById(R.id.blurSeek);
        opacitySeek = findViewById(R.id.opacitySeek);

        // the picture is a square as wide as the screen, where the stickers centre themselves
        int side = getResources().getDisplayMetrics().widthPixels;
        // Example: on a screen 1080 pixels wide the picture becomes 1080 by 1080, whatever its
        // layout file says.
        drawingLayout.getLayoutParams().width = side;
        drawingLayout.getLayoutParams().height = side;

        // a collage, or the template's background and front layer
        if (app.editedBitmap != null) {
            previewImage.setImageBitmap(app.editedBitmap);
            // The collage is taken only once; clearing it lets a later editor fall back to the
            // template's two layers.
            app.editedBitmap = null;
        } else {
            previewImage.setImageBitmap(app.backgroundBitmap);
            frontImage.setImageBitmap(app.frontBitmap);
        }
        if (app.cutOutBitmap != null) {
            addCutOutBitmap(app.cutOutBitmap);
            // Cleared after use, so the onResume that follows this onCreate finds null and does
            // not add the same cut-out twice.
            app.cutOutBitmap = null;
        }
        // the cut-out screen left its loading dialog up for the editor
        MyApplication.dismissLoading();

        findViewById(R.id.editorBack).setOnClickListener(v -> discardDialog.show());
        findViewById(R.id.editorSave).setOnClickListener(v -> onSaveClicked());
        findViewById(R.id.toolSticker).setOnClickListener(v -> showPicker(stickerRecycler));
        findViewById(R.id.toolBackground).setOnClickListener(v -> showBackgrounds());
        findViewById(R.id.moreBackgrounds).setOnClickListener(v -> openBackgroundList());
        findViewById(R.id.toolFrame).setOnClickListener(v -> showOption(frameGrid));
        findViewById(R.id.toolOverlay).setOnClickListener(v -> showOption(overlayGrid));
        findViewById(R.id.toolFilter).setOnClickListener(v -> showOption(filterGrid));
        findViewById(R.id.toolBlur).setOnClickListener(v -> showBlur());
        findViewById(R.id.toolOpacity).setOnClickListener(v -> showOpacity());
        // The colour dialog always opens on white, not on the current background; the chosen
        // colour replaces previewImage's drawable.
        findViewById(R.id.toolColor).setOnClickListener(
                v -> new yuku.ambilwarna.AmbilWarnaDialog(this, Color.WHITE, new BackgroundColorPickListener()).show());
        findViewById(R.id.toolAddPhoto).setOnClickListener(v -> galleryLauncher.launch(
                new Intent(Intent.ACTION_GET_CONTENT).setType("image/*")));
        // text tool
        findViewById(R.id.toolText).setOnClickListener(v -> {
            TextFragment textFragment = new TextFragment();
            // Setting textEditor makes the fragment report back through saveText or discardText on
            // this editor.
            textFragment.textEditor = this;
            textFragment.show(getSupportFragmentManager(), "text");
        });
        closeButton.setOnClickListener(new PickerCloseListener(this));

        // frames and overlays: a "none" entry, then the pictures
        frameGrid.setAdapter(thumbAdapter(frameBitmaps, R.drawable.editor_frame_1, R.drawable.editor_frame_2,
                R.drawable.editor_frame_3));
        // thumbAdapter put a null and then the three decoded frames into frameBitmaps, so the grid
        // position can be used directly as the list index.
        frameGrid.setOnItemClickListener(new FrameClickListener(this));
        overlayGrid.setAdapter(thumbAdapter(overlayBitmaps, R.drawable.editor_overlay_1, R.drawable.editor_overlay_2,
                R.drawable.editor_overlay_3));
        overlayGrid.setOnItemClickListener(new OverlayClickListener(this));
        // Each row of the editor_filters string array becomes one grid row, and
        // FilterClickListener maps a row to a filter only by its position.
        filterGrid.setAdapter(new ArrayAdapter<>(this, R.layout.editor_row_filter,
                getResources().getStringArray(R.array.editor_filters)));
        filterGrid.setOnItemClickListener(new FilterClickListener(this));
        blurSeek.setOnSeekBarChangeListener(new BlurSeekListener(this));
        // Unlike the other listeners it gets no editor reference; it is created without one.
        opacitySeek.setOnSeekBarChangeListener(new OpacitySeekListener());

        // the sticker categories: a strip over the pages of stickers
        bottomPager.addOnPageChangeListener(new StickerPageChangeListener(this));
        // The sticker categories are requested once, asynchronously, at creation;
        // StickerCategoriesCallback receives the result on this editor.
        ApiClient.getRetrofit().create(ApiInterface.class).getStickerCategories().enqueue(new StickerCategoriesCallback(this));

        // The discard and saved dialogs are built once here and reused; the save dialog, by
        // contrast, is rebuilt on each save.
        discardDialog = dialog(R.layout.dialog_editor_discard);
        discardDialog.findViewById(R.id.discardYes).setOnClickListener(new DiscardYesListener(this));
        discardDialog.findViewById(R.id.discardNo).setOnClickListener(new DiscardNoListener(this));
        optionsDialog = dialog(R.layout.dialog_editor_saved);
        optionsDialog.findViewById(R.id.savedOk).setOnClickListener(new SavedOkListener(this));

        // The first ad load starts at creation, so an ad may be ready by the time the user saves.
        interstitialAd = new MaxInterstitialAdHelper(this, new InterstitialReloadListener(this));
        interstitialAd.loadAd();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MyApplication app = MyApplication.instance;
        // a cut-out made from this editor's "Add photo"
        if (app.cutOutBitmap != null) {
            addCutOutBitmap(app.cutOutBitmap);
            app.cutOutBitmap = null;
        }
        // back from the background list
        if (pickingBackground) {
            // Cleared before the reload, so a later resume, such as one after the gallery, does
            // not reload the background again.
            pickingBackground = false;
            app.fromEditor = false;
            previewImage.setImageBitmap(app.backgroundBitmap);
            frontImage.setImageBitmap(app.frontBitmap);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Example: if a new editor is created before the old one is destroyed, instance already
        // points to the new one, and the old editor leaves the shared state alone.
        if (instance == this) {
            MyApplication.instance.editorOpened = false;
            MyApplication.instance.editorActivity = null;
        }
    }

    @Override
    public void onBackPressed() {
        discardDialog.show();
    }

    /**
     * Builds a dialog with no title bar that fills the screen's width; setLayout comes after
     * setContentView so that the window already holds the content.
     */
    public Dialog dialog(int layout) {
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return dialog;
    }

    /**
     * Keeps grid rows and bitmaps aligned: with three drawables it makes four rows and four list
     * entries, where position 2 shows editor_frame_2 and maps to its decoded bitmap. It appends to
     * the list it is given, so each list must go through it only once.
     */
    public SimpleAdapter thumbAdapter(ArrayList<Bitmap> bitmaps, int... drawables) {
        List<Map<String, Object>> rows = new ArrayList<>();
        // The "none" row carries only a name and no image, and its slot in the list is null.
        Map<String, Object> none = new HashMap<>();
        none.put("name", getString(R.string.none));
        rows.add(none);
        bitmaps.add(null);
        for (int i = 0; i < drawables.length; i++) {
            Map<String, Object> row = new HashMap<>();
            row.put("image", drawables[i]);
            // Rows are labelled from 1, so their labels match their positions in the grid.
            row.put("name", String.valueOf(i + 1));
            rows.add(row);
            bitmaps.add(BitmapFactory.decodeResource(getResources(), drawables[i]));
        }
        return new SimpleAdapter(this, rows, R.layout.editor_row_thumb, new String[]{"image", "name"},
                new int[]{R.id.thumbImage, R.id.thumbText});
    }

    /** Opens the sticker or the background picker. */
    public void showPicker(View picker) {
        // Hides the option panel so that only one kind of panel is open at a time.
        optionPanel.setVisibility(View.GONE);
        // Only the picker passed in becomes visible; the other one is hidden.
        stickerRecycler.setVisibility(picker == stickerRecycler ? View.VISIBLE : View.GONE);
        topPager.setVisibility(picker == topPager ? View.VISIBLE : View.GONE);
        closeButton.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.editor_slide_up);
        animation.setAnimationListener(new PickerAnimationListener());
        picker.startAnimation(animation);
    }

    /** Opens one of the frame, overlay and filter lists and the blur and opacity bars. */
    public void showOption(View option) {
        // Closes any open picker through closeButton's own listener before the option panel shows.
        closeButton.performClick();
        for (View view : new View[]{frameGrid, overlayGrid, filterGrid, blurSeek, opacitySeek}) {
            view.setVisibility(view == option ? View.VISIBLE : View.GONE);
        }
        // The slide-up runs only when the panel first opens; switching between tools while it is
        // open just swaps the visible child without animating.
        if (optionPanel.getVisibility() != View.VISIBLE) {
            optionPanel.setVisibility(View.VISIBLE);
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.editor_slide_up);
            animation.setAnimationListener(new OptionAnimationListener());
            optionPanel.startAnimation(animation);
        }
    }

    public void showBlur() {
        // The capture must come before setProgress(0): when that call changes the value, SeekBar
        // reports it to BlurSeekListener, which starts a LoadBlurBitmap that reads blurSource.
        // Each opening captures what previewImage shows now, including any earlier blur.
        blurSource = captureLayout(previewImage);
        blurSeek.setProgress(0);
        showOption(blurSeek);
    }

    public void showOpacity() {
        // Example: an active sticker with alpha 0.5 puts the bar at 50; with no sticker it shows
        // 100; the cast truncates, so an alpha of 0.999 gives 99.
        opacitySeek.setProgress(activeCutView == null ? 100 : (int) (activeCutView.getAlpha() * 100));
        showOption(opacitySeek);
    }

    /** The background pages, one a category; the categories are asked for on the first opening. */
    public void showBackgrounds() {
        showPicker(topPager);
        // Only while the pager has no adapter: the first opening, or any opening after a request
        // that did not finish with setAdapter.
        if (backgroundPager.getAdapter() == null) {
            MyPagerAdapter_background adapter = new MyPagerAdapter_background(getSupportFragmentManager());
            // The list is filled by BackgroundCategories page by page, and the pager gets the
            // adapter only after the last page.
            adapter.fragments = new ArrayList<>();
            ApiClient.getRetrofit().create(ApiInterface.class).getBackgroundCategories(1)
                    .enqueue(new BackgroundCategories(adapter));
        }
    }

    /** The full background list; TemplateActivity hands the picked background back in backgroundBitmap. */
    public void openBackgroundList() {
        MyApplication app = MyApplication.instance;
        app.selectedType = "background";
        app.fromEditor = true;
        // onResume reads this flag to reload the background and front layer once TemplateActivity
        // returns.
        pickingBackground = true;
        startActivity(new Intent(this, TemplateActivity.class));
    }

    /** Shows an interstitial, when its gap has passed, and the save dialog. */
    public void onSaveClicked() {
        // The one-second gate stops fast repeated taps from requesting several ads.
        if (!adLoading) {
            adLoading = true;
            // the Google interstitial that the splash preloaded, when the AppLovin one is not shown
            if (!interstitialAd.showAdAfterGap() && MyApplication.instance.adHelper != null) {
                MyApplication.instance.adHelper.showInterstitialAfterGap(this);
            }
            // a second tap within the second shows no second ad
            new Handler(Looper.getMainLooper()).postDelayed(new AdLoadingReset(this), 1000);
        }
        // The save dialog opens on every tap, including taps made while adLoading is still true.
        showSaveDialog();
    }

    public void showSaveDialog() {
        // A new dialog on each save, so the format and size views always belong to the dialog that
        // is shown.
        saveDialog = dialog(R.layout.dialog_editor_save);
        TextView png = saveDialog.findViewById(R.id.formatPng);
        TextView jpeg = saveDialog.findViewById(R.id.formatJpeg);
        TextView webp = saveDialog.findViewById(R.id.formatWebp);
        String extension = MyApplication.instance.fileExtension;
        // Exactly one format row is selected when fileExtension is one of the three values; with
        // any other value none is selected.
        png.setSelected(".png".equals(extension));
        jpeg.setSelected(".jpeg".equals(extension));
        webp.setSelected(".webp".equals(extension));
        png.setOnClickListener(new PngClickListener(png, jpeg, webp));
        jpeg.setOnClickListener(new JpegClickListener(png, jpeg, webp));
        webp.setOnClickListener(new WebpClickListener(png, jpeg, webp));
        saveDialog.findViewById(R.id.saveNormal).setOnClickListener(new SaveNormalListener(this));
        saveDialog.findViewById(R.id.saveDouble).setOnClickListener(new SaveDoubleListener(this));
        // SaveSizeListener receives the two size views and is told about drawingLayout's layout
        // passes; requestLayout forces such a pass while the dialog opens.
        drawingLayout.getViewTreeObserver().addOnGlobalLayoutListener(new SaveSizeListener(this,
                saveDialog.findViewById(R.id.sizeNormal), saveDialog.findViewById(R.id.sizeDouble)));
        drawingLayout.requestLayout();
        saveDialog.show();
    }

    /** The cut-out from the cut-out screen, as a movable sticker. */
    public void addCutOutBitmap(Bitmap bitmap) {
        // Uses CutOutListener, whose tap removes the sticker and whose select action adds a copy
        // through addStickerCutView.
        CutView cutView = new CutView(this);
        cutView.setBitmap(bitmap);
        cutView.setOperationListener(new CutOutListener(this, cutView, bitmap));
        addCutView(cutView);
        // Closes any loading dialog left open by the cut-out screen once the sticker is in place.
        MyApplication.dismissLoading();
    }

    /** Another sticker from the same cut-out. */
    public void addStickerCutView(Bitmap bitmap) {
        CutView cutView = new CutView(this);
        cutView.setBitmap(bitmap);
        cutView.setOperationListener(new StickerCutViewListener(this, cutView, bitmap));
        addCutView(cutView);
    }

    /**
     * The CutView fills canvasLayout; the old active view loses its edit mode, so only the newest
     * sticker in this group is in edit mode.
     */
    public void addCutView(CutView cutView) {
        canvasLayout.addView(cutView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        cutViews.add(cutView);
        if (activeCutView != null) {
            activeCutView.setInEdit(false);
        }
        activeCutView = cutView;
    }

    /** A confirmed text from the text tool, drawn as it was styled, as a movable sticker. */
    @Override
    public void saveText(Text model) {
        // The styled text is drawn into a bitmap and added in the same way as a copied cut-out.
        addStickerCutView(model.toBitmap(this));
    }

    /** An empty text adds nothing. */
    @Override
    public void discardText() {
    }

    /** A sticker from the sticker pages. */
    public void addOverlayView(Bitmap bitmap) {
        // photoEditorView is layerLayout, so this method and addLayerView place views in the same
        // layout and differ only in their listener.
        CutView cutView = new CutView(this);
        cutView.setBitmap(bitmap);
        cutView.setOperationListener(new OverlayViewListener(this, cutView, bitmap));
        addOverlay(photoEditorView, cutView);
    }

    /** Another sticker from the same picture. */
    public void addLayerView(Bitmap bitmap) {
        CutView cutView = new CutView(this);
        cutView.setBitmap(bitmap);
        cutView.setOperationListener(new LayerViewListener(this, cutView, bitmap));
        addOverlay(layerLayout, cutView);
    }

    /**
     * Works like addCutView for the overlay group: the view fills parent, is appended to
     * overlayViews and becomes activeOverlayView.
     */
    public void addOverlay(ViewGroup parent, CutView cutView) {
        parent.addView(cutView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        overlayViews.add(cutView);
        if (activeOverlayView != null) {
            activeOverlayView.setInEdit(false);
        }
        activeOverlayView = cutView;
    }

    /** Draws the view into a new bitmap of its size, without the stickers' handles. */
    public static Bitmap captureLayout(View view) {
        // Edit mode is turned off first so the handles are not drawn into the bitmap; it stays off
        // after the capture.
        if (activeCutView != null) {
            activeCutView.setInEdit(false);
        }
        if (activeOverlayView != null) {
            activeOverlayView.setInEdit(false);
        }
        // The view must already be laid out: a width or height of 0 makes Bitmap.createBitmap
        // throw IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Blurs the background by the blur bar's progress, 0 to 10. */
    public class LoadBlurBitmap extends AsyncTask<Void, Void, Bitmap> {
        public final int progress;

        public LoadBlurBitmap(int progress) {
            this.progress = progress;
        }

        @Override
        protected Bitmap doInBackground(Void... voids) {
            // Reads the shared blurSource, so showBlur must have captured it first; each bar
            // change runs its own task.
            return FilterFileAsset.applyBlur(blurSource, progress);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // A null result leaves the current picture in place.
            if (bitmap != null) {
                previewImage.setImageBitmap(bitmap);
            }
        }
    }

    /**
     * Saves the picture in the album, DCIM/&lt;app name&gt;, in the chosen format; "res2" saves it at double size.
     */
    public class SaveDoneThread extends AsyncTask<Void, Void, String> {
        public final Bitmap bitmap;
        public final String tag;

        public SaveDoneThread(Bitmap bitmap, String tag) {
            this.bitmap = bitmap;
            this.tag = tag;
        }

        @Override
        protected void onPreExecute() {
            MyApplication.showLoading(ImageEditorActivity.this, getString(R.string.saving));
        }

        @Override
        protected String doInBackground(Void... voids) {
            // Example: a 1080 by 1080 picture saved as "res2" is scaled with filtering to 2160 by
            // 2160; any other tag keeps the bitmap as given.
            Bitmap picture = "res2".equals(tag)
                    ? Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() * 2, bitmap.getHeight() * 2, true)
                    : bitmap;
            String extension = MyApplication.instance.fileExtension;
            // JPEG is the default: ".jpeg" and any value other than ".png" or ".webp" are saved as
            // JPEG.
            Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
            String mimeType = "image/jpeg";
            if (".png".equals(extension)) {
                format = Bitmap.CompressFormat.PNG;
                mimeType = "image/png";
            } else if (".webp".equals(extension)) {
                format = Bitmap.CompressFormat.WEBP;
                mimeType = "image/webp";
            }
            // The current time in milliseconds keeps names apart, for example IMG_ followed by
            // that time and ".png".
            String name = "IMG_" + System.currentTimeMillis() + extension;
            String album = getString(R.string.app_name);
            try {
                // From Android 10 the file goes through MediaStore into DCIM/<app name>, using
                // RELATIVE_PATH, which exists only from that version.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
                    values.put(MediaStore.Images.Media.MIME_TYPE, mimeType);
                    values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM + "/" + album);
                    Uri uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    try (OutputStream out = getContentResolver().openOutputStream(uri)) {
                        picture.compress(format, 100, out);
                    }
                    // Returns the content URI string; onPostExecute uses its "content:" prefix to
                    // tell this case from a file path.
                    return uri.toString();
                }
                File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), album);
                // The result of mkdirs is not checked; an existing folder is fine, and a failure
                // shows up as an IOException when the file is opened.
                folder.mkdirs();
                File file = new File(folder, name);
                try (OutputStream out = new FileOutputStream(file)) {
                    picture.compress(format, 100, out);
                }
                return file.getAbsolutePath();
            } catch (IOException e) {
                // A failed write returns null, which onPostExecute reports with a toast instead of
                // the saved dialog.
                return null;
            }
        }

        @Override
        protected void onPostExecute(String saved) {
            // The loading dialog and the save dialog close in both the success and the failure
            // case.
            MyApplication.dismissLoading();
            saveDialog.dismiss();
            if (saved == null) {
                Toast.makeText(ImageEditorActivity.this, "Could not save the picture", Toast.LENGTH_SHORT).show();
                return;
            }
            // below Android 10 the file is written directly: the media scanner adds it to the gallery
            if (!saved.startsWith("content:")) {
                // The scanner client gets the saved path so that it can scan that one file.
                mediaScanner = new MediaScannerConnection(ImageEditorActivity.this,
                        new MediaScanClient(ImageEditorActivity.this, saved));
                mediaScanner.connect();
            }
            // The confirmation dialog appears only after a successful save.
            optionsDialog.show();
        }
    }

    /** Fills the background pages with one BackgroundFragment a background category, page after page. */
    public class BackgroundCategories implements Callback<CatMainPojo> {
        public final MyPagerAdapter_background adapter;

        public BackgroundCategories(MyPagerAdapter_background adapter) {
            this.adapter = adapter;
        }

        @Override
        public void onResponse(Call<CatMainPojo> call, Response<CatMainPojo> response) {
            // A missing body or data list returns without setting an adapter, so the next opening
            // of the backgrounds asks again from page 1.
            if (response.body() == null || response.body().getData() == null) {
                return;
            }
            for (CatData category : response.body().getData()) {
                Bundle arguments = new Bundle();
                // Each fragment learns its category only through the "cat_id" argument.
                arguments.putInt("cat_id", category.getId());
                Fragment fragment = new BackgroundFragment();
                fragment.setArguments(arguments);
                adapter.fragments.add(fragment);
            }
            // the next page of categories, until the last; then the pager takes them all at once
            if (response.body().getCurPage() < response.body().getPages()) {
                ApiClient.getRetrofit().create(ApiInterface.class)
                        .getBackgroundCategories(response.body().getCurPage() + 1).enqueue(new BackgroundCategories(adapter));
            } else {
                // The pager gets the adapter once, after the last page, so the pages never change
                // while it is shown.
                backgroundPager.setAdapter(adapter);
            }
        }

        /**
         * A failure also sets no adapter, so the next opening of the backgrounds starts the
         * requests again.
         */
        @Override
        public void onFailure(Call<CatMainPojo> call, Throwable t) {
        }
    }
}
