/*
 * Fetches the page or JSON at the given link with Jsoup and extracts an MP3 stream URL from its
 * text, then passes the result to the delegate's processUrlSoundCloudFinish. When neither key can
 * be extracted, or the fetch fails, the original link is returned unchanged.
 */
package com.zenlezo.musicplayer.dataadaptersdownloads;

import android.os.AsyncTask;
import android.util.Log;

import com.zenlezo.musicplayer.callback.DownloaderCallback;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class UrlSoundCloudDownloader extends AsyncTask<String, String, String> {

    public DownloaderCallback delegate = null;

    protected String doInBackground(String... params) {
        String enlace = params[0];

        try {
            Document doc = Jsoup.connect(enlace).
                    userAgent("Mozilla")
                    .ignoreContentType(true)
                    .timeout(300000)
                    .get();

            //Verificación del HTML
            String jsonDescarga = doc.html();
            Log.d("JSON_DESCARGA", jsonDescarga);
            try {
                //Primero se intenta sacar la descarga, si la hay
                enlace = jsonDescarga.split("\"http_mp3_128_url\":\"")[1];
                enlace = enlace.split("\",")[0];
                //sustitución del unicode de texto \\u0026 por el signo &
                enlace = enlace.replace("\\u0026", "&");
            } catch (ArrayIndexOutOfBoundsException e) {
                // The fallback value is cut at a closing quote followed by "}", so it has to be
                // the last field of its object; if this key is missing too, the exception reaches
                // the outer catch before enlace is reassigned.
                enlace = jsonDescarga.split("\"preview_mp3_128_url\":\"")[1];
                enlace = enlace.split("\"\\}")[0];
                //sustitución del unicode de texto \\u0026 por el signo &
                enlace = enlace.replace("\\u0026", "&");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d("ENLACE", enlace);
        return enlace;
    }

    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        delegate.processUrlSoundCloudFinish(result);
    }
}
