/*
 * Robolectric tests of ReproduccionEnLaNube in player and downloader modes and of the main screen
 * that opens it. Each test stores a control panel in a given mode, then either starts the player
 * with songs as JSON through play or builds Principal. The waits go through Host.idleUntil,
 * because stream resolution, cover fetching and downloads finish in background tasks. Results are
 * read from the media player's data source, the views, toasts, notifications and the Music folder.
 */
package com.zenlezo.musicplayer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zenlezo.musicplayer.callback.MusicJobCallback;
import com.zenlezo.musicplayer.entity.BlogPanelJson;
import com.zenlezo.musicplayer.entity.SongEntity;
import com.zenlezo.musicplayer.jobs.MusicJob;
import com.zenlezo.musicplayer.util.ConstantesVitales;
import com.zenlezo.musicplayer.util.FavouriteControl;
import com.zenlezo.musicplayer.util.PanelDeControlGestor;
import com.zenlezo.musicplayer.util.Util;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The cloud player (stream, cover, download, favourites) and the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudPlayerTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void host() throws Exception {
        Host.start();
    }

    /**
     * Builds the panel through StartAndSearchTest.panel, sets its mode and stores it, so the
     * screens built afterwards read that mode.
     */
    private BlogPanelJson storePanel(String mode) throws Exception {
        BlogPanelJson panel = StartAndSearchTest.panel("S", "goodclientid");
        panel.setPlayerOrDownloader(mode);
        PanelDeControlGestor.updateControlPanel(app, panel);
        return panel;
    }

    /** A SoundCloud song as the search lists it. */
    private static SongEntity track() {
        // The cover, artist and genre match what a search result carries, so the cover download
        // and the artist label have values to use.
        SongEntity song = ScreensTest.song("1001", "Lluvia de verano");
        song.setSongCover("http://localhost:18089/artwork/1001-large.jpg");
        song.setSongArtist("Ana Torres");
        song.setSongGenre("Pop");
        return song;
    }

    private ReproduccionEnLaNube play(SongEntity... songs) throws Exception {
        // The MusicJob is registered before the screen starts, so the test can wait on that same
        // service.
        MusicJob musicJob = Host.registerMusicJob();
        // Songs travel as a Gson JSON list under JSON_SONGS, the same extra that the file player
        // reads.
        Intent intent = new Intent(app, ReproduccionEnLaNube.class)
                .putExtra(ConstantesVitales.JSON_SONGS, new Gson().toJson(Arrays.asList(songs)));
        ReproduccionEnLaNube player = Robolectric.buildActivity(ReproduccionEnLaNube.class, intent).setup().get();
        // Returns only once the service is playing, so each test starts with a prepared song and a
        // visible button.
        Host.idleUntil(musicJob::isPlaying);
        return player;
    }

    @Test
    public void soundCloudSongPlaysFromTheResolvedStreamWithItsCover() throws Exception {
        storePanel(ConstantesVitales.MODE_PLAYER);
        ReproduccionEnLaNube player = play(track());
        ImageView cover = player.findViewById(R.id.imageViewNinja);
        // The cover arrives through two chained tasks, first its address and then its bitmap. The
        // test waits until the image view holds a bitmap.
        Host.idleUntil(() -> cover.getDrawable() instanceof BitmapDrawable);
        // The media player's source is the stream resolved for song 1001, not the song's own
        // address.
        assertEquals(org.robolectric.shadows.util.DataSource.toDataSource("http://localhost:18089/audio/1001.mp3"),
                shadowOf(player.musicJob.getMediaPlayer()).getDataSource());
        // The download or favourite button is made visible once the song is prepared.
        assertEquals(View.VISIBLE, player.findViewById(R.id.buttonFav).getVisibility());
        assertEquals("Ana Torres", ((TextView) player.findViewById(R.id.tvSongArtist)).getText().toString());
    }

    @Test
    public void streamResolvedAfterTheLastScreenUnboundIsNotPlayed() throws Exception {
        storePanel(ConstantesVitales.MODE_PLAYER);
        // The service is created with no screen attached, so the test controls when it is unbound.
        ServiceController<MusicJob> service = Robolectric.buildService(MusicJob.class).create();
        int[] prepared = {0};
        service.get().setCallbacks(new MusicJobCallback() {
            @Override
            public void preparedMediaPlayer(String songTitle) {
                prepared[0]++;
            }

            @Override
            public void removedSeekBar() {
            }
        });
        // Setting the songs starts resolving the stream, and unbind follows before that can
        // finish.
        service.get().setSongs(Arrays.asList(track()));
        service.unbind();
        CountDownLatch resolved = new CountDownLatch(1);
        // The serial executor runs its tasks one at a time in order, so this task ends only after
        // every task queued on it before, such as the resolution if it runs there.
        AsyncTask.SERIAL_EXECUTOR.execute(resolved::countDown);
        assertTrue(resolved.await(20, TimeUnit.SECONDS));
        // Idling delivers any result posted to the main thread before the count is checked.
        shadowOf(Looper.getMainLooper()).idle();
        // Zero prepares means a stream resolved after the unbind is never played.
        assertEquals(0, prepared[0]);
    }

    @Test
    public void downloaderModeSavesThePlayingSongInMusic() throws Exception {
        storePanel(ConstantesVitales.MODE_DOWNLOADER);
        ReproduccionEnLaNube player = play(track());
        // In downloader mode the button starts a download of the playing song instead of changing
        // favourites.
        player.findViewById(R.id.buttonFav).performClick();

        File music = new File(Environment.getExternalStorageDirectory(), "Music");
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Finishing is proven by a notification whose text is the done message followed by the
        // song title.
        String done = app.getString(R.string.pues_ya_esta) + " Lluvia de verano";
        Host.idleUntil(() -> shadowOf(notifications).getAllNotifications().stream().anyMatch(
                n -> done.equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)))));
        // The saved name begins with the title and an underscore and ends in .mp3; exactly one
        // such file may exist.
        File[] saved = music.listFiles((dir, name) -> name.startsWith("Lluvia de verano_") && name.endsWith(".mp3"));
        assertEquals(1, saved.length);
        // The saved bytes must equal silence.mp3 from the directory named by the standin.dir
        // property, or stubs when it is unset.
        assertArrayEquals(Files.readAllBytes(Paths.get(System.getProperty("standin.dir", "stubs"), "silence.mp3")),
                Files.readAllBytes(saved[0].toPath()));
    }

    @Test
    public void downloadThatCannotBeSavedSaysSoInsteadOfFinishing() throws Exception {
        storePanel(ConstantesVitales.MODE_DOWNLOADER);
        ReproduccionEnLaNube player = play(track());
        // A plain file named Music takes the folder's place, so the download cannot be saved
        // there.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "Music").createNewFile());
        player.findViewById(R.id.buttonFav).performClick();

        String failed = app.getString(R.string.error_en_internet_chungo);
        // The failure shows a toast instead.
        Host.idleUntil(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        String done = app.getString(R.string.pues_ya_esta) + " Lluvia de verano";
        // No done notification may appear for a download that failed.
        assertFalse(shadowOf(notifications).getAllNotifications().stream().anyMatch(
                n -> done.equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)))));
    }

    @Test
    public void playerModeButtonAddsAndRemovesTheFavourite() throws Exception {
        storePanel(ConstantesVitales.MODE_PLAYER);
        ReproduccionEnLaNube player = play(track());
        ImageButton button = player.findViewById(R.id.buttonFav);
        // The first click adds the song to favourites and shows the filled icon.
        button.performClick();
        assertTrue(FavouriteControl.isFav(track(), app));
        assertEquals(R.drawable.ic_favorite_white_36dp, shadowOf(button.getDrawable()).getCreatedFromResId());
        // The second click removes the song again and brings back the border icon.
        button.performClick();
        assertFalse(FavouriteControl.isFav(track(), app));
        assertEquals(R.drawable.ic_favorite_border_white_36dp, shadowOf(button.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void mainScreenLogoPlaysAllFavouritesOrSaysThereAreNone() throws Exception {
        storePanel(ConstantesVitales.MODE_PLAYER);
        Principal principal = Robolectric.buildActivity(Principal.class).setup().get();
        // With no favourites stored, touching the logo only shows a toast.
        principal.findViewById(R.id.imageViewBackground).performClick();
        assertEquals(app.getString(R.string.no_hay_favoritos), ShadowToast.getTextOfLatestToast());

        FavouriteControl.updateFav(track(), app);
        // Two favourites are stored, and the next touch must send both to the cloud player.
        FavouriteControl.updateFav(ScreensTest.song("1002", "Noche en Madrid"), app);
        principal.findViewById(R.id.imageViewBackground).performClick();
        Intent play = shadowOf(principal).getNextStartedActivity();
        assertEquals(ReproduccionEnLaNube.class.getName(), play.getComponent().getClassName());
        List<SongEntity> songs = ScreensTest.songsOf(play);
        assertEquals(2, songs.size());
        // In player mode the hint to touch for favourites is shown.
        assertEquals(View.VISIBLE, principal.findViewById(R.id.tvTouchToPlayFavourites).getVisibility());
    }

    @Test
    public void mainScreenDownloaderModeThemeAndCrossPromotion() throws Exception {
        BlogPanelJson panel = storePanel(ConstantesVitales.MODE_DOWNLOADER);
        // The theme is saved before the screen is built, because onCreate reads it only once.
        Util.savePreferences(app, "theme", "PURPLE");
        Principal principal = Robolectric.buildActivity(Principal.class).setup().get();
        // In downloader mode the favourites hint is hidden.
        assertEquals(View.INVISIBLE, principal.findViewById(R.id.tvTouchToPlayFavourites).getVisibility());
        View cross = principal.findViewById(R.id.buttonCrossPromotion);
        // The cross-promotion button takes the background drawable of the purple theme.
        assertEquals(R.drawable.button_purple, shadowOf(cross.getBackground()).getCreatedFromResId());

        cross.performClick();
        Intent link = shadowOf(principal).getNextStartedActivity();
        assertEquals(panel.getCrossPromotion(), link.getDataString());
        // Opening the cross-promotion link also finishes the main screen.
        assertTrue(principal.isFinishing());
    }
}
