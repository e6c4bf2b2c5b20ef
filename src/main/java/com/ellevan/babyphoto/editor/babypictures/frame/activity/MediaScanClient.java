/*
 * Registers one saved file with the media scanner. Once the connection is up it scans the stored
 * path, with the type left null so the scanner infers it from the extension, and after the scan it
 * disconnects the editor's connection.
 */
package com.ellevan.babyphoto.editor.babypictures.frame.activity;

import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;

class MediaScanClient implements MediaScannerConnection.MediaScannerConnectionClient
{
    public final ImageEditorActivity activity;
    public final String path;
    public MediaScanClient(ImageEditorActivity imageeditoractivity, String s)
    {
        this.activity = imageeditoractivity;
        this.path = s;
    }

	@Override
	public final void onMediaScannerConnected()
	{
        activity.mediaScanner.scanFile(this.path, null);
		Log.i("msClient obj", "connection established");
	}

	@Override
	public final void onScanCompleted(String s, Uri uri)
	{
        activity.mediaScanner.disconnect();
		Log.i("msClient obj", "scan completed");
	}
}
