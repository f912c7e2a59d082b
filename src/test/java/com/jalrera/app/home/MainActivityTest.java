/*
 * Tests the tabbed main screen against the TestSupport servers: the radio buttons' mapping to
 * tabs, the double-back exit warning, and the update check. The update answer is a version and a
 * state set through servers.community.setUpdate, first in setUp and then by the update tests.
 * Those tests start MainActivity, poll with idleUntil for the new-version dialog and use its
 * buttons. They reset ShadowAlertDialog between launches so an old dialog is not taken for a new
 * one.
 */
package com.jalrera.app.home;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TabHost;

import com.jalrera.app.R;
import com.jalrera.app.TestSupport;
import com.jalrera.app.my.MyActivity;
import com.jalrera.app.shop.ShopActivity;
import com.jalrera.app.webservice.WebServiceUtil;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Rule
    public TestSupport servers = new TestSupport();

    @Before
    public void setUp() {
        servers.community.setUpdate("1", "0"); // the installed version: no update offered
    }

    private static MainActivity main() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * The current tab's content is kept as an intent, so tabs are identified by the activity class
     * it names.
     */
    private static Intent tabIntent(TabHost tabs) {
        return shadowOf(shadowOf(tabs).getCurrentTabSpec()).getContentAsIntent();
    }

    private static AlertDialog updateDialog() {
        // Polls for up to 15 s for any alert dialog, then checks it is the showing new-version
        // one.
        assertTrue(TestSupport.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 15000));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("发现新版本", shadowOf(dialog).getTitle().toString());
        return dialog;
    }

    @Test
    public void radioGroupSwitchesTabs() {
        MainActivity main = main();
        TabHost tabs = main.getTabHost();
        assertEquals(0, tabs.getCurrentTab());
        assertEquals(HomeActivity.class.getName(), tabIntent(tabs).getComponent().getClassName());
        int[] buttons = {R.id.main_radiogroup_shop, R.id.main_radiogroup_my, R.id.main_radiogroup_home};
        Class<?>[] screens = {ShopActivity.class, MyActivity.class, HomeActivity.class};
        // Parallel arrays: shop selects tab 1, my tab 2 and home tab 0, clicked in that order so
        // each click changes the tab.
        int[] indexes = {1, 2, 0};
        for (int i = 0; i < buttons.length; i++) {
            main.findViewById(buttons[i]).performClick();
            assertEquals(indexes[i], tabs.getCurrentTab());
            assertEquals(screens[i].getName(), tabIntent(tabs).getComponent().getClassName());
        }
    }

    @Test
    public void shopTabShowsShop() {
        MainActivity main = main();
        main.findViewById(R.id.main_radiogroup_shop).performClick();
        // The shop screen is built straight from the tab's intent, then searched for a view whose
        // text contains 商城.
        Activity shop = Robolectric.buildActivity(ShopActivity.class, tabIntent(main.getTabHost())).setup().get();
        ArrayList<View> found = new ArrayList<>();
        shop.getWindow().getDecorView().findViewsWithText(found, "商城", View.FIND_VIEWS_WITH_TEXT);
        assertFalse(found.isEmpty());
    }

    /** A second back within 800 ms ends in System.exit(0): only the first press and a late second one are run. */
    @Test
    public void backOnlyWarnsUnlessPressedAgainWithin800ms() throws Exception {
        MainActivity main = main();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        assertTrue(main.dispatchKeyEvent(back));
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        // 850 ms passes the 800 ms window, so this press warns again instead of exiting.
        Thread.sleep(850);
        assertTrue(main.dispatchKeyEvent(back));
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(main.isFinishing());
    }

    @Test
    public void updateOfferedOnlyForNewerVersionForcedWhenStateIs1() {
        main();
        // Version 1 matches setUp's installed version, so no dialog may appear within 1.5 s.
        assertFalse(TestSupport.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 1500));

        servers.community.setUpdate("2", "1");
        main();
        AlertDialog forced = updateDialog();
        // State 1 forces the update: no negative button, and the dialog cannot be cancelled.
        assertEquals(View.GONE, forced.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        assertFalse(shadowOf(forced).isCancelable());
        forced.dismiss();
        // reset clears the remembered latest dialog so updateDialog waits for the next one.
        ShadowAlertDialog.reset();

        servers.community.setUpdate("2", "0");
        // Cleared so the assertion below shows that the ignore button set it.
        WebServiceUtil.isUpdate = false;
        main();
        AlertDialog offer = updateDialog();
        assertEquals("忽略此版本", offer.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        offer.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue(TestSupport.idleUntil(() -> !offer.isShowing(), 5000));
        assertTrue(WebServiceUtil.isUpdate);
    }

    @Test
    public void downloadFailingPackageCheckReportsFailure() {
        servers.community.setUpdate("2", "0");
        MainActivity main = main();
        updateDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(TestSupport.idleUntil(() -> "下载新版本失败".equals(ShadowToast.getTextOfLatestToast()), 20000));
        // A non-empty file together with the failure toast means the download finished and the
        // check on the package failed.
        assertTrue(new File(main.getFilesDir(), "download/update.apk").length() > 0);
    }
}
