/*
 * Launches the app as the launcher would and waits for the screen that the first activity starts.
 * It then builds the main screen from that intent and prints its title and every visible text
 * view. Host.start runs first and sets up the web side and the media info.
 */
package com.zenlezo.musicplayer;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: runs the app in its host, Robolectric. Not part of the test run; start it by name:
 * mvn -B test -Dtest=LaunchApp
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        Host.start();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Robolectric.buildActivity(Chapoteo.class, launcher).setup();
        Intent next = Host.nextStarted();
        System.out.println("Splash opened: " + next.getComponent().getShortClassName());

        // MusicJob's binder is registered before the main screen is built, so a bind from that
        // screen reaches this instance.
        Host.registerMusicJob();
        Principal principal = Robolectric.buildActivity(Principal.class, next).setup().get();
        System.out.println("Main screen: " + principal.getTitle());
        print(principal.getWindow().getDecorView());
    }

    /**
     * Walks the view tree depth first. A group's children are visited whatever the group's own
     * visibility, and buttons are printed too because they are TextView subclasses.
     */
    private static void print(View view) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            System.out.println("  " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i));
            }
        }
    }
}
