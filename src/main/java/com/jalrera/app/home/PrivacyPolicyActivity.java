package com.jalrera.app.home;

import android.os.Bundle;
import android.widget.TextView;

import com.jalrera.app.R;

/**
 * Shows the privacy policy page: TermsActivity's screen with its own title and its own page on the
 * same host.
 */
public class PrivacyPolicyActivity extends TermsActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The title view is looked up only after super.onCreate has built TermsActivity's screen.
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.teams_title)).setText("隐私政策");
    }

    @Override
    protected String pageUrl() {
        return "http://admin.example/dev-api/privacy-policy.html";
    }
}
