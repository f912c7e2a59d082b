/*
 * Opens the terms and privacy pages and checks that each loads its page into the WebView held in
 * web_view_container, shows its title, and finishes when back is tapped.
 */
package com.jalrera.app.home;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.jalrera.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PolicyPagesTest {

    private static void opensAndBackFinishes(Class<? extends Activity> page, String title, String url) {
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(page).setup();
        Activity activity = controller.get();
        // The WebView is found as the container's first child rather than by an id.
        WebView web = (WebView) ((ViewGroup) activity.findViewById(R.id.web_view_container)).getChildAt(0);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        assertEquals(title, ((TextView) activity.findViewById(R.id.teams_title)).getText().toString());
        activity.findViewById(R.id.back).performClick();
        assertTrue(activity.isFinishing());
        // Tearing the controller down ends the first page before the second opens in the same
        // test.
        controller.pause().stop().destroy();
    }

    @Test
    public void termsAndPrivacyPagesOpenAndBackFinishes() {
        opensAndBackFinishes(TermsActivity.class, "用户协议", "http://admin.example/dev-api/user-policy.html");
        opensAndBackFinishes(PrivacyPolicyActivity.class, "隐私政策", "http://admin.example/dev-api/privacy-policy.html");
    }
}
