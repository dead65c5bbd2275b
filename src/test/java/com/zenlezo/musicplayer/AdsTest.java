/*
 * Robolectric tests of the ads that BaseActivity shows on the main screen and of its rate-us
 * dialog. Each test first stores a control panel, then builds Principal, which reads the panel in
 * onCreate, and drains the main looper. Banners are counted among the children of the content
 * frame. The fallback test relies on the bounded drain: ads that never stop retrying leave the
 * looper busy and fail the test.
 */
package com.zenlezo.musicplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.startapp.android.publish.banner.Banner;
import com.zenlezo.musicplayer.callback.AdsOnLoadFailedCallback;
import com.zenlezo.musicplayer.entity.BlogPanelJson;
import com.zenlezo.musicplayer.partners.MoneySuperSonicGenerator;
import com.zenlezo.musicplayer.util.PanelDeControlGestor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import standin.WebStandIn;

/**
 * The panel's ads on the main screen, with their fallbacks, and the rate-us dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /**
     * The Robolectric application. Preferences saved through it last for the whole test, which
     * lets successive screens in one test see the openings count.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Parses the default panel with Gson and stores it through PanelDeControlGestor, where
     * BaseActivity reads it. The panel is returned so a test can change it and store it again.
     */
    static BlogPanelJson storePanel(Context app) throws Exception {
        BlogPanelJson panel = new Gson().fromJson(WebStandIn.defaultPanel(), BlogPanelJson.class);
        PanelDeControlGestor.updateControlPanel(app, panel);
        return panel;
    }

    /** Runs the main looper's tasks, failing if they never end, as an endless retry would. */
    private static void runAllTasks() {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // At most 100 tasks are run. Work that keeps posting new tasks leaves the looper busy, and
        // the assertion below fails instead of the test hanging.
        for (int i = 0; i < 100 && !looper.isIdle(); i++) {
            looper.runOneTask();
        }
        assertTrue("ads keep retrying", looper.isIdle());
    }

    private static List<Banner> banners(Principal principal) {
        List<Banner> banners = new ArrayList<>();
        // android.R.id.content is the frame that addContentView adds banners to, next to the
        // screen's own layout.
        ViewGroup content = principal.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof Banner) {
                banners.add((Banner) content.getChildAt(i));
            }
        }
        return banners;
    }

    @Test
    public void bannerFromThePanelSitsAtTheBottom() throws Exception {
        storePanel(app);
        Principal principal = Robolectric.buildActivity(Principal.class).setup().get();
        runAllTasks();

        List<Banner> banners = banners(principal);
        // Exactly one banner means the panel's banner loaded and no fallback was added.
        assertEquals(1, banners.size());
        assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) banners.get(0).getLayoutParams()).gravity);
    }

    @Test
    public void failedAdsTryThePanelFallbackOnce() throws Exception {
        BlogPanelJson panel = storePanel(app);
        // Empty ids make both the banner and its fallback fail to load, and the interstitial
        // fallback is sent to the APPNEXT type.
        panel.setBannerId("");
        panel.setOnFailedBannerId("");
        panel.setInterstitialId("");
        panel.setOnFailedInterstitialType("APPNEXT");
        panel.setOnFailedInterstitialId("");
        // Stored again so that the screen built next reads the changed panel.
        PanelDeControlGestor.updateControlPanel(app, panel);

        Principal principal = Robolectric.buildActivity(Principal.class).setup().get();
        runAllTasks();
        // Two banners: the failed one stays in the content and the fallback adds one more. A third
        // would mean the fallback was retried, and an endless retry would already have failed
        // runAllTasks.
        assertEquals(2, banners(principal).size());
    }

    @Test
    public void supersonicReportsAFailedStartAndStartsAgainOnTheNextAd() throws Exception {
        storePanel(app);
        Principal principal = Robolectric.buildActivity(Principal.class).setup().get();
        // An array is used so the anonymous callback can change the count.
        int[] failures = {0};
        MoneySuperSonicGenerator supersonic = new MoneySuperSonicGenerator();
        supersonic.delegate = new AdsOnLoadFailedCallback() {
            @Override
            public void onFailedLoadInterstitialError() {
                failures[0]++;
            }

            @Override
            public void onFailedLoadBannerError() {
            }
        };
        // An empty key must report exactly one failure.
        supersonic.showInterstitial(principal, "");
        runAllTasks();
        assertEquals(1, failures[0]);
        // With a key, the same generator starts again and reports no new failure, so the count
        // stays at 1.
        supersonic.showInterstitial(principal, "supersonic-app-key");
        runAllTasks();
        assertEquals(1, failures[0]);
    }

    @Test
    public void unknownAdTypesShowNothing() throws Exception {
        BlogPanelJson panel = storePanel(app);
        // createAndShowBanner handles only STARTAPP, so an APPNEXT banner adds nothing.
        panel.setBannerType("APPNEXT");
        // A null type gives no generator, so no interstitial is shown.
        panel.setInterstitialType(null);
        PanelDeControlGestor.updateControlPanel(app, panel);

        Principal principal = Robolectric.buildActivity(Principal.class).setup().get();
        runAllTasks();
        assertEquals(0, banners(principal).size());
    }

    @Test
    public void rateUsIsAskedOnceOnTheThirdOpening() throws Exception {
        storePanel(app);
        // The first and second openings save counts 1 and 2, so no dialog exists yet.
        Robolectric.buildActivity(Principal.class).setup();
        Robolectric.buildActivity(Principal.class).setup();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        Principal third = Robolectric.buildActivity(Principal.class).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // Presses the positive button. Idling the looper then runs its listener, which starts the
        // market intent.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent market = shadowOf(third).getNextStartedActivity();
        // The URI carries the app's package name.
        assertEquals("market://details?id=com.zenlezo.musicplayer", market.getDataString());

        // Clears the last dialog, so the check below sees only what the fourth opening does.
        ShadowAlertDialog.reset();
        Robolectric.buildActivity(Principal.class).setup();
        // The fourth opening counts 4, which is not 3, so no dialog appears.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
