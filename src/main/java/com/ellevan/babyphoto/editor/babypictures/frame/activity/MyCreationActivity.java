/*
 * Shows the images this app saved, in a two-column grid. onCreate sets up the toolbar and grid
 * spacing, starts MyAsyncTasks and passes the ad container and shimmer views to
 * MyApplication.instance.loadBanner. The task shows a blocking progress dialog and scans the DCIM
 * subfolder named after the app on a worker thread. It fills the activity's filePaths and
 * MyApplication.instance.imagePaths in the same newest-first order, so index i in both lists
 * refers to the same image. onPostExecute then binds filePaths to a SaveAdapter, or shows a
 * message when nothing was found.
 */
package com.ellevan.babyphoto.editor.babypictures.frame.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.safedk.android.utils.Logger;
import com.ellevan.babyphoto.editor.babypictures.frame.GridSpacingItemDecoration;
import com.ellevan.babyphoto.editor.babypictures.frame.MyApplication;
import com.ellevan.babyphoto.editor.babypictures.frame.R;
import com.ellevan.babyphoto.editor.babypictures.frame.adapter.SaveAdapter;
import com.ellevan.babyphoto.editor.babypictures.frame.model.FilePath;
import com.ellevan.babyphoto.editor.babypictures.frame.utils.FileUtilsNew;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

public class MyCreationActivity extends AppCompatActivity {


    public Toolbar toolbar;
    public RecyclerView recyclerView;
    /**
     * Holds FilePath objects. It is replaced by each run of MyAsyncTasks.doInBackground and handed
     * to the adapter by reference.
     */
    public ArrayList filePaths;
    /**
     * Set only on the pre-Android 10 branch, and only when the app's DCIM folder exists.
     */
    public File[] files;
    public SaveAdapter adapter;
    /**
     * Passed to GridSpacingItemDecoration. onPostExecute passes a literal 2 to GridLayoutManager
     * instead of this field, so the two values must be changed together.
     */
    public final int spanCount = 2;
    public final int spacing = 20;
    public final boolean includeEdge = true;

    @Override
    public final void onBackPressed() {

        Intent intent = new Intent(MyCreationActivity.this, StartScreenActivity.class);
        // With CLEAR_TOP, an existing StartScreenActivity in the task has the activities above it
        // cleared, instead of a new copy being stacked on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        safedkStartActivity(this, intent);
        finish();
        overridePendingTransition(R.anim.in_animation_forword,
                R.anim.out_animation_forword);
        super.onBackPressed();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mycreation);
        recyclerView = findViewById(R.id.list);
        toolbar = findViewById(R.id.toolbar);
        TextView titletoolbar = findViewById(R.id.title);
        titletoolbar.setText("Album");
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(spanCount, spacing, includeEdge));
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        // Started only after recyclerView is looked up, because onPostExecute sets the layout
        // manager and adapter on it.
        new MyAsyncTasks().execute();

        FrameLayout adContainerView = findViewById(R.id.ad_view_container);
        ShimmerFrameLayout shimmerFrameLayout =findViewById(R.id.shimmer_view_container); ;
        MyApplication.instance.loadBanner(this, adContainerView, shimmerFrameLayout);


    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar's up arrow takes the same route back to StartScreenActivity as the system
        // back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    // Logs the call through SafeDK and skips a null intent
    public static void safedkStartActivity(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }

    /**
     * The class is inner rather than static, so it reads and writes the activity's fields and
     * resources directly. onPreExecute and onPostExecute run on the main thread, before and after
     * doInBackground's scan.
     */
    public class MyAsyncTasks extends AsyncTask<Void, Void, Void> {

        public ProgressDialog progressDialog;

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(MyCreationActivity.this);
            progressDialog.setMessage("Please Wait...");
            // The dialog cannot be dismissed while the scan runs. onPostExecute is the only place
            // that dismisses it.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        public final Void doInBackground(Void... params) {
            // Both lists are replaced rather than cleared, so each run starts from empty.
            filePaths = new ArrayList();
            MyApplication.instance.imagePaths = new ArrayList<String>();
            // On Android 10 (Q) and later, images are found through MediaStore by RELATIVE_PATH.
            // Earlier versions list the directory on disk instead.
            if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.Q) {
                Uri contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                String[] projection = {
                        MediaStore.Images.Media._ID,
                        MediaStore.Images.Media.DATE_TAKEN,
                        MediaStore.Images.Media.TITLE,

                        MediaStore.Images.Media.MIME_TYPE,
                        MediaStore.MediaColumns.RELATIVE_PATH

                };
// create query here
                String selection = MediaStore.MediaColumns.RELATIVE_PATH + " like ? " ;
                // The % at both ends matches any RELATIVE_PATH containing DCIM/<app name>. For an
                // app name "Baby", the pattern "%DCIM/Baby%" matches both "DCIM/Baby/" and
                // "DCIM/BabyOld/".
                String[] selectionargs = {"%" +Environment.DIRECTORY_DCIM+File.separator+getResources().getString(R.string.app_name)+"%"};
                // Sorting by DATE_TAKEN descending puts the newest images first.
                String sortBy = MediaStore.Images.Media.DATE_TAKEN + " DESC";
                Cursor cursor = getContentResolver().query(
                        contentUri,
                        projection,
                        selection,
                        selectionargs,
                        sortBy
                );
                int imageIdOld = cursor.getColumnIndex(MediaStore.Images.Media._ID);
                cursor.getColumnIndexOrThrow(MediaStore.Images.Media.TITLE);
                cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.RELATIVE_PATH);

                while (cursor.moveToNext()) {
                    // Appends the row's _ID to the images collection URI. For example, ID 42 gives
                    // EXTERNAL_CONTENT_URI/42. The URI string goes to imagePaths, while
                    // FileUtilsNew resolves a file path from it for the adapter's FilePath.
                    Uri imageUri = Uri.withAppendedPath(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            cursor.getString(imageIdOld));
                    String str = String.valueOf(imageUri);
                    MyApplication.instance.imagePaths.add(str);
                    FilePath filePath = new FilePath(FileUtilsNew.getPathFromUri(MyCreationActivity.this,imageUri));
                    filePaths.add(filePath);
                }
                cursor.close();

            } else {
                String ExternalStorageDirectoryPath = Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_DCIM)
                        .getPath();

                // Before Q, the folder is DCIM/<app name> under public external storage.
                String targetPath = ExternalStorageDirectoryPath + File.separator + getString(R.string.app_name);
                File targetDirector = new File(targetPath);
                // If the folder is missing or is not a directory, both lists stay empty and
                // onPostExecute shows the empty message.
                if (targetDirector.isDirectory()) {
                    files = targetDirector.listFiles();

                    // Newest files first
                    Arrays.sort(files, new Comparator() {
                        public int compare(Object o1, Object o2) {
                            // Returns -1 when o1 is newer, so it sorts first. For example, times
                            // 200 and 100 put the 200 file before the 100 file, and equal times
                            // return 0.
                            if (((File) o1).lastModified() > ((File) o2).lastModified()) {
                                return -1;
                            } else if (((File) o1).lastModified() < ((File) o2).lastModified()) {
                                return +1;
                            } else {
                                return 0;
                            }
                        }
                    });

                    // Every entry from listFiles is added in sorted order, with no filtering by
                    // file type, and at the same index in both lists.
                    for (int i = 0; i < files.length; i++) {
                        FilePath filePath = new FilePath(files[i].getAbsolutePath());
                        MyApplication.instance.imagePaths.add(files[i].getAbsolutePath());
                        filePaths.add(filePath);
                    }
                }
            }


            return null;
        }

        @Override
        public final void onPostExecute(Void s) {
            super.onPostExecute(s);
            progressDialog.dismiss();

            recyclerView.setLayoutManager(new GridLayoutManager(MyCreationActivity.this, 2));
            // The fields are assigned directly, so the adapter shares this activity's filePaths
            // instance rather than holding a copy.
            adapter = new SaveAdapter();
            adapter.context = MyCreationActivity.this;
            adapter.filePaths = filePaths;
            recyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();

            // With no results, the empty adapter stays attached and the txtWallpaper view shows
            // the placeholder text.
            if (filePaths.size() == 0) {
                TextView txt = findViewById(R.id.txtWallpaper);
                txt.setText("Opps! No Item Found");
            }
        }
    }



}
