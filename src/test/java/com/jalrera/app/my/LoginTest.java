/*
 * Tests LoginActivity against the TestSupport servers. A fresh login screen is built before each
 * test, and submit fills phone, password and the agreement box before tapping login. A good login
 * must close the screen, set BaseActivity's static session, save it in the cpos preferences and
 * start CallService. Rerunning AppContext.onCreate with those statics cleared must then restore
 * the session.
 */
package com.jalrera.app.my;

import android.content.SharedPreferences;
import android.widget.CheckBox;
import android.widget.EditText;

import com.jalrera.app.AppContext;
import com.jalrera.app.BaseActivity;
import com.jalrera.app.R;
import com.jalrera.app.TestSupport;
import com.jalrera.app.trtc.model.CallService;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    @Rule
    public TestSupport servers = new TestSupport();
    private LoginActivity login;

    @Before
    public void open() {
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private void submit(String phone, String password, boolean agreed) {
        ((EditText) login.findViewById(R.id.user_id_et)).setText(phone);
        ((EditText) login.findViewById(R.id.user_pwd_et)).setText(password);
        ((CheckBox) login.findViewById(R.id.id_checkbox_1)).setChecked(agreed);
        login.findViewById(R.id.my_login_btn).performClick();
    }

    @Test
    public void loginSavesSessionThatSurvivesRestart() {
        submit("13800000001", "12345678", true);
        assertTrue(TestSupport.idleUntil(login::isFinishing, 5000));
        assertEquals("张三", BaseActivity.name);
        SharedPreferences cpos = login.getSharedPreferences("cpos", 0);
        // The token saved in preferences must match the static one the login set.
        assertEquals(BaseActivity.token, cpos.getString("token", null));
        assertEquals("1", cpos.getString("userid", null));
        assertEquals(CallService.class.getName(),
                shadowOf(login.getApplication()).getNextStartedService().getComponent().getClassName());

        // Clearing the statics and rerunning the application's onCreate mimics a restart that must
        // read the session back from preferences.
        BaseActivity.token = BaseActivity.userid = BaseActivity.name = "";
        ((AppContext) RuntimeEnvironment.getApplication()).onCreate();
        assertTrue(BaseActivity.isLogin());
        assertEquals("张三", BaseActivity.name);
    }

    @Test
    public void loginChecksItsInput() {
        // The agreement is checked before the fields: a valid phone and password still get the
        // agreement message.
        submit("13800000001", "12345678", false);
        assertEquals("请勾选并同意用户协议", ShadowToast.getTextOfLatestToast());
        submit("", "12345678", true);
        assertEquals("请输入账号密码", ShadowToast.getTextOfLatestToast());
        // An empty phone or an empty password gives the same message.
        submit("13800000001", "", true);
        assertEquals("请输入账号密码", ShadowToast.getTextOfLatestToast());
        // None of the rejected attempts may leave a session.
        assertFalse(BaseActivity.isLogin());
    }
}
