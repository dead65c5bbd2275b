/*
 * Fetches the settings page whose address is in the url_pagina_settings string resource, off the
 * main thread. It extracts the JSON text placed between #JSON# markers and hands it, or null on
 * any failure, to delegate.processControlPanelFinish on the main thread. delegate must be assigned
 * before execute, because onPostExecute calls it without a check. The execute arguments are
 * ignored.
 */
package com.zenlezo.musicplayer.dataadaptersdownloads;

import android.content.Context;
import android.os.AsyncTask;

import com.zenlezo.musicplayer.R;
import com.zenlezo.musicplayer.callback.DownloaderCallback;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class ControlPanelDownloader extends AsyncTask<String,String,String> {
    private Context context;
    public DownloaderCallback delegate = null;

    public ControlPanelDownloader(Context context)
    {
        this.context = context;
    }
    @Override
    protected String doInBackground(String... params) {
        String json = null;
        try {
            // text() returns the page with its markup removed, so the JSON has to appear as
            // visible text between the markers.
            Document doc = Jsoup.connect(context.getString(R.string.url_pagina_settings))
                    .data("query", "Java")
                    .userAgent("Mozilla")
                    .ignoreContentType(true)
                    .timeout(10000).get();

            // Keeps the text between the first and second #JSON# markers. With no marker, the
            // index throws before assignment, so null is returned, as for a failed request.
            json = doc.text().split("#JSON#")[1];

        } catch (Exception e)
        {
            e.printStackTrace();
        }
         return json;
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

    @Override
    protected void onProgressUpdate(String... values) {
        super.onProgressUpdate(values);
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        delegate.processControlPanelFinish(result);
    }
}
