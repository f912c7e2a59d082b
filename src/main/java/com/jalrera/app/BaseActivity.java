package com.jalrera.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrera.app.entity.Banners;
import com.jalrera.app.home.PrivacyPolicyActivity;
import com.jalrera.app.home.TermsActivity;
import com.jalrera.app.view.ProgersssDialog;

import java.util.List;

/**
 * Base of the app's screens: holds the logged-in session (restored by AppContext, filled by
 * LoginActivity, cleared by LoginActivity.goLogin), the agreement line and the network-error view.
 */
public class BaseActivity extends Activity {
    // The session. Never null: "" when logged out.
    public static String userid = "";
    public static String token = "";
    public static String phone = "";
    public static String name = "";
    public static String img = "";
    // Banners last loaded by HomeActivity / MyActivity.
    public static List<Banners.Dataentity> homebannersList;

    // Set and wired up by the subclasses that have a back button / an upload.
    public ImageView backImageView;
    public ProgersssDialog progersssDialog;

    private View errorLayout;

    /**
     * Logged in only when both token and userid are non-empty; either one alone counts as logged
     * out.
     */
    public static boolean isLogin() {
        return !TextUtils.isEmpty(token) && !TextUtils.isEmpty(userid);
    }

    /**
     * The agreement line: privacy_tips2 with its two keywords as links to the terms and the
     * privacy policy.
     */
    public void setText(TextView textView) {
        String text = getResources().getString(R.string.privacy_tips2);
        String keyword1 = getResources().getString(R.string.privacy_tips_key1);
        String keyword2 = getResources().getString(R.string.privacy_tips_key2);
        // Both keywords must occur in privacy_tips2 in every translation: indexOf gives -1
        // otherwise, and setSpan throws.
        int index1 = text.indexOf(keyword1);
        int index2 = text.indexOf(keyword2);
        SpannableString spannableString = new SpannableString(text);
        // The blue comes from these spans because the ClickableSpans below skip the default link
        // colour.
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue)),
                index1, index1 + keyword1.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue)),
                index2, index2 + keyword2.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                startActivity(new Intent(BaseActivity.this, TermsActivity.class));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Not calling super keeps the blue from the colour span and drops the underline.
                ds.setUnderlineText(false);
            }
        }, index1, index1 + keyword1.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                startActivity(new Intent(BaseActivity.this, PrivacyPolicyActivity.class));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, index2, index2 + keyword2.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        // Transparent so a tapped link does not flash the selection highlight.
        textView.setHighlightColor(Color.TRANSPARENT);
        // Without LinkMovementMethod the ClickableSpans receive no taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(spannableString);
    }

    /**
     * Lays the network-error view over the content. A tap on it hides it again, so the user can
     * retry; a later successful request hides it too (BaseSubscriber).
     */
    public void showErrorLayout() {
        // Inflate again if it was never built or has been detached from the content view.
        if (errorLayout == null || errorLayout.getParent() == null) {
            ViewGroup content = findViewById(android.R.id.content);
            // Passing content with attachToRoot false resolves the layout's params; the view is
            // added below with full-size params.
            errorLayout = LayoutInflater.from(this).inflate(R.layout.error_layout, content, false);
            errorLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideErrorLayout();
                }
            });
            content.addView(errorLayout, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        errorLayout.setVisibility(View.VISIBLE);
        // Keeps it above views added to the content after it.
        errorLayout.bringToFront();
    }

    public void hideErrorLayout() {
        if (errorLayout != null) {
            // Hidden, not removed, so showErrorLayout reuses the same view.
            errorLayout.setVisibility(View.GONE);
        }
    }
}
