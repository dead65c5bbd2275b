/*
 * Checks the options menu: each item starts its own screen, and search opens a dialog. When the
 * dialog's text is not empty, search starts the results screen with that text as an extra. Menu
 * items are clicked through Robolectric's activity shadow, and started intents are read off its
 * queue one at a time.
 */
package com.zenlezo.musicplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.zenlezo.musicplayer.util.ConstantesVitales;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowActivity;

/**
 * The options menu that every screen but the splash has.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    @Test
    public void eachItemOpensItsScreen() {
        ShadowActivity principal = shadowOf(Robolectric.buildActivity(Principal.class).setup().get());
        // The two arrays are parallel, so items[i] must start screens[i]; Home on the main screen
        // starts the main screen again.
        int[] items = {R.id.menuHome, R.id.menuFavs, R.id.menuMyMusic, R.id.menuPlaylists, R.id.menuSettings};
        Class<?>[] screens = {Principal.class, ListaDeFavoritos.class, ExploradorDeArchivos.class,
                GestionDeListas.class, Ajustes.class};
        for (int i = 0; i < items.length; i++) {
            principal.clickMenuItem(items[i]);
            assertEquals(screens[i].getName(), principal.getNextStartedActivity().getComponent().getClassName());
        }
    }

    /**
     * Types the text into the search dialog's edit field and presses its positive button. It then
     * idles the main looper so that work posted by the click runs before the caller checks.
     */
    private static void search(ShadowActivity screen, String text) {
        screen.clickMenuItem(R.id.menuSearch);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void searchAsksForTheTextAndOpensTheResults() {
        ShadowActivity favourites = shadowOf(Robolectric.buildActivity(ListaDeFavoritos.class).setup().get());
        // An empty text starts nothing, so the queue is still empty for the next search.
        search(favourites, "");
        assertNull(favourites.getNextStartedActivity());

        search(favourites, "noche");
        Intent results = favourites.getNextStartedActivity();
        assertEquals(ResultadoDeBusqueda.class.getName(), results.getComponent().getClassName());
        assertEquals("noche", results.getStringExtra(ConstantesVitales.PARAMETROS));
    }
}
