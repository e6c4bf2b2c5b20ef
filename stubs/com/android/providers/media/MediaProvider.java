// Stands in for the device's media provider (authority "media", MediaStore.Images): keeps inserted pictures as files.
package com.android.providers.media;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Answers content://media/VOLUME/images/media[/ID]. A row's file is DIRECTORY/RELATIVE_PATH/DISPLAY_NAME under
 * the external storage, as on a device; its dates are filled in on insert. Register it with
 * {@code Robolectric.setupContentProvider(MediaProvider.class, "media")}.
 */
public class MediaProvider extends ContentProvider {
    private static final String TABLE = "images";
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        // Rows live in an in-memory SQLite database in this stub, so they vanish with the provider
        // instance. The device's media provider keeps its index in a database on storage.
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, _display_name TEXT,"
                + " title TEXT, description TEXT, mime_type TEXT, relative_path TEXT, date_added INTEGER,"
                + " date_modified INTEGER, datetaken INTEGER, is_pending INTEGER DEFAULT 0, width INTEGER,"
                + " height INTEGER, orientation INTEGER, _size INTEGER)");
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        ContentValues row = new ContentValues(values);
        long now = System.currentTimeMillis();
        String mime = values.containsKey(MediaStore.MediaColumns.MIME_TYPE)
                ? values.getAsString(MediaStore.MediaColumns.MIME_TYPE) : "image/jpeg";
        String name = values.containsKey(MediaStore.MediaColumns.DISPLAY_NAME)
                ? values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME) : String.valueOf(now);
        // The device gives a name without an extension the one of its MIME type.
        if (!name.contains(".")) {
            name = name + "." + mime.substring(mime.indexOf('/') + 1);
        }
        String dir = values.containsKey(MediaStore.MediaColumns.RELATIVE_PATH)
                ? values.getAsString(MediaStore.MediaColumns.RELATIVE_PATH) : Environment.DIRECTORY_PICTURES;
        if (!dir.endsWith("/")) {
            dir = dir + "/";
        }
        if (!row.containsKey(MediaStore.MediaColumns.DATA)) {
            row.put(MediaStore.MediaColumns.DATA, new File(Environment.getExternalStorageDirectory(), dir + name).getPath());
            row.put(MediaStore.MediaColumns.RELATIVE_PATH, dir);
        }
        row.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        row.put(MediaStore.MediaColumns.MIME_TYPE, mime);
        if (!row.containsKey(MediaStore.MediaColumns.TITLE)) {
            row.put(MediaStore.MediaColumns.TITLE, name.substring(0, name.lastIndexOf('.')));
        }
        if (!row.containsKey(MediaStore.MediaColumns.DATE_ADDED)) {
            row.put(MediaStore.MediaColumns.DATE_ADDED, now / 1000);
        }
        if (!row.containsKey(MediaStore.MediaColumns.DATE_MODIFIED)) {
            row.put(MediaStore.MediaColumns.DATE_MODIFIED, now / 1000);
        }
        if (!row.containsKey(MediaStore.Images.Media.DATE_TAKEN)) {
            row.put(MediaStore.Images.Media.DATE_TAKEN, now);
        }
        new File(row.getAsString(MediaStore.MediaColumns.DATA)).getParentFile().mkdirs();
        long id = db.insert(TABLE, null, row);
        return ContentUris.withAppendedId(collection(uri), id);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // As on a device, a listing leaves out the pictures still being written.
        if (!isItem(uri)) {
            selection = selection == null ? "is_pending = 0" : "is_pending = 0 AND (" + selection + ")";
        }
        return db.query(TABLE, projection, where(uri, selection), args(uri, selectionArgs), null, null, sortOrder);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return db.update(TABLE, values, where(uri, selection), args(uri, selectionArgs));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        try (Cursor cursor = query(uri, new String[]{MediaStore.MediaColumns.DATA}, selection, selectionArgs, null)) {
            while (cursor.moveToNext()) {
                new File(cursor.getString(0)).delete();
            }
        }
        return db.delete(TABLE, where(uri, selection), args(uri, selectionArgs));
    }

    @Override
    public String getType(Uri uri) {
        if (!isItem(uri)) {
            return "vnd.android.cursor.dir/image";
        }
        try (Cursor cursor = query(uri, new String[]{MediaStore.MediaColumns.MIME_TYPE}, null, null, null)) {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        try (Cursor cursor = query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (!cursor.moveToFirst()) {
                throw new FileNotFoundException(uri.toString());
            }
            return ParcelFileDescriptor.open(new File(cursor.getString(0)), ParcelFileDescriptor.parseMode(mode));
        }
    }

    private static boolean isItem(Uri uri) {
        return uri.getLastPathSegment().matches("\\d+");
    }

    private static Uri collection(Uri uri) {
        return isItem(uri) ? MediaStore.Images.Media.getContentUri(uri.getPathSegments().get(0)) : uri;
    }

    private static String where(Uri uri, String selection) {
        if (!isItem(uri)) {
            return selection;
        }
        return selection == null ? "_id = ?" : "_id = ? AND (" + selection + ")";
    }

    private static String[] args(Uri uri, String[] selectionArgs) {
        if (!isItem(uri)) {
            return selectionArgs;
        }
        int n = selectionArgs == null ? 0 : selectionArgs.length;
        String[] all = new String[n + 1];
        all[0] = uri.getLastPathSegment();
        if (n > 0) {
            System.arraycopy(selectionArgs, 0, all, 1, n);
        }
        return all;
    }
}
