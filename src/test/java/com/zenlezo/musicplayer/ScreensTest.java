/*
 * Checks the menu screens one at a time: theme settings and the contact chooser, the My Music file
 * list, playlist creation and a playlist's songs, favourites, the DBAdapter lookups, and the
 * download row's play button. Screens are built with Robolectric and driven by clicks. The intents
 * they start are read off the activity shadow, and song queues are decoded from their JSON extra
 * with songsOf. Files made under /sdcard/Music are deleted after each test, and playlists are
 * filled by writing rows straight into the database.
 */
package com.zenlezo.musicplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenlezo.musicplayer.dataadaptersdownloads.DBAdapter;
import com.zenlezo.musicplayer.dataadaptersdownloads.DownloadingFileAdapter;
import com.zenlezo.musicplayer.dataadaptersdownloads.MySqlHelper;
import com.zenlezo.musicplayer.dataadaptersdownloads.PlaylistDB;
import com.zenlezo.musicplayer.entity.SongEntity;
import com.zenlezo.musicplayer.util.ConstantesVitales;
import com.zenlezo.musicplayer.util.FavouriteControl;
import com.zenlezo.musicplayer.util.Util;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/**
 * The screens of the menu: settings, my music, playlists, playlist songs and favourites.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * The folder that the explorer lists; PlayerTest and this class both create files there.
     */
    private final File music = new File("/sdcard/Music");

    /**
     * Deletes the files that the My Music test creates, so a later test does not list them.
     * Deleting a missing file just returns false.
     */
    @After
    public void removeFiles() {
        for (String name : new String[]{"b song.mp3", "A song.m4a", "c notes.txt"}) {
            new File(music, name).delete();
        }
    }

    /**
     * Builds a song with a localhost URL made from its id. PlayerTest reuses this and replaces the
     * URL with a file path.
     */
    static SongEntity song(String id, String title) {
        SongEntity song = new SongEntity();
        song.setId(id);
        song.setSongTitle(title);
        song.setSongUrl("http://localhost:18089/tracks/" + id);
        return song;
    }

    /**
     * Decodes the JSON_SONGS extra into a list; the TypeToken keeps the element type, which a
     * plain List class would lose.
     */
    static List<SongEntity> songsOf(Intent intent) {
        return new Gson().fromJson(intent.getStringExtra(ConstantesVitales.JSON_SONGS),
                new TypeToken<List<SongEntity>>() {}.getType());
    }

    @Test
    public void settingsKeepsOneThemeSavesItAndReloads() {
        Ajustes settings = Robolectric.buildActivity(Ajustes.class).setup().get();
        CheckBox red = settings.findViewById(R.id.checkBoxRed);
        CheckBox amber = settings.findViewById(R.id.checkBoxAmber);
        // Amber is clicked, then red. The boxes act as one choice, so the second click clears the
        // first box, saves RED under theme and restarts the settings screen.
        amber.performClick();
        red.performClick();

        assertTrue(red.isChecked());
        assertFalse(amber.isChecked());
        assertEquals("RED", Util.readPreferences(app, "theme"));
        assertEquals(Ajustes.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

        // A fresh screen reads the saved theme back.
        Ajustes reloaded = Robolectric.buildActivity(Ajustes.class).setup().get();
        assertTrue(((CheckBox) reloaded.findViewById(R.id.checkBoxRed)).isChecked());
        assertFalse(((CheckBox) reloaded.findViewById(R.id.checkBoxPurple)).isChecked());
    }

    @Test
    public void settingsContactOpensAnEmailChooser() {
        Ajustes settings = Robolectric.buildActivity(Ajustes.class).setup().get();
        // Contact starts a chooser that wraps an email intent of type message/rfc822, with the
        // address in EXTRA_EMAIL.
        settings.findViewById(R.id.buttonContact).performClick();

        Intent chooser = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", email.getType());
        assertEquals("contacto@zenlezo.com", email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }

    @Test
    public void myMusicListsSortedSongsAndPlaysTheTappedOneFirst() throws Exception {
        music.mkdirs();
        // Two audio files and one text file; only the audio files are listed.
        for (String name : new String[]{"b song.mp3", "A song.m4a", "c notes.txt"}) {
            assertTrue(new File(music, name).createNewFile() || new File(music, name).exists());
        }
        ExploradorDeArchivos explorer = Robolectric.buildActivity(ExploradorDeArchivos.class).setup().get();
        ListView list = explorer.findViewById(R.id.listViewArchivos);
        // populateItems lays out the rows so that getChildAt can read them.
        shadowOf(list).populateItems();

        assertEquals(2, list.getCount());
        // Sorted with A song.m4a before b song.mp3.
        assertEquals("A song.m4a", ((TextView) list.getChildAt(0).findViewById(R.id.tvFileName)).getText().toString());
        assertEquals("b song.mp3", ((TextView) list.getChildAt(1).findViewById(R.id.tvFileName)).getText().toString());

        // Tapping row 1, b song.mp3, builds a queue of all listed songs, with the tapped song
        // first and the rest in list order.
        shadowOf(list).performItemClick(1);
        Intent play = shadowOf(explorer).getNextStartedActivity();
        assertEquals(ReproduccionDeFicheros.class.getName(), play.getComponent().getClassName());
        List<SongEntity> queue = songsOf(play);
        assertEquals(2, queue.size());
        assertEquals("/sdcard/Music/b song.mp3", queue.get(0).getSongUrl());
        assertEquals("/sdcard/Music/A song.m4a", queue.get(1).getSongUrl());
    }

    /**
     * Clicks the add button, types the name into the dialog's edit field and presses the positive
     * button. It then idles so that any posted list refresh runs.
     */
    private void createPlaylist(GestionDeListas lists, String name) {
        lists.findViewById(R.id.imageViewAddPlaylist).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) shadowOf(dialog).getView()).setText(name);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void playlistsAreCreatedByNameAndRejectEmptyAndRepeatedNames() {
        GestionDeListas lists = Robolectric.buildActivity(GestionDeListas.class).setup().get();
        ListView list = lists.findViewById(R.id.listViewPlayList);

        createPlaylist(lists, "Verano");
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Verano", ((PlaylistDB) list.getAdapter().getItem(0)).getName());

        // An empty name is refused with a toast, and so is a repeated name; the database still
        // holds a single playlist.
        createPlaylist(lists, "");
        assertEquals(app.getString(R.string.nombre_demasiado_corto), ShadowToast.getTextOfLatestToast());

        createPlaylist(lists, "Verano");
        assertEquals(app.getString(R.string.la_lista_ya_existe), ShadowToast.getTextOfLatestToast());
        assertEquals(1, new DBAdapter(app).getAllPlaylists().size());

        // Tapping a playlist opens its songs screen with the playlist's database id as the
        // playlistId extra.
        shadowOf(list).performItemClick(0);
        Intent songs = shadowOf(lists).getNextStartedActivity();
        assertEquals(GestionDeCancionesDeListas.class.getName(), songs.getComponent().getClassName());
        assertEquals(new DBAdapter(app).getPlaylistByName("Verano").getId(), songs.getIntExtra("playlistId", -1));
    }

    /**
     * Inserts a playlist through PlaylistDB, which returns its id. It then writes each song as
     * JSON straight into the song table, using a new helper opened at version 1.
     */
    private int playlistWithSongs(String name, SongEntity... songs) {
        PlaylistDB playlist = new PlaylistDB();
        playlist.setName(name);
        int id = playlist.insert(app);
        SQLiteDatabase db = new MySqlHelper(app, MySqlHelper.DATABASE_NAME, 1).getWritableDatabase();
        for (SongEntity song : songs) {
            db.execSQL("INSERT INTO song (playlist, json) VALUES (?, ?)", new Object[]{id, new Gson().toJson(song)});
        }
        return id;
    }

    @Test
    public void playlistSongsAreListedAndPlayInTheCloudPlayer() {
        // Two songs, so row 1 is Blue Morning and the empty notice is hidden.
        int id = playlistWithSongs("Noche", song("1002", "Noche en Madrid"), song("1005", "Blue Morning"));
        Intent open = new Intent(app, GestionDeCancionesDeListas.class).putExtra("playlistId", id);
        GestionDeCancionesDeListas screen = Robolectric.buildActivity(GestionDeCancionesDeListas.class, open).setup().get();
        ListView list = screen.findViewById(R.id.listViewSongs);
        shadowOf(list).populateItems();

        assertEquals(2, list.getCount());
        assertEquals("Blue Morning", ((TextView) list.getChildAt(1).findViewById(R.id.tvPlaylistSongTitle)).getText().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.withoutSongs).getVisibility());

        // The tapped playlist song goes first in the cloud player's queue.
        shadowOf(list).performItemClick(1);
        Intent play = shadowOf(screen).getNextStartedActivity();
        assertEquals(ReproduccionEnLaNube.class.getName(), play.getComponent().getClassName());
        assertEquals("1005", songsOf(play).get(0).getId());

        // A playlist with no songs shows the empty notice instead.
        int empty = playlistWithSongs("Vacía");
        GestionDeCancionesDeListas none = Robolectric.buildActivity(GestionDeCancionesDeListas.class,
                new Intent(app, GestionDeCancionesDeListas.class).putExtra("playlistId", empty)).setup().get();
        assertEquals(View.VISIBLE, none.findViewById(R.id.withoutSongs).getVisibility());
    }

    @Test
    public void favouritesAreListedAndPlayInTheCloudPlayer() {
        // Before any favourite is saved, the empty notice shows.
        ListaDeFavoritos none = Robolectric.buildActivity(ListaDeFavoritos.class).setup().get();
        assertEquals(View.VISIBLE, none.findViewById(R.id.withoutSongs).getVisibility());

        // The song is made a favourite through FavouriteControl, and a new screen is built so it
        // lists the change.
        FavouriteControl.updateFav(song("1001", "Lluvia de verano"), app);
        ListaDeFavoritos favs = Robolectric.buildActivity(ListaDeFavoritos.class).setup().get();
        ListView list = favs.findViewById(R.id.listViewArchivos);
        shadowOf(list).populateItems();
        assertEquals(View.GONE, favs.findViewById(R.id.withoutSongs).getVisibility());
        assertEquals("Lluvia de verano", ((TextView) list.getChildAt(0).findViewById(R.id.tvTitle)).getText().toString());

        // Tapping the favourite opens the cloud player with that song in the queue.
        shadowOf(list).performItemClick(0);
        Intent play = shadowOf(favs).getNextStartedActivity();
        assertEquals(ReproduccionEnLaNube.class.getName(), play.getComponent().getClassName());
        assertEquals("Lluvia de verano", songsOf(play).get(0).getSongTitle());
    }

    @Test
    public void dbAdapterFindsPlaylistsAndDeletesTheirSongs() {
        int id = playlistWithSongs("Rock", song("1002", "Noche en Madrid"));
        DBAdapter db = new DBAdapter(app);

        // Lookups by name and by id find the playlist. A missing name or id gives an object whose
        // name is null, not a null result.
        assertEquals(id, db.getPlaylistByName("Rock").getId());
        assertEquals("Rock", db.getPlaylistById(id).getName());
        assertNull(db.getPlaylistByName("Jazz").getName());
        assertNull(db.getPlaylistById(id + 1).getName());

        // Deleting the playlist's songs reports true and leaves no songs for that id.
        assertTrue(db.deleteSongsByPlaylist(id));
        assertEquals(0, db.getSongsByPlaylist(id).size());
    }

    @Test
    public void downloadedSongsRowButtonPlaysTheListFromMusicStartingAtItsSong() {
        Principal screen = Robolectric.buildActivity(Principal.class).setup().get();
        List<SongEntity> downloaded = Arrays.asList(song("1001", "Lluvia de verano"), song("1002", "Noche en Madrid"));
        // The adapter is built outside a list screen. getView for position 1, with no recycled
        // view, inflates a new row.
        DownloadingFileAdapter adapter = new DownloadingFileAdapter(screen, R.layout.row_active_download, downloaded);
        View row = adapter.getView(1, null, new ListView(screen));
        assertEquals("Noche en Madrid", ((TextView) row.findViewById(R.id.textViewDownload)).getText().toString());

        // The row's button starts the file player with the tapped song first. Its URL is rebuilt
        // as the Music folder of external storage plus the title and .mp3, and the other
        // downloaded song follows.
        row.findViewById(R.id.buttonCancelPlay).performClick();
        Intent play = shadowOf(screen).getNextStartedActivity();
        assertEquals(ReproduccionDeFicheros.class.getName(), play.getComponent().getClassName());
        List<SongEntity> queue = songsOf(play);
        assertEquals(2, queue.size());
        assertEquals(Environment.getExternalStorageDirectory() + "/Music/Noche en Madrid.mp3", queue.get(0).getSongUrl());
        assertEquals("Lluvia de verano", queue.get(1).getSongTitle());
    }
}
