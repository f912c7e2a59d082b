package com.jalrera.app;

import android.os.Looper;

import com.jalrera.localserver.CommunityServer;
import com.jalrera.localserver.CposServer;

import org.junit.rules.ExternalResource;

import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * The local servers, started fresh for each test (a JUnit rule) and named in the settings the app
 * reads; and a wait that runs the main looper until a condition holds.
 */
public class TestSupport extends ExternalResource {
    public CommunityServer community;
    public CposServer cpos;

    @Override
    protected void before() {
        community = CommunityServer.start(0);
        cpos = CposServer.start(0);
        System.setProperty("api.base.url", community.baseUrl());
        System.setProperty("update.url", community.updateUrl());
        System.setProperty("cpos.url", cpos.url());
    }

    @Override
    protected void after() {
        community.stop();
        cpos.stop();
    }

    /** Runs the main looper until the condition holds; false when it doesn't within the time. */
    public static boolean idleUntil(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
    }
}
