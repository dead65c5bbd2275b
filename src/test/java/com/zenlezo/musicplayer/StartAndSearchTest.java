/*
 * Drives the splash screen and the search screen under Robolectric against WebStandIn, the local
 * HTTP server that plays the control panel page and both music APIs. Each start test puts a panel
 * JSON on that server with setPanel and builds Chapoteo with a launcher or a view intent. It then
 * checks the next started screen that Host returns and the panel the app stored through
 * PanelDeControlGestor. The search tests skip the splash: they write the panel straight into
 * storage, build ResultadoDeBusqueda with the text in the PARAMETROS extra, and wait for the
 * progress bar to go before checking the list, the native ad and the tapped song's intent. The
 * service letter picks the API: "S" for SoundCloud, "Q" for QQ Music.
 */
package com.zenlezo.musicplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zenlezo.musicplayer.entity.BlogPanelJson;
import com.zenlezo.musicplayer.entity.SongEntity;
import com.zenlezo.musicplayer.util.ConstantesVitales;
import com.zenlezo.musicplayer.util.PanelDeControlGestor;
import com.zenlezo.musicplayer.util.Util;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.List;

import standin.WebStandIn;

/**
 * The start against the web stand-in, and the search on both music services.
 */
@RunWith(RobolectricTestRunner.class)
public class StartAndSearchTest {

    /**
     * The Robolectric application, used both to read and write the stored panel and to resolve
     * string resources for the toast checks.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void host() throws Exception {
        Host.start();
    }

    static BlogPanelJson panel(String musicService, String soundCloudIds) throws Exception {
        BlogPanelJson panel = new Gson().fromJson(WebStandIn.defaultPanel(), BlogPanelJson.class);
        panel.setMusicService(musicService);
        panel.setSoundCloudId(soundCloudIds);
        return panel;
    }

    /** The splash downloads the panel and starts the next screen, whose intent this returns. */
    private Intent start(BlogPanelJson panel, Intent intent) throws Exception {
        // The panel has to be on the server before setup, because the splash downloads it while
        // the activity is being created.
        WebStandIn.setPanel(new Gson().toJson(panel));
        Robolectric.buildActivity(Chapoteo.class, intent).setup();
        // Host reports the intent of the activity that the splash started once its work finished.
        return Host.nextStarted();
    }

    private BlogPanelJson startWithPanel(BlogPanelJson panel) throws Exception {
        Intent next = start(panel, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        assertEquals(Principal.class.getName(), next.getComponent().getClassName());
        // Reads back what the start stored, so the caller can check which client id was kept.
        return PanelDeControlGestor.getControlPanel(app);
    }

    @Test
    public void startKeepsTheFirstAcceptedSoundCloudIdAndOpensTheMainScreen() throws Exception {
        // Two candidate ids: the test expects the first to be refused and the second to be stored
        // in place of the whole list.
        BlogPanelJson stored = startWithPanel(panel("S", "refusedclientid,goodclientid"));
        assertEquals("goodclientid", stored.getSoundCloudId());
        assertEquals("Prueba nuestra nueva App", stored.getMessageCrossPromotion());
    }

    @Test
    public void startWithEveryIdRefusedWarnsAndKeepsTheFirst() throws Exception {
        // When no id is accepted, the first one is kept and the limitSoundCloud toast is the
        // latest one shown.
        BlogPanelJson stored = startWithPanel(panel("S", "refusedone,refusedtwo"));
        assertEquals("refusedone", stored.getSoundCloudId());
        assertEquals(app.getString(R.string.limitSoundCloud), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void startGoesOnWhenTheSoundCloudCheckNeverAnswers() throws Exception {
        // Port 0 binds a free port, and nothing ever reads from or writes to this socket, so the
        // check gets no answer; try-with-resources closes it at the end.
        try (ServerSocket silent = new ServerSocket(0)) {
            BlogPanelJson panel = panel("S", "goodclientid");
            // The check address points at the silent socket, so the start has to give up on
            // SoundCloud and still open Principal with the limit toast.
            panel.setUrlSoundCloudTest("http://127.0.0.1:" + silent.getLocalPort() + "/streams?client_id=");
            Intent next = start(panel, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
            assertEquals(Principal.class.getName(), next.getComponent().getClassName());
            assertEquals(app.getString(R.string.limitSoundCloud), ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void startWithQQMusicChecksNoIdAndPlaysAFileHandedIn() throws Exception {
        // The encoded space stays encoded: the FILE extra must carry this URI string exactly as
        // Uri.toString gives it.
        Uri file = Uri.parse("file:///sdcard/Music/handed%20in.mp3");
        // A VIEW intent with audio data leads to ReproduccionDeFicheros instead of Principal.
        Intent player = start(panel("Q", "refusedone,refusedtwo"),
                new Intent(Intent.ACTION_VIEW).setDataAndType(file, "audio/*"));
        assertEquals(ReproduccionDeFicheros.class.getName(), player.getComponent().getClassName());
        assertEquals(file.toString(), player.getStringExtra(ConstantesVitales.FILE));
        // With the Q service no client id is tried, so the stored list stays exactly as served,
        // both refused ids included.
        assertEquals("refusedone,refusedtwo", PanelDeControlGestor.getControlPanel(app).getSoundCloudId());
    }

    private ResultadoDeBusqueda search(String service, String text) throws Exception {
        // Stores the panel directly, because this screen reads it from storage and no splash runs
        // before it.
        PanelDeControlGestor.updateControlPanel(app, panel(service, "goodclientid"));
        Intent intent = new Intent(app, ResultadoDeBusqueda.class).putExtra(ConstantesVitales.PARAMETROS, text);
        ResultadoDeBusqueda screen = Robolectric.buildActivity(ResultadoDeBusqueda.class, intent).setup().get();
        // The progress bar going to GONE is the sign that the results have arrived and been shown.
        Host.idleUntil(() -> screen.findViewById(R.id.progressBar1).getVisibility() == View.GONE);
        return screen;
    }

    private void assertFindsAnaTorresAndPlaysTheTappedSong(String service) throws Exception {
        ResultadoDeBusqueda screen = search(service, "ana torres");
        // Exactly one child: the single view that the native ad stub renders into this container.
        assertEquals(1, ((ViewGroup) screen.findViewById(R.id.nativeFacebook)).getChildCount());
        // Laid out at a phone's size, the native ad leaves the results room to show.
        View root = screen.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        // A ListView only creates its row views during layout, so getChildAt below would return
        // null without this measure and layout pass.
        root.layout(0, 0, 720, 1280);
        ListView list = screen.findViewById(R.id.el);
        // A height above zero shows that the ad strip did not take up all the room the list needs.
        assertTrue(list.getHeight() > 0);
        assertEquals(2, list.getCount());
        assertEquals("Lluvia de verano", ((TextView) list.getChildAt(0).findViewById(R.id.tvTitle)).getText().toString());
        // The order of the rows is checked as well as their titles.
        assertEquals("Canción del mar", ((TextView) list.getChildAt(1).findViewById(R.id.tvTitle)).getText().toString());

        // Taps the second row, "Canción del mar", so the started player should get that song's id.
        shadowOf(list).performItemClick(1);
        Intent play = shadowOf(screen).getNextStartedActivity();
        assertEquals(ReproduccionEnLaNube.class.getName(), play.getComponent().getClassName());
        // The first song handed to the cloud player is the tapped one, with id 1004.
        assertEquals("1004", ScreensTest.songsOf(play).get(0).getId());
    }

    @Test
    public void soundCloudSearchListsMatchesWithTheirDetails() throws Exception {
        assertFindsAnaTorresAndPlaysTheTappedSong("S");
        // A fresh search screen with a second text, on the same service.
        ListView list = search("S", "blue morning").findViewById(R.id.el);
        // Robolectric's populateItems lays the list out so that its rows exist without a manual
        // measure pass.
        shadowOf(list).populateItems();
        View row = list.getChildAt(0);
        assertEquals("The Quiet Hours", ((TextView) row.findViewById(R.id.tvArtist)).getText().toString());
        // The length is shown as minutes followed by ' and seconds followed by ''.
        assertEquals("5' 1''", ((TextView) row.findViewById(R.id.tvLength)).getText().toString());
        assertEquals("5.402", ((TextView) row.findViewById(R.id.tvPlaybacks)).getText().toString());
    }

    @Test
    public void soundCloudTrackWithoutItsUserIsSkippedWithoutRepeatingTheOthers() {
        // The second track has no user object: the parser must drop it, and the first must not be
        // added a second time.
        List<SongEntity> songs = Util.getSongsSoundCloud("[{\"id\":1,\"title\":\"Uno\",\"user\":{\"username\":\"Ana\"}},"
                + "{\"id\":2,\"title\":\"Dos\"}]");
        assertEquals(1, songs.size());
        assertEquals("Uno", songs.get(0).getSongTitle());
    }

    @Test
    public void qqMusicSearchListsMatches() throws Exception {
        assertFindsAnaTorresAndPlaysTheTappedSong("Q");
    }

    @Test
    public void searchWithoutMatchesShowsItsTextAndTheNativeAd() throws Exception {
        // The text goes into the SoundCloud address as it is, '$' included.
        ResultadoDeBusqueda screen = search("S", "ke$ha");
        // With no match, the list is empty, the "without results" view is shown, and the ad still
        // loads.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.withoutResults).getVisibility());
        assertEquals(0, ((ListView) screen.findViewById(R.id.el)).getCount());
        assertTrue(((ViewGroup) screen.findViewById(R.id.nativeFacebook)).getChildCount() > 0);
    }

    @Test
    public void backFromSearchGoesToTheMainScreen() throws Exception {
        // Building the controller does not yet run onCreate, so the panel only has to be stored
        // before setup.
        ActivityController<ResultadoDeBusqueda> controller = Robolectric.buildActivity(ResultadoDeBusqueda.class,
                new Intent(app, ResultadoDeBusqueda.class).putExtra(ConstantesVitales.PARAMETROS, "mar"));
        PanelDeControlGestor.updateControlPanel(app, panel("S", "goodclientid"));
        ResultadoDeBusqueda screen = controller.setup().get();
        // Calls onKeyDown directly, so the screen's own back handling runs rather than the
        // framework's default.
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(Principal.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // The search screen has to finish as well as open Principal, so it does not stay on the
        // back stack.
        assertTrue(screen.isFinishing());
    }
}
