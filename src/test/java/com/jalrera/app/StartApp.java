/*
 * Opens the app under Robolectric on a 360x640dp xhdpi screen, with the TestSupport rule supplying
 * fresh local servers and their addresses. The splash screen is built with its privacy dialog and
 * Enter is clicked. The test then polls the main looper until an activity start appears, builds
 * MainActivity from that intent, and dismisses an update prompt if one is shown. Finally it builds
 * the current tab's HomeActivity by hand, saving a PNG at each of the three stops. Waits are fixed
 * sleep-and-idle rounds, and only the first one stops early on a condition.
 */
package com.jalrera.app;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.jalrera.app.home.HomeActivity;
import com.jalrera.app.home.MainActivity;
import com.jalrera.app.home.ShowActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): starts the local servers, points the app at them, and opens the app
 * as a first-time user does: the splash with the privacy dialog, Enter, permissions granted, then
 * MainActivity with the Home tab. Each screen reached is written to target/screens/ as a PNG.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Rule public TestSupport servers = new TestSupport();

    @Test
    public void start() throws Exception {
        System.out.println("community server " + servers.community.baseUrl() + ", charging server " + servers.cpos.url());
        Application app = RuntimeEnvironment.getApplication();
        // The permissions are granted up front, so the permission step after Enter finds them
        // already held.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        ActivityController<ShowActivity> splash = Robolectric.buildActivity(ShowActivity.class).setup();
        // The latest dialog after setup is taken to be the privacy dialog.
        Dialog privacy = ShadowDialog.getLatestDialog();
        print(Screens.shot(splash.get(), privacy, "01-splash"));
        // Clicking Enter starts the move on to the main screen.
        privacy.findViewById(R.id.btn_enter).performClick();

        Intent next = null;
        // Up to 100 rounds of 50 ms, about 5 s, stopping at the first started activity. If none
        // appears, next stays null.
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(50);
            // Sleeping lets background work finish, and idling then runs what it posted to the
            // main thread.
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(app).getNextStartedActivity();
        }
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next).setup();
        // A fixed 40 rounds, about 2 s, for MainActivity's startup work, with no condition to stop
        // early.
        for (int i = 0; i < 40; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // This is whatever dialog was created last. The screenshot includes it only if it is
        // showing.
        Dialog update = ShadowDialog.getLatestDialog();
        print(Screens.shot(main.get(), update, "02-main-update"));
        // The negative button is clicked only when the update prompt is an AlertDialog that is
        // still showing.
        if (update instanceof android.app.AlertDialog && update.isShowing()) {
            ((android.app.AlertDialog) update).getButton(Dialog.BUTTON_NEGATIVE).performClick();
        }
        for (int i = 0; i < 40; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The tab activity is built from the current tab spec's content intent, or from a null
        // intent when there is no current tab.
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class,
                shadowOf(main.get().getTabHost()).getCurrentTabSpec() == null ? null
                        : shadowOf(shadowOf(main.get().getTabHost()).getCurrentTabSpec()).getContentAsIntent())
                .setup();
        for (int i = 0; i < 40; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The home tab is drawn into the host's tabcontent frame.
        print(Screens.shot(main.get(), null, "03-main-home", home.get(),
                main.get().findViewById(android.R.id.tabcontent)));
    }

    private static void print(java.io.File file) {
        System.out.println("screen: " + file);
    }
}
