/*
 * Base screen for the app's activities: a subclass passes its layout to the onCreate overload,
 * which loads the stored control panel, the Roboto face and the theme colour into fields the
 * subclass then reads. Ads go through moneyGenerator, which builds the generator for a panel type
 * and registers this screen as its delegate. A failed load therefore comes back to
 * onFailedLoadBannerError or onFailedLoadInterstitialError, which shows the panel's onFailed ad at
 * most once. showRateUs keeps an openings count in preferences, and the options menu and the
 * search dialog open the other screens.
 */
package com.zenlezo.musicplayer;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.zenlezo.musicplayer.callback.AdsOnLoadFailedCallback;
import com.zenlezo.musicplayer.entity.BlogPanelJson;
import com.zenlezo.musicplayer.partners.MoneyAppnextGenerator;
import com.zenlezo.musicplayer.partners.MoneyGenerator;
import com.zenlezo.musicplayer.partners.MoneyStartappGenerator;
import com.zenlezo.musicplayer.partners.MoneySuperSonicGenerator;
import com.zenlezo.musicplayer.util.ConstantesVitales;
import com.zenlezo.musicplayer.util.PanelDeControlGestor;
import com.zenlezo.musicplayer.util.Util;

/**
 * Base of every screen but the splash: its layout, the stored control panel, the custom font, the
 * theme colour, the ads that the panel names and the menu that reaches the other screens.
 */
public class BaseActivity extends Activity implements AdsOnLoadFailedCallback {

    /**
     * The openings of the main screen after which the rate-us dialog is shown, once.
     */
    private static final int OPENINGS_TO_RATE = 3;

    /**
     * The control panel stored by the splash, or null if there is none.
     */
    protected BlogPanelJson blogPanelJson;

    /**
     * Loaded from assets in onCreate; null until then, so subclasses set it on their texts only
     * after calling the onCreate overload.
     */
    protected Typeface customFont;

    /**
     * The colour resource of the stored theme.
     */
    protected int colorBarId;

    /**
     * The panel's onFailed ads are tried once, not again when they fail too.
     */
    private boolean bannerFallbackTried = false;
    private boolean interstitialFallbackTried = false;

    /**
     * The framework does not call this overload: a subclass calls it from its own onCreate, and it
     * sets the layout before the action bar is painted.
     */
    protected void onCreate(Bundle savedInstanceState, int layout) {
        super.onCreate(savedInstanceState);
        setContentView(layout);

        // The fallback handlers below check this for null before reading the onFailed ads from it.
        blogPanelJson = PanelDeControlGestor.getControlPanel(getApplicationContext());
        customFont = Typeface.createFromAsset(getAssets(), "roboto.ttf");

        // Any stored name not listed here falls to gray. BLUE maps to the indigo resource, so the
        // names do not all match their colours.
        switch (Util.readPreferences(getApplicationContext(), "theme")) {
            case "AMBER":
                colorBarId = R.color.action_bar_player_color_amber;
                break;
            case "BLUE":
                colorBarId = R.color.action_bar_player_color_indigo;
                break;
            case "ORANGE":
                colorBarId = R.color.action_bar_player_color_orange;
                break;
            case "RED":
                colorBarId = R.color.action_bar_player_color_red;
                break;
            case "PURPLE":
                colorBarId = R.color.action_bar_player_color_purple;
                break;
            default:
                colorBarId = R.color.action_bar_player_color_gray;
                break;
        }
        // The action bar is null when the screen's theme has none, so it is painted only if it
        // exists.
        if (getActionBar() != null) {
            getActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(colorBarId)));
        }
    }

    /**
     * The generator of the named network, or null for an unknown or null type.
     */
    private MoneyGenerator moneyGenerator(String type) {
        MoneyGenerator moneyGenerator = null;
        // Putting the constant first means a null type matches nothing, and the method returns
        // null instead of throwing.
        if ("STARTAPP".equals(type)) {
            moneyGenerator = new MoneyStartappGenerator();
        } else if ("APPNEXT".equals(type)) {
            moneyGenerator = new MoneyAppnextGenerator();
        } else if ("SUPERSONIC".equals(type)) {
            moneyGenerator = new MoneySuperSonicGenerator();
        }
        if (moneyGenerator != null) {
            // With this delegate, a network that fails to load calls back into this screen, which
            // then tries the panel's fallback.
            moneyGenerator.delegate = this;
        }
        return moneyGenerator;
    }

    /**
     * Shows the banner at the bottom of the screen. Only StartApp has banners.
     */
    protected void createAndShowBanner(String type, String id) {
        // Only this type is checked, so moneyGenerator(type) on the next line is never null here.
        // Any other type, null included, adds no view.
        if ("STARTAPP".equals(type)) {
            View banner = moneyGenerator(type).generateBanner(this, id);
            // addContentView lays the banner over the existing layout, pinned to the bottom by the
            // gravity. Each call adds one more view, so when the main banner fails and the
            // fallback succeeds, the content holds two banners.
            addContentView(banner, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        }
    }

    /**
     * An unknown or null type gives no generator, so nothing is shown and no failure callback
     * follows.
     */
    protected void createAndShowInterstitial(String type, String id) {
        MoneyGenerator moneyGenerator = moneyGenerator(type);
        if (moneyGenerator != null) {
            moneyGenerator.showInterstitial(this, id);
        }
    }

    @Override
    public void onFailedLoadInterstitialError() {
        // The flag is set before the retry. If the fallback also fails and calls back, the flag is
        // already set and the chain stops; without it, a failing fallback would keep rescheduling
        // itself.
        if (!interstitialFallbackTried && blogPanelJson != null) {
            interstitialFallbackTried = true;
            createAndShowInterstitial(blogPanelJson.getOnFailedInterstitialType(),
                    blogPanelJson.getOnFailedInterstitialId());
        }
    }

    @Override
    public void onFailedLoadBannerError() {
        // Follows the same once-only rule as the interstitial. The fallback goes through
        // createAndShowBanner, so it too appears only when its type is STARTAPP.
        if (!bannerFallbackTried && blogPanelJson != null) {
            bannerFallbackTried = true;
            createAndShowBanner(blogPanelJson.getOnFailedBannerType(), blogPanelJson.getOnFailedBannerId());
        }
    }

    /**
     * Counts the openings of the screen and, on the third, asks once to rate the app.
     */
    protected void showRateUs() {
        int openings = Integer.parseInt(Util.readPreferences(getApplicationContext(), "openings"));
        // A negative stored count is treated as 0 before one is added for this opening. A stored 2
        // becomes 3, and a stored -5 becomes 1.
        openings = Math.max(openings, 0) + 1;
        // The count is saved before the check, so it grows on every call whether or not the dialog
        // appears.
        Util.savePreferences(getApplicationContext(), "openings", String.valueOf(openings));

        // The test is equality, not greater-or-equal, so only the opening that reaches exactly 3
        // shows the dialog; openings 4, 5 and later never do.
        if (openings == OPENINGS_TO_RATE) {
            new AlertDialog.Builder(this)
                    .setTitle(getString(R.string.valoranos))
                    .setMessage(getString(R.string.valoranos_mensaje))
                    .setPositiveButton(getString(R.string.oki_doki), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The market scheme URI names this app's own package, so the store
                            // opens on its page.
                            startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("market://details?id=" + getPackageName())));
                        }
                    })
                    .setNegativeButton(getString(R.string.a_chuparla), null)
                    .show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Returning true lets the inflated menu be shown.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Util util = new Util();
        switch (item.getItemId()) {
            case R.id.menuHome:
                util.openHome(this);
                return true;
            case R.id.menuSearch:
                showSearch();
                return true;
            case R.id.menuFavs:
                util.openFavs(this);
                return true;
            case R.id.menuMyMusic:
                util.openFolder(this);
                return true;
            case R.id.menuPlaylists:
                startActivity(new Intent(this, GestionDeListas.class));
                return true;
            case R.id.menuSettings:
                util.openSettings(this);
                return true;
        }
        // Ids not handled above go to Activity, which returns false for them.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Asks for the text to search and opens the results with it.
     */
    private void showSearch() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle(getString(R.string.opcion_buscar));
        alertDialog.setMessage(getString(R.string.introducir_busqueda));

        // The EditText is the dialog's only content view and is declared final, so the OK listener
        // can read its text when pressed.
        final EditText input = new EditText(this);
        input.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        alertDialog.setView(input);

        alertDialog.setPositiveButton(getString(R.string.oki_doki), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String parameters = input.getText().toString();
                // An empty text starts no search.
                if (parameters.length() > 0) {
                    Intent intent = new Intent(BaseActivity.this, ResultadoDeBusqueda.class);
                    intent.putExtra(ConstantesVitales.PARAMETROS, parameters);
                    startActivity(intent);
                }
            }
        });
        alertDialog.setNegativeButton(getString(R.string.a_chuparla), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancel only closes the dialog; nothing is searched.
                dialog.cancel();
            }
        });
        alertDialog.show();
    }
}
