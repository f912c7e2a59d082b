package com.jalrera.app;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jalrera.app.entity.UserEntity;
import com.jalrera.app.network.ApiService;
import com.jalrera.app.network.RetrofitManager;
import com.jalrera.localserver.CommunityServer;
import com.jalrera.localserver.CposServer;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The local servers, started fresh for each test (a JUnit rule) and named in the settings the app
 * reads; a wait that runs the main looper until a condition holds; the session as LoginActivity
 * leaves it; and small view helpers shared by the tests.
 */
public class TestSupport extends ExternalResource {
    public CommunityServer community;
    public CposServer cpos;

    /**
     * Fresh servers on free ports for each test. The properties point the app at them before the
     * test body runs.
     */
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
        // JUnit runs after() even when the test fails, so both ports are freed.
        community.stop();
        cpos.stop();
    }

    /** Runs the main looper until the condition holds; false when it doesn't within the time. */
    public static boolean idleUntil(BooleanSupplier condition, long millis) {
        // Looper first, then condition, then deadline: a condition that already holds returns true
        // even with millis 0, and a final check always follows the last sleep.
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
                // Interruption ends the wait as a failure. sleep has already cleared the interrupt
                // flag.
                return false;
            }
        }
    }

    /**
     * Fails the test when the condition does not hold within 10 s.
     */
    public static void await(BooleanSupplier condition) {
        assertTrue(idleUntil(condition, 10000));
    }

    /** Logs in a seeded user (password 12345678) and sets the session as LoginActivity leaves it. */
    public static ApiService login(String phone) {
        return login(phone, "12345678");
    }

    public static ApiService login(String phone, String password) {
        ApiService api = RetrofitManager.getService();
        Map<String, Object> m = new HashMap<>();
        m.put("username", phone);
        m.put("password", password);
        // Cleared before the login call, so if that call throws, no earlier session's token is
        // left set.
        BaseActivity.token = "";
        BaseActivity.token = api.getLogin(m).toBlocking().first().getData().getToken();
        // Runs only after the new token is in BaseActivity.
        UserEntity.Dataentity.UserBean u = api.getUser().toBlocking().first().getData().getUser();
        BaseActivity.userid = u.getUserId();
        BaseActivity.phone = u.getUserName();
        BaseActivity.name = u.getNickName();
        BaseActivity.img = u.getAvatar();
        // commit() writes synchronously, so the "cpos" preferences hold token, userid and phone
        // before the test goes on. name and img are kept only in memory.
        RuntimeEnvironment.getApplication().getSharedPreferences("cpos", Context.MODE_PRIVATE).edit()
                .putString("token", BaseActivity.token).putString("userid", BaseActivity.userid)
                .putString("phone", BaseActivity.phone).commit();
        return api;
    }

    public static boolean shown(RecyclerView list) {
        // True once an adapter is set and no layout is pending, meaning the list has drawn its
        // current data.
        return list.getAdapter() != null && !list.isLayoutRequested();
    }

    public static View item(RecyclerView list, int position) {
        // Only laid-out positions have a holder; an off-screen or not-yet-bound position fails the
        // assertion.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull(holder);
        return holder.itemView;
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** A private field of a screen that shows nothing on screen (a sign, an uploaded URL, a code). */
    public static Object field(Object screen, String name) {
        try {
            // getDeclaredField searches only the screen's own class, not its superclasses. A
            // missing name fails the test as an AssertionError.
            Field f = screen.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(screen);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Writes a plain JPEG of the given size to the file. */
    public static File jpeg(File file, int width, int height) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366AA);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // JPEG at quality 80, filled with one flat colour.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        return file;
    }
}
