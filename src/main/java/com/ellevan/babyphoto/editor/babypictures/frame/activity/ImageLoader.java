/*
 * Downloads an image in the background. ImageDownloader takes a URL as its first execute argument,
 * opens an HTTP connection on a worker thread, decodes the response into a Bitmap and passes it to
 * onPostExecute on the main thread. ImageDownloadListener declares no methods.
 */
package com.ellevan.babyphoto.editor.babypictures.frame.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageLoader {

    public interface ImageDownloadListener {

    }

    // Define the AsyncTask for downloading the image in the background
    public static class ImageDownloader extends AsyncTask<String, Void, Bitmap> {


        @Override
        public final Bitmap doInBackground(String... params) {
            // Only the first argument is read, so any extra URLs are ignored.
            String imageUrl = params[0]; // Get the image URL

            Bitmap bitmap = null;
            try {
                URL url = new URL(imageUrl);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setDoInput(true);
                connection.connect();
                InputStream input = connection.getInputStream();
                // decodeStream returns null when the bytes are not a decodable image, so the
                // result can be null even when no exception is thrown.
                bitmap = BitmapFactory.decodeStream(input);
                input.close();
            } catch (IOException e) {
                // Any IOException, including a MalformedURLException from a bad URL string, is
                // logged here and leaves bitmap null.
                Log.e("ImageDownloader", "Error downloading image from URL: " + imageUrl, e);
            }
            return bitmap;
        }

        @Override
        public final void onPostExecute(Bitmap bitmap) {
            bitmap.getClass();
            // Completion is not handled; this always fails
            throw null;
        }
    }
}
