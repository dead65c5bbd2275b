/*
 * Splash screen that decides, once at start-up, which screen to open next. It refreshes the
 * control-panel settings first when PanelDeControlGestor reports they are stale and the device is
 * online. ControlPanelDownloader calls back processControlPanelFinish with the JSON. For the
 * SoundCloud service, the comma-separated IDs are then tested one by one through
 * DownloaderSCloudIdsChecker, whose callbacks advance the shared indexSoundCloud. Without a
 * refresh, the screen waits SCREEN_DELAY before opening Principal. A file opened from another app
 * (ACTION_VIEW) goes straight to ReproduccionDeFicheros. Each completed path saves the panel where
 * needed, opens the next screen and finishes this one.
 */
package com.zenlezo.musicplayer;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.zenlezo.musicplayer.callback.CheckSoundCloudCallback;
import com.zenlezo.musicplayer.callback.DownloaderCallback;
import com.zenlezo.musicplayer.dataadaptersdownloads.ControlPanelDownloader;
import com.zenlezo.musicplayer.dataadaptersdownloads.DownloaderSCloudIdsChecker;
import com.zenlezo.musicplayer.entity.BlogPanelJson;
import com.zenlezo.musicplayer.entity.MusicService;
import com.zenlezo.musicplayer.util.ConstantesVitales;
import com.zenlezo.musicplayer.util.PanelDeControlGestor;
import com.zenlezo.musicplayer.util.Util;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Screen when the program is loaded.
 *
 */
public class Chapoteo extends Activity implements DownloaderCallback, CheckSoundCloudCallback {

    /**
     * The milliseconds to show the splash screen.
     */
    private static final long SCREEN_DELAY = 2000;

    /**
     * The String array SoundCloudIds
     */
    private String[] arraySoundCloudIds;

    /**
     * The control panel settings
     */
    private BlogPanelJson blogPanelJson;



    /**
     * Custom font of the project
     */
    protected Typeface customFont;

    /**
     * TextView title
     */
    private TextView tvTitle;

    /**
     * A new checker is created for each ID that is tried, here and in processSoundCloudNotCorrect.
     */
    private DownloaderSCloudIdsChecker downloaderSCloudIdsChecker;

    /**
     * Current index SoundCloud.
     */
    private int indexSoundCloud = 0;



    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView; requestWindowFeature throws if
        // content has already been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash_screen);

        customFont = Typeface.createFromAsset(getAssets(), "roboto.ttf");


        tvTitle = (TextView)findViewById(R.id.tvTitle);
        tvTitle.setTypeface(customFont);


        // The panel is downloaded only when both conditions hold; otherwise the stored panel is
        // kept and the splash continues without a network call.
        if(PanelDeControlGestor.isUpdateNeeded(getApplicationContext()) && Util.isOnline(getApplicationContext())){

            ControlPanelDownloader controlPanelDownloader = new ControlPanelDownloader(getApplicationContext());
            // The delegate must be set before execute, so the finished download is delivered to
            // processControlPanelFinish.
            controlPanelDownloader.delegate = this;
            try {
                controlPanelDownloader.execute(getString(R.string.url_pagina_settings));
            } catch (Exception e) {
                e.printStackTrace();
            }

        }else{
            /**
             * If the song is launched from document folder
             */
            if(Intent.ACTION_VIEW.equals(getIntent().getAction())) {
                // An ACTION_VIEW launch means a file was handed to the app, so the delay is
                // skipped and the file is played at once.
                playLocalFile();

            }else{
                /* Timer to start the Menu-Activity
                 * and close this Splash-Screen after some seconds.*/
                TimerTask task = new TimerTask()
                {
                    @Override
                    public void run()
                    {
                        /* Create an Intent that will start the Menu-Activity. */
                        Intent mainIntent = new Intent().setClass(Chapoteo.this,
                                Principal.class);
                        startActivity(mainIntent);
                        finish();
                    }
                };

                // The Timer runs the task on its own background thread after 2000 ms;
                // startActivity and finish are called from that thread.
                Timer timer = new Timer();
                timer.schedule(task, SCREEN_DELAY);

            }

        }


    }

    /**
     * These DownloaderCallback methods have empty bodies; only processControlPanelFinish acts on a
     * result.
     */
    @Override
    public void processUrlCoverFinish(Object output) {

    }

    @Override
    public void processCoverFinish(Object output) {

    }

    @Override
    public void processUrlSoundCloudFinish(Object output) {

    }

    /**
     * When the string with the JSON arrives.
     * @param output the string with the json.
     */
    @Override
    public void processControlPanelFinish(Object output) {
        // The downloader's result is expected to be the raw JSON text, so it is cast straight to
        // String.
        String jsonValue = (String) output;
        Type type;



        Gson gson = new Gson();
        type = new TypeToken<BlogPanelJson>(){}.getType();
        // Gson returns null for a null or empty string, and that null takes the else branch below.
        blogPanelJson = gson.fromJson(jsonValue, type);


        // Only the SoundCloud service goes through the ID check. A null panel or any other service
        // skips straight to saving and opening the file handed in, or else Principal.
        if(blogPanelJson!=null && blogPanelJson.getMusicService().equals(MusicService.SERVICE_SOUNDCLOUD)){


            // The stored ID field may hold several candidates; for example "a,b,c" gives three
            // IDs, tried in order from index 0.
            arraySoundCloudIds = blogPanelJson.getSoundCloudId().split(",");





            downloaderSCloudIdsChecker = new DownloaderSCloudIdsChecker(getApplicationContext());
            downloaderSCloudIdsChecker.delegate = this;
            try {
                // The test URL is the panel's test prefix followed by the current ID; the answer
                // arrives in processSoundCloudOk or processSoundCloudNotCorrect.
                downloaderSCloudIdsChecker.execute(blogPanelJson.getUrlSoundCloudTest()+arraySoundCloudIds[indexSoundCloud]);
            } catch (Exception e) {
                e.printStackTrace();
            }



        }else{


            /**
             * Update the SharedPreferences
             */
            PanelDeControlGestor.updateControlPanel(getApplicationContext(), blogPanelJson);

            if(Intent.ACTION_VIEW.equals(getIntent().getAction())) {
                playLocalFile();

            }else{
                Intent mainIntent = new Intent().setClass(Chapoteo.this,
                        Principal.class);
                startActivity(mainIntent);
                finish();
            }

        }


    }


    private void playLocalFile(){
        Bundle b = new Bundle();
        // getData() is read without a null check, so this is only called on ACTION_VIEW launches,
        // which carry the file URI.
        b.putString(ConstantesVitales.FILE, getIntent().getData().toString());

        Intent intent = new Intent(getApplicationContext(),ReproduccionDeFicheros.class);
        intent.putExtras(b);
        startActivity(intent);
        finish();
    }

    /**
     * When the SoundCloud ID is correct.
     * @param output
     */
    @Override
    public void processSoundCloudOk(Object output) {
        // Saving only the ID that passed replaces the comma list, so the stored panel holds one
        // working ID.
        blogPanelJson.setSoundCloudId(arraySoundCloudIds[indexSoundCloud]);
        PanelDeControlGestor.updateControlPanel(getApplicationContext(), blogPanelJson);


        if(Intent.ACTION_VIEW.equals(getIntent().getAction())) {
            playLocalFile();

        }else{
            Intent mainIntent = new Intent().setClass(Chapoteo.this,
                    Principal.class);
            startActivity(mainIntent);
            finish();

        }
    }


    /**
     * When the SoundCloud ID is not correct.
     * @param output The SoundCloud ID
     */
    @Override
    public void processSoundCloudNotCorrect(Object output) {
        // Moves to the next candidate. With three IDs, failures at indexes 0, 1 and 2 raise the
        // index to 3, which reaches the length and ends the search.
        indexSoundCloud++;

        /**
         * If we overtake the limit
         */
        if(indexSoundCloud>=arraySoundCloudIds.length){

            Toast.makeText(getApplicationContext(),getString(R.string.limitSoundCloud),Toast.LENGTH_LONG).show();
            // When no ID passes, the first candidate is stored so the saved panel still holds a
            // single ID, and the toast tells the user that the limit was hit.
            blogPanelJson.setSoundCloudId(arraySoundCloudIds[0]);

            PanelDeControlGestor.updateControlPanel(getApplicationContext(), blogPanelJson);
            if(Intent.ACTION_VIEW.equals(getIntent().getAction())) {
                playLocalFile();

            }else {
                /* Create an Intent that will start the MainMenu-Activity. */
                Intent mainIntent = new Intent().setClass(Chapoteo.this,
                        Principal.class);
                startActivity(mainIntent);
                finish();
            }

        }else{
            try {
                // Starts the next check; the chain continues through these callbacks until one ID
                // passes or the list runs out.
                downloaderSCloudIdsChecker = new DownloaderSCloudIdsChecker(getApplicationContext());
                downloaderSCloudIdsChecker.delegate = this;
                downloaderSCloudIdsChecker.execute(blogPanelJson.getUrlSoundCloudTest()+arraySoundCloudIds[indexSoundCloud]);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }



    }
}
