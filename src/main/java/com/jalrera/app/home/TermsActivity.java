/*
 * Shows a web page full screen, with a back button that closes the screen. The WebView is built in
 * code on the application context, added to a container and pointed at the address from pageUrl(),
 * which a subclass can override. onDestroy() detaches the WebView and destroys it.
 */
package com.jalrera.app.home;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.jalrera.app.R;

public class TermsActivity extends Activity {

    private static final String TAG = "TermsActivity";
    private FrameLayout web_view_container;
    private ImageView back;
    private final String LANGUAGE_CN = "zh-CN";
    private WebView web_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teams);
        initView();
    }

    private void initView() {
        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        web_view_container = findViewById(R.id.web_view_container);
        web_view = new WebView(getApplicationContext());
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        web_view.setLayoutParams(params);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an outside browser.
        web_view.setWebViewClient(new WebViewClient());
        web_view_container.addView(web_view);

        web_view.loadUrl(pageUrl());
    }

    // The page this screen shows; PrivacyPolicyActivity shows its own.
    protected String pageUrl() {
        return "http://admin.example/dev-api/user-policy.html";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The view is taken out of its container before destroy(), so the layout no longer holds a
        // destroyed view.
        web_view_container.removeAllViews();
        web_view.destroy();
    }

}
