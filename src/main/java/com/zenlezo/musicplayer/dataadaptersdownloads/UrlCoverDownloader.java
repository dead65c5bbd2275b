/*
 * Returns a song's cover URL off the UI thread and hands it to the delegate's
 * processUrlCoverFinish; the URL arguments passed to execute are ignored. With useSoundCloud set,
 * "large.jpg" in the cover URL is rewritten to "t500x500.jpg".
 */
package com.zenlezo.musicplayer.dataadaptersdownloads;

import android.os.AsyncTask;

import com.zenlezo.musicplayer.callback.DownloaderCallback;
import com.zenlezo.musicplayer.entity.SongEntity;

import java.net.URL;

public class UrlCoverDownloader extends AsyncTask<URL, String, String> {

    private SongEntity song = null;
    public DownloaderCallback delegate = null;
    public boolean useSoundCloud = false;

    public UrlCoverDownloader(SongEntity song) {
        this.song = song;
    }

    protected String doInBackground(URL... params) {
        // Stays "" only when reading the cover throws, for example for a task built with a null
        // song; a null cover is returned as null.
        String urlCaratula = "";
        try {
            urlCaratula = song.getSongCover();
            if (useSoundCloud && urlCaratula != null) {
                //Se pide la imagen de soundcloud más grande
                urlCaratula = urlCaratula.replaceAll("large.jpg", "t500x500.jpg");
            }
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("Error al conectar" + e.getMessage());
        }
        return urlCaratula;
    }

    protected void onCancelled() {
        super.onCancelled();
    }

    protected void onProgressUpdate(String... progreso) {
        super.onProgressUpdate(progreso);
    }

    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        // delegate is called without a null check, so it must be assigned before the task
        // finishes.
        delegate.processUrlCoverFinish(result);
    }
}
