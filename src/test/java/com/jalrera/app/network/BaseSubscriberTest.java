/*
 * Checks how request replies turn into screen state. An unreachable server shows LoginActivity's
 * error layout, a refused login shows the server's message as a toast, and a good login finishes
 * the screen. A request without a session sends the user to LoginActivity. The api.base.url system
 * property switches the server address between submits.
 */
package com.jalrera.app.network;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.jalrera.app.R;
import com.jalrera.app.TestSupport;
import com.jalrera.app.my.LoginActivity;
import com.jalrera.app.my.MyInfoActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BaseSubscriberTest {
    @Rule
    public TestSupport servers = new TestSupport();

    private static void submit(LoginActivity login, String password) {
        ((EditText) login.findViewById(R.id.user_id_et)).setText("13800000001");
        ((EditText) login.findViewById(R.id.user_pwd_et)).setText(password);
        ((CheckBox) login.findViewById(R.id.id_checkbox_1)).setChecked(true);
        login.findViewById(R.id.my_login_btn).performClick();
    }

    private static boolean errorShown(LoginActivity login) {
        View error = login.findViewById(R.id.error_layout);
        // A layout absent from the view tree counts as not shown.
        return error != null && error.getVisibility() == View.VISIBLE;
    }

    @Test
    public void replyCodeChoosesTheOutcome() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        int freePort;
        // Binding port 0 and closing the socket yields a port with nothing listening, so this
        // login cannot connect.
        try (ServerSocket socket = new ServerSocket(0)) {
            freePort = socket.getLocalPort();
        }
        System.setProperty("api.base.url", "http://127.0.0.1:" + freePort + "/dev-api/");
        submit(login, "12345678");
        assertTrue(TestSupport.idleUntil(() -> errorShown(login), 5000));

        System.setProperty("api.base.url", servers.community.baseUrl());
        submit(login, "wrong");
        assertTrue(TestSupport.idleUntil(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // A refused login keeps the error layout visible; only the successful one below hides it.
        assertTrue(errorShown(login));
        submit(login, "12345678");
        assertTrue(TestSupport.idleUntil(login::isFinishing, 5000));
        assertFalse(errorShown(login));
    }

    @Test
    public void missingTokenSendsToLogin() {
        // No login is made, so the screen's first request goes out without a token.
        MyInfoActivity info = Robolectric.buildActivity(MyInfoActivity.class).setup().get();
        assertTrue(TestSupport.idleUntil(() -> ShadowToast.showedToast("请先登录~"), 5000));
        assertEquals(LoginActivity.class.getName(),
                shadowOf(info).getNextStartedActivity().getComponent().getClassName());
    }
}
