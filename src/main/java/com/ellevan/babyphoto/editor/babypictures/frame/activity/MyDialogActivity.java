/*
 * Shows a single image full screen. onCreate titles the toolbar with the preview string, and Glide
 * loads the "link" intent extra into a ZoomageView for zooming and panning. The back button and
 * the toolbar's up arrow both close the screen through onBackPressed with the zoom_forward_in
 * animation.
 */
package com.ellevan.babyphoto.editor.babypictures.frame.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.jsibbold.zoomage.ZoomageView;
import com.ellevan.babyphoto.editor.babypictures.frame.R;

public class MyDialogActivity extends AppCompatActivity {

    @Override
    public final void onBackPressed() {
        finish();
        // The same zoom_forward_in resource is passed for both the enter and the exit animation.
        overridePendingTransition(R.anim.zoom_forward_in,
                R.anim.zoom_forward_in);
        super.onBackPressed();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_img);

        Toolbar toolbar = findViewById(R.id.toolbar);


        TextView titletoolbar = findViewById(R.id.title);
        titletoolbar.setText(getString(R.string.preview));


        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }


        ZoomageView zoomageView = findViewById(R.id.myZoomageView);

        // The extra is read once in onCreate, so the image shown is fixed by the intent that
        // started this activity.
        Glide.with(this).load(getIntent().getStringExtra("link")).into(zoomageView);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {

        // Routing the up arrow through onBackPressed gives both exits the same finish and
        // animation.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
