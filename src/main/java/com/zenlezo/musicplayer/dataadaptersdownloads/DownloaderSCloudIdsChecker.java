package com.zenlezo.musicplayer.dataadaptersdownloads;

import android.content.Context;
import android.os.AsyncTask;

import com.zenlezo.musicplayer.callback.CheckSoundCloudCallback;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

/**
 * Comprueba si la url de SoundCloud indicada devuelve canciones descargables
 */
public class DownloaderSCloudIdsChecker extends AsyncTask<String,String,String> {

    public CheckSoundCloudCallback delegate = null;
    private Context context;


    public DownloaderSCloudIdsChecker(Context ct){
        this.context = ct;
    }

    @Override
    protected String doInBackground(String... params) {
        String html = null;


        try {

            // params[0] is the URL to check. A server that gives no reply in 10 s fails the check.
            Document doc = Jsoup.connect(params[0])
                    .ignoreContentType(true)
                    .timeout(10000).get();

            html = doc.text();


        } catch (Exception e)
        {
            e.printStackTrace();


        }

        // Stays null when the request failed.
        return html;
    }

    @Override
    protected void onPostExecute(String result) {

         // The error texts are checked before mp3_128_url, so a reply containing both is reported
         // as not correct. A null or empty reply is not correct either.
         if(result != null && result.length() > 0){

             if(result.contains("404 - Not Found")){
                 delegate.processSoundCloudNotCorrect(result);
             }
             else if(result.contains("max_nr_of_requests") ){
                 delegate.processSoundCloudNotCorrect(result);
             }
             else if(result.contains("mp3_128_url")){
                 delegate.processSoundCloudOk(result);
             }
             else {
                 // para cualquier otro caso la cancion no se puede descargar
                 delegate.processSoundCloudNotCorrect(result);
             }


         }
        else {
             delegate.processSoundCloudNotCorrect(result);
         }

    }
}
