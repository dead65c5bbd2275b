package com.zenlezo.musicplayer;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.zenlezo.musicplayer.callback.DownloaderCallback;
import com.zenlezo.musicplayer.dataadaptersdownloads.CoverDownloader;
import com.zenlezo.musicplayer.dataadaptersdownloads.SongDownloader;
import com.zenlezo.musicplayer.dataadaptersdownloads.UrlCoverDownloader;
import com.zenlezo.musicplayer.entity.MusicService;
import com.zenlezo.musicplayer.util.ConstantesVitales;
import com.zenlezo.musicplayer.util.FavouriteControl;

/**
 * Player of the songs of the music service. It plays the same JSON_SONGS list as the file player,
 * and MusicJob resolves each service song. In downloader mode its button downloads the playing
 * song; otherwise it adds or removes the song from favourites. It shows each song's cover.
 */
public class ReproduccionEnLaNube extends ReproduccionDeFicheros implements DownloaderCallback {

    /**
     * The address that the playing song was prepared from, which the download reads.
     */
    private String urlActualSong;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        buttonDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isDownloader()) {
                    SongDownloader songDownloader = new SongDownloader(getApplicationContext(), musicJob.getCurrentSong());
                    songDownloader.delegate = ReproduccionEnLaNube.this;
                    songDownloader.execute(urlActualSong);
                } else {
                    FavouriteControl.updateFav(musicJob.getCurrentSong(), getApplicationContext());
                    showFav();
                }
            }
        });
    }

    private boolean isDownloader() {
        return ConstantesVitales.MODE_DOWNLOADER.equals(blogPanelJson.getPlayerOrDownloader());
    }

    private void showFav() {
        if (FavouriteControl.isFav(musicJob.getCurrentSong(), getApplicationContext())) {
            buttonDownload.setImageResource(R.drawable.ic_favorite_white_36dp);
        } else {
            buttonDownload.setImageResource(R.drawable.ic_favorite_border_white_36dp);
        }
    }

    /**
     * Once a song is ready the button is shown for it, and its cover is fetched.
     */
    @Override
    public void preparedMediaPlayer(String urlActualSong) {
        super.preparedMediaPlayer(urlActualSong);
        this.urlActualSong = urlActualSong;

        buttonDownload.setVisibility(View.VISIBLE);
        if (!isDownloader()) {
            showFav();
        }

        UrlCoverDownloader urlCoverDownloader = new UrlCoverDownloader(musicJob.getCurrentSong());
        urlCoverDownloader.useSoundCloud = blogPanelJson.getMusicService().equals(MusicService.SERVICE_SOUNDCLOUD);
        urlCoverDownloader.delegate = this;
        urlCoverDownloader.execute();
    }

    @Override
    public void processUrlCoverFinish(Object output) {
        CoverDownloader coverDownloader = new CoverDownloader((String) output);
        coverDownloader.delegate = this;
        coverDownloader.execute();
    }

    @Override
    public void processCoverFinish(Object output) {
        if (output != null) {
            ((ImageView) findViewById(R.id.imageViewNinja)).setImageBitmap((Bitmap) output);
        }
    }

    @Override
    public void processControlPanelFinish(Object output) {

    }

    @Override
    public void processUrlSoundCloudFinish(Object output) {

    }
}
