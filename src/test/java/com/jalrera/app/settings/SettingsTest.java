/*
 * Tests MySetActivity in Robolectric: the version line, cache clearing in the cpos preferences and
 * the rows that open the terms and privacy pages. It also covers the logout dialog and the
 * FlowActivity guide page. Each test gets a fresh settings screen. next() gives the class of a
 * started activity and removes that start from Robolectric's record.
 */
package com.jalrera.app.settings;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import com.jalrera.app.BaseActivity;
import com.jalrera.app.R;
import com.jalrera.app.TestSupport;
import com.jalrera.app.home.PrivacyPolicyActivity;
import com.jalrera.app.home.TermsActivity;
import com.jalrera.app.my.FlowActivity;
import com.jalrera.app.my.LoginActivity;
import com.jalrera.app.my.MySetActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    @Rule
    public TestSupport servers = new TestSupport();
    private MySetActivity set;

    @Before
    public void setUp() {
        set = Robolectric.buildActivity(MySetActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        // BaseActivity's session fields are static and outlive the activity, so they are emptied
        // after every test.
        BaseActivity.token = "";
        BaseActivity.userid = "";
    }

    private String next() {
        return shadowOf(set).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void showsVersionAndClearsCache() {
        assertEquals("1.0", ((TextView) set.findViewById(R.id.my_set_version_text_view)).getText().toString());
        SharedPreferences cpos = set.getSharedPreferences("cpos", Context.MODE_PRIVATE);
        // commit writes synchronously, so both keys are stored before the click.
        cpos.edit().putString("version", "1").putString("name", "user").commit();
        set.findViewById(R.id.my_set_clear_linear).performClick();
        assertEquals("缓存清理完成！", ShadowToast.getTextOfLatestToast());
        // Clearing must remove only the version key and leave name untouched.
        assertFalse(cpos.contains("version"));
        assertEquals("user", cpos.getString("name", null));
    }

    @Test
    public void policyRowsOpenTheirPages() {
        set.findViewById(R.id.terms).performClick();
        assertEquals(TermsActivity.class.getName(), next());
        set.findViewById(R.id.privacy).performClick();
        assertEquals(PrivacyPolicyActivity.class.getName(), next());
    }

    @Test
    public void logoutCancelStaysConfirmOpensLoginAndEndsSession() {
        TestSupport.login("13800000001");
        assertTrue(BaseActivity.isLogin());

        set.findViewById(R.id.outlogin_linear).performClick();
        AlertDialog cancel = ShadowAlertDialog.getLatestAlertDialog();
        cancel.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue(TestSupport.idleUntil(() -> !cancel.isShowing(), 5000));
        assertFalse(set.isFinishing());
        assertNull(shadowOf(set).getNextStartedActivity());

        set.findViewById(R.id.outlogin_linear).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // Each click must build a new dialog rather than reshow the cancelled one.
        assertNotSame(cancel, confirm);
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming must finish the screen, start LoginActivity and end the session
        // TestSupport.login opened.
        assertTrue(TestSupport.idleUntil(set::isFinishing, 5000));
        assertEquals(LoginActivity.class.getName(), next());
        assertFalse(BaseActivity.isLogin());
    }

    @Test
    public void guideOpens() {
        FlowActivity guide = Robolectric.buildActivity(FlowActivity.class).setup().get();
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches any view whose text contains the phrase, ignoring case.
        guide.getWindow().getDecorView().findViewsWithText(found, "操作流程", View.FIND_VIEWS_WITH_TEXT);
        assertFalse(found.isEmpty());
    }
}
