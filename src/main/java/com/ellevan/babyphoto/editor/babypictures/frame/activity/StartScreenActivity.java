package com.ellevan.babyphoto.editor.babypictures.frame.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.ellevan.babyphoto.editor.babypictures.frame.MyApplication;
import com.ellevan.babyphoto.editor.babypictures.frame.R;
import com.ellevan.babyphoto.editor.babypictures.frame.adapter.ImageSliderAdapter;
import com.ellevan.babyphoto.editor.babypictures.frame.ads.al.MaxNativeAdHelper;
import com.ellevan.babyphoto.editor.babypictures.frame.utils.SecurePreferences;
import com.smarteist.autoimageslider.SliderView;

/**
 * The start screen that the splash, the album and the editor return to: a slider of pictures and
 * the ways into the app (templates, backgrounds, the album and the collage), over the native ad when the splash's
 * flag IS_APPLOVIN_NATIVE is on.
 */
public class StartScreenActivity extends AppCompatActivity {
    public SliderView imageSlider;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_screen);
        imageSlider = findViewById(R.id.imageSlider);
        ImageSliderAdapter sliderAdapter = new ImageSliderAdapter();
        sliderAdapter.imageResIds = new int[]{R.drawable.start_slide_1, R.drawable.start_slide_2, R.drawable.start_slide_3};
        imageSlider.setSliderAdapter(sliderAdapter);
        imageSlider.setScrollTimeInSec(3);
        imageSlider.startAutoCycle();
        findViewById(R.id.btnTemplates).setOnClickListener(view -> openList("template"));
        findViewById(R.id.btnBackgrounds).setOnClickListener(view -> openList("background"));
        findViewById(R.id.btnAlbum).setOnClickListener(view -> startActivity(new Intent(this, MyCreationActivity.class)));
        findViewById(R.id.btnCollage).setOnClickListener(view -> openCollage());
        if (SecurePreferences.getBoolean2(this, "IS_APPLOVIN_NATIVE", false)) {
            new MaxNativeAdHelper(this, findViewById(R.id.nativeAdLayout), findViewById(R.id.nativeShimmer));
        } else {
            findViewById(R.id.nativeAdSlot).setVisibility(View.GONE);
        }
    }

    /** Opens the list of TemplateActivity: "template" for the templates, "background" for the backgrounds. */
    public void openList(String type) {
        MyApplication.instance.selectedType = type;
        // Opened from here, a choice starts a new picture rather than replacing the editor's background.
        MyApplication.instance.fromEditor = false;
        startActivity(new Intent(this, TemplateActivity.class));
    }

    /** Opens the collage screen, once the user has picked photos and a layout. */
    public void openCollage() {
        new com.ellevan.babyphoto.editor.babypictures.frame.CollageMode.CollagePicker(this).pickPhotos();
    }
}
