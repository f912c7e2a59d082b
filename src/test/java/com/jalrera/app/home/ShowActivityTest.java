/*
 * Tests the splash screen's first-run privacy dialog. Entering asks for permissions through
 * PermissionActivity, then goes to MainActivity whether they are granted or denied, and is
 * remembered so a later launch skips the dialog. Exiting finishes the splash without remembering.
 * Started activities are read from the application's shadow through nextIntent, and the permission
 * answer is fed in by request and respond.
 */
package com.jalrera.app.home;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.github.dfqin.grantor.PermissionActivity;
import com.jalrera.app.R;
import com.jalrera.app.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShowActivityTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    private ShowActivity splash() {
        return Robolectric.buildActivity(ShowActivity.class).setup().get();
    }

    private Intent nextIntent() {
        Intent[] next = new Intent[1];
        // The lambda assigns into a one-element array so the intent it found can be returned; the
        // poll idles for up to 15 s.
        assertTrue(TestSupport.idleUntil(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null, 15000));
        return next[0];
    }

    private String next() {
        return nextIntent().getComponent().getClassName();
    }

    @Test
    public void enterGrantedGoesToMainAndIsRemembered() {
        ShowActivity first = splash();
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy.isShowing());
        privacy.findViewById(R.id.btn_enter).performClick();
        assertFalse(privacy.isShowing());
        PermissionActivity asking = request();
        respond(asking, true);
        assertEquals(MainActivity.class.getName(), next());
        assertTrue(first.isFinishing());
        // Granted permissions bring no warning toast.
        assertNull(ShadowToast.getTextOfLatestToast());

        ShowActivity second = splash();
        // The same dialog object as before, so the second launch showed no new privacy dialog.
        assertSame(privacy, ShadowDialog.getLatestDialog());
        assertEquals(MainActivity.class.getName(), next());
        assertTrue(second.isFinishing());
    }

    @Test
    public void deniedStillGoesToMain() {
        ShowActivity first = splash();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_enter).performClick();
        PermissionActivity asking = request();
        respond(asking, false);
        // A refusal only warns; the splash still moves on.
        assertEquals("权限未授权，可能导致功能无法使用", ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(), next());
        assertTrue(first.isFinishing() && asking.isFinishing());
    }

    @Test
    public void exitClosesWithoutRememberingAndLinksOpenPolicies() {
        ShowActivity first = splash();
        Dialog privacy = ShadowDialog.getLatestDialog();
        TextView tips = privacy.findViewById(R.id.tv_privacy_tips);
        // Each key phrase in the tips carries a link: the first opens the terms page, the second
        // the privacy policy.
        link(tips, R.string.privacy_tips_key1).onClick(tips);
        assertEquals(TermsActivity.class.getName(), next());
        link(tips, R.string.privacy_tips_key2).onClick(tips);
        assertEquals(PrivacyPolicyActivity.class.getName(), next());
        privacy.findViewById(R.id.btn_exit).performClick();
        assertTrue(first.isFinishing());
        assertFalse(privacy.isShowing());

        splash();
        // A new dialog shows, so exiting did not record consent.
        assertNotSame(privacy, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    private static ClickableSpan link(TextView tips, int key) {
        // Finds the key's text in the tips and takes the span over its first character; the key
        // must occur in the text or no span is found.
        int at = tips.getText().toString().indexOf(tips.getResources().getString(key));
        return ((Spanned) tips.getText()).getSpans(at, at + 1, ClickableSpan.class)[0];
    }

    /** The permission stand-in's screen the splash started, set up (it asks the system). */
    private PermissionActivity request() {
        Intent ask = nextIntent();
        assertEquals(PermissionActivity.class.getName(), ask.getComponent().getClassName());
        PermissionActivity asking = Robolectric.buildActivity(PermissionActivity.class, ask).setup().get();
        while (shadowOf(app).getNextStartedActivity() != null) {
            // drops the system's permission screen: started activities are taken newest first
        }
        return asking;
    }

    /** The system's answer to the request: all granted (and kept) or all refused. */
    private void respond(PermissionActivity asking, boolean grant) {
        ShadowActivity.PermissionsRequest request = shadowOf(asking).getLastRequestedPermission();
        if (grant) {
            shadowOf(app).grantPermissions(request.requestedPermissions);
        }
        // One result per requested permission, all of the same value.
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        asking.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }
}
