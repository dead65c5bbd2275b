/*
 * Downloads the image at the URL given to the constructor and decodes it into a Bitmap off the
 * main thread. It passes the result to delegate.processCoverFinish on the main thread. Any network
 * or decoding failure produces null, and delegate must be set before execute.
 */
package com.zenlezo.musicplayer.dataadaptersdownloads;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

import com.zenlezo.musicplayer.callback.DownloaderCallback;

import java.io.InputStream;
import java.net.URL;

public class CoverDownloader extends AsyncTask<String, Void, Bitmap> {

    private String urlCaratula;
    public DownloaderCallback delegate = null;

    public CoverDownloader(String urlCaratula)
    {
        this.urlCaratula = urlCaratula;
    }

    @Override
    protected Bitmap doInBackground(String... params) {
        Bitmap cover = null;

        // Try-with-resources closes the stream whether or not decoding succeeds.
        try (InputStream in = new URL(urlCaratula).openStream()) {
            cover = BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            Log.e("Cover downloader", "Error to download cover " + e.getMessage());
        }
        return cover;
    }

    @Override
    protected void onPostExecute(Bitmap cover) {

        delegate.processCoverFinish(cover);

    }
}
