/*
 * Drives the file player screen against MusicJob under Robolectric. It covers a file opened from
 * another app, moving through a queue with buttons and notification broadcasts, reopening the
 * player from My Music, and the daily panel check at start. Tests that need playback register
 * MusicJob's binder before building the player, so the player binds to the returned instance. Work
 * that the screens post runs only when the main looper is idled, so each step that starts or moves
 * playback is followed by an idle before its checks.
 */
package com.zenlezo.musicplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zenlezo.musicplayer.entity.SongEntity;
import com.zenlezo.musicplayer.jobs.MusicJob;
import com.zenlezo.musicplayer.util.ConstantesVitales;
import com.zenlezo.musicplayer.util.PanelDeControlGestor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * The file player with MusicJob, a file handed in by another app, and the panel's daily check.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

    /**
     * The Robolectric application, used here for broadcasts, preferences, notifications and
     * intents.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Runs before each test, so every test sees the web side started, a fixed media duration and a
     * stored panel.
     */
    @Before
    public void host() throws Exception {
        Host.start();
        AdsTest.storePanel(app);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void songFileFromAnotherAppPlaysAlone() throws Exception {
        // A real temporary file; the title check below expects the file's own name, space
        // included.
        File file = File.createTempFile("handed in", ".mp3");
        file.deleteOnExit();
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(file), "audio/*");
        // Opening the app with a VIEW intent for audio leads to the file player, with the file's
        // URI carried as a string extra.
        Robolectric.buildActivity(Chapoteo.class, view).setup();

        Intent player = Host.nextStarted();
        assertEquals(ReproduccionDeFicheros.class.getName(), player.getComponent().getClassName());
        assertEquals(Uri.fromFile(file).toString(), player.getStringExtra(ConstantesVitales.FILE));

        // Registered before the player is built, so the player binds to this instance and the
        // asserts can read its current song.
        MusicJob musicJob = Host.registerMusicJob();
        Robolectric.buildActivity(ReproduccionDeFicheros.class, player).setup();
        idle();
        assertEquals(Uri.fromFile(file).toString(), musicJob.getCurrentSong().getSongUrl());
        assertEquals(file.getName(), musicJob.getCurrentSong().getSongTitle());
        assertTrue(musicJob.isPlaying());
    }

    @Test
    public void playerMovesThroughTheQueueFromScreenAndNotification() {
        // Three songs with local paths under /sdcard/Music in place of the localhost URLs that
        // song() gives them.
        List<SongEntity> songs = Arrays.asList(ScreensTest.song("1", "Uno"), ScreensTest.song("2", "Dos"), ScreensTest.song("3", "Tres"));
        for (SongEntity song : songs) {
            song.setSongUrl("/sdcard/Music/" + song.getSongTitle() + ".mp3");
        }
        MusicJob musicJob = Host.registerMusicJob();
        Intent intent = new Intent(app, ReproduccionDeFicheros.class)
                .putExtra(ConstantesVitales.JSON_SONGS, new Gson().toJson(songs));
        ActivityController<ReproduccionDeFicheros> screen = Robolectric.buildActivity(ReproduccionDeFicheros.class, intent).setup();
        ReproduccionDeFicheros player = screen.get();
        idle();
        TextView counter = player.findViewById(R.id.tvCurrentSong);
        TextView title = player.findViewById(R.id.tvSongTitle);
        // The counter reads position/total, counting from one.
        assertEquals("1/3", counter.getText().toString());
        assertEquals("Uno", title.getText().toString());
        // Host.start gives every media source a 180000 ms duration, which the screen shows as
        // 00:03:00.
        assertEquals("00:03:00", ((TextView) player.findViewById(R.id.tvTimeSongEnd)).getText().toString());
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The player posts a notification under this id, and the same id is checked to be gone
        // after close.
        assertNotNull(shadowOf(notifications).getNotification(8862688));

        // Previous on the first song stays at 1/3, while next from the last song wraps around: 3/3
        // goes to 1/3 below.
        player.findViewById(R.id.buttonPrevious).performClick();
        idle();
        assertEquals("1/3", counter.getText().toString());
        player.findViewById(R.id.buttonNext).performClick();
        idle();
        assertEquals("2/3", counter.getText().toString());

        // The play button toggles between pause and play at once, so no idle is needed before
        // checking.
        player.findViewById(R.id.buttonPlay).performClick();
        assertFalse(musicJob.isPlaying());
        player.findViewById(R.id.buttonPlay).performClick();
        assertTrue(musicJob.isPlaying());

        // Notification actions arrive as app broadcasts, and each is followed by an idle so that
        // the receiver runs before the check.
        app.sendBroadcast(new Intent(ReproduccionDeFicheros.NOTIFY_NEXT));
        idle();
        assertEquals("3/3", counter.getText().toString());
        app.sendBroadcast(new Intent(ReproduccionDeFicheros.NOTIFY_NEXT));
        idle();
        assertEquals("1/3", counter.getText().toString());
        app.sendBroadcast(new Intent(ReproduccionDeFicheros.NOTIFY_PREVIOUS));
        idle();
        assertEquals("1/3", counter.getText().toString());
        app.sendBroadcast(new Intent(ReproduccionDeFicheros.NOTIFY_PAUSE));
        idle();
        assertFalse(musicJob.isPlaying());
        app.sendBroadcast(new Intent(ReproduccionDeFicheros.NOTIFY_PLAY));
        idle();
        assertTrue(musicJob.isPlaying());

        // Close removes the notification and finishes the screen. Once the screen is destroyed, no
        // receiver for the notification actions is left registered.
        app.sendBroadcast(new Intent(ReproduccionDeFicheros.NOTIFY_CLOSE));
        idle();
        assertNull(shadowOf(notifications).getNotification(8862688));
        assertTrue(player.isFinishing());
        screen.destroy();
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(new Intent(ReproduccionDeFicheros.NOTIFY_NEXT)));
    }

    @Test
    public void seekBarDraggedWithNoSongToPlayDoesNothing() {
        // An empty JSON array gives a queue with nothing to play, and the play button must stay
        // invisible after the seek bar is dragged.
        Intent intent = new Intent(app, ReproduccionDeFicheros.class).putExtra(ConstantesVitales.JSON_SONGS, "[]");
        ReproduccionDeFicheros player = Robolectric.buildActivity(ReproduccionDeFicheros.class, intent).setup().get();
        SeekBar seekBar = player.findViewById(R.id.seekProgresBar);
        // The listener is called directly with fromUser true, as a drag by the user would call it,
        // with progress 30.
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 30, true);
        assertEquals(View.INVISIBLE, player.findViewById(R.id.buttonPlay).getVisibility());
    }

    /**
     * Opens My Music, taps the row at position and builds the player from the intent the list
     * started. The idle lets the player's posted start-up work run before the player is returned.
     */
    private static ReproduccionDeFicheros playFromMyMusic(int position) {
        ExploradorDeArchivos explorer = Robolectric.buildActivity(ExploradorDeArchivos.class).setup().get();
        shadowOf((ListView) explorer.findViewById(R.id.listViewArchivos)).performItemClick(position);
        Intent play = shadowOf(explorer).getNextStartedActivity();
        ReproduccionDeFicheros player = Robolectric.buildActivity(ReproduccionDeFicheros.class, play).setup().get();
        idle();
        return player;
    }

    @Test
    public void aPlayerOpenedAgainPlaysTheTappedSongFirst() throws Exception {
        // Creates real files in /sdcard/Music for the explorer to list, and the finally block
        // deletes them whatever the outcome.
        File music = new File("/sdcard/Music");
        music.mkdirs();
        File first = new File(music, "b song.mp3");
        File second = new File(music, "A song.m4a");
        try {
            // createNewFile returns false when the file already exists, so the exists() check
            // keeps a leftover file from failing the test.
            assertTrue((first.createNewFile() || first.exists()) && (second.createNewFile() || second.exists()));
            MusicJob musicJob = Host.registerMusicJob();
            // Row 0 is A song.m4a, since the list sorts A before b, and next then reaches 2/2.
            ReproduccionDeFicheros player = playFromMyMusic(0);
            player.findViewById(R.id.buttonNext).performClick();
            idle();
            assertEquals("2/2", ((TextView) player.findViewById(R.id.tvCurrentSong)).getText().toString());

            // The test goes back to My Music through the player's menu and taps row 1, which is b
            // song.mp3. The new queue puts the tapped song first, so the counter reads 1/2.
            shadowOf(player).clickMenuItem(R.id.menuMyMusic);
            assertEquals(ExploradorDeArchivos.class.getName(),
                    shadowOf(player).getNextStartedActivity().getComponent().getClassName());
            player = playFromMyMusic(1);
            // MusicJob's private player field is read by reflection to check which data source the
            // shadow media player was given.
            MediaPlayer mediaPlayer = ReflectionHelpers.getField(musicJob, "player");
            assertEquals(DataSource.toDataSource(first.getAbsolutePath()), shadowOf(mediaPlayer).getDataSource());
            assertEquals("b song.mp3", ((TextView) player.findViewById(R.id.tvSongTitle)).getText().toString());
            assertEquals("1/2", ((TextView) player.findViewById(R.id.tvCurrentSong)).getText().toString());
        } finally {
            first.delete();
            second.delete();
        }
    }

    @Test
    public void onlyTheNewestPlayerScreenActsOnTheNotification() throws Exception {
        File music = new File("/sdcard/Music");
        music.mkdirs();
        // Three files, with two player screens opened from different rows, so each screen has its
        // own queue.
        List<File> files = Arrays.asList(new File(music, "one.mp3"), new File(music, "two.mp3"), new File(music, "three.mp3"));
        try {
            for (File file : files) {
                assertTrue(file.createNewFile() || file.exists());
            }
            MusicJob musicJob = Host.registerMusicJob();
            // The path starts from the main screen's menu, and the explorer it starts is checked
            // before the first player is opened.
            Principal main = Robolectric.buildActivity(Principal.class).setup().get();
            shadowOf(main).clickMenuItem(R.id.menuMyMusic);
            assertEquals(ExploradorDeArchivos.class.getName(),
                    shadowOf(main).getNextStartedActivity().getComponent().getClassName());
            ReproduccionDeFicheros first = playFromMyMusic(1);
            // The first screen is left alive. Its menu opens My Music again, and that started
            // intent is taken off the queue before the second screen is opened.
            shadowOf(first).clickMenuItem(R.id.menuMyMusic);
            shadowOf(first).getNextStartedActivity();
            ReproduccionDeFicheros second = playFromMyMusic(2);
            assertEquals("1/3", ((TextView) second.findViewById(R.id.tvCurrentSong)).getText().toString());

            // A next broadcast moves the newest screen to 2/3. MusicJob moves to the second song
            // of that screen's own queue, which is read back from its intent.
            app.sendBroadcast(new Intent(ReproduccionDeFicheros.NOTIFY_NEXT));
            idle();
            assertEquals("2/3", ((TextView) second.findViewById(R.id.tvCurrentSong)).getText().toString());
            List<SongEntity> queue = Arrays.asList(new Gson().fromJson(
                    second.getIntent().getStringExtra(ConstantesVitales.JSON_SONGS), SongEntity[].class));
            MediaPlayer mediaPlayer = ReflectionHelpers.getField(musicJob, "player");
            assertEquals(DataSource.toDataSource(queue.get(1).getSongUrl()), shadowOf(mediaPlayer).getDataSource());
            // Pause from the notification also stops playback.
            app.sendBroadcast(new Intent(ReproduccionDeFicheros.NOTIFY_PAUSE));
            idle();
            assertFalse(musicJob.isPlaying());
        } finally {
            for (File file : files) {
                file.delete();
            }
        }
    }

    /**
     * Writes the date, formatted dd/MM/yyyy, under controlPanelUpdated in the filePreferences
     * store; the test uses it to age the stored panel.
     */
    private void storedOn(Date date) {
        app.getSharedPreferences("filePreferences", Context.MODE_PRIVATE).edit()
                .putString("controlPanelUpdated", new SimpleDateFormat("dd/MM/yyyy").format(date)).commit();
    }

    @Test
    public void panelIsDownloadedAgainOnlyAfterADay() throws Exception {
        // Right after host() runs, the panel counts as current. A stored date two days back, 2 *
        // 24 * 60 * 60 * 1000 = 172800000 ms ago, makes an update needed. Clearing the
        // preferences, which leaves no date at all, also makes an update needed.
        assertFalse(PanelDeControlGestor.isUpdateNeeded(app));
        storedOn(new Date(System.currentTimeMillis() - 2 * 24 * 60 * 60 * 1000L));
        assertTrue(PanelDeControlGestor.isUpdateNeeded(app));
        app.getSharedPreferences("filePreferences", Context.MODE_PRIVATE).edit().clear().commit();
        assertTrue(PanelDeControlGestor.isUpdateNeeded(app));
    }

    @Test
    public void startWithAPanelOfTodayOpensTheMainScreenWithoutDownloading() throws Exception {
        // The web side now serves a different panel. After the launch, the stored id is expected
        // to be unchanged, which shows the panel of today was not downloaded again.
        standin.WebStandIn.setPanel("{\"soundCloudId\":\"downloaded\"}");
        Robolectric.buildActivity(Chapoteo.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        // With a current panel, the launch goes straight to the main screen.
        assertEquals(Principal.class.getName(), Host.nextStarted().getComponent().getClassName());
        assertEquals("refusedclientid,goodclientid", PanelDeControlGestor.getControlPanel(app).getSoundCloudId());
    }
}
